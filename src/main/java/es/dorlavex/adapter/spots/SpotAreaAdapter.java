/*
 * Binds destination areas in the spot search to rows that show the area name and mark the selected
 * one. The selection comes only from each item's isSelect flag, so the caller has to update the
 * flags and notify the adapter for a change to show. Paging is supported through the load-more
 * module that the adapter provides.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.ViewUtil;

/**
 * 景点搜索 目的地
 */
public class SpotAreaAdapter extends BaseQuickAdapter<ScreenUserBean.AreaBean.ChildsBean, BaseViewHolder> implements LoadMoreModule {
    public SpotAreaAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ScreenUserBean.AreaBean.ChildsBean item) {
        TextView tv_name = helper.findView(R.id.tv_name);
        tv_name.setText(item.getArea_name());
        // A selected area gets the price colour and a visible tick. An unselected one is reset to
        // black with the tick gone, so recycled rows do not keep an old highlight.
        if (item.isSelect()) {
            tv_name.setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
            helper.findView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
            helper.findView(R.id.iv_select).setVisibility(View.GONE);
        }

    }

    /**
     * Gives the adapter a default load-more module so that the list can request further pages.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
