/*
 * Abstract RxJava observer for BaseResponse payloads. It turns each response into onSuccess with
 * the data or onFailure with the code, and leaves onError to concrete subclasses.
 */
package es.dorlavex.base;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * description: 基础的http请求回调
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        // Needs succ true and a code that parses to 0. A code of "-1" goes to onFailure with a
        // Throwable whose message is "-1". A null or non-numeric code makes parseInt throw.
        if (response.getSucc()&&Integer.parseInt(response.getRes_code()) == 0) { //0是成功
            onSuccess(response.getData());
        } else {
            onFailure(new Throwable(String.valueOf(response.getRes_code())), response.getErr_msg());
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable e, String msg);

}
