/*
 * Request body carrying only the user id, serialized as user_id and immutable after construction.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 好友/关注/推荐好友列表（users/get_follow_info、get_follow_me、get_referr_friends）
 */
public class GetFollowInfoRequest {

    @SerializedName("user_id")
    private int userId;

    public GetFollowInfoRequest(int userId) {
        this.userId = userId;
    }
}
