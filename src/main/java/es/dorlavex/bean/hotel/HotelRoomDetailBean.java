/*
 * Room-type detail holding a list of image strings, facility names and a booking-notice string,
 * with getters only.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店房型详情
 */
public class HotelRoomDetailBean {

    private List<String> images;
    /**
     * 房型设施
     */
    private List<String> supply;
    /**
     * 预约须知（html）
     */
    @SerializedName("booking_desc")
    private String bookingDesc;

    public List<String> getImages() {
        return images;
    }

    public List<String> getSupply() {
        return supply;
    }

    /**
     * Returns raw HTML text, so it must be rendered as HTML rather than shown as plain text.
     */
    public String getBookingDesc() {
        return bookingDesc;
    }
}
