/*
 * Request body of four strings set once in the constructor and only serialized.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 找回/修改登录密码（authen/change_login_pwd）
 */
public class ChangeLoginPswRequest {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("password")
    private String password;
    /**
     * Both passwords are sent unchanged, so any check that they match must happen before
     * construction.
     */
    @SerializedName("password2")
    private String password2;//确认密码
    @SerializedName("code")
    private String code;//短信验证码

    public ChangeLoginPswRequest(String mobile, String password, String password2, String code) {
        this.mobile = mobile;
        this.password = password;
        this.password2 = password2;
        this.code = code;
    }
}
