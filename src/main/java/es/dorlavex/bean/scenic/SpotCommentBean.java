/*
 * Holds one comment on a spot: author, text, like and reply counts, flags, an evaluation, follow
 * entries, replies and image strings. The outer class exposes its fields through getters only, and
 * each getter returns the stored value or list reference unchanged. The flags is_author, is_mine
 * and is_like are kept as ints rather than booleans.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class SpotCommentBean implements Serializable {
    public int getComment_id() {
        return comment_id;
    }

    public int getTag_id() {
        return tag_id;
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

    /**
     * create_t is the only long field and is not in the sample. This class does not fix its unit.
     */
    public long getCreate_t() {
        return create_t;
    }

    public int getIs_author() {
        return is_author;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getReply_count() {
        return reply_count;
    }

    /**
     * EvaluateBean is neither nested nor imported, so it is a type from this package. The sample
     * shows it with ticket_name, ticket_id and score.
     */
    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public List<FollowBean> getFollow() {
        return follow;
    }

    /**
     * replay is a wildcard list, so callers can read its elements only as Object. The sample shows
     * it empty.
     */
    public List<?> getReplay() {
        return replay;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * comment_id : 0
     * tag_id : 0
     * user_id : 0
     * user_name : string
     * user_photo : string
     * content : string
     * like_amount : 0
     * is_author : 0
     * is_mine : 0
     * is_like : 0
     * reply_count : 0
     * evaluate : {"ticket_name":"string","ticket_id":0,"score":0}
     * follow : [{"user_id":0,"user_name":"string"}]
     * replay : []
     * images : ["string"]
     */

    private int comment_id;
    private int tag_id;
    private int user_id;
    private String user_name;
    private String user_photo;
    private String content;
    private int like_amount;
    private long create_t;
    private int is_author;
    private int is_mine;
    private int is_like;
    private int reply_count;
    private EvaluateBean evaluate;



    private List<FollowBean> follow;
    private List<?> replay;
    private List<String> images;

    public static class FollowBean implements Serializable {
        /**
         * user_id : 0
         * user_name : string
         */

        private int user_id;
        private String user_name;
    }
}
