/*
 * Single-field holder for one hot search term, read through getSearch_text.
 */
package es.dorlavex.bean.search;

/**
 * 热门搜索词（search/get_hot_user_search_list）
 */
public class SearchSupportBean {

    private String search_text;

    public String getSearch_text() {
        return search_text;
    }
}
