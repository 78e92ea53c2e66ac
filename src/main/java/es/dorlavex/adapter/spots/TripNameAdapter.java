/*
 * Shows travelers as name chips in the same layout as the traveler picker, but every entry is
 * treated as a real traveler and there is no placeholder row. A selected traveler gets the
 * highlighted background and a visible check icon. Others get the normal background with the icon
 * gone.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.utils.ViewUtil;

public class TripNameAdapter extends BaseQuickAdapter<TravelerInfoBean, BaseViewHolder> {
    public TripNameAdapter() {
        super(R.layout.item_traveler_name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TravelerInfoBean item) {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getName());
            // Each bind sets both background and icon, so a recycled chip never keeps another
            // traveler's selection look.
            if (item.isSelect()) {
                baseViewHolder.findView(R.id.cl_travel).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(),R.drawable.bg_spot_date));
                baseViewHolder.findView(R.id.iv_select).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.findView(R.id.cl_travel).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(),R.drawable.bg_spot_normal_date));
                baseViewHolder.findView(R.id.iv_select).setVisibility(View.GONE);
            }

    }


}
