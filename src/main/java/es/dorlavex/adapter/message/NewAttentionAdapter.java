/*
 * Binds each MyFriendBean into a follow-list row with avatar, name, message text and a follow
 * button. The button's label and enabled state come from the item's state, and button taps go to a
 * listener with the user id and current position. Load-more paging comes from the library module
 * returned by addLoadMoreModule.
 */
package es.dorlavex.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

public class NewAttentionAdapter extends BaseQuickAdapter<MyFriendBean, BaseViewHolder> implements LoadMoreModule {

    private boolean isMessage;
    /**
     * Receives follow-button taps. It must be non-null, because the click lambda calls it without
     * a check.
     */
    private AdapterClickListener listener;

    public NewAttentionAdapter(AdapterClickListener listener, boolean isMessage) {
        super(R.layout.item_msg_new_attention);
        this.listener = listener;
        this.isMessage = isMessage;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        ImageUtils.displayCircleImage(helper.getView(R.id.iv_header), item.getUserPhoto());
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_other_info, item.getMsg());

        // State 0 shows Follow and state 3 shows Follow back, and both stay tappable. State 1
        // (Following) and state 2 (mutual) disable the button. Any other value leaves the text and
        // enabled state left by the item this recycled holder showed before.
        switch (item.getState()) {
            case 0:
                helper.setText(R.id.tv_attention, "关注");
                helper.getView(R.id.tv_attention).setEnabled(true);
                break;
            case 1:
                helper.setText(R.id.tv_attention, "已关注");
                helper.getView(R.id.tv_attention).setEnabled(false);
                break;
            case 2:
                helper.setText(R.id.tv_attention, "互相关注");
                helper.getView(R.id.tv_attention).setEnabled(false);
                break;
            case 3:
                helper.setText(R.id.tv_attention, "回关");
                helper.getView(R.id.tv_attention).setEnabled(true);
                break;
        }

        helper.getView(R.id.tv_attention).setOnClickListener(view -> {
            // The position is looked up at tap time rather than captured during binding, so it
            // reflects insertions or removals made since the row was bound.
            listener.onClick(item.getUserId(), getItemPosition(item));
        });
        helper.itemView.setOnClickListener(v -> {
        });
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public interface AdapterClickListener {
        void onClick(int userId, int position);
    }
}
