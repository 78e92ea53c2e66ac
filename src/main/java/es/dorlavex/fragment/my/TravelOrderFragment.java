/*
 * Lists trip orders for one order state, ten per page, with pull-to-refresh and load-more, for the
 * user id read from UserInfoUtil when the page is created. init restores the state from the
 * arguments, builds the list and fetches page 1. Pull-to-refresh and a confirmed order go back to
 * page 1 through resetData, and onLoadMore advances the page. getTravelOrderList drives the swipe
 * spinner through setSrlRefresh and replaces the rows on page 1 or appends them on later pages.
 * mPage and pageCount, shared with onLoadMore, decide when the footer ends.
 */
package es.dorlavex.fragment.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.activity.trip.TravelOrderDetailActivity;
import es.dorlavex.activity.trip.TravelOrderFinishActivity;
import es.dorlavex.adapter.mine.TravelOrderAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.order.TravelOrderBean;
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
 * Description:行程下单
 */
@ContentView(R.layout.fragment_collect)
public class TravelOrderFragment extends BaseFragment implements OnLoadMoreListener {
    @ViewInject(R.id.rv_center)
    private RecyclerView rvCenter;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    private TravelOrderAdapter travelOrderAdapter;
    private LinearLayoutManager lm;

    private BlankView mEmptyView;

    /**
     * The page requested, or the last one loaded; a success sets it from the server's reply, and a
     * failed load-more steps it back by one.
     */
    private int mPage = 1;
    /**
     * Stays -1 until a non-empty page arrives; onLoadMore reads -1 as "more pages may exist".
     */
    private int pageCount = -1;
    /**
     * Read once when the object is built, so a later change of user is not seen by this page.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Sent as the "order_state" filter on every list request; init restores it from the "curItem"
     * argument.
     */
    private int curPos = 0;

    public TravelOrderFragment(int curItem) {
        curPos = curItem;
        // Kept in the arguments too, so a page that the system recreates lists the same state.
        Bundle args = new Bundle();
        args.putInt("curItem", curItem);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the state back from its arguments. */
    public TravelOrderFragment() {
    }

    @Override
    protected void init() {
        // A page built with curItem 2 and then recreated through the empty constructor still asks
        // for order_state 2.
        if (getArguments() != null) curPos = getArguments().getInt("curItem");
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);

        travelOrderAdapter = new TravelOrderAdapter(getActivity());
        travelOrderAdapter.setAnimationEnable(true);
        travelOrderAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        travelOrderAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        lm = new LinearLayoutManager(getContext());
        rvCenter.setLayoutManager(lm);
        rvCenter.addItemDecoration(new SpacesItemDecoration(3, this.getResources().getColor(R.color.certify_line)));
        rvCenter.setAdapter(travelOrderAdapter);

        // mPage is still 1 here, so this call shows the spinner and replaces the rows.
        getTravelOrderList(curPos);
        initListener();
    }

    private void initListener() {
        //下拉刷新
        sfRefresh.setOnRefreshListener(() -> resetData(curPos));
        travelOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TravelOrderBean.ConsumeOrdersListBean> data = travelOrderAdapter.getData();
            // Guards against a tap arriving while the adapter holds no rows.
            if (data != null && data.size() > 0) {
                int orderId = data.get(position).getOrder_id();
                // An order with state 0 opens the detail screen; any other state opens the
                // finished-order screen.
                if (data.get(position).getOrder_state() == 0) {
                    TravelOrderDetailActivity.start(getContext(), orderId);
                } else {
                    TravelOrderFinishActivity.start(getActivity(), orderId);
                }
            }
        });

        // The user is asked first, and only the confirm button sends the request; the other button
        // has no handler.
        travelOrderAdapter.onConfirmOrder = orderId ->
                showConfirmBtnListener("确认订单?", view -> confirmTravelOrder(orderId), null);
    }

    /**
     * 确认订单
     */
    private void confirmTravelOrder(int orderId) {
        Map<String, String> map = new HashMap<>();
        // Both ids are sent as decimal strings, so user 15 and order 42 become "15" and "42".
        map.put("user_id", userId + "");
        map.put("order_id", orderId + "");
        ScenicRequest.confirmConsumeOrders(getContext(), map, new RequestObserver<PostAuthConfirmOrderBean>(getContext()) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean data) {
                if (data != null) {
                    ToastUtils.showToastMsg("订单已确认");
                    // Reloading from page 1 shows the order under its new state.
                    resetData(curPos);
                }
            }

            @Override
            public void onFailure(Throwable e, String information) {
                // Shows the server's message and leaves the list unchanged.
                ToastUtils.showToastMsg(information);
            }
        });
    }

    private void resetData(int travelState) {
        // Resetting the page first makes the next success replace the rows instead of appending.
        mPage = 1;
        getTravelOrderList(travelState);
    }

    private void getTravelOrderList(int travelState) {
        // A pull-to-refresh has already turned the spinner on, and load-more pages never turn it
        // on.
        if (mPage == 1 && !sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("order_state", travelState + "");
        map.put("page", mPage + "");
        // All parameters are sent as strings, and the page size is fixed at 10.
        map.put("limit", "10");
        MineRequest.getTravelOrder(getContext(), map, new RequestObserver<TravelOrderBean>(getContext()) {
            @Override
            public void onSuccess(TravelOrderBean data) {
                // Every success stops the spinner before the data is used.
                setSrlRefresh(false);
                if (data != null && data.getConsume_orders_list() != null && data.getConsume_orders_list().size() > 0) {
                    // The server's page number replaces mPage, so load-more continues from what
                    // was actually returned.
                    mPage = data.getPage();
                    pageCount = data.getPagecount();
                    if (mPage == 1) {
                        travelOrderAdapter.setNewInstance(data.getConsume_orders_list());
                    } else {
                        travelOrderAdapter.addData(data.getConsume_orders_list());
                    }

                    // For example, page 1 of 4 keeps load-more open, while page 4 of 4 ends it.
                    if (mPage < pageCount) {
                        travelOrderAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        travelOrderAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty first page clears the rows for the blank view; an empty later page
                    // ends load-more and keeps the rows already loaded.
                    if (mPage == 1) travelOrderAdapter.setNewInstance(null);
                    else travelOrderAdapter.getLoadMoreModule().loadMoreEnd();
                    // A new empty view is built on each empty reply; it appears only while the
                    // adapter holds no rows.
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无订单", R.mipmap.no_data_collect);
                    travelOrderAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onFailure(Throwable e, String information) {
                setSrlRefresh(false);
                // A failure whose message is "50001" is handled exactly like an empty reply.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    if (mPage == 1) travelOrderAdapter.setNewInstance(null);
                    else travelOrderAdapter.getLoadMoreModule().loadMoreEnd();
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无订单", R.mipmap.no_data_collect);
                    travelOrderAdapter.setEmptyView(mEmptyView);
                } else {
                    ToastUtils.showToastMsg(information);

                    // Only a failed load-more marks the footer as failed for retry; mPage is
                    // stepped back, so a retry asks for the same page again.
                    if (mPage > 1) {
                        mPage--;
                        travelOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        travelOrderAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Turns the spinner on or off only when its state differs, so a repeated call changes nothing.
     */
    public void setSrlRefresh(boolean refresh) {
        if (refresh && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!refresh && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }

        // When refresh is false this condition always holds, so stopping the spinner also
        // re-enables load-more.
        if (!sfRefresh.isRefreshing() || !refresh) {
            travelOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onLoadMore() {
        // A pageCount of -1 means no page has arrived yet, so a load is tried; mPage 3 with
        // pageCount 3 ends the footer without a request.
        if (pageCount == -1 || mPage < pageCount) {
            mPage += 1;
            getTravelOrderList(curPos);
        } else {
            travelOrderAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

}
