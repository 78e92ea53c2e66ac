/*
 * Carries the data of a hotel booking: hotel-level details, a supply info list and a room list,
 * where each room holds its own list of dated prices. Data nests from BookRoomBean to RoomListBean
 * to PricesBean, and there is no logic beyond getters and setters, so any total or selection must
 * be worked out by callers. All three types implement Serializable, and Java serialization also
 * walks the lists, so SupplyInfoBean and TagBean elements must be serializable too or writing the
 * object fails with NotSerializableException. No field has @SerializedName, so a Gson mapping uses
 * these field names verbatim, including the spelling chekin_date.
 */
package es.dorlavex.bean.hotel;

import es.dorlavex.bean.scenic.SupplyInfoBean;
import es.dorlavex.bean.scenic.TagBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to the fields stops previously written objects from being read back.
 */
public class BookRoomBean implements Serializable {

    private String hotel_name;
    private int hotel_level;
    private String opening_date;
    private String fitment_date;
    /**
     * Both list fields start out null rather than empty, because no initializer or constructor
     * creates them, so callers must null-check before iterating.
     */
    private List<SupplyInfoBean> supply_info;
    private double comprehensive;
    private String city_rankings;
    private int comment_amount;
    private String hotel_address;
    /**
     * The three location ids are plain ints, so 0 is both the default and what an unset id reads
     * as.
     */
    private int province_id;
    private int city_id;
    private int area_id;
    private String cover_photo;
    private List<RoomListBean> room_list;

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public int getHotel_level() {
        return hotel_level;
    }

    public void setHotel_level(int hotel_level) {
        this.hotel_level = hotel_level;
    }

    public String getOpening_date() {
        return opening_date;
    }

    public void setOpening_date(String opening_date) {
        this.opening_date = opening_date;
    }

    public String getFitment_date() {
        return fitment_date;
    }

    public void setFitment_date(String fitment_date) {
        this.fitment_date = fitment_date;
    }

    public List<SupplyInfoBean> getSupply_info() {
        return supply_info;
    }

    public void setSupply_info(List<SupplyInfoBean> supply_info) {
        this.supply_info = supply_info;
    }

    public double getComprehensive() {
        return comprehensive;
    }

    public void setComprehensive(double comprehensive) {
        this.comprehensive = comprehensive;
    }

    public String getCity_rankings() {
        return city_rankings;
    }

    public void setCity_rankings(String city_rankings) {
        this.city_rankings = city_rankings;
    }

    public int getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(int comment_amount) {
        this.comment_amount = comment_amount;
    }

    public String getHotel_address() {
        return hotel_address;
    }

    public void setHotel_address(String hotel_address) {
        this.hotel_address = hotel_address;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public List<RoomListBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomListBean> room_list) {
        this.room_list = room_list;
    }

    /**
     * The nested class is static, so serializing a room does not drag in a hidden reference to an
     * enclosing BookRoomBean.
     */
    public static class RoomListBean implements Serializable {
        private int room_id;
        private String chekin_date;
        private String chekout_date;
        private int book_room_num;
        private String room_name;
        private String cover_photo;
        private String room_desc;
        private String cancel_time;
        private int cancel_state;
        private int quick_state;
        /**
         * This price is kept apart from the prices list, and nothing here keeps the two in step,
         * so callers must set both.
         */
        private double sel_room_price;

        public double getSel_room_price() {
            return sel_room_price;
        }

        public void setSel_room_price(double sel_room_price) {
            this.sel_room_price = sel_room_price;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public String getChekin_date() {
            return chekin_date;
        }

        public void setChekin_date(String chekin_date) {
            this.chekin_date = chekin_date;
        }

        public String getChekout_date() {
            return chekout_date;
        }

        public void setChekout_date(String chekout_date) {
            this.chekout_date = chekout_date;
        }

        public int getBook_room_num() {
            return book_room_num;
        }

        public void setBook_room_num(int book_room_num) {
            this.book_room_num = book_room_num;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getCover_photo() {
            return cover_photo;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public String getRoom_desc() {
            return room_desc;
        }

        public void setRoom_desc(String room_desc) {
            this.room_desc = room_desc;
        }

        /**
         * The accessors are named getPrice/setPrice but read and write the prices field, so Gson
         * uses the key prices while bean-property tools see a property named price.
         */
        public List<PricesBean> getPrice() {
            return prices;
        }

        public void setPrice(List<PricesBean> prices) {
            this.prices = prices;
        }

        private List<PricesBean> prices;

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public int getCancel_state() {
            return cancel_state;
        }

        public void setCancel_state(int cancel_state) {
            this.cancel_state = cancel_state;
        }

        public int getQuick_state() {
            return quick_state;
        }

        public void setQuick_state(int quick_state) {
            this.quick_state = quick_state;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * The field is declared after its accessors, which Java allows because fields are visible
         * throughout the class body.
         */
        private int count;

        public List<TagBean> getTags() {
            return tags;
        }

        public void setTags(List<TagBean> tags) {
            this.tags = tags;
        }

        private List<TagBean> tags;

        /**
         * One dated price entry; the date stays a String, so any ordering or date arithmetic
         * requires the caller to parse it first.
         */
        public static class PricesBean implements Serializable {
            private String date;
            private double price;
            /**
             * Gson maps this field from the key isSelect, while the bean-style accessors
             * isSelect()/setSelect expose a property named select; the field defaults to false.
             */
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }


}
