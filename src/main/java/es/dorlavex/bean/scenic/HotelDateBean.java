/*
 * Holds a hotel summary together with a per-day calendar: photo, score, ranking, name,
 * description, consum, tag strings, facility entries and a list of CalendarListBean days. The
 * outer class offers only getters, so code outside it cannot change a value through its methods,
 * while each calendar day has full getters and setters. Every getter returns the stored value or
 * list reference unchanged.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class HotelDateBean implements Serializable {
    private String hotel_photo;
    private double appraise;
    private String city_rankings;

    public String getHotel_description() {
        return hotel_description;
    }

    private String hotel_description;

    public String getHotel_photo() {
        return hotel_photo;
    }

    public double getAppraise() {
        return appraise;
    }

    public String getCity_rankings() {
        return city_rankings;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public double getConsum() {
        return consum;
    }

    public List<CalendarListBean> getCalendar_list() {
        return calendar_list;
    }

    /**
     * SupplyInfoBean here is the top-level class of this package, not the one nested in HotelBean,
     * because HotelDateBean declares no type of that name.
     */
    public List<SupplyInfoBean> getHotel_supply() {
        return hotel_supply;
    }

    public List<String> getHotel_tags() {
        return hotel_tags;
    }

    /**
     * hotel_photo : string
     * appraise : 0
     * city_rankings : string
     * hotel_name : string
     * consum : 0
     * calendar_list : [{"date":"string","date_state":"string","holiday_name":"string","is_enabled":0,"price":0}]
     * hotel_supply : [{"supply_name":"string","icon_photo":"string"}]
     * hotel_tags : ["string"]
     */

    private String hotel_name;


    private double consum;
    private List<CalendarListBean> calendar_list;
    private List<SupplyInfoBean> hotel_supply;
    private List<String> hotel_tags;

    /**
     * One calendar day, with date, date_state and holiday_name as free strings. is_enabled is an
     * int rather than a boolean. price is an int, so unlike the outer double consum it cannot hold
     * a fractional amount.
     */
    public static class CalendarListBean implements Serializable {
        /**
         * date : string
         * date_state : string
         * holiday_name : string
         * is_enabled : 0
         * price : 0
         */

        private String date;
        private String date_state;
        private String holiday_name;
        private int is_enabled;
        private int price;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate_state() {
            return date_state;
        }

        public void setDate_state(String date_state) {
            this.date_state = date_state;
        }

        public String getHoliday_name() {
            return holiday_name;
        }

        public void setHoliday_name(String holiday_name) {
            this.holiday_name = holiday_name;
        }

        public int getIs_enabled() {
            return is_enabled;
        }

        public void setIs_enabled(int is_enabled) {
            this.is_enabled = is_enabled;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

}
