/*
 * Shows paged scenic-spot search results with a slide-down sort panel. init creates both adapters
 * and the one request object, `param`, then loads page 1. After that, pull-to-refresh, load-more,
 * a sort choice, an EventBus search message and refreshData each change `page` or other fields on
 * `param` and call searchLocationData. Its callback takes `page` and `pageCount` from the reply,
 * replaces or appends list items, rebuilds the sort options and stops the spinner. init must run
 * before any of these triggers, because `param` and the adapters are created there.
 */
package es.dorlavex.fragment.searchdetail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.searchdeatail.SearchLocationAdapter;
import es.dorlavex.adapter.searchdeatail.SearchLocationSortAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.request.SearchDetailScenicRequest;
import es.dorlavex.bean.searchdetail.SearchDetailScenicBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_location)
public class SearchLocationFragment extends BaseSearchDetailFragment {

    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout    swfRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView          rvList;
    @ViewInject(R.id.rv_sort)
    RecyclerView          rvSort;
    @ViewInject(R.id.v_line1)
    View                  line;
    @ViewInject(R.id.ll_sort)
    LinearLayout          llSort;
    @ViewInject(R.id.tv_sort_type)
    TextView              tvSortType;
    @ViewInject(R.id.iv_more)
    ImageView             ivMore;
    @ViewInject(R.id.v_bg)
    View                  vBg;
    private SearchLocationAdapter    adapter;
    private SearchLocationSortAdapter sortAdapter;

    /**
     * Reset to 1 for each new query, raised before each load-more request, lowered again if that
     * request fails, and overwritten by the page number in each reply that has items.
     */
    private int                page     = 1;
    /**
     * Page size, passed into the request object in init and never changed afterwards.
     */
    private int                litmit   = 10;
    /**
     * Stays -1 until a reply with items arrives; while it is -1, load-more always asks for the
     * next page.
     */
    private int                pageCount = -1;

    /**
     * Tracks whether rvSort is open; onClick flips it before calling openSortPanel, and a sort
     * choice forces it to false.
     */
    private boolean           sortPanelIsOpen = false;

    public static SearchLocationFragment newInstance() {
        SearchLocationFragment fragment = new SearchLocationFragment();
        return fragment;
    }

    /**
     * Empty until an EventBus search message supplies text; init builds the request object with
     * the current value.
     */
    private String                       searchText = "";

    /**
     * One request object reused by every query; callers set page, search text or sort type on it
     * before calling searchLocationData.
     */
    private SearchDetailScenicRequest    param;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Load-more is switched off during a pull refresh so that a later-page request cannot run
        // alongside the page-1 request; both callbacks of searchLocationData switch it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(page);
        searchLocationData();
    };

    private OnLoadMoreListener onLoadMoreListener = () -> {
        // Example: page 2 with pageCount 3 requests page 3, while page 3 with pageCount 3 ends
        // loading. ++page moves `page` before the reply arrives, and onFailure undoes it.
        if (pageCount == -1 || page < pageCount) {
            param.setPage(++page);
            searchLocationData();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    };

    private SearchLocationSortAdapter.SortTypeChangeListener sortTypeChangeListener = dto -> {
        // Picking a sort closes the panel, stores the new sort type and restarts from page 1 with
        // the spinner showing.
        tvSortType.setText(dto.getSortName());
        sortPanelIsOpen = false;
        openSortPanel(false);
        param.setSortType(dto.getSortType());
        page = 1;
        param.setPage(page);
        setSrlRefresh(true);
        searchLocationData();
    };

    @Override
    public void onStart() {
        // The isRegistered guard avoids EventBus's already-registered exception; search messages
        // arrive only between onStart and onStop.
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

    /**
     * Runs on the main thread, so it may update views. A message "SearchLake" sets searchText to
     * "Lake"; the length check skips a bare "Search" with nothing after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean messageEvent) {
        //处理深度搜索
        if (messageEvent != null && messageEvent.getEventMsg().startsWith("Search") && messageEvent.getEventMsg().length() > 6) {
            searchText = messageEvent.getEventMsg().substring(6);
            page = 1;
            param.setPage(page);
            param.setSearchText(searchText);
            setSrlRefresh(true);
            searchLocationData();
        }
    }
    @Override
    protected void init() {
        swfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        swfRefresh.setOnRefreshListener(onRefreshListener);

        adapter = new SearchLocationAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());

        sortAdapter = new SearchLocationSortAdapter(sortTypeChangeListener);
        rvSort.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvSort.setAdapter(sortAdapter);

        // Built from the current searchText and the location fields, with `page` at 1, so this
        // first call loads page 1.
        param = new SearchDetailScenicRequest(UserInfoUtil.getUserId(), searchText, longitude, latitude, -1, page, litmit);
        searchLocationData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_location;
    }

    @Override
    public void refreshData() {
        page = 1;
        param.setPage(page);
        param.setSearchText(searchText);
        setSrlRefresh(true);
        searchLocationData();
    }

    /**
     * Both the sort bar and the dim background call the same toggle, so tapping the background
     * while the panel is open closes it.
     */
    @RxViewAnnotation(value = {R.id.v_bg,R.id.ll_sort},time = 500)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ll_sort:
                //深入搜索排序
                openSortPanel(sortPanelIsOpen = !sortPanelIsOpen);
                break;
            case R.id.v_bg:
                openSortPanel(sortPanelIsOpen = !sortPanelIsOpen);
                break;
        }
    }
    /**
     * 请求搜索详情景点数据
     *
     */
    private void searchLocationData(){
        SearchRequest.postScenic(getContext(), param, new RequestObserver<SearchDetailScenicBean>(getContext(), false) {
            @Override
            public void onSuccess(SearchDetailScenicBean result) {
                // Every reply stops the spinner and turns load-more back on, before the body is
                // checked.
                setSrlRefresh(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (result != null) {

                    //排序字段显示与隐藏
                    if (result.getSort() != null && result.getSort().size() > 0) {
                        // A local first entry with sortType -1 is placed ahead of the server's
                        // options; choosing it sends -1 through sortTypeChangeListener. The sort
                        // bar appears only if the server sent at least one option.
                        SearchDetailScenicBean.SortDTO bean = new SearchDetailScenicBean.SortDTO();
                        bean.setSortType(-1);
                        bean.setSortName("综合排序");
                        result.getSort().add(0, bean);
                        // The sort type named in the reply is marked as selected before the
                        // options are shown.
                        sortAdapter.setSortId(result.getSortType());
                        sortAdapter.setNewInstance(result.getSort());
                        showSortBtn(true);
                    } else
                        showSortBtn(false);

                    if (result.getScenic() != null && result.getScenic().getList().size() > 0) {
                        // `page` and `pageCount` are taken from the reply, not from the request.
                        page = result.getScenic().getPage();
                        pageCount = result.getScenic().getPagecount();
                        // Page 1 replaces the list and later pages append. Example: page 2 of 3
                        // appends and calls loadMoreComplete; page 3 of 3 appends and calls
                        // loadMoreEnd.
                        if (page == 1)
                            adapter.setNewInstance(result.getScenic().getList());
                        else adapter.addData(result.getScenic().getList());
                        if (page < pageCount)
                            adapter.getLoadMoreModule().loadMoreComplete();
                        else
                            adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        // An empty result empties the list and sets the empty view, leaving the
                        // load-more state as it was.
                        adapter.setNewInstance(null);
                        adapter.setEmptyView(R.layout.item_no_data_video);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, String tips) {
                setSrlRefresh(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // A failure whose message is 50001 shows the empty view, with no toast and no
                // rollback of `page`.
                if ("50001".equalsIgnoreCase(t.getMessage())){
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(R.layout.item_no_data_video);
                }else {
                    ToastUtils.showToastMsg(tips);
                    // Every path except load-more sets `page` to 1 before it requests, so a value
                    // above 1 here means a load-more failed. The increment is undone and the
                    // footer is marked as failed.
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
     * Changes the spinner only when its state differs from the one asked for, so repeated calls
     * have no effect.
     */
    private void setSrlRefresh(boolean start) {
        if (start && !swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(true);
        } else if (!start && swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(false);
        }
    }

    //消失显示排序按钮
    private void showSortBtn(boolean show) {
        // The divider and the sort bar are always shown or hidden together.
        if (show) {
            line.setVisibility(View.VISIBLE);
            llSort.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            llSort.setVisibility(View.GONE);
        }
    }

    //打开/关闭排序面板
    private void openSortPanel(boolean show){
        if (show){
            // Slides rvSort down from one of its own heights above into place over 250 ms; the dim
            // background and the up arrow appear only when the slide ends.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    vBg.setVisibility(View.VISIBLE);
                    ivMore.setImageResource(R.mipmap.ic_arrow_drop_up);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rvSort.setVisibility(View.VISIBLE);
            rvSort.startAnimation(animation);
        }else{
            // Reverse slide. The background hides at once, but rvSort stays visible while it
            // slides up and becomes GONE, with the down arrow restored, only at the end.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    vBg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rvSort.setVisibility(View.GONE);
                    ivMore.setImageResource(R.mipmap.ic_arrow_drop_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rvSort.startAnimation(animation);
        }
    }
}
