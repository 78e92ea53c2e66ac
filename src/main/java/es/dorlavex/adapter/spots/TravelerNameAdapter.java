/*
 * Shows travelers as selectable name chips, with a highlighted background and check icon on the
 * selected one. An entry whose trip id and user id are both 0 is drawn as an add-or-change action
 * instead of a traveler.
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

public class TravelerNameAdapter extends BaseQuickAdapter<TravelerInfoBean, BaseViewHolder> {
    public TravelerNameAdapter() {
        super(R.layout.item_traveler_name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TravelerInfoBean item) {
        // Both ids must be 0. An entry with either id set is treated as a real traveler.
        if (item.getTrip_id() == 0 && item.getUser_id() == 0) {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setText("新增/更换 >");
        } else {
            ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getName());
            // The background and icon are set together in each branch so they stay in step.
            if (item.isSelect()) {
                baseViewHolder.findView(R.id.cl_travel).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(),R.drawable.bg_spot_date));
                baseViewHolder.findView(R.id.iv_select).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.findView(R.id.cl_travel).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(),R.drawable.bg_spot_normal_date));
                baseViewHolder.findView(R.id.iv_select).setVisibility(View.GONE);
            }
        }

    }


}
