/*
 * Travel-guide search query. The constructor fixes the user, location and page size, while setters
 * let the text, tag and page change between requests on the same object.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索详情-攻略（search/post_strategy）
 */
public class SearchDetailStrategyRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("search_text")
    private String searchText;
    /**
     * Boxed coordinates may be null, and Gson's default then omits them from the JSON.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    /**
     * tagId is a primitive int, so it is always sent, holding the constructor value until setTagId
     * replaces it.
     */
    @SerializedName("tag_id")
    private int tagId;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchDetailStrategyRequest(int userId, String searchText, Double longitude, Double latitude, int tagId, int page, int limit) {
        this.userId = userId;
        this.searchText = searchText;
        this.longitude = longitude;
        this.latitude = latitude;
        this.tagId = tagId;
        this.page = page;
        this.limit = limit;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
