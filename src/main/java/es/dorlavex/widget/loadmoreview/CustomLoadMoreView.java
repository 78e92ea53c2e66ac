/*
 * Supplies the list's load-more footer from one inflated layout and gives the adapter library the
 * child view for each state: loading, complete, end and failed. Subclasses can swap the layout
 * while keeping these lookups, so any replacement layout must contain all four ids.
 */
package es.dorlavex.widget.loadmoreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;

/**
 * 列表底部的加载更多：加载中、加载完成、没有更多数据、加载失败(点击重试)
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // Inflated without attaching to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_load_more_view, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_fail);
    }
}
