package es.dorlavex.bean.request;

/**
 * 解绑手机号（authen/post_mobile_unbind）
 */
public class UnBindPhoneRequest {
}
