/*
 * A ViewPager that records its measured width and, for touches whose raw X falls strictly inside
 * the middle three quarters of that width, asks its parent not to intercept, keeping those
 * gestures for the pager.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SupperViewPager extends ViewPager {

    private int screenWidth;

    public SupperViewPager(Context context) {
        super(context);
    }

    public SupperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getRawX is screen-based but this width is the pager's own, so the band lines up with the
        // screen only when the pager spans it.
        screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        System.out.println("屏幕宽度"+screenWidth);
        // Example: width 800 gives the open band 100 to 700; before the first measure the width is
        // 0 and no touch qualifies.
        if(ev.getRawX()>screenWidth/8&&ev.getRawX()<screenWidth*7/8){
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);

    }
}
