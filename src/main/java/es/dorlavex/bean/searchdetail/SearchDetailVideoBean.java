/*
 * Gson model of the video search result: the selected topic id, the topic list and a paged video
 * list. The list items reuse VideoBean.DataBean instead of a nested type. Their JSON shape is
 * therefore whatever that class declares, and changes to it also affect this result.
 */
package es.dorlavex.bean.searchdetail;

import com.google.gson.annotations.SerializedName;

import es.dorlavex.bean.home.VideoBean;

import java.util.List;

/**
 * 搜索详情-视频（search/post_videos）
 */
public class SearchDetailVideoBean {

    @SerializedName("select_topics")
    private int selectTopics;
    @SerializedName("topics")
    private List<TopicsDTO> topics;
    @SerializedName("videos")
    private VideosDTO videos;

    public int getSelectTopics() {
        return selectTopics;
    }

    public List<TopicsDTO> getTopics() {
        return topics;
    }

    public VideosDTO getVideos() {
        return videos;
    }

    public static class TopicsDTO {
        @SerializedName("topics_id")
        private int topicsId;
        @SerializedName("topics_name")
        private String topicsName;

        public int getTopicsId() {
            return topicsId;
        }

        public String getTopicsName() {
            return topicsName;
        }
    }

    public static class VideosDTO {
        @SerializedName("page")
        private int page;
        @SerializedName("pagecount")
        private int pagecount;
        /**
         * Gson uses the declared generic element type VideoBean.DataBean to build each list item;
         * the list is null if "videos" lacks "list".
         */
        @SerializedName("list")
        private List<VideoBean.DataBean> list;

        public int getPage() {
            return page;
        }

        public int getPagecount() {
            return pagecount;
        }

        public List<VideoBean.DataBean> getList() {
            return list;
        }
    }
}
