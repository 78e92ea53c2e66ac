/*
 * Lists travel plans with their name, description and price. Each row has a confirm button that
 * reports the plan's tdp id to the public confirmPlan callback, if the owner has set one.
 */
package es.dorlavex.adapter.scenic;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelDemandBean;

/**
 * <p>描述：旅行方案 adapetr</p>
 */
public class TravelDemandPlanAdapter extends BaseQuickAdapter<TravelDemandBean.TravelDemandPlanBean, BaseViewHolder> {
    /**
     * Optional callback assigned by the owner after construction. While it is null, taps on
     * confirm do nothing.
     */
    public ConfirmPlan confirmPlan;

    public TravelDemandPlanAdapter() {
        super(R.layout.item_travel_demand_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelDemandBean.TravelDemandPlanBean item) {
        helper.<TextView>findView(R.id.tv_travel_name).setText(item.getPlan_name());
        helper.<TextView>findView(R.id.tv_travel_content).setText(item.getPlan_description());
        // Concatenating with "" makes setText get text. It never gets the int overload, which
        // would read a number as a resource id.
        helper.<TextView>findView(R.id.tv_price).setText(item.getPlan_price() + "");
        // The lambda captures this item, and each bind replaces the listener, so a tap always
        // reports the id of the plan the row now shows.
        helper.<TextView>findView(R.id.tv_confirm_plan).setOnClickListener(v -> {
            if (confirmPlan != null) confirmPlan.onConfirmPlan(item.getTdp_id());
        });
    }

    /**
     * Receives the tdp id of the plan whose confirm button was tapped.
     */
    public interface ConfirmPlan {
        void onConfirmPlan(int tdpId);
    }
}
