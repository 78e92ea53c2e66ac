/*
 * Reports a member's certification progress with separate int state codes for the base, mobile and
 * certificate steps, plus a URL string. All fields are read-only.
 */
package es.dorlavex.bean.cerify;

/**
 * 认证进度（各步骤状态）及上传图片的地址
 */
public class AuthStateBean {

    private int member_id;
    private int base_state;
    private int mobile_state;
    private int certificate_state;
    private String url;

    public int getMember_id() {
        return member_id;
    }

    public int getBase_state() {
        return base_state;
    }

    public int getMobile_state() {
        return mobile_state;
    }

    public int getCertificate_state() {
        return certificate_state;
    }

    public String getUrl() {
        return url;
    }
}
