/*
 * Holds the single like flag returned for a scenic spot.
 */
package es.dorlavex.bean.scenic;

/**
 * 景点点赞结果，is_like 0 未点赞 1 已点赞
 */
public class SpotLikeBean {
    private int is_like;

    public int getIs_like() {
        return is_like;
    }
}
