/*
 * Lets the user pick a city from a province-grouped list and returns the choice to the caller that
 * started it with request code 1010. The list is first filled from the bundled cityJson.json asset
 * and is then replaced by the server's region list. Each change to the search box re-reads the
 * asset and filters it by city whole name. A letter index on the right scrolls the list to the
 * first row tagged with that letter. In travel mode the screen also shows the saved location;
 * tapping it asks the server for the region at the saved coordinates and, on a single match,
 * finishes with result code 1003.
 */
package es.dorlavex.activity.certify;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.adapter.certify.CityAdapter;
import es.dorlavex.api.request.InfrastructureRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.widget.common.QuickIndexView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 接单城市选择
 **/
@ContentView(R.layout.activity_select_order_city)

public class SelectOrderCityActivity extends BaseActivity {
    /**
     * Intent extra keys: TRAVEL switches the screen to travel mode, and CITYNAME is read both as
     * an intent extra holding the starting keyword and as a key in the saved location map.
     */
    public static final String TRAVEL = "travel";
    public static final String CITYNAME = "cityName";
    private String TAG = "SelectOrderCityActivity";
    /**
     * 导航标题
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * 输入框搜索
     */
    @ViewInject(R.id.ed_search_city)
    private EditText ed_search_city;
    /**
     * 城市列表
     */
    @ViewInject(R.id.rv_city)
    private RecyclerView rv_city;
    /**
     * 右侧字母
     */
    @ViewInject(R.id.qv_city_index)
    private QuickIndexView qv_city_index;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * 本地城市
     */
    @ViewInject(R.id.tv_city_name)

    TextView tv_city_name;

    /**
     * 右侧字母大概分隔字母显示
     */
    @ViewInject(R.id.tv_index_txt)
    TextView tvIndexTxt;
    /**
     * 筛选地址
     */
    @ViewInject(R.id.tv_tip_text)
    TextView tv_tip_text;

    /**
     * 定位
     */
    @ViewInject(R.id.ll_location)
    LinearLayout ll_location;
    /**
     * 旅行模式顶部布局
     */
    @ViewInject(R.id.cl_travel_top)
    ConstraintLayout cl_travel_top;

    /**
     * Created in initCityList; the server callback, the search watcher and the index listener all
     * call it, so it has to exist before any of them runs.
     */
    private CityAdapter mCityAdapter;


    //临时搜索关键词
    private String tempKeyword = "";
    /**
     * Holds whichever list was loaded last: the asset list, the server list, or a freshly parsed
     * and filtered copy from searchCityList.
     */
    private List<CityListBean> mCityList;


    /**
     * 线性布局
     */
    private LinearLayoutManager lm;

    private String localCityName = "";

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);  //设置亮色状态栏

    }


    /**
     * @param isTravelFillerAddress true为旅游,填写地址
     */
    public static void start(Activity activity, boolean isTravelFillerAddress) {
        Intent intent = new Intent(activity, SelectOrderCityActivity.class);
        intent.putExtra(TRAVEL, isTravelFillerAddress);

        // The caller reads the pick in onActivityResult under request code 1010; the location
        // lookup answers with result code 1003.
        activity.startActivityForResult(intent, 1010);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        // Defaults to false, so a start without this extra opens the order-city mode, where only
        // the title is set.
        boolean isTravelFillerAddress = getIntent().getBooleanExtra(TRAVEL, false);
        if (isTravelFillerAddress) {
            tv_title.setText("选择旅行城市");
            ed_search_city.setHint("我最想去的地方");
            tv_tip_text.setVisibility(View.GONE);
            cl_travel_top.setVisibility(View.VISIBLE);
            // Only travel mode loads the saved coordinates and city name that the location row
            // uses.
            initCityInfo();


        } else {
            tv_title.setText("接单城市选择");
        }


        // Order matters: initCityList builds the adapter that the request callback, the index
        // listener and the search watcher all rely on.
        initCityList();
        getCityListData();
        listenerQvIndexSelect();
        addListenEditInput();

        //状态栏字体变深
        StatusBarUtil.setLightMode(context);
        // Only stores the keyword; the list is not filtered by it until the search box text
        // changes.
        if (getIntent().getStringExtra(CITYNAME) != null) {
            tempKeyword = getIntent().getStringExtra(CITYNAME);
        }
        initListener();
    }

    private void initListener() {
        ll_location.setOnClickListener((v) -> {
            getRegionInfo();

        });
    }

    /**
     * 获取城市列表
     **/
    public void getCityListData() {
        InfrastructureRequest.getRegionCity(context, new RequestObserver<List<CityListBean>>(context, true) {
            @Override
            public void onSuccess(List<CityListBean> cityListBeans) {
                Log.i(TAG, "onSuccess: " + cityListBeans);
                // A null response leaves the asset list on screen; a non-null one replaces it
                // wholesale.
                if (cityListBeans != null) {
                    mCityList = cityListBeans;
                    mCityAdapter.setCityList(mCityList);
                    mCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {

                Log.e(TAG, "onFailure: " + errorMsg);
                ToastUtils.showToastMsg("请求错误：" + errorMsg);
            }
        });
    }


    /**
     * 定位逆解析 获取当前地址 且是同一地点 才返回
     */
    private String latitude;
    private String longitude;

    /**
     * Sends the saved coordinates to the region lookup. The screen closes only when the reply
     * narrows to exactly one province holding exactly one city; any other reply shape leaves the
     * screen open with no message.
     */
    private void getRegionInfo() {
        Map<String, String> mParam = new HashMap<>();
        mParam.put("longitude", longitude);
        mParam.put("latitude", latitude);
        InfrastructureRequest.getRegionCity(context, mParam, new RequestObserver<List<CityListBean>>(context, true) {
            @Override
            public void onSuccess(List<CityListBean> cityListBeans) {
                Log.i(TAG, "onSuccess: " + cityListBeans);
                if (cityListBeans != null && cityListBeans.size() == 1) {
                    CityListBean bean = cityListBeans.get(0);
                    int provinceId = bean.getProvince_id();
                    List<CityListBean.CityBean> city = bean.getCity();
                    if (city != null && city.size() == 1) {

                        int cityId = city.get(0).getCity_id();
                        Intent intent = new Intent();

                        // Province and city names are joined with no separator, so a province "X"
                        // with city "Y" gives "XY".
                        intent.putExtra("SelWholeCityName", bean.getName() + city.get(0).getName());
                        intent.putExtra("cityId", city.get(0).getCity_id());
                        intent.putExtra("provinceId", cityListBeans.get(0).getProvince_id());
                        setResult(1003, intent);
                        finish();


                    }


                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {

                Log.e(TAG, "onFailure: " + errorMsg);
                ToastUtils.showToastMsg("请求错误：" + errorMsg);
            }
        });
    }

    /**
     * 返回键点击
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        // setResult is called after finish(), which has already handed over the result set
        // before it, so the caller gets no keyword and keeps the city it had.
        finish();
        Intent intent = new Intent();
        intent.putExtra("SelectCity", tempKeyword);
        setResult(1003, intent);
    }

    /**
     * 字母选中滑动接受到的回调监听
     */
    private void listenerQvIndexSelect() {
        qv_city_index.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String letter) {
                tvIndexTxt.setVisibility(View.VISIBLE);
                tvIndexTxt.setText(letter.toUpperCase());
                //获取改字母对应第一次出现的位置,找到能匹配上的位置就停止循环
                for (int i = 0; i < mCityAdapter.finalCityList.size(); i++) {
                    if (mCityAdapter.finalCityList.get(i).containsKey(0)) {
                        //获取该位置item的key,如果key和传过来的字母对应,就说明找到了
                        if (mCityAdapter.finalCityList.get(i).get(0).equals(letter)) {

                            rv_city.scrollToPosition(i);
                            LinearLayoutManager mLayoutManager =
                                    (LinearLayoutManager) rv_city.getLayoutManager();
                            if (mLayoutManager != null) {
                                // scrollToPosition alone only brings the row into view; the offset
                                // call pins it to the top edge.
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                tvIndexTxt.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 输入框内的监听
     */
    public void addListenEditInput() {

        ed_search_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces counts as empty and restores
                // the full list.
                String keyWord = s.toString().trim();
                tempKeyword = keyWord;
                searchCityList(tempKeyword);


            }
        });
    }

    /**
     * 初始化定位选择城市 自动第一次定位选择的城市
     */

    private void initCityInfo() {


        LinkedHashMap<String, String> spMap = SharedPreferencesUtils.getMap("Sp_Location");
        // Double.valueOf followed by string concatenation normalizes the stored text, so "40"
        // becomes "40.0"; a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(spMap.get("latitude"))) {
            latitude = "" + Double.valueOf(Objects.requireNonNull(spMap.get("latitude")));
        }
        if (!TextUtils.isEmpty(spMap.get("longitude"))) {
            longitude = "" + Double.valueOf(Objects.requireNonNull(spMap.get("longitude")));
        }

        if (!TextUtils.isEmpty(spMap.get(CITYNAME))) {
            localCityName = spMap.get(CITYNAME);
        } else {
            // With no saved city name, the label falls back to the default city string resource.
            localCityName = getString(R.string.default_city_name);
        }
        tv_city_name.setText(localCityName);

    }

    /**
     * 初始化城市集合
     */

    public void initCityList() {
        try {
            mCityList = new ArrayList<>();
            // The asset's top-level object must hold a "data" array in the CityListBean shape; if
            // parsing fails, the JSONException is only printed.
            String json = LocalDataUtils.getJson("cityJson.json", context);
            JSONObject localAssest = new JSONObject(json);
            JSONArray dataArray = localAssest.getJSONArray("data");

            Type listType = new TypeToken<List<CityListBean>>() {
            }.getType();
            mCityList = new Gson().fromJson(dataArray.toString(), listType);
            Log.i(TAG, "initCityList: " + mCityList.toString());

            mCityAdapter = new CityAdapter(this, mCityList);
            lm = new LinearLayoutManager(this);

            rv_city.setLayoutManager(lm);//list布局
            rv_city.setAdapter(mCityAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 搜索查询
     */
    public void searchCityList(String keyword) {
        // Re-parses the asset on every call, so each search starts from the full local list rather
        // than narrowing the previous result. Any server list loaded earlier is replaced.
        try {
            mCityList = null;
            mCityList = new ArrayList<>();
            String json = LocalDataUtils.getJson("cityJson.json", context);
            JSONObject localAssest = new JSONObject(json);
            JSONArray dataArray = localAssest.getJSONArray("data");

            Type listType = new TypeToken<List<CityListBean>>() {
            }.getType();
            mCityList = new Gson().fromJson(dataArray.toString(), listType);
            Log.i(TAG, "init mCityList: " + mCityList.size());

            //过滤掉不相关城市
            if (keyword.equals("")) {
                mCityAdapter.setCityList(mCityList);
                mCityAdapter.notifyDataSetChanged();
                return;
            }

            Log.i(TAG, "tempCityList: " + mCityList.size());
            for (int i = 0; i < mCityList.size(); i++) {
                for (int j = 0; j < mCityList.get(i).getCity().size(); j++) {
                    // Matching is a case-sensitive substring test on whole_name. A city that does
                    // not match is replaced by null in place rather than removed, so each province
                    // keeps its list length and the adapter receives the nulls.
                    if (!mCityList.get(i).getCity().get(j).getWhole_name().contains(keyword)) {
                        mCityList.get(i).getCity().set(j, null);
                    }
                }
            }
            Log.i(TAG, "mCityList: " + mCityList.size());
            mCityAdapter.setCityList(mCityList);
            mCityAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
