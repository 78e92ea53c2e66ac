/*
 * Binds the child options of a comprehensive category into right-hand tab rows, showing each
 * option's values text and highlighting selected options in the ticket_price color. It registers a
 * load-more module, so paging can be attached through the list library.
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

public class SpotSearchRightComAdapter extends BaseQuickAdapter<ScreenUserBean.ComprehensiveBean.ChildsBean, BaseViewHolder> implements LoadMoreModule {
    public SpotSearchRightComAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ScreenUserBean.ComprehensiveBean.ChildsBean item) {

        // The color is chosen before the text is set. Either branch runs on every bind, so a
        // reused row never carries the prior option's highlight.
        if (item.isSelect()) {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
        } else {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
        }
        ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getValues());
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
