package com.taobao.agoo;

import android.content.Context;

/**
 * Stand-in for Umeng push's agoo registrar (native libraries, cannot load here): no push
 * connection; the ACCS tag is accepted and not used.
 */
public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
