/*
 * Activity base for screens with a video player. It forwards resume, pause and destroy to the
 * subclass-assigned mVideoView, and gives it first refusal on the back button.
 */
package es.dorlavex.base;

import android.os.Bundle;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 播放器基类
 */
public abstract class BaseVideoActivity<T extends VideoView> extends BaseActivity {

    /**
     * Set by the subclass; every lifecycle override checks it for null, so a screen that never
     * assigns it behaves like a plain BaseActivity.
     */
    protected T mVideoView;

    @Override
    public void initView(Bundle savedInstanceState) {
    }


    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when there is no player or the player returns
        // false.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
