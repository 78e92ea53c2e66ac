/*
 * Runs a one-to-one chat screen on the Hyphenate (EMClient) IM SDK for the user passed in the
 * "chat_user" intent extra. init opens that user's conversation, marks it read and registers a
 * message listener. It then builds the list from the local conversation plus up to 20 older stored
 * messages. Pulling down prepends further pages of 20, anchored on the oldest loaded message. Sent
 * text and voice messages and incoming messages from the peer go to the adapter, and the list
 * scrolls to the bottom. Voice items play through MediaManager, and two fields remember the last
 * tapped item so its icon can be restored when another is tapped.
 */
package es.dorlavex.activity.message;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.UriUtils;

import es.dorlavex.R;
import es.dorlavex.adapter.message.ChatContentAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.impl.OnChatHandlerListener;
import es.dorlavex.utils.ChatUiHelper;
import es.dorlavex.utils.EaseImUtil;
import es.dorlavex.utils.MediaManager;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.widget.message.RecordButton;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnChatHandlerListener,RecordButton.GetRecordPermissionInterface, ChatContentAdapter.AdapterClickListener {
    public static final String TAG = "ChatActivity";
    private Context mContext;
    private ChatContentAdapter chatContentAdapter;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_chat_list)
    private RecyclerView rvChatList;
    @ViewInject(R.id.ll_content)
    private LinearLayout llContent;
    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    @ViewInject(R.id.iv_addfile)
    private ImageView ivAddFile;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rlBottom;
    @ViewInject(R.id.ll_add_layout)
    private LinearLayout llAddLayout;
    @ViewInject(R.id.btn_audio)
    private RecordButton btnAudio;
    @ViewInject(R.id.cb_audio_keybroad)
    private CheckBox  cbAudioKeyBroad;
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    /**
     * Null when the intent carries no "chat_user" extra; then init opens no conversation and
     * leaves the title unchanged.
     */
    private UserBaseBean chatUser = null;
    /**
     * Messages loaded when the screen opens; its first element is the anchor id for loading older
     * history in loadMoreConversation, and it is only replaced in getAllConversation.
     */
    private List<EMMessage> emMessageList = new ArrayList<>();
    /**
     * Looked up by Hyphenate id in init; markAllMessagesAsRead falls back to a lookup by user id
     * while this is still null.
     */
    private EMConversation emConversation;
    public static final int REQUST_CODE_PERMISSION = 101;
    private boolean isRecordAudio = false;
    /**
     * Direction of the message whose voice item was last tapped, used by resetAudioMedia to pick
     * the right-side or left-side animation for lastPlayAudioItem.
     */
    private EMMessage.Direct lastyAudioMsgType;
    /**
     * Icon of the voice item set up for playback; cleared when its playback completes or when a
     * different item is tapped.
     */
    private ImageView lastPlayAudioItem;

    @Override
    protected void init() {
        mContext = this;
        chatUser = (UserBaseBean) getIntent().getSerializableExtra("chat_user");
        if(chatUser != null){
            emConversation = EMClient.getInstance().chatManager().getConversation(chatUser.getHxId());
            //标记聊天记录为已读
            markAllMessagesAsRead();
            if(!TextUtils.isEmpty(chatUser.getUserName())){
                tvName.setText(chatUser.getUserName());
            }
        }
        //添加消息接收监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        srlRefresh.setOnRefreshListener(this);
        // initChatUI runs after emConversation is set, because getAllConversation reads it to fill
        // the adapter.
        initChatUI();

    }
    /**
     * Wires the list, the adapter, the input panel helper and the touch, layout and record
     * listeners; called once from init.
     */
    private void initChatUI(){
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvChatList.setLayoutManager(layoutManager);
        // The adapter is built from getAllConversation, which also resets emMessageList, the
        // anchor for paging older messages.
        chatContentAdapter = new ChatContentAdapter(getAllConversation(),this,chatUser);
        rvChatList.setAdapter(chatContentAdapter);
        //更新位置
        updateListPosition();
        //设置要录音权限的监听
        btnAudio.setGetRecordPermissionInterface(this);
        //初始化ChatUiHelper
        ChatUiHelper mUiHelper = ChatUiHelper.with(this);
        // ChatUiHelper ties together the text field, the add-file panel, the record button and the
        // voice/keyboard toggle; the same helper is used below to hide the panel and keyboard on
        // touch.
        mUiHelper.bindContentLayout(llContent)
                .bindEditText(etContent)
                .bindBottomLayout(rlBottom)
                .bindAddLayout(llAddLayout)
                .bindToAddButton(ivAddFile)
                .bindRecordBtn(btnAudio)
                .bindAudioKeyBoardButton(cbAudioKeyBroad)
                .bindttToSendButton(tvSend);

        /**
         * 当底部高度改变
         */
        rvChatList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A smaller bottom means the list was squeezed, for example when the keyboard or
            // bottom panel opens. The scroll is posted so it runs after the new layout, and only
            // when there is at least one item, so the last message stays in view.
            if (bottom < oldBottom) {
                rvChatList.post(() -> {
                    if (chatContentAdapter.getItemCount() > 0) {
                        rvChatList.smoothScrollToPosition(chatContentAdapter.getItemCount() - 1);
                    }
                });
            }
        });
        // Touching the list closes the bottom panel and the keyboard; returning false leaves the
        // event to the RecyclerView so scrolling still works.
        rvChatList.setOnTouchListener((v, event) -> {
            mUiHelper.hideBottomLayout(false);
            mUiHelper.hideSoftInput();
            etContent.clearFocus();
            return false;
        });
        /**
         * 文件录制完成
         */
        btnAudio.setOnFinishedRecordListener((audioPath, time) -> {
            // Only a recording whose file exists on disk is sent as a voice message.
            if(new File(audioPath).exists()){
                sendAudioMsg(audioPath, time);

            }
        });
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in init so the SDK stops calling into this finished
        // screen.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * Receives messages from the SDK for every conversation; only onMessageReceived acts, and the
     * other callbacks are empty.
     */
    private EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            List<EMMessage> peerMessages = new ArrayList<>();
            if(messages != null){
                for(EMMessage m : messages){
                    // Keeps only messages sent by this screen's peer, comparing the sender
                    // case-insensitively with its Hyphenate id; this reads chatUser, so it must be
                    // set.
                    if(m.getFrom().equalsIgnoreCase(chatUser.getHxId())){
                        peerMessages.add(m);
                    }
                }
            }
            if(peerMessages.size() > 0){
                // Attributes are read on an io thread, then observeOn moves to the main thread,
                // where the adapter is extended, scrolled and marked read, since views can only be
                // changed there.
                Observable.just(peerMessages)
                .observeOn(Schedulers.io())
                .doOnNext(collection -> EaseImUtil.getInstance().getMessageAttribute(messages))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(collection -> {
                    chatContentAdapter.addData(peerMessages);
                    //更新位置
                    updateListPosition();
                    //标记聊天记录为已读
                    markAllMessagesAsRead();

                }).subscribe();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    @Override
    public  void  onRequestPermissionsResult(int requstCode,  String[] permissions,  int[] grantResults){
        super.onRequestPermissionsResult(requstCode, permissions, grantResults);
        if (requstCode == REQUST_CODE_PERMISSION) {
            int wes_persion = grantResults[0];
        }
    }

    @Override
    public void sendTextMsg(String msg){
        EMMessage message = EMMessage.createTxtSendMessage(msg, chatUser.getHxId());
        // The attributes are set before sendMessage so they go out with the message; the message
        // is then shown locally at once, and the text field is cleared last.
        EaseImUtil.getInstance().setMessageAttribute(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        chatContentAdapter.addData(message);
        //更新位置
        updateListPosition();
        etContent.setText("");
    }

    @Override
    public void sendFileMsg() {

    }

    @Override
    public void sendVideoMsg() {
    }

    @Override
    public void sendAudioMsg(String voicePath, int voiceTime){
        // Builds a voice message from the recorded file and the duration handed over by the record
        // listener, then sends and shows it the same way as sendTextMsg.
        EMMessage message = EMMessage.createVoiceSendMessage(Uri.fromFile(new File(voicePath)), voiceTime, chatUser.getHxId());
        EaseImUtil.getInstance().setMessageAttribute(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        chatContentAdapter.addData(message);
        //更新位置
        updateListPosition();
    }

    @Override
    public void onRefresh() {
        // Older messages are inserted at the top of the adapter's list, which is emMessageList, so
        // the next pull continues from the new oldest id.
        chatContentAdapter.addData(0,loadMoreConversation());
        // Stops the pull-to-refresh spinner after the database load; when there are no older
        // messages an empty list is inserted.
        if (srlRefresh.isRefreshing()){
            srlRefresh.setRefreshing(false);
        }
    }
    @Override
    public void getRecordPermission() {
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    /**
     * 语音item播放
     * @param msg
     */
    @Override
    public void onVoiceItemClick(EMMessage msg, ImageView playAudioItem) {
        //判断恢复状态
        resetAudioMedia(playAudioItem);
        // Remembers this item and its direction so a later tap on a different item can restore its
        // icon.
        lastPlayAudioItem = playAudioItem;
        lastyAudioMsgType = msg.direct();
        MediaManager.reset();
        //发送的语音和收到的语音不一样，需要区别对待
        if (msg.direct() == EMMessage.Direct.SEND) {
            playAudioItem.setImageResource(R.drawable.msg_audio_animation_right_list);
        } else {
            playAudioItem.setImageResource(R.drawable.msg_audio_animation_left_list);
        }

        EMVoiceMessageBody voiceBody =  (EMVoiceMessageBody)msg.getBody();
        // isFileExistByUri is evaluated when just() is called, on the calling thread. The map step
        // then runs on a new thread, downloads the attachment when the file is missing, and yields
        // the local path, which is played on the main thread.
        Flowable.just(UriUtils.isFileExistByUri(this, voiceBody.getLocalUri()))
                .observeOn(Schedulers.newThread())
                .map(aBoolean -> {
                    if (!aBoolean){
                        //下载
                        EMClient.getInstance().chatManager().downloadAttachment(msg);
                    }
                    return UriUtils.getFilePath(this, voiceBody.getLocalUri());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath ->{
                    // The cast holds because the item was just given one of the two animation-list
                    // drawables above.
                    AnimationDrawable drawable = (AnimationDrawable) playAudioItem.getDrawable();
                    drawable.start();
                    // The completion callback puts back the static last frame for the direction,
                    // forgets the item and releases the player.
                    MediaManager.playSound(this, filePath, mediaPlayer -> {
                        //恢复原始状态
                        if (msg.direct() == EMMessage.Direct.SEND) {
                            playAudioItem.setImageResource(R.mipmap.audio_animation_list_right_3);
                        } else {
                            playAudioItem.setImageResource(R.mipmap.audio_animation_list_left_3);
                        }
                        lastPlayAudioItem = null;
                        MediaManager.release();
                    },false);
                });
    }


    //=========================================聊天api==========================================


    /**
     * 更新聊天列表选中的position
     */
    private void updateListPosition() {
        // Jumps without animation to the last item; used after the first load and after each sent
        // or received message.
        rvChatList.scrollToPosition(chatContentAdapter.getItemCount() - 1);
    }

    /**
     * 重置语音的状态
     */
    private void resetAudioMedia(ImageView playAudioItem) {
        // Tapping the same item again keeps its state. Tapping another item gives the previous one
        // back its unstarted animation drawable and resets the player.
        if (playAudioItem == lastPlayAudioItem) return;
        if (lastPlayAudioItem != null) {
            if (lastyAudioMsgType == EMMessage.Direct.SEND) {
                lastPlayAudioItem.setImageResource(R.drawable.msg_audio_animation_right_list);
            } else {
                lastPlayAudioItem.setImageResource(R.drawable.msg_audio_animation_left_list);
            }
            lastPlayAudioItem = null;
            MediaManager.reset();
        }
    }
    /**
     * 标记所有消息为已读
     */
    private void markAllMessagesAsRead(){
        // Falls back to looking the conversation up by the user id as text when the Hyphenate id
        // lookup in init gave null; if both give null, nothing is marked.
        if(emConversation == null){
            emConversation = EMClient.getInstance().chatManager().getConversation(
                    String.valueOf(chatUser.getUserId()));
        }
        if(emConversation != null){
            emConversation.markAllMessagesAsRead();
        }
    }

    //========================================聊天api==========================================

    /**
     * 获取聊天记录
     */
    private List<EMMessage> getAllConversation() {
        // Replaces emMessageList with a fresh list, so paging restarts from what is loaded here.
        emMessageList = new ArrayList<>();
        if (emConversation != null) {
            if (emConversation.getAllMsgCount() > 0) {
                emMessageList.addAll(emConversation.getAllMessages());
            }

            if (!emMessageList.isEmpty()) {
                // Loads up to 20 stored messages older than the oldest in-memory one and puts them
                // first; for example, 3 messages in memory and 25 older ones in the database give
                // 23 items.
                List<EMMessage> loadList = emConversation.loadMoreMsgFromDB(emMessageList.get(0).getMsgId(), 20);
                if (loadList.size() > 0) {
                    emMessageList.addAll(0, loadList);
                    for (int i = 0; i < loadList.size(); i++) {
                        Log.e("sss", "type:" + loadList.get(i).getType() + "    direct:" + loadList.get(i).direct());
                    }
                }
            }
            return emMessageList;
        }
        return emMessageList;
    }

    /**
     * 加载更多聊天记录
     */
    private List<EMMessage> loadMoreConversation() {
        List<EMMessage>  conversationList =new ArrayList<>();
        // With no conversation or nothing loaded there is no anchor id, so an empty list is
        // returned; otherwise it returns up to 20 messages older than the first of emMessageList.
        if (emConversation != null && !emMessageList.isEmpty()) {
            conversationList = emConversation.loadMoreMsgFromDB(emMessageList.get(0).getMsgId(), 20);
        }
        return conversationList;
    }
    @Event(value = {R.id.iv_back, R.id.tv_send, R.id.ivPickPhotoCamera, R.id.ivTakeVideo, R.id.ivVoiceCall, R.id.ivVideoCall},
    type = View.OnClickListener.class)
    private void onClick(View v) {
        // Sending takes the field's text as it is; the back icon closes the screen like the system
        // back key.
        switch (v.getId()) {
            case R.id.tv_send:
                String content = etContent.getText().toString();
                sendTextMsg(content);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
