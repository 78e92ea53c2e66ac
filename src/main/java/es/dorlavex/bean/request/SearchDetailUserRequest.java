/*
 * User search query with no location. The search text and page change through setters, while the
 * user id and page size stay as constructed.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索详情-用户（search/post_userlist）
 */
public class SearchDetailUserRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("search_text")
    private String searchText;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchDetailUserRequest(int userId, String searchText, int page, int limit) {
        this.userId = userId;
        this.searchText = searchText;
        this.page = page;
        this.limit = limit;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * The page changes in place, so moving to the next page mutates the same object that was sent
     * before.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
