/*
 * Shows three scenic-area lists (hot, real-time and history), filled from one request keyed on the
 * user id and the current city name, and records the item the user picks before closing the host
 * search activity. init works out the city from the stored location, which any previously selected
 * city overrides. It then builds the lists and adapters and fires the first request.
 * Pull-to-refresh empties all three lists and repeats that request. Each list click sends a
 * history record to the server, writes the scenic and city choice to shared preferences and
 * finishes the host, which must be a SearchPlaceActivity because init and saveSelectPlace cast the
 * context to it.
 */
package es.dorlavex.fragment.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.activity.search.SearchPlaceActivity;
import es.dorlavex.adapter.search.HistoryScenicAdapter;
import es.dorlavex.adapter.search.HotScenicAdapter;
import es.dorlavex.adapter.search.NowScenicAdapter;
import es.dorlavex.api.request.StrategyRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.search.SearchScenicBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnSearchScenicInputListener;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Function:    搜索景区
 */
@ContentView(R.layout.fragment_search_scenic)
public class SearchScenicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HotScenicAdapter.OnHotScenicAdapterClickListener, NowScenicAdapter.OnNowScenicAdapterClickListener, HistoryScenicAdapter.OnHistoryScenicAdapterClickListener, OnSearchScenicInputListener {
    /**
     * Returned by getLayoutId, and matches the layout named in the ContentView annotation.
     */
    private int layoutId = R.layout.fragment_search_scenic;
    @ViewInject(R.id.rv_hot_scenic)
    RecyclerView rvHotScenic;
    @ViewInject(R.id.rv_scenic)
    RecyclerView rvScenic;
    @ViewInject(R.id.rv_history_scenic)
    RecyclerView rvHistoryScenic;

    private HotScenicAdapter hotScenicAdapter;
    private NowScenicAdapter nowScenicAdapter;
    private HistoryScenicAdapter historyScenicAdapter;
    @ViewInject(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.ns_box)
    NestedScrollView nsBox;

    //其他参数
    private String TAG = "SearchScenicFragment";
    /**
     * Set once in initCityInfo and sent as city_name by getScenicHot.
     */
    private String cityName;
    private int userId;

    /**
     * These three lists are created once in initRv and given to the adapters, so they are cleared
     * and filled in place and the adapters are then notified, rather than being replaced.
     */
    private List<SearchScenicBean.HotScenicBean> hotScenicBeanList;
    private List<SearchScenicBean.ScenicBean> nowScenicBeanList;
    private List<SearchScenicBean.HistoryBean> historyBeanList;
    /**
     * Stay null when the stored location map has no value for them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * True from onRefresh until the refreshed data has loaded or the request fails, so only a
     * pull-triggered load stops the spinner.
     */
    private boolean isRefresh = false;
    @ViewInject(R.id.tv_current_city)
    TextView tvCurrentScenicTitle;
    /**
     * Mirrors setUserVisibleHint and only decides whether typed input is logged.
     */
    private boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        // userId and cityName must be set before initRv, because initRv sends the first request
        // and that request reads both.
        userId = UserInfoUtil.getUserId();
        initCityInfo();
        refreshLayout.setColorSchemeResources(R.color.color_refresh_loadding);
        refreshLayout.setOnRefreshListener(this);
        initRv();
        // Nested scrolling is turned off so these lists scroll with the surrounding
        // NestedScrollView instead of on their own.
        rvHotScenic.setNestedScrollingEnabled(false);
        rvScenic.setNestedScrollingEnabled(false);
        ((SearchPlaceActivity) getContext()).setOnSearchScenicInputListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    /**
     * Function ：请求热门景区
     */
    private void getScenicHot() {
        Map<String, String> map = new HashMap<>();
        // The id goes out as its decimal string; for example, 7 becomes "7".
        map.put("user_id", userId + "");
        map.put("city_name", cityName);
        StrategyRequest.getScenicHot(getContext(), map, new RequestObserver<SearchScenicBean>(getContext()) {
            @Override
            public void onSuccess(SearchScenicBean o) {
                Log.i(TAG, "onSuccess: " + o);
                // A null body is ignored, so the lists keep whatever they already hold.
                if (o != null) {
                    loadScenicHotData(o);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                LogUtil.INSTANCE.e("error:" + errorMessage);
                // A failure stops the spinner at once, while a successful refresh waits 200 ms
                // first.
                isRefresh = false;
                setSrlRefresh(false);
            }
        });
    }

    /**
     * Function  记录景区
     */
    private void postStrategyHistory(String searchText, String searchId) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("search_text", searchText);
        map.put("search_id", searchId);
        map.put("type", "1");
        // The result is only logged, and the click handlers close the activity without waiting for
        // it.
        StrategyRequest.postStrategyHistory(getContext(), map, new RequestObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, "onSuccess: ");
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                Log.e(TAG, "onFailure: " + errorMessage);
            }
        });
    }

    /**
     * 设置热门景区点击事件
     *
     * @param hotScenicBean
     */
    @Override
    public void hotScenicAdapterClick(SearchScenicBean.HotScenicBean hotScenicBean) {
        // Each click handler turns the numeric id into a string by concatenation before both the
        // history post and the saved selection. For example, target id 42 is stored as "42".
        postStrategyHistory(hotScenicBean.getTitle(), hotScenicBean.getTarget_id() + "");
        saveSelectPlace(hotScenicBean.getTitle(), hotScenicBean.getTarget_id() + "",
                hotScenicBean.getCity_name(), hotScenicBean.getCity_id());

    }

    /**
     * 设置实时景区点击事件
     *
     * @param scenicBean
     */
    @Override
    public void nowScenicAdapterClick(SearchScenicBean.ScenicBean scenicBean) {
        postStrategyHistory(scenicBean.getScenic_name(), scenicBean.getScenic_id() + "");
        saveSelectPlace(scenicBean.getScenic_name(), scenicBean.getScenic_id() + "",
                scenicBean.getCity_name(), scenicBean.getCity_id());
    }

    /**
     * 设置历史景区点击事件
     *
     * @param historyBean
     */
    @Override
    public void historyScenicAdapterClick(SearchScenicBean.HistoryBean historyBean) {
        postStrategyHistory(historyBean.getScenic_name(), historyBean.getScenic_id() + "");
        // Unlike the other two beans, the history bean's city id is also concatenated into a
        // string.
        saveSelectPlace(historyBean.getScenic_name(), historyBean.getScenic_id() + "",
                historyBean.getCity_name(), historyBean.getCity_id() + "");
    }

    /**
     * 输入内容监听
     */
    @Override
    public void searchScenicInputListener(String text) {
        // Typed text only produces a log entry, and only while this page is visible. No search is
        // sent.
        if (isShow) {
            Log.i(TAG, "searchScenicInputListener: " + text);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The lists are emptied before the reload because loadScenicHotData appends with addAll;
        // without this, every refresh would duplicate all items.
        hotScenicBeanList.clear();
        nowScenicBeanList.clear();
        historyBeanList.clear();
        isRefresh = true;
        getScenicHot();

    }

    public void setSrlRefresh(boolean refresh) {
        // Changes the spinner only when the requested state differs from the current one. true
        // starts it if it is idle, false stops it if it is spinning, and any other call does
        // nothing.
        if (refresh && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        } else {
            if (!refresh && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 保存选择的景区和城市数据到 SharedPreferences 并关闭 SearchPlaceActivity
     *
     * @param scenicName 景区名称
     * @param scenicId   景区 ID
     * @param cityName   城市名称
     * @param cityId     城市 ID
     */
    public void saveSelectPlace(String scenicName, String scenicId, String cityName, String cityId) {
        // The scenic is saved only when both name and id are non-empty, but the city is always
        // overwritten. For example, an empty scenic name keeps the previously saved scenic and
        // still updates the city.
        if (!scenicId.isEmpty() && !scenicName.isEmpty()) {
            SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicName", scenicName);
            SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicId", "" + scenicId);
        }
        SharedPreferencesUtils.putDataString("sp.selectCity", "cityName", cityName);
        SharedPreferencesUtils.putDataString("sp.selectCity", "cityId", cityId);
        // requireNonNull throws a NullPointerException when getContext() returns null, that is,
        // when the fragment is no longer attached.
        Objects.requireNonNull((SearchPlaceActivity) getContext()).finish();
    }

    /**
     * 获取默认城市
     */
    private void initCityInfo() {
        // Latitude and longitude are parsed only when their stored strings are non-empty. The city
        // name falls back to the default string resource when the stored name is empty.
        LinkedHashMap<String, String> locationMap = SharedPreferencesUtils.getMap("Sp_Location");
        if (!TextUtils.isEmpty(locationMap.get("latitude"))) {
            latitude = Double.valueOf(locationMap.get("latitude"));
        }
        if (!TextUtils.isEmpty(locationMap.get("longitude"))) {
            longitude = Double.valueOf(locationMap.get("longitude"));
        }
        if (!TextUtils.isEmpty(locationMap.get("cityName"))) {
            cityName = locationMap.get("cityName");
        } else {
            cityName = getString(R.string.default_city_name);
        }
        //判断是否有选择的城市
        String selectCityName = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        // A non-blank selected city wins over the location city. For example, location "A" with
        // selection "B" gives "B", and selection "  " trims to empty and keeps "A".
        cityName = selectCityName.trim().isEmpty() ? cityName : selectCityName;
    }

    private void initRv() {
        hotScenicBeanList = new ArrayList<>();
        nowScenicBeanList = new ArrayList<>();
        historyBeanList = new ArrayList<>();
        hotScenicAdapter = new HotScenicAdapter(R.layout.item_hot_scenic, this, hotScenicBeanList);
        nowScenicAdapter = new NowScenicAdapter(R.layout.item_search_scenic, this, nowScenicBeanList);
        historyScenicAdapter = new HistoryScenicAdapter(R.layout.item_history_scenic, this, historyBeanList);
        // Hot and history items sit in two-column grids, and real-time items sit in a vertical
        // list.
        rvHotScenic.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvHistoryScenic.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvScenic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistoryScenic.setAdapter(historyScenicAdapter);
        rvHotScenic.setAdapter(hotScenicAdapter);
        rvScenic.setAdapter(nowScenicAdapter);
        // The first request goes out only after all three adapters are attached, so
        // loadScenicHotData always has adapters to notify.
        getScenicHot();
    }

    private void loadScenicHotData(SearchScenicBean searchScenicBean) {
        // Appends the hot, real-time and history arrays into the shared lists. On the first load
        // the lists are new and empty, and on a refresh onRefresh has already cleared them.
        hotScenicBeanList.addAll(searchScenicBean.getHot_scenic());
        nowScenicBeanList.addAll(searchScenicBean.getScenic());
        historyBeanList.addAll(searchScenicBean.getHistory());
        historyScenicAdapter.notifyDataSetChanged();
        hotScenicAdapter.notifyDataSetChanged();
        nowScenicAdapter.notifyDataSetChanged();
        if (isRefresh) {
            // For a pull refresh, the spinner and the flag are reset 200 ms after the lists are
            // redrawn.
            RxTimerUtil.timer(200, aLong -> {
                isRefresh = false;
                setSrlRefresh(false);
            });
        }

    }
}
