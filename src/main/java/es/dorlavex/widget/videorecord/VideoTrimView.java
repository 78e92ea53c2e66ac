/*
 * Wraps a video frame list with close and done buttons and a label showing the selected trim range
 * as mm:ss. setData sets up or refreshes the frame list. After the next layout it starts a
 * background task that decodes FRAME_COUNT square thumbnails and adds them to the list. Range
 * changes from the list are pushed into the Observable handed out by updateTrimSetting.
 * subscribePlayMonitor formats the [start, end] pairs from an observable it is given into the
 * label on the main thread.
 */
package es.dorlavex.widget.videorecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import es.dorlavex.R;
import es.dorlavex.utils.LoadFrameTask;
import es.dorlavex.widget.videocrop.VideoFrameListView;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * @describle 选择视频截取的view
 */

public class VideoTrimView extends FrameLayout implements VideoFrameListView.OnVideoRangeChangedListener {

    public final static String TAG = "VideoTrimView";
    /**
     * The number of thumbnails requested from the loading task, also used to split the list width
     * into thumbnail widths.
     */
    private static final int FRAME_COUNT = 10;
    private VideoFrameListView videoFrameListView;
    private LoadFrameTask mLoadFrameTask;
    private Context mContext;
    private TextView tvTime;
    private ImageView ivClose;
    private ImageView ivDone;
    private final String strTimeFormat = "%s/%s";
    private PLMediaFile mMediaFile;
    /**
     * Set only when the Observable from updateTrimSetting is subscribed; range changes that arrive
     * before then are dropped.
     */
    private Emitter<Long[]> trimSettingEmitter;
    private VideoTrimeClickListener listener;


    public VideoTrimView(Context context) {
        this(context, null);
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_video_trim_view, this);
        // Before the view is attached the root view is this view itself, so this makes its own
        // background transparent.
        getRootView().setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    private void initView() {
        videoFrameListView = (VideoFrameListView) findViewById(R.id.video_frames_view);
        videoFrameListView.setOnVideoRangeChangedListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivClose = (ImageView) findViewById(R.id.iv_closes);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        // Both buttons call the listener given to setData, so setData must have run before either
        // button is clicked.
        ivClose.setOnClickListener(view -> listener.cancel());
        ivDone.setOnClickListener(view -> listener.save());
    }

    /**
     * 初始化数据
     *
     * @param activity
     * @param mediaFile
     * @param clickListener
     */
    public void setData(Activity activity, PLMediaFile mediaFile, VideoTrimeClickListener clickListener) {
        listener = clickListener;
        // A task from an earlier call is cancelled first, so thumbnails from a previous file are
        // not added to the list for the new one.
        if (mLoadFrameTask != null) {
            mLoadFrameTask.cancel(true);
            mLoadFrameTask = null;
        }
        this.mMediaFile = mediaFile;
        //判断是否已经加载过
        if (!videoFrameListView.isInit()) {
            videoFrameListView.init(getContext(), mMediaFile, FRAME_COUNT);
        } else {
            refreshView(mediaFile);
        }
        videoFrameListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so each setData starts exactly one loading task, once the
                // list has a real width.
                videoFrameListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Thumbnails are square and one tenth of the list width, e.g. 1000 px gives 100 ×
                // 100.
                int thumbnailWidth = videoFrameListView.getWidth() / FRAME_COUNT;
                // Bitmaps come back one at a time; null results are skipped, so the list may end
                // up with fewer than FRAME_COUNT thumbnails.
                mLoadFrameTask = new LoadFrameTask(activity, mMediaFile, FRAME_COUNT, thumbnailWidth, thumbnailWidth, bitmap -> {
                    if (bitmap != null) videoFrameListView.addBitmap(bitmap);
                });
                // The thread pool executor lets this task run alongside other AsyncTasks rather
                // than queue behind them on the serial default.
                mLoadFrameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * 更新view
     *
     * @param mediaFile
     */
    private void refreshView(PLMediaFile mediaFile) {
        mMediaFile = mediaFile;
        videoFrameListView.refreshView(mediaFile, FRAME_COUNT);
    }

    @Override
    public void onVideoRangeChanged(long startTime, long endTime) {
        // Each change is sent as a two-element array of start and end in milliseconds.
        if (trimSettingEmitter != null) {
            trimSettingEmitter.onNext(new Long[]{startTime, endTime});
        }
    }

    @Override
    public void onVideoRangeChangeKeyDown() {

    }

    public void onDestory() {
        // Only a task that is currently running is cancelled.
        if (mLoadFrameTask != null && mLoadFrameTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFrameTask.cancel(true);
            mLoadFrameTask = null;
        }
    }

    public Observable<Long[]> updateTrimSetting() {
       // Each new subscription replaces the stored emitter, so range changes go only to the latest
       // subscriber.
       return Observable.create(emitter -> {
            trimSettingEmitter = emitter;
        });
    }

    /**
     * 监听截取视频的起始位置
     *
     * @param observable
     * @return
     */
    public Disposable subscribePlayMonitor(Observable<Long[]> observable) {
        // Each item is read as [start, end] in milliseconds, and the label is updated on the main
        // thread; the returned Disposable lets the caller stop the updates.
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(longs -> {
                    long startTime = (long) longs[0];
                    long endTime = (long) longs[1];
                    // Minutes and seconds are zero-padded and minutes do not wrap: 75000 ms gives
                    // 01:15, and 3700000 ms gives 61:40.
                    String strTime1 = String.format("%02d", (startTime / 1000 / 60)) + ":" + String.format("%02d", (startTime / 1000) % 60);//00:01
                    String strTime2 = String.format("%02d", (endTime / 1000 / 60)) + ":" + String.format("%02d", (endTime / 1000) % 60);
                    tvTime.setText(String.format(strTimeFormat, strTime1, strTime2));
                });
    }

    public interface VideoTrimeClickListener {
        /**
         * 取消操作
         */
        void cancel();

        /**
         * 确定
         */
        void save();
    }
}
