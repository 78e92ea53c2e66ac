/*
 * One booked room inside an order: order number, room id and name, booking date string, datecount,
 * live count and an amount string.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

/**
 * 订单中预订的一间房
 */
public class HotelRoomsBean {

    @SerializedName("order_num")
    private String orderNum;
    @SerializedName("room_id")
    private int roomId;
    @SerializedName("room_name")
    private String roomName;
    @SerializedName("book_date")
    private String bookDate;
    private int datecount;
    @SerializedName("live_count")
    private int liveCount;
    /**
     * amount also maps by its field name, and its value stays a string.
     */
    private String amount;

    public String getOrderNum() {
        return orderNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getBookDate() {
        return bookDate;
    }

    public int getDatecount() {
        return datecount;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public String getAmount() {
        return amount;
    }
}
