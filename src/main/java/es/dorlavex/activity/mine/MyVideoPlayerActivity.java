/*
 * Plays one video full-screen in a loop and closes on a tap on the root layout. start passes the
 * path in the Intent and launches with a shared-element transition. init creates the VideoView,
 * stores it in the inherited mVideoView, and starts playback.
 */
package es.dorlavex.activity.mine;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import xyz.doikki.videoplayer.player.VideoView;

import es.dorlavex.R;
import es.dorlavex.base.BaseVideoActivity;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.video.TikTokController;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_player)
public class MyVideoPlayerActivity extends BaseVideoActivity {
    private static final String KEY_VIDEO_PATH = "VIDEO";
    @ViewInject(R.id.rl_root)
    RelativeLayout rlRoot;
    private String videoPath;
    private TikTokController mController;

    public static void start(Activity activity, String videoPath, View root) {
        Intent intent = new Intent(activity, MyVideoPlayerActivity.class);
        intent.putExtra(KEY_VIDEO_PATH, videoPath);
        // Pairs the given root view under the transition name "trans", which the target layout
        // must also use for the animation to match.
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity,root,"trans").toBundle());
    }

    @Override
    protected void init() {
        videoPath = getIntent().getStringExtra(KEY_VIDEO_PATH);
        // Shows a toast and returns without finishing, so the screen stays open with no player.
        if (videoPath == null) {
            ToastUtils.showToastMsg("链接出错啦~");
            return;
        }
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setLooping(true);
        mVideoView.setUrl(videoPath);
        // Index 0 puts the player behind rlRoot's other children, so they draw over the video.
        rlRoot.addView(mVideoView, 0);
        mVideoView.start();
        rlRoot.setOnClickListener(v -> finish());

    }
}
