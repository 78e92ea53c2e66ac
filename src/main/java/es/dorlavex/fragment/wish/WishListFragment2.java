/*
 * Loads one user's wishes of one type into a list with pull-to-refresh and load-more, asking the
 * backend for ten per page. init restores type and userId from the arguments, wires the adapter,
 * refresh and load-more listeners, then shows the spinner and asks for page 1 itself. Each answer
 * sets mPage and pageCount from the server. Page 1 replaces the items and later pages are
 * appended, so refresh, load-more and the answer handlers all share those two fields. Tapping a
 * wish opens its detail with the order id and this list's userId.
 */
package es.dorlavex.fragment.wish;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.wish.WishListAdapter;
import es.dorlavex.api.request.WishRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.wish.WishListBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 心愿清单列表：type 1 未实现，2 已实现
 */
@ContentView(R.layout.fragment_wish_list2)
public class WishListFragment2 extends BaseFragment implements OnLoadMoreListener, WishListAdapter.WishListAdapterClickListener {
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    private int type;
    private int userId;
    /**
     * mPage is the page last asked for or shown, starting at 1. pageCount stays -1 until an answer
     * with items arrives, which tells onLoadMore the total is still unknown.
     */
    private int mPage = 1;
    private int pageCount = -1;
    private WishListAdapter wishListAdapter;

    /** The values are kept in the arguments too, so a list that the system recreates shows the same wishes. */
    public WishListFragment2(int type, int userId) {
        this.type = type;
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("userId", userId);
        setArguments(args);
    }

    /** For the system to recreate the list; init reads the values back from its arguments. */
    public WishListFragment2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_list2;
    }

    @Override
    protected void init() {
        // Without arguments, type and userId keep the constructor's values, which are 0 after the
        // no-arg constructor.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("userId");
        }
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        wishListAdapter = new WishListAdapter(R.layout.item_wish_list, null, this);
        wishListAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        wishListAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(wishListAdapter);
        // A refresh starts again from page 1, so the answer replaces the list instead of appending
        // to it; pageCount is overwritten by that answer.
        sfRefresh.setOnRefreshListener(() -> {
            mPage = 1;
            getWishList();
        });
        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // the first load is started directly.
        sfRefresh.setRefreshing(true);
        getWishList();
    }

    private void getWishList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("type", type);
        map.put("page", mPage);
        map.put("limit", 10);
        WishRequest.getWishList(getContext(), map, new RequestObserver<WishListBean>(getContext(), false) {
            @Override
            public void onSuccess(WishListBean wishListBean) {
                sfRefresh.setRefreshing(false);
                if (wishListBean != null && wishListBean.getList() != null && wishListBean.getList().size() > 0) {
                    // The page number comes from the answer. With pagecount 3, page 2 completes
                    // the load-more so another page can be asked for, and page 3 ends it.
                    mPage = wishListBean.getPage();
                    pageCount = wishListBean.getPagecount();
                    if (mPage == 1) {
                        wishListAdapter.setNewInstance(wishListBean.getList());
                    } else {
                        wishListAdapter.addData(wishListBean.getList());
                    }
                    if (mPage < pageCount) {
                        wishListAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        wishListAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else if (mPage == 1) {
                    showEmpty();
                } else {
                    wishListAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                sfRefresh.setRefreshing(false);
                // A failure whose exception message equals "50001", ignoring case, is shown as an
                // empty list rather than as a toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    showEmpty();
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // Other failures on a later page step mPage back, so a retry asks for the same
                    // page again: page 3 fails, mPage returns to 2, and the next load-more asks
                    // for 3. A failed first page leaves the list as it was.
                    if (mPage > 1) {
                        mPage--;
                        wishListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    private void showEmpty() {
        // The items are cleared first so that the adapter shows the empty view set below.
        wishListAdapter.setNewInstance(null);
        BlankView emptyView = new BlankView(getContext());
        emptyView.showBlank(getString(R.string.screens_no_wish), R.mipmap.no_data_collect);
        wishListAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMore() {
        // Loading stops once the last known page is shown, for example mPage 3 with pageCount 3.
        // While pageCount is -1 the next page is always asked for.
        if (pageCount != -1 && mPage >= pageCount) {
            wishListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mPage++;
            getWishList();
        }
    }

    @Override
    public void onWishListAdapterClickListener(WishListBean.ListBean listBean, int type) {
    }

    @Override
    public void onWishListAdapterClickToDetail(WishListBean.ListBean listBean) {
        ActivityCollectorUtil.toWishDetail(getContext(), listBean.getOrderId(), userId);
    }
}
