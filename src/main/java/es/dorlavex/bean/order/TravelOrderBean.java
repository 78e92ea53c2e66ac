/*
 * A paged list of consume orders whose unannotated snake_case fields match JSON keys by name. Each
 * order carries an id and a number, a state code and state name, a subject, an amount, creation
 * and travel time strings, a people count and a cover photo.
 */
package es.dorlavex.bean.order;

import java.util.List;

/**
 * 旅游订单列表（orders/get_consume_orders_list）
 */
public class TravelOrderBean {
    private int page;
    private int pagecount;
    /**
     * This exact name is the JSON key; renaming the field makes the list silently come back null.
     */
    private List<ConsumeOrdersListBean> consume_orders_list;

    public int getPage() {
        return page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public List<ConsumeOrdersListBean> getConsume_orders_list() {
        return consume_orders_list;
    }

    public static class ConsumeOrdersListBean {
        private int order_id;
        private String order_num;
        private int order_state;
        private String order_state_name;
        private String subject;
        /**
         * amount is a double, so sums drift, e.g. 0.1 + 0.2 gives 0.30000000000000004. Round it
         * when summing or showing.
         */
        private double amount;
        private String create_t;
        private String travel_time_s;
        /**
         * travel_people stays 0 when the key is absent.
         */
        private int travel_people;
        private String cover_photo;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public int getOrder_state() {
            return order_state;
        }

        public String getOrder_state_name() {
            return order_state_name;
        }

        public String getSubject() {
            return subject;
        }

        public double getAmount() {
            return amount;
        }

        public String getCreate_t() {
            return create_t;
        }

        public String getTravel_time_s() {
            return travel_time_s;
        }

        public int getTravel_people() {
            return travel_people;
        }

        public String getCover_photo() {
            return cover_photo;
        }
    }
}
