/*
 * Gson model of the strategy search result: the selected tag id, the tag list and a paged list of
 * strategy entries, each entry with its author in a nested UserDTO. The JSON key names come from
 * @SerializedName, and every type exposes getters only. Paging follows the same page, pagecount
 * and list shape as the other search-detail models.
 */
package es.dorlavex.bean.searchdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索详情-攻略（search/post_strategy）
 */
public class SearchDetailStrategyBean {

    @SerializedName("select_tag")
    private int selectTag;
    @SerializedName("tags")
    private List<TagsDTO> tags;
    @SerializedName("strategy")
    private StrategyDTO strategy;

    public int getSelectTag() {
        return selectTag;
    }

    public List<TagsDTO> getTags() {
        return tags;
    }

    public StrategyDTO getStrategy() {
        return strategy;
    }

    public static class TagsDTO {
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

    public static class StrategyDTO {
        @SerializedName("page")
        private int page;
        @SerializedName("pagecount")
        private int pagecount;
        @SerializedName("list")
        private List<ListDTO> list;

        public int getPage() {
            return page;
        }

        public int getPagecount() {
            return pagecount;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            @SerializedName("strategy_id")
            private String strategyId;
            @SerializedName("title")
            private String title;
            @SerializedName("photo_url")
            private String photoUrl;
            /**
             * likesAmount stays a string as received.
             */
            @SerializedName("likes_amount")
            private String likesAmount;
            /**
             * user is a nested object. A missing "user" key leaves it null, so
             * getUser().getUserName() needs a guard.
             */
            @SerializedName("user")
            private UserDTO user;

            public String getStrategyId() {
                return strategyId;
            }

            public String getTitle() {
                return title;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getLikesAmount() {
                return likesAmount;
            }

            public UserDTO getUser() {
                return user;
            }

            public static class UserDTO {
                @SerializedName("user_name")
                private String userName;
                @SerializedName("user_photo")
                private String userPhoto;

                public String getUserName() {
                    return userName;
                }

                public String getUserPhoto() {
                    return userPhoto;
                }
            }
        }
    }
}
