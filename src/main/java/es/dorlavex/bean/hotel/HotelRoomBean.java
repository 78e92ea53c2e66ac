/*
 * Describes one hotel room offer, with @SerializedName mapping each snake_case key onto a
 * camelCase field for Gson. Dates, id and price stay Strings exactly as received, so callers must
 * parse them before any comparison or sum. The int flags and counters read 0 when their key is
 * absent, and the tags list reads null. Java serialization of an instance also serializes the tags
 * list, so TagBean elements must be serializable too.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import es.dorlavex.bean.scenic.TagBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed id, and
 * instances stored earlier no longer deserialize.
 */
public class HotelRoomBean implements Serializable {

    @SerializedName("hotel_room_start_date")
    private String hotelRoomStartDate;
    @SerializedName("hotel_room_end_date")
    private String hotelRoomEndDate;
    /**
     * The room id is a String here, while BookRoomBean.RoomListBean keeps room_id as an int, so
     * moving between the two requires parsing.
     */
    @SerializedName("hotel_room_id")
    private String hotelRoomId;
    @SerializedName("hotel_room_thumb")
    private String hotelRoomThumb;
    @SerializedName("hotel_room_name")
    private String hotelRoomName;
    @SerializedName("hotel_room_desc")
    private String hotelRoomDesc;
    @SerializedName("hotel_room_time_free")
    private String hotelRoomTimeFree;
    /**
     * The price is a String, not a number: a value such as "128.00" must be parsed, and
     * Double.parseDouble throws on an empty or non-numeric string.
     */
    @SerializedName("hotel_room_price")
    private String hotelRoomPrice;
    @SerializedName("hotel_room_appointment")
    private int hotelRoomAppointment;
    @SerializedName("tags")
    private List<TagBean> tags;
    @SerializedName("quick_state")
    private int quickState;
    @SerializedName("cancel_state")
    private int cancelState;
    @SerializedName("room_desc")
    private String roomDesc;
    /**
     * Unlike the other keys, this one is already camelCase, so the annotation repeats the field
     * name; it keeps the JSON key fixed if the field is ever renamed.
     */
    @SerializedName("totalDay")
    private int totalDay;
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public int getCancelState() {
        return cancelState;
    }

    public void setCancelState(int cancelState) {
        this.cancelState = cancelState;
    }

    public int getQuickState() {
        return quickState;
    }

    public void setQuickState(int quickState) {
        this.quickState = quickState;
    }

    public String getHotelRoomStartDate() {
        return hotelRoomStartDate;
    }

    public void setHotelRoomStartDate(String hotelRoomStartDate) {
        this.hotelRoomStartDate = hotelRoomStartDate;
    }

    public String getHotelRoomEndDate() {
        return hotelRoomEndDate;
    }

    public void setHotelRoomEndDate(String hotelRoomEndDate) {
        this.hotelRoomEndDate = hotelRoomEndDate;
    }

    public String getHotelRoomId() {
        return hotelRoomId;
    }

    public void setHotelRoomId(String hotelRoomId) {
        this.hotelRoomId = hotelRoomId;
    }

    public String getHotelRoomThumb() {
        return hotelRoomThumb;
    }

    public void setHotelRoomThumb(String hotelRoomThumb) {
        this.hotelRoomThumb = hotelRoomThumb;
    }

    public String getHotelRoomName() {
        return hotelRoomName;
    }

    public void setHotelRoomName(String hotelRoomName) {
        this.hotelRoomName = hotelRoomName;
    }

    public String getHotelRoomDesc() {
        return hotelRoomDesc;
    }

    public void setHotelRoomDesc(String hotelRoomDesc) {
        this.hotelRoomDesc = hotelRoomDesc;
    }

    public String getHotelRoomTimeFree() {
        return hotelRoomTimeFree;
    }

    public void setHotelRoomTimeFree(String hotelRoomTimeFree) {
        this.hotelRoomTimeFree = hotelRoomTimeFree;
    }

    public String getHotelRoomPrice() {
        return hotelRoomPrice;
    }

    public void setHotelRoomPrice(String hotelRoomPrice) {
        this.hotelRoomPrice = hotelRoomPrice;
    }

    public int getHotelRoomAppointment() {
        return hotelRoomAppointment;
    }

    public void setHotelRoomAppointment(int hotelRoomAppointment) {
        this.hotelRoomAppointment = hotelRoomAppointment;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }


}
