/*
 * Third-party login body, filled field by field from a social account profile through setters and
 * serialized by Gson under snake_case keys. Being Serializable, the same filled object can be
 * carried to a later screen, where the phone number and SMS code are added before it is sent. Only
 * openid, nickname, photo and mobile have getters, so these are the only values other code can
 * read back.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 第三方登录（authen/post_login_thirdparty）；绑定手机号流程中经 Bundle（"third_part_param"）传递
 */
public class LoginThirdPartRequest implements Serializable {

    /**
     * thirdparty and userGender are primitives, so if they are never set they stay 0, which the
     * existing codes read as WeChat and no gender.
     */
    @SerializedName("thirdparty")
    private int thirdparty;//0 微信 3 微博
    @SerializedName("openid")
    private String openid;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("head_photo")
    private String headPhoto;
    @SerializedName("user_gender")
    private int userGender;//0 无 1 男 2 女
    @SerializedName("city")
    private String city;
    @SerializedName("province")
    private String province;
    @SerializedName("country")
    private String country;
    /**
     * mobile and verifycode stay null until the binding step sets them, and Gson leaves null
     * fields out of the JSON by default.
     */
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("verifycode")
    private String verifycode;//短信验证码

    public void setThirdparty(int thirdparty) {
        this.thirdparty = thirdparty;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
