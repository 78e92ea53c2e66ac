package es.dorlavex.bean.request;

/**
 * 搜索详情-综合（search/post_comprehensive）
 */
public class SearchDetailTotalRequest {
}
