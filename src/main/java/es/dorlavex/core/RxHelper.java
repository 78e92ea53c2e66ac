/*
 * Supplies a transformer that a request chain can apply with compose, so the work runs off the
 * main thread and the results reach the UI thread.
 */
package es.dorlavex.core;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换：请求在 io 线程执行，结果回到主线程
 */
public class RxHelper {

    /**
     * T 为上游元素类型（接口返回的 BaseResponse 或非信封的微信返回），订阅在 io 线程，回调在主线程
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn picks the io pool for the upstream work; observeOn moves every later
                // callback to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
