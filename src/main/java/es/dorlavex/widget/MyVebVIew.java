/*
 * A WebView that keeps its parent from intercepting on touch down, and during a move keeps it from
 * intercepting only while the page can still scroll toward its top. Once the page is at its top,
 * the parent may take a downward drag.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 底部弹窗中的WebView：网页内滑动时不让外层的底部弹窗拦截
 */
public class MyVebVIew extends WebView {

    public MyVebVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 网页还能向上滚动时由网页处理滑动
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1) || event.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        // Up and cancel leave the last request unchanged; scrolling itself is left to WebView.
        return super.onTouchEvent(event);
    }
}
