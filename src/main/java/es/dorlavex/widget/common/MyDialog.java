/*
 * A confirmation dialog built from a caller-given theme and layout. If the layout has views with
 * the ids yes and no, their clicks go to listeners set later through the setters. Neither click
 * dismisses the dialog, and touches outside it do not cancel it either.
 */
package es.dorlavex.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import es.dorlavex.R;

/**
 * 确认框：布局中的 yes / no 两个按钮分别回调确认和取消
 */
public class MyDialog extends Dialog {

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        View yes = findViewById(R.id.yes);
        View no = findViewById(R.id.no);
        // Layouts without one of the buttons are accepted; a missing button simply gets no click
        // handler.
        if (yes != null) {
            yes.setOnClickListener(v -> {
                // The listener is read at click time, so one set after construction still takes
                // effect, and a null listener makes the click do nothing.
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
            });
        }
        if (no != null) {
            no.setOnClickListener(v -> {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            });
        }
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
