package es.dorlavex.utils;

import android.util.Log;

/**
 * 日志工具类：LogUtil.INSTANCE.e(msg) / LogUtil.INSTANCE.d(msg)
 */
public class LogUtil {

    public static final LogUtil INSTANCE = new LogUtil();
    private static final String TAG = "dorlavex";

    private LogUtil() {
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
