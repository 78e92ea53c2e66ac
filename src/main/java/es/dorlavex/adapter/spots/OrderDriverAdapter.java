/*
 * Mirrors OrderCameramanAdapter for driver bookings. It shows photo, name, rating, certification
 * and hot badges, description, price, work days with total service days, and an adapter-wide
 * travel number. Order state 1 reveals a refund button on each row that sends that booking's order
 * number to RefundOrder. The setters store their values without refreshing, so set them before the
 * rows are bound.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class OrderDriverAdapter extends BaseQuickAdapter<DriverBean, BaseViewHolder> {
    private String travelNum = "";
    private int payState = 0;
    public RefundOrder refundOrder;

    public OrderDriverAdapter() {
        super(R.layout.layout_booker_order);
    }

    public void setTravelNum(String num) {
        travelNum = num;
    }

    public void setOrderState(int state) {
        payState = state;
    }

    @Override
    protected void convert(BaseViewHolder holder, DriverBean driverBean) {
        ((TextView) (holder.findView(R.id.tv_title))).setText("司机信息");
        ImageUtils.displayCircleImage(((ImageView) holder.findView(R.id.iv_header)), driverBean.getDriver_photo());
        ((TextView) (holder.findView(R.id.tv_person_name))).setText(driverBean.getDriver_name());
        ((TextView) (holder.findView(R.id.tv_grade))).setText(driverBean.getAppraise() + "");
        // An is_auth of 0 clears the rating's icon; any other value shows the level icon to its
        // right.
        if (driverBean.getIs_auth() == 0) {
            ((TextView) (holder.findView(R.id.tv_grade))).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            ((TextView) (holder.findView(R.id.tv_grade))).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_attractions_level, 0);
        }
        // An is_hot of 1 shows the hot badge; any other value hides it.
        holder.findView(R.id.tv_hot).setVisibility(driverBean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
        holder.findView(R.id.tv_refund_order).setVisibility(payState == 1 ? View.VISIBLE : View.GONE);
        ((TextView) (holder.findView(R.id.tv_person_dec))).setText(driverBean.getDriver_description());
        ((TextView) (holder.findView(R.id.tv_price))).setText("¥" + ValueOf.toInt(driverBean.getConsum()));
        ((TextView) (holder.findView(R.id.tv_book_date))).setText(driverBean.getWork_days() + "·共" + driverBean.getService_days() + "天");
        ((TextView) (holder.findView(R.id.tv_travel_num))).setText(travelNum);

        // Rebinding replaces the listener, so the button carries the order number of the row's
        // current booking. A null RefundOrder makes a tap do nothing.
        holder.findView(R.id.tv_refund_order).setOnClickListener((v -> {
            if (refundOrder != null) {
                refundOrder.refundOrder(driverBean.getOrder_num());
            }
        }));

    }

    public interface RefundOrder {
        void refundOrder(String orderNum);
    }
}
