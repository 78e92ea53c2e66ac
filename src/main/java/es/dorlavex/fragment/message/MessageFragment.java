/*
 * Message tab that shows four unread badges (new followers, friends, system notices and order
 * notices) above a list of recent conversations, all filled from one notice-index request. The
 * request runs whenever the tab becomes visible: from onResume while the tab is not hidden, and
 * from onHiddenChanged when it is shown. It also runs on pull-down. The badge rows open their
 * notice screens, and any list row opens the chat list.
 */
package es.dorlavex.fragment.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.activity.message.ChatListActivity;
import es.dorlavex.activity.message.MyFriendActivity;
import es.dorlavex.activity.message.NewAttentionActivity;
import es.dorlavex.activity.message.OrderInformActivity;
import es.dorlavex.activity.message.SystemNoticeActivity;
import es.dorlavex.api.request.MessageRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.message.MessageIndexBean;
import es.dorlavex.bean.request.GetMsgNoticeRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页消息 tab：新关注、好友、系统通知、订单通知的未读数和最新消息列表
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.tv_follow_count)
    TextView tvFollowCount;
    @ViewInject(R.id.tv_friend_count)
    TextView tvFriendCount;
    @ViewInject(R.id.tv_system_count)
    TextView tvSystemCount;
    @ViewInject(R.id.tv_order_count)
    TextView tvOrderCount;

    /**
     * Anonymous quick adapter built in init; each response replaces its data wholesale.
     */
    private BaseQuickAdapter<MessageIndexBean.ListDTO, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        adapter = new BaseQuickAdapter<MessageIndexBean.ListDTO, BaseViewHolder>(R.layout.item_message_index) {
            @Override
            protected void convert(BaseViewHolder helper, MessageIndexBean.ListDTO item) {
                ImageUtils.displayCircleImage((ImageView) helper.getView(R.id.iv_header), item.getUserPhoto());
                helper.setText(R.id.tv_name, item.getUserName());
                helper.setText(R.id.tv_content, item.getUserContent());
                helper.setText(R.id.tv_time, item.getTime());
                // The unread quantity is text, so it is set as given and hidden separately below.
                helper.setText(R.id.tv_unread, item.getUnreadQuantity());
                // Hidden when the text is empty, null or exactly "0"; a value such as "00" would
                // still show.
                helper.setGone(R.id.tv_unread, TextUtils.isEmpty(item.getUnreadQuantity()) || "0".equals(item.getUnreadQuantity()));
            }
        };
        // Every row opens the same chat list screen; the position and item are not used.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(getContext(), ChatListActivity.class)));
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // A pull-down shows the layout's own spinner, which both callbacks below turn off.
        srlRefresh.setOnRefreshListener(this::getNoticeIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab skips the fetch on resume; onHiddenChanged loads it when the tab is shown
        // again.
        if (!isHidden()) {
            getNoticeIndex();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getNoticeIndex();
        }
    }

    private void getNoticeIndex() {
        MessageRequest.getNoticeIndex(getContext(), new GetMsgNoticeRequest(UserInfoUtil.getUserId()), new RequestObserver<MessageIndexBean>(getContext(), false) {
            @Override
            public void onSuccess(MessageIndexBean bean) {
                srlRefresh.setRefreshing(false);
                // A null body still stops the spinner above but leaves the badges and the list as
                // they were.
                if (bean == null) return;
                showCount(tvFollowCount, bean.getNewFollowsCount());
                showCount(tvFriendCount, bean.getFriendNoticeCount());
                showCount(tvSystemCount, bean.getCenterNoticeCount());
                showCount(tvOrderCount, bean.getOrderNoticeCount());
                // Gives the response's list to the adapter in place of the old rows.
                adapter.setNewInstance(bean.getList());
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                srlRefresh.setRefreshing(false);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    /**
     * 未读数为空或 0 时不显示
     */
    private void showCount(TextView textView, Integer count) {
        // String.valueOf on a null Integer gives the text "null", but the next line hides that
        // view.
        textView.setText(String.valueOf(count));
        // The null test comes first, so count == 0 never unboxes a null. For example, 3 shows "3",
        // while 0 or null hides the badge.
        textView.setVisibility(count == null || count == 0 ? View.GONE : View.VISIBLE);
    }

    @Event({R.id.ll_new_follow, R.id.ll_friend, R.id.ll_system, R.id.ll_order})
    private void onClick(View view) {
        // Each badge row opens its own notice screen; the counts are fetched again when this tab
        // resumes afterwards.
        switch (view.getId()) {
            case R.id.ll_new_follow:
                startActivity(new Intent(getContext(), NewAttentionActivity.class));
                break;
            case R.id.ll_friend:
                startActivity(new Intent(getContext(), MyFriendActivity.class));
                break;
            case R.id.ll_system:
                startActivity(new Intent(getContext(), SystemNoticeActivity.class));
                break;
            case R.id.ll_order:
                startActivity(new Intent(getContext(), OrderInformActivity.class));
                break;
        }
    }
}
