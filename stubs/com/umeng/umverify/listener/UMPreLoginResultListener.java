package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng one-key login's pre-login callback (not served).
 */
public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
