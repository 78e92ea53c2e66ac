/*
 * Holds only the message string returned for the password change.
 */
package es.dorlavex.bean;

/**
 * 修改登录密码的结果
 */
public class ChangePswResultBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
