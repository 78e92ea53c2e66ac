/*
 * Binds brand series entries into right-hand tab rows, showing each series name colored
 * ticket_price when selected and black otherwise. Unlike the left lists it registers no load-more
 * module, so it shows only the list set on it.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.ViewUtil;

public class SpotSearchRightCarAdapter extends BaseQuickAdapter<ScreenUserBean.VehicleBean.BrandBean.SeriesBean, BaseViewHolder> {
    public SpotSearchRightCarAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ScreenUserBean.VehicleBean.BrandBean.SeriesBean item) {

        ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getName());
        // The color is set in both branches because row views are reused.
        if (item.isSelect()) {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
        } else {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
        }

    }

}
