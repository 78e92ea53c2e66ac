/*
 * Shows orders of type 0 in a RecyclerView, five per page, with pull-to-refresh and load-more.
 * init sets up the list and one shared GetMyOrderRequest, then loads page 1. Refresh resets that
 * request to page 1, and load-more moves it to the next page before calling getMyOrder.
 * getMyOrder's callbacks keep the paging state: they copy page and pageCount from the response,
 * replace or append rows, and step back a page after a later page fails to load.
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
 * 全部
 */
@ContentView(R.layout.fragment_my_order_all)
public class MyOrderAllFragment extends BaseFragment {

    /**
     * page is the last page asked for or loaded. pageCount is the server's total, and -1 means no
     * response has arrived yet, so load-more stays allowed.
     */
    private int page = 1;
    private int limit = 5;
    private int pageCount = -1;

    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout srfRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    private MyOrderAdapter myOrderAdapter;
    private GetMyOrderRequest param;
    private int orderType = 0;  //订单类型

    /**
     * Load-more is turned off during a refresh so a next-page request cannot overlap the page-1
     * reload. getMyOrder turns it back on when a response succeeds.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        myOrderAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(1);
        getMyOrder(param);
    };

    private OnLoadMoreListener onLoadMoreListener = () -> {
        // For example, with pageCount 3, pages 1 and 2 request the next page and page 3 ends
        // loading.
        if (pageCount == -1 || page < pageCount) {
            param.setPage(++page);
            getMyOrder(param);
        } else {
            myOrderAdapter.getLoadMoreModule().loadMoreEnd();
        }
    };

    public static MyOrderAllFragment newInstance() {
        return new MyOrderAllFragment();
    }


    @Override
    protected void init() {
        srfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        srfRefresh.setOnRefreshListener(onRefreshListener);
        myOrderAdapter = new MyOrderAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        int space = SysUtils.dp2px(10);
        rvList.addItemDecoration(new SpacesItemDecoration(space, getResources().getColor(R.color.my_order_list_space_color)));
        myOrderAdapter.setAnimationEnable(true);
        myOrderAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        myOrderAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Stops load-more from firing when the first page does not fill the list.
        myOrderAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        rvList.setAdapter(myOrderAdapter);

        // Built once and then changed through setPage, so every later request reuses this object.
        param = new GetMyOrderRequest(UserInfoUtil.getUserId(), orderType, page, limit);
        setSrlRefresh(true);
        getMyOrder(param);
    }

    /**
     * 获取我的订单
     */
    private void getMyOrder(GetMyOrderRequest param) {
        MineRequest.getMyOrder(getContext(), param, new RequestObserver<BasePageBean<MyOrderBean>>(getContext(),false) {
            @Override
            public void onSuccess(BasePageBean<MyOrderBean> result) {
                setSrlRefresh(false);
                myOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // Null or empty data on any page shows the empty-order layout and leaves the
                // paging state unchanged.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    // Paging follows the page the server reports, not the page that was requested.
                    page = result.getPage();
                    pageCount = result.getPagecount();
                    if (page == 1) {
                        myOrderAdapter.setNewInstance(result.getData());
                    } else {
                        myOrderAdapter.addData(result.getData());
                    }
                    // loadMoreEnd stops further loads once the last page has arrived, and
                    // loadMoreComplete readies the next one.
                    if (page < pageCount) {
                        myOrderAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        myOrderAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    myOrderAdapter.setEmptyView(R.layout.item_no_data_order);
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                setSrlRefresh(false);
                // The exception's message is compared with the code 50001, not the text passed to
                // onFailure, and that case shows the empty layout with no toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {  //未添加订单
                    myOrderAdapter.setEmptyView(R.layout.item_no_data_order);
                } else {
                    ToastUtils.showToastMsg(message);
                    // Undoes the increment from onLoadMoreListener, so a retry asks for the same
                    // page. For example, if page 3 fails, page returns to 2 and the next load-more
                    // asks for 3 again.
                    if (page > 1) {
                        page--;
                        myOrderAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        myOrderAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }


    /**
     * Changes the spinner only when its state differs from the one requested.
     */
    private void setSrlRefresh(boolean isStart) {
        if (isStart && !srfRefresh.isRefreshing()) {
            srfRefresh.setRefreshing(true);
        } else if (!isStart && srfRefresh.isRefreshing()) {
            srfRefresh.setRefreshing(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_all;
    }
}
