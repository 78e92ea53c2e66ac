/*
 * Binds each ticket line of a spot order to a row showing the ticket name and a count-times-price
 * label; for example, a count of 2 and money of 50 shows "2x ¥50".
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.SpotOrderDetailBean;

/**
 * 订单列表 门票
 */
public class OrderTicketAdapter extends BaseQuickAdapter<SpotOrderDetailBean.TicketBean, BaseViewHolder> {
    public OrderTicketAdapter() {
        super(R.layout.item_order_ticket);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpotOrderDetailBean.TicketBean item) {
        TextView tv_name = helper.findView(R.id.tv_ticket_name);
        tv_name.setText(item.getTicket_name());
        TextView tv_num = helper.findView(R.id.tv_ticket_num);
        tv_num.setText(item.getTicket_count() + "x ¥" + item.getTicket_money());
    }
}
