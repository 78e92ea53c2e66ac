/*
 * Maps an order detail response: an amount and payment state at the top, plus a list of hotels.
 * Each hotel carries a cover photo, appraise text, supply entries that reuse HotelDetailsBean's
 * nested SupplyBean, name/color tags and its booked rooms as HotelRoomsBean. There are getters
 * only, so every value comes from deserialization.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店订单详情
 */
public class HotelOrderDetailBean {

    /**
     * The amount is kept as a string, so any arithmetic needs the caller to parse it first.
     */
    private String amount;
    /**
     * 1 待支付
     */
    @SerializedName("pay_state")
    private int payState;
    @SerializedName("pay_state_name")
    private String payStateName;
    /**
     * The JSON key is hotel. This is null when the response omits the key, because Gson leaves
     * missing fields unset.
     */
    private List<HotelBean> hotel;

    public String getAmount() {
        return amount;
    }

    public int getPayState() {
        return payState;
    }

    public String getPayStateName() {
        return payStateName;
    }

    public List<HotelBean> getHotel() {
        return hotel;
    }

    /**
     * 订单中的酒店及所订房间
     */
    public static class HotelBean {

        @SerializedName("cover_photo")
        private String coverPhoto;
        private String appraise;
        /**
         * The element type is HotelDetailsBean.SupplyBean, so a change to that class changes how
         * this list parses.
         */
        @SerializedName("supply_info")
        private List<HotelDetailsBean.SupplyBean> supplyInfo;
        private List<TagsBean> tags;
        @SerializedName("hotel_rooms")
        private List<HotelRoomsBean> hotelRooms;

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public String getAppraise() {
            return appraise;
        }

        public List<HotelDetailsBean.SupplyBean> getSupplyInfo() {
            return supplyInfo;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<HotelRoomsBean> getHotelRooms() {
            return hotelRooms;
        }

        public static class TagsBean {

            @SerializedName("tag_name")
            private String tagName;
            @SerializedName("tag_color")
            private String tagColor;

            public String getTagName() {
                return tagName;
            }

            public String getTagColor() {
                return tagColor;
            }
        }
    }
}
