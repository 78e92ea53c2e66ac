/*
 * Holds one scenic order. It keeps the order id, amount, payment time and state, traveller counts,
 * travel start and end strings, the ordered spot, and lists of airport, guide, driver, cameraman,
 * hotel and traveller entries. Its nested ScenicBean carries a list of nested TicketBean entries,
 * each with a ticket name, count, money, service text and booking date. Every field has a plain
 * getter and setter, and nothing is derived, so an amount or count is only what was stored.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class SpotOrderDetailBean  implements Serializable {

    /**
     * travel_people, travel_adult and travel_children are separate ints, and each reads 0 until
     * set. No code here adds them up or checks them against each other.
     */
    public int getTravel_adult() {
        return travel_adult;
    }

    public void setTravel_adult(int travel_adult) {
        this.travel_adult = travel_adult;
    }

    public int getTravel_children() {
        return travel_children;
    }

    public void setTravel_children(int travel_children) {
        this.travel_children = travel_children;
    }

    public ScenicBean getScenic() {
        return scenic;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * amount is an int, so it cannot hold a fractional value, and it reads 0 until set.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    /**
     * pay_state is an int code that is read and written as is; this class gives none of its values
     * a meaning.
     */
    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public int getTravel_people() {
        return travel_people;
    }

    public void setTravel_people(int travel_people) {
        this.travel_people = travel_people;
    }

    /**
     * The travel start and end are plain strings. Nothing parses them or checks that the end
     * follows the start.
     */
    public String getTravel_time_start() {
        return travel_time_start;
    }

    public void setTravel_time_start(String travel_time_start) {
        this.travel_time_start = travel_time_start;
    }

    public String getTravel_time_end() {
        return travel_time_end;
    }

    public void setTravel_time_end(String travel_time_end) {
        this.travel_time_end = travel_time_end;
    }

    /**
     * AirportBean is neither nested here nor imported, so it is a type from this package, distinct
     * from SpotDetailBean.ScenicBean.AirPortBean.
     */
    public List<AirportBean> getAirport() {
        return airport;
    }

    public void setAirport(List<AirportBean> airport) {
        this.airport = airport;
    }

    public List<GuideBean> getGuide() {
        return guide;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    /**
     * getDirver and setDirver read and write the DriverBean list held in the field named dirver.
     */
    public List<DriverBean> getDirver() {
        return dirver;
    }

    public void setDirver(List<DriverBean> dirver) {
        this.dirver = dirver;
    }

    public List<CameramanBean> getCameraman() {
        return cameraman;
    }

    public void setCameraman(List<CameramanBean> cameraman) {
        this.cameraman = cameraman;
    }

    public List<HotelBean> getHotel() {
        return hotel;
    }

    public void setHotel(List<HotelBean> hotel) {
        this.hotel = hotel;
    }

    /**
     * travel holds TravelerInfoBean entries, a type from this package.
     */
    public List<TravelerInfoBean> getTravel() {
        return travel;
    }

    public void setTravel(List<TravelerInfoBean> travel) {
        this.travel = travel;
    }

    private ScenicBean scenic;
    private int order_id;
    private int amount;
    private String pay_time;
    private int pay_state;
    private int travel_people;
    private String travel_time_start;
    private String travel_time_end;


    private int travel_adult;
    private int travel_children;
    private List<AirportBean> airport;
    private List<GuideBean> guide;
    private List<DriverBean> dirver;
    private List<CameramanBean> cameraman;
    private List<HotelBean> hotel;

    private List<TravelerInfoBean> travel;

    /**
     * Order-side spot data, separate from SpotDetailBean.ScenicBean. Besides ids and names it
     * keeps bussine_time, cover_photo and introduction strings and the ticket list. cover_photo is
     * not among the sample keys.
     */
    public static class ScenicBean implements Serializable {
        /**
         * scenic_id : 56
         * city_id : 1
         * city_name : 成都市
         * bussine_time : 周一 - 日：24小时对外开放
         * introduction : 西岭雪山景区，位于成都西岭镇附近，距成都市165公里。西岭雪山以岷邛古道为依托，以生态林海、冰川峡谷为特色，由西岭、嘉阳等21个重点景点或景区串联组成。
         * scenic_name : 西岭雪山
         * ticket : [{"ticket_name":"景点成人票","ticket_count":2,"ticket_money":"50","service_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","book_date":"2021-07-02"}]
         */


        private int scenic_id;
        private int city_id;
        private String city_name;
        private String bussine_time;
        private String cover_photo;
        private String introduction;
        private String scenic_name;
        /**
         * ticket refers to the TicketBean nested in SpotOrderDetailBean, because ScenicBean
         * declares no type of that name.
         */
        private List<TicketBean> ticket;

        public int getScenic_id() {
            return scenic_id;
        }

        public void setScenic_id(int scenic_id) {
            this.scenic_id = scenic_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getBussine_time() {
            return bussine_time;
        }

        public void setBussine_time(String bussine_time) {
            this.bussine_time = bussine_time;
        }

        public String getCover_photo() {
            return cover_photo;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getScenic_name() {
            return scenic_name;
        }

        public void setScenic_name(String scenic_name) {
            this.scenic_name = scenic_name;
        }

        public List<TicketBean> getTicket() {
            return ticket;
        }

        public void setTicket(List<TicketBean> ticket) {
            this.ticket = ticket;
        }


    }

    /**
     * One ticket line with a name, a count, int money, service text and a booking date string. No
     * total is stored, so a line total has to be computed from ticket_count and ticket_money; for
     * the sample's 2 and 50 it is 100.
     */
    public static class TicketBean implements Serializable {
        /**
         * ticket_name : 景点成人票
         * ticket_count : 2
         * ticket_money : 50
         * service_desc : XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
         * book_date : 2021-07-02
         */

        private String ticket_name;
        private int ticket_count;
        /**
         * ticket_money is an int here, while ScenicTicketSettingsBean stores it as a double, so
         * copying a price with a fraction from there into this field loses the fraction.
         */
        private int ticket_money;
        private String service_desc;
        private String book_date;

        public String getTicket_name() {
            return ticket_name;
        }

        public void setTicket_name(String ticket_name) {
            this.ticket_name = ticket_name;
        }

        public int getTicket_count() {
            return ticket_count;
        }

        public void setTicket_count(int ticket_count) {
            this.ticket_count = ticket_count;
        }


        public String getBook_date() {
            return book_date;
        }

        public void setBook_date(String book_date) {
            this.book_date = book_date;
        }

        public String getService_desc() {
            return service_desc;
        }

        public void setService_desc(String service_desc) {
            this.service_desc = service_desc;
        }

        public int getTicket_money() {
            return ticket_money;
        }

        public void setTicket_money(int ticket_money) {
            this.ticket_money = ticket_money;
        }
    }
}
