package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): result callback.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
