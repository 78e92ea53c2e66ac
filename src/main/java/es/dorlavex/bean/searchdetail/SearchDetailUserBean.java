/*
 * Gson model of the user search result: page, pagecount and a list of users with name, photo,
 * signature, friend and fan counts and follow state. Only followState has a setter, so that field
 * alone can be changed on an existing list item; every other field is fixed once parsed.
 */
package es.dorlavex.bean.searchdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索详情-用户（search/post_userlist）
 */
public class SearchDetailUserBean {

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
        @SerializedName("user_id")
        private int userId;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_photo")
        private String userPhoto;
        @SerializedName("signature")
        private String signature;
        /**
         * friends and fans are kept as strings here, unlike the int counts in PersonInfoBean.
         */
        @SerializedName("friends")
        private String friends;
        @SerializedName("fans")
        private String fans;
        /**
         * A primitive int, so a missing "follow_state" reads as 0.
         */
        @SerializedName("follow_state")
        private int followState;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getSignature() {
            return signature;
        }

        public String getFriends() {
            return friends;
        }

        public String getFans() {
            return fans;
        }

        public int getFollowState() {
            return followState;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }
    }
}
