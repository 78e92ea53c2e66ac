/*
 * Lists one user's saved favourites of one kind, ten per page, with pull-to-refresh and load-more.
 * init builds the adapter and loads page 1. A pull resets to page 1, and onLoadMore moves to the
 * next page. getCollectList sends each request, and its callback either replaces or appends rows,
 * then tells the load-more module whether pages remain, using the page and page count the server
 * returns. mPage, pageCount and the spinner state are shared by these paths, and tapping a row
 * opens the strategy details page in a web activity.
 */
package es.dorlavex.fragment.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.CollectAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.mine.FavoriteBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.webview.HomeStrategyActivity;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 攻略收藏
 */
@ContentView(R.layout.fragment_collect)
public class CollectRvFragment extends BaseFragment implements OnLoadMoreListener {

    /**
     * Sent as the "type" field of every request, whether first load, refresh or load-more, so it
     * picks which kind of favourite the page lists.
     */
    private int curPos = 0;
    private int userId;
    /**
     * The page being requested. onLoadMore raises it before a request, a successful response
     * overwrites it with the server's page, and a failed later page lowers it again.
     */
    private int mPage = 1;
    /**
     * Stays -1 until the first non-empty response; while it is -1, onLoadMore never ends paging
     * and always asks for the next page.
     */
    private int pageCount = -1;
    private CollectAdapter collectAdapter;

    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;

    @ViewInject(R.id.rv_center)
    private RecyclerView rvCenter;
    private BlankView mEmptyView;
    private LinearLayoutManager lm;

    /**
     * The values are kept in the arguments too, so a page that the system recreates lists the same
     * favourites.
     */
    public CollectRvFragment(int curPos, int userId) {
        this.curPos = curPos;
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("curPos", curPos);
        args.putInt("userId", userId);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the values back from its arguments. */
    public CollectRvFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void init() {
        // When present, the arguments replace the fields; after the system recreates the page
        // through the no-argument constructor, they are the only source of these values.
        if (getArguments() != null) {
            curPos = getArguments().getInt("curPos");
            userId = getArguments().getInt("userId");
        }
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);

        collectAdapter = new CollectAdapter();
        collectAdapter.setAnimationEnable(true);
        collectAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        collectAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        lm = new LinearLayoutManager(getContext());
        rvCenter.setLayoutManager(lm);
        rvCenter.addItemDecoration(new SpacesItemDecoration(3, getResources().getColor(R.color.certify_line)));
        rvCenter.setAdapter(collectAdapter);
        // The first load runs with mPage still 1, so getCollectList starts the refresh spinner;
        // the listeners are attached just after.
        getCollectList(curPos);

        initListener();
    }

    private void initListener() {
        // A pull resets only the page and reloads the same type; pageCount keeps its old value
        // until the response replaces it.
        sfRefresh.setOnRefreshListener(() -> resetData(curPos));

        collectAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<FavoriteBean.ListBean> collectList = collectAdapter.getData();
            // With no rows there is nothing to open, so the tap is ignored.
            if (collectList ==null || collectList.size() <=0 ) return;

            // The link carries the tapped row's object_id and the signed-in user's id from
            // UserInfoUtil, not the userId field whose favourites are listed.
            String collectUrl = MyApp.webUrl + "/strategy_details/strategy_details?strategy_id="+collectList.get(position).getObject_id()
                    + "&user_id="+UserInfoUtil.getUserId();
            HomeStrategyActivity.start(getContext(),true,collectUrl);
        });
    }

    private void resetData(int type) {
        mPage = 1;
        getCollectList(type);
    }

    private void getCollectList(int type) {
        // The spinner is only for page 1; later pages rely on the load-more footer, and a pull
        // that is already spinning is left as it is.
        if (mPage == 1 && !sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }

        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("user_id", userId + "");
        mapBody.put("type", type + "");
        mapBody.put("page", mPage + "");
        // Ten rows per page; together with the server's pagecount this decides how many load-more
        // rounds follow.
        mapBody.put("limit", 10 + "");
        MineRequest.postFavorite(getContext(), mapBody, new RequestObserver<FavoriteBean>(getContext()) {
            @Override
            public void onSuccess(FavoriteBean fansBean) {
                setSrlRefresh(false);
                if (fansBean != null && fansBean.getList() != null && fansBean.getList().size() > 0) {
                    // The server's page number replaces mPage. Example: page 2 with pagecount 3
                    // gives 2 < 3 and loadMoreComplete, so the next scroll asks for page 3, whose
                    // response gives loadMoreEnd.
                    mPage = fansBean.getPage();
                    pageCount = fansBean.getPagecount();
                    if (mPage == 1) {
                        collectAdapter.setNewInstance(fansBean.getList());
                    } else {
                        collectAdapter.addData(fansBean.getList());
                    }

                    if (mPage < pageCount) {
                        collectAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        collectAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty first page clears the rows for the blank view; an empty later page
                    // ends load-more and keeps the rows already loaded.
                    if (mPage == 1) collectAdapter.setNewInstance(null);
                    else collectAdapter.getLoadMoreModule().loadMoreEnd();
                    // A new blank view is built and set on the adapter for each empty response.
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无收藏", R.mipmap.no_data_collect);
                    collectAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // The server code 50001 is handled as "no data" rather than as an error. A null
                // exception message gets the toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    if (mPage == 1) collectAdapter.setNewInstance(null);
                    else collectAdapter.getLoadMoreModule().loadMoreEnd();
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无收藏", R.mipmap.no_data_collect);
                    collectAdapter.setEmptyView(mEmptyView);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // mPage has already been bumped by onLoadMore, so a failed later page steps
                    // it back and a retry asks for the same page again.
                    if (mPage > 1) {
                        mPage--;
                        collectAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        collectAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Changes the spinner only when its state differs from the request, so repeated calls with the
     * same value leave it alone.
     */
    public void setSrlRefresh(boolean refresh) {
        if (refresh && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!refresh && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }
        // Load-more is switched back on whenever refresh is false, or when the spinner is not
        // showing after the call; a call that starts the spinner leaves load-more as it is.
        if (!sfRefresh.isRefreshing() || !refresh) {
            collectAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }


    @Override
    public void onLoadMore() {
        // Example: pageCount 3 and mPage 3 end paging at once without a request, while mPage 2
        // becomes 3 and page 3 is fetched.
        if (pageCount != -1 && mPage >= pageCount) {
            collectAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mPage++;
            getCollectList(curPos);
        }
    }

}
