/*
 * Connects a web page hosted in an AgentWeb WebView with the native app in both directions. The
 * page calls the @JavascriptInterface methods to read stored city, scenic spot and user values, to
 * open native screens, to show share and dial sheets, or to close the activity hosting it. Native
 * code calls the other direction through the OnAndroidToJsMethodListener overrides, which run
 * named page functions via quickCallJs. The three- and four-argument constructors register this
 * object as that listener on the matching activity or fragment. Many methods cast the shared
 * context to one specific activity type, so each only works on the page hosted by that screen.
 */
package es.dorlavex.utils.agentweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.just.agentweb.AgentWeb;

import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.spots.SpotEvaluationActivity;
import es.dorlavex.activity.spots.SpotsDetailActivity;
import es.dorlavex.activity.strategy.StrategyActivity;
import es.dorlavex.activity.strategy.StrategyDetailActivity;
import es.dorlavex.activity.strategy.StrategyHotRankListActivity;
import es.dorlavex.activity.strategy.StrategyRankDetailActivity;
import es.dorlavex.activity.strategy.StrategyShoperActivity;
import es.dorlavex.bean.map.HisLocationBean;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.fragment.bottomsheet.StrategyBottomShareFragment;
import es.dorlavex.fragment.strategy.StrategyFragment;
import es.dorlavex.fragment.strategy.StrategyTypeDrinkFragment;
import es.dorlavex.fragment.strategy.StrategyTypeEatFragment;
import es.dorlavex.fragment.strategy.StrategyTypeShopFragment;
import es.dorlavex.fragment.strategy.StrategyTypeTravelFragment;
import es.dorlavex.impl.OnAndroidToJsMethodListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

/**
 * One instance is tied to one page: it keeps that page's context, AgentWeb handle and host names.
 */
public class AndroidInterface implements OnAndroidToJsMethodListener {

    /**
     * Cast to the host activity type a method expects; a different type throws ClassCastException
     * at that call.
     */
    private Context context;
    /**
     * Needed by every changeWeb* method, so those calls need one of the constructors that set it.
     */
    private AgentWeb mAgentWeb;
    /**
     * Chooses, in initListener, which screen receives this object as its listener; it must be
     * non-null, because switching on a null String throws NullPointerException.
     */
    private String ActivityName;
    /**
     * Only read for the StrategyActivity case, to pick which category fragment to register with.
     */
    private String FragmentName;
    private final String TAG = "AndroidInterface";

    /**
     * Sets no AgentWeb and registers no listener, so only the page-facing methods that need just
     * the context are usable.
     */
    public AndroidInterface(Context context) {
        this.context = context;
    }

    public AndroidInterface(Context context, AgentWeb mAgentWeb) {
        this.context = context;
        this.mAgentWeb = mAgentWeb;
    }

    /**
     * Registers at once, so the host screen or fragment must already exist when this runs.
     */
    public AndroidInterface(Context context, AgentWeb mAgentWeb, String activityName) {
        this.context = context;
        this.mAgentWeb = mAgentWeb;
        ActivityName = activityName;
        initListener();
    }

    public AndroidInterface(Context context, AgentWeb mAgentWeb, String activityName, String fragmentName) {
        this.context = context;
        this.mAgentWeb = mAgentWeb;
        ActivityName = activityName;
        FragmentName = fragmentName;
        initListener();
    }

    /**
     * Looks up the host screen by ActivityName and hands it this object. Fragments are matched by
     * simple class name, and only the first match is used. Any other activity name leaves nothing
     * registered.
     */
    public void initListener() {
        switch (ActivityName) {
            case "MainActivity":
                for (int i = 0; i < ((MainActivity) context).getSupportFragmentManager().getFragments().size(); i++) {
                    if (((MainActivity) context).getSupportFragmentManager().getFragments().get(i).getClass().getSimpleName().equals("StrategyFragment")) {
                        ((StrategyFragment) ((MainActivity) context).getSupportFragmentManager().getFragments().get(i)).setOnAndroidToJsMethodListener(this);
                        break;
                    }
                }
                break;
            case "StrategyDetailActivity":
                ((StrategyDetailActivity) context).setOnAndroidToJsMethodListener(this);
                break;
            case "StrategyActivity":
                for (int i = 0; i < ((StrategyActivity) context).getSupportFragmentManager().getFragments().size(); i++) {
                    // If FragmentName is null, equals never matches, the loop ends and nothing is
                    // registered.
                    if (((StrategyActivity) context).getSupportFragmentManager().getFragments().get(i).getClass().getSimpleName().equals(FragmentName)) {
                        switch (FragmentName) {
                            case "StrategyTypeEatFragment":
                                ((StrategyTypeEatFragment) ((StrategyActivity) context).getSupportFragmentManager().getFragments().get(i)).setOnAndroidToJsMethodListener(this);
                                break;
                            case "StrategyTypeTravelFragment":
                                ((StrategyTypeTravelFragment) ((StrategyActivity) context).getSupportFragmentManager().getFragments().get(i)).setOnAndroidToJsMethodListener(this);
                                break;
                            case "StrategyTypeShopFragment":
                                ((StrategyTypeShopFragment) ((StrategyActivity) context).getSupportFragmentManager().getFragments().get(i)).setOnAndroidToJsMethodListener(this);
                                break;
                            case "StrategyTypeDrinkFragment":
                                ((StrategyTypeDrinkFragment) ((StrategyActivity) context).getSupportFragmentManager().getFragments().get(i)).setOnAndroidToJsMethodListener(this);
                                break;
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 获取用户userId
     */
    @JavascriptInterface
    public int getUserId() {
        // Falls back to 0 when no user id is stored, so the page always gets an int; the user info
        // is fetched twice.
        return UserInfoUtil.getUserInfo().getUserId() != null ? UserInfoUtil.getUserInfo().getUserId() : 0;
    }

    /**
     * 去攻略类型页面
     */
    @JavascriptInterface
    public void toStrategyType() {
        ActivityCollectorUtil.toStrategyActivity(context, "-1");
    }

    @JavascriptInterface
    public void toMoreStrategy() {
        ActivityCollectorUtil.toMoreStrategy(context);
    }

    /**
     * 获取当前城市
     */
    @JavascriptInterface
    public String getCurrentCity() {
        // Starts from the located city and lets a non-blank user selection override it. For
        // example, located "A" and selected "B" gives "B"; selected blank gives "A"; neither gives
        // "未知". A non-empty location map is expected to carry a cityName entry.
        LinkedHashMap<String, String> spLocation = SharedPreferencesUtils.getMap("Sp_Location");
        String curCityName = "未知";
        if (spLocation.size() != 0) {
            if (!spLocation.get("cityName").trim().isEmpty()) {
                curCityName = spLocation.get("cityName");
            }
        }

        String selectCityName = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        if (selectCityName != null && !selectCityName.trim().isEmpty()) {
            curCityName = selectCityName;
        }
        return curCityName;
    }

    /**
     * 获取当前攻略类型城市
     */
    @JavascriptInterface
    public String getStrategyTypeCity() {
        // Same lookup and override order as getCurrentCity.
        LinkedHashMap<String, String> spLocation = SharedPreferencesUtils.getMap("Sp_Location");
        String curCityName = "未知";
        if (spLocation.size() != 0) {
            if (!spLocation.get("cityName").trim().isEmpty()) {
                curCityName = spLocation.get("cityName");
            }
        }
        String selectCityName = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        if (selectCityName != null && !selectCityName.trim().isEmpty()) {
            curCityName = selectCityName;
        }
        return curCityName;
    }

    /**
     * 城市ID
     */
    @JavascriptInterface
    public String getStrategyTypeCityId() {
        // A missing or blank selected city id both become "0".
        String curCityId = SharedPreferencesUtils.getDataString("sp.selectCity", "cityId") != null ? SharedPreferencesUtils.getDataString("sp.selectCity", "cityId") : "0";
        return !curCityId.trim().isEmpty() ? curCityId : "0";
    }

    /**
     * 获取攻略类型景区名称
     *
     * @return 景区名称
     */
    @JavascriptInterface
    public String getStrategyTypeScenic() {
        String scenicName = SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicName");
        // Only null is replaced here, so a blank stored name reaches the page unchanged, unlike
        // the id lookup below.
        return scenicName != null ? scenicName : "";
    }

    /**
     * 获取攻略类型景区ID
     *
     * @return 景区Id
     */
    @JavascriptInterface
    public String getStrategyTypeScenicId() {
        String scenicId = SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicId");
        // A missing or blank id both become "0", matching getStrategyTypeCityId.
        return scenicId != null && !scenicId.trim().isEmpty() ? scenicId : "0";
    }

    /**
     * @param rankId 文章ID
     */
    @JavascriptInterface
    public void toRankArtile(@NonNull String rankId, String rankTitle) {
        ActivityCollectorUtil.toStrategyRankDetailActivity(context, rankId, rankTitle);
    }

    /**
     * 攻略顶部导航ID
     */
    @JavascriptInterface
    public String getNavId() {
        // Valid only while hosted by StrategyRankDetailActivity; returns that screen's field as it
        // stands.
        return ((StrategyRankDetailActivity) context).navId;
    }

    @JavascriptInterface
    public void toStrategyDetail(@NonNull String strageryId) {
        ActivityCollectorUtil.toStrategyDetailActivity(context, strageryId);
    }

    /**
     * 获取攻略ID
     */
    @JavascriptInterface
    public String getStrategyId() {
        // Valid only while hosted by StrategyDetailActivity.
        return ((StrategyDetailActivity) context).strategyId;
    }

    /**
     * Hands the page's user id to the detail screen, which does the fetch itself.
     */
    @JavascriptInterface
    public void pushStrategyUserInfo(String userId) {
        ((StrategyDetailActivity) context).getStrategyUserInfo(userId);
    }

    /**
     * 去导航看榜
     */
    @JavascriptInterface
    public void toStrategyHotRankList(String navId) {
        ActivityCollectorUtil.toStrategyHotRankList(context, navId);
    }

    @JavascriptInterface
    public int getDeviceType() {
        // The page always receives 1 from this device.
        return 1;
    }

    @JavascriptInterface
    public String getRequestToken() {
        return "";
    }

    /**
     * Each onBackPageFrom* method closes one specific host activity and fails if the page sits in
     * another one.
     */
    @JavascriptInterface
    public void onBackPageFromBoard() {
        ((StrategyHotRankListActivity) context).finish();
    }

    @JavascriptInterface
    public void onBackPageFromShoper() {
        ((StrategyShoperActivity) context).finish();
    }

    @JavascriptInterface
    public void onBackPageFromSpotsDetail() {
        ((SpotsDetailActivity) context).finish();
    }

    @JavascriptInterface
    public void onSharePageShoper(String path) {
        // The page's path goes straight into the share sheet, shown on the shop screen's fragment
        // manager.
        StrategyBottomShareFragment bottomShareFragment = new StrategyBottomShareFragment(path);
        bottomShareFragment.show(((StrategyShoperActivity) context).getSupportFragmentManager(), "strategyBottomShare");
    }

    @JavascriptInterface
    public void onSharePageSpotsDetail(String path) {
        // Same sheet, but shown on the spot detail screen's fragment manager.
        StrategyBottomShareFragment bottomShareFragment = new StrategyBottomShareFragment(path);
        bottomShareFragment.show(((SpotsDetailActivity) context).getSupportFragmentManager(), "strategyBottomShare");
    }

    /**
     * @return 获取本地存储中的json数据
     */
    @JavascriptInterface
    public String getJsonParam() {
        // Returns the stored string with no default, unlike the other getters.
        String data = SharedPreferencesUtils.getDataString("jsonParam", "jsonData");
        return data;
    }

    @JavascriptInterface
    public void toStrategyShoper(@NonNull String shoperId) {
        ActivityCollectorUtil.toStrategyShoper(context, shoperId);
    }

    @JavascriptInterface
    public String getStatusBarHeight() {
        // Sent as a String, so the page gets the number in text form.
        return String.valueOf(StatusBarUtil.getStatusBarHeight(context));
    }

    @JavascriptInterface
    public void callPhone(@NonNull String number) {
        // Shows a confirm sheet first; the dialer opens only after the user taps an item there.
        EitherOrFragment eitherOrFragment = new EitherOrFragment("呼叫\t\t\t" + number, "", "联系电话");
        eitherOrFragment.show(((StrategyShoperActivity) context).getSupportFragmentManager(), "联系电话");
        // Setting the callback after show still works, because a tap can only happen later.
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        eitherOrFragment.onItemClick=(position)-> {
            /*联系店家电话*/
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        };
    }

    @JavascriptInterface
    public void callDetailPhone(@NonNull String number) {
        // Same dial flow as callPhone, hosted on the spot detail screen instead.
        EitherOrFragment eitherOrFragment = new EitherOrFragment("呼叫\t\t\t" + number, "", "联系电话");
        eitherOrFragment.show(((SpotsDetailActivity) context).getSupportFragmentManager(), "联系电话");

        eitherOrFragment.onItemClick=(position)-> {
            /*查询详情页拨打电话*/
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        };
    }

    @JavascriptInterface
    public void toCommentShoper(@NonNull String shoperName, @NonNull String shoperId) {
        // The page passes name then id, while the helper takes id then name.
        ActivityCollectorUtil.toCommentShoper(context, shoperId, shoperName);
    }

    @Override
    public void changeWebCityInfo(@NonNull String cityName) {
        // quickCallJs runs the page function changeWebCityInfo with the city name as its single
        // argument.
        String function = "changeWebCityInfo";
        Object[] params = new Object[1];
        params[0] = cityName;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @Override
    public void changeWebCityInfo(@NonNull String cityName,String cityId) {
        String function = "changeWebCityInfo";
        Object[] params = new Object[2];
        params[0] = cityName;
        params[1] = cityId;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    /**
     * 修改Web端景点信息
     */
    @Override
    public void changeWebScenicInfo(@NonNull String scenicId, @NonNull String scenicName, @NonNull String cityName, @NonNull String cityId) {
        // Arguments go to the page in this order: scenic id, scenic name, city name, city id.
        String function = "changeWebScenicInfo";
        Object[] params = new Object[4];
        params[0] = scenicId;
        params[1] = scenicName;
        params[2] = cityName;
        params[3] = cityId;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @Override
    public void changeWebStrategyDetailLikeInfo(String strategyId, String actionType, String isLike) {
        // Sends the three values to the page in the order given.
        String function = "changeWebStrategyDetailLikeInfo";
        Object[] param = new Object[3];
        param[0] = strategyId;
        param[1] = actionType;
        param[2] = isLike;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, param);
    }

    @Override
    public void changeWebCityInfoEat(@NonNull String cityName) {
        // The Eat, Drink, Travel and Shop variants all call the same one-argument page function;
        // each acts on whichever page this instance is bound to.
        String function = "changeWebCityInfo";
        Object[] params = new Object[1];
        params[0] = cityName;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @Override
    public void changeWebCityInfoDrink(@NonNull String cityName) {
        String function = "changeWebCityInfo";
        Object[] params = new Object[1];
        params[0] = cityName;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @Override
    public void changeWebCityInfoTravel(@NonNull String cityName) {
        String function = "changeWebCityInfo";
        Object[] params = new Object[1];
        params[0] = cityName;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @Override
    public void changeWebCityInfoShop(@NonNull String cityName) {
        String function = "changeWebCityInfo";
        Object[] params = new Object[1];
        params[0] = cityName;
        mAgentWeb.getJsAccessEntrace().quickCallJs(function, params);
    }

    @JavascriptInterface
    public void changeStrategyIndexCityInfo(String cityName, String cityId) {
        // Stores the choice under the keys that getCurrentCity and getStrategyTypeCityId read,
        // then notifies StrategyFragment.
        SharedPreferencesUtils.putDataString("sp.selectCity", "cityName", cityName);
        SharedPreferencesUtils.putDataString("sp.selectCity", "cityId", cityId);
        /*查找MainActivity中的StrategyFragment*/
        for (int i = 0; i < ((MainActivity) context).getSupportFragmentManager().getFragments().size(); i++) {
            if (((MainActivity) context).getSupportFragmentManager().getFragments().get(i).getClass().getSimpleName().equals("StrategyFragment")) {
                ((StrategyFragment) ((MainActivity) context).getSupportFragmentManager().getFragments().get(i)).updateCityInfo();
                break;
            }
        }
    }

    @JavascriptInterface
    public void toAdInfo(@NonNull String title, @NonNull String url, String adId) {
        // Opens the generic web screen with the page's title and url.
        ActivityCollectorUtil.toComWeb(context, title, url);
    }

    @JavascriptInterface
    public void callMap(@NonNull String lon, @NonNull String lat) {
        // Parses the coordinates on an io thread and starts the map intent on the main thread. For
        // lon "116.4" and lat "39.9", the URI ends "location=39.9,116.4", with latitude first. A
        // NumberFormatException, or a failed startActivity inside doOnNext, reaches the error
        // consumer and is printed instead of crashing.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                HisLocationBean hisLocationBean = new HisLocationBean();
                hisLocationBean.setLat(Double.parseDouble(lat));
                hisLocationBean.setLon(Double.parseDouble(lon));
                emitter.onNext(hisLocationBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    HisLocationBean hisLocationBean = (HisLocationBean) o;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/geocoder?location=" + hisLocationBean.getLat() + "," + hisLocationBean.getLon()));
                    context.startActivity(intent);
                })
                .subscribe(o -> { }, Throwable::printStackTrace);
    }

    @JavascriptInterface
    public void toScienceDetail(@NonNull String scenicId) {
        ActivityCollectorUtil.toScienceDetail(context);
    }

    @JavascriptInterface
    public void toHotelDetail(@NonNull String title) {
        // Opens the hotel screen with the page's title and fixed values for the remaining
        // arguments.
        ActivityCollectorUtil.toHotelDetail(context,title,"0","","");
    }

    /**
     * 请求评论页
     * @param spotName 景点名字
     * @param spotId 景点ID
     */
    @JavascriptInterface
    public void toCommentPage(String beans, String spotId, String spotName) {
        // The page sends beans, spotId, spotName, while start takes name, beans, id. Both numbers
        // must be integer strings or parseInt throws NumberFormatException, and the context must
        // be an Activity.
        SpotEvaluationActivity.start((Activity) context,spotName,Integer.parseInt(beans),Integer.parseInt(spotId));
    }

}
