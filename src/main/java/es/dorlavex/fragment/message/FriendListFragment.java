/*
 * Loads the friend list from the follow-info request into a RecyclerView and reloads it on
 * pull-down. The first load starts in init with the spinner already showing, and both success and
 * failure turn it off, so the spinner does not stay on. Tapping a row opens that user's personal
 * showcase page.
 */
package es.dorlavex.fragment.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.activity.message.MyFriendActivity;
import es.dorlavex.activity.mine.dynamic.PersonalShowcaseActivity;
import es.dorlavex.adapter.message.FriendListAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.request.GetFollowInfoRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 好友列表：互相关注在上，全部关注按拼音分组
 */
@ContentView(R.layout.fragment_friend_list)
public class FriendListFragment extends BaseFragment implements MyFriendActivity.StateChangeListener, FriendListAdapter.AdapterClickListener {
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created in init with an empty list; each successful response replaces its whole contents.
     */
    private FriendListAdapter adapter;

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        adapter = new FriendListAdapter(new ArrayList<>(), this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this::getFollowInfo);
        // The spinner is shown by hand because setRefreshing does not trigger the refresh
        // listener, so the first load is started by the call below.
        srlRefresh.setRefreshing(true);
        getFollowInfo();
    }

    private void getFollowInfo() {
        // Reads the user id from UserInfoUtil on every call, so a pull-down refetches the list for
        // whichever id is current.
        UserRequest.getFollowInfo(getContext(), new GetFollowInfoRequest(UserInfoUtil.getUserId()), new RequestObserver<List<MyFriendBean>>(getContext(), false) {
            @Override
            public void onSuccess(List<MyFriendBean> myFriendBeans) {
                srlRefresh.setRefreshing(false);
                adapter.setNewInstance(myFriendBeans);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                srlRefresh.setRefreshing(false);
                // The observer's error message is shown as a toast, and the previous list stays in
                // place.
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    @Override
    public void onItemClick(MyFriendBean data) {
        PersonalShowcaseActivity.start(getActivity(), data.getUserId(), "");
    }

    @Override
    public void clearForcus() {
    }
}
