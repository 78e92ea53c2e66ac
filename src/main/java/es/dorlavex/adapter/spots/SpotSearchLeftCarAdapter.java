/*
 * Binds a list of vehicle brand entries into single-text rows for a left-hand tab list. Each row
 * shows the brand name, colored ticket_price when the entry is flagged selected and black
 * otherwise. Selection is read from each entry on bind, so code that flips the flag must refresh
 * the adapter before the color changes.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.ViewUtil;

public class SpotSearchLeftCarAdapter extends BaseQuickAdapter<ScreenUserBean.VehicleBean.BrandBean, BaseViewHolder> implements LoadMoreModule {
    public SpotSearchLeftCarAdapter() {
        super(R.layout.item_spot_left_search_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ScreenUserBean.VehicleBean.BrandBean item) {
        ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getBrand_name());
        // Both branches set a color, so a recycled row never keeps the previous entry's highlight.
        if (item.isSelect()) {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
        } else {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
