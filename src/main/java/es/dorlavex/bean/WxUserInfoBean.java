/*
 * Holds one user profile: openid, nickname, an int sex code, province, city, country and a head
 * image URL string. All fields are read-only with no setters, so unfilled Strings stay null. An
 * unfilled sex reads 0 and cannot be told apart from an explicit 0.
 */
package es.dorlavex.bean;

/**
 * 微信 userinfo 接口的返回
 */
public class WxUserInfoBean {

    private String openid;
    private String nickname;
    /**
     * 1 男 2 女 0 未知
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
