/*
 * Gson model for a video topic, mapping four snake_case JSON keys to boxed fields through
 * SerializedName annotations. Each key missing from the response leaves its field null.
 */
package es.dorlavex.bean.postvideo;

import com.google.gson.annotations.SerializedName;

public class VideoTopicBean {

    /**
     * Boxed Integer, so an absent "topics_id" gives null; unboxing it to int without a check
     * throws NullPointerException.
     */
    @SerializedName("topics_id")
    private Integer topicsId;
    @SerializedName("title")
    private String title;
    @SerializedName("quote_count")
    private Integer quoteCount;
    /**
     * Mapped from "sign_referr" and kept under that spelling; it is boxed like the other numbers,
     * so it is null when absent.
     */
    @SerializedName("sign_referr")
    private Integer signReferr;

    public Integer getTopicsId() {
        return topicsId;
    }

    public void setTopicsId(Integer topicsId) {
        this.topicsId = topicsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getQuoteCount() {
        return quoteCount;
    }

    public void setQuoteCount(Integer quoteCount) {
        this.quoteCount = quoteCount;
    }

    public Integer getSignReferr() {
        return signReferr;
    }

    public void setSignReferr(Integer signReferr) {
        this.signReferr = signReferr;
    }
}
