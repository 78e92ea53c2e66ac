/*
 * Order-confirmation payload: a list of selected rooms, each with a description and two integer
 * state fields, plus shared booking text and a total price.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 确认订单时所选房型的详情与总价
 */
public class HotelRoomDetailListBean {

    @SerializedName("room_list")
    private List<RoomListBean> roomList;
    @SerializedName("booking_desc")
    private String bookingDesc;
    /**
     * The total is a double, so format it before display; binary floating point can print 0.1 +
     * 0.2 as 0.30000000000000004.
     */
    @SerializedName("total_price")
    private double totalPrice;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public String getBookingDesc() {
        return bookingDesc;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public static class RoomListBean {

        @SerializedName("room_desc")
        private String roomDesc;
        /**
         * cancel_state and quick_state are kept as raw ints with no constants here, and absent
         * keys leave them at 0.
         */
        @SerializedName("cancel_state")
        private int cancelState;
        @SerializedName("quick_state")
        private int quickState;

        public String getRoomDesc() {
            return roomDesc;
        }

        public int getCancelState() {
            return cancelState;
        }

        public int getQuickState() {
            return quickState;
        }
    }
}
