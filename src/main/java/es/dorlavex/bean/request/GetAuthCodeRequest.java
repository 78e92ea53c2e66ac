package es.dorlavex.bean.request;

/**
 * 获取验证码（sms/get_auth_code）
 */
public class GetAuthCodeRequest {
}
