/*
 * Lists one user's fans five per page, with pull-to-refresh, load-more and a follow button on each
 * row. When userId is the signed-in user, getFansList asks one endpoint for that user's own fans;
 * otherwise getOtherFans asks another and sends both ids. Both routes hand their results to
 * getFansSuccess and getFansError, which share mPage and isLoadMore. No page count comes back, so
 * paging goes on while pages come back non-empty. A follow tap posts the new state and redraws
 * that row.
 */
package es.dorlavex.fragment.my;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.AttentionStatusAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 粉丝列表
 */
@ContentView(R.layout.fragment_my_fans)
public class FansFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AttentionStatusAdapter.AdapterClickListener, OnLoadMoreListener {

    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_fans)
    RecyclerView rvFans;

    private AttentionStatusAdapter fansFocusAdapter;

    private LinearLayoutManager lm;

    private BlankView mEmptyView;

    /**
     * Compared with the signed-in user's id on every load to pick which endpoint lists the fans.
     */
    private int userId = 0;

    /**
     * The page being requested. onLoadMore raises it, onRefresh resets it to 1, and a failed later
     * page lowers it again.
     */
    private  int mPage = 1;

    /**
     * Becomes true only after a non-empty page; until then, and after a 50001 or a first-page
     * error, onLoadMore ends paging instead of asking for more.
     */
    private boolean isLoadMore = false;

    public FansFragment(int userId) {
        this.userId = userId;
        // Kept in the arguments too, so a page that the system recreates lists the same user.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the user back from its arguments. */
    public FansFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_focus;
    }

    @Override
    protected void init() {
        // The argument replaces the field, so a page recreated through the no-argument constructor
        // still knows its user.
        if (getArguments() != null) userId = getArguments().getInt("userId");
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        fansFocusAdapter = new AttentionStatusAdapter(this);
        lm = new LinearLayoutManager(getContext());

        srlRefresh.setOnRefreshListener(this);
        fansFocusAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // The spinner starts here, so the first request finds it already spinning and does not
        // start it again.
        srlRefresh.setRefreshing(true);
        rvFans.setLayoutManager(lm);
        rvFans.setAdapter(fansFocusAdapter);

        // The signed-in user's own fans come from getFollowMe, and another user's fans come from
        // getOtherFollowMe, which also receives the viewer's id.
        if (userId == UserInfoUtil.getUserId()) {
            getFansList();
        }else {
            getOtherFans();
        }

    }

    private void getOtherFans() {
        // Only page 1 starts the spinner, and only if it is not already spinning.
        if (mPage == 1 && !srlRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }

        Map<String,String> mapBody = new HashMap<>();
        mapBody.put("user_id",""+ UserInfoUtil.getUserId());
        mapBody.put("other_user_id",""+userId);
        mapBody.put("page",""+mPage);
        // Five rows per page.
        mapBody.put("limit","5");
        UserRequest.getOtherFollowMe(getContext(), mapBody, new RequestObserver<List<MyFriendBean>>(getContext()) {
            @Override
            public void onSuccess(List<MyFriendBean> fansFocusBeans) {
                getFansSuccess(fansFocusBeans);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                getFansError(e,errorMsg);
            }
        });
    }

    private void getFansList() {
        if (mPage == 1 && !srlRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }

        Map<String,String> mapBody = new HashMap<>();
        // Here userId equals the signed-in user's id, because each caller checks that before
        // choosing this method.
        mapBody.put("user_id",""+userId);
        mapBody.put("page",""+mPage);
        mapBody.put("limit","5");
        UserRequest.getFollowMe(getContext(), mapBody, new RequestObserver<List<MyFriendBean>>(getContext()) {
            @Override
            public void onSuccess(List<MyFriendBean> fansFocusBeans) {
                getFansSuccess(fansFocusBeans);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                getFansError(e,errorMsg);
            }
        });
    }

    private void postFollowState(int followUserId, int position) {
        Map<String,Integer> params = new HashMap<>();
        params.put("user_id", UserInfoUtil.getUserId());
        params.put("follow_user_id",followUserId);
        UserRequest.postFollowState(getContext(), params, new RequestObserver<UserFollowStateBean>(getContext(),true) {
            @Override
            public void onSuccess(UserFollowStateBean followStateBean) {
                if (followStateBean != null) {
                    // The position is the one captured when the button was tapped; the row takes
                    // its new state from the response, and only that row is redrawn.
                    fansFocusAdapter.getItem(position).setState(followStateBean.getState());
                    fansFocusAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG,"onFailure:"+errorMsg);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    private  void getFansError(Throwable e,String errorMsg) {
        setSrlRefresh(false);
        // Any error first stops paging; only a failed later page turns it back on below.
        isLoadMore = false;
        // 50001 counts as "no data": on page 1 the blank view is shown, and on a later page paging
        // ends with the rows already loaded.
        if ("50001".equalsIgnoreCase(e.getMessage())) {
            if (mPage == 1) {
                setEmptyView();
            }else {
                fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            ToastUtils.showToastMsg(errorMsg);
            // mPage steps back after a failure, so the retry asks for the same page again.
            if (mPage > 1) {
                mPage--;
                isLoadMore = true;
                fansFocusAdapter.getLoadMoreModule().setEnableLoadMore(true);
                fansFocusAdapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    private  void getFansSuccess(List<MyFriendBean> fansFocusBeans) {
        setSrlRefresh(false);
        // Paging stops only on an empty page. Example: 12 fans in pages of 5 come back as 5, 5 and
        // 2 rows, each followed by loadMoreComplete; page 4 comes back empty and calls
        // loadMoreEnd.
        if (fansFocusBeans != null && fansFocusBeans.size() > 0) {
            if (mPage == 1) {
                fansFocusAdapter.setNewInstance(fansFocusBeans);
            }else {
                fansFocusAdapter.addData(fansFocusBeans);
            }
            isLoadMore = true;
            fansFocusAdapter.getLoadMoreModule().loadMoreComplete();
        }else {
            fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
            // setEmptyView runs on every empty page, whether or not earlier pages had rows.
            setEmptyView();
        }
    }

    /**
     * Changes the spinner only when its state differs from the request; it does not touch
     * load-more.
     */
    private void setSrlRefresh(boolean refresh) {
        if (refresh && !srlRefresh.isRefreshing()){
            srlRefresh.setRefreshing(true);
        }else if (!refresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }

    }



    private void setEmptyView() {
        // One BlankView is created on first use and reused afterwards.
        if (mEmptyView == null) {
            mEmptyView = new BlankView(getContext());
        }
        mEmptyView.showBlank("暂无粉丝关注", R.mipmap.no_data_attention);
        fansFocusAdapter.setEmptyView(mEmptyView);
    }


    @Override
    public void onRefresh() {
        // A pull resets only the page; isLoadMore keeps its value until the response sets it.
        mPage = 1;
        if (userId == UserInfoUtil.getUserId()) {
            getFansList();
        }else {
            getOtherFans();
        }
    }

    @Override
    public void onClick(int followUserId, int position) {
        postFollowState(followUserId, position);
    }

    @Override
    public void onLoadMore() {
        // When paging is allowed, the next page is asked of the same endpoint that init chose, by
        // the same id comparison.
        if (isLoadMore) {
            mPage++;
            if (userId == UserInfoUtil.getUserId()) {
                getFansList();
            }else {
                getOtherFans();
            }
        }else {
            fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}
