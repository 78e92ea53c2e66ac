/*
 * Lets the user pick one of three recording lengths by tapping a label or by dragging sideways
 * across the labels. Each of the three labels shares one touch listener, which turns gestures into
 * calls to switchTimeMode. That method recolours the labels, slides all three together with a
 * short animation so the chosen one moves into place, stores the new mode and, when a listener is
 * set, vibrates briefly and reports the mode. The animator and timeType are shared between the
 * touch handler and switchTimeMode: while an animation runs further switches are ignored, and a
 * drag steps only one mode at a time.
 */
package es.dorlavex.widget.videorecord;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.dorlavex.R;

/**
 * @describle 时间类型选择 时间轴滑动选择
 */

public class TimeTypeScrollChoiceView extends FrameLayout {

    /**
     * The modes are consecutive integers, so switchTimeMode uses their difference as the number of
     * label positions to slide, and the touch handler steps through them in order.
     */
    public static final int RECORD_TIME_15 = 0;
    public static final int RECORD_TIME_30 = 1;
    public static final int RECORD_TIME_60 = 2;
    /**
     * Minimum horizontal travel in pixels for a drag to change mode; the same value separates a
     * tap from a drag on release.
     */
    private static final int FLING_MIN_DISTANCE_SWITCH_MODE = 50;
    public static final String TAG = "TimeTypeScrollChoiceView";
    //拍摄时长选择，默认是15s
    private int timeType = RECORD_TIME_15;
    /**
     * Sentinel meaning the spacing between label centres has not been measured yet; switchTimeMode
     * measures it on the first switch, after layout.
     */
    private float mOffset = Float.MIN_VALUE;
    private TextView tv15Second;
    private TextView tv30Second;
    private TextView tv60Second;
    private Context mContext;

    private TimeTypeChangeListener listener;
    private Vibrator vibrator;

    public TimeTypeScrollChoiceView(Context context) {
        this(context, null);
    }

    public TimeTypeScrollChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTypeScrollChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.time_type_scroll_choice_view, this);
        initView();
    }

    /**
     * The labels come from the layout inflated in the constructor, so this must run after
     * inflation; all three get the same listener and are told apart by view id.
     */
    private void initView() {
        tv15Second = (TextView) findViewById(R.id.tv_15_second);
        tv30Second = (TextView) findViewById(R.id.tv_30_second);
        tv60Second = (TextView) findViewById(R.id.tv_60_second);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        tv15Second.setOnTouchListener(mTouchListener);
        tv30Second.setOnTouchListener(mTouchListener);
        tv60Second.setOnTouchListener(mTouchListener);
    }

    public void setListener(TimeTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early while a slide is still running, so positions captured from a moving label
     * can't throw off the spacing, and for the current mode, so no animation, vibration or
     * callback fires.
     */
    private void switchTimeMode(int mode) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }

        if (timeType == mode) {
            return;
        }

        tv15Second.setTextColor(mode == RECORD_TIME_15 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.alpha_white_66));
        tv30Second.setTextColor(mode == RECORD_TIME_30 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.alpha_white_66));
        tv60Second.setTextColor(mode == RECORD_TIME_60 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.alpha_white_66));
        // Start positions are captured before animating, and each frame sets startX plus the
        // animated offset, so labels end exactly one spacing step per mode away from where they
        // began.
        final float[] startX = getModeButtonWidth();
        if (mOffset == Float.MIN_VALUE) {
            // Centre-to-centre distance from the 15 to the 30 label, assumed equal for 30 to 60.
            // For example, centres at 100 and 220 give 120.
            mOffset = tv30Second.getX() + tv30Second.getMeasuredWidth() / 2.0F - tv15Second.getX() - tv15Second.getMeasuredWidth() / 2.0F;
        }
        float offsetX = 0f;
        // Moving to a larger mode slides the labels left, with a negative offset; moving to a
        // smaller one slides them right.
        if (mode > timeType) {
            offsetX = -mOffset;
        } else if (mode < timeType) {
            offsetX = mOffset;
        }

        // A jump over two modes doubles the slide. From 15 to 60 with a spacing of 120 the labels
        // move by -240 over the 100 ms animation.
        offsetX *= Math.abs(mode - timeType);
        valueAnimator = ValueAnimator.ofFloat(0, offsetX);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curVal = (float) animation.getAnimatedValue();
                tv15Second.setX(startX[0] + curVal);
                tv30Second.setX(startX[1] + curVal);
                tv60Second.setX(startX[2] + curVal);
            }
        });
        valueAnimator.start();

        // The mode is updated at once, not when the animation ends, so the touch handler's next
        // step already uses the new mode.
        timeType = mode;

        // The vibration only happens when a listener is set.
        if (listener != null) {
            vibrator.vibrate(5L);
            listener.onTimeTypeChange(timeType);
        }
    }

    private float[] getModeButtonWidth() {
        return new float[]{tv15Second.getX(), tv30Second.getX(), tv60Second.getX()};
    }

    /**
     * Gesture state shared across events of one touch: mPosX is the reference x, moved forward
     * after each step; mCurPosX is the latest x, with 0 meaning no move yet; mDragSwitched records
     * that this gesture already changed mode.
     */
    private float mCurPosX;
    private float mPosX;
    private boolean mDragSwitched;

    private ValueAnimator valueAnimator;
    /**
     * Coordinates come from event.getX(), so they are relative to the label that received the down
     * event.
     */
    private final View.OnTouchListener mTouchListener = (v, event) -> {
        switch (event.getAction()) {
            // Returning true claims the gesture so the label receives the following move and up
            // events; the fields are reset for the new touch.
            case MotionEvent.ACTION_DOWN: {
                mPosX = event.getX();
                mCurPosX = 0;
                mDragSwitched = false;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                mCurPosX = event.getX();
                // A drag to the right by more than the threshold steps one mode shorter, 60 to 30
                // or 30 to 15; at 15 nothing changes.
                if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE_SWITCH_MODE)) {
                    if (timeType == RECORD_TIME_60) {
                        switchTimeMode(RECORD_TIME_30);
                        // Resetting the reference point means another full threshold of travel is
                        // needed for the next step, so one long drag can go 60 to 30 to 15.
                        mPosX = event.getX();
                        mDragSwitched = true;
                    } else if (timeType == RECORD_TIME_30) {
                        switchTimeMode(RECORD_TIME_15);
                        mPosX = event.getX();
                        mDragSwitched = true;
                    }
                    return false;
                } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE_SWITCH_MODE)) {
                    if (timeType == RECORD_TIME_15) {
                        switchTimeMode(RECORD_TIME_30);
                        mPosX = event.getX();
                        mDragSwitched = true;
                    } else if (timeType == RECORD_TIME_30) {
                        switchTimeMode(RECORD_TIME_60);
                        mPosX = event.getX();
                        mDragSwitched = true;
                    }
                    return false;
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // Counts as a tap when no step happened and the finger either never moved
                // (mCurPosX still 0) or moved less than the threshold; the tapped label's id picks
                // the mode.
                if (!mDragSwitched && (Math.abs(mCurPosX - mPosX) < FLING_MIN_DISTANCE_SWITCH_MODE || mCurPosX == 0)) {
                    switch (v.getId()) {
                        case R.id.tv_15_second:
                            switchTimeMode(RECORD_TIME_15);
                            break;
                        case R.id.tv_30_second:
                            switchTimeMode(RECORD_TIME_30);
                            break;
                        case R.id.tv_60_second:
                            switchTimeMode(RECORD_TIME_60);
                            break;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    };

    public interface TimeTypeChangeListener {
        void onTimeTypeChange(int timeType);
    }
}
