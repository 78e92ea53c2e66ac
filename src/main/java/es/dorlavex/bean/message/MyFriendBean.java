/*
 * A list row that also acts as a multi-type adapter entity: the local type field picks the row
 * layout through getItemType, while the user fields come from Gson. Rows built with the
 * constructor carry only a type and a keyword, with the user fields left at their defaults.
 */
package es.dorlavex.bean.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 好友 / 关注 / 粉丝列表中的用户；好友列表里 type 1 为标题行，2 为字母行，3 为用户行
 */
public class MyFriendBean implements MultiItemEntity {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    private String msg;
    /**
     * 关注状态
     */
    private int state;
    /**
     * 以下两项只在本地使用
     */
    private int type;
    private String keyWord;

    /**
     * This is the only constructor. Gson can still build instances without calling it, which
     * leaves type at 0 unless the JSON has a type key, since that field is not annotated or
     * transient.
     */
    public MyFriendBean(int type, String keyWord) {
        this.type = type;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getMsg() {
        return msg;
    }

    public int getState() {
        return state;
    }

    /**
     * state is the only user field with a setter, so a row's follow state can be changed in place
     * after parsing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
