/*
 * Holds a login callback's code, message and token strings, all read-only here.
 */
package es.dorlavex.bean;

/**
 * 一键登录获取 token 的回调结果
 */
public class UmengTokenBean {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
