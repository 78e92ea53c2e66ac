/*
 * Holds the detail of one wish order as Gson parses it from JSON: the order id, travel dates and
 * party size, an amount, several lists of nested records, a scenic object, hotels and a
 * crowdfunding object. Gson fills the private fields by reflection, using the key in each
 * @SerializedName, so the getters and setters play no part in parsing and serve only code that
 * reads or edits the bean afterwards. Static nested classes model the JSON sub-objects, and each
 * list field maps to a JSON array of them. There are no static fields, so instances share no state
 * and no call order is required.
 */
package es.dorlavex.bean.wish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class declares no constructor, so Gson builds it through the implicit no-argument one. Any
 * key absent from the JSON leaves its field at the Java default: 0 for orderId and travelPeople,
 * 0.0 for amount, and null for every String, list and object. For example, {"order_id": 12,
 * "travel_people": 3} yields orderId 12, travelPeople 3, amount 0.0 and a null getTravel(), so
 * callers must null-check lists before iterating.
 */
public class WishDetailBean {
    @SerializedName("order_id")
    private int orderId;
    /**
     * Parsed as a JSON array of TravelBean objects. If the response holds a single object or a
     * string under this key, Gson throws a JsonSyntaxException rather than wrapping it in a list.
     */
    @SerializedName("travel")
    private List<TravelBean> travel;
    /**
     * The JSON key is spelled "dirver", and this list is filled only when the response uses
     * exactly that spelling. Under any other key the field stays null.
     */
    @SerializedName("dirver")
    private List<DirverBean> dirver;

    /**
     * Held as a double, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * Format the value before display or equality checks.
     */
    @SerializedName("amount")
    private double amount;
    /**
     * Both travel times are kept as raw text with no parsing or validation. Nothing here checks
     * that start precedes end, so any comparison needs the caller to parse both first.
     */
    @SerializedName("travel_time_start")
    private String travelTimeStart;
    @SerializedName("travel_time_end")
    private String travelTimeEnd;
    /**
     * A missing key leaves 0. A JSON value with a fractional part, such as 2.5, makes Gson fail
     * the whole parse, not just this field.
     */
    @SerializedName("travel_people")
    private int travelPeople;

    @SerializedName("cameraman")
    private List<CameramanBean> cameraman;
    @SerializedName("guide")
    private List<GuideBean> guide;
    @SerializedName("implementer")
    private List<ImplementerBean> implementer;
    /**
     * Unlike the person and hotel keys, scenic and crowdfunding each map to a single object, so
     * the JSON must supply an object here, not an array.
     */
    @SerializedName("scenic")
    private ScenicBean scenic;
    @SerializedName("hotel")
    private List<HotelBean> hotel;
    @SerializedName("crowdfunding")
    private CrowdfundingBean crowdfunding;

    /**
     * Each accessor below is plain field access, and Gson bypasses them. Any check or conversion
     * added to a setter will not run while a response is parsed.
     */
    public String getTravelTimeEnd() {
        return travelTimeEnd;
    }

    public void setTravelTimeEnd(String travelTimeEnd) {
        this.travelTimeEnd = travelTimeEnd;
    }

    public int getTravelPeople() {
        return travelPeople;
    }

    public void setTravelPeople(int travelPeople) {
        this.travelPeople = travelPeople;
    }

    public CrowdfundingBean getCrowdfunding() {
        return crowdfunding;
    }

    public void setCrowdfunding(CrowdfundingBean crowdfunding) {
        this.crowdfunding = crowdfunding;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned list changes this bean.
     */
    public List<TravelBean> getTravel() {
        return travel;
    }

    /**
     * Stores the caller's reference as given, including null. Later changes the caller makes to
     * that list show through getTravel().
     */
    public void setTravel(List<TravelBean> travel) {
        this.travel = travel;
    }

    public List<DirverBean> getDirver() {
        return dirver;
    }

    public void setDirver(List<DirverBean> dirver) {
        this.dirver = dirver;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<CameramanBean> getCameraman() {
        return cameraman;
    }

    public void setCameraman(List<CameramanBean> cameraman) {
        this.cameraman = cameraman;
    }

    public List<GuideBean> getGuide() {
        return guide;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    public List<ImplementerBean> getImplementer() {
        return implementer;
    }

    public void setImplementer(List<ImplementerBean> implementer) {
        this.implementer = implementer;
    }

    public ScenicBean getScenic() {
        return scenic;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    public String getTravelTimeStart() {
        return travelTimeStart;
    }

    public void setTravelTimeStart(String travelTimeStart) {
        this.travelTimeStart = travelTimeStart;
    }

    public List<HotelBean> getHotel() {
        return hotel;
    }

    public void setHotel(List<HotelBean> hotel) {
        this.hotel = hotel;
    }

    /**
     * Static, so Gson can create it without an enclosing WishDetailBean. ImplementerBean uses the
     * same three keys but is a separate type, so values of one cannot be assigned to the other
     * even though their JSON matches.
     */
    public static class TravelBean {
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_phone")
        private String userPhone;
        @SerializedName("user_idnum")
        private String userIdnum;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserIdnum() {
            return userIdnum;
        }

        public void setUserIdnum(String userIdnum) {
            this.userIdnum = userIdnum;
        }
    }

    /**
     * The fields sit after the accessors, but Gson reads declared fields regardless of their
     * position in the source. This class repeats the appraise, consum, service_days, work_days and
     * order_num keys of GuideBean and DirverBean, yet the three share no supertype. Code that
     * handles all of them must therefore treat each type separately.
     */
    public static class CameramanBean {
        public int getCameramanId() {
            return cameramanId;
        }

        public void setCameramanId(int cameramanId) {
            this.cameramanId = cameramanId;
        }

        public String getCameramanName() {
            return cameramanName;
        }

        public void setCameramanName(String cameramanName) {
            this.cameramanName = cameramanName;
        }

        public String getCameramanPhoto() {
            return cameramanPhoto;
        }

        public void setCameramanPhoto(String cameramanPhoto) {
            this.cameramanPhoto = cameramanPhoto;
        }

        public String getCameramanDescription() {
            return cameramanDescription;
        }

        public void setCameramanDescription(String cameramanDescription) {
            this.cameramanDescription = cameramanDescription;
        }

        public double getAppraise() {
            return appraise;
        }

        public void setAppraise(double appraise) {
            this.appraise = appraise;
        }

        public int getConsum() {
            return consum;
        }

        public void setConsum(int consum) {
            this.consum = consum;
        }

        public int getServiceDays() {
            return serviceDays;
        }

        public void setServiceDays(int serviceDays) {
            this.serviceDays = serviceDays;
        }

        public String getWorkDays() {
            return workDays;
        }

        public void setWorkDays(String workDays) {
            this.workDays = workDays;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
        @SerializedName("cameraman_name")
        private String cameramanName;
        @SerializedName("cameraman_photo")
        private String cameramanPhoto;
        /**
         * A missing cameraman_id reads back as 0, which cannot be told apart from an id actually
         * sent as 0.
         */
        @SerializedName("cameraman_id")
        private int cameramanId;

        @SerializedName("cameraman_description")
        private String cameramanDescription;
        /**
         * appraise is a double here, in GuideBean and in DirverBean, while HotelBean keeps the
         * same key as a String.
         */
        @SerializedName("appraise")
        private double appraise;
        @SerializedName("consum")
        private int consum;

        @SerializedName("service_days")
        private int serviceDays;
        /**
         * work_days and order_num are Strings. Gson's String handling accepts either a JSON string
         * or a JSON number and keeps the token's text as sent.
         */
        @SerializedName("work_days")
        private String workDays;
        @SerializedName("order_num")
        private String orderNum;


    }

    /**
     * Mirrors CameramanBean key for key, except that the id, name, photo and description keys
     * carry the guide_ prefix.
     */
    public static class GuideBean {
        public int getGuideId() {
            return guideId;
        }

        public void setGuideId(int guideId) {
            this.guideId = guideId;
        }

        public String getGuideName() {
            return guideName;
        }

        public void setGuideName(String guideName) {
            this.guideName = guideName;
        }

        public String getGuidePhoto() {
            return guidePhoto;
        }

        public void setGuidePhoto(String guidePhoto) {
            this.guidePhoto = guidePhoto;
        }

        public String getGuideDescription() {
            return guideDescription;
        }

        public void setGuideDescription(String guideDescription) {
            this.guideDescription = guideDescription;
        }

        public double getAppraise() {
            return appraise;
        }

        public void setAppraise(double appraise) {
            this.appraise = appraise;
        }

        public int getConsum() {
            return consum;
        }

        public void setConsum(int consum) {
            this.consum = consum;
        }

        public int getServiceDays() {
            return serviceDays;
        }

        public void setServiceDays(int serviceDays) {
            this.serviceDays = serviceDays;
        }

        public String getWorkDays() {
            return workDays;
        }

        public void setWorkDays(String workDays) {
            this.workDays = workDays;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
        @SerializedName("guide_name")
        private String guideName;
        @SerializedName("guide_photo")
        private String guidePhoto;
        @SerializedName("guide_id")
        private int guideId;

        @SerializedName("guide_description")
        private String guideDescription;
        @SerializedName("appraise")
        private double appraise;
        @SerializedName("consum")
        private int consum;

        @SerializedName("service_days")
        private int serviceDays;
        @SerializedName("work_days")
        private String workDays;
        @SerializedName("order_num")
        private String orderNum;
    }

    /**
     * The type name keeps the "dirver" spelling, while its own fields and keys use driver_. These
     * inner keys are matched independently of the outer "dirver" list key.
     */
    public static class DirverBean {
        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhoto() {
            return driverPhoto;
        }

        public void setDriverPhoto(String driverPhoto) {
            this.driverPhoto = driverPhoto;
        }

        public String getDriverDescription() {
            return driverDescription;
        }

        public void setDriverDescription(String driverDescription) {
            this.driverDescription = driverDescription;
        }

        public double getAppraise() {
            return appraise;
        }

        public void setAppraise(double appraise) {
            this.appraise = appraise;
        }

        public int getConsum() {
            return consum;
        }

        public void setConsum(int consum) {
            this.consum = consum;
        }

        public int getServiceDays() {
            return serviceDays;
        }

        public void setServiceDays(int serviceDays) {
            this.serviceDays = serviceDays;
        }

        public String getWorkDays() {
            return workDays;
        }

        public void setWorkDays(String workDays) {
            this.workDays = workDays;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        @SerializedName("driver_name")
        private String driverName;
        @SerializedName("driver_photo")
        private String driverPhoto;
        @SerializedName("driver_id")
        private int driverId;

        @SerializedName("driver_description")
        private String driverDescription;
        @SerializedName("appraise")
        private double appraise;
        @SerializedName("consum")
        private int consum;

        @SerializedName("service_days")
        private int serviceDays;
        @SerializedName("work_days")
        private String workDays;
        @SerializedName("order_num")
        private String orderNum;
    }

    /**
     * Holds the same user_name, user_phone and user_idnum keys as TravelBean and is filled from
     * the separate "implementer" array.
     */
    public static class ImplementerBean {
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_phone")
        private String userPhone;
        @SerializedName("user_idnum")
        private String userIdnum;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserIdnum() {
            return userIdnum;
        }

        public void setUserIdnum(String userIdnum) {
            this.userIdnum = userIdnum;
        }
    }

    /**
     * A single scenic object. comprehensive and comment_amount are ints, so a fractional JSON
     * value such as 4.5 in either makes Gson reject the whole response.
     */
    public static class ScenicBean {
        @SerializedName("comment_amount")
        private int commentAmount;
        @SerializedName("comprehensive")
        private int comprehensive;
        @SerializedName("cover_photo")
        private String coverPhoto;
        @SerializedName("introduction")
        private String introduction;
        @SerializedName("scenic_name")
        private String scenicName;

        public String getScenicName() {
            return scenicName;
        }

        public void setScenicName(String scenicName) {
            this.scenicName = scenicName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public int getComprehensive() {
            return comprehensive;
        }

        public void setComprehensive(int comprehensive) {
            this.comprehensive = comprehensive;
        }

        public int getCommentAmount() {
            return commentAmount;
        }

        public void setCommentAmount(int commentAmount) {
            this.commentAmount = commentAmount;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }

    /**
     * Each hotel nests two further arrays, tags and supply_info, whose elements are parsed into
     * the static classes below.
     */
    public static class HotelBean {
        /**
         * tag_name and tag_color are stored as text, and no colour format is checked here.
         */
        public static class TagsBean {

            @SerializedName("tag_name")
            private String tagName;
            @SerializedName("tag_color")
            private String tagColor;

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTagColor() {
                return tagColor;
            }

            public void setTagColor(String tagColor) {
                this.tagColor = tagColor;
            }
        }

        /**
         * supply_name and icon_photo are both kept as plain strings with no validation.
         */
        public static class SupplyInfoBean {

            @SerializedName("supply_name")
            private String supplyName;
            @SerializedName("icon_photo")
            private String iconPhoto;

            public String getIconPhoto() {
                return iconPhoto;
            }

            public void setIconPhoto(String iconPhoto) {
                this.iconPhoto = iconPhoto;
            }

            public String getSupplyName() {
                return supplyName;
            }

            public void setSupplyName(String supplyName) {
                this.supplyName = supplyName;
            }
        }

        public int getHotelId() {
            return hotelId;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public String getHotelAddr() {
            return hotelAddr;
        }

        public void setHotelAddr(String hotelAddr) {
            this.hotelAddr = hotelAddr;
        }

        /**
         * Returns appraise as a String, unlike the double appraise of the person records. A caller
         * needing a number must parse it and handle null or non-numeric text itself.
         */
        public String getAppraise() {
            return appraise;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public int getConsum() {
            return consum;
        }

        public void setConsum(int consum) {
            this.consum = consum;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public List<SupplyInfoBean> getSupplyInfo() {
            return supplyInfo;
        }

        public void setSupplyInfo(List<SupplyInfoBean> supplyInfo) {
            this.supplyInfo = supplyInfo;
        }
        @SerializedName("hotel_id")
        private int hotelId;
        @SerializedName("hotel_name")
        private String hotelName;
        @SerializedName("cover_photo")
        private String coverPhoto;
        @SerializedName("hotel_addr")
        private String hotelAddr;
        @SerializedName("appraise")
        private String appraise;
        @SerializedName("consum")
        private int consum;
        /**
         * tags and supply_info may be absent, which leaves null, or empty, which leaves an empty
         * list. Callers must handle both cases.
         */
        @SerializedName("tags")
        private List<TagsBean> tags;
        @SerializedName("supply_info")
        private List<SupplyInfoBean> supplyInfo;
    }

    /**
     * Its amount field is separate from the outer order's amount because Gson resolves keys within
     * each JSON object, so the two "amount" keys never clash. people is an int with the same
     * fractional-value rule as the other int keys.
     */
    public static class CrowdfundingBean {

        @SerializedName("people")
        private int people;
        @SerializedName("amount")
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getPeople() {
            return people;
        }

        public void setPeople(int people) {
            this.people = people;
        }
    }
}
