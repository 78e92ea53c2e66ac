/*
 * Post-publishing body filled by setters. The field names double as JSON keys under Gson's default
 * naming, so they must keep their snake_case spelling.
 */
package es.dorlavex.bean.request;

import java.util.List;

/**
 * 发布动态（personl/post_share_message）
 */
public class PublishShareMsgRequest {

    private int user_id;
    private String content;
    /**
     * images and the other object fields stay null unless set, and Gson's default settings drop
     * null fields from the JSON.
     */
    private List<String> images;
    private int msg_type;
    private String topics;
    private String asset_id;
    /**
     * longitude and latitude are primitive doubles, so a post with no location is sent as 0.0, 0.0
     * rather than omitted.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String city_name;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
