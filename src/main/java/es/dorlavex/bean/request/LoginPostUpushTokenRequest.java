/*
 * Push-token report that binds a device token to a user id; all three values are fixed by the
 * constructor.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 登录后上报友盟推送设备 token（users/post_upush_token）
 */
public class LoginPostUpushTokenRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("device_token")
    private String deviceToken;
    /**
     * A plain int with no default here, so the caller must pass the platform code explicitly.
     */
    @SerializedName("device_type")
    private int deviceType;//1 Android

    public LoginPostUpushTokenRequest(int userId, String deviceToken, int deviceType) {
        this.userId = userId;
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
    }
}
