/*
 * Gson model for a message index response: four unread or notice counters plus a list of entries,
 * each mapped from a snake_case JSON key by its SerializedName annotation. Gson fills the fields
 * by reflection, so the setters are only needed by code that builds or changes the bean by hand.
 * The nested entry type carries display data for one row together with a type code and a link
 * string.
 */
package es.dorlavex.bean.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageIndexBean{

    /**
     * The counters are boxed Integer, so a key missing from the JSON leaves the field null;
     * unboxing a getter result into an int would then throw NullPointerException, so callers
     * should check for null first.
     */
    @SerializedName("new_follows_count")
    private Integer newFollowsCount;
    @SerializedName("friend_notice_count")
    private Integer friendNoticeCount;
    @SerializedName("center_notice_count")
    private Integer centerNoticeCount;
    @SerializedName("order_notice_count")
    private Integer orderNoticeCount;
    /**
     * Stays null, not empty, when the response has no "list" key, so iterate only after a null
     * check.
     */
    @SerializedName("list")
    private List<ListDTO> list;

    public Integer getNewFollowsCount() {
        return newFollowsCount;
    }

    public void setNewFollowsCount(Integer newFollowsCount) {
        this.newFollowsCount = newFollowsCount;
    }

    public Integer getFriendNoticeCount() {
        return friendNoticeCount;
    }

    public void setFriendNoticeCount(Integer friendNoticeCount) {
        this.friendNoticeCount = friendNoticeCount;
    }

    public Integer getCenterNoticeCount() {
        return centerNoticeCount;
    }

    public void setCenterNoticeCount(Integer centerNoticeCount) {
        this.centerNoticeCount = centerNoticeCount;
    }

    public Integer getOrderNoticeCount() {
        return orderNoticeCount;
    }

    public void setOrderNoticeCount(Integer orderNoticeCount) {
        this.orderNoticeCount = orderNoticeCount;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One row of the index list; every field is read from its own JSON key, and none is derived
     * from another.
     */
    public static class ListDTO {
        @SerializedName("user_photo")
        private String userPhoto;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_content")
        private String userContent;
        @SerializedName("time")
        private String time;
        /**
         * Kept as a String exactly as sent, so showing it needs no conversion, but any numeric
         * comparison must parse it first and handle null or non-numeric text.
         */
        @SerializedName("unread_quantity")
        private String unreadQuantity;
        /**
         * Boxed like the counters, so a missing "msg_type" gives null rather than 0.
         */
        @SerializedName("msg_type")
        private Integer msgType;
        @SerializedName("jump_link")
        private String jumpLink;

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserContent() {
            return userContent;
        }

        public void setUserContent(String userContent) {
            this.userContent = userContent;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUnreadQuantity() {
            return unreadQuantity;
        }

        public void setUnreadQuantity(String unreadQuantity) {
            this.unreadQuantity = unreadQuantity;
        }

        public Integer getMsgType() {
            return msgType;
        }

        public void setMsgType(Integer msgType) {
            this.msgType = msgType;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }
    }
}
