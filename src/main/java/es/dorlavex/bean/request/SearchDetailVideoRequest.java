/*
 * Video search query. The constructor fixes the user, location and page size, while setters let
 * the text, topic and page change between requests on one object.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索详情-视频（search/post_videos）
 */
public class SearchDetailVideoRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("search_text")
    private String searchText;
    /**
     * Boxed coordinates may be null, and Gson's default then leaves them out of the JSON rather
     * than sending 0.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    /**
     * topicsId is a primitive int, so it is always sent, holding the constructor value until
     * setTopicsId replaces it.
     */
    @SerializedName("topics_id")
    private int topicsId;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchDetailVideoRequest(int userId, String searchText, Double longitude, Double latitude, int topicsId, int page, int limit) {
        this.userId = userId;
        this.searchText = searchText;
        this.longitude = longitude;
        this.latitude = latitude;
        this.topicsId = topicsId;
        this.page = page;
        this.limit = limit;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setTopicsId(int topicsId) {
        this.topicsId = topicsId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
