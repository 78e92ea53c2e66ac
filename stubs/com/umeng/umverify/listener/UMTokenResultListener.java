package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng one-key login's token callback (not served). Results are JSON text.
 */
public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
