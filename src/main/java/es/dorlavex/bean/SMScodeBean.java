/*
 * Holds one verification code string, read through its only getter.
 */
package es.dorlavex.bean;

/**
 * 短信验证码
 */
public class SMScodeBean {

    private String code;

    public String getCode() {
        return code;
    }
}
