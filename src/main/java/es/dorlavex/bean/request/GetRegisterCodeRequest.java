package es.dorlavex.bean.request;

/**
 * 获取注册验证码（authen/get_register_code）
 */
public class GetRegisterCodeRequest {
}
