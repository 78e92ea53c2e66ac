/*
 * Marks one category of notices as read for a user; the user id and type code are fixed by the
 * constructor.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 通知已读（notice/post_notice_state）
 */
public class PostNoticeStateRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("type")
    private int type;//1 系统通知 2 订单通知

    public PostNoticeStateRequest(int userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
