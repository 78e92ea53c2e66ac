/*
 * Shows hot search terms in a two-column grid that pages in ten at a time. init builds the
 * adapter, registers this fragment as its load-more listener and fetches page one. Each later
 * load-more raises mPage and fetches again. The server's page and pagecount overwrite mPage and
 * pageCount, so the response decides whether load-more goes on, and a failed later page steps
 * mPage back so it can be retried. Tapping a term passes its search text to the host
 * SearchActivity.
 */
package es.dorlavex.fragment.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import es.dorlavex.R;
import es.dorlavex.activity.search.SearchActivity;
import es.dorlavex.adapter.search.SearchSupportAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.search.SearchSupportBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_hot_search)
public class HotSearchFragment extends BaseFragment implements OnLoadMoreListener, LoadMoreModule {
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    private SearchSupportAdapter adapter;
    /**
     * Next page to request; a successful response overwrites it with the page number the server
     * returns.
     */
    private int mPage = 1;
    /**
     * Total pages as last reported. It starts at 1, so a load-more before the first response just
     * ends loading, and -1 lets loading go on without a known total.
     */
    private int pageCount = 1;

    public static HotSearchFragment newInstance() {
        return new HotSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_search;
    }

    @Override
    protected void init() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new SearchSupportAdapter();
        adapter.setAnimationEnable(true);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);

        getHotUserSearchList();
        initListener();
    }

    private void initListener() {
        // The lambda's adapter parameter shadows the field, hence this.adapter below; the host
        // activity must be a SearchActivity or the cast fails.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<SearchSupportBean> list = this.adapter.getData();
            if (list != null && list.size() > 0) {
                ((SearchActivity)getActivity()).setSearchData(list.get(position).getSearch_text());
            }
        });
    }

    /**
     * 获取热门搜索列表
     */
    private void getHotUserSearchList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPage + "");
        map.put("limit", "10");

        SearchRequest.getHotUserSearchList(getContext(), map, new RequestObserver<BasePageBean<SearchSupportBean>>(getContext()) {
            @Override
            public void onSuccess(BasePageBean<SearchSupportBean> basePageBean) {
                // A null or empty page leaves mPage and pageCount at their previous values and
                // ends load-more.
                if (basePageBean != null && basePageBean.getData() != null && basePageBean.getData().size() > 0) {
                    mPage = basePageBean.getPage();
                    pageCount = basePageBean.getPagecount();

                    // Page 1 replaces the rows so a new first page never stacks on old ones; later
                    // pages append.
                    if (mPage == 1) {
                        adapter.setNewInstance(basePageBean.getData());
                    } else {
                        adapter.addData(basePageBean.getData());
                    }
                    adapter.notifyDataSetChanged();

                    // Example: page 2 of 3 keeps load-more open, page 3 of 3 ends it.
                    if (mPage < pageCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(errorMsg);
                // On page 1 a failure only shows the toast. For later pages mPage goes back one,
                // so the next load-more asks for the same page again: a failed page 3 leaves mPage
                // at 2.
                if (mPage > 1) {
                    mPage--;
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; a failed request steps it back.
        if (pageCount == -1 || mPage < pageCount) {
            mPage++;
            getHotUserSearchList();
        } else {
            // Reached once pageCount is known and mPage has caught up with it.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}
