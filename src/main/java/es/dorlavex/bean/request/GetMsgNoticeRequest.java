/*
 * Request body for notices with a user id and optional paging.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 消息通知列表/已读（notice/*）
 */
public class GetMsgNoticeRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    /**
     * Leaves page and limit at 0, and Gson still writes them as 0 because primitive fields are
     * never null.
     */
    public GetMsgNoticeRequest(int userId) {
        this.userId = userId;
    }

    public GetMsgNoticeRequest(int userId, int page, int limit) {
        this.userId = userId;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Paging moves forward by resetting page on the same instance; limit stays as constructed.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
