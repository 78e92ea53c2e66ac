/*
 * Setter-only body for posting a review, with field names that match the request keys. It carries
 * the target as tag_id and type, an overall score plus three part scores, the text, an image list,
 * and the followed ids and names as strings.
 */
package es.dorlavex.api.request;

import java.util.List;

/**
 * 发表评价请求（comment/post_comment）
 */
public class SpotCommentRequest {

    private int user_id;
    private int tag_id;
    private int type;
    private int appraise_score;//总评分
    /**
     * The three part scores are separate from appraise_score, and nothing here computes one from
     * the others.
     */
    private int appraise_1;
    private int appraise_2;
    private int appraise_3;
    private String content;
    private List<String> images;
    /**
     * Ids and names are single strings here, not lists like images.
     */
    private String follow_ids;
    private String follow_names;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAppraise_score(int appraise_score) {
        this.appraise_score = appraise_score;
    }

    public void setAppraise_1(int appraise_1) {
        this.appraise_1 = appraise_1;
    }

    public void setAppraise_2(int appraise_2) {
        this.appraise_2 = appraise_2;
    }

    public void setAppraise_3(int appraise_3) {
        this.appraise_3 = appraise_3;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setFollow_ids(String follow_ids) {
        this.follow_ids = follow_ids;
    }

    public void setFollow_names(String follow_names) {
        this.follow_names = follow_names;
    }
}
