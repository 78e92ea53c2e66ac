/*
 * Models a whole hotel order as one serializable tree. It holds the order header with user, dates,
 * guest counts and state, a scenic part with ticket lines, and lists of guide, dirver, cameraman
 * and hotel bookings. No field carries a serialization annotation, so a field-name-based mapper
 * emits the names exactly as declared, and renaming a field changes the key it is sent under.
 * Every class here implements Serializable, so the tree can go through Java serialization as long
 * as each list it holds is serializable too.
 */
package es.dorlavex.bean.request;

import java.io.Serializable;
import java.util.List;

public class HotelOrderSubmitRequest implements Serializable {


    /**
     * user_id : 1
     * order_id : 1
     * start_date : 2019-10-19
     * stop_date : 2019-10-20
     * adult_count : 0
     * children_count : 0
     * order_state : 1
     * guide : [{"book_date":"2019-222-22","guide_id":1}]
     * dirver : [{"book_date":"2017-10-10","dirver_id":1}]
     * cameraman : [{"book_date":"2017-10-10","cameraman_id":1}]
     * hotel : [{"hotel_id":1,"hotel_rooms_id":1,"summary":"xxxx","chekin_date":"2019-10-10","chekout_date":"2019-10-10","arrive_time":"12:00","travel_id":[1]}]
     * scenic : {"scenic_id":1,"ticket":[{"ticket_setting_id":1,"book_date":"2017-06-015"}]}
     */

    private int user_id;
    /**
     * The int fields default to 0 when never set, so an unset order ID, count or state is still
     * sent as 0 rather than left out.
     */
    private int order_id;
    private String start_date;
    private String stop_date;
    private int adult_count;
    private int children_count;
    private int order_state;
    /**
     * scenic is a single object while the service entries are lists; any of them left unset stays
     * null.
     */
    private ScenicBean scenic;
    private List<GuideBean> guide;
    private List<DirverBean> dirver;
    private List<CameramanBean> cameraman;
    private List<HotelBean> hotel;

    /**
     * Only the two guest counts have getters on the outer class; the other header fields and the
     * lists can only be written through this API.
     */
    public int getAdult_count() {
        return adult_count;
    }

    public void setAdult_count(int adult_count) {
        this.adult_count = adult_count;
    }

    public int getChildren_count() {
        return children_count;
    }

    public void setChildren_count(int children_count) {
        this.children_count = children_count;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    public void setDirver(List<DirverBean> dirver) {
        this.dirver = dirver;
    }

    public void setCameraman(List<CameramanBean> cameraman) {
        this.cameraman = cameraman;
    }

    public void setHotel(List<HotelBean> hotel) {
        this.hotel = hotel;
    }

    /**
     * Has only the default constructor and no accessors, so its private fields can be filled and
     * read only by reflection, as a JSON mapper does; the same holds for DirverBean and
     * CameramanBean.
     */
    public static class GuideBean implements Serializable {
        /**
         * book_date : 2019-222-22
         * guide_id : 1
         */

        private String book_date;
        private int guide_id;

    }

    public static class DirverBean implements Serializable {
        /**
         * book_date : 2017-10-10
         * dirver_id : 1
         */

        private String book_date;
        private int dirver_id;
    }

    public static class CameramanBean implements Serializable {
        /**
         * book_date : 2017-10-10
         * cameraman_id : 1
         */

        private String book_date;
        private int cameraman_id;
    }

    /**
     * One room booking; travel_id holds a list of integers rather than a single ID, as the sample
     * above shows.
     */
    public static class HotelBean implements Serializable {
        /**
         * hotel_id : 1
         * hotel_rooms_id : 1
         * summary : xxxx
         * chekin_date : 2019-10-10
         * chekout_date : 2019-10-10
         * arrive_time : 12:00
         * travel_id : [1]
         */

        private int hotel_id;
        private int hotel_rooms_id;
        private String summary;
        /**
         * The check-in, check-out and arrival values are plain strings that are never parsed here,
         * so their format is whatever the caller supplies.
         */
        private String chekin_date;
        private String chekout_date;
        private String arrive_time;
        private List<Integer> travel_id;

        /**
         * HotelBean, ScenicBean and TicketBean, unlike the other nested beans, expose a getter and
         * a setter for every field.
         */
        public int getHotel_id() {
            return hotel_id;
        }

        public void setHotel_id(int hotel_id) {
            this.hotel_id = hotel_id;
        }

        public int getHotel_rooms_id() {
            return hotel_rooms_id;
        }

        public void setHotel_rooms_id(int hotel_rooms_id) {
            this.hotel_rooms_id = hotel_rooms_id;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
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

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        public List<Integer> getTravel_id() {
            return travel_id;
        }

        public void setTravel_id(List<Integer> travel_id) {
            this.travel_id = travel_id;
        }
    }

    /**
     * Because an order holds just one ScenicBean, all of its ticket lines share this single
     * scenic_id.
     */
    public static class ScenicBean implements Serializable {
        /**
         * scenic_id : 1
         * ticket : [{"ticket_setting_id":1,"book_date":"2017-06-015"}]
         */

        private int scenic_id;
        private List<TicketBean> ticket;

        public int getScenic_id() {
            return scenic_id;
        }

        public void setScenic_id(int scenic_id) {
            this.scenic_id = scenic_id;
        }

        public List<TicketBean> getTicket() {
            return ticket;
        }

        public void setTicket(List<TicketBean> ticket) {
            this.ticket = ticket;
        }

        /**
         * Each line names a ticket setting, a count and a booking date; ticket_count is absent
         * from the sample above and defaults to 0 if never set.
         */
        public static class TicketBean implements Serializable {
            /**
             * ticket_setting_id : 1
             * book_date : 2017-06-015
             */

            private int ticket_setting_id;
            private int ticket_count;
            private String book_date;


            public int getTicket_setting_id() {
                return ticket_setting_id;
            }

            public void setTicket_setting_id(int ticket_setting_id) {
                this.ticket_setting_id = ticket_setting_id;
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
        }
    }
}
