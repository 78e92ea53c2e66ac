/*
 * Search-result user with an id, name and photo from JSON, plus a local is_select flag toggled
 * through its setter.
 */
package es.dorlavex.bean.postvideo;

import com.google.gson.annotations.SerializedName;

/**
 * @好友搜索结果（video/post_search）
 */
public class VideoSearchUserBean {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    /**
     * is_select has no annotation, so a JSON key named is_select would also set it; otherwise it
     * starts false.
     */
    private boolean is_select;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
