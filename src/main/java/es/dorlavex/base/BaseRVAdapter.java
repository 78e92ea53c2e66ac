/*
 * Wraps a subclass's data rows with optional fixed views. A header sits at position 0 and a
 * load-more view at the last position, while the empty view is shown alone when there are no rows.
 * getItemCount and getItemViewType derive these slots from itemCount, and onCreateViewHolder gives
 * fixed views a FixedViewHolder while data rows go to createVH. onBindViewHolder also receives the
 * fixed slots' positions, so a subclass must skip them and subtract 1 when a header is present.
 */
package es.dorlavex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView适配器基类：子类只需实现createVH、itemCount和onBindViewHolder。
 * 可带头部(topView)、加载更多(loadMoreView)；列表为空时显示空布局(emptyView / BlankView)。
 */
public abstract class BaseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these four values, so createVH receives TYPE_NORMAL unless a
     * subclass overrides getItemViewType.
     */
    public static final int TYPE_TOP = 100001;
    public static final int TYPE_EMPTY = 100002;
    public static final int TYPE_NORMAL = 100003;
    public static final int TYPE_LOAD_MORE = 100004;

    private View topView;
    private View loadMoreView;
    private View emptyView;

    /**
     * This constructor sets no fixed views, but setBlankView can still add the empty view later.
     */
    public BaseRVAdapter(Context context) {
    }

    public BaseRVAdapter(Context context, View topView, View loadMoreView, View emptyView) {
        this.topView = topView;
        this.loadMoreView = loadMoreView;
        this.emptyView = emptyView;
    }

    /**
     * 创建数据项的ViewHolder
     */
    public abstract RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType);

    /**
     * 数据项个数(不含头部、加载更多和空布局)
     */
    public abstract int itemCount();

    /**
     * 设置空数据时显示的布局
     */
    public void setBlankView(View blankView) {
        this.emptyView = blankView;
        notifyDataSetChanged();
    }

    private boolean isEmpty() {
        // The empty state needs both an empty view and zero rows. With no empty view, zero rows
        // leave just the header and load-more slots.
        return emptyView != null && itemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 1;
        }
        // For example, 5 rows with a header and load-more give 7 positions: the header at 0, rows
        // at 1 to 5, and load-more at 6.
        return itemCount() + (topView != null ? 1 : 0) + (loadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return TYPE_EMPTY;
        }
        if (topView != null && position == 0) {
            return TYPE_TOP;
        }
        if (loadMoreView != null && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                return new FixedViewHolder(detach(emptyView));
            case TYPE_TOP:
                return new FixedViewHolder(detach(topView));
            case TYPE_LOAD_MORE:
                return new FixedViewHolder(detach(loadMoreView));
            default:
                return createVH(parent, viewType);
        }
    }

    /**
     * A View can have only one parent, so it is removed from any current parent before
     * RecyclerView adds it.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * 头部、加载更多、空布局使用的ViewHolder
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Views without layout params get full width and wrap-content height.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
