/*
 * Describes one uploaded image with an int type, its URL, an int state and a message. This class
 * attaches no meaning to the type or state codes.
 */
package es.dorlavex.bean.cerify;

/**
 * 已上传的认证图片及其审核状态
 */
public class AuthImageBean {

    private int type;
    private String image_url;
    private int state;
    private String msg;

    public int getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
