package es.dorlavex.bean;

/**
 * 资讯详情（infrastructure/get_new_info 的返回）
 */
public class NewInfoBean {
}
