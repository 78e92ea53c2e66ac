package es.dorlavex.bean.searchdetail;

/**
 * 搜索详情-综合（search/post_comprehensive）
 */
public class SearchDetailTotalBean {
}
