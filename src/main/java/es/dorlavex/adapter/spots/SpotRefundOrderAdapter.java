/*
 * Binds each refund reason to a row that shows only its description text. The adapter sets no
 * click handling or selection styling.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.order.SpotRefundBean;

public class SpotRefundOrderAdapter extends BaseQuickAdapter<SpotRefundBean.RefundReasonBean, BaseViewHolder> {
    public SpotRefundOrderAdapter() {
        super(R.layout.item_spot_order_refund);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpotRefundBean.RefundReasonBean item) {
        item.isSelect();
        helper.<TextView>findView(R.id.tv_reason).setText(item.getReason_desc());
    }
}
