/*
 * Profile data built on UserBaseBean, so it carries that class's id, userId, userName, userPhoto
 * and hxId. It can be passed wherever a UserBaseBean is expected, including as a Serializable
 * value. On top it adds background, certification, signature, four int counts, follow state and
 * two string fields, all read-only through getters.
 */
package es.dorlavex.bean.user;

/**
 * 个人主页信息（personl/get_my_info）；作为聊天对象 "chat_user" 传给 ChatActivity，故继承 UserBaseBean
 */
public class PersonInfoBean extends UserBaseBean {

    private String backgroundUrl;//主页背景
    private String certifLevel;//认证等级图标
    private String certifTitle;//认证名称
    private String signature;//个人简介
    /**
     * The four counts are primitive ints, so missing values read as 0 rather than null.
     */
    private int friends;//关注数
    private int fans;//粉丝数
    private int likes;//获赞数
    private int favorites;//收藏数
    private int follow_state;//0 关注 1 已关注 2 互关 3 回关
    /**
     * A String, not a boolean, so testing it means comparing text and handling null.
     */
    private String is_guide;
    private String bs_url;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCertifLevel() {
        return certifLevel;
    }

    public String getCertifTitle() {
        return certifTitle;
    }

    public String getSignature() {
        return signature;
    }

    public int getFriends() {
        return friends;
    }

    public int getFans() {
        return fans;
    }

    public int getLikes() {
        return likes;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public String getIs_guide() {
        return is_guide;
    }

    public String getBs_url() {
        return bs_url;
    }
}
