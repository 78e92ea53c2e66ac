package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): callback with a value.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
