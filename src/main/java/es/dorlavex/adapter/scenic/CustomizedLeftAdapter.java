/*
 * Binds each city of a travel-demand list into one text row, cutting the city name when it
 * contains "市" and giving the selected row a yellow background. The highlight follows each item's
 * own select flag, so the owner must change the flags and refresh the list for the highlight to
 * move.
 */
package es.dorlavex.adapter.scenic;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelDemandListBean;

/**
 * <p>描述：定制左边rv</p>
 */
public class CustomizedLeftAdapter extends BaseQuickAdapter<TravelDemandListBean.CityBean, BaseViewHolder> {
    public CustomizedLeftAdapter() {
        super(R.layout.layout_customized_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelDemandListBean.CityBean item) {
        if (TextUtils.isEmpty(item.getCity_name()) || !item.getCity_name().contains("市")) {
            helper.<TextView>findView(R.id.tv_travel_city).setText(item.getCity_name());
        } else {
            // The test looks for "市" anywhere in the name, but the cut always drops the final
            // character, so "成都市" shows as "成都".
            helper.<TextView>findView(R.id.tv_travel_city).setText(item.getCity_name().substring(0, item.getCity_name().length() - 1));
        }
        // Both branches set the background, so a recycled row never keeps the highlight of the
        // item it showed before.
        if (item.isSelect()) {
            helper.<TextView>findView(R.id.tv_travel_city).setBackground(getContext().getDrawable(R.drawable.bg_yellow_radius_btn));
        } else {
            helper.<TextView>findView(R.id.tv_travel_city).setBackground(null);
        }
    }
}
