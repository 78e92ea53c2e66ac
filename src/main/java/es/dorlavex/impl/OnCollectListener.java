/*
 * Callback that carries an id string, two int positions and the related View.
 */
package es.dorlavex.impl;

import android.view.View;

/**
 * 类说明：收藏点击回调
 */

public interface OnCollectListener {
    void onCollectClick(String collectId,int position,int collectPosition,View collectTv);
}
