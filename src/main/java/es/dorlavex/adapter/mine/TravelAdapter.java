/*
 * Binds travel demand entries into item_travel_plan rows of a load-more list. convert writes the
 * name, state label, price, and date with traveller count. It then sets the label color and the
 * visibility of the change and cancel buttons from the numeric demand state. Taps on those buttons
 * report the entry's tdi_id through the ChangeTravelPlan and CancelTravelPlan fields, which the
 * owning screen may assign.
 */
package es.dorlavex.adapter.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.mine.TravelDemandListsBean;

public class TravelAdapter extends BaseQuickAdapter<TravelDemandListsBean.GetTravelDemandListBean, BaseViewHolder> implements LoadMoreModule {

    public TravelAdapter() {
        super(R.layout.item_travel_plan);
    }

    /**
     * Callback for the change button, receiving the entry's tdi_id.
     */
    public interface ChangeTravelPlan{
        void onChangePlan(int demandId);
    }

    /**
     * Callback for the cancel button, receiving the entry's tdi_id.
     */
    public interface CancelTravelPlan{
        void onCancelPlan(int demandId);
    }

    /**
     * Optional, because the click handler checks it for null; left unset, the change button does
     * nothing.
     */
    public ChangeTravelPlan changeTravelPlan;

    /**
     * Optional in the same way; left unset, the cancel button does nothing.
     */
    public CancelTravelPlan cancelTravelPlan;

    /**
     * The price gets a ¥ prefix. The date text is travel_time_s, then a tab, then the people count
     * followed by 人, so three travellers end in "3人".
     */
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TravelDemandListsBean.GetTravelDemandListBean getTravelDemandListBean) {
        ((TextView)baseViewHolder.findView(R.id.tv_travel_name)).setText(getTravelDemandListBean.getTravel_name());
        ((TextView)baseViewHolder.findView(R.id.tv_travel_state)).setText(getTravelDemandListBean.getTravel_demand_name());
        ((TextView)baseViewHolder.findView(R.id.tv_travel_price)).setText("¥"+getTravelDemandListBean.getTravel_price());
        ((TextView)baseViewHolder.findView(R.id.tv_travel_date)).setText(getTravelDemandListBean.getTravel_time_s()+"\t"+getTravelDemandListBean.getTravel_people()+"人");
        // Both action buttons show, except in states 4 and 9, which hide them and turn the label
        // black. State 1 turns the label orange; other states get the layout's color.
        ((TextView)baseViewHolder.findView(R.id.tv_change_plan)).setVisibility(View.VISIBLE);
        ((TextView)baseViewHolder.findView(R.id.tv_cancel_plan)).setVisibility(View.VISIBLE);
        // Both buttons are shown first and hidden only for states 4 and 9, so a recycled row is
        // reset; a state-2 entry bound after a state-9 one shows both buttons again.
        if(getTravelDemandListBean.getTravel_demand_state()==1){
            ((TextView)baseViewHolder.findView(R.id.tv_travel_state)).setTextColor(Color.parseColor("#FF6600"));
        }else if(getTravelDemandListBean.getTravel_demand_state()==4||getTravelDemandListBean.getTravel_demand_state()==9){
            ((TextView)baseViewHolder.findView(R.id.tv_travel_state)).setTextColor(Color.parseColor("#000000"));
            ((TextView)baseViewHolder.findView(R.id.tv_change_plan)).setVisibility(View.GONE);
            ((TextView)baseViewHolder.findView(R.id.tv_cancel_plan)).setVisibility(View.GONE);
        }else{
            ((TextView)baseViewHolder.findView(R.id.tv_travel_state)).setTextColor(Color.parseColor("#333333"));
        }


        ((TextView)baseViewHolder.findView(R.id.tv_change_plan)).setOnClickListener(v-> {
            // Listeners are set on every bind so each lambda reports the entry currently shown in
            // this holder.
            if(changeTravelPlan!=null){
                changeTravelPlan.onChangePlan(getTravelDemandListBean.getTdi_id());
            }
        });
        ((TextView)baseViewHolder.findView(R.id.tv_cancel_plan)).setOnClickListener(v->{
            if(cancelTravelPlan!=null){
                cancelTravelPlan.onCancelPlan(getTravelDemandListBean.getTdi_id());
            }
        });
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Load-more module required by LoadMoreModule, wrapping the given adapter.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
