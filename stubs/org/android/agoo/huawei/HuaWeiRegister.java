package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Umeng's Huawei push channel registrar (not served): no vendor push channel here,
 * so registration only logs.
 */
public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "Huawei push channel not available");
    }
}
