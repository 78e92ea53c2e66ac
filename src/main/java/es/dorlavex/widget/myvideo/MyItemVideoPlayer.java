/*
 * Video view for one list item that installs its own controller at construction and reports
 * completed playback through the public videoFinishListener field. The field is read only when
 * playback completes, so it can be assigned after construction.
 */
package es.dorlavex.widget.myvideo;

import android.content.Context;
import android.util.AttributeSet;

import es.dorlavex.impl.VideoFinishListener;
import es.dorlavex.utils.video.TikTokController;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频列表每一项的播放器：自带TikTokController控制器，播放完成时回调videoFinishListener
 */
public class MyItemVideoPlayer extends VideoView {

    public TikTokController mController;
    public VideoFinishListener videoFinishListener;

    public MyItemVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mController = new TikTokController(context);
        setVideoController(mController);
        addOnStateChangeListener(new SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Reports only the completed state; other state changes pass without a call.
                if (playState == STATE_PLAYBACK_COMPLETED && videoFinishListener != null) {
                    videoFinishListener.isFinish(true);
                }
            }
        });
    }
}
