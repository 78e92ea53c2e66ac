/*
 * One page of posts. Each item holds an author, text, creation time as a long, an image list or
 * video cover and URL, and comment and like counters. All keys map through snake_case field names,
 * and like_count is the only value that can change after parsing.
 */
package es.dorlavex.bean.mine;

import java.util.List;

/**
 * 一页动态
 */
public class ShareMsgBean {

    private int page;
    private int pagecount;
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条动态
     */
    public static class ListBean {

        private int share_id;
        /**
         * share_type and msg_type are separate integers read from separate keys, so code that
         * branches on one must not read the other.
         */
        private int share_type;
        /**
         * 动态内容类型（图片 / 视频）
         */
        private int msg_type;
        private int user_id;
        private String user_name;
        private String user_photo;
        private String content;
        /**
         * create_t is a long, so a non-numeric value under this key makes parsing of the whole
         * page fail.
         */
        private long create_t;
        /**
         * The image list and the video fields are parsed independently, and any of them is null
         * when its key is absent.
         */
        private List<String> images;
        private String video_cover;
        private String video_url;
        private int comment_count;
        private int like_count;
        /**
         * is_like is an int flag rather than a boolean, matching the JSON value. It has no setter,
         * so it keeps its parsed value.
         */
        private int is_like;

        public int getShare_id() {
            return share_id;
        }

        public int getShare_type() {
            return share_type;
        }

        public int getMsg_type() {
            return msg_type;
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

        public long getCreate_t() {
            return create_t;
        }

        public List<String> getImages() {
            return images;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * like_count is the only field with a setter, so a like action can update the shown count
         * locally while is_like stays as parsed.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getIs_like() {
            return is_like;
        }
    }
}
