/*
 * Serializable data holder for a spot booking order. It carries the order and user IDs, start and
 * stop dates, a state value, one scenic entry with its ticket lines, and lists of guide, dirver,
 * cameraman and hotel bookings. Each nested class is a static, Serializable bean of the same kind.
 * Every field is reached only through its plain getter and setter, with no checks or derived
 * values. The sample comments in the nested classes list keys that match the field names.
 */
package es.dorlavex.api.request;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks every field. Each nested bean type must therefore stay
 * Serializable, and each list given to a setter must be a serializable implementation such as
 * ArrayList, or writing the object throws NotSerializableException. No serialVersionUID is
 * declared, so the runtime computes one from the class shape, and adding or renaming a field makes
 * older serialized copies unreadable.
 */
public class SpotBookOrderRequest implements Serializable {
    /**
     * Unset int fields read as 0 and unset object fields as null, so nothing here tells "not set"
     * apart from a real 0.
     */
    private int order_id;
    /**
     * Stored as an int with no range enforced.
     */
    private int isneedairticket;
    private int user_id;
    /**
     * Dates are kept as raw strings with no format or order check, so a stop_date earlier than
     * start_date passes through unchanged.
     */
    private String start_date;
    private String stop_date;
    private ScenicBean scenic;
    private int order_state;
    /**
     * The list setters keep the caller's list reference and the getters hand back that same list,
     * so changes made to it after the call show up in this request.
     */
    private List<GuideBean> guide;
    private List<DirverBean> dirver;
    private List<CameramanBean> cameraman;
    private List<HotelBean> hotel;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getIsneedairticket() {
        return isneedairticket;
    }

    public void setIsneedairticket(int isneedairticket) {
        this.isneedairticket = isneedairticket;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStop_date() {
        return stop_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public ScenicBean getScenic() {
        return scenic;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public List<GuideBean> getGuide() {
        return guide;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    public List<DirverBean> getDirver() {
        return dirver;
    }

    public void setDirver(List<DirverBean> dirver) {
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
     * Holds one scenic ID and its ticket lines; the request carries a single ScenicBean, not a
     * list of them.
     */
    public static class ScenicBean  implements Serializable {
        /**
         * scenic_id : 0
         * ticket : [{"ticket_setting_id":0,"ticket_count":0,"book_date":""}]
         */

        private int scenic_id;
        /**
         * Null until set; an empty list is stored as given.
         */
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
         * One ticket line: which ticket setting, how many, and for which book_date string.
         * ticket_count is an int with no lower bound, so zero or negative counts are kept as
         * given.
         */
        public static class TicketBean  implements Serializable {
            /**
             * ticket_setting_id : 0
             * ticket_count : 0
             * book_date :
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

    /**
     * GuideBean, DirverBean and CameramanBean share the same shape, an ID plus a book_date string,
     * but they are separate classes, so a field added to one is not picked up by the others.
     */
    public static class GuideBean  implements Serializable {
        /**
         * guide_id : 0
         * book_date :
         */

        private int guide_id;
        private String book_date;

        public int getGuide_id() {
            return guide_id;
        }

        public void setGuide_id(int guide_id) {
            this.guide_id = guide_id;
        }

        public String getBook_date() {
            return book_date;
        }

        public void setBook_date(String book_date) {
            this.book_date = book_date;
        }
    }

    public static class DirverBean  implements Serializable {
        /**
         * dirver_id : 0
         * book_date :
         */

        private int dirver_id;
        private String book_date;

        public int getDirver_id() {
            return dirver_id;
        }

        public void setDirver_id(int dirver_id) {
            this.dirver_id = dirver_id;
        }

        public String getBook_date() {
            return book_date;
        }

        public void setBook_date(String book_date) {
            this.book_date = book_date;
        }
    }

    public static class CameramanBean  implements Serializable {
        /**
         * cameraman_id : 0
         * book_date :
         */

        private int cameraman_id;
        private String book_date;

        public int getCameraman_id() {
            return cameraman_id;
        }

        public void setCameraman_id(int cameraman_id) {
            this.cameraman_id = cameraman_id;
        }

        public String getBook_date() {
            return book_date;
        }

        public void setBook_date(String book_date) {
            this.book_date = book_date;
        }
    }

    /**
     * Hotel booking line. Unlike the other lines it carries check-in and check-out date strings,
     * an arrive_time string, a free summary text and a list of travel_id integers.
     */
    public static class HotelBean  implements Serializable {
        /**
         * hotel_id : 0
         * hotel_rooms_id : 0
         * summary :
         * chekin_date :
         * chekout_date :
         * arrive_time :
         * travel_id : [0]
         */

        private int hotel_id;
        private int hotel_rooms_id;
        private String summary;
        /**
         * The spelling chekin_date and chekout_date is carried into the getter and setter names,
         * so keep them in step if either changes.
         */
        private String chekin_date;
        private String chekout_date;
        private String arrive_time;
        /**
         * Being a List<Integer>, entries can be null, and unboxing a null entry into an int throws
         * NullPointerException.
         */
        private List<Integer> travel_id;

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
            // Stores the given list reference without copying it.
            this.travel_id = travel_id;
        }

    }
}
