/*
 * A ViewPager nested in a scrollable parent that holds the gesture while it still has a page in
 * the swipe direction and gives it back at the first or last page.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 嵌套在可滑动父布局中的ViewPager：自身还能左右翻页时不让父布局拦截滑动
 */
public class ChildViewPager extends ViewPager {

    private float downX;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Claims the gesture on down, before the direction is known, so the parent cannot
                // take it early.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 向右滑且已在第一页，或向左滑且已在最后一页时，交给父布局处理
                int direction = ev.getX() > downX ? -1 : 1;
                // Direction is measured from the down point, not the last move: a rightward move
                // on the first page gives -1, canScrollHorizontally is false, and the parent may
                // intercept.
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
