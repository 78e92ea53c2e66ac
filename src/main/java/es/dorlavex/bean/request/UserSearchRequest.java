/*
 * User search by keyword with paging. Every field is set once by the constructor and there are no
 * setters, so each page or new keyword needs a fresh object.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 用户搜索（users/post_user_search）
 */
public class UserSearchRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public UserSearchRequest(int userId, String keyword, int page, int limit) {
        this.userId = userId;
        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }
}
