/*
 * Holds refund data for an order: a type code, hotel entries, people entries and refund reasons.
 * Of these, only people and refund_reason have getters.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 退款订单信息（orders/get_refund），由 SpotRefundBean 使用
 */
public class OrderRefundBean {
    private int type;
    private List<HotelBean> hotel;
    private List<PeopleBean> people;
    private List<RefundReasonBean> refund_reason;

    public List<PeopleBean> getPeople() {
        return people;
    }

    public List<RefundReasonBean> getRefund_reason() {
        return refund_reason;
    }

    /**
     * Each person entry carries an id, a name, int total_price and travel_count, an order number,
     * a photo, a CarBean and booking date strings.
     */
    public static class PeopleBean {
        private int people_id;
        private String people_name;
        private int total_price;
        private int travel_count;
        private String people_description;
        private String order_num;
        private String people_photo;
        private CarBean car;
        private List<String> booking_date;
    }

    public static class CarBean {
        private String photo_url;
        private String jh_brand_name;
        private String series_name;
    }

    public static class RefundReasonBean {
        /**
         * reason_id : 0
         * reason_desc : string
         */

        private int reason_id;
        private String reason_desc;
        /**
         * select is not among the sample keys. It starts false, and isSelect reports it.
         */
        private boolean select;

        public String getReason_desc() {
            return reason_desc;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
