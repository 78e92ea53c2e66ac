/*
 * Turns a view's clicks into an Observable that emits the clicked view. Disposing clears the
 * listener, and a newer subscription replaces an older one's listener.
 */
package es.dorlavex.utils.antishake;

import android.view.View;

import io.reactivex.Observable;

/**
 * 把控件的点击转为 Observable，每次点击发出被点击的控件
 */
public class RxView {

    public static Observable<Object> onClick(final View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
