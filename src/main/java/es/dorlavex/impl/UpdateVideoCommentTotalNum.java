/*
 * Callback that delivers an updated comment total, passed as a string rather than as a number.
 */
package es.dorlavex.impl;

public interface UpdateVideoCommentTotalNum {
	/**
	 * 更新评论
	 */
	void onUpdateVideoCommentTotalNum(String totalNum);
}
