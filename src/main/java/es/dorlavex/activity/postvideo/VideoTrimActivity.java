/*
 * Lets the user pick a time range of a local video, trims that range into a new cache file with
 * PLShortVideoTrimmer, and returns the updated media. init builds the trimmer and feeds the trim
 * view's range stream into beginMs and endMs. save trims the current range. On success the media's
 * paths and duration are rewritten and sent back as "extra_result_media" with RESULT_OK. onDestroy
 * releases the view, both subscriptions and the trimmer.
 */
package es.dorlavex.activity.postvideo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.widget.videorecord.VideoTrimView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频剪辑：选取片段后裁剪，以 "extra_result_media" 返回剪辑后的视频(请求码 1010)
 */
@ContentView(R.layout.activity_video_trim)
public class VideoTrimActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1010;
    @ViewInject(R.id.video_trim_view)
    VideoTrimView videoTrimView;

    private LocalMedia media;
    private PLShortVideoTrimmer trimmer;
    /**
     * The current selection is in milliseconds. endMs starts at the full duration, so saving
     * before the view emits any range trims the whole video.
     */
    private long beginMs = 0;
    private long endMs = 0;
    private Disposable trimDisposable;
    private Disposable monitorDisposable;

    public static void startForResult(Activity activity, LocalMedia media) {
        Intent intent = new Intent(activity, VideoTrimActivity.class);
        intent.putExtra("extra_media", media);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void init() {
        media = getIntent().getParcelableExtra("extra_media");
        // Prefers the real path and falls back to getPath when the real path is empty.
        String videoPath = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
        // The timestamp in the file name gives each trim its own output file in the app cache dir.
        String outputPath = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4").getPath();
        trimmer = new PLShortVideoTrimmer(this, videoPath, outputPath);
        endMs = media.getDuration();

        videoTrimView.setData(this, new PLMediaFile(videoPath), trimeClickListener);
        // share() lets the field subscriber and the play monitor use one upstream subscription
        // instead of each starting its own.
        Observable<Long[]> range = videoTrimView.updateTrimSetting().share();
        trimDisposable = range.subscribe(longs -> {
            beginMs = longs[0];
            endMs = longs[1];
        });
        monitorDisposable = videoTrimView.subscribePlayMonitor(range);
    }

    private final VideoTrimView.VideoTrimeClickListener trimeClickListener = new VideoTrimView.VideoTrimeClickListener() {
        @Override
        public void cancel() {
            finish();
        }

        @Override
        public void save() {
            // Ignores a negative start or an empty or reversed range, such as begin 3000 and end
            // 3000.
            if (beginMs < 0 || endMs <= beginMs) {
                return;
            }
            trimmer.trim(beginMs, endMs, saveListener);
        }
    };

    private final PLVideoSaveListener saveListener = new PLVideoSaveListener() {
        @Override
        public void onSaveVideoSuccess(String path) {
            // Builds the result and finishes on the UI thread, because setResult and finish act on
            // the activity.
            runOnUiThread(() -> {
                media.setPath(path);
                media.setRealPath(path);
                media.setAndroidQToPath(path);
                // The duration becomes the trimmed length. For example, a range of 2000 to 7000
                // gives 5000 ms.
                media.setDuration(endMs - beginMs);
                setResult(RESULT_OK, new Intent().putExtra("extra_result_media", media));
                finish();
            });
        }

        @Override
        public void onSaveVideoFailed(int i) {
            runOnUiThread(() -> ToastUtils.showToastMsg(getString(R.string.screens_trim_failed)));
        }

        @Override
        public void onSaveVideoCanceled() {
        }

        @Override
        public void onProgressUpdate(float v) {
        }
    };

    @Override
    protected void onDestroy() {
        videoTrimView.onDestory();
        trimDisposable.dispose();
        monitorDisposable.dispose();
        trimmer.destroy();
        super.onDestroy();
    }
}
