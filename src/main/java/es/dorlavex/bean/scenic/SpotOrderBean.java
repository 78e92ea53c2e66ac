package es.dorlavex.bean.scenic;

import es.dorlavex.bean.order.PostAuthConfirmOrderBean;

/**
 * 景点/酒店订单提交支付，返回订单记录及 charge_object
 */
public class SpotOrderBean extends PostAuthConfirmOrderBean {
}
