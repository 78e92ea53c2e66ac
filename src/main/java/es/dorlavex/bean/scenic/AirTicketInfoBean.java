/*
 * Bundles a ticket detail summary, a list of travelers and a list of AirportBean flight entries
 * into one serializable object. The setters store list and object references directly, and the
 * getters return them unchanged.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class AirTicketInfoBean implements Serializable{

    private TicketDetailBean ticket_detailed;
    private List<TravelerInfoBean> travel_list;
    /**
     * Each AirportBean in this list carries its own isSelect flag, so which flight entries are
     * chosen is tracked on the list elements, not here.
     */
    private List<AirportBean> air_ticket;    //机场参数

    public List<AirportBean> getAir_ticket() {
        return air_ticket;
    }

    public void setAir_ticket(List<AirportBean> air_ticket) {
        this.air_ticket = air_ticket;
    }

    public List<TravelerInfoBean> getTravel_list() {
        return travel_list;
    }

    public void setTravel_list(List<TravelerInfoBean> travel_list) {
        this.travel_list = travel_list;
    }

    public TicketDetailBean getTicket_detailed() {
        return ticket_detailed;
    }

    public void setTicket_detailed(TicketDetailBean ticket_detailed) {
        this.ticket_detailed = ticket_detailed;
    }


    /**
     * A static nested class, so it can be created without an instance of AirTicketInfoBean.
     */
    public  static  class TicketDetailBean implements Serializable{

        private String name;       //机场
        private String transportation;   //目标机场交通方式
        private String departure_time;     //出发时间
        /**
         * All four values, including the departure count, are strings. No count arithmetic or time
         * parsing happens in this class.
         */
        private String departure_count;    //出发人数统计

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTransportation() {
            return transportation;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public String getDeparture_time() {
            return departure_time;
        }

        public void setDeparture_time(String departure_time) {
            this.departure_time = departure_time;
        }

        public String getDeparture_count() {
            return departure_count;
        }

        public void setDeparture_count(String departure_count) {
            this.departure_count = departure_count;
        }
    }
}
