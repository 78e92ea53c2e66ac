/*
 * Binds each travel order in a paged list to a row showing its order number, state name, subject,
 * amount, order date, travel date, party size and cover image. The numeric order state decides
 * which of the pay, detail and review buttons are visible and, for some states, the color of the
 * state text. Rows are recycled, so every state branch sets all three buttons. Taps on the buttons
 * either open an order screen or pass the order id to the OnConfirmOrder callback the host
 * assigns. The LoadMoreModule hook lets the host page in more orders.
 */
package es.dorlavex.adapter.mine;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.activity.trip.TravelOrderDetailActivity;
import es.dorlavex.activity.trip.TravelOrderFinishActivity;
import es.dorlavex.bean.order.TravelOrderBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

/**
 * 旅游订单适配器
 */
public class TravelOrderAdapter extends BaseQuickAdapter<TravelOrderBean.ConsumeOrdersListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Host activity, used as the context when the finish screen is opened from the detail button.
     */
    private Activity activity;
    /**
     * Assigned by the host after construction; while it is null, tapping the review button does
     * nothing.
     */
    public OnConfirmOrder onConfirmOrder;

    public TravelOrderAdapter(Activity activity) {
        super(R.layout.item_my_order_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TravelOrderBean.ConsumeOrdersListBean bean) {
        ((TextView) baseViewHolder.findView(R.id.tv_tips)).setText("订单号：" + bean.getOrder_num());
        ((TextView) baseViewHolder.findView(R.id.tv_order_status)).setText(bean.getOrder_state_name());
        ((TextView) baseViewHolder.findView(R.id.tv_scenic_name)).setText(bean.getSubject());
        ((TextView) baseViewHolder.findView(R.id.tv_total_price)).setText("¥" + ValueOf.toDoubleText(bean.getAmount()));
        // For a creation time laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 15 keep only "MM-dd
        // HH:mm", dropping the year and the seconds. A non-empty string shorter than 16 characters
        // throws here.
        if (!TextUtils.isEmpty(bean.getCreate_t()))
            ((TextView) baseViewHolder.findView(R.id.tv_order_date)).setText("下单日期:" + bean.getCreate_t().substring(5, 16));
        ((TextView) baseViewHolder.findView(R.id.tv_travel_date)).setText(bean.getTravel_time_s() + "\t\t" + bean.getTravel_people() + "人");
        /*图片*/
        ImageUtils.displayRadiusImage((ImageView) baseViewHolder.findView(R.id.iv_img), bean.getCover_photo());
        /*未支付 0*/
        if (bean.getOrder_state() == 0) {
            /*去支付*/
            baseViewHolder.findView(R.id.tv_order_pay).setVisibility(View.VISIBLE);
            /*订单详情*/
            baseViewHolder.findView(R.id.tv_detail).setVisibility(View.GONE);
            // State 0 (unpaid) shows only the pay button, so an unpaid order can be paid but not
            // opened or reviewed from the list.
            baseViewHolder.findView(R.id.tv_recommend).setVisibility(View.GONE);
            ((TextView) baseViewHolder.findView(R.id.tv_order_status)).setTextColor(Color.parseColor("#FF6600"));
        }
        /*待评价 1*/
        else if (bean.getOrder_state() == 1) {
            /*去支付*/
            baseViewHolder.findView(R.id.tv_order_pay).setVisibility(View.GONE);
            /*订单详情*/
            baseViewHolder.findView(R.id.tv_detail).setVisibility(View.VISIBLE);
            // State 1 shows both detail and review buttons; this is the only state in which the
            // review callback can be reached.
            baseViewHolder.findView(R.id.tv_recommend).setVisibility(View.VISIBLE);
        }
        /*已评价 2*/
        else if (bean.getOrder_state() == 2) {
            // State 2 hides review again and keeps detail, with the state text in black.
            baseViewHolder.findView(R.id.tv_recommend).setVisibility(View.GONE);
            /*去支付*/
            baseViewHolder.findView(R.id.tv_order_pay).setVisibility(View.GONE);
            /*订单详情*/
            baseViewHolder.findView(R.id.tv_detail).setVisibility(View.VISIBLE);
            ((TextView) baseViewHolder.findView(R.id.tv_order_status)).setTextColor(Color.parseColor("#000000"));
        }
        /*其它状态*/
        else {
            // Any state other than 0, 1 or 2 gets the same buttons as state 2, with a slightly
            // lighter text color.
            baseViewHolder.findView(R.id.tv_recommend).setVisibility(View.GONE);
            /*去支付*/
            baseViewHolder.findView(R.id.tv_order_pay).setVisibility(View.GONE);
            /*订单详情*/
            baseViewHolder.findView(R.id.tv_detail).setVisibility(View.VISIBLE);
            ((TextView) baseViewHolder.findView(R.id.tv_order_status)).setTextColor(Color.parseColor("#121212"));
        }
        // The target screen is chosen from the order id read at tap time: an id of 0 opens
        // TravelOrderDetailActivity, any other id opens TravelOrderFinishActivity from the host
        // activity.
        baseViewHolder.findView(R.id.tv_detail).setOnClickListener(v -> {
            int order_id = bean.getOrder_id();
            if (order_id == 0) {
                TravelOrderDetailActivity.start(getContext(), order_id);
            } else {
                TravelOrderFinishActivity.start(activity, order_id);
            }
        });
        // The pay button opens the same detail screen, passing the order id.
        baseViewHolder.findView(R.id.tv_order_pay).setOnClickListener(v -> {
            int order_id = bean.getOrder_id();
            TravelOrderDetailActivity.start(getContext(), order_id);
        });
        // The review button hands the tapped row's order id to the host callback.
        baseViewHolder.findView(R.id.tv_recommend).setOnClickListener(v -> {
            if (onConfirmOrder != null) {
                onConfirmOrder.confirmOrder(bean.getOrder_id());
            }
        });
    }

    /**
     * Supplies the load-more module that BaseQuickAdapter attaches to adapters implementing
     * LoadMoreModule, which the host then uses to drive paging.
     */
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Callback for the review button; receives the order id of the tapped row.
     */
    public interface OnConfirmOrder {
        void confirmOrder(int order_id);
    }
}
