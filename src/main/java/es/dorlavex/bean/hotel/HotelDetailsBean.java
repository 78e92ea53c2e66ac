/*
 * Holds a hotel's detail data: basic facts, location, dates, ratings, region ids, bookable rooms,
 * sample reviews and two supply lists. Gson binds each snake_case key to a camelCase field through
 * @SerializedName. Fields without the annotation (latitude, longitude, comprehensive, comment)
 * bind only when the key equals the field name. RoomBean and SupplyBean follow the same rule, and
 * reviews reuse HotelCommentBean. Every field here and in the nested classes is read-only, and
 * absent lists stay null.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import es.dorlavex.bean.scenic.TagBean;

/**
 * 酒店详情
 */
public class HotelDetailsBean {

    /**
     * For example, the key hotel_name fills hotelName; without the annotation Gson would look for
     * a key named hotelName and leave the field null.
     */
    @SerializedName("hotel_name")
    private String hotelName;
    @SerializedName("hotel_level")
    private int hotelLevel;
    @SerializedName("hotel_policy")
    private String hotelPolicy;
    @SerializedName("hotel_address")
    private String hotelAddress;
    @SerializedName("hotel_phone")
    private String hotelPhone;
    @SerializedName("hotel_images")
    private List<String> hotelImages;
    /**
     * latitude and longitude have no annotation. If their keys are missing they stay 0.0, which is
     * a real coordinate, not an absent marker.
     */
    private double latitude;
    private double longitude;
    /**
     * checkinTime, departureTime, openingDate and fitmentDate are Strings, kept as received text
     * rather than parsed dates.
     */
    @SerializedName("checkin_time")
    private String checkinTime;
    @SerializedName("departure_time")
    private String departureTime;
    @SerializedName("opening_date")
    private String openingDate;
    @SerializedName("fitment_date")
    private String fitmentDate;
    @SerializedName("room_count")
    private int roomCount;
    /**
     * comprehensive binds from a key of the same name and is a float, the same type as
     * HotelCommentBean's score.
     */
    private float comprehensive;
    /**
     * cityRankings is text, not a number, so it is shown as given.
     */
    @SerializedName("city_rankings")
    private String cityRankings;
    /**
     * commentAmount is not derived from the size of the comment list.
     */
    @SerializedName("comment_amount")
    private int commentAmount;
    @SerializedName("province_id")
    private int provinceId;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("area_id")
    private int areaId;
    /**
     * hotelRooms, comment, supplyInfo and supplyPledge stay null when their keys are absent, so
     * each needs a null check before use.
     */
    @SerializedName("hotel_rooms")
    private List<RoomBean> hotelRooms;
    private List<HotelCommentBean> comment;
    @SerializedName("supply_info")
    private List<SupplyBean> supplyInfo;
    @SerializedName("supply_pledge")
    private List<SupplyBean> supplyPledge;

    public String getHotelName() {
        return hotelName;
    }

    public int getHotelLevel() {
        return hotelLevel;
    }

    public String getHotelPolicy() {
        return hotelPolicy;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public List<String> getHotelImages() {
        return hotelImages;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getOpeningDate() {
        return openingDate;
    }

    public String getFitmentDate() {
        return fitmentDate;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public float getComprehensive() {
        return comprehensive;
    }

    public String getCityRankings() {
        return cityRankings;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public List<RoomBean> getHotelRooms() {
        return hotelRooms;
    }

    public List<HotelCommentBean> getComment() {
        return comment;
    }

    public List<SupplyBean> getSupplyInfo() {
        return supplyInfo;
    }

    public List<SupplyBean> getSupplyPledge() {
        return supplyPledge;
    }

    /**
     * 酒店的一个房型
     */
    public static class RoomBean {

        /**
         * roomId is a String, unlike the int region ids above, so compare room ids with equals.
         */
        @SerializedName("room_id")
        private String roomId;
        @SerializedName("room_name")
        private String roomName;
        @SerializedName("room_desc")
        private String roomDesc;
        /**
         * unitPrice is text; parse it before any price arithmetic, for example turning "299.00"
         * into a decimal.
         */
        @SerializedName("unit_price")
        private String unitPrice;
        @SerializedName("photo_url")
        private String photoUrl;
        /**
         * tags reuses TagBean from the scenic package, so room tags share that class's shape.
         */
        private List<TagBean> tags;
        @SerializedName("cancel_time")
        private String cancelTime;
        /**
         * 剩余可订数量
         */
        private int count;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomDesc() {
            return roomDesc;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public List<TagBean> getTags() {
            return tags;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 酒店设施（名称、图标）或服务承诺（名称、颜色）
     */
    public static class SupplyBean {

        /**
         * supply_name and icon_photo bind through annotations, while color binds by its own name;
         * the same class serves both supply lists.
         */
        @SerializedName("supply_name")
        private String supplyName;
        @SerializedName("icon_photo")
        private String iconPhoto;
        private String color;

        public String getSupplyName() {
            return supplyName;
        }

        public String getIconPhoto() {
            return iconPhoto;
        }

        public String getColor() {
            return color;
        }
    }
}
