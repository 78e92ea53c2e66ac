/*
 * Merchant review body built through setters. With no @SerializedName, Gson would use the field
 * names exactly as written, so renaming a field changes the JSON key the server receives.
 */
package es.dorlavex.bean.request;

import java.util.List;

/**
 * 商家评价（business/post_comment）
 */
public class PostCommentRequest {

    /**
     * Int fields that are never set are sent as 0, for example to_comment_id 0 when
     * setTo_comment_id is not called.
     */
    private int user_id;
    private int business_id;
    private int appraise;//评分
    private int consume;//人均消费
    private String content;
    private List<String> photo_url;
    private int to_comment_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoto_url(List<String> photo_url) {
        this.photo_url = photo_url;
    }

    public void setTo_comment_id(int to_comment_id) {
        this.to_comment_id = to_comment_id;
    }
}
