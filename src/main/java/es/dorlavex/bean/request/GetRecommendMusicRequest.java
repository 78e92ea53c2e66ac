/*
 * Paged search request with a user id, keyword, page and limit, where only page can change after
 * construction.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐音乐列表（video/get_recommend_music）
 */
public class GetRecommendMusicRequest {

    @SerializedName("user_id")
    private int userId;
    /**
     * A null keyword is left out of the JSON under Gson's default settings.
     */
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetRecommendMusicRequest(int userId, String keyword, int page, int limit) {
        this.userId = userId;
        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Reuse the instance and change page for the next load, e.g. page 1 then 2 with the same
     * keyword and limit.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
