package es.dorlavex.bean.order;

import es.dorlavex.bean.scenic.OrderRefundBean;

/**
 * 申请退款订单（orders/get_refund），结构同 OrderRefundBean
 */
public class SpotRefundBean extends OrderRefundBean {
}
