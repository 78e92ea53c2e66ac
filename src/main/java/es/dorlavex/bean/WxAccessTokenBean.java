/*
 * Holds the token and openid of an OAuth token response.
 */
package es.dorlavex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 oauth2 access_token 接口的返回
 */
public class WxAccessTokenBean {

    /**
     * Gson maps the access_token key to accessToken; without this annotation the camel-case field
     * would stay null.
     */
    @SerializedName("access_token")
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
