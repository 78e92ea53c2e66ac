/*
 * Account login body whose username and password are fixed by the constructor and have no getters
 * or setters.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 账号密码登录（authen/post_login_account）
 */
public class LoginAccountRequest {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public LoginAccountRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
