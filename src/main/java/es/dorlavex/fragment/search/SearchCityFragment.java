/*
 * Lets the user pick a city or place for the host SearchPlaceActivity, then stores the choice and
 * closes the activity. init reads the located city and any earlier selection from
 * SharedPreferences, wires three three-column grids to shared lists and, 100 ms later, shows a
 * loading dialog and requests hot places, play-now items and history for cityName. loadPlayHot
 * fills those lists and, on the first load, parses the bundled cityJson.json off the main thread
 * into the alphabetical city list, whose setup dismisses the dialog. Every pick goes through
 * postStrategyHistory and then saveSelectPlace. Search text comes from the activity, is acted on
 * only while this page is visible, and filters the city list; pull-to-refresh reloads the grids
 * but not the city list.
 */
package es.dorlavex.fragment.search;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.activity.search.SearchPlaceActivity;
import es.dorlavex.adapter.certify.CityAdapter;
import es.dorlavex.adapter.search.HistoryPlaceAdapter;
import es.dorlavex.adapter.search.HotPlaceAdapter;
import es.dorlavex.adapter.search.NowPlayAdpater;
import es.dorlavex.api.request.StrategyRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.bean.search.SearchCityBean;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnCityAdapterClickListener;
import es.dorlavex.impl.OnSearchCityInputListener;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.common.AppUtils;
import es.dorlavex.widget.common.ConsumerDialog;
import es.dorlavex.widget.common.QuickIndexView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_city)
public class SearchCityFragment extends BaseFragment implements HotPlaceAdapter.HotPlaceAdapterListener, NowPlayAdpater.NowPlayAdapterOnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HistoryPlaceAdapter.OnHistoryPlaceAdapterClickListener, OnSearchCityInputListener, OnCityAdapterClickListener {
    private int layoutId = R.layout.fragment_search_city;
    private String TAG = "SearchCityFragment";
    /**
     * Set by onRefresh so loadPlayHot stops the spinner instead of rebuilding the city list;
     * cleared 200 ms after that reload succeeds.
     */
    private boolean isRefresh = false;
    /**
     * Mirrors setUserVisibleHint; searchCityInputListener ignores input while it is false.
     */
    private boolean isShow = false;
    private HotPlaceAdapter hotPlaceAdapter;
    private NowPlayAdpater nowPlayAdpater;
    private HistoryPlaceAdapter historyPlaceAdapter;
    /**
     * These lists are handed to their adapters by reference in initAdapterAndRv, so they are
     * filled and cleared in place and must not be reassigned.
     */
    private List<SearchCityBean.HotPlaceBean> hotPlaceBeanList;
    private List<SearchCityBean.PlayNowBean> nowPlayBeanList;
    private List<SearchCityBean.HistoryBean> historyBeanList;
    //定位
    private Double latitude, longitude;
    /**
     * cityName is what getPlayHot sends: the stored selection, or localCityName when none is
     * stored. localCityName is the located city or the default name, and it labels the local
     * history entry.
     */
    private String cityName, localCityName;
    private int userId;
    private ConsumerDialog dialog;
    @ViewInject(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_current_city)
    TextView tvCurrentCity;
    @ViewInject(R.id.tv_hot_place_name)
    TextView tvHotPlaceName;
    @ViewInject(R.id.tv_play_now)
    TextView tvPlayNow;
    @ViewInject(R.id.rv_history_city)
    RecyclerView rvHistoryCity;
    @ViewInject(R.id.rv_hot_place)
    RecyclerView rvHotPlace;
    @ViewInject(R.id.rv_play_now)
    RecyclerView rvPlayNow;
    @ViewInject(R.id.ns_box)
    NestedScrollView nsBox;
    @ViewInject(R.id.rv_city)
    RecyclerView rv_city;
    @ViewInject(R.id.qv_city_index)
    QuickIndexView qv_city_index;
    @ViewInject(R.id.tv_index_txt)
    TextView tvIndexTxt;
    //城市
    private List<CityListBean> mCityList;
    private CityAdapter mCityAdapter;

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        // Order matters: initCityInfo sets cityName and initAdapterAndRv creates the lists before
        // the delayed getPlayHot uses them, and the dialog exists before the timer shows it.
        userId = UserInfoUtil.getUserId();
        initCityInfo();
        refreshLayout.setColorSchemeResources(R.color.color_refresh_loadding);
        refreshLayout.setOnRefreshListener(this);
        dialog = new ConsumerDialog(getContext(), R.layout.layout_loading);
        listenerQvIndexSelect();
        initAdapterAndRv();
        RxTimerUtil.timer(100, aLong -> {
            dialog.showDialog();
            getPlayHot();
        });
        // With nested scrolling off, the enclosing scroll view moves these lists as one page; the
        // letter index scrolls nsBox, not rv_city.
        rvHistoryCity.setNestedScrollingEnabled(false);
        rvHotPlace.setNestedScrollingEnabled(false);
        rvPlayNow.setNestedScrollingEnabled(false);
        rv_city.setNestedScrollingEnabled(false);
        ((SearchPlaceActivity) getContext()).setOnSearchCityInputListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    /**
     * 获取热门地点
     */
    private void getPlayHot() {
        // Sends the user id and cityName; a null response body is ignored.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("city_name",cityName);
        StrategyRequest.getPlayHot(getContext(), map, new RequestObserver<SearchCityBean>(getContext()) {
            @Override
            public void onSuccess(SearchCityBean searchCityBean) {
                if (searchCityBean != null) {
                    loadPlayHot(searchCityBean);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                LogUtil.INSTANCE.e("error:" + errorMsg);
                // A failed load shows a prompt whose button closes the whole SearchPlaceActivity.
                showConfirmBtnListener("提示", errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SearchPlaceActivity) getContext()).finish();
                    }
                });
            }
        });
    }

    /**
     * 提交点击历史
     *
     * @param searchText
     * @param searchId
     */
    private void postStrategyHistory(String searchText, String searchId) {
        // Skips the record when the pick is the located city from Sp_Location, such as the local
        // history entry; searchText must not be null. The reply is only logged.
        if (searchText.equals(SharedPreferencesUtils.getMap("Sp_Location").get("cityName"))) return;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("search_text", searchText);
        map.put("search_id", searchId);
        map.put("type", "2");
        StrategyRequest.postStrategyHistory(getContext(), map, new RequestObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, "onSuccess: ");
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });
    }

    /**
     * 城市字母索引选择监听
     */
    private void listenerQvIndexSelect() {
        // 设置回调
        qv_city_index.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String letter) {
                // Does nothing until the city list adapter exists and has rows.
                if (mCityAdapter == null || mCityAdapter.finalCityList.size() <= 0) return;
                //判断触摸的时候是不是存在A-Z开头的list
                int height = 0;
                // Sums row heights until the header row for letter; key 0 marks a letter header.
                // Example: rows header A, city, city, header B: touching B gives 40 + 50 + 50 =
                // 140 dp in px, plus rv_city's top inside nsBox. The offset is only right while
                // headers are 40 dp and city rows 50 dp tall.
                for (int i = 0; i < mCityAdapter.finalCityList.size(); i++) {
                    //key 0 存放的是字母索引
                    if (mCityAdapter.finalCityList.get(i).containsKey(0) && mCityAdapter.finalCityList.get(i).get(0).equals(letter)) {
                        tvIndexTxt.setVisibility(View.VISIBLE);//字幕显示
                        tvIndexTxt.setText(letter.toUpperCase());
                        //将NestedScrollView滚到这个位置
                        nsBox.smoothScrollTo(0, height + rv_city.getTop());//计算滚动的高度
                        return;//这个循环没必要继续去下去了
                    } else {
                        height += mCityAdapter.finalCityList.get(i).containsKey(0) ? AppUtils.dip2px(getContext(), 40) : AppUtils.dip2px(getContext(), 50);
                    }
                }
                //提示用户
                ToastUtils.hideToast();
                // Reached only when no header equals letter; the letter bubble is not shown in
                // that case.
                ToastUtils.showToastMsg("没有字母" + letter + "开头的城市");
            }

            @Override
            public void onCancel() {
                // Hides the letter bubble that onIndexChange made visible.
                tvIndexTxt.setVisibility(View.GONE);//隐藏字幕
            }
        });
    }

    /**
     * 热门地点
     */

    @Override
    public void hotPlaceAdapterListenerOnClick(SearchCityBean.HotPlaceBean bean) {
        // Like the other pick handlers: record the pick, then store it and close the activity,
        // with target_id turned into a string for both.
        Log.i(TAG, "hotPlaceAdapterListenerOnClick: " + bean.getTitle());
        postStrategyHistory(bean.getTitle(), bean.getTarget_id() + "");
        saveSelectPlace(bean.getTitle(), bean.getTarget_id() + "");
    }

    /**
     * 即玩即走
     */
    @Override
    public void nowPlayAdapterOnClickListener(SearchCityBean.PlayNowBean bean) {
        Log.i(TAG, "nowPlayAdapterOnClickListener: " + bean.getTitle());
        postStrategyHistory(bean.getTitle(), bean.getTarget_id() + "");
        saveSelectPlace(bean.getTitle(), bean.getTarget_id() + "");
    }

    /**
     * 历史
     */
    @Override
    public void historyPlaceAdapterClick(SearchCityBean.HistoryBean bean) {
        // The prepended local entry has region_id 0, so it is stored as id "0"; its history post
        // is skipped when its name equals the located city.
        Log.i(TAG, "historyPlaceAdapterClick: " + bean.getRegion_name());
        postStrategyHistory(bean.getRegion_name(), bean.getRegion_id() + "");
        saveSelectPlace(bean.getRegion_name(), bean.getRegion_id() + "");
    }

    /**
     * 全部城市
     */
    @Override
    public void cityAdapterClickListener() {
        //添加搜索历史记录
        postStrategyHistory(
                SharedPreferencesUtils.getDataString("sp.selectCity", "cityName"),
                SharedPreferencesUtils.getDataString("sp.selectCity", "cityId"));
        // Name and id come from sp.selectCity, not from a parameter, so they must already hold the
        // city tapped in the list; saving them again mainly resets the scenic spot and closes the
        // screen.
        saveSelectPlace(SharedPreferencesUtils.getDataString("sp.selectCity", "cityName"),
                SharedPreferencesUtils.getDataString("sp.selectCity", "cityId"));
    }

    /**
     * 搜索框输入监听
     */

    @Override
    public void searchCityInputListener(String keywords) {
        // Only the visible page reacts. It hides the current-city label and the three grids, and
        // searchCityList shows them again when keywords is empty.
        if (isShow) {
            tvCurrentCity.setVisibility(View.GONE);
            tvHotPlaceName.setVisibility(View.GONE);
            tvPlayNow.setVisibility(View.GONE);
            rvHistoryCity.setVisibility(View.GONE);
            rvHotPlace.setVisibility(View.GONE);
            rvPlayNow.setVisibility(View.GONE);
            searchCityList(keywords);
        }
    }


    @Override
    public void onRefresh() {
        // The lists are cleared first because loadPlayHot appends to them, so without this each
        // refresh would duplicate every item; isRefresh keeps loadPlayHot from rebuilding the city
        // list.
        isRefresh = true;
        hotPlaceBeanList.clear();
        nowPlayBeanList.clear();
        historyBeanList.clear();
        getPlayHot();
    }

    public void setSrlRefresh(boolean isShow) {
        // Changes the spinner only when its state differs from the requested one.
        if (isShow) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

    }

    public void saveSelectPlace(String name, String Id) {
        // The city is written only when both name and id are non-empty, but the scenic spot is
        // always reset to an empty name and id "0" and the activity always closes; neither
        // argument may be null.
        if (!Id.isEmpty() && !name.isEmpty()) {
            SharedPreferencesUtils.putDataString("sp.selectCity", "cityName", name);// 选择城市名
            SharedPreferencesUtils.putDataString("sp.selectCity", "cityId", Id + "");// 城市ID
        }
        SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicName", "");// 选择景点名
        SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicId", "0");// 景点ID
        ApiConfig.isNeedUpdatePlaceInfo = true;//地点信息改变 需要刷新
        ((SearchPlaceActivity) getContext()).finish();
    }

    private void initCityInfo() {
        //定位地区
        LinkedHashMap<String, String> mapLoc = SharedPreferencesUtils.getMap("Sp_Location");
        // Each coordinate, when present, must be a numeric string, since Double.valueOf throws
        // otherwise.
        if (!TextUtils.isEmpty(mapLoc.get("latitude"))) {
            latitude = Double.valueOf(mapLoc.get("latitude"));
        }
        if (!TextUtils.isEmpty(mapLoc.get("longitude"))) {
            longitude = Double.valueOf(mapLoc.get("longitude"));
        }
        localCityName = !TextUtils.isEmpty(mapLoc.get("cityName")) ? mapLoc.get("cityName") : getString(R.string.default_city_name);
        String selectCity = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        // A selection made only of spaces counts as none: "  " falls back to localCityName.
        cityName = selectCity.trim().isEmpty() ? localCityName : selectCity;

    }

    private void initAdapterAndRv() {
        hotPlaceBeanList = new ArrayList<>();
        nowPlayBeanList = new ArrayList<>();
        historyBeanList = new ArrayList<>();
        hotPlaceAdapter = new HotPlaceAdapter(getContext(), this, hotPlaceBeanList);
        nowPlayAdpater = new NowPlayAdpater(getContext(), this, nowPlayBeanList);
        historyPlaceAdapter = new HistoryPlaceAdapter(R.layout.item_history_city, this, historyBeanList);
        rvHistoryCity.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvHotPlace.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvPlayNow.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvHistoryCity.setAdapter(historyPlaceAdapter);
        rvHotPlace.setAdapter(hotPlaceAdapter);
        rvPlayNow.setAdapter(nowPlayAdpater);
    }

    /**
     * 加载本地城市列表
     */
    private void initCityList() {
        // The try only guards building the chain; an exception while parsing travels down the
        // stream instead of reaching this catch.
        try {
            //被观察者
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    Log.d(TAG, "Observer thread is :" + Thread.currentThread().getName());
                    // mCityList is written here on the io thread and read in doOnNext on the main
                    // thread after the list is emitted.
                    mCityList = new ArrayList<>();
                    //解析json格式的数据文件
                    String json = LocalDataUtils.getJson("cityJson.json", getContext());//本地json文件
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Type listType = new TypeToken<List<CityListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mCityList = gson.fromJson(jsonArray.toString(), listType);
                    emitter.onNext(mCityList);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//下面在主线程
                    .doOnNext(o -> {
                        // 适配器
                        mCityAdapter = new CityAdapter(getContext(), mCityList, true);
                        // The adapter reports city picks back through cityAdapterClickListener.
                        mCityAdapter.setOnCityAdapterClickListener(this);
                        // 设置布局管理器
                        rv_city.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv_city.setAdapter(mCityAdapter);
                        // On the first load this is the step that dismisses the loading dialog
                        // opened in init.
                        RxTimerUtil.timer(100, aLong -> dialog.dismiss());
                    }).subscribe();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initCityList: " + e.getMessage());
        }
    }

    /**
     * 搜索城市
     *
     * @param keywords
     */
    public void searchCityList(String keywords) {
        try {
            // Each search reopens the loading dialog; each branch below closes it after 100 ms.
            dialog.showDialog();
            //被观察者
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // Parses the file again on every search, so each filter starts from the full
                    // list and not from an already filtered one.
                    //解析json格式的数据文件
                    String json = LocalDataUtils.getJson("cityJson.json", getContext());//本地json文件
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Type listType = new TypeToken<List<CityListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<CityListBean> cityList = gson.fromJson(jsonArray.toString(), listType);
                    Log.i(TAG, "init mCityList: " + cityList.size());
                    emitter.onNext(cityList);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//下面在主线程
                    .doOnNext(o -> {
                        // Replaces mCityList with the freshly parsed list, dropping any earlier
                        // filter.
                        mCityList = (List<CityListBean>) o;
                        // keywords must not be null. An empty search restores the hidden sections
                        // and puts the full list back in the adapter.
                        if (keywords.equals("")) {
                            tvCurrentCity.setVisibility(View.VISIBLE);
                            tvHotPlaceName.setVisibility(View.VISIBLE);
                            tvPlayNow.setVisibility(View.VISIBLE);
                            rvHistoryCity.setVisibility(View.VISIBLE);
                            rvHotPlace.setVisibility(View.VISIBLE);
                            rvPlayNow.setVisibility(View.VISIBLE);
                            if (mCityAdapter != null) {
                                mCityAdapter.setCityList(mCityList);
                                mCityAdapter.notifyDataSetChanged();
                            }
                            RxTimerUtil.timer(100, aLong -> dialog.dismiss());
                            return;
                        }
                        // Before initCityList has built the adapter there is nothing to filter, so
                        // the search only closes the dialog.
                        if (mCityAdapter == null) {
                            RxTimerUtil.timer(100, aLong -> dialog.dismiss());
                            return;
                        }
                        //搜索城市
                        for (int i = 0; i < mCityList.size(); i++) {
                            // Filters in place: a city whose whole_name lacks keywords as a
                            // case-sensitive substring becomes null and group sizes stay the same.
                            // Example: keywords "hai" keeps "Shanghai" and turns "Beijing" into
                            // null, so the adapter must cope with null cities.
                            for (int j = 0; j < mCityList.get(i).getCity().size(); j++) {
                                if (!mCityList.get(i).getCity().get(j).getWhole_name().contains(keywords)) {
                                    mCityList.get(i).getCity().set(j, null);
                                }
                            }
                        }
                        mCityAdapter.setCityList(mCityList);
                        mCityAdapter.notifyDataSetChanged();
                        RxTimerUtil.timer(100, aLong -> dialog.dismiss());

                    }).subscribe();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地点信息
     *
     * @param searchCityBean
     */
    private void loadPlayHot(SearchCityBean searchCityBean) {
        // Builds a local entry for localCityName with is_local true and region_id 0 and inserts it
        // at the front of the response's own history list, so it comes first in the history grid.
        SearchCityBean.HistoryBean historyBean = new SearchCityBean.HistoryBean();
        historyBean.setRegion_name(localCityName);
        historyBean.setIs_local(true);
        historyBean.setRegion_id(0);
        searchCityBean.getHistory().add(0, historyBean);
        // Appends to the shared lists; onRefresh clears them first so a reload does not duplicate
        // rows.
        hotPlaceBeanList.addAll(searchCityBean.getHot_place());
        nowPlayBeanList.addAll(searchCityBean.getPlay_now());
        historyBeanList.addAll(searchCityBean.getHistory());
        hotPlaceAdapter.notifyDataSetChanged();
        nowPlayAdpater.notifyDataSetChanged();
        historyPlaceAdapter.notifyDataSetChanged();
        // The first load builds the alphabetical city list, which also closes the dialog; a
        // refresh instead stops the spinner 200 ms later and clears isRefresh.
        if (!isRefresh) {
            initCityList();
        } else {
            RxTimerUtil.timer(200, aLong -> {
                isRefresh = false;
                setSrlRefresh(false);
            });
        }
    }
}
