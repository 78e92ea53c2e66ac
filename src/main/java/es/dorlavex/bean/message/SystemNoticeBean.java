/*
 * Has the same shape as OrderNoticeBean but implements Serializable, so it can go into an Intent
 * extra. It declares no serialVersionUID, so the JVM derives one from the class shape.
 */
package es.dorlavex.bean.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统通知；详情页通过 Intent 的 "data" 接收
 */
public class SystemNoticeBean implements Serializable {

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
