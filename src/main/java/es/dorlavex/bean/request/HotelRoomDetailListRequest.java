/*
 * Request body for the hotel room-detail call, filled through setters and written to JSON under
 * each @SerializedName key. The room list nests one RoomListBean per room type, pairing a room id
 * with a count, while bookDate carries the stay dates as strings.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店确认订单的房间明细（hotel/get_roomdetails_list）
 */
public class HotelRoomDetailListRequest {

    /**
     * Unset int fields stay 0 and are still written, because Gson always serializes primitives.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("hotel_id")
    private int hotelId;
    @SerializedName("book_date")
    private List<String> bookDate;//入住日期
    @SerializedName("room_list")
    private List<RoomListBean> roomList;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setBookDate(List<String> bookDate) {
        this.bookDate = bookDate;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    public static class RoomListBean {
        @SerializedName("hotel_rooms_id")
        private int hotelRoomsId;
        @SerializedName("book_count")
        private int bookCount;//预订间数

        public void setHotelRoomsId(int hotelRoomsId) {
            this.hotelRoomsId = hotelRoomsId;
        }

        public void setBookCount(int bookCount) {
            this.bookCount = bookCount;
        }
    }
}
