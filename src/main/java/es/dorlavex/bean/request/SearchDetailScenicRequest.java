/*
 * Scenic-area search query. The constructor sets every field, and setters cover only the text,
 * sort and page, which are the values that change while the same search is refined or paged.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索详情-景区（search/post_scenic）
 */
public class SearchDetailScenicRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("search_text")
    private String searchText;
    /**
     * Nullable coordinates: a null longitude or latitude is left out of the JSON by Gson's
     * default, not sent as 0.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("sort_type")
    private int sortType;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchDetailScenicRequest(int userId, String searchText, Double longitude, Double latitude, int sortType, int page, int limit) {
        this.userId = userId;
        this.searchText = searchText;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sortType = sortType;
        this.page = page;
        this.limit = limit;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
