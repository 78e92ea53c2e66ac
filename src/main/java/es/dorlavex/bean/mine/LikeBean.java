/*
 * One page of likes received. The items mix annotated camelCase fields with create_t, which maps
 * by its field name.
 */
package es.dorlavex.bean.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页收到的赞
 */
public class LikeBean {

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

    public static class ListBean {

        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_photo")
        private String userPhoto;
        /**
         * create_t is a string here but a long in ShareMsgBean, so the two cannot share parsing or
         * formatting code.
         */
        private String create_t;

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getCreate_t() {
            return create_t;
        }
    }
}
