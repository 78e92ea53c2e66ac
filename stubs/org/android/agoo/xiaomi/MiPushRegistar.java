package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's Xiaomi push channel registrar (not served): no vendor push channel here,
 * so registration only logs.
 */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel not available: " + appId);
    }
}
