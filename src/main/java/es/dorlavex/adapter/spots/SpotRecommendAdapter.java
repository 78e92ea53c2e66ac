/*
 * Binds recommendation sort options to tab rows that show the option name. A selected item gets
 * the ticket_price colour and a visible check icon, driven by its own isSelect flag. Click
 * handling stays with the caller, and paging comes from the library load-more module.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.ViewUtil;

public class SpotRecommendAdapter extends BaseQuickAdapter<ScreenUserBean.RecommendBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    public SpotRecommendAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenUserBean.RecommendBean.DataBean item) {
        helper.<TextView>findView(R.id.tv_name).setText(item.getSort_name());
        // Colour and icon are set in both branches, because a row reused from a selected item
        // would otherwise keep its highlight and check mark.
        if (item.isSelect()) {
            helper.<TextView>findView(R.id.tv_name).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
            helper.findView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            helper.<TextView>findView(R.id.tv_name).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
            helper.findView(R.id.iv_select).setVisibility(View.GONE);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
