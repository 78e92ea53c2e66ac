/*
 * Registration body collected across screens. Setters fill the name, password and phone, the
 * object moves on as a Serializable, and the SMS code is added before sending. Only the mobile has
 * a getter, so it is the one value later code can read back.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册账号（authen/post_register_account）；验证码页经 Bundle（"register_param"）传递
 */
public class RegisterAccountRequest implements Serializable {

    @SerializedName("user_name")
    private String userName;
    @SerializedName("password1")
    private String password1;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("verifycode")
    private String verifycode;//短信验证码

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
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
