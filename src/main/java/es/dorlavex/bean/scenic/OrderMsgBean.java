/*
 * Result of placing, verifying or refunding an order: an order id, an amount and a server message,
 * all read-only once Gson fills them.
 */
package es.dorlavex.bean.scenic;

/**
 * 下单/验证/退款结果
 */
public class OrderMsgBean {
    private int order_id;
    private double amount;
    private String message;

    public int getOrder_id() {
        return order_id;
    }

    public double getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }
}
