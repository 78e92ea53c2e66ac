/*
 * Holds one hotel record as plain mutable fields, each with a getter and a setter, named after the
 * snake_case keys in the sample JSON comments. It nests two Serializable types: OrderRooms for a
 * room entry of an order and SupplyInfoBean for a facility entry, held by the rooms and
 * supply_info lists. The tags and hotel_rooms lists use TagBean and HotelRoomsBean from elsewhere.
 * No method checks or derives anything, and each getter returns the stored value or list reference
 * as is, so a caller that changes a returned list changes the bean.
 */
package es.dorlavex.bean.scenic;

import es.dorlavex.bean.hotel.HotelRoomsBean;

import java.io.Serializable;
import java.util.List;

public class HotelBean {

    /**
     * hotel_id : 38
     * appraise : 4.4
     * consum : 289
     * bottom_price : 362
     * is_commodity : 0
     * hotel_level : 4
     * comment_amount : 4
     * tags : [{"tag_name":"超近地铁口","tag_desc":""},{"tag_name":"口碑好评","tag_desc":""},{"tag_name":"商务出行","tag_desc":""}]
     */

    private int hotel_id;
    private String hotel_name;
    private String hotel_addr;
    /**
     * Scores and prices are doubles, so a fractional value such as the sample's 4.4 for appraise
     * keeps its fraction. Each reads 0.0 until set.
     */
    private double appraise;
    private double consum;
    private double total_price;
    private double bottom_price;
    /**
     * is_commodity is an int rather than a boolean. The sample shows 0, and nothing here limits
     * the range.
     */
    private int is_commodity;
    private int hotel_level;
    private int comment_amount;
    private List<TagBean> tags;

    /**
     * rooms holds HotelBean.OrderRooms entries, not HotelRoomsBean. The two room lists, rooms and
     * hotel_rooms, are separate fields with separate types.
     */
    private List<OrderRooms> rooms;

    /**
     * getCity_rankings and getHotel_description read fields declared further down; Java lets a
     * method use a field declared later in the source.
     */
    public String getCity_rankings() {
        return city_rankings;
    }

    public void setCity_rankings(String city_rankings) {
        this.city_rankings = city_rankings;
    }

    public String getHotel_description() {
        return hotel_description;
    }

    public void setHotel_description(String hotel_description) {
        this.hotel_description = hotel_description;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public List<OrderRooms> getRooms() {
        return rooms;
    }

    public void setRooms(List<OrderRooms> rooms) {
        this.rooms = rooms;
    }

    /**
     * is_auth : 0
     * cover_photo : string
     * checkin_count : 0
     * supply_info : [{"supply_name":"餐厅","icon_photo":""}]
     * hotel_rooms : []
     */

    private int is_auth;
    private String cover_photo;
    private int checkin_count;
    private String city_rankings;
    private String hotel_description;
    /**
     * Inside HotelBean the simple name SupplyInfoBean means the nested HotelBean.SupplyInfoBean,
     * which shadows the top-level SupplyInfoBean of this package; the two are distinct types.
     */
    private List<SupplyInfoBean> supply_info;
    /**
     * hotel_rooms uses the imported HotelRoomsBean, and the sample shows it as an empty array.
     */
    private  List<HotelRoomsBean> hotel_rooms;

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public int getCheckin_count() {
        return checkin_count;
    }

    public void setCheckin_count(int checkin_count) {
        this.checkin_count = checkin_count;
    }

    public List<SupplyInfoBean> getSupply_info() {
        return supply_info;
    }

    public void setSupply_info(List<SupplyInfoBean> supply_info) {
        this.supply_info = supply_info;
    }

    public List<HotelRoomsBean> getHotel_rooms() {
        return hotel_rooms;
    }

    public void setHotel_rooms(List<HotelRoomsBean> hotel_rooms) {
        this.hotel_rooms = hotel_rooms;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getHotel_addr() {
        return hotel_addr;
    }

    public void setHotel_addr(String hotel_addr) {
        this.hotel_addr = hotel_addr;
    }

    public double getAppraise() {
        return appraise;
    }

    public void setAppraise(double appraise) {
        this.appraise = appraise;
    }

    public double getConsum() {
        return consum;
    }

    public void setConsum(double consum) {
        this.consum = consum;
    }

    public double getBottom_price() {
        return bottom_price;
    }

    public void setBottom_price(double bottom_price) {
        this.bottom_price = bottom_price;
    }

    public int getIs_commodity() {
        return is_commodity;
    }

    public void setIs_commodity(int is_commodity) {
        this.is_commodity = is_commodity;
    }

    public int getHotel_level() {
        return hotel_level;
    }

    public void setHotel_level(int hotel_level) {
        this.hotel_level = hotel_level;
    }

    public int getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(int comment_amount) {
        this.comment_amount = comment_amount;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    /**
     * One room entry of an order, holding order_num, room_id, room_name, live_count and a
     * booking_date list. Dates stay as plain strings, so this class checks no format. Unset ints
     * read 0, and unset strings and lists read null.
     */
    public static class OrderRooms implements Serializable {
        /**
         * room_id : 1001
         * room_name : 标准房
         * booking_date : ["2022-10-02","2022-10-03"]
         * live_count : 1
         */

        private String order_num;

        /**
         * order_num is not among the sample keys. Because it is a String, an order number keeps
         * any leading zeros.
         */
        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        private int room_id;
        private String room_name;
        private int live_count;
        private List<String> booking_date;

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        /**
         * Returns the stored list itself, so adding a date through the returned list changes this
         * room entry.
         */
        public List<String> getBooking_date() {
            return booking_date;
        }

        public void setBooking_date(List<String> booking_date) {
            this.booking_date = booking_date;
        }

        public int getLive_count() {
            return live_count;
        }

        public void setLive_count(int live_count) {
            this.live_count = live_count;
        }
    }

    /**
     * Facility entry held by supply_info. Unlike the top-level SupplyInfoBean, it has setters for
     * both fields.
     */
    public static class SupplyInfoBean implements Serializable {
        /**
         * supply_name : 餐厅
         * icon_photo :
         */

        private String supply_name;
        private String icon_photo;

        public String getIcon_photo() {
            return icon_photo;
        }

        public void setIcon_photo(String icon_photo) {
            this.icon_photo = icon_photo;
        }

        public String getSupply_name() {
            return supply_name;
        }

        public void setSupply_name(String supply_name) {
            this.supply_name = supply_name;
        }
    }
}
