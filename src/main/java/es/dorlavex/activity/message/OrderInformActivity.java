/*
 * Shows the user's order notices in pages of five, with pull-to-refresh reloading page 1 and the
 * load-more footer fetching the next page. The fields page and pageCount are shared between the
 * callbacks and are set from each non-empty server reply. The one request object, param, is
 * reused, with its page number changed before each call. Page 1 replaces the rows and later pages
 * are appended. On opening, the screen also posts a notice-state update.
 */
package es.dorlavex.activity.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.message.OrderNoticeAdapter;
import es.dorlavex.api.request.MessageRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.message.OrderNoticeBean;
import es.dorlavex.bean.request.GetMsgNoticeRequest;
import es.dorlavex.bean.request.PostNoticeStateRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_inform)
public class OrderInformActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private String TAG = "OrderInformActivity";
    private OrderNoticeAdapter adapter;
    /**
     * page is the 1-based page last asked for or received, litmit is the page size sent to the
     * server, and pageCount stays -1 until a non-empty reply arrives, so load-more is allowed
     * before the total is known.
     */
    private int page = 1, litmit = 5, pageCount = -1;
    /**
     * Empty list the adapter starts with, before the first page arrives.
     */
    private List<OrderNoticeBean> data = new ArrayList<>();
    private GetMsgNoticeRequest param;

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        adapter = new OrderNoticeAdapter(data);
        adapter.setAnimationEnable(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // With this false, the footer doesn't trigger load-more while the loaded rows don't fill
        // the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        rvList.setAdapter(adapter);

        // Built once with page 1 and the page size; afterwards only its page number is changed.
        param = new GetMsgNoticeRequest(UserInfoUtil.getUserInfo().getUserId(), page, litmit);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setRefreshing(true);
        getNoticeCenter(param);

        // Started alongside the first fetch without waiting for it; it passes no observer, so its
        // outcome isn't handled here.
        postNoticeState();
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
     * 修改通知状态
     */
    private void postNoticeState() {

        MessageRequest.postNoticeState(this, new PostNoticeStateRequest(UserInfoUtil.getUserId(), 2));
    }

    /**
     * 获取订单通知
     */
    private void getNoticeCenter(GetMsgNoticeRequest param) {
        MessageRequest.getOrderNotice(this, param, new RequestObserver<BasePageBean<OrderNoticeBean>>(this, false) {
            @Override
            public void onSuccess(BasePageBean<OrderNoticeBean> model) {
                setSrlRefresh(false);
                // Load-more is turned back on after every reply, because onRefresh turns it off
                // while page 1 reloads.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (model != null && model.getData() != null && model.getData().size() > 0) {
                    // page and pageCount are taken from the reply. For example, with pageCount 3,
                    // page 2 ends with loadMoreComplete so the footer can ask again, and page 3
                    // ends with loadMoreEnd.
                    page = model.getPage();
                    pageCount = model.getPagecount();
                    if (page == 1) {
                        adapter.setNewInstance(model.getData());
                    } else {
                        adapter.addData(model.getData());
                    }

                    if (page < pageCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();

                    }
                } else {
                    // Any reply without rows, whatever page was asked for, sets the empty layout
                    // and leaves page and pageCount as they were.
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
                    // Only a failed next page gets a retry footer; a failed first page shows just
                    // the toast. page is stepped back, so a retry asks for the same page again.
                    if(page > 1 ){
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                }
            }

        });
    }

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
        // Turned off so the footer can't start a next-page request while page is reset to 1.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(1);
        getNoticeCenter(param);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is rolled back on failure.
        if (pageCount == -1 || page < pageCount) {
            // The counter is advanced first and then copied into the request; for example, with
            // page 2 and pageCount 3 it asks for page 3, and before any total is known it asks for
            // page 2.
            param.setPage(++page);
            getNoticeCenter(param);
        } else {
            // Once the last page is reached, the footer shows its end state and no request is
            // sent.
            adapter.getLoadMoreModule().loadMoreEnd();
        }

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
}
