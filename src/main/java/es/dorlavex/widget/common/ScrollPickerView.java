/*
 * Lays out a list of items in one row of fixed-width slots and shifts the row so the selected item
 * sits at the horizontal centre. Subclasses supply the slot width and draw each item; this class
 * owns the data, the selection and the touch handling. A swipe longer than the touch slop moves
 * the selection by one, and a tap selects the slot under the finger. Both go through
 * setSelectedPosition, which ignores out-of-range positions and otherwise notifies the listener.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动选择器基类：选中项居中显示，点击某项或左右滑动切换选中项并回调
 */
public abstract class ScrollPickerView<T> extends View {

    private List<T> data = new ArrayList<>();
    /**
     * -1 means nothing is selected; drawing and touch handling then treat the first item as
     * centred.
     */
    private int selectedPosition = -1;
    private OnSelectedListener onSelectedListener;
    private float downX;
    private final int touchSlop;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 绘制一项
     *
     * @param centerX  该项中心x坐标
     * @param selected 是否为选中项
     */
    protected abstract void drawItem(Canvas canvas, T item, float centerX, boolean selected);

    /**
     * 每一项的宽度
     */
    protected abstract float getItemWidth();

    public void setData(List<T> list) {
        // A null list becomes empty. The given list is kept as passed, and a selection past its
        // end is cleared without notifying the listener.
        data = list == null ? new ArrayList<>() : list;
        if (selectedPosition >= data.size()) {
            selectedPosition = -1;
        }
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are dropped silently, which also stops swipes at either end of
        // the list.
        if (position < 0 || position >= data.size()) return;
        selectedPosition = position;
        invalidate();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(this, position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x of item 0's centre. With width 320, slot width 64 and selection 2, it is 160 - 128 =
        // 32, so item 2 lands at 160.
        float center = getWidth() / 2f - Math.max(selectedPosition, 0) * getItemWidth();
        for (int i = 0; i < data.size(); i++) {
            drawItem(canvas, data.get(i), center + i * getItemWidth(), i == selectedPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                int current = Math.max(selectedPosition, 0);
                // Travel beyond the touch slop counts as a swipe; a left swipe selects the next
                // item and a right swipe the previous one. Smaller movement counts as a tap.
                if (Math.abs(dx) > touchSlop) {
                    // 左滑选下一项，右滑选上一项
                    setSelectedPosition(dx < 0 ? current + 1 : current - 1);
                } else {
                    float center = getWidth() / 2f - current * getItemWidth();
                    // Converts the tap x into an index relative to item 0's centre. With the
                    // layout above, a tap at x 230 gives round(198/64) = 3.
                    setSelectedPosition(Math.round((event.getX() - center) / getItemWidth()));
                    performClick();
                }
                return true;
        }
        // Other actions get the default handling. Down returns true so that up is delivered here.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
