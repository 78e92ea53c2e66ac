/*
 * A DrawerLayout that honours a child's request to stop interception for the rest of a gesture.
 * The request is stored and passed up to the parent instead of reaching DrawerLayout's own
 * handling, and onInterceptTouchEvent then returns false until the next down clears it.
 * setDrawerRightEdgeSize separately widens the right drawer's drag edge through reflection on
 * DrawerLayout and ViewDragHelper fields.
 */
package es.dorlavex.widget.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

/**
 * 允许子View拦截触摸事件的DrawerLayout：子View请求不拦截时，本次触摸不打开侧滑菜单，也不关闭菜单
 */
public class AllowChildInterceptTouchEventDrawerLayout extends DrawerLayout {

    private boolean childDisallowIntercept;

    public AllowChildInterceptTouchEventDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // DrawerLayout自身在此会关闭菜单，这里只记录子View的请求
        childDisallowIntercept = disallowIntercept;
        if (getParent() != null) {
            // Passing the request upward keeps ancestors from taking the gesture either.
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with interception allowed, so a request from an earlier gesture
            // never carries over.
            childDisallowIntercept = false;
        }
        if (childDisallowIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置右侧菜单可滑出的边缘宽度
     *
     * @param displayWidthPercentage 占屏幕宽度的比例(0~1)
     */
    public void setDrawerRightEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // Private fields are looked up by name; any reflection failure is caught and printed,
            // leaving the edge size unchanged.
            Field rightDraggerField = DrawerLayout.class.getDeclaredField("mRightDragger");
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightDragger = (ViewDragHelper) rightDraggerField.get(drawerLayout);
            Field edgeSizeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(rightDragger);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Keeps the larger of the current edge and the requested one: a 1080 px wide screen
            // with 0.3 asks for 324 px. It changes the drawerLayout argument, which need not be
            // this layout.
            edgeSizeField.setInt(rightDragger, Math.max(edgeSize, (int) (dm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
