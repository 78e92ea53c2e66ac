/*
 * Scenic lookup used while publishing a video, limited to one city. The scenic name and page
 * change through setters, while the user, city and page size stay as constructed.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 发布视频选择景区的搜索（scenic/search_info）
 */
public class SearchScenicInfoRequest {

    @SerializedName("user_id")
    private int userId;
    /**
     * cityName has no setter, so searching another city needs a new request object.
     */
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("scenic_name")
    private String scenicName;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchScenicInfoRequest(int userId, String cityName, String scenicName, int page, int limit) {
        this.userId = userId;
        this.cityName = cityName;
        this.scenicName = scenicName;
        this.page = page;
        this.limit = limit;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
