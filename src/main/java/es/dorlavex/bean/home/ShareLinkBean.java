/*
 * Holds the share link string for one video, read-only.
 */
package es.dorlavex.bean.home;

/**
 * 视频的分享链接
 */
public class ShareLinkBean {

    private String link;

    public String getLink() {
        return link;
    }
}
