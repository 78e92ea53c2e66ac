/*
 * Binds each day of a travel plan into a row showing the day label, description, play time, meals
 * and flow text, plus a two-column photo grid. The grid gets a fresh DynamicPicAdapter built from
 * the item's photo URLs, and every one of these uses the activity given to the constructor.
 */
package es.dorlavex.adapter.scenic;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.DynamicPicAdapter;
import es.dorlavex.bean.scenic.TravelPlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：旅行方案路线 adapetr</p>
 */
public class TravelPlanRouteAdapter extends BaseQuickAdapter<TravelPlanBean.TravelDemandPlanDetailBean, BaseViewHolder> {
    /**
     * The activity handed to every nested DynamicPicAdapter. It is kept for the lifetime of this
     * adapter.
     */
    private Activity activity;

    public TravelPlanRouteAdapter(Activity activity) {
        super(R.layout.item_travel_route_plan);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelPlanBean.TravelDemandPlanDetailBean item) {
        // The day code is wrapped in a label, so a day code of 2 reads "第2天".
        helper.<TextView>findView(R.id.tv_day).setText("第" + item.getDay_code() + "天");
        helper.<TextView>findView(R.id.tv_place).setText(item.getTdp_description());
        // Play time is shown in minutes, so 90 becomes "90分钟".
        helper.<TextView>findView(R.id.tv_time).setText(item.getPlay_time() + "分钟");
        // Breakfast, lunch and supper are joined into a single labelled line, in that order.
        helper.<TextView>findView(R.id.tv_meal).setText("早餐:" + item.getBreakfast_content() + " 午餐：" + item.getLunch_content() + " 晚餐：" + item.getSupper_content());
        helper.<TextView>findView(R.id.tv_flow_content).setText(item.getFlow_content());
        // Each bind gives the nested list a new two-column GridLayoutManager. This replaces the
        // manager the recycled view held before.
        helper.<RecyclerView>findView(R.id.rv_pic).setLayoutManager(new GridLayoutManager(getContext(), 2));
        List<TravelPlanBean.TravelDemandPlanDetailBean.PlanImagesBean> plan_images = item.getPlan_images();
        List<String> pics = new ArrayList<>();
        // The picture adapter is set only when the item has images. An item with no images clears
        // whatever adapter the recycled RecyclerView already held.
        if (null != plan_images && plan_images.size() > 0) {
            // Only the photo URLs are copied out, in list order, because DynamicPicAdapter takes
            // plain strings.
            for (int i = 0; i < plan_images.size(); i++) {
                pics.add(plan_images.get(i).getPhoto_url());
            }
            DynamicPicAdapter adapter = new DynamicPicAdapter(activity, pics);
            helper.<RecyclerView>findView(R.id.rv_pic).setAdapter(adapter);
        } else {
            helper.<RecyclerView>findView(R.id.rv_pic).setAdapter(null);
        }
    }
}
