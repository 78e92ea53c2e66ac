/*
 * Shows paginated video search results in a two-column grid, with a horizontal row of topic tags
 * above it that is visible only when topics come back. A search event, a pull-down, refreshData or
 * a tag check resets to page 1 and sends the shared request through searchVideoData. Load-more
 * raises the page and sends the same request again. Each response fills or hides the tag row,
 * replaces the grid on page 1 or appends later pages, and then sets the load-more footer from page
 * and pageCount. Tapping a video starts PersonalVideoActivity with the whole loaded list and the
 * tapped position.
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
import es.dorlavex.activity.mine.dynamic.PersonalVideoActivity;
import es.dorlavex.adapter.searchdeatail.SearchVideoAdapter;
import es.dorlavex.adapter.searchdeatail.SearchVideoTagAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.request.SearchDetailVideoRequest;
import es.dorlavex.bean.searchdetail.SearchDetailVideoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_video)
public class SearchVideoFragment extends BaseSearchDetailFragment {


    public static final String TAG = "SearchVideoFragment";

    @ViewInject(R.id.rv_tag)
    RecyclerView rvTag;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout swfRefresh;

    private SearchVideoAdapter searchVideoAdapter;
    private SearchVideoTagAdapter searchVideoTagAdapter;
    private int page = 1;//页码
    private int litmit = 10;//每页个数
    /**
     * Stays -1 until videos arrive; while it is -1, load-more always asks for the next page.
     */
    private int pageCount = -1;//总页数
    /**
     * The shared request: every path sets its page, and a tag check sets its topic id, before
     * searchVideoData sends it.
     */
    private SearchDetailVideoRequest param;
    private String searchText = "";

    public static SearchVideoFragment newInstance() {
        SearchVideoFragment fragment = new SearchVideoFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        // Checked first because onStart can run more than once; with the matching onStop, search
        // events sent while the fragment is stopped never reach this fragment.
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
    public void onMessageEvent(EventMsgBean event) {
        //接收搜索推荐数据
        if (event != null && event.getEventMsg().startsWith("Search") && event.getEventMsg().length() > 6) {
            // Drops the six-character "Search" prefix, e.g. "Searchcats" becomes "cats"; the topic
            // id already in the request is kept for the new search.
            searchText = event.getEventMsg().substring(6);
            searchVideoAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
            page = 1;
            param.setPage(1);
            param.setSearchText(searchText);
            searchVideoData();
        }
    }

    @Override
    protected void init() {
        swfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);

        //视频标签
        searchVideoTagAdapter = new SearchVideoTagAdapter(searchVideoTagCheckedListener);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvTag.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(7)));
        rvTag.setAdapter(searchVideoTagAdapter);
        // Hidden until a response carries topics.
        rvTag.setVisibility(View.GONE);

        //视频列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.addItemDecoration(new GridSpacingItemDecoration(2, SysUtils.dp2px(5), false));
        searchVideoAdapter = new SearchVideoAdapter();
        rvList.setAdapter(searchVideoAdapter);

        searchVideoAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        searchVideoAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        swfRefresh.setOnRefreshListener(onRefreshListener);

        // Location comes from the inherited longitude and latitude fields; the topic id starts at
        // -1 until a tag is checked and onItemChecked replaces it.
        param = new SearchDetailVideoRequest(UserInfoUtil.getUserId(), searchText, longitude, latitude, -1, page, litmit);

        // The spinner is turned on here by the code because no swipe started this first load.
        setSrlRefresh(true);
        searchVideoData();
        initListener();

    }

    private void initListener() {
        //item 点击事件
        searchVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<VideoBean.DataBean> data = searchVideoAdapter.getData();
            // An empty grid opens nothing; otherwise the activity gets the tapped position and the
            // full loaded list, including appended pages.
            if(data!=null   &&  data.size()>0 ){
                PersonalVideoActivity.start(getContext(), position,  data);
            }
        });
    }


    @Override
    public void refreshData() {
        // Keeps searchText and the current topic id, so a tag check reloads the same term from
        // page 1.
        page = 1;
        param.setPage(1);
        param.setSearchText(searchText);
        setSrlRefresh(true);
        searchVideoData();
    }

    private void searchVideoData() {
        SearchRequest.postSearchVideo(getContext(), param, new RequestObserver<SearchDetailVideoBean>(getContext(), false) {
            @Override
            public void onSuccess(SearchDetailVideoBean searchDetailVideoBean) {
                setSrlRefresh(false);
                if (searchDetailVideoBean != null && searchDetailVideoBean != null) {
                    // The checked id is handed over before the new tags, so the adapter already
                    // has it when the tags are shown.
                    if (searchDetailVideoBean.getTopics() != null && searchDetailVideoBean.getTopics().size() > 0) {
                        searchVideoTagAdapter.setCheckedId(searchDetailVideoBean.getSelectTopics());
                        searchVideoTagAdapter.setNewInstance(searchDetailVideoBean.getTopics());
                        rvTag.setVisibility(View.VISIBLE);
                    } else {
                        rvTag.setVisibility(View.GONE);
                    }

                    if (searchDetailVideoBean.getVideos() != null && searchDetailVideoBean.getVideos().getList() != null && searchDetailVideoBean.getVideos().getList().size() > 0) {
                        // Page numbers are read from the nested videos object, not from the
                        // top-level response.
                        page = searchDetailVideoBean.getVideos().getPage();
                        pageCount = searchDetailVideoBean.getVideos().getPagecount();
                        // Page 1 replaces the grid so a new term or topic does not keep earlier
                        // results.
                        if (page == 1) {
                            searchVideoAdapter.setNewInstance(searchDetailVideoBean.getVideos().getList());
                        } else {
                            searchVideoAdapter.addData(searchDetailVideoBean.getVideos().getList());
                        }
                        searchVideoAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Example: page 1 of pageCount 4 leaves the footer ready for more; page 4
                        // of 4 shows the end marker.
                        if (page < pageCount) {
                            searchVideoAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            searchVideoAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // No videos leaves page and pageCount unchanged, empties the list and
                        // sets the empty-state layout.
                        searchVideoAdapter.setNewInstance(null);
                        searchVideoAdapter.setEmptyView(R.layout.item_no_data_video);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                setSrlRefresh(false);

                // A failure whose exception message equals "50001" (ignoring case) is shown as the
                // empty video layout instead of a toast.
                if ("50001".equalsIgnoreCase(ex.getMessage())) {
                    searchVideoAdapter.setNewInstance(null);
                    searchVideoAdapter.setEmptyView(R.layout.item_no_data_video);
                } else {
                    ToastUtils.showToastMsg(msg);
                    // Load-more had already raised page, so stepping back lets the retry from
                    // loadMoreFail ask for the same page; a failed first page leaves page at 1.
                    if (page > 1) {
                        page--;
                        searchVideoAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        searchVideoAdapter.getLoadMoreModule().loadMoreFail();
                    }

                }
            }
        });
    }

    private void setSrlRefresh(boolean refresh) {
        if (refresh && !swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(true);
        } else if (!refresh && swfRefresh.isRefreshing()) {
            swfRefresh.setRefreshing(false);
        }
    }


    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        searchVideoAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
        page = 1;
        param.setPage(1);
        param.setSearchText(searchText);
        searchVideoData();
    };

    //加载更多
    private OnLoadMoreListener onLoadMoreListener = () -> {

        // Example: page 2 with pageCount 2 ends loading without a request; page 1 with pageCount 2
        // requests page 2.
        if (pageCount != -1 && page >= pageCount) {
            searchVideoAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // The pre-increment writes the new number to both the field and the request.
            param.setPage(++page);
            searchVideoData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_video;
    }


    private SearchVideoTagAdapter.SearchVideoTagCheckedListener searchVideoTagCheckedListener = new SearchVideoTagAdapter.SearchVideoTagCheckedListener() {
        @Override
        public void onItemChecked(int checkedId) {
            // Only the topic id changes; refreshData then resets to page 1, keeps the search text
            // and shows the spinner.
            param.setTopicsId(checkedId);
            refreshData();
        }
    };
}
