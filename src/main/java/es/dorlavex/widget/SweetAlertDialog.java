/*
 * A waiting dialog using ConsumerDialogStyle and the consumer dialog layout, showing the given
 * title in tv_consumer_tip.
 */
package es.dorlavex.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import es.dorlavex.R;

/**
 * 等待提示框：转圈加标题文字
 */
public class SweetAlertDialog extends Dialog {

    private final TextView tvTitle;

    public SweetAlertDialog(Context context, String titleText) {
        super(context, R.style.ConsumerDialogStyle);
        setContentView(R.layout.layout_consumer_dialog);
        tvTitle = findViewById(R.id.tv_consumer_tip);
        setTitleText(titleText);
    }

    public void setTitleText(String text) {
        // A null text keeps what is already shown, so passing null to the constructor leaves the
        // layout's own text.
        if (text != null) {
            tvTitle.setText(text);
        }
    }
}
