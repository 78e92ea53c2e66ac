/*
 * Serializable holder for a page of travel demand entries, with paging counters and the list of
 * entries. The nested entry bean is also Serializable, so the whole object can travel in a Bundle
 * or Intent extra as one unit. Field and accessor names keep their underscore spelling, so any
 * name-based mapping sees the same keys.
 */
package es.dorlavex.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and makes older serialized copies unreadable.
 */
public class TravelDemandListsBean implements Serializable {

    /**
     * The three paging ints default to 0 when unset, so an empty result and a first page can look
     * alike to a caller.
     */
    private int page;
    private int pagecount;
    private int total;
    /**
     * The list is null until set; the nested type implements Serializable, so serializing the
     * outer bean does not fail on its elements.
     */
    private List<GetTravelDemandListBean> get_travel_demand_list;

    public List<GetTravelDemandListBean> getGet_travel_demand_list() {
        return get_travel_demand_list;
    }

    public void setGet_travel_demand_list(List<GetTravelDemandListBean> get_travel_demand_list) {
        this.get_travel_demand_list = get_travel_demand_list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This nested class implements Serializable, so the outer bean can be serialized with a
     * non-empty list.
     */
    public static class GetTravelDemandListBean implements Serializable {

        /**
         * Primitive ints here default to 0 if never set, so a 0 id or state cannot be told apart
         * from a missing one.
         */
        private int tdi_id;
        private String travel_name;
        private int travel_demand_state;
        private String travel_demand_name;
        private String travel_time_s;

        /**
         * These accessors appear above their fields; Java resolves fields anywhere in the class
         * body, so the order in the source changes nothing.
         */
        public String getTravel_time_s_date() {
            return travel_time_s_date;
        }

        public void setTravel_time_s_date(String travel_time_s_date) {
            this.travel_time_s_date = travel_time_s_date;
        }

        public String getTravel_time_e_date() {
            return travel_time_e_date;
        }

        public void setTravel_time_e_date(String travel_time_e_date) {
            this.travel_time_e_date = travel_time_e_date;
        }

        /**
         * The start and end date strings sit next to travel_time_s; no code here relates or parses
         * any of them.
         */
        private String travel_time_s_date;
        private String travel_time_e_date;
        private int travel_people;

        public int getTdi_id() {
            return tdi_id;
        }

        public void setTdi_id(int tdi_id) {
            this.tdi_id = tdi_id;
        }

        public String getTravel_name() {
            return travel_name;
        }

        public void setTravel_name(String travel_name) {
            this.travel_name = travel_name;
        }

        public int getTravel_demand_state() {
            return travel_demand_state;
        }

        public void setTravel_demand_state(int travel_demand_state) {
            this.travel_demand_state = travel_demand_state;
        }

        public String getTravel_demand_name() {
            return travel_demand_name;
        }

        public void setTravel_demand_name(String travel_demand_name) {
            this.travel_demand_name = travel_demand_name;
        }

        public String getTravel_time_s() {
            return travel_time_s;
        }

        public void setTravel_time_s(String travel_time_s) {
            this.travel_time_s = travel_time_s;
        }

        public int getTravel_people() {
            return travel_people;
        }

        public void setTravel_people(int travel_people) {
            this.travel_people = travel_people;
        }

        public int getTravel_price() {
            return travel_price;
        }

        public void setTravel_price(int travel_price) {
            this.travel_price = travel_price;
        }

        public String getScenic_name() {
            return scenic_name;
        }

        public void setScenic_name(String scenic_name) {
            this.scenic_name = scenic_name;
        }

        /**
         * Price is an int, so fractional amounts cannot be held here; both fields are declared at
         * the end of the class, after their accessors.
         */
        private int travel_price;
        private String scenic_name;
    }
}
