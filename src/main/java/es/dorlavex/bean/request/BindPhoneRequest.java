/*
 * Request body with a user id, mobile, code and an integer type, all fixed at construction. Only
 * userId can be read back.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定手机号（authen/post_mobile_bind）
 */
public class BindPhoneRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("code")
    private String code;//短信验证码
    /**
     * type is sent exactly as the caller passes it; no values are checked or mapped here.
     */
    @SerializedName("type")
    private int type;

    public BindPhoneRequest(int userId, String mobile, String code, int type) {
        this.userId = userId;
        this.mobile = mobile;
        this.code = code;
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }
}
