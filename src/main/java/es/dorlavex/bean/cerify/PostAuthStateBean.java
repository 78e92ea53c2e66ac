/*
 * Holds the order id and payment state code returned after a certification is submitted.
 */
package es.dorlavex.bean.cerify;

/**
 * 提交认证后的订单状态
 */
public class PostAuthStateBean {

    private int order_id;
    private int pay_state;

    public int getOrder_id() {
        return order_id;
    }

    public int getPay_state() {
        return pay_state;
    }
}
