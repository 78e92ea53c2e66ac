/*
 * Lists travel demands for one demand state, ten per page, with pull-to-refresh, load-more, and
 * change and cancel actions on each row. init restores the state from the arguments and fetches
 * page 1. Pull-to-refresh and a successful cancel go back to page 1 through resetData, and
 * onLoadMore asks for the next page. getTravelDemandList shares mPage and pageCount with
 * onLoadMore, drives the swipe spinner through setSrlRefresh, and replaces the rows on page 1 or
 * appends them on later pages.
 */
package es.dorlavex.fragment.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.activity.trip.CustomizeFinishActivity;
import es.dorlavex.adapter.mine.TravelAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.mine.TravelDemandListsBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 旅行需求列表
 */
@ContentView(R.layout.fragment_collect)
public class TravelRvFragment extends BaseFragment implements OnLoadMoreListener {
    @ViewInject(R.id.rv_center)
    private RecyclerView rvCenter;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    private TravelAdapter travelAdapter;
    private LinearLayoutManager lm;

    private BlankView mEmptyView;

    /**
     * The page requested, or the last one loaded; a success sets it from the server's reply, and a
     * failed load-more steps it back by one.
     */
    private int mPage = 1;
    /**
     * Stays -1 until a non-empty page arrives; onLoadMore treats -1 as "more may exist".
     */
    private int pageCount = -1;
    /**
     * Sent as "travel_demand_state" on every list request; it stays -1 if neither the constructor
     * nor the arguments give a value.
     */
    private int travelState = -1;
    /**
     * Read from UserInfoUtil in both constructors, so a page the system recreates also has it.
     */
    private int userId;

    public TravelRvFragment(int travelState) {
        userId = UserInfoUtil.getUserId();
        this.travelState = travelState;
        // Kept in the arguments too, so a page that the system recreates lists the same state.
        Bundle args = new Bundle();
        args.putInt("travelState", travelState);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the state back from its arguments. */
    public TravelRvFragment() {
        userId = UserInfoUtil.getUserId();
    }

    @Override
    protected void init() {
        // The arguments override the field, so a page recreated through the empty constructor
        // keeps the same state.
        if (getArguments() != null) travelState = getArguments().getInt("travelState");
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);

        travelAdapter = new TravelAdapter();
        travelAdapter.setAnimationEnable(true);
        travelAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        travelAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        lm = new LinearLayoutManager(getContext());
        rvCenter.setLayoutManager(lm);
        rvCenter.addItemDecoration(new SpacesItemDecoration(3, this.getResources().getColor(R.color.certify_line)));
        rvCenter.setAdapter(travelAdapter);

        // mPage is 1 here, so this first call shows the spinner and fills the list from scratch.
        getTravelDemandList(travelState);
        initListener();
    }

    private void initListener() {
        //下拉刷新
        sfRefresh.setOnRefreshListener(() -> resetData(travelState));
        travelAdapter.changeTravelPlan = data -> {
            //修改行程方案
            CustomizeFinishActivity.start(getContext(), data);
        };
        // Only the confirm button sends the cancel; the other button gets a handler that does
        // nothing.
        travelAdapter.cancelTravelPlan = tdi_id ->
                showConfirmBtnListener("确定取消旅行需求?", view -> cancelTravelDemand(tdi_id), view -> {
                });

        travelAdapter.setOnItemClickListener((helper, view, position) -> {
            List<TravelDemandListsBean.GetTravelDemandListBean> data = travelAdapter.getData();
            // Guards against a tap while the adapter holds no rows.
            if (data != null && data.size() > 0) {
                CustomizeFinishActivity.start(getContext(), data.get(position).getTdi_id());
            }
        });
    }

    /**
     * 取消旅行需求
     */
    private void cancelTravelDemand(int tdi_id) {
        Map<String, String> map = new HashMap<>();
        // Both ids are sent as decimal strings.
        map.put("tdi_id", tdi_id + "");
        map.put("user_id", userId + "");
        ScenicRequest.cancelTravelDemand(getContext(), map, new RequestObserver<Map<String, Integer>>(getContext()) {
            @Override
            public void onSuccess(Map<String, Integer> data) {
                if (data != null) {
                    ToastUtils.showToastMsg("取消成功");
                    // After a cancel the list reloads from page 1, so the row shows its new state.
                    resetData(travelState);
                }
            }

            @Override
            public void onFailure(Throwable e, String information) {
                // Shows the exception's message, unlike the list request, which shows the
                // information string.
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }

    private void resetData(int travelState) {
        // Page 1 makes the next success replace the rows instead of appending.
        mPage = 1;
        getTravelDemandList(travelState);
    }

    private void getTravelDemandList(int travelState) {
        // Pull-to-refresh has already shown the spinner, and load-more pages never show it.
        if (mPage == 1 && !sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("travel_demand_state", travelState + "");
        map.put("page", mPage + "");
        map.put("limit", "10");
        ScenicRequest.getTravelDemandLists(getContext(), map, new RequestObserver<TravelDemandListsBean>(this.getContext()) {
            @Override
            public void onSuccess(TravelDemandListsBean data) {
                // Every success stops the spinner first, whatever the data.
                setSrlRefresh(false);
                if (data != null && data.getGet_travel_demand_list() != null && data.getGet_travel_demand_list().size() > 0) {
                    // The server's page number replaces mPage, so later load-more continues from
                    // it.
                    mPage = data.getPage();
                    pageCount = data.getPagecount();
                    if (mPage == 1) {
                        travelAdapter.setNewInstance(data.getGet_travel_demand_list());
                    } else {
                        travelAdapter.addData(data.getGet_travel_demand_list());
                    }

                    // For example, page 2 of 5 keeps load-more open, while page 5 of 5 ends it.
                    if (mPage < pageCount) {
                        travelAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        travelAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty first page clears the rows for the blank view; an empty later page
                    // ends load-more and keeps the rows already loaded.
                    if (mPage == 1) travelAdapter.setNewInstance(null);
                    else travelAdapter.getLoadMoreModule().loadMoreEnd();
                    // A new empty view is built each time; it is visible only while the adapter
                    // has no rows.
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无行程方案", R.mipmap.no_data_collect);
                    travelAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onFailure(Throwable e, String information) {
                setSrlRefresh(false);
                // A failure whose message is "50001" is treated the same as an empty reply.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    if (mPage == 1) travelAdapter.setNewInstance(null);
                    else travelAdapter.getLoadMoreModule().loadMoreEnd();
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无行程方案", R.mipmap.no_data_collect);
                    travelAdapter.setEmptyView(mEmptyView);
                } else {
                    ToastUtils.showToastMsg(information);

                    // A failed load-more rolls back one page: a failed page 4 leaves mPage at 3,
                    // so the next load-more asks for page 4 again. A failed page 1 only shows the
                    // toast.
                    if (mPage > 1) {
                        mPage--;
                        travelAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        travelAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Changes the spinner only when its state differs from the one asked for.
     */
    public void setSrlRefresh(boolean refresh) {
        if (refresh && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!refresh && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }

        // When refresh is false this always holds, so stopping the spinner also re-enables
        // load-more.
        if (!sfRefresh.isRefreshing() || !refresh) {
            travelAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onLoadMore() {
        // A pageCount of -1 means no page has arrived yet, so a load is tried; otherwise loading
        // stops once mPage reaches pageCount.
        if (pageCount == -1 || mPage < pageCount) {
            mPage += 1;
            getTravelDemandList(travelState);
        } else {
            travelAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}
