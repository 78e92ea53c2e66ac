/*
 * Two mode labels sit side by side and are switched by a horizontal swipe or a tap. The quick
 * label is mode 0 and the section label is mode 1. One touch listener serves both labels. A move
 * of more than 50 px to the right selects mode 0 and to the left selects mode 1, while a release
 * with less movement selects the touched label. switchCameraModeButton recolors the labels and
 * slides both by the distance between their centers over 200 ms. It then stores the mode and, if a
 * listener is set, vibrates briefly and reports the new mode. Switches are ignored while a slide
 * is running or when the mode would not change.
 */
package es.dorlavex.widget.videorecord;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.dorlavex.R;

/**
 * 录制模式滚动选择控件
 */
public class RecordModeScrollChoiceView extends FrameLayout {
    public static final String TAG = "RecordModeScrollChoiceView";
    private Context mContext;


    private TextView tvQuickRecord, tvSectionRecord;
    private ValueAnimator valueAnimator;
    private int mRecordMode = 0;
    /**
     * Float.MIN_VALUE marks the offset as not yet measured; it is computed on the first switch,
     * when the labels have been laid out.
     */
    private float mOffset = Float.MIN_VALUE;
    /**
     * Compared with MotionEvent.getX values, so it is in pixels and not dp.
     */
    private static final int FLING_MIN_DISTANCE_SWITCH_MODE = 50;
    private float mCurPosX, mPosX;
    private RecordModeChangeListener listener;
    private Vibrator vibrator;

    public RecordModeScrollChoiceView(Context context) {
        this(context, null);
    }

    public RecordModeScrollChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordModeScrollChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.record_mode_scroll_choice_view, this);
        initView();
    }

    private void initView() {
        tvSectionRecord = findViewById(R.id.tv_section_record);
        tvQuickRecord = findViewById(R.id.tv_quick_record);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        tvSectionRecord.setOnTouchListener(mTouchListener);
        tvQuickRecord.setOnTouchListener(mTouchListener);
    }

    private final OnTouchListener mTouchListener = (view, motionEvent) -> {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mPosX = motionEvent.getX();
                // Resetting to 0 lets ACTION_UP treat "no move seen" as a tap.
                mCurPosX = 0;
                // Consuming the down event is what makes the MOVE and UP events of this gesture
                // reach the listener.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurPosX = motionEvent.getX();
                // Example: down at x=100 and move to x=170 gives a difference of 70, which is over
                // 50, so it is a right swipe and selects mode 0 if mode 1 is active.
                if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE_SWITCH_MODE)) {
                    if (mRecordMode == 1) {
                        switchCameraModeButton(0);
                    }
                    return false;
                } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE_SWITCH_MODE)) {
                    if (mRecordMode == 0) {
                        switchCameraModeButton(1);
                    }
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A release counts as a tap when the finger moved less than 50 px or no move was
                // seen.
                if (Math.abs(mCurPosX - mPosX) < FLING_MIN_DISTANCE_SWITCH_MODE || mCurPosX == 0) {
                    switch (view.getId()) {
                        case R.id.tv_quick_record:
                            switchCameraModeButton(0);
                            break;
                        case R.id.tv_section_record:
                            switchCameraModeButton(1);
                            break;
                    }
                    return false;
                }
        }

        return false;
    };

    private void switchCameraModeButton(int mode) {
        // While the slide runs, the labels are between positions, so a new switch would capture
        // wrong start positions in Xs.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        if (mRecordMode == mode) {
            return;
        }
        tvQuickRecord.setTextColor(mode == 0? getResources().getColor(R.color.white): getResources().getColor(R.color.alpha_white_66));
        tvSectionRecord.setTextColor(mode == 1? getResources().getColor(R.color.white): getResources().getColor(R.color.alpha_white_66));
        // Each frame adds the animated value to these fixed start positions, so offsets never pile
        // up across frames.
        final float[] Xs = getModeButtonWidth();
        if (mOffset == Float.MIN_VALUE) {
            // This is the distance between the two labels' centers. Example: section at x=200 with
            // width 100 (center 250) and quick at x=60 with width 80 (center 100) give an offset
            // of 150.
            mOffset = tvSectionRecord.getX() + (float) tvSectionRecord.getMeasuredWidth() / 2 - tvQuickRecord.getX() - (float) tvQuickRecord.getMeasuredWidth() / 2;
        }
        float startNum = 0;
        // Going from 0 to 1 slides both labels left by the offset, moving the section label's
        // center to where the quick label's center was; going from 1 to 0 slides them back right.
        if (mRecordMode == 0 && mode == 1) {
            startNum = -mOffset;
        } else if (mRecordMode == 1 && mode == 0) {
            startNum = mOffset;
        }

        valueAnimator = ValueAnimator.ofFloat(0, startNum);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                tvQuickRecord.setX(Xs[0] + value);
                tvSectionRecord.setX(Xs[1] + value);
            }
        });
        valueAnimator.start();
        // The mode is stored at once, before the slide ends; the isRunning check blocks further
        // switches until it finishes.
        mRecordMode = mode;
        if (listener != null) {
            // Vibrates for 5 ms as a tick when the mode changes; there is no vibration if no
            // listener is set.
            vibrator.vibrate(5);
            listener.onRecordModeChagne(mRecordMode);
        }
    }

    /**
     * Returns the labels' current X positions, not their widths: index 0 is quick and index 1 is
     * section.
     */
    private float[] getModeButtonWidth() {
        float[] res = new float[2];
        res[0] = tvQuickRecord.getX();
        res[1] = tvSectionRecord.getX();
        return res;
    }


    public void setListener(RecordModeChangeListener listener) {
        this.listener = listener;
    }

    public interface RecordModeChangeListener {
        void onRecordModeChagne(int mode);
    }
}
