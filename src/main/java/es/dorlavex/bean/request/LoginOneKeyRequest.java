/*
 * One-tap login body; the constructor fixes the one-tap token and the app key, which Gson writes
 * as token and umeng_app_key.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 友盟一键登录（authen/post_youmeng_login）
 */
public class LoginOneKeyRequest {

    @SerializedName("token")
    private String token;//一键登录 token
    @SerializedName("umeng_app_key")
    private String umengAppKey;

    public LoginOneKeyRequest(String token, String umengAppKey) {
        this.token = token;
        this.umengAppKey = umengAppKey;
    }
}
