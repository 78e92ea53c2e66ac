/*
 * Shows a paged list of the likes the current user has received, 10 per request, loaded through
 * UserRequest.getLikeData into a LikeAdapter. The first load, pull-to-refresh (which resets mPage
 * to 1) and the load-more footer (which raises it) all call getLikeData. That method builds the
 * request from mPage, and its callback replaces or appends rows and ends load-more at the last
 * page. An empty result, or a failure reported as "50001", shows a BlankView. mPage and pageCount
 * are shared between the request, its callbacks and onLoadMore.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.LikeAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.mine.LikeBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 获赞
 */
@ContentView(R.layout.activity_get_like)
public class GetLikeActivity extends BaseActivity
        implements OnLoadMoreListener, LoadMoreModule {


    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.include4)
    LinearLayout include4;
    @ViewInject(R.id.rv_like)
    RecyclerView rvLike;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;

    private LikeAdapter likeAdapter;
    private LinearLayoutManager lm;
    private BlankView mEmptyView;
    /**
     * Page being requested or last confirmed by the server; the next request reads it.
     */
    private int mPage = 1;
    /**
     * Stays -1 until the first non-empty response; onLoadMore treats -1 as unknown and keeps
     * loading.
     */
    private int pageCount = -1;

    @Override
    protected void init() {
        tvTitle.setText("我的获赞");
        StatusBarUtil.setPaddingSmart(context, include4);
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        // The spinner is already on for the first request, so getLikeData's page-1 check does not
        // switch it on again.
        sfRefresh.setRefreshing(true);

        likeAdapter = new LikeAdapter();
        lm = new LinearLayoutManager(this);
        likeAdapter.setAnimationEnable(true);
        likeAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        likeAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        rvLike.addItemDecoration(new SpacesItemDecoration(3, getResources().getColor(R.color.certify_line)));
        rvLike.setLayoutManager(lm);
        rvLike.setAdapter(likeAdapter);

        getLikeData();

        intiListener();
    }

    private void intiListener() {
        sfRefresh.setOnRefreshListener(() -> {
                    // Only the counter is reset; the resulting page-1 response then replaces the
                    // list through setNewInstance.
                    mPage = 1;
                    getLikeData();
                }
        );
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }


    /**
     * 获赞
     */
    private void getLikeData() {
        // Only page-1 loads without a visible spinner turn it on; load-more requests for page 2 or
        // later leave it alone.
        if (mPage == 1 && !sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        int userId = UserInfoUtil.getUserId();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("user_id", userId + "");
        mapParam.put("page", mPage + "");
        // All parameters are sent as strings; the page size is fixed at 10.
        mapParam.put("limit", "10");

        UserRequest.getLikeData(this, mapParam, new RequestObserver<LikeBean>(this) {
            @Override
            public void onSuccess(LikeBean data) {

                setSrlRefresh(false);

                if (data != null && data.getList() != null && data.getList().size() > 0) {

                    // The counter follows the page number the server reports.
                    mPage = data.getPage();
                    pageCount = data.getPagecount();
                    if (mPage == 1) {
                        likeAdapter.setNewInstance(data.getList());
                    } else {
                        likeAdapter.addData(data.getList());
                    }
                    // For example, page 1 of 4 calls loadMoreComplete, while page 4 of 4 calls
                    // loadMoreEnd, which stops further loading.
                    if (mPage < pageCount) {
                        likeAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        likeAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                } else {
                    // A new blank view is built for each empty result; page and pageCount keep
                    // their previous values.
                    BlankView blankView = new BlankView(GetLikeActivity.this.context);
                    blankView.showBlank("暂无粉丝关注", R.mipmap.no_data_attention);
                    likeAdapter.setEmptyView(blankView);
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {

                setSrlRefresh(false);
                // The "50001" message is treated as an empty result and shows the blank view. A
                // null message falls through to the toast branch.
                if ("50001".equalsIgnoreCase(t.getMessage())) {
                    // The field is overwritten with a new blank view on each such failure.
                    mEmptyView = new BlankView(GetLikeActivity.this.context);
                    mEmptyView.showBlank("暂无粉丝关注", R.mipmap.no_data_attention);
                    likeAdapter.setEmptyView(mEmptyView);
                } else {
                    ToastUtils.showToastMsg(message);
                    // A failed first page only shows the toast.
                    if (mPage > 1) {
                        mPage--;
                        likeAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        likeAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });

    }


    @Event(value = {R.id.iv_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * 设置刷新
     */
    public void setSrlRefresh(boolean isSw) {
        // Changes the spinner only when its state differs from the wanted one.
        if (isSw && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!isSw && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }
        // Traced: setSrlRefresh(true) leaves the spinner on and isSw true, so load-more is not
        // re-enabled; setSrlRefresh(false) always re-enables it.
        if (!(sfRefresh.isRefreshing()) || !isSw) {
            likeAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter goes up before the request and is rolled back when a load-more page fails.
        if (pageCount == -1 || mPage < pageCount) {
            // getLikeData reads the raised counter into its "page" parameter.
            mPage++;
            getLikeData();
        } else {
            // Reached once mPage is at or past pageCount; no request is sent.
            likeAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}
