/*
 * Draws the letters A to Z in equal-height cells down the view and turns touches into letter
 * callbacks. onDraw and onTouchEvent both divide the current height by the letter count, so a
 * touch at a given y maps to the letter drawn there. touchIndex remembers the last reported cell,
 * so a drag reports each letter once. Up or cancel resets it and calls onCancel.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：按下或滑动到某个字母时回调该字母，抬起时回调取消
 */
public class QuickIndexView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The cell last reported to the listener, or -1 when no finger is down. It is reset on up or
     * cancel, so touching the same letter again reports it anew.
     */
    private int touchIndex = -1;
    private OnIndexChangeListener onIndexChangeListener;

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#5C5C5C"));
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Centres the glyph vertically in its cell. Ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline below the cell's middle.
            float y = cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 520 gives cells of 20, so y 45 maps to index 2, letter C. A
                // finger dragged above or below the view gives an index outside 0..25 and is
                // ignored.
                int index = (int) (event.getY() / (getHeight() * 1f / LETTERS.length));
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (onIndexChangeListener != null) {
                        onIndexChangeListener.onIndexChange(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                if (onIndexChangeListener != null) {
                    onIndexChangeListener.onCancel();
                }
                break;
        }
        // Always consumes the event so the view keeps receiving move and up events after down.
        return true;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    public interface OnIndexChangeListener {
        void onIndexChange(String letter);

        void onCancel();
    }
}
