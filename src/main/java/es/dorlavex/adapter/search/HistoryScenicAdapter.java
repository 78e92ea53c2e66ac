/*
 * Shows previously viewed scenic spots by name, one per row, and passes the tapped HistoryBean to
 * the listener given at construction. The caller chooses the row layout, which must contain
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

public class HistoryScenicAdapter extends BaseQuickAdapter<SearchScenicBean.HistoryBean, BaseViewHolder> {
    /**
     * Set once in the constructor and called with no null check, so a null listener would fail on
     * the first tap.
     */
    private OnHistoryScenicAdapterClickListener onHistoryPlaceAdapterClickListener;

    public HistoryScenicAdapter(int layoutResId, OnHistoryScenicAdapterClickListener onHistoryPlaceAdapterClickListener, List<SearchScenicBean.HistoryBean> data) {
        super(layoutResId, data);
        this.onHistoryPlaceAdapterClickListener = onHistoryPlaceAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchScenicBean.HistoryBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_scenic_name)).setText(item.getScenic_name());
        // The listener is replaced on every bind and captures the current item, so recycled rows
        // report the entry they now display.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHistoryPlaceAdapterClickListener.historyScenicAdapterClick(item);
            }
        });
    }

    /**
     * Receives the HistoryBean of the row that was tapped.
     */
    public interface OnHistoryScenicAdapterClickListener {
        void historyScenicAdapterClick(SearchScenicBean.HistoryBean data);
    }
}
