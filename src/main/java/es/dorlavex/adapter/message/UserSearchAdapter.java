/*
 * Binds search-result users into follow-list rows and derives the follow button's label and
 * enabled state from the item state. Taps are reported through searchOnClick with the user id and
 * the item's position at tap time. Load-more paging comes from the library module.
 */
package es.dorlavex.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

public class UserSearchAdapter extends BaseQuickAdapter<MyFriendBean, BaseViewHolder> implements LoadMoreModule {

    private AdapterClickListener listener;

    public UserSearchAdapter(AdapterClickListener listener) {
        super(R.layout.item_msg_new_attention);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        ImageUtils.displayCircleImage(helper.getView(R.id.iv_header), item.getUserPhoto());
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_other_info, item.getMsg());

        // For example, state 3 gives an enabled Follow back button and state 2 a disabled
        // Following one. Values outside 0 to 3 skip the switch and keep the recycled holder's
        // previous text.
        switch (item.getState()) {
            case 0:
                helper.setText(R.id.tv_attention, "关注");
                helper.getView(R.id.tv_attention).setEnabled(true);
                break;
            case 1:
            case 2:
                helper.setText(R.id.tv_attention, "已关注");
                helper.getView(R.id.tv_attention).setEnabled(false);
                break;
            case 3:
                helper.setText(R.id.tv_attention, "回关");
                helper.getView(R.id.tv_attention).setEnabled(true);
                break;
        }

        helper.getView(R.id.tv_attention).setOnClickListener(view -> {
            // The listener is called without a null check, so the constructor argument must not be
            // null.
            listener.searchOnClick(item.getUserId(), getItemPosition(item));
        });
    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public interface AdapterClickListener {
        void searchOnClick(int userId, int position);
    }
}
