/*
 * Grid layout manager that reports it cannot scroll vertically, so the RecyclerView does not
 * scroll itself vertically; all other layout behaviour stays as in GridLayoutManager.
 */
package es.dorlavex.widget.picselector;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 完全展开的网格布局：放在可滚动的页面中时按全部内容的高度显示，自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
