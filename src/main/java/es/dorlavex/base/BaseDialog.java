/*
 * Dialog that takes its theme and content layout in the constructor. setDialogWH then sizes the
 * window and pins it to the center or the bottom.
 */
package es.dorlavex.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用Dialog：按传入的样式和布局创建，显示后可用setDialogWH设置宽高
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutId);
    }

    /**
     * 设置dialog宽高
     *
     * @param width   宽度(px)
     * @param height  高度(px)
     * @param isCenter true居中显示，false显示在底部
     */
    public void setDialogWH(int width, int height, boolean isCenter) {
        Window window = getWindow();
        // With no window the call does nothing.
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // Values are pixels or LayoutParams constants such as MATCH_PARENT (-1).
        params.width = width;
        params.height = height;
        params.gravity = isCenter ? Gravity.CENTER : Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
