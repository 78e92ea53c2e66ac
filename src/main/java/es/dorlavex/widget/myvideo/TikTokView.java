/*
 * Overlays a list item's video with a cover image and a play icon, and turns taps into play/pause
 * toggles through the attached ControlWrapper; taps before attach do nothing. onPlayStateChanged
 * shows the cover only while idle, shows the play icon while paused or after an error, and starts
 * progress updates once playing. Those updates then arrive in setProgress and are passed on as a
 * percentage string.
 */
package es.dorlavex.widget.myvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.dorlavex.R;
import es.dorlavex.impl.VideoPlayProgressListener;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频列表每一项上的控制层：开始播放前显示封面，点击暂停/继续(暂停时显示播放图标)，
 * 播放中把进度百分比(0~100)回调给videoPlayProgressListener
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Receives progress as text: for example "25.0" at 15000 ms into a 60000 ms video.
     */
    public VideoPlayProgressListener videoPlayProgressListener;

    private final ImageView ivThumb;
    private final ImageView ivPlay;
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the cover and icon become its children.
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_view, this, true);
        ivThumb = findViewById(R.id.iv_thumb);
        ivPlay = findViewById(R.id.iv_play);
        setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Visibility, player-mode and lock changes need no work in this layer.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Idle shows the cover and hides the icon, as before first playback.
            case VideoView.STATE_IDLE:
                ivThumb.setVisibility(VISIBLE);
                ivPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                ivThumb.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
                if (mControlWrapper != null) {
                    // Progress polling starts here, so setProgress is called only after playback
                    // has begun.
                    mControlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_PAUSED:
                ivThumb.setVisibility(GONE);
                ivPlay.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                break;
            // Error shows the icon and leaves the cover as it was.
            case VideoView.STATE_ERROR:
                ivPlay.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // A zero duration is skipped, which keeps the float division from producing Infinity or
        // NaN.
        if (videoPlayProgressListener != null && duration > 0) {
            videoPlayProgressListener.OnVideoPlayProgress(String.valueOf(position * 100f / duration));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
