package es.dorlavex.adapter.message;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import es.dorlavex.R;
import es.dorlavex.bean.message.ChatConversationBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists conversations. Each bean wraps conversation info whose inner object must be an
 * EMConversation.
 */
public class ChatListAdapter extends BaseQuickAdapter<ChatConversationBean, BaseViewHolder> {

    /**
     * This field is never assigned in the code shown.
     */
    private List<EaseConversationInfo> data;
    private ChatListAdapterListener chatListAdapterListener;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * This constructor leaves the click listener null, so clicking a row throws.
     */
    public ChatListAdapter(int layoutResId, @Nullable List<ChatConversationBean> data) {
        super(layoutResId, data);
    }

    public ChatListAdapter(ChatListAdapterListener chatListAdapterListener) {
        super(R.layout.item_msg_message, new ArrayList<>());
        this.chatListAdapterListener = chatListAdapterListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatConversationBean item) {
        // The cast fails if the info wraps any other type.
        EMConversation conversationInfo = (EMConversation) item.getInfo().getInfo();
        EMMessage lastMessage = conversationInfo.getLastMessage();
        if (lastMessage != null) {
            helper.setText(R.id.tv_date, DateUtil.getChatgDateStr(lastMessage.getMsgTime()));

            // Only text and voice previews are set. Other types keep the previous row's preview
            // text.
            if (lastMessage.getType().equals(EMMessage.Type.TXT)) {
                helper.setText(R.id.tv_message, ((EMTextMessageBody) lastMessage.getBody()).getMessage());
            } else if (lastMessage.getType().equals(EMMessage.Type.VOICE)) {
                helper.setText(R.id.tv_message, "[语音]");
            }
        }
        // The unread badge is hidden at 0 and shown with the count when above 0.
        if (conversationInfo.getUnreadMsgCount() > 0) {
            helper.setText(R.id.tv_notification, "" + conversationInfo.getUnreadMsgCount());
            helper.setVisible(R.id.tv_notification, true);
        } else {
            helper.setVisible(R.id.tv_notification, false);
        }
        // The name and avatar are set only when they are present. Otherwise the recycled row keeps
        // its old values.
        if (item.getUserBean() != null) {
            if (!TextUtils.isEmpty(item.getUserBean().getUserName())) {
                helper.setText(R.id.tv_name, item.getUserBean().getUserName());
            }
            if (!TextUtils.isEmpty(item.getUserBean().getUserPhoto())) {
                ImageUtils.displayCircleImage((ImageView) helper.getView(R.id.iv_header), item.getUserBean().getUserPhoto());
            }
        }
        helper.itemView.setOnClickListener(item1 -> {
            chatListAdapterListener.adapterOnClick(item.getUserBean());
        });
    }

    public interface ChatListAdapterListener {
        void adapterOnClick(UserBaseBean userBean);
    }

}
