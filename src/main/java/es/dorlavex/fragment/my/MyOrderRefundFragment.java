/*
 * Loads the user's orders of type 4 into a paged list with pull-to-refresh and
 * scroll-to-load-more. init wires the refresh layout and the adapter's load-more module to two
 * listeners, builds one reusable request and fires the first load. Both listeners move the shared
 * page counter, write it into that request and call getMyOrder. Its callbacks take page and
 * pageCount from the server, replace or append rows, and tell the load-more module whether more
 * pages remain.
 */
package es.dorlavex.fragment.my;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.MyOrderAdapter;
import es.dorlavex.api.request.GetMyOrderRequest;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.order.MyOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单-退款列表
 */
@ContentView(R.layout.fragment_my_order_refund)
public class MyOrderRefundFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout srfRefresh;
    private MyOrderAdapter myOrderAdapter;

    /**
     * page is the last page asked for, starting at 1; limit is the page size of every request;
     * pageCount stays -1 until a non-empty response arrives; orderType is fixed at 4.
     */
    private int page = 1, limit = 5, pageCount = -1, orderType = 4;

    private GetMyOrderRequest param;

    public static MyOrderRefundFragment newInstance() {
        return new MyOrderRefundFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_refund;
    }

    @Override
    protected void init() {
        srfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        srfRefresh.setOnRefreshListener(onRefreshListener);

        myOrderAdapter = new MyOrderAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new SpacesItemDecoration(SysUtils.dp2px(10.0F), getResources().getColor(R.color.my_order_list_space_color)));
        
        myOrderAdapter.setAnimationEnable(true);
        myOrderAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        myOrderAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        myOrderAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        rvList.setAdapter(myOrderAdapter);

        param = new GetMyOrderRequest(UserInfoUtil.getUserId(), orderType, page, limit);
        setSrlRefresh(true);
        getMyOrder(param);
    }

    /**
     * 我的订单列表下拉刷新事件
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Load-more is turned off while page 1 reloads, so a scroll to the bottom can't send a
        // second request that moves page; onSuccess turns it back on.
        myOrderAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(page);
        getMyOrder(param);
    };

    /**
     * 我的订单列表加载更多
     */
    private OnLoadMoreListener onLoadMoreListener = () -> {
        // A pageCount of -1 means no count has arrived yet, so the request is sent. Example: page
        // 2 with pageCount 3 asks for page 3; after it loads, 3 is not below 3 and the end footer
        // shows.
        if (pageCount == -1 || page < pageCount) {
            param.setPage(++page);
            getMyOrder(param);
        } else {
            myOrderAdapter.getLoadMoreModule().loadMoreEnd();
        }
    };

    /**
     * 控制下拉刷新状态
     */
    private void setSrlRefresh(boolean show) {
        if (show && !srfRefresh.isRefreshing())
            srfRefresh.setRefreshing(true);
        else if (!show && srfRefresh.isRefreshing())
            srfRefresh.setRefreshing(false);
    }

    /**
     * 获取我的订单信息
     */
    private void getMyOrder(GetMyOrderRequest param) {
        MineRequest.getMyOrder(getContext(), param, new RequestObserver<BasePageBean<MyOrderBean>>(getContext(), false) {
            @Override
            public void onSuccess(BasePageBean<MyOrderBean> ent) {
                setSrlRefresh(false);
                myOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null body, a null list or an empty list all mean no data: the empty view is
                // set, and page and pageCount are not updated.
                if (ent == null || ent.getData() == null || ent.getData().size() <= 0) {
                    myOrderAdapter.setEmptyView(R.layout.item_no_data_order);
                } else {
                    page = ent.getPage();
                    pageCount = ent.getPagecount();

                    // Page 1 replaces the rows, which is how a refresh drops the old ones; any
                    // later page is appended.
                    if (page == 1) {
                        myOrderAdapter.setNewInstance(ent.getData());
                    } else {
                        myOrderAdapter.addData(ent.getData());
                    }

                    if (page < pageCount) {
                        myOrderAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        myOrderAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // A failure whose message equals 50001, ignoring case, is shown as an empty list
                // without a toast; a null message fails this test and gets the toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    myOrderAdapter.setEmptyView(R.layout.item_no_data_order);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // Only a failed load-more is undone: page steps back to the page on screen and
                    // loadMoreFail shows a retry footer, so the retry asks for the same page. A
                    // failed first load or refresh only shows the toast.
                    if (page > 1) {
                        page--;
                        myOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        myOrderAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }
}
