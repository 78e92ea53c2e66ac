/*
 * Callback that passes a message string, a position and the related View to its implementer.
 */
package es.dorlavex.impl;

import android.view.View;

/**
 * 类说明：评论点击回调
 */

public interface OnCommentClickListener {
    void onCommentClick(String msg,int position,View commentTv);
}
