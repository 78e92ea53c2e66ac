/*
 * Shows visited places, one region name per row, and shows a local-position marker on entries
 * flagged as local. Tapping a row passes that HistoryBean to the listener given to the
 * constructor. The caller supplies the layout, which must contain tv_city_name and
 * iv_local_position.
 */
package es.dorlavex.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchCityBean;

import java.util.List;

public class HistoryPlaceAdapter extends BaseQuickAdapter<SearchCityBean.HistoryBean, BaseViewHolder> {
    /**
     * Set once in the constructor. The click handler calls it with no null check, so it must not
     * be null.
     */
    private OnHistoryPlaceAdapterClickListener onHistoryPlaceAdapterClickListener;

    public HistoryPlaceAdapter(int layoutResId, OnHistoryPlaceAdapterClickListener onHistoryPlaceAdapterClickListener, List<SearchCityBean.HistoryBean> data) {
        super(layoutResId, data);
        this.onHistoryPlaceAdapterClickListener = onHistoryPlaceAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCityBean.HistoryBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_city_name)).setText(item.getRegion_name());
        if (item.isIs_local()) {
            ((ImageView) helper.itemView.findViewById(R.id.iv_local_position)).setVisibility(View.VISIBLE);
        }
        // Each bind installs a new listener that captures this item, so a recycled row reports the
        // entry it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHistoryPlaceAdapterClickListener.historyPlaceAdapterClick(item);
            }
        });
    }

    /**
     * Receives the whole HistoryBean of the tapped row.
     */
    public interface OnHistoryPlaceAdapterClickListener {
        void historyPlaceAdapterClick(SearchCityBean.HistoryBean data);
    }
}
