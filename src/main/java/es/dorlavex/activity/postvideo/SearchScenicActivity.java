/*
 * Searches scenic spots by name within a city, shows them in a paged list and returns the tapped
 * one to the caller. Typing feeds an RxJava stream, throttled to 500 ms, that resets paging and
 * starts a new search. Pull-to-refresh reloads page 1 and load-more requests the next page. All
 * three share one mutable request object plus the page and pageCount counters. Each request
 * records searchVersion when it is sent, so a response from a superseded search is dropped.
 * Tapping an item sets the RESULT_SELECTED_SCENIC extra with RESULT_OK and finishes.
 */
package es.dorlavex.activity.postvideo;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.postvideo.SearchScenicItemAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.request.SearchScenicInfoRequest;
import es.dorlavex.bean.scenic.ScenicDetailBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_scenic)
public class SearchScenicActivity extends BasePostVideoActivity {
    public static final String RESULT_SELECTED_SCENIC = "RESULT_SELECTED_SCENIC";
    private static final String TAG = "SearchScenicActivity";
    private Context mContext;
    /**
     * Set by initLocation only when both stored coordinates are positive; otherwise it stays null.
     */
    private LatLng myLocation;//我的经纬度
    private SearchScenicItemAdapter scenicItemAdapter;
    private SearchScenicInfoRequest param;
    private InputMethodManager mInputManager;
    private int page = 1;
    private int litmit = 10;
    /**
     * A value of -1 means the page count is not yet known. It is reset for every new query and
     * replaced by the server's count on success.
     */
    private int pageCount = -1;
    private String cityName;

    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    @Override
    protected void init() {
        mContext = this;
        initLocation();
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        srlRefresh.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        scenicItemAdapter = new SearchScenicItemAdapter(scenicItemAdapterListener);
        scenicItemAdapter.setAnimationEnable(true);
        scenicItemAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        scenicItemAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        scenicItemAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        rvList.setAdapter(scenicItemAdapter);
        // initLocation must run first, because the initial request takes its city from there, with
        // an empty name and page 1.
        param = new SearchScenicInfoRequest(UserInfoUtil.getUserId(), cityName, "", page, litmit);
        etSearch.addTextChangedListener(textWatcher);
        // The subscription is what assigns searchRequestEmitter. It has to exist before the first
        // edit, because the text watcher emits through that emitter.
        searchRequstDispose = searchRequstObservable.subscribe();
        searchScenicInfo(param);
        setSrlRefresh(true);
        mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != searchRequstDispose) {
            searchRequstDispose.dispose();
        }
    }

    private void searchScenicInfo(SearchScenicInfoRequest param) {
        // Captures the search generation at send time. Callbacks return early if a refresh or new
        // query has bumped searchVersion since.
        final int version = searchVersion;
        ScenicRequest.searchScenicInfo(mContext, param, new RequestObserver<BasePageBean<ScenicDetailBean>>(mContext, false) {
            @Override
            public void onSuccess(BasePageBean<ScenicDetailBean> bean) {
                if (version != searchVersion) {
                    return;
                }
                setSrlRefresh(false);
                // Load-more is turned back on here after a refresh turned it off.
                scenicItemAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                    // Page numbers come from the response, so later load-more requests continue
                    // from the server's numbering. Example with pagecount 3: pages 1 and 2 end
                    // with loadMoreComplete, and page 3 ends with loadMoreEnd.
                    page = bean.getPage();
                    pageCount = bean.getPagecount();
                    // Page 1 replaces the list; any later page is appended.
                    if (page == 1) {
                        scenicItemAdapter.setNewInstance(bean.getData());
                    } else {
                        scenicItemAdapter.addData(bean.getData());
                    }
                    if (page < pageCount) {
                        scenicItemAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        // Passes true when the query is empty, which in this adapter library hides
                        // the end-of-list footer instead of showing it.
                        scenicItemAdapter.getLoadMoreModule().loadMoreEnd(isLoadRecommendLocation);
                    }
                } else {
                    // Empty or missing data clears the whole list and shows the no-data layout,
                    // whatever page was requested.
                    scenicItemAdapter.setNewInstance(new ArrayList<>());
                    scenicItemAdapter.setEmptyView(R.layout.item_post_video_no_data);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                if (version != searchVersion) {
                    return;
                }
                setSrlRefresh(false);
                // "50001" means no data: the empty view is shown instead of a toast. An exception
                // without a message is treated as any other failure.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    //没有数据
                    scenicItemAdapter.setEmptyView(R.layout.item_post_video_no_data);
                } else {
                    ToastUtils.showToastMsg(msg);
                    // A failed later page rolls the counter back so the next load-more asks for
                    // the same page. For example, a failure on page 3 sets page to 2, and the next
                    // load-more requests page 3 again. A failed page 1 keeps its value.
                    if (page > 1) {
                        page--;
                        param.setPage(page);
                        scenicItemAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        scenicItemAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Set to true by the search stream whenever the query text is empty.
     */
    private boolean isLoadRecommendLocation = true;
    /**
     * Written on the stream's worker thread and read in the request callbacks, hence volatile.
     */
    private volatile int searchVersion;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Load-more is disabled while the refresh runs so both don't page at once. Bumping the
        // version drops any response still pending, and the current scenic name is kept.
        scenicItemAdapter.getLoadMoreModule().setEnableLoadMore(false);
        searchVersion++;
        page = 1;
        param.setPage(page);
        searchScenicInfo(param);
    };

    private OnLoadMoreListener onLoadMoreListener = () -> {
        // While pageCount is -1 the next page is always requested. With pageCount 3, being on page
        // 3 ends loading without a request.
        if (pageCount != -1 && page >= pageCount) {
            scenicItemAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            param.setPage(page);
            searchScenicInfo(param);
        }
    };

    @RxViewAnnotation(R.id.iv_back)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void setSrlRefresh(boolean isRefresh) {
        // The spinner state changes only when it differs from the requested one.
        if (isRefresh && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!isRefresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    private Disposable searchRequstDispose;
    private ObservableEmitter<String> searchRequestEmitter;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change is pushed; the throttle downstream decides which values become
            // requests.
            searchRequestEmitter.onNext(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * throttleLast emits only the latest text in each 500 ms window. The spinner is switched on
     * the main thread, then the reset of version, page, pageCount and name, plus the request, runs
     * on a new thread.
     */
    private Observable searchRequstObservable = Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(ObservableEmitter<String> e) {
            SearchScenicActivity.this.searchRequestEmitter = e;
        }
    }).throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer<String>) s -> setSrlRefresh(true)).observeOn(Schedulers.newThread()).doOnNext(s -> {
                isLoadRecommendLocation = TextUtils.isEmpty(s);
                searchVersion++;
                page = 1;
                pageCount = -1;
                param.setScenicName(s);
                searchScenicInfo(param);
            });

    /**
     * Hands the tapped item back to the caller as the RESULT_SELECTED_SCENIC extra with RESULT_OK.
     */
    private SearchScenicItemAdapter.SearchScenicItemAdapterListener scenicItemAdapterListener = bean -> {
        Intent intent = new Intent();
        intent.putExtra(RESULT_SELECTED_SCENIC, bean);
        setResult(RESULT_OK, intent);
        finish();
    };

    private void initLocation(){
        // Coordinates are stored as strings. cityName starts at a default and, when the saved map
        // exists, is replaced by the stored city.
        Map locInfo = SharedPreferencesUtils.getMap("Sp_Location");
        cityName = "中山市";
        if (null != locInfo) {
            String latitudeStr = (String) locInfo.get("latitude");
            String longitudeStr = (String) locInfo.get("longitude");
            cityName = (String) locInfo.get("cityName");
            if (null != latitudeStr && null != longitudeStr) {
                double savelatitude = Double.valueOf((String) locInfo.get("latitude"));
                double savelongitude = Double.valueOf((String) locInfo.get("longitude"));
                // Only positive latitude and longitude are taken as a usable location.
                if (savelatitude > 0 && savelongitude > 0) {
                    myLocation = new LatLng(savelatitude, savelongitude);
                }
            }
        }
    }

    public void hideSoftInput() {

        mInputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }
}
