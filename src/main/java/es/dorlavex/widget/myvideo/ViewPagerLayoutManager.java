/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager and maps RecyclerView events to
 * OnViewPagerListener calls. On attach it adds a PagerSnapHelper, unless the RecyclerView already
 * has a fling listener, and registers a child attach listener. The last scroll delta is kept in
 * mDrift so a detaching page can be reported with its direction. When scrolling settles, the
 * snapped view's position is reported as selected.
 */
package es.dorlavex.widget.myvideo;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一次滑动一页的LayoutManager：第一页显示时回调onInitComplete，
 * 页面滑出时回调onPageRelease，停止滑动后回调onPageSelected
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Set on attach and never cleared; the detach callback requires it before reporting.
     */
    private RecyclerView mRecyclerView;
    /**
     * 滑动方向：大于等于0为向下一页
     */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // attachToRecyclerView throws if the view already has another fling listener, so in that
        // case no snap helper is added.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing the listener on detach keeps a later re-attach from registering it a second
        // time.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            if (viewIdle == null) return;
            int positionIdle = getPosition(viewIdle);
            // Reports only when exactly one child is laid out, so the settled page fills the view
            // alone. isBottom is true for position 9 of 10 items.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The sign of the last delta: positive means scrolling toward later items, so mDrift >= 0
        // reports isNext as true, and a delta of 0 also counts as forward.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Fires when the attached child is the only one, as when the first page of a
                    // fresh list appears.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener == null || mRecyclerView == null) return;
                    // getPosition reads the detaching view's adapter position before it leaves the
                    // layout.
                    mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                }
            };
}
