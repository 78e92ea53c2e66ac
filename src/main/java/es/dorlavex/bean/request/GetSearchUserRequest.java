/*
 * Paged user search request. name and page are mutable, so one instance can follow both new search
 * text and further pages.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索要 @ 的好友（video/post_search）
 */
public class GetSearchUserRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("name")
    private String name;//搜索昵称
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetSearchUserRequest(int userId, String name, int page, int limit) {
        this.userId = userId;
        this.name = name;
        this.page = page;
        this.limit = limit;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing the name keeps the old page value, so set page back too when a new search starts.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getPage() {
        return page;
    }

    /**
     * Only page changes between loads; userId and limit stay as constructed.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
