package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * Stand-in for the Hyphenate EaseIMKit entry (served only with the IM SDK's native libraries):
 * init sets up the in-memory IM client and succeeds.
 */
public class EaseIM {

    private static final EaseIM instance = new EaseIM();

    public static EaseIM getInstance() {
        return instance;
    }

    public boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        return true;
    }
}
