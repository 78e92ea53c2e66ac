/*
 * Uses a different footer layout for horizontal lists while inheriting the parent's state lookups,
 * so that layout must carry the same four view ids.
 */
package es.dorlavex.widget.loadmoreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.dorlavex.R;

/**
 * 横向列表的加载更多：只在加载中显示一个小的转圈，加载完成、没有更多、失败时都不占位置
 */
public class HorizontalNoneLoadMoreView extends CustomLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_none_load_more_view, parent, false);
    }
}
