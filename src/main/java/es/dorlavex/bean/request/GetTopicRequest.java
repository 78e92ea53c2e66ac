/*
 * Paged topic search request. title can change but page cannot, so loading another page needs a
 * new instance.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 话题搜索（video/get_topics）
 */
public class GetTopicRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("title")
    private String title;//话题关键字
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetTopicRequest(int userId, String title, int page, int limit) {
        this.userId = userId;
        this.title = title;
        this.page = page;
        this.limit = limit;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A new title keeps the page and limit given at construction.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
