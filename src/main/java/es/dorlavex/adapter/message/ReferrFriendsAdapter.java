/*
 * Binds MyFriendBean items into the same row layout the follow list uses. It shows a built-in
 * default avatar when the photo URL is empty, maps the state to a follow button, and reports taps
 * through referrOnClick. Unlike the other follow adapters here, it has no load-more module.
 */
package es.dorlavex.adapter.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

public class ReferrFriendsAdapter extends BaseQuickAdapter<MyFriendBean, BaseViewHolder> {

    private AdapterClickListener listener;

    public ReferrFriendsAdapter(AdapterClickListener listener) {
        super(R.layout.item_msg_new_attention);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        // TextUtils.isEmpty treats null and an empty string alike, so both get the local
        // placeholder image instead of a remote load.
        if (TextUtils.isEmpty(item.getUserPhoto())) {
            ((ImageView)helper.getView(R.id.iv_header)).setImageResource(R.mipmap.ic_login_headportrait);
        }else {
            ImageUtils.displayCircleImage(helper.getView(R.id.iv_header), item.getUserPhoto());
        }
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_other_info, item.getMsg());

        switch (item.getState()) {
            case 0:
                helper.setText(R.id.tv_attention, "关注");
                helper.getView(R.id.tv_attention).setEnabled(true);
                break;
            // States 1 and 2 share one disabled Following label here, so no mutual label is shown.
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
            // The position is read from the current data at tap time.
            listener.referrOnClick(item.getUserId(), getItemPosition(item));
        });
    }

    public interface AdapterClickListener {
        void referrOnClick(int userId, int position);
    }

}
