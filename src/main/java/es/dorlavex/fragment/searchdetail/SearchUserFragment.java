/*
 * Shows paginated user search results in a pull-to-refresh list and lets each row change whether
 * the current user follows that user. A search term arrives as an EventBus message while the
 * fragment is started. That message, a pull-down, refreshData and the first init each reset to
 * page 1 and send the shared request object through searchUserData. Scrolling to the end raises
 * the page and sends the same object again. The success callback takes page and pageCount from the
 * server, replaces the rows on page 1 and appends them otherwise, then tells the load-more footer
 * whether more pages remain.
 */
package es.dorlavex.fragment.searchdetail;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.search.SearchUserAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.request.SearchDetailUserRequest;
import es.dorlavex.bean.searchdetail.SearchDetailUserBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the adapter's click callback so a row's follow button reaches postFollowState.
 */
@ContentView(R.layout.fragment_search_user)
public class SearchUserFragment extends BaseSearchDetailFragment implements SearchUserAdapter.AdapterClickListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout swfRefresh;

    private SearchUserAdapter searchUserAdapter;
    /**
     * Load-more raises this before sending, and a failed later page steps it back.
     */
    private int page = 1;//页码
    private int litmit = 10;//每页个数
    /**
     * Stays -1 until a non-empty response arrives, so the load-more listener can ask for the next
     * page before any page count is known.
     */
    private int pageCount = -1;//总页数
    /**
     * One request object is reused for every call, and callers set its page and search text before
     * searchUserData sends it.
     */
    private SearchDetailUserRequest param;
    /**
     * Empty until the first search event, so the request init sends carries an empty search text.
     */
    private String searchText = "";

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        // Checked first because onStart can run more than once; paired with onStop, search events
        // sent while the fragment is stopped never reach this fragment.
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
            // Strips the six-character "Search" prefix, e.g. "Searchcats" gives "cats"; the length
            // check above keeps the remainder non-empty.
            searchText = event.getEventMsg().substring(6);
            searchUserAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
            // Both the field and the request are reset: the request carries what is sent, and the
            // field feeds later load-more steps.
            page = 1;
            param.setPage(1);
            param.setSearchText(searchText);
            searchUserData();
        }
    }

    @Override
    protected void init() {
        swfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        swfRefresh.setOnRefreshListener(onRefreshListener);

        //用户列表
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchUserAdapter = new SearchUserAdapter(this);
        rvList.setAdapter(searchUserAdapter);
        searchUserAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);

        // Built after the adapter, with page 1 and an empty text, so the call just below fetches
        // the first page.
        param = new SearchDetailUserRequest(UserInfoUtil.getUserId(), searchText, page, litmit);

        searchUserData();
    }

    private void searchUserData() {
        SearchRequest.postUserList(getContext(), param, new RequestObserver<SearchDetailUserBean>(getContext(), false) {
            @Override
            public void onSuccess(SearchDetailUserBean searchDetailUserBean) {
                setSrlRefresh(false);
                if (searchDetailUserBean != null && searchDetailUserBean != null) {
                    if (searchDetailUserBean.getList() != null && searchDetailUserBean.getList() != null && searchDetailUserBean.getList().size() > 0) {
                        // The server's page number replaces the local counter, so later load-more
                        // steps count from what was actually returned.
                        page = searchDetailUserBean.getPage();
                        pageCount = searchDetailUserBean.getPagecount();
                        searchUserAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Page 1 replaces the rows, so a new search does not keep results from the
                        // previous term.
                        if (page == 1) {
                            searchUserAdapter.setNewInstance(searchDetailUserBean.getList());
                        } else {
                            searchUserAdapter.addData(searchDetailUserBean.getList());
                        }

                        // Example: page 2 of pageCount 3 leaves the footer ready for more; page 3
                        // of 3 shows the end marker.
                        if (page < pageCount) {
                            searchUserAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            searchUserAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // A missing or empty list leaves page and pageCount as they were, empties
                        // the list and sets the empty-state layout.
                        searchUserAdapter.setNewInstance(null);
                        searchUserAdapter.setEmptyView(R.layout.item_no_data_msg_attention);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                setSrlRefresh(false);

                // A failure whose exception message equals "50001" (ignoring case) is shown as an
                // empty list instead of a toast.
                if ("50001".equalsIgnoreCase(ex.getMessage())) {
                    searchUserAdapter.setNewInstance(null);
                    searchUserAdapter.setEmptyView(R.layout.item_no_data_msg_attention);
                } else {
                    ToastUtils.showToastMsg(msg);
                    // Load-more raised page before sending, so stepping it back makes the retry
                    // ask for the same page; a failed first page leaves page at 1.
                    if (page > 1) {
                        page--;
                        searchUserAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        searchUserAdapter.getLoadMoreModule().loadMoreFail();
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

    @Override
    public void refreshData() {
        page = 1;
        param.setPage(1);
        param.setSearchText(searchText);
        setSrlRefresh(true);
        searchUserData();

    }

    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Turning off load-more first keeps a scroll-triggered next-page request from running
        // alongside the reload.
        searchUserAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
        page = 1;
        param.setPage(1);
        param.setSearchText(searchText);
        searchUserData();
    };

    //加载更多
    private OnLoadMoreListener onLoadMoreListener = () -> {

        // Example: with page 3 and pageCount 3 no request is made; while pageCount is still -1,
        // the next page is always requested.
        if (pageCount != -1 && page >= pageCount) {
            searchUserAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // The pre-increment stores the new number in both the field and the request.
            param.setPage(++page);
            searchUserData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user;
    }

    @Override
    public void onClick(int userId, int position) {
        postFollowState(userId, position);
    }

    private void postFollowState(int userId, int position) {
        // This local map hides the search request field for the rest of the method and holds only
        // the current user's id and the id to follow.
        Map<String, Integer> param = new HashMap<>();
        param.put("user_id", UserInfoUtil.getUserId());
        param.put("follow_user_id", userId);

        UserRequest.postFollowState(getContext(), param, new RequestObserver<UserFollowStateBean>(getContext(), true) {
            @Override
            public void onSuccess(UserFollowStateBean userFollowStateBean) {


                // Writes the returned state into the row at the clicked position and redraws only
                // that row.
                if (userFollowStateBean != null) {
                    SearchDetailUserBean.ListDTO listDTO = searchUserAdapter.getItem(position);
                    listDTO.setFollowState(userFollowStateBean.getState());
                    searchUserAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                Log.e(TAG, "onFailure:" + msg);
                ToastUtils.showToastMsg(msg);
            }

        });
    }
}
