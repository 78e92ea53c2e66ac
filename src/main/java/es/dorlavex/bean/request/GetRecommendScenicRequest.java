/*
 * Immutable paged request with a user id, city name, page and limit. page has no setter, so each
 * page needs a new instance.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 发布视频时推荐的景区（scenic/get_recommend_scenic）
 */
public class GetRecommendScenicRequest {

    @SerializedName("user_id")
    private int userId;
    /**
     * A null city name is left out of the JSON under Gson's default settings.
     */
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetRecommendScenicRequest(int userId, String cityName, int page, int limit) {
        this.userId = userId;
        this.cityName = cityName;
        this.page = page;
        this.limit = limit;
    }
}
