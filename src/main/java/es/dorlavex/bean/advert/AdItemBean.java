/*
 * Describes one advertisement: id, name, description, media file URL and link URL. It implements
 * Serializable because VideoBean.DataBean holds one in advertis. If it did not, serializing a
 * video item would throw NotSerializableException.
 */
package es.dorlavex.bean.advert;

import java.io.Serializable;

/**
 * 一条广告（广告列表的条目，也是视频流中广告视频的 advertis）
 */
public class AdItemBean implements Serializable {

    private int adv_id;
    private String adv_name;
    private String ad_description;
    private String file_url;
    private String link_url;

    public int getAdv_id() {
        return adv_id;
    }

    public String getAdv_name() {
        return adv_name;
    }

    public String getAd_description() {
        return ad_description;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
