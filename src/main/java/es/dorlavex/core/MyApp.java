/*
 * Sets up process-wide services when the app starts and keeps shared state: the database session,
 * request signing keys, push, IM, and the device location written to preferences. onCreate runs
 * the setup in a fixed order, and locate can be called again later to refresh Sp_Location.
 */
package es.dorlavex.core;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.xutils.x;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import es.dorlavex.bean.ReqParams;
import es.dorlavex.bean.db.DaoMaster;
import es.dorlavex.bean.db.DaoSession;
import es.dorlavex.utils.EaseImUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UmengPushUtil;
import es.dorlavex.wxapi.WXEntryActivity;

/**
 * Application：初始化 xUtils、数据库、推送与环信
 */
public class MyApp extends Application {
    private static final String DB_NAME = "dorlavex.db";

    public static int deviceWidth;
    public static int deviceHeight;
    /** 接口根地址 */
    public static String apiUrl = ApiConfig.BaseUrl;
    /** H5 根地址 */
    public static String webUrl = ApiConfig.WebUrl;
    /** 首页当前视频分类 */
    public static int videoCategoryId;
    public static String videoCategoryName;

    /**
     * Null until onCreate has run initDb; getmDaoSession hands this one session to the whole
     * process.
     */
    private static DaoSession mDaoSession;
    private WXEntryActivity.WxCallBack wxCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup step, so anything that reads ApplicationContext.application
        // during the steps below sees this instance.
        ApplicationContext.application = this;
        x.Ext.init(this);
        initDb();
        ReqParams.getInstance().initReqMap(ApiConfig.APP_KEY, ApiConfig.APP_SECRET);
        UmengPushUtil.preInit(this);
        // Pre-initialisation runs in every process, but full push setup runs only in the main
        // process.
        if (UmengPushUtil.isMainProcess(this))
            UmengPushUtil.init(this);
        EaseImUtil.getInstance().init(this);
        locate();
    }

    /**
     * 定位：有定位权限时，把当前位置（latitude、longitude、cityName）写入 Sp_Location，各页面从中读取
     */
    public void locate() {
        // Without coarse-location permission nothing is written, and Sp_Location keeps whatever it
        // held before.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Each enabled provider first stores its cached fix, if any, then asks for one fresh fix
        // delivered on the main looper; every result overwrites Sp_Location, so the last one to
        // arrive wins.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) saveLocation(last);
            manager.requestSingleUpdate(provider, this::saveLocation, Looper.getMainLooper());
        }
    }

    private void saveLocation(Location location) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("latitude", String.valueOf(location.getLatitude()));
        map.put("longitude", String.valueOf(location.getLongitude()));
        // Stays empty when the geocoder throws, returns no address, or has no locality, yet the
        // coordinates are still saved.
        String cityName = "";
        try {
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null)
                cityName = addresses.get(0).getLocality();
        } catch (IOException e) {
            e.printStackTrace();
        }
        map.put("cityName", cityName);
        SharedPreferencesUtils.setMap("Sp_Location", map);
    }

    private void initDb() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getmDaoSession() {
        return mDaoSession;
    }

    public void setWxCallBack(WXEntryActivity.WxCallBack wxCallBack) {
        this.wxCallBack = wxCallBack;
    }

    public WXEntryActivity.WxCallBack getWxCallBack() {
        return wxCallBack;
    }
}
