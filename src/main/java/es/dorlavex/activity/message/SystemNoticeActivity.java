/*
 * Shows the current user's system notices as a paged list in a SystemNoticeAdapter. The first
 * load, pull-to-refresh and the adapter's load-more footer all go through getNoticeCenter, which
 * sends the shared request object param. Its callback replaces the list for page 1 or appends
 * later pages, and tells the load-more module whether more pages remain. The fields page,
 * pageCount and param's page number must stay in step across these calls. On open the screen also
 * posts a notice-state update, and tapping a row opens SystemNoticeDetailActivity with that
 * notice.
 */
package es.dorlavex.activity.message;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.message.SystemNoticeAdapter;
import es.dorlavex.api.request.MessageRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.message.SystemNoticeBean;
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

/**
 * Description: 系统通知列表
 */
@ContentView(R.layout.activity_system_notice)
public class SystemNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, SystemNoticeAdapter.SystemNoticeAdapterListener {

    private String TAG = "SystemNoticeActivity";
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;//刷新控件
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    private SystemNoticeAdapter adapter;
    /**
     * Last page the server confirmed, or the page being requested; starts at 1.
     */
    private int page = 1;
    /**
     * Page size sent with every request: 5 notices.
     */
    private int litmit = 5;
    /**
     * Stays -1 until the first non-empty response; onLoadMore treats -1 as unknown and still
     * allows loading.
     */
    private int pageCount = -1;
    private List<SystemNoticeBean> data = new ArrayList<SystemNoticeBean>();
    /**
     * Built once in init and reused; only its page number changes afterwards.
     */
    private GetMsgNoticeRequest param;

    @Override
    protected void init() {
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        adapter = new SystemNoticeAdapter(data, this);
        adapter.setAnimationEnable(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Load-more does not fire when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        rvList.setAdapter(adapter);//适配adapter

        // Param is built before the refresh listener is set on the next line, so onRefresh always
        // finds it non-null.
        param = new GetMsgNoticeRequest(UserInfoUtil.getUserInfo().getUserId(), page, litmit);
        srlRefresh.setOnRefreshListener(this);
        // setRefreshing(true) only shows the spinner and does not call onRefresh, so the first
        // load is started explicitly below.
        srlRefresh.setRefreshing(true);
        getNoticeCenter(param);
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

    private void postNoticeState() {
        // No observer is passed, so the result of this state update is not handled here.
        MessageRequest.postNoticeState(this, new PostNoticeStateRequest(UserInfoUtil.getUserId(), 1));
    }

    private void getNoticeCenter(GetMsgNoticeRequest param) {
        MessageRequest.getNoticeCenter(this, param, new RequestObserver<BasePageBean<SystemNoticeBean>>(this, false) {
            @Override
            public void onSuccess(BasePageBean<SystemNoticeBean> bean) {
                setSrlRefresh(false);
                // Re-enables load-more, which onRefresh switched off so a refresh and a load-more
                // do not overlap.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // The counter follows the page number the server reports, not the one
                    // requested.
                    page = bean.getPage();
                    pageCount = bean.getPagecount();
                    // For example, a response for page 1 replaces the list, while a response for
                    // page 3 appends to it.
                    if (page == 1) {
                        adapter.setNewInstance(bean.getData());
                    } else {
                        adapter.addData(bean.getData());
                    }
                    // For example, page 2 of 3 calls loadMoreComplete so the footer can load
                    // again; page 3 of 3 calls loadMoreEnd and shows the end footer.
                    if (page < pageCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // In this branch page and pageCount keep their previous values.
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                setSrlRefresh(false);
                // A failure whose message is "50001" is treated as no data, not as an error.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                } else {
                    ToastUtils.showToastMsg(message);
                    // A failed first page only shows the toast and leaves the list as it was.
                    if (page > 1) {
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    @Event(value = {R.id.iv_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        // Resets the shared request, so a refresh after several pages asks for page 1 again.
        param.setPage(page);
        getNoticeCenter(param);
    }

    @Override
    public void onLoadMore() {
        // The page counter is raised before the request; if it fails onFailure lowers it again,
        // so a retry asks for the same page.
        if (pageCount == -1 || page < pageCount) {
            param.setPage(++page);
            getNoticeCenter(param);
        } else {
            // For example, with page 3 of 3 no request is sent and the footer shows the end state.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void adapterOnClick(SystemNoticeBean data) {
        Intent intent = new Intent(this, SystemNoticeDetailActivity.class);
        // Read back under the same key with getSerializableExtra in SystemNoticeDetailActivity.
        intent.putExtra("data", data);
        startActivity(intent);
    }

    //设置控件刷新
    private void setSrlRefresh(boolean isRefresh) {
        // Changes the spinner only when its state differs from the wanted one.
        if (isRefresh && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!isRefresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

}
