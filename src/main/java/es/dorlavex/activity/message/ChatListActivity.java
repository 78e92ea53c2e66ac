/*
 * Shows the conversation list fetched through MessageRequest and handed to ChatListAdapter. It
 * loads once in init, again on pull-to-refresh, and again whenever the IM SDK delivers any
 * message, through a listener registered in init and removed in onDestroy. Each reply stops the
 * refresh spinner and either replaces the list or shows an empty-state view. Tapping a row opens
 * ChatActivity with the row's user as the "chat_user" extra.
 */
package es.dorlavex.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import es.dorlavex.R;
import es.dorlavex.adapter.message.ChatListAdapter;
import es.dorlavex.api.request.MessageRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.message.ChatConversationBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chat_list)
public class ChatListActivity extends BaseActivity implements ChatListAdapter.ChatListAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private String TAG = "ChatListActivity";
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    private ChatListAdapter chatListAdapter;

    @Override
    protected void init() {
        mContext = this;
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        chatListAdapter = new ChatListAdapter(this);
        rvList.setAdapter(chatListAdapter);
        //添加刷新监听
        srlRefresh.setOnRefreshListener(this);
        //添加消息接收监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        getConversationList();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除消息接收监听
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);

    }

    /**
     * Only onMessageReceived acts: it reloads the whole list, switching to the UI thread with
     * runOnUiThread because getConversationList touches views.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            ((Activity) mContext).runOnUiThread(ChatListActivity.this::getConversationList);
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

    /**
     * Shows the spinner first, then requests; onRefresh skips this step because the pull gesture
     * already shows the spinner.
     */
    private void getConversationList(){
        showRefreshLoading(true);
        getAllConversations();

    }

    /**
     * 从云端拉取所有会话列表
     */
    private void getAllConversations(){
        // Both outcomes stop the spinner; a non-empty reply replaces the adapter data, while an
        // empty reply or a failure only sets the empty view.
        MessageRequest.getAllConversations(this, new RequestObserver<List<ChatConversationBean>>(this,false) {
            @Override
            public void onSuccess(List<ChatConversationBean> bean) {
                showRefreshLoading(false);
                if(bean.size() > 0){
                    //刷新会话列表
                    chatListAdapter.setNewInstance(bean);
                }else{
                    //加载无数据布局
                    chatListAdapter.setEmptyView(getEmptyView());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showRefreshLoading(false);
                Log.e(TAG,"errormsg:" +errorMsg);
                //加载无数据布局
                chatListAdapter.setEmptyView(getEmptyView());
            }
        });
    }


    /**
     * 从云端拉取所有会话列表
     */
    private void fetchConversationsFromServer(){
        // Same handling as getAllConversations, but through
        // MessageRequest.fetchConversationsFromServer.
        MessageRequest.fetchConversationsFromServer(this, new RequestObserver<List<ChatConversationBean>>(this,false) {
            @Override
            public void onSuccess(List<ChatConversationBean> bean) {
                showRefreshLoading(false);
                if(bean.size() > 0){
                    //刷新会话列表
                    chatListAdapter.setNewInstance(bean);
                }else{
                    //加载无数据布局
                    chatListAdapter.setEmptyView(getEmptyView());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showRefreshLoading(false);
                Log.e(TAG,"errormsg:" +errorMsg);
                //加载无数据布局
                chatListAdapter.setEmptyView(getEmptyView());
            }
        });
    }

    @Event(value = {R.id.iv_back}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getAllConversations();
    }

    @Override
    public void adapterOnClick(UserBaseBean bean) {
        // The bean is put as an extra that ChatActivity reads back with getSerializableExtra and
        // casts to UserBaseBean.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chat_user", bean);
        startActivity(intent);
    }
    //控制刷新状态
    private void showRefreshLoading(boolean isShow){
        // Calls setRefreshing only when the state actually changes, so repeated calls with the
        // same value do nothing.
        if(isShow && !srlRefresh.isRefreshing()){
            srlRefresh.setRefreshing(true);

        }else if(!isShow && srlRefresh.isRefreshing()){
            srlRefresh.setRefreshing(false);

        }
    }

    View getEmptyView() {
        // Inflates with the list as parent for layout parameters, but attachToRoot is false so the
        // view is not added here; a new view is built on each call for setEmptyView.
        View view = getLayoutInflater().inflate(R.layout.item_no_data_msg_notice, rvList, false);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setText("暂无聊天记录");
        return view;
    }
}
