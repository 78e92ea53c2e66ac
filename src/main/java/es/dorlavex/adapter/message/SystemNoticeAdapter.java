/*
 * Shows system notices with title, time and content. Taps on either the whole row or the detail
 * view go to the same listener callback, which carries the bound notice. Load-more paging comes
 * from the library module.
 */
package es.dorlavex.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.SystemNoticeBean;

import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeBean, BaseViewHolder> implements LoadMoreModule {

    private SystemNoticeAdapterListener listener;

    public SystemNoticeAdapter(List<SystemNoticeBean> data, SystemNoticeAdapterListener listener) {
        super(R.layout.item_msg_system_notice, data);
        this.listener = listener;

    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNoticeBean item) {
        // The spacer is shown above the first item only. It is hidden for every other item so
        // recycled rows don't keep it.
        if (getItemPosition(item) == 0) {
            helper.setVisible(R.id.v_top, true);
        } else {
            helper.setVisible(R.id.v_top, false);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreateT());
        helper.setText(R.id.tv_content, item.getContent());
        // Both click targets pass the item captured at bind time, so a rebind replaces the
        // listener with one for the new item.
        helper.itemView.setOnClickListener(v -> {
            listener.adapterOnClick(item);
        });
        helper.getView(R.id.tv_detail).setOnClickListener(view -> {
            listener.adapterOnClick(item);
        });

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public interface SystemNoticeAdapterListener {
        void adapterOnClick(SystemNoticeBean item);
    }
}
