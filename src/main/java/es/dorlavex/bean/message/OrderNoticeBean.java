/*
 * Read-only notice with a title, content and a create_t timestamp kept as a string, so any
 * formatting happens where it is displayed.
 */
package es.dorlavex.bean.message;

import com.google.gson.annotations.SerializedName;

/**
 * 订单通知
 */
public class OrderNoticeBean {

    private String title;
    private String content;
    @SerializedName("create_t")
    private String createT;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateT() {
        return createT;
    }
}
