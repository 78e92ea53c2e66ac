/*
 * Binds comprehensive filter categories into the same single-text tab rows as the brand list,
 * highlighting selected categories in the ticket_price color and others in black. It also exposes
 * a public callback slot, onItemClick, whose one method receives a list of brand series entries.
 * The field stays null until a caller assigns it.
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

import java.util.List;

public class SpotSearchLeftComAdapter extends BaseQuickAdapter<ScreenUserBean.ComprehensiveBean, BaseViewHolder> implements LoadMoreModule {
    public onItemClick onItemClick;

    /**
     * The callback takes a list of series entries, not the category itself.
     */
    public interface onItemClick {
        void onClick(List<ScreenUserBean.VehicleBean.BrandBean.SeriesBean> data);
    }

    public SpotSearchLeftComAdapter() {
        super(R.layout.item_spot_left_search_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ScreenUserBean.ComprehensiveBean item) {
        ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getName());
        // Both branches set the color, so recycled rows drop a stale highlight.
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
