/*
 * Page of wish entries parsed by Gson. Its @SerializedName keys map the snake_case JSON names onto
 * these fields; the outer object carries the paging values and each nested ListBean holds one
 * entry.
 */
package es.dorlavex.bean.wish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 心愿清单列表（wish/get_wish_list）
 */
public class WishListBean {
    @SerializedName("page")
    private int page;
    @SerializedName("pagecount")
    private int pagecount;
    @SerializedName("list")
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
        @SerializedName("order_id")
        private int orderId;
        @SerializedName("wish_name")
        private String wishName;
        @SerializedName("photo_url")
        private String photoUrl;
        /**
         * Deadline is kept as the raw server string and is not parsed here.
         */
        @SerializedName("stop_datetime")
        private String stopDatetime;
        @SerializedName("amount")
        private double amount;

        public int getOrderId() {
            return orderId;
        }

        public String getWishName() {
            return wishName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getStopDatetime() {
            return stopDatetime;
        }

        public double getAmount() {
            return amount;
        }
    }
}
