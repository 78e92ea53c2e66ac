/*
 * Lists users from MyFriendBean with avatar, name and a message line, plus a follow button whose
 * label and enabled state come from the bean's state code. Tapping the button passes the user id
 * and the row position to the listener.
 */
package es.dorlavex.adapter.message;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

public class ContactFriendsAdapter extends BaseQuickAdapter<MyFriendBean, BaseViewHolder> {

    private AdapterClickListener listener;

    public ContactFriendsAdapter(AdapterClickListener listener) {
        super(R.layout.item_msg_new_attention);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        if (item != null) {
            ImageUtils.displayCircleImage(((ImageView) helper.getView(R.id.iv_header)), item.getUserPhoto());
        }
        helper.setText(R.id.tv_name,item.getUserName());
        helper.setText(R.id.tv_other_info,item.getMsg());
        // State 0 shows 关注 and the button stays enabled. State 1 or 2 shows 已关注 and disables it.
        // State 3 shows 回关 and enables it. Any other value leaves the label and enabled state as
        // the view already had them.
        int i = item.getState();
        if (i==0){
            helper.setText(R.id.tv_attention, "关注");
            helper.getView(R.id.tv_attention).setEnabled(true);
        }else if (i==2||i==1){
            helper.setText(R.id.tv_attention, "已关注");
            helper.getView(R.id.tv_attention).setEnabled(false);
        }else if(i==3){
            helper.setText(R.id.tv_attention, "回关");
            helper.getView(R.id.tv_attention).setEnabled(true);
        }


        helper.getView(R.id.tv_attention).setOnClickListener(v->{
            // The position is looked up at tap time, so it stays correct after rows above have
            // been inserted or removed.
            listener.onClick(item.getUserId(),getItemPosition(item));
        });


    }

    public interface AdapterClickListener {
        void onClick(int id, int postion);
    }
}
