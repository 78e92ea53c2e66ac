/*
 * Shows popular scenic spots by title, one per row, and passes the tapped HotScenicBean to the
 * listener given at construction. The caller supplies the layout, which must contain
 * tv_scenic_name.
 */
package es.dorlavex.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchScenicBean;

import java.util.List;

public class HotScenicAdapter extends BaseQuickAdapter<SearchScenicBean.HotScenicBean, BaseViewHolder> {
    /**
     * Stored from the constructor and called with no null check in the click handler, so it must
     * not be null.
     */
    private OnHotScenicAdapterClickListener onHotScenicAdapterClickListener;

    public HotScenicAdapter(int layoutResId, OnHotScenicAdapterClickListener onHotScenicAdapterClickListener, List<SearchScenicBean.HotScenicBean> data) {
        super(layoutResId, data);
        this.onHotScenicAdapterClickListener = onHotScenicAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchScenicBean.HotScenicBean item) {
        ((TextView)(helper.itemView.findViewById(R.id.tv_scenic_name))).setText(item.getTitle());
        // Each bind replaces the row listener with one that captures the current item, so
        // recycling never reports a stale entry.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHotScenicAdapterClickListener.hotScenicAdapterClick(item);
            }
        });
    }

    /**
     * Receives the HotScenicBean of the tapped row.
     */
    public interface OnHotScenicAdapterClickListener{
        void hotScenicAdapterClick(SearchScenicBean.HotScenicBean data);
    }
}
