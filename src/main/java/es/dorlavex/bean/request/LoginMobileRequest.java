/*
 * Phone login body pairing a number with its SMS code; both are fixed by the constructor, so a new
 * code needs a new object.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 手机验证码登录（authen/post_login_mobile）
 */
public class LoginMobileRequest {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("sms_code")
    private String smsCode;//短信验证码

    public LoginMobileRequest(String mobile, String smsCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
