package es.dorlavex.bean.advert;

/**
 * 广告点击上报的返回
 */
public class AdUpdateClickBean {
}
