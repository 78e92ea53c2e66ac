package com.taobao.accs;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng push's ACCS channel client (native libraries, cannot load here): no push
 * connection is opened; init only records the configuration.
 */
public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
        Log.i("ACCSClient", "push channel not available, config tag: " + config.getTag());
    }
}
