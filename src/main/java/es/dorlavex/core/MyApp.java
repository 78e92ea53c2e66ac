package es.dorlavex.core;

import android.app.Application;

import org.xutils.x;

import es.dorlavex.bean.ReqParams;
import es.dorlavex.bean.db.DaoMaster;
import es.dorlavex.bean.db.DaoSession;
import es.dorlavex.utils.EaseImUtil;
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

    private static DaoSession mDaoSession;
    private WXEntryActivity.WxCallBack wxCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.application = this;
        x.Ext.init(this);
        initDb();
        ReqParams.getInstance().initReqMap(ApiConfig.APP_KEY, ApiConfig.APP_SECRET);
        UmengPushUtil.preInit(this);
        if (UmengPushUtil.isMainProcess(this))
            UmengPushUtil.init(this);
        EaseImUtil.getInstance().init(this);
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
