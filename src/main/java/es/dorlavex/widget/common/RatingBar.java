/*
 * Draws five stars from one shared Path and fills each with gold in proportion to the rating, so
 * half values show half stars. setStar clamps the value to 0..5 and redraws. onTouchEvent works
 * only when the view is clickable; it rounds the touch x up to the next half star and reports
 * changes through the listener. The constructor turns clicking off, so the bar stays read-only
 * until setClickable(true) is called.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条：setStar显示评分(可为半星)，可点击时按触摸位置改变评分(0.5为一档)并回调
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star: buildStar resets and refills it before each draw.
     */
    private final Path starPath = new Path();
    private float starCount;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 16dp, and the default width is five square stars of that height;
        // resolveSize lets the parent's spec override both.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int height = resolveSize(size, heightMeasureSpec);
        int width = resolveSize(height * STAR_COUNT, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setStar(float star) {
        starCount = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Star cells are square, sized by whichever is smaller: the height or a fifth of the
        // width.
        float starSize = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(starSize * i, starSize);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(starPath, paint);
            // Fraction of star i to colour. With rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, starCount - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the left part of the cell so the gold pass covers only that fraction of
                // the grey star beneath. Save and restore keep the clip from reaching later stars.
                canvas.clipRect(starSize * i, 0, starSize * i + starSize * fill, starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        starPath.reset();
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        // Ten points at 36 degree steps, alternating outer and inner radius (inner is 0.4 of
        // outer), starting straight up at minus 90 degrees.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            float starSize = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
            // Example: star size 40 and x 90 give 90/40*2 = 4.5, and ceil gives 5, so the rating
            // is 2.5 stars. The value is then held to 0.5..5, so a touch cannot clear the rating.
            float star = (float) Math.ceil(event.getX() / starSize * 2) / 2f;
            star = Math.max(0.5f, Math.min(STAR_COUNT, star));
            // Only a changed value redraws and notifies, so a drag within one half-star step calls
            // back once.
            if (star != starCount) {
                setStar(star);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(starCount);
                }
            }
        }
        return true;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
