package es.dorlavex.utils;

import android.app.Activity;
import android.util.Log;

/**
 * 华为 HMS 推送的替身：HMS 服务在此运行环境中不可用，不获取也不上报任何 token
 */
public class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    /**
     * 获取 HMS 推送 token：HMS 不可用，不返回 token
     */
    public void getHMSToken(Activity activity) {
        Log.i(TAG, "HMS push is not available, no token");
    }
}
