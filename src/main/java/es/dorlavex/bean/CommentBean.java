/*
 * Holds one comment's data: author, text, like counters, reply linkage and a list of follow
 * entries. Nothing here assigns most fields, so they stay 0 or null unless filled from outside.
 * Only like_amount and is_like have setters, so a like action can update the held comment in
 * place.
 */
package es.dorlavex.bean;

import java.util.List;

/**
 * 一条评论（视频、分享、攻略评论共用）
 */
public class CommentBean {

    private int comment_id;
    private int user_id;
    private String user_name;
    private String user_photo;
    private String content;
    private int like_amount;
    private int is_like;
    private int is_author;
    /**
     * create_t is a long, wide enough for large timestamp values; nothing here fixes its unit.
     */
    private long create_t;
    private int reply_count;
    private int video_id;
    /**
     * 回复的评论 id，0 表示一级评论
     */
    private int to_comment_id;
    private String to_comment_user;
    private int toplevel;
    /**
     * follow is null rather than empty when never filled, so check it before iterating.
     */
    private List<FollowBean> follow;

    public int getComment_id() {
        return comment_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getContent() {
        return content;
    }

    public int getLike_amount() {
        return like_amount;
    }

    public void setLike_amount(int like_amount) {
        this.like_amount = like_amount;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_author() {
        return is_author;
    }

    public long getCreate_t() {
        return create_t;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getTo_comment_id() {
        return to_comment_id;
    }

    public String getTo_comment_user() {
        return to_comment_user;
    }

    public int getToplevel() {
        return toplevel;
    }

    public List<FollowBean> getFollow() {
        return follow;
    }

    /**
     * FollowBean carries only a user name for each entry of follow.
     */
    public static class FollowBean {

        private String user_name;

        public String getUser_name() {
            return user_name;
        }
    }
}
