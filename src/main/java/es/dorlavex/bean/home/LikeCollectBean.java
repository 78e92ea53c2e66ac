/*
 * Holds the collect state returned after a like or collect action.
 */
package es.dorlavex.bean.home;

/**
 * 点赞 / 收藏操作后的收藏状态，1 已收藏
 */
public class LikeCollectBean {

    private int collect_state;

    public int getCollect_state() {
        return collect_state;
    }
}
