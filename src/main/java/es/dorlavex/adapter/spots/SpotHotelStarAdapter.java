/*
 * Binds star-level filter options to rows that show the option name, coloured by the item's own
 * isSelect flag. The caller changes that flag and refreshes the list, and the adapter adds no
 * click handling or paging.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.ViewUtil;

public class SpotHotelStarAdapter extends BaseQuickAdapter<ScreenUserBean.StarBean.ChildsBean, BaseViewHolder> {
    public SpotHotelStarAdapter() {
        super(R.layout.item_hotel_star);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenUserBean.StarBean.ChildsBean item) {
        helper.<TextView>findView(R.id.tv_name).setText(item.getStar_name());
        // Both branches set the text colour, so a reused row drops the highlight of the option it
        // showed before.
        if (item.isSelect()) {
            helper.<TextView>findView(R.id.tv_name).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
        } else {
            helper.<TextView>findView(R.id.tv_name).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
        }
    }
}
