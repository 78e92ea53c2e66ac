package es.dorlavex.widget.videocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import es.dorlavex.adapter.postvideo.VideoFrameAdapter;

/**
 * 视频裁剪的帧列表：显示视频缩略图，拖动左右两个把手选择裁剪区间，
 * 按下时回调onVideoRangeChangeKeyDown，拖动时按区间位置换算成毫秒回调onVideoRangeChanged
 */
public class VideoFrameListView extends FrameLayout {

    private RecyclerView rvFrames;
    private VideoFrameAdapter adapter;
    private PLMediaFile mMediaFile;
    private OnVideoRangeChangedListener onVideoRangeChangedListener;

    private final Paint maskPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final float handleWidth;
    /**
     * 选择区间的左右位置(占宽度的比例)
     */
    private float startRatio = 0f;
    private float endRatio = 1f;
    private int draggingHandle; // 0无 1左 2右

    public VideoFrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        maskPaint.setColor(Color.parseColor("#99000000"));
        handlePaint.setColor(Color.parseColor("#FFC300"));
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public boolean isInit() {
        return adapter != null;
    }

    public void init(Context context, PLMediaFile mediaFile, int frameCount) {
        this.mMediaFile = mediaFile;
        rvFrames = new RecyclerView(context);
        rvFrames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new VideoFrameAdapter();
        rvFrames.setAdapter(adapter);
        addView(rvFrames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(() -> adapter.setFrameWidth(getWidth() / Math.max(1, frameCount)));
    }

    /**
     * 换了视频文件后重新开始：清空帧、区间恢复为整段
     */
    public void refreshView(PLMediaFile mediaFile, int frameCount) {
        removeView(rvFrames);
        startRatio = 0f;
        endRatio = 1f;
        init(getContext(), mediaFile, frameCount);
        invalidate();
    }

    public void addBitmap(Bitmap bitmap) {
        if (adapter != null) {
            adapter.add(bitmap);
        }
    }

    public void setOnVideoRangeChangedListener(OnVideoRangeChangedListener listener) {
        this.onVideoRangeChangedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = startRatio * getWidth();
        float right = endRatio * getWidth();
        canvas.drawRect(0, 0, left, getHeight(), maskPaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(left, 0, left + handleWidth, getHeight(), handlePaint);
        canvas.drawRect(right - handleWidth, 0, right, getHeight(), handlePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        float ratio = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float minGap = handleWidth * 2 / getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 选离手指近的把手
                draggingHandle = Math.abs(ratio - startRatio) <= Math.abs(ratio - endRatio) ? 1 : 2;
                if (onVideoRangeChangedListener != null) {
                    onVideoRangeChangedListener.onVideoRangeChangeKeyDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingHandle == 1) {
                    startRatio = Math.min(ratio, endRatio - minGap);
                } else if (draggingHandle == 2) {
                    endRatio = Math.max(ratio, startRatio + minGap);
                }
                invalidate();
                notifyRange();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    draggingHandle = 0;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyRange() {
        if (onVideoRangeChangedListener == null || mMediaFile == null) return;
        long duration = mMediaFile.getDurationMs();
        onVideoRangeChangedListener.onVideoRangeChanged((long) (duration * startRatio), (long) (duration * endRatio));
    }

    public interface OnVideoRangeChangedListener {
        void onVideoRangeChanged(long startTime, long endTime);

        void onVideoRangeChangeKeyDown();
    }
}
