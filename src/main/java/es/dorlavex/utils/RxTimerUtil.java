/*
 * Runs a one-shot callback. Observable.timer emits 0L once after the delay, observeOn delivers it
 * on the Android main thread, and disposing the result before then cancels it.
 */
package es.dorlavex.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 延时任务工具类：延时后在主线程执行
 */
public class RxTimerUtil {

    /**
     * milliseconds 毫秒后在主线程回调 next
     */
    public static Disposable timer(long milliseconds, Consumer<Long> next) {
        return Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, Throwable::printStackTrace);
    }
}
