/*
 * Holds one read-only code string describing a failed login callback.
 */
package es.dorlavex.bean;

/**
 * 一键登录失败的回调结果
 */
public class UmengVerifyResultBean {

    private String code;

    public String getCode() {
        return code;
    }
}
