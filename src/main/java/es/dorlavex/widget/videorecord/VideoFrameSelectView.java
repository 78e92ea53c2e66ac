/*
 * Shows a strip of video thumbnails with a movable selection box, and shows the video frame at the
 * position the user touches. Touches on the list push x positions into a single RxJava chain. On
 * the main thread the chain places and sizes the box, and on a computation thread it turns x into
 * a time and reports it. Once the finger is up and the stream is throttled, it decodes the frame
 * on an io thread and shows it back on the main thread. initView has to be called before touches
 * or the first layout pass, because it subscribes to the chain and so creates the emitter that the
 * touch listener and layout callback use.
 */
package es.dorlavex.widget.videorecord;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import es.dorlavex.R;
import es.dorlavex.adapter.postvideo.VideoFrameAdapter;
import es.dorlavex.utils.ImageUtils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @describle 视频截取帧选择view
 */

public class VideoFrameSelectView extends RelativeLayout {
    public final static String TAG = "VideoFrameSelectView";
    /**
     * The number of thumbnail widths the selection box spans: the box is one tenth of the total
     * strip width.
     */
    private final int FRAME_COUNT = 10;
    private final int gifTime = 2;                                        // gif 默认时长

    private Context mContext;
    private PLMediaFile plMediaFile;
    /**
     * The unscaled box size, set once on the first layout; the chain scales these while a finger
     * is down.
     */
    private int selectViewWidth = 0;
    private int selecViewHeight = 0;
    private RecyclerView rvFrameList;
    private FrameLayout flSelectFrame;
    private ImageView selectImageView;
    private long mVideoDuration;                                                // 视频总时长
    private long mStartTime;                                                    // 开始时间
    /**
     * The total strip width in pixels, used both to clamp the box and to map an x position onto
     * the video's duration.
     */
    private int mAllThumbnailWidth;                                             // 缩略图总宽度
    private boolean isInitFinish = false;
    private float mCurrentScroll;
    //frameadapter
    private VideoFrameAdapter adapter;
    //选择帧监听
    private FrameSelectListener frameSelectListener;
    /**
     * Set only when frameSelectObsevable is subscribed in initView; until then nothing can be
     * pushed.
     */
    private ObservableEmitter<Long> selectFrameEmitter = null;
    private Disposable frameSelectDisposable;
    private boolean isDownTouch = false;

    public VideoFrameSelectView(Context context) {
        this(context, null);
    }

    public VideoFrameSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_frame_selected_view, this, true);
    }

    /**
     * imageCount sets the adapter's per-thumbnail width, and the selection box always uses
     * FRAME_COUNT, so the two agree only when imageCount is 10. This view must already have layout
     * params from its parent, because setLayoutParams edits them.
     */
    public void initView(Context context, PLMediaFile mediaFile, int imageCount) {
        plMediaFile = mediaFile;
        rvFrameList = (RecyclerView) findViewById(R.id.rv_list);
        flSelectFrame = (FrameLayout) findViewById(R.id.fl_select_frame);
        selectImageView = (ImageView) findViewById(R.id.iv_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFrameList.setLayoutManager(layoutManager);
        adapter = new VideoFrameAdapter();
        rvFrameList.setAdapter(adapter);
        mVideoDuration = mediaFile.getDurationMs();
        mStartTime = 0L;
        // Must run before the frame width is set, since it computes mAllThumbnailWidth.
        setLayoutParams();
        adapter.setFrameWidth(mAllThumbnailWidth / imageCount);
        //监听触摸事件
        rvFrameList.setOnTouchListener(mOnTouchListener);
        // Subscribing runs the create block, which stores the emitter; the chain ends in doOnNext,
        // so this subscribe only drives the side effects.
        frameSelectDisposable = frameSelectObsevable.subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The frame stream ends with the view, so it no longer holds the view and its bitmaps.
        if (frameSelectDisposable != null) frameSelectDisposable.dispose();
    }

    /**
     * Returning true for every event keeps the RecyclerView from handling the touch itself, so the
     * list does not scroll and each touch only moves the selection.
     */
    private final OnTouchListener mOnTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Setting the flag before emitting makes the chain enlarge the box and hold back
                // frame decoding while the finger is down.
                isDownTouch = true;
                selectFrameEmitter.onNext(Long.valueOf((long) (event.getX())));
        }
        // The release position is emitted with the flag cleared, so it is the value that gets
        // through the filter and triggers a decode at normal box size.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isDownTouch = false;
            selectFrameEmitter.onNext(Long.valueOf((long) (event.getX())));
        }
        return true;
    };

    /**
     * 选中帧变化监听
     *
     * @param frameSelectListener
     */
    public void setFrameSelectListener(FrameSelectListener frameSelectListener) {
        this.frameSelectListener = frameSelectListener;
    }

    public void addBitmap(Bitmap bitmap) {
        adapter.add(bitmap);
    }

    /**
     * 设置宽度和高度
     */
    private void setLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Resources resources = getResources();
        // Strip width is the screen width minus a margin on both sides, e.g. 1080 - 2 × 30 = 1020
        // px.
        layoutParams.width = resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelOffset(R.dimen.video_frame_list_margin) * 2;
        setLayoutParams(layoutParams);
        mAllThumbnailWidth = layoutParams.width;
        // 首次布局完成后初始化选中框大小，并选中第一帧
        rvFrameList.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isInitFinish) {
                FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) flSelectFrame.getLayoutParams();
                selectViewWidth = mAllThumbnailWidth / FRAME_COUNT;
                selecViewHeight = rvFrameList.getMeasuredHeight();
                selectParams.width = selectViewWidth;
                selectParams.height = selecViewHeight;
                flSelectFrame.setLayoutParams(selectParams);
                isInitFinish = true;
                // Emitting 0 selects the start of the video, which shows the first frame without
                // any touch.
                selectFrameEmitter.onNext(0L);
            }
        });
    }

    /**
     * 帧选中监听
     */
    public interface FrameSelectListener {
        void onFrameSelect(Long position);
    }

    /**
     * 监听帧选中位置的变化，用于更新所选的帧
     */
    private Observable frameSelectObsevable = Observable
            .<Long>create(emitter -> {
                // Only the most recent subscription's emitter is kept, and the touch listener and
                // layout callback push through it.
                selectFrameEmitter = emitter;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(firstVisibleItemPosition -> {
                MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) flSelectFrame.getLayoutParams();
                //选中时，放大 1.2f
                float rate = isDownTouch ? 1.2f : 1f;
                layoutParams.width = Math.round(selectViewWidth * rate);
                layoutParams.height = Math.round(selecViewHeight * rate);
                int side;
                // The box is centred on x unless that would cross an edge. With a 1000 px strip
                // and a 100 px box: x = 30 gives margin 0, x = 500 gives 450, and x = 920 gives
                // 900, because 920 + 100 exceeds 1000.
                if (firstVisibleItemPosition - layoutParams.width / 2 < 0) {
                    side = 0;
                } else if (firstVisibleItemPosition + layoutParams.width > mAllThumbnailWidth) {
                    side = mAllThumbnailWidth - layoutParams.width;
                } else {
                    side = Math.round(firstVisibleItemPosition - layoutParams.width / 2);
                }
                layoutParams.setMargins(side, 0, 0, 0);
                flSelectFrame.setLayoutParams(layoutParams);
            })
            .observeOn(Schedulers.computation())
            .map(firstVisibleItemPosition -> {
                // x maps in proportion onto the duration in milliseconds, e.g. 20000 ms × 500 /
                // 1000 = 10000 ms.
                Long selectPosition = mVideoDuration * firstVisibleItemPosition / mAllThumbnailWidth;
                //如果最后剩余的帧不够1秒的，就取最后一段1秒的帧
                if (selectPosition + 1000 > mVideoDuration) {
                    selectPosition = mVideoDuration - 1000;
                }
                // The listener is called on a computation thread for every emission, including
                // during a drag, before the filter below.
                if (frameSelectListener != null) frameSelectListener.onFrameSelect(selectPosition);
                // The time then passes on only when no finger is down. throttleLast sends at most
                // the latest value in each 500 ms window to the frame decode on an io thread.
                return selectPosition;
            })
            .filter(aLong -> !isDownTouch)
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .flatMapMaybe(seconds -> Maybe.fromCallable(() -> {
                //获取当前时间的视频帧; a time with no frame gives nothing, and the selection goes on
                PLVideoFrame frame = plMediaFile.getVideoFrameByTime(seconds, false);
                return frame == null ? null : frame.toBitmap();
            }))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(bitmap -> {
                // The frame is shown with rounded corners on the main thread, after the earlier
                // observeOn.
                if (bitmap != null) {
                    ImageUtils.displayRadiusImage(selectImageView, bitmap, 2);
                }
            }).doOnError(throwable -> {
                // An error is printed and then still ends the stream, after which touches no
                // longer update the box or frame.
                throwable.printStackTrace();
            });
}
