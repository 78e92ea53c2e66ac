package es.dorlavex.bean.order;

/**
 * 认证订单下单（orders/post_auth_order），返回订单记录及 charge_object
 */
public class PostAuthOrderBean extends PostAuthConfirmOrderBean {
}
