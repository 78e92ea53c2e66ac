/*
 * Pairs a video category's int id with its display name.
 */
package es.dorlavex.bean.home;

/**
 * 视频分类
 */
public class CategoryBean {

    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
