/*
 * Request body for listing a user's works, written by Gson under the snake_case names. The ids and
 * limit are fixed at construction, and page has a getter and setter for paging.
 */
package es.dorlavex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 个人作品列表请求（personl/get_my_production）
 */
public class GetMyProductionRequest {

    @SerializedName("user_id")
    private int userId;//当前用户id
    @SerializedName("other_user_id")
    private int otherUserId;//被查看用户id
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetMyProductionRequest(int userId, int otherUserId, int page, int limit) {
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.page = page;
        this.limit = limit;
    }

    /** The user whose works are listed, whose drafts head the list. */
    public int getUserId() {
        // Returns otherUserId, the value sent as other_user_id, rather than the userId field.
        return otherUserId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
