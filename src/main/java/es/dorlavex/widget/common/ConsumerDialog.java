/*
 * A loading dialog in ConsumerDialogStyle showing the default consumer layout or a given one, and
 * not closed by touches outside it. showDialog is the guarded way to show it.
 */
package es.dorlavex.widget.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import es.dorlavex.R;

/**
 * 加载中的Dialog：传入布局时显示该布局(如加载动画)，否则显示普通的加载框
 */
public class ConsumerDialog extends Dialog {

    public ConsumerDialog(Context context) {
        this(context, R.layout.layout_consumer_dialog);
    }

    public ConsumerDialog(Context context, int layoutId) {
        super(context, R.style.ConsumerDialogStyle);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示dialog，所在页面已关闭时不显示
     */
    public void showDialog() {
        Context context = getContext();
        // Only Activity contexts are checked; any other context skips straight to showing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Repeated calls while the dialog is open do not call show again.
        if (!isShowing()) {
            show();
        }
    }
}
