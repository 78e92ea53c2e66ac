package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

/**
 * Stand-in for the Hyphenate EaseIMKit entry (served only with the IM SDK's native libraries):
 * the in-memory IM needs no set-up, so init succeeds.
 */
public class EaseIM {

    private static final EaseIM instance = new EaseIM();

    public static EaseIM getInstance() {
        return instance;
    }

    public boolean init(Context context, EMOptions options) {
        return true;
    }
}
