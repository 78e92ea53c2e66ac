/*
 * Base RxJava observer for network calls. onSubscribe keeps the Disposable and, when asked to,
 * opens a ConsumerDialog. onError turns the Throwable into a user-facing Chinese message and
 * passes both to onFailure, which subclasses implement. onComplete and cancleRequest dispose the
 * call and dismiss the dialog. Because onSubscribe overwrites the disposable and dialog fields,
 * each instance tracks one subscription at a time.
 */
package es.dorlavex.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dorlavex.R;
import es.dorlavex.base.BaseObserver;
import es.dorlavex.base.BaseResponse;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.widget.common.ConsumerDialog;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class RequestObserver<T> extends BaseObserver<T> {
    public static final String TAG = RequestObserver.class.getSimpleName();
    /**
     * Set in onSubscribe and used by onError, onComplete and cancleRequest to end the call; it is
     * null until onSubscribe runs.
     */
    private Disposable disposable;
    private ConsumerDialog dialog;
    private Context mContext;
    private boolean mShowDialog = false;// 默认不显示dialog  true:显示Dialog
    /**
     * Any value other than 0 or 1 matches no case in onSubscribe, so no dialog appears even when
     * mShowDialog is true.
     */
    private int mDialogType = 0;// 0: 加载动画dialog   1: 普通ConsumerDialog

    public RequestObserver(Context context, Boolean showDialog) {
        super();
        this.mContext = context;
        this.mShowDialog = showDialog;
    }

    public RequestObserver(Context context, Boolean showDialog, int dialogType) {
        super();
        this.mContext = context;
        this.mShowDialog = showDialog;
        this.mDialogType = dialogType;
    }


    /**
     * Delegates with showDialog false, so an observer built this way never shows a dialog.
     */
    public RequestObserver(Context context) {
        this(context, false, 0);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        // The null check stops a second onSubscribe from stacking another dialog while one is
        // open; hidDialog sets it back to null.
        if (dialog == null && mShowDialog) {
            // 加载dialog
            switch (mDialogType) {
                case 0:
                    dialog = new ConsumerDialog(mContext, R.layout.layout_loading_gif);
                    dialog.showDialog();
                    break;
                case 1:
                    dialog = new ConsumerDialog(mContext);
                    dialog.showDialog();
                    break;
            }
        }
    }

    /**
     * 公共的错误处理
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg; // 错误信息
        // Connectivity is checked first, so while the device is offline every error gets the
        // network message, whatever its exception type.
        if (!SysUtils.isNetworkConnected(mContext)) {
            msg = "手机网络异常，请检查手机网络连接是否正常";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "当前网络加载过慢，请稍后再试";
        } else if (e instanceof HttpException) {
            msg = "数据获取失败，请联系系统管理员";
            try {
                // The HTTP error body is parsed as a BaseResponse, and its err_msg is shown unless
                // it contains the session-expired marker, which gets the generic request-error
                // text instead. Invalid JSON keeps the default message, while an IOException
                // during reading replaces it with that exception's own message.
                String body = ((HttpException) e).response().errorBody().string();
                BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                msg = (baseResponse == null || baseResponse.getErr_msg().contains("登录失效")) ? "请求出错" : baseResponse.getErr_msg();
            } catch (JsonSyntaxException jsonException2) {
                // 保留默认错误信息
            } catch (IOException ioException) {
                msg = ioException.getMessage();
            }
        } else if (e instanceof SocketTimeoutException || e instanceof SocketException) {
            msg = "服务器处理超时，请稍后再试";
        } else {
            msg = e.getMessage();
            LogUtil.INSTANCE.e("msg:" + e.getMessage());
        }
        // onFailure runs before disposal and dismissal, so a subclass handling the error still
        // sees the dialog on screen.
        onFailure(e, msg);
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        // 隐藏进度dialog
        hidDialog();
    }

    @Override
    public void onComplete() {
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
        // 隐藏进度dialog
        hidDialog();
        super.onComplete();
    }

    /**
     * Dismisses only when mShowDialog is set, but always clears the field so that the next
     * onSubscribe can build a fresh dialog.
     */
    public void hidDialog() {
        // dismiss loading
        if (dialog != null && mShowDialog) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 取消请求
     */
    public void cancleRequest() {
        // Does nothing before onSubscribe or after disposal; the dialog is hidden only when this
        // call itself does the disposing.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
                hidDialog();
            }
        }
    }
}
