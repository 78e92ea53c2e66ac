/*
 * Shows paged strategy search results in a two-column grid, with an optional horizontal row of tag
 * filters. init creates the adapters and the shared request object, `param`, shows the spinner and
 * loads page 1. After that, pull-to-refresh, load-more, a tag choice, an EventBus search message
 * and refreshData each change fields on `param` and call searchStrategyData. Its callback takes
 * `page` and `pageCount` from the reply, replaces or appends items, shows the tag row only when
 * tags are returned, and stops the spinner. init has to run first, because `param` and the
 * adapters are created there.
 */
package es.dorlavex.fragment.searchdetail;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import es.dorlavex.R;
import es.dorlavex.adapter.searchdeatail.SearchStrategyAdapter;
import es.dorlavex.adapter.searchdeatail.SearchStrategyTagAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.request.SearchDetailStrategyRequest;
import es.dorlavex.bean.searchdetail.SearchDetailStrategyBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_strategy)
public class SearchStrategyFragment extends BaseSearchDetailFragment {
    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout    swfRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView          rvList;
    @ViewInject(R.id.rv_tag)
    RecyclerView          rvTag;
    private SearchStrategyAdapter    adapter;
    private SearchStrategyTagAdapter tagAdapter;

    private int                page     = 1;
    private int                litmit   = 10;
    /**
     * Stays -1 until a reply with items arrives; while it is -1, load-more always asks for the
     * next page.
     */
    private int                pageCount = -1;

    /**
     * Empty until an EventBus search message supplies text; each refresh path sends the current
     * value again.
     */
    private String             searchText = "";

    public static SearchStrategyFragment newInstance() {
        SearchStrategyFragment fragment = new SearchStrategyFragment();
        return fragment;
    }

    private SearchDetailStrategyRequest  param;

    private SwipeRefreshLayout.OnRefreshListener  onRefreshListener = () -> {
        // Load-more is off during the pull refresh; only a reply that has items turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(page);
        param.setSearchText(searchText);
        searchStrategyData();
    };
    private OnLoadMoreListener                    onLoadMoreListener = () -> {
        // Example: page 1 with pageCount 4 requests page 2, while at page 4 the footer shows the
        // end. If the request fails, onFailure undoes the ++page.
        if (pageCount == -1 || page < pageCount) {
            param.setPage(++page);
            searchStrategyData();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    };

    /**
     * Stores the chosen tag on `param` and restarts from page 1 through refreshData, keeping the
     * current search text.
     */
    private SearchStrategyTagAdapter.SearchStrategyTagCheckedListener searchStrategyTagCheckedListener = id->{
        param.setTagId(id);
        refreshData();
    };

    @Override
    public void onStart() {
        // The guard avoids EventBus's already-registered exception; search messages arrive only
        // while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean messageEvent) {
        //处理深度搜索
        if (messageEvent != null && messageEvent.getEventMsg().startsWith("Search") && messageEvent.getEventMsg().length() > 6) {
            searchText = messageEvent.getEventMsg().substring(6);
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            page = 1;
            param.setPage(page);
            param.setSearchText(searchText);
            searchStrategyData();
        }
    }

    @Override
    protected void init() {
        swfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);

        tagAdapter = new SearchStrategyTagAdapter(searchStrategyTagCheckedListener);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTag.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(7)));
        rvTag.setAdapter(tagAdapter);
        // Hidden until a reply carries at least one tag.
        rvTag.setVisibility(View.GONE);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rvList.setLayoutManager(manager);
        // Two columns with a 5 dp gap; the false argument leaves out spacing on the outer edges.
        rvList.addItemDecoration(new GridSpacingItemDecoration(2, SysUtils.dp2px(5), false));

        adapter = new SearchStrategyAdapter();
        rvList.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());

        swfRefresh.setOnRefreshListener(onRefreshListener);

        // Built once; every later request changes and reuses this object.
        param = new SearchDetailStrategyRequest(UserInfoUtil.getUserId(), searchText, longitude, latitude,-1, page, litmit);

        setSrlRefresh(true);
        searchStrategyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_strategy;
    }

    @Override
    public void refreshData() {
        page = 1;
        param.setPage(page);
        param.setSearchText(searchText);
        setSrlRefresh(true);
        searchStrategyData();
    }

    /**
     * 请求搜索详情攻略数据
     *
     */
    private void searchStrategyData(){
        SearchRequest.postStrategy(getContext(), param, new RequestObserver<SearchDetailStrategyBean>(getContext(), false) {
            @Override
            public void onSuccess(SearchDetailStrategyBean result) {
                setSrlRefresh(false);
                if (result != null) {
                    //标签展示布局是否显示
                    if (result.getTags()!= null && result.getTags().size()>0) {
                        // The tag selected in the reply is marked before the row is filled, so the
                        // row shows the server's current filter.
                        tagAdapter.setCheckedId(result.getSelectTag());
                        tagAdapter.setNewInstance(result.getTags());
                        rvTag.setVisibility(View.VISIBLE);
                    } else rvTag.setVisibility(View.GONE);

                    // Checks the strategy, its list and the list's size, so a missing or empty
                    // result falls through to the empty view.
                    if (result.getStrategy()!= null && result.getStrategy().getList()!= null &&result.getStrategy().getList().size() > 0) {
                        // `page` and `pageCount` come from the reply. Page 1 replaces items, later
                        // pages append, and a page equal to `pageCount` ends load-more.
                        page = result.getStrategy().getPage();
                        pageCount = result.getStrategy().getPagecount();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (page == 1)
                            adapter.setNewInstance(result.getStrategy().getList());
                        else adapter.addData(result.getStrategy().getList());
                        if (page < pageCount)
                            adapter.getLoadMoreModule().loadMoreComplete();
                        else
                            adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.setNewInstance(null);
                        adapter.setEmptyView(R.layout.item_no_data_video);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, String tips) {
                setSrlRefresh(false);
                // A failure whose message is 50001 shows the empty view, with no toast.
                if ("50001".equalsIgnoreCase(t.getMessage())){
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(R.layout.item_no_data_video);
                }else {
                    ToastUtils.showToastMsg(tips);
                    // A value above 1 here means a load-more failed, so the increment is undone
                    // and the footer shows its failed state.
                    if (page > 1) {
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Touches the spinner only when its state has to change.
     */
    private void setSrlRefresh(boolean start) {
        if (start && !swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(true);
        } else if (!start && swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(false);
        }
    }
}
