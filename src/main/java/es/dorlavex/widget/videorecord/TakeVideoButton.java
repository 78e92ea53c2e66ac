/*
 * Draws a circular video-record button and turns touches into record start, pause, resume and stop
 * callbacks. Four float properties (corner, rectWidth, circleRadius, circleStrokeWidth) are driven
 * by ObjectAnimator through their setters, and onDraw reads them each frame to draw a hollow ring,
 * a progress arc from twelve o'clock, red pause marks and a rounded square in the middle.
 * recordTouchEvent reads the shared RecordSettings.mRecordStatus to choose a branch but never
 * writes it, so the status must be moved on elsewhere, for example by the listener. setProgress
 * turns elapsed time into the arc angle, and each pause stores that angle in sectionList so
 * deleteLastSection can roll the arc back. The listener is called without a null check, so it must
 * be set before touches arrive or progress reaches a full circle.
 */
package es.dorlavex.widget.videorecord;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.video.RecordSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 录制视频 自定义组件
 */
public class TakeVideoButton extends View {
    private static final String TAG = "TakeVideoButton";
    /**
     * Only 0 and 1 are acted on by recordTouchEvent; with any other value every touch is consumed
     * and ignored.
     */
    private int mode = 0;//0:点击 1:长按
    private OnRecordStateChangedListener mOnRecordStateChangedListener;
    /**
     * Becomes true when the 200 ms timer started on a mode-1 ACTION_DOWN fires, and is read on the
     * following ACTION_UP to tell a hold from a quick tap.
     */
    private boolean isLongClick = false;
    private Context mContext;
    private Paint mRectPaint;
    private Paint mCirclePaint;
    private Paint mArcPaint;
    private RectF mRectF = new RectF();
    /**
     * These sizes are set only in onDraw from the measured width, so the animators read the values
     * of the last drawn frame and see zero before the first draw.
     */
    private float mMaxRectWidth;//正方形录制按钮最大宽度
    private float mMinRectWidth;//正方形录制按钮最小宽度
    private float mMinCircleRadius;//最小圆圈半径 录制视频的触发范围圆圈
    private float mMaxCircleRadius;//最大圆圈半径
    private float mMinCorner;//最小圆角 录制圆按钮
    private float mMaxCorner;//最大圆角 录制圆按钮
    private float mMinCircleStrokeWidth;//最小圆环宽度
    private float mMaxCircleStrokeWidth;//最大圆环宽度
    private AnimatorSet mBeginAnimatorSet = new AnimatorSet();//开始录制的动画集合
    private AnimatorSet mPauseAnimatorSet = new AnimatorSet();//暂停录制的动画集合
    private AnimatorSet mResumeAnimatorSet = new AnimatorSet();//重新开始录制的动画集合
    private AnimatorSet mEndAnimatorSet = new AnimatorSet();//立即停止录制的动画
    /**
     * DST_OUT keeps destination pixels scaled by one minus the source alpha, so drawing an opaque
     * disk with it erases the white already drawn underneath.
     */
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);//用于挖空圆圈内部
    /**
     * Degrees swept clockwise from the top, from 0 to 360, where 360 is a full
     * DEFAULT_MAX_RECORD_DURATION.
     */
    private int progressAngle = 0;//录制圆环的角度
    private float mInitX;//规定点位置X
    private float mInitY;//规定点位置Y
    /**
     * Holds progressAngle as it was at each pause, oldest first; the last entry is the point
     * deleteLastSection rolls back to.
     */
    private List<Integer> sectionList = new ArrayList<>();//录制过程中圆环上表识 点的集合
    private Disposable longClickDisable = null;//定时任务

    public TakeVideoButton(Context context) {
        this(context, null);
    }

    public TakeVideoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeVideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // The view draws into its own layer, so the DST_OUT pass in onDraw erases only this view's
        // earlier pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.parseColor("#FFFEBC21"));
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.parseColor("#ffffff"));
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(Color.parseColor("#FFFEBC21"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        // onDraw overwrites this width with circleStrokeWidth on every frame.
        mArcPaint.setStrokeWidth(SysUtils.dp2px(10));

        mMinCircleStrokeWidth = SysUtils.dp2px(3);
        mMaxCircleStrokeWidth = SysUtils.dp2px(5);
        // circleStrokeWidth is declared further down; the ring starts at the thin width until an
        // animator changes it.
        circleStrokeWidth = mMinCircleStrokeWidth;
        mCirclePaint.setStrokeWidth(circleStrokeWidth);//设置画笔宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int centerX = w / 2;
        int centerY = h / 2;
        //正方形录制按钮最大宽度 有一定比例关系
        mMaxRectWidth = w / 5 * 3;
        mMinRectWidth = mMaxRectWidth * 0.4f;
        //最小的圆 录制触发范围
        mMinCircleRadius = mMaxRectWidth / 2 + mMinCircleStrokeWidth + SysUtils.dp2px(5);
        mMaxCircleRadius = centerX;
        //圆角变化范围 正方形变成圆形
        mMinCorner = SysUtils.dp2px(5);
        mMaxCorner = mMaxRectWidth / 2;

        // Zero marks a property no animator has set yet, so the first frame shows the full-size
        // square with corners of half its width, which draws it as a circle inside the smallest
        // ring.
        if (rectWidth == 0)
            rectWidth = mMaxRectWidth;//正方形宽度
        if (circleRadius == 0)
            circleRadius = mMinCircleRadius;//圆圈半径
        if (corner == 0)
            corner = rectWidth / 2;
        //空心圆圈
        mCirclePaint.setXfermode(null);
        mCirclePaint.setColor(Color.parseColor("#ffffff"));

        // The ring is made by drawing a white disk and then erasing a smaller disk inside it,
        // leaving a band circleStrokeWidth wide.
        canvas.drawCircle(centerX, centerY, circleRadius, mCirclePaint);
        mCirclePaint.setXfermode(mXfermode);
        mCirclePaint.setColor(Color.parseColor("#000000"));
        // With alpha 255 the inner disk is erased completely; with 125 only about half is erased,
        // so a translucent white fill remains whenever the status is not NONE.
        if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.NONE)
            mCirclePaint.setAlpha(255);
        else
            mCirclePaint.setAlpha(125);

        canvas.drawCircle(centerX, centerY, circleRadius - circleStrokeWidth, mCirclePaint);
        mCirclePaint.setXfermode(null);
        //圆环两端的圆点
        if (progressAngle > 0) {
            mCirclePaint.setColor(Color.parseColor("#FFFEBC21"));
            //画起点圆形
            canvas.drawCircle(centerX, centerY - (circleRadius - circleStrokeWidth / 2), circleStrokeWidth / 2, mCirclePaint);
            //画运动的圆
            PointF arcEndPointF = calculateEndPoint(circleRadius - circleStrokeWidth / 2, progressAngle);
            canvas.drawCircle(arcEndPointF.x + centerX, arcEndPointF.y + centerY, circleStrokeWidth / 2, mCirclePaint);
        }
        //圆环
        mArcPaint.setColor(Color.parseColor("#FFFEBC21"));
        mArcPaint.setStrokeWidth(circleStrokeWidth);
        // The arc's bounds are inset by half the stroke so its outer edge lines up with
        // circleRadius.
        RectF mArcRectF = new RectF(centerX - (circleRadius - circleStrokeWidth / 2), centerY - (circleRadius - circleStrokeWidth / 2),
                centerX + (circleRadius - circleStrokeWidth / 2), centerY + (circleRadius - circleStrokeWidth / 2));

        // Starting at -90 puts zero progress at twelve o'clock, and the positive sweep runs
        // clockwise.
        canvas.drawArc(mArcRectF, -90, progressAngle, false, mArcPaint);
        //画列表中的分割点
        if (sectionList.size() > 0) {
            mArcPaint.setColor(Color.parseColor("#D9160D"));
            for (int peroid : sectionList) {
                // Each pause is marked by a 5-degree red arc starting at the stored angle, drawn
                // over the yellow progress arc.
                canvas.drawArc(mArcRectF, peroid - 90, 5, false, mArcPaint);
            }
        }
        //正方形录制按钮
        mRectF.left = centerX - rectWidth / 2;
        mRectF.right = centerX + rectWidth / 2;
        mRectF.top = centerY - rectWidth / 2;
        mRectF.bottom = centerY + rectWidth / 2;
        mRectPaint.setColor(Color.parseColor("#FFFEBC21"));
        canvas.drawRoundRect(mRectF, corner, corner, mRectPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        recordTouchEvent(event);
        // Returning true for every event keeps this view receiving the ACTION_UP that follows an
        // ACTION_DOWN.
        return true;
    }

    private void captureTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startCaptureAnimation();
                mOnRecordStateChangedListener.onCapture();
                break;
        }
    }

    private void startCaptureAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, 1.2f, 1)
                .setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.2f, 1)
                .setDuration(100);
        scaleXAnimator.start();
        scaleYAnimator.start();

    }

    /**
     * In mode 1 a press starts, resumes or pauses, and releasing after holding at least 200 ms
     * pauses as well, so a hold records only while pressed and a quick tap toggles. In mode 0 the
     * release starts recording or, while recording, stops it.
     */
    private void recordTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 1) {
                    isLongClick = false;
                    // Observable.timer emits on RxJava's computation scheduler by default;
                    // disposing it on ACTION_UP before 200 ms keeps isLongClick false.
                    longClickDisable = Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(aLong -> isLongClick = true);

                    if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.NONE) {
                        // Starting needs a touch inside the bounds of the smallest ring; resume
                        // and pause below accept a press anywhere.
                        if (inBeginRange(event)) {
                            startBeginAnimation();
                            mOnRecordStateChangedListener.onRecordStart();
                        }
                    } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORD_PAUSE) {
                        mOnRecordStateChangedListener.onRecordRusume();
                        startResumeAnimation();
                    } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORDING) {
                        startPauseAnimation();
                        // The angle is stored before the pause callback so the mark sits exactly
                        // where this segment ended.
                        sectionList.add(progressAngle);
                        mOnRecordStateChangedListener.onRecordPause();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 0) {
                    if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.NONE) {
                        if (inBeginRange(event)) {
                            startBeginAnimation();
                            mOnRecordStateChangedListener.onRecordStart();
                        }
                    } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORDING) {
                        // Stopping happens only if the finger is lifted inside the view, so
                        // sliding off before release leaves recording running.
                        if (inEndRange(event)) {
                            mOnRecordStateChangedListener.onRecordStop();
                        }
                    }
                } else if (mode == 1) {
                    // longClickDisable is assigned on every mode-1 ACTION_DOWN, so it is non-null
                    // here after one has been handled in mode 1.
                    longClickDisable.dispose();
                    if (isLongClick && RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORDING) {
                        startPauseAnimation();
                        sectionList.add(progressAngle);
                        mOnRecordStateChangedListener.onRecordPause();
                    }
                }
                break;
        }
    }

    /**
     * Tests the square that bounds the smallest ring rather than the circle, so the corners count;
     * with center 150 and radius 100, x and y must both lie in 50..250.
     */
    private boolean inBeginRange(MotionEvent event) {//判断区域
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int centerX = w / 2;
        int centerY = h / 2;
        int inCircleXRangeMin = (int) (centerX - mMinCircleRadius);
        int inCircleXRangeMax = (int) (centerX + mMinCircleRadius);
        int inCircleYRangeMin = (int) (centerY - mMinCircleRadius);
        int inCircleYRangeMax = (int) (centerY + mMinCircleRadius);
        boolean inXRange = ((event.getX() >= inCircleXRangeMin) && (event.getX() <= inCircleXRangeMax));
        boolean inYRange = ((event.getY() >= inCircleYRangeMin) && (event.getY() <= inCircleYRangeMax));

        return inXRange && inYRange;
    }

    private boolean inEndRange(MotionEvent event) {//判断区域
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Accepts any point within the view's own bounds, edges included.
        boolean inXRange = ((event.getX() >= 0) && (event.getX() <= w));
        boolean inYRange = ((event.getY() >= 0) && (event.getY() <= h));

        return inXRange && inYRange;
    }

    /**
     * 先将动画集合清空然后调用结束动画让视频录制按钮恢复原先位置
     */
    public void reset() {
        // setProgress(0) yields an angle of 0, so clearing progress here never fires the stop
        // callback.
        sectionList.clear();
        setProgress(0);
        // The else-if chain cancels only the first running set found before the end animation
        // moves the shape back to idle.
        if (mBeginAnimatorSet.isRunning()) {
            mBeginAnimatorSet.cancel();
        } else if (mResumeAnimatorSet.isRunning()) {
            mResumeAnimatorSet.cancel();
        } else if (mPauseAnimatorSet.isRunning()) {
            mPauseAnimatorSet.cancel();
        }
        startEndAnimation();
    }

    /**
     * 录制开始动画
     */
    private void startBeginAnimation() {
        // First 500 ms: the square shrinks and sharpens its corners while the ring grows and
        // thickens. Then an endless animator holds the stroke at its maximum width, which still
        // calls setCircleStrokeWidth and so invalidate on every frame, keeping the arc redrawn as
        // setProgress changes it.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator cornerAnimator = ObjectAnimator.ofFloat(this, "corner", mMaxCorner, mMinCorner)
                .setDuration(500);
        ObjectAnimator rectWidthAnimation = ObjectAnimator.ofFloat(this, "rectWidth", mMaxRectWidth, mMinRectWidth)
                .setDuration(500);
        ObjectAnimator circleRadiusAnimaton = ObjectAnimator.ofFloat(this, "circleRadius", mMinCircleRadius, mMaxCircleRadius)
                .setDuration(500);
        ObjectAnimator circleRadiusStrokeAnimaton = ObjectAnimator.ofFloat(this, "circleStrokeWidth", mMinCircleStrokeWidth, mMaxCircleStrokeWidth)
                .setDuration(500);
        set.playTogether(cornerAnimator, rectWidthAnimation, circleRadiusAnimaton, circleRadiusStrokeAnimaton);

        ObjectAnimator bigSmallAnimator = ObjectAnimator.ofFloat(this, "circleStrokeWidth", mMaxCircleStrokeWidth, mMaxCircleStrokeWidth, mMaxCircleStrokeWidth)
                .setDuration(1000);
        bigSmallAnimator.setRepeatCount(ValueAnimator.INFINITE);

        mBeginAnimatorSet.playSequentially(set, bigSmallAnimator);
        mBeginAnimatorSet.start();
    }

    /**
     * 播放暂停动画的动画函数
     */
    private void startPauseAnimation() {
        // The begin and resume sets loop forever, so they must be cancelled here or they would
        // keep writing the same properties as the pause animation.
        if (mBeginAnimatorSet.isRunning()) {
            mBeginAnimatorSet.cancel();
        }
        if (mResumeAnimatorSet.isRunning()) {
            mResumeAnimatorSet.cancel();
        }
        // Raising the corner to half the small square's width turns it into a circle while the
        // ring shrinks back. The 1000 ms stroke animator runs once, so this set ends on its own.
        ObjectAnimator cornerAnimator = ObjectAnimator.ofFloat(this, "corner", mMinCorner, mMinRectWidth / 2)
                .setDuration(500);
        ObjectAnimator circleRadiusAnimaton = ObjectAnimator.ofFloat(this, "circleRadius", mMaxCircleRadius, mMinCircleRadius)
                .setDuration(500);
        ObjectAnimator bigSmallAnimator = ObjectAnimator.ofFloat(this, "circleStrokeWidth", mMaxCircleStrokeWidth, mMaxCircleStrokeWidth, mMaxCircleStrokeWidth)
                .setDuration(1000);

        mPauseAnimatorSet.playTogether(cornerAnimator, bigSmallAnimator, circleRadiusAnimaton);
        mPauseAnimatorSet.start();
    }

    /**
     * 播放恢复录制触屏下的按钮动画的主要函数
     */
    private void startResumeAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Reverses the pause shape; rectWidth is not animated and stays at the small width set by
        // the begin animation.
        ObjectAnimator cornerAnimator = ObjectAnimator.ofFloat(this, "corner", mMinRectWidth / 2, mMinCorner)
                .setDuration(500);
        ObjectAnimator circleRadiusAnimaton = ObjectAnimator.ofFloat(this, "circleRadius", mMinCircleRadius, mMaxCircleRadius)
                .setDuration(500);
        set.playTogether(cornerAnimator, circleRadiusAnimaton);

        ObjectAnimator bigSmallAnimator = ObjectAnimator.ofFloat(this, "circleStrokeWidth", mMaxCircleStrokeWidth, mMaxCircleStrokeWidth, mMaxCircleStrokeWidth)
                .setDuration(1000);
        bigSmallAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mResumeAnimatorSet.playSequentially(set, bigSmallAnimator);
        mResumeAnimatorSet.start();
    }

    /**
     * 结束动画对按钮效果
     */
    private void startEndAnimation() {
        // Moves every property from its recording value back to the idle one, the reverse of the
        // begin animation's first phase.
        ObjectAnimator cornerAnimator = ObjectAnimator.ofFloat(this, "corner", mMinCorner, mMaxCorner)
                .setDuration(500);
        ObjectAnimator rectWidthAnimation = ObjectAnimator.ofFloat(this, "rectWidth", mMinRectWidth, mMaxRectWidth)
                .setDuration(500);
        ObjectAnimator circleRadiusAnimaton = ObjectAnimator.ofFloat(this, "circleRadius", mMaxCircleRadius, mMinCircleRadius)
                .setDuration(500);
        ObjectAnimator circleRadiusStrokeAnimaton = ObjectAnimator.ofFloat(this, "circleStrokeWidth", mMaxCircleStrokeWidth, mMinCircleStrokeWidth)
                .setDuration(500);
        mEndAnimatorSet.playTogether(cornerAnimator, rectWidthAnimation, circleRadiusAnimaton, circleRadiusStrokeAnimaton);
        mEndAnimatorSet.start();
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener onRecordStateChangedListener) {
        mOnRecordStateChangedListener = onRecordStateChangedListener;
    }

    /**
     * 圆环进度
     *
     * @param current 录制进度
     */
    public void setProgress(long current) {
        // For example, with a maximum of 30000 a current value of 7500 gives 90. The stop callback
        // fires only when the result equals exactly 360. This method does not invalidate; the
        // redraw comes from the looping stroke animator.
        progressAngle = (int) (current * 360 / RecordSettings.DEFAULT_MAX_RECORD_DURATION);
        if (progressAngle == 360) {
            mOnRecordStateChangedListener.onRecordStop();
        }
    }

    /**
     * Animated through their setters, which ObjectAnimator finds by property name (for example
     * "corner" calls setCorner). onDraw treats zero as not yet set.
     */
    private float corner;
    private float circleRadius;
    private float rectWidth;
    private float circleStrokeWidth;

    public void setCorner(float corner) {
        this.corner = corner;
        this.invalidate();
    }

    /**
     * No invalidate here or in setRectWidth; every set that animates these also animates corner or
     * circleStrokeWidth, and those setters trigger the redraw.
     */
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleStrokeWidth(float circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
        this.invalidate();
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.invalidate();
    }

    /**
     * Angles run clockwise from twelve o'clock with y pointing down, and the result is an offset
     * from the center. For 135 degrees the remainder is 45, so the second-quadrant branch gives
     * (r·cos45, r·sin45), down and to the right. Angles outside 0..360 that are not multiples of
     * 90 match no branch and return (0, 0).
     */
    private PointF calculateEndPoint(float radius, float angle) {//根据角度与半径计算端点坐标
        float valueMod = angle % 90;
        PointF arcEndPointF = new PointF(0, 0);
        if (valueMod == 0) {
            if (angle == 0 || angle == 360) {
                arcEndPointF.y = -radius;
                arcEndPointF.x = 0;
            } else if (angle == 90) {
                arcEndPointF.y = 0;
                arcEndPointF.x = radius;
            } else if (angle == 180) {
                arcEndPointF.y = radius;
                arcEndPointF.x = 0;
            } else if (angle == 270) {
                arcEndPointF.y = 0;
                arcEndPointF.x = -radius;
            }
        } else {
            double rad = Math.toRadians(valueMod);
            if (angle < 90) {
                arcEndPointF.x = (float) (radius * Math.sin(rad));
                arcEndPointF.y = -(float) (radius * Math.cos(rad));
            } else if (angle < 180) {
                arcEndPointF.x = (float) (radius * Math.cos(rad));
                arcEndPointF.y = (float) (radius * Math.sin(rad));
            } else if (angle < 270) {
                arcEndPointF.x = -(float) (radius * Math.sin(rad));
                arcEndPointF.y = (float) (radius * Math.cos(rad));
            } else if (angle < 360) {
                arcEndPointF.x = -(float) (radius * Math.cos(rad));
                arcEndPointF.y = -(float) (radius * Math.sin(rad));
            }
        }
        return arcEndPointF;
    }

    /**
     * Removes the newest pause mark and moves the arc back to the previous mark. When no marks
     * remain, the stop callback runs and reset returns the button to its idle shape.
     */
    public void deleteLastSection() {
        if (sectionList.size() > 0) {
            sectionList.remove(sectionList.size() - 1);
            if (sectionList.size() > 0) {
                progressAngle = sectionList.get(sectionList.size() - 1);
            } else {
                progressAngle = 0;
                mOnRecordStateChangedListener.onRecordStop();
                reset();
            }
            invalidate();
        }
    }

    public long getLastSectionDuration() {
        if (sectionList.size() > 0) {
            // A full circle is DEFAULT_MAX_RECORD_DURATION, as in setProgress. For example, a last
            // boundary of 180 degrees of 30 s gives 15000.
            return Float.valueOf(sectionList.get(sectionList.size() - 1) / 360f * RecordSettings.DEFAULT_MAX_RECORD_DURATION).longValue();
        }
        return 0l;
    }

    public boolean isSectionListEmpty() {
        return !(sectionList.size() > 0);
    }

    /**
     * 对外的视频录制回调
     */
    public interface OnRecordStateChangedListener {
        void onRecordStart();//录制开始

        void onRecordPause();//录制暂停

        void onRecordRusume();

        void onRecordStop();//录制停止

        void onZoom(float diffOverflow);//添加缩放

        void onCapture();
    }

}
