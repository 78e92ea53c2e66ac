/*
 * Holds the detail view of one scenic spot: a nested ScenicBean for the spot itself plus lists of
 * guide, driver, cameraman and hotel entries. ScenicBean in turn nests TicketCanlender for
 * per-date ticket price and stock and AirPortBean for an airport city name and code. It also holds
 * ScenicTicketSettingsBean entries for the spot's ticket types. The outer class has getters and
 * setters, ScenicBean has getters only, and each getter returns the stored reference unchanged.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class SpotDetailBean  implements Serializable {
    /**
     * scenic is the nested SpotDetailBean.ScenicBean, not the ScenicBean nested in
     * SpotOrderDetailBean; the two share a name but have different fields.
     */
    private ScenicBean scenic;
    private List<GuideBean> guide;
    private List<DriverBean> driver;
    private List<CameramanBean> cameraman;
    private List<HotelBean> hotel;

    public ScenicBean getScenic() {
        return scenic;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    public List<GuideBean> getGuide() {
        return guide;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    public List<DriverBean> getDriver() {
        return driver;
    }

    public void setDriver(List<DriverBean> driver) {
        this.driver = driver;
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
     * Spot data with location, counts, images and ticket data. Its fields appear in two groups,
     * before and after the getters, and ticket_calendar is not among the sample keys.
     */
    public static class ScenicBean implements Serializable {
        /**
         * scenic_id : 56
         * scenic_name : 西岭雪山
         * province_id : 107
         * province_name : 四川
         * city_id : 114
         * city_name : 成都
         * airport : {"city_name":"北京","city_code":"BJS"}
         * introduction : 西岭雪山景区，位于成都西岭镇附近，距成都市165公里。西岭雪山以岷邛古道为依托，以生态林海、冰川峡谷为特色，由西岭、嘉阳等21个重点景点或景区串联组成。
         * comprehensive : 4.9
         * like_count : 12
         * share_amount : 15
         * scenic_addr : 成都市成温邛高速高新南站
         * longitude : 0
         * latitude : 0
         * comment_count : 5
         * is_like : 0
         * images : ["string"]
         * scenic_ticket_settings : [{"ticket_id":1042,"ticket_name":"景点成人票","start_date":"2021-07-01","ticket_money":"10","service_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","changes_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","ticket_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","booking_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","fee_desc":"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX","quantitysold":0,"inventory":10,"tags":[{"tag_name":"字体16px","tag_desc":""}]}]
         */

        private int province_id;
        private String province_name;
        private String city_name;
        private int city_id;
        /**
         * ticket_calendar lists TicketCanlender days, each with its own price and stock, while
         * scenic_ticket_settings lists ticket types. No code here links the two lists.
         */
        private List<TicketCanlender> ticket_calendar;

        public int getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public int getCity_id() {
            return city_id;
        }

        public List<TicketCanlender> getTicket_calendar() {
            return ticket_calendar;
        }

        private int scenic_id;

        public AirPortBean getAirport() {
            return airport;
        }

        public int getScenic_id() {
            return scenic_id;
        }

        public String getScenic_name() {
            return scenic_name;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * comprehensive is a double, so a score such as the sample's 4.9 keeps its fraction.
         */
        public double getComprehensive() {
            return comprehensive;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getShare_amount() {
            return share_amount;
        }

        public String getScenic_addr() {
            return scenic_addr;
        }

        /**
         * longitude and latitude are primitive doubles, so a missing key reads 0.0, the same as
         * the sample's 0. ScenicDetailBean uses Double for these and reads null instead.
         */
        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getComment_count() {
            return comment_count;
        }

        /**
         * is_like is an int flag, as it is in SpotCommentBean.
         */
        public int getIs_like() {
            return is_like;
        }

        public List<String> getImages() {
            return images;
        }

        public List<ScenicTicketSettingsBean> getScenic_ticket_settings() {
            return scenic_ticket_settings;
        }

        /**
         * city_name : 北京
         * city_code : BJS
         */
        private AirPortBean airport;
        private String scenic_name;
        private String introduction;
        private double comprehensive;
        private int like_count;
        private int share_amount;
        private String scenic_addr;
        private double longitude;
        private double latitude;
        private int comment_count;
        private int is_like;
        private List<String> images;
        private List<ScenicTicketSettingsBean> scenic_ticket_settings;

        /**
         * One bookable date, holding use_date as a string, ticket_money as a double, stock, and a
         * boolean that is not among the sample keys and is changed through setSelect.
         */
        public static class TicketCanlender implements Serializable {
            private String use_date;
            private double ticket_money;

            private int stock;
            public void setUse_date(String use_date) {
                this.use_date = use_date;
            }

            public void setTicket_money(double ticket_money) {
                this.ticket_money = ticket_money;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            /**
             * The field is named isSelect, but its accessors are isSelect and setSelect, so
             * JavaBeans introspection reports a property named select.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            private boolean isSelect;

            public String getUse_date() {
                return use_date;
            }

            public double getTicket_money() {
                return ticket_money;
            }
        }
        /**
         * Airport entry with readable and writable city_name and city_code strings. Its name,
         * AirPortBean, differs in case from the AirportBean type used by SpotOrderDetailBean.
         */
        public static class AirPortBean implements Serializable {
            private String city_name;
            private String city_code;


            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }
        }



    }
}
