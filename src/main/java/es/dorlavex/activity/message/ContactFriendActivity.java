/*
 * Reads the device contacts off the main thread, sends them with the current user id to the server
 * to find matching users, and lists those users under a header that shows how many there are. The
 * built request is kept in param, so a pull-to-refresh sends it again without re-reading contacts,
 * unless no request has been built yet. Tapping a row's follow control posts a follow-state change
 * and writes the returned state into that row. The refresh spinner is switched on in init and
 * switched off by both callbacks of the match request through setSrlRefresh.
 */
package es.dorlavex.activity.message;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.message.ContactFriendsAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.request.AddressBooksBean;
import es.dorlavex.bean.request.GetMatchedFriendsRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ContactUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contact_friend)
public class ContactFriendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ContactFriendsAdapter.AdapterClickListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Header view for the match count; it stays null until the first non-empty match result, is
     * created once and afterwards only has its text changed.
     */
    private TextView tvFriendNum;

    private String TAG = ContactFriendActivity.class.getSimpleName();
    private ContactFriendsAdapter adapter;
    /**
     * Null until a contact read succeeds; onRefresh uses it to choose between reading contacts
     * again and resending the same request.
     */
    private GetMatchedFriendsRequest param = null;

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        adapter = new ContactFriendsAdapter(this);
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        // setRefreshing(true) doesn't call onRefresh, so the spinner is shown by hand and the
        // first load is started directly on the next line.
        srlRefresh.setRefreshing(true);
        getLocalContact();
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
     * 获取本地通讯录
     */
    private void getLocalContact() {

        // The contacts are read on the io scheduler and the result is handled on the main thread,
        // since the adapter and toast touch views; only one item is emitted and a failed read
        // shows the same toast as a null list.
        Flowable.create((FlowableOnSubscribe<List<AddressBooksBean>>) emitter -> emitter.onNext(ContactUtils.getAllContacts(ContactFriendActivity.this)), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressBooksBeans -> {
                    if (addressBooksBeans == null) {
                        ToastUtils.showToastMsg("获取通信录失败");

                    } else {
                        // Every successful read builds a new request, which replaces any earlier
                        // one held in param.
                        param = new GetMatchedFriendsRequest();
                        param.setUserId(UserInfoUtil.getUserId());
                        param.setAddressBooks(addressBooksBeans);
                        getMatchFriends(param);
                    }
                }, throwable -> ToastUtils.showToastMsg("获取通信录失败"));

    }

    /**
     * 匹配联系人
     */
    private void getMatchFriends(GetMatchedFriendsRequest request) {
        // Both callbacks stop the spinner first, so it clears whether the match succeeds or fails.
        UserRequest.getMatchedFriends(this, request, new RequestObserver<List<MyFriendBean>>(this, false) {
            @Override
            public void onSuccess(List<MyFriendBean> model) {
                setSrlRefresh(false);
                // A null or empty result shows the empty layout instead of rows and adds no
                // header.
                if (model != null && model.size() > 0) {
                    adapter.setNewInstance(model);
                    if (model.size() > 0) {
                        // The header count is the number of matched users; for example, 3 matches
                        // produce a header carrying 3.
                        addHeaderView(model.size());
                    } else {
                        removeHeaderView();
                    }
                } else {
                    adapter.setEmptyView(R.layout.item_no_data_msg_attention);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // The failure's message is compared with "50001", and that code is shown as an
                // empty list rather than a toast; a null message goes to the toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    adapter.setEmptyView(R.layout.item_no_data_msg_attention);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                }
            }

        });
    }

    /**
     * 修改关注状态
     *
     * @param userId
     * @param position
     */
    public void postFollowState(int userId, int position) {

        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId());
        map.put("follow_user_id", userId);
        UserRequest.postFollowState(this, map, new RequestObserver<UserFollowStateBean>(this, true) {
            @Override
            public void onSuccess(UserFollowStateBean model) {
                if (model != null) {
                    // The row at the tapped position takes the state the server returned, and the
                    // whole list is redrawn; a null reply leaves the row as it was.
                    adapter.getItem(position).setState(model.getState());
                    adapter.notifyDataSetChanged();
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
     * xUtils binds this to the back button; only that id is handled, and any other view falls
     * through to the default case.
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

    /**
     * Before any contact list has been read successfully, a refresh reads contacts again; after
     * that it only resends the stored request.
     */
    @Override
    public void onRefresh() {
        if (param == null) {
            getLocalContact();
        } else {
            getMatchFriends(param);
        }
    }

    @Override
    public void onClick(int userId, int position) {
        postFollowState(userId, position);
    }

    /**
     * The spinner is changed only when its current state differs from the one asked for, so
     * repeated calls with the same value do nothing.
     */
    private void setSrlRefresh(boolean isRefresh) {
        if (isRefresh && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!isRefresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Inflates with rvList as parent but not attached, so the view gets RecyclerView layout params
     * and is then added by the adapter. For example, a first result of 2 creates the header
     * showing 2, and a later refresh with 5 reuses the same view and only changes its text to 5.
     */
    private void addHeaderView(int num) {
        if (tvFriendNum == null) {
            tvFriendNum = (TextView) getLayoutInflater().inflate(R.layout.item_msg_header_contact_friends, rvList, false);
            tvFriendNum.setText("已有" + num + "位好友加入伴旅");
            adapter.addHeaderView(tvFriendNum);
        }
        tvFriendNum.setText("已有" + num + "位好友加入伴旅");
    }

    private void removeHeaderView(){
        // Does nothing while the header has never been created.
        if (tvFriendNum != null) {
            adapter.removeHeaderView(tvFriendNum);
        }
    }

}
