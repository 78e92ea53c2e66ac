/*
 * Shows photographer bookings in an order detail list: photo, name, rating, certification and hot
 * badges, description, price, and working days with total service days. Every row also shows the
 * same adapter-wide travel number. When the order state is 1, each row shows a refund button that
 * passes that booking's order number to the RefundOrder listener. The travel number and the state
 * are stored without a refresh, so they reach only rows bound after they are set.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class OrderCameramanAdapter extends BaseQuickAdapter<CameramanBean, BaseViewHolder> {

    private String travelNum = "";
    private int payState = 0;
    public RefundOrder refundOrder;

    public OrderCameramanAdapter() {
        super(R.layout.layout_booker_order);
    }

    public void setTravelNum(String num) {
        travelNum = num;
    }

    public void setOrderState(int state) {
        payState = state;
    }

    @Override
    protected void convert(BaseViewHolder holder, CameramanBean cameramanBean) {
        ((TextView) (holder.findView(R.id.tv_title))).setText("摄影师信息");
        ImageUtils.displayCircleImage(((ImageView) holder.findView(R.id.iv_header)), cameramanBean.getCameraman_photo());
        ((TextView) (holder.findView(R.id.tv_person_name))).setText(cameramanBean.getCameraman_name());
        ((TextView) (holder.findView(R.id.tv_grade))).setText(cameramanBean.getAppraise() + "");
        // An is_auth of 0 removes the rating's drawables; any other value puts the level icon to
        // the right of the rating.
        if (cameramanBean.getIs_auth() == 0) {
            ((TextView) (holder.findView(R.id.tv_grade))).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            ((TextView) (holder.findView(R.id.tv_grade))).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_attractions_level, 0);
        }
        holder.findView(R.id.tv_hot).setVisibility(cameramanBean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
        // Only state 1 shows the refund button; every other state hides it.
        holder.findView(R.id.tv_refund_order).setVisibility(payState == 1 ? View.VISIBLE : View.GONE);
        ((TextView) (holder.findView(R.id.tv_person_dec))).setText(cameramanBean.getCameraman_description());
        ((TextView) (holder.findView(R.id.tv_price))).setText("¥" + ValueOf.toInt(cameramanBean.getConsum()));
        ((TextView) (holder.findView(R.id.tv_book_date))).setText(cameramanBean.getWork_days() + "·共" + cameramanBean.getService_days() + "天");
        ((TextView) (holder.findView(R.id.tv_travel_num))).setText(travelNum);

        // A new listener is set on every bind, so a recycled row refunds the booking it now shows.
        // With no RefundOrder set, a tap does nothing.
        holder.findView(R.id.tv_refund_order).setOnClickListener((v -> {
            if (refundOrder != null) {
                refundOrder.refundOrder(cameramanBean.getOrder_num());
            }
        }));
    }

    public interface RefundOrder {
        void refundOrder(String orderNum);
    }
}
