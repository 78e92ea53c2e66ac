/*
 * Renders order notices as rows of title, content and creation time, using the list passed to the
 * constructor, with load-more paging from the library module.
 */
package es.dorlavex.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.OrderNoticeBean;

import java.util.List;

public class OrderNoticeAdapter extends BaseQuickAdapter<OrderNoticeBean, BaseViewHolder> implements LoadMoreModule {

    public OrderNoticeAdapter(List<OrderNoticeBean> data) {
        super(R.layout.item_msg_order_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderNoticeBean item) {
        // Only the first item shows the top spacer. Both branches set visibility explicitly
        // because a recycled holder keeps whatever the previous item set.
        if (getItemPosition(item) == 0) {
            helper.setVisible(R.id.v_top, true);
        } else {
            helper.setVisible(R.id.v_top, false);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateT());
        helper.itemView.setOnClickListener(v -> {
        });
        helper.getView(R.id.tv_detail).setOnClickListener(view -> {
        });

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
