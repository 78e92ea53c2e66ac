/*
 * Has setters only. order_num takes a list of sub-order numbers, so one request can name several
 * sub-orders at once.
 */
package es.dorlavex.api.request;

import java.util.List;

/**
 * 退款查询/提交请求（orders/get_refund、orders/post_refund）
 */
public class RefundOrderRequest {

    private int user_id;
    private List<String> order_num;//子订单号
    private int type;//订单类型

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setOrder_num(List<String> order_num) {
        this.order_num = order_num;
    }

    public void setType(int type) {
        this.type = type;
    }
}
