/*
 * One page of favorites: the current page, a page count and items whose snake_case fields map to
 * JSON keys by name, without annotations.
 */
package es.dorlavex.bean.mine;

import java.util.List;

/**
 * 一页收藏
 */
public class FavoriteBean {

    private int page;
    private int pagecount;
    /**
     * This is null if the list key is missing, so check it before iterating.
     */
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

        /**
         * 收藏对象（攻略）的 id
         */
        private int object_id;
        private String name;
        private String content;
        /**
         * cover_photo keeps its snake_case name because it is the JSON key, and the getter mirrors
         * that name.
         */
        private String cover_photo;

        public int getObject_id() {
            return object_id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCover_photo() {
            return cover_photo;
        }
    }
}
