/*
 * Builds the contact list from one MyFriendBean list, where each bean's item type picks one of
 * three layouts registered in the constructor: 1 is a section title, 2 an index letter and 3 a
 * friend row. BaseMultiItemQuickAdapter reads that type from the bean itself, so whatever builds
 * the list must set it on every entry. convert then switches on the holder's view type to fill the
 * matching views.
 */
package es.dorlavex.adapter.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.utils.ImageUtils;

import java.util.List;

/**
 * @descripttion 通讯录适配器
 **/
public class FriendListAdapter extends BaseMultiItemQuickAdapter<MyFriendBean, BaseViewHolder> {

    private AdapterClickListener listener;

    public FriendListAdapter(List<MyFriendBean> data, AdapterClickListener listener) {
        super(data);
        addItemType(1, R.layout.item_msg_friend_list_title);
        addItemType(2, R.layout.item_msg_friend_list_key_word);
        addItemType(3, R.layout.item_msg_friend_list);

        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, MyFriendBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // A title whose keyword is "2" reads 互相关注, and any other keyword gives 全部关注.
                // getKeyWord must not return null here.
                if (item.getKeyWord().equalsIgnoreCase("2")) {
                    helper.setText(R.id.tv_title, "互相关注");
                } else {
                    helper.setText(R.id.tv_title, "全部关注");
                }
                break;
            case 2:
                // The index letter is upper-cased for display, so a keyword of b shows as B.
                helper.setText(R.id.tv_key_word, item.getKeyWord().toUpperCase());
                break;
            case 3:
                // Without a photo URL the default head-portrait image is set, which also replaces
                // an avatar left in a reused view.
                if (!TextUtils.isEmpty(item.getUserPhoto())) {
                    ImageUtils.displayCircleImage(((ImageView) helper.getView(R.id.iv_header)), item.getUserPhoto());

                } else {
                    ((ImageView) helper.getView(R.id.iv_header)).setImageResource(R.mipmap.ic_login_headportrait);
                }
                helper.setText(R.id.tv_name, item.getUserName());
                // Of the three row kinds, only friend rows get a click listener.
                helper.itemView.setOnClickListener(v -> {
                    listener.onItemClick(item);
                });
                break;
        }
    }


    public interface AdapterClickListener {
        void onItemClick(MyFriendBean data);
    }
}
