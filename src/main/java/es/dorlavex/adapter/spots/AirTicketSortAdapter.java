/*
 * Lists sort choices in the shared search-tab row layout, showing each choice's name. The name is
 * colored with the price color when its select flag is set and black otherwise. Selection is
 * stored in the beans and this adapter only draws it; both branches set a color so recycled rows
 * stay correct.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirPortScreenBean;
import es.dorlavex.utils.ViewUtil;

public class AirTicketSortAdapter extends BaseQuickAdapter<AirPortScreenBean.RecommendBean.ChildsBean, BaseViewHolder> {

    public AirTicketSortAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirPortScreenBean.RecommendBean.ChildsBean childsBean) {
        if (childsBean.isSelect()) {
            ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
        } else {
            ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
        }
        ((TextView) (holder.findView(R.id.tv_name))).setText(childsBean.getSort_name());
    }
}
