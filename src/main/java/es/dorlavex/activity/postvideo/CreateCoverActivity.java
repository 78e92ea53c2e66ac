/*
 * Lets the user pick a cover frame for a video and save it as a PNG. The video plays in a
 * VideoView while a strip of thumbnails is decoded once the strip has a width. Choosing a frame in
 * the strip updates mSelectMs and seeks the player there. A 100 ms ticker keeps playback looping
 * over the second after the chosen point. Saving decodes the frame at that time on an IO thread,
 * writes it to the cover path from the intent and returns that path as the activity result.
 */
package es.dorlavex.activity.postvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import es.dorlavex.R;
import es.dorlavex.utils.LoadFrameTask;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.videorecord.CircleProgressDialog;
import es.dorlavex.widget.videorecord.VideoFrameSelectView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 封面选择
 */
@ContentView(R.layout.activity_create_cover)
public class CreateCoverActivity extends BasePostVideoActivity {
    public static final String TAG = "CreateCoverActivity";
    public static final String PARAM_VIDEO_PATH = "PARAM_VIDEO_PATH";
    public static final String PARAM_COVER_PATH = "PARAM_COVER_PATH";
    public static final String RESULT_COVER_SAVE = "RESULT_COVER_SAVE";//保存封面，结果返回

    @ViewInject(R.id.video_view)
    VideoView videoView;
    @ViewInject(R.id.video_frames_selected_view)
    VideoFrameSelectView videoFrameSelectView;

    private String videoPath, coverPath;
    private Context mContext;
    private PLMediaFile mMediaFile;
    private LoadFrameTask mLoadFrameTask;
    /**
     * Number of thumbnails, and also the divisor for their width; the strip and the frame loader
     * are given the same count.
     */
    private final int FRAME_COUNT = 11;
    /**
     * Chosen time in milliseconds; it stays 0 until a frame is picked, so the loop and a save both
     * start from the beginning.
     */
    private long mSelectMs = 0;
    private Disposable playMonitorDisposable;
    /**
     * Set once the player is prepared and cleared on a player error; the loop ticker only seeks
     * while it is true.
     */
    private boolean isPlaying = false;

    @Override
    protected void init() {
        mContext = this;
        isPlaying = false;
        videoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
        coverPath = getIntent().getStringExtra(PARAM_COVER_PATH);

        videoView.setVideoPath(videoPath);
        // Returning false does not mark the error as handled; the listener's only effect is to
        // stop the loop ticker from seeking.
        videoView.setOnErrorListener((mp, what, extra) -> {
            isPlaying = false;
            return false;
        });
        videoView.setOnPreparedListener(mp -> {
            isPlaying = true;
        });
        videoView.start();

        mMediaFile = new PLMediaFile(videoPath);
        // The strip's width is zero before layout, so thumbnail loading waits for the first layout
        // pass, and the listener removes itself so it runs only once.
        videoFrameSelectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoFrameSelectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Thumbnails are square and fill the strip: a 1100 px strip gives 1100 / 11 = 100
                // px per side.
                int thumbnailWidth = videoFrameSelectView.getWidth() / FRAME_COUNT;
                int thumbnailHeight = thumbnailWidth;
                mLoadFrameTask = new LoadFrameTask(((Activity) mContext), mMediaFile, FRAME_COUNT,
                        thumbnailWidth, thumbnailHeight, bitmap -> {
                    // Null bitmaps are skipped, so the strip can end up with fewer than
                    // FRAME_COUNT images.
                    if (bitmap != null) {
                        videoFrameSelectView.addBitmap(bitmap);
                    }
                });
                // Runs on the shared thread pool rather than queueing behind other AsyncTasks on
                // the default serial executor.
                mLoadFrameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        videoFrameSelectView.initView(this, mMediaFile, FRAME_COUNT);
        videoFrameSelectView.setFrameSelectListener(mFrameSelectListener);
        // Starts the loop ticker; its subscription is disposed in onDestroy.
        playMonitorDisposable = playMonitor.subscribe();
    }

    private VideoFrameSelectView.FrameSelectListener mFrameSelectListener = new VideoFrameSelectView.FrameSelectListener() {
        @Override
        public void onFrameSelect(Long ms) {
            // Stores the choice for the loop and for saving, and shows that frame at once.
            mSelectMs = ms;
            videoView.seekTo((int) mSelectMs);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen resumes from the chosen frame rather than from where playback
        // stopped.
        videoView.seekTo((int) mSelectMs);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (displayImgDispose != null) {
            displayImgDispose.dispose();
        }
        if (playMonitorDisposable != null) {
            playMonitorDisposable.dispose();
        }
        videoView.stopPlayback();
    }

    @RxViewAnnotation({R.id.tv_cancel, R.id.tv_save})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                saveCover(mSelectMs);
                break;
        }
    }

    // 循环播放
    private Observable playMonitor = Observable.interval(100, TimeUnit.MILLISECONDS)
            .doOnNext(aLong -> {
                // Example: with mSelectMs at 5000, once playback passes 6000 it jumps back to
                // 5000, so the preview repeats that one second.
                if (isPlaying) {
                    long currentPosition = videoView.getCurrentPosition();
                    if (currentPosition > mSelectMs + 1000) {
                        videoView.seekTo((int) mSelectMs);
                    }
                }
            });

    // 进度
    private ObservableEmitter<Integer> progressEmitter = null;

    private CircleProgressDialog circleProgressDialog = null;

    // ----- 封面保存
    private void saveCover(long mSelectMs) {
        // The parameter shadows the field, so the saved frame is the one at the time passed in;
        // onClick passes the current mSelectMs.
        Observable.just(mSelectMs)
                .observeOn(Schedulers.io())
                .map(aLong -> {
                    // Any exception in this block, including a null frame, reaches the error
                    // callback and shows a toast instead of returning a result.
                    PLVideoFrame frame = mMediaFile.getVideoFrameByTime(mSelectMs, false);
                    Bitmap bitmap = frame.toBitmap();

                    File coverFile = new File(coverPath);
                    // Overwrites any existing file at coverPath with a full-quality PNG; the
                    // bitmap is recycled once it has been written.
                    FileOutputStream out = new FileOutputStream(coverFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    bitmap.recycle();
                    return coverPath;
                })
                .subscribe(cover -> {
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_COVER_SAVE, cover);
                            setResult(RESULT_OK, intent);
                            finish();
                        },
                        throwable -> {
                            ToastUtils.showToastMsg("封面保存失败，请稍后重试！");
                        });
    }


    private Bitmap currentSelectBitmap = null;
    private ObservableEmitter<Long> displayImgEmitter = null;
    private Disposable displayImgDispose = null;


}
