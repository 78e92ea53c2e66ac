/*
 * Holds one hotel review: author name and photo, text, a float overall score, a per-person spend
 * kept as text, a long creation time and a list of image strings. @SerializedName binds the
 * snake_case keys user_name, user_photo and create_t to camelCase fields, and the rest bind by
 * their own names. Every field also has a setter, so a review can be assembled in code as well as
 * read from data.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店的一条点评
 */
public class HotelCommentBean {

    /**
     * Without this annotation Gson would expect a key named userName and leave the field null.
     */
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    private String content;
    /**
     * 综合评分
     */
    private float comprehensive;
    /**
     * 人均消费
     */
    private String consum;
    /**
     * createT is a long, wide enough for large timestamp values; nothing here fixes its unit.
     */
    @SerializedName("create_t")
    private long createT;
    /**
     * images stays null when absent, and setImages stores the given list reference as it is.
     */
    private List<String> images;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getComprehensive() {
        return comprehensive;
    }

    public void setComprehensive(float comprehensive) {
        this.comprehensive = comprehensive;
    }

    public String getConsum() {
        return consum;
    }

    public void setConsum(String consum) {
        this.consum = consum;
    }

    public long getCreateT() {
        return createT;
    }

    public void setCreateT(long createT) {
        this.createT = createT;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
