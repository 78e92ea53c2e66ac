/*
 * Draws four filled pie wedges of one circle whose radius is half the view's smaller side,
 * starting at the left edge and going clockwise. The wedge whose index equals the value passed to
 * setCirclePercent is drawn in the highlight color and the others alternate between two colors.
 * Any index outside 0 to 3, such as the default -1, highlights none.
 */
package es.dorlavex.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 攻略圆形菜单：以左边缘中点为起点向上的四分之一圆，按角度分成四块(0~30、30~50、50~70、70~90度)，
 * setCirclePercent传入块的序号时该块高亮，-1时都不高亮
 */
public class StrategyCircleButton extends View {

    /**
     * Each wedge runs from the previous end to its own, giving spans of 30, 20, 20 and 20 degrees.
     */
    private static final float[] SEGMENT_END_DEGREES = {30, 50, 70, 90};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int selectIndex = -1;

    public StrategyCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCirclePercent(int index) {
        this.selectIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval sits at the top-left corner: a 200 x 100 view gives r = 50 and an oval from 0,0
        // to 100,100.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(0, 0, 2 * r, 2 * r);
        float start = 0;
        for (int i = 0; i < SEGMENT_END_DEGREES.length; i++) {
            float end = SEGMENT_END_DEGREES[i];
            paint.setColor(i == selectIndex ? Color.parseColor("#FF8A00") : (i % 2 == 0 ? Color.parseColor("#CC333333") : Color.parseColor("#CC555555")));
            // 角度从左边(180度)开始顺时针向上
            canvas.drawArc(oval, 180 + start, end - start, true, paint);
            // The next wedge starts where this one ended, so the wedges meet without gaps.
            start = end;
        }
    }
}
