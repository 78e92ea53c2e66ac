/*
 * Draws one city cell of a selection grid: the city's name, and a background chosen from the
 * bean's select flag, highlighted when selected and plain otherwise. The flag is set by the tap
 * handling in AirSiteAdapter, so this adapter only reflects it.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirCityBean;
import es.dorlavex.utils.ViewUtil;

public class AirSiteItemAdapter extends BaseQuickAdapter<AirCityBean.ListBean, BaseViewHolder> {

    public AirSiteItemAdapter() {
        super(R.layout.item_spot_air_site);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirCityBean.ListBean listBean) {
        ((TextView) (holder.findView(R.id.tv_city))).setText(listBean.getCityName());

        // Both branches set a background so a recycled cell never keeps an earlier highlight.
        if (listBean.isSelect()) {
            holder.findView(R.id.cl_city).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_date));
        } else {
            holder.findView(R.id.cl_city).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_normal_date));
        }
    }
}
