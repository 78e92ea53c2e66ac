/*
 * Shows short text toasts centred on screen using the application context, and keeps the last one
 * so it can be cancelled.
 */
package es.dorlavex.utils;

import android.view.Gravity;
import android.widget.Toast;

import es.dorlavex.core.ApplicationContext;

/**
 * 类描述：操作toast消息相关的工具类
 */
public class ToastUtils {

    /**
     * Only the most recent toast is kept; each showToastMsg call replaces the reference without
     * cancelling the previous toast, so hideToast cancels only the latest one.
     */
    private static Toast toast;

    /**
     * 显示提示消息问题
     */
    public static void showToastMsg(final String str) {
        toast = Toast.makeText(ApplicationContext.application, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void hideToast() {
        // Before any toast has been shown, the reference is null and hideToast does nothing.
        if (toast != null) {
            toast.cancel();
        }
    }
}
