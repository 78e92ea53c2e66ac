/*
 * Callback that carries an id, two positions, the LikeButton widget and a related View.
 */
package es.dorlavex.impl;

import android.view.View;

import com.like.LikeButton;

/**
 * 类说明：点赞点击回调
 */

public interface OnLikeClickListener {
    void onLikeClick(String likeId,int position,int likePosition,LikeButton likeBtn,View likeTv);
}
