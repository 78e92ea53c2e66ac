/*
 * Adds a pull-to-zoom gesture to a CoordinatorLayout. When the AppBarLayout child is fully
 * expanded and the finger moves down past the touch slop, the layout takes over the touch, scales
 * the zoom image and shifts the move views by half the finger travel, then animates them back on
 * release. If the pull reached the refresh distance, onRefreshData is called after the reset
 * animation starts. The gesture can only start once setmZoomView has supplied an image; the move
 * views are optional.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 个人主页的下拉放大布局：顶部完全展开时继续下拉，背景图放大、内容下移，
 * 松手后回弹，下拉超过一定距离时回调onRefreshData刷新数据
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    /**
     * Largest pull in dp, turned into pixels with density; at density 3 this is 450 px.
     */
    private static final float MAX_PULL_DP = 150;
    /**
     * Pull needed on release to trigger a refresh; at density 3 this is 180 px.
     */
    private static final float REFRESH_PULL_DP = 60;

    public OnRefreshData onRefreshData;

    private LinearLayout mMoveView;
    private View mMoveView2;
    private ImageView mZoomView;
    private final int touchSlop;
    private final float density;
    /**
     * Y of the down event, then moved to the point where the pull was taken over so the pull
     * starts from 0.
     */
    private float downY;
    /**
     * Last pull applied, in pixels; read on release to decide on a refresh.
     */
    private float pullDistance;
    /**
     * True from takeover until up or cancel; onTouchEvent only runs the gesture while it is set.
     */
    private boolean isPulling;

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 下拉时跟随下移的View
     */
    public void setmMoveView(LinearLayout moveView, View moveView2) {
        this.mMoveView = moveView;
        this.mMoveView2 = moveView2;
    }

    /**
     * 下拉时放大的背景图
     */
    public void setmZoomView(ImageView zoomView) {
        this.mZoomView = zoomView;
    }

    /**
     * Expanded means the first AppBarLayout child has its top at or below 0, i.e. it is not
     * scrolled up; with no AppBarLayout child the layout counts as expanded.
     */
    private boolean isAppBarExpanded() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AppBarLayout) {
                return child.getTop() >= 0;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takeover needs a zoom view, downward travel greater than the touch slop, and an
                // expanded app bar; upward or small moves stay with the children.
                if (mZoomView != null && ev.getY() - downY > touchSlop && isAppBarExpanded()) {
                    isPulling = true;
                    // Restarting from the takeover point keeps the image from jumping by the slop
                    // distance.
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, kept between 0 and the cap. At density 2 a 200 px move
                // gives 100 px; an 800 px move gives 400 px, cut to 300 px.
                setPull(Math.min(MAX_PULL_DP * density, Math.max(0, (ev.getY() - downY) / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;
                // Decided before reset clears pullDistance, so this order must stay.
                boolean refresh = pullDistance >= REFRESH_PULL_DP * density;
                reset();
                if (refresh && onRefreshData != null) {
                    onRefreshData.onRefresh();
                }
                break;
        }
        return true;
    }

    private void setPull(float distance) {
        pullDistance = distance;
        if (mZoomView.getHeight() > 0) {
            // The image grows by the pull relative to its height and is anchored at its top: a 100
            // px pull on a 400 px image gives scale 1.25. The height check skips scaling before
            // layout, where the division by 0 would happen.
            float scale = 1 + distance / mZoomView.getHeight();
            mZoomView.setPivotY(0);
            mZoomView.setScaleX(scale);
            mZoomView.setScaleY(scale);
        }
        if (mMoveView != null) mMoveView.setTranslationY(distance);
        if (mMoveView2 != null) mMoveView2.setTranslationY(distance);
    }

    private void reset() {
        pullDistance = 0;
        // Image and move views animate back over 200 ms together.
        mZoomView.animate().scaleX(1).scaleY(1).setDuration(200).start();
        if (mMoveView != null) mMoveView.animate().translationY(0).setDuration(200).start();
        if (mMoveView2 != null) mMoveView2.animate().translationY(0).setDuration(200).start();
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshData {
        void onRefresh();
    }
}
