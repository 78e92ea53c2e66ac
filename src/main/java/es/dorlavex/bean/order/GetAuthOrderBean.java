package es.dorlavex.bean.order;

/**
 * 认证订单详情（orders/get_auth_order），与确认订单返回同一订单记录
 */
public class GetAuthOrderBean extends PostAuthConfirmOrderBean {
}
