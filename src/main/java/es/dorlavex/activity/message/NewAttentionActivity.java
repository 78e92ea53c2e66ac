/*
 * Lists users who recently followed the current user and lets the user change the follow state on
 * each row. On opening, it starts the list fetch and a follow-notice update together;
 * pull-to-refresh repeats only the fetch. A failed fetch whose error message equals 50001 shows
 * the empty layout, and any other failure shows a toast.
 */
package es.dorlavex.activity.message;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.message.NewAttentionAdapter;
import es.dorlavex.api.request.MessageRequest;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.request.GetMsgNoticeRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_attention)
public class NewAttentionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NewAttentionAdapter.AdapterClickListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private String TAG = NewAttentionActivity.class.getSimpleName();
    private NewAttentionAdapter adapter;

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        adapter = new NewAttentionAdapter(this, true);
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        // setRefreshing(true) doesn't trigger onRefresh, so the spinner is turned on by hand and
        // the fetch is started below.
        srlRefresh.setRefreshing(true);

        getNewFriends();
        // Runs without waiting for the list fetch and passes no observer, so its result isn't
        // handled in this activity.
        postFollowsState();

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取新关注
     */
    private void getNewFriends() {
        UserRequest.getNewFriends(this, UserInfoUtil.getUserId(), new RequestObserver<List<MyFriendBean>>(this, false) {
            @Override
            public void onSuccess(List<MyFriendBean> model) {
                // The spinner is stopped before the result is checked, so it also clears when the
                // list is empty.
                setSrlRefresh(false);
                if (model.size() > 0) {
                    adapter.setNewInstance(model);
                } else {
                    // An empty list shows the notice empty layout instead of rows.
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                }
            }

        });
    }

    /**
     * 修改新关注通知状态
     */
    private void postFollowsState() {
        // Sends only the current user id wrapped in a GetMsgNoticeRequest.
        MessageRequest.postFollowsState(this, new GetMsgNoticeRequest(UserInfoUtil.getUserId()));
    }

    /**
     * 修改关注状态
     *
     * @param userId
     * @param position
     */
    private void postFollowState(int userId, int position) {

        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId());
        map.put("follow_user_id", userId);
        UserRequest.postFollowState(this, map, new RequestObserver<UserFollowStateBean>(this, true) {
            @Override
            public void onSuccess(UserFollowStateBean model) {
                if (model != null) {
                    // Only the tapped row is rebound via notifyItemChanged; a null reply leaves
                    // the row unchanged.
                    adapter.getItem(position).setState(model.getState());
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    /**
     * xUtils binds this to the back button; any other id falls through to the default case.
     */
    @Event(value = R.id.iv_back, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only the list is fetched again; the notice update runs once, from init.
        getNewFriends();
    }

    /**
     * Changes the spinner only when its state differs from the one asked for, so a second call
     * with the same value does nothing.
     */
    private void setSrlRefresh(boolean isRefresh) {
        if (isRefresh && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!isRefresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(int userId, int position) {
        postFollowState(userId, position);
    }
}
