/*
 * Shows popular places by title using item_hot_place, and reports the HotPlaceBean of a tapped row
 * to the listener given at construction.
 */
package es.dorlavex.adapter.search;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchCityBean;

import java.util.List;

public class HotPlaceAdapter extends BaseQuickAdapter<SearchCityBean.HotPlaceBean, BaseViewHolder> {
    /**
     * Called with no null check on every tap, so the constructor must receive a listener that is
     * not null.
     */
    private HotPlaceAdapterListener hotPlaceAdapterListener;
    private Context mContext;

    public HotPlaceAdapter(Context mContext, HotPlaceAdapterListener hotPlaceAdapterListener, List<SearchCityBean.HotPlaceBean> data) {
        super(R.layout.item_hot_place, data);
        this.mContext = mContext;
        this.hotPlaceAdapterListener = hotPlaceAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCityBean.HotPlaceBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_city_name)).setText(item.getTitle());
        // A new lambda on each bind captures this item, so a recycled row always reports the place
        // it currently shows.
        helper.itemView.setOnClickListener(v -> hotPlaceAdapterListener.hotPlaceAdapterListenerOnClick(item));
    }

    /**
     * Receives the HotPlaceBean of the row that was tapped.
     */
    public interface HotPlaceAdapterListener {
        void hotPlaceAdapterListenerOnClick(SearchCityBean.HotPlaceBean data);
    }
}
