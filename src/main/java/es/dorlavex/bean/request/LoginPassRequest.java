/*
 * Carries only the user id for the direct-login call, set once by the constructor.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定后直接登录（authen/login_pass）
 */
public class LoginPassRequest {

    @SerializedName("user_id")
    private int userId;

    public LoginPassRequest(int userId) {
        this.userId = userId;
    }
}
