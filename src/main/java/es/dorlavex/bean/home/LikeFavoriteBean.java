/*
 * Holds a video's collect state as an int flag.
 */
package es.dorlavex.bean.home;

/**
 * 视频的收藏状态，1 已收藏
 */
public class LikeFavoriteBean {

    private int collect_state;

    public int getCollect_state() {
        return collect_state;
    }
}
