/*
 * Renders a user list in its own row layout, where the follow button stays clickable in every
 * state and its look is driven by the selected flag instead of the enabled flag. Button taps pass
 * the user id and current position to the listener. Load-more paging comes from the library
 * module.
 */
package es.dorlavex.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

public class AttentionStatusAdapter extends BaseQuickAdapter<MyFriendBean, BaseViewHolder> implements LoadMoreModule {

    private AdapterClickListener listener;

    public AttentionStatusAdapter(AdapterClickListener listener) {
        super(R.layout.item_mine_attention_status);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        ImageUtils.displayCircleImage(helper.getView(R.id.iv_header), item.getUserPhoto());
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_other_info, item.getMsg());

        // Only states 1 and 2 mark the button selected and show a Following label; states 0 and 3
        // unselect it. Since setEnabled is never called, taps reach the listener even for users
        // already followed, so the listener decides what a tap means.
        switch (item.getState()) {
            case 0:
                helper.setText(R.id.tv_attention, "关注");
                helper.getView(R.id.tv_attention).setSelected(false);
                break;
            case 1:
            case 2:
                helper.setText(R.id.tv_attention, "已关注");
                helper.getView(R.id.tv_attention).setSelected(true);
                break;
            case 3:
                helper.setText(R.id.tv_attention, "回关");
                helper.getView(R.id.tv_attention).setSelected(false);
                break;
        }

        helper.getView(R.id.tv_attention).setOnClickListener(view -> {
            // The position is read from the current data list when the button is tapped.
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
