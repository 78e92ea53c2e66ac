/*
 * A message dialog made only through create, which fills the title, content, confirm button and an
 * optional cancel button. Both buttons get their listener wrapped by wrap, which closes the dialog
 * first unless isKeepOpen is set. The returned dialog is not shown; the caller shows it.
 */
package es.dorlavex.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;

/**
 * 提示框：标题、内容、确认按钮和可选的取消按钮(取消文字为空时不显示)
 */
public class PopupDialog extends Dialog {

    /**
     * Private, so every instance comes from create with its views filled in.
     */
    private PopupDialog(Context context) {
        super(context, R.style.ConsumerDialogStyle);
        setContentView(R.layout.layout_popup_dialog);
    }

    /**
     * @param isCancel      点击外部或返回键是否关闭
     * @param isContentLeft 内容是否左对齐(否则居中)
     * @param isKeepOpen    点击按钮后是否保持显示
     */
    public static PopupDialog create(Context context, String title, String content,
                                     String confirmText, View.OnClickListener confirmListener,
                                     String cancelText, View.OnClickListener cancelListener,
                                     boolean isCancel, boolean isContentLeft, boolean isKeepOpen) {
        PopupDialog dialog = new PopupDialog(context);
        // isCancel controls both the back key and touches outside.
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        TextView tvTitle = dialog.findViewById(R.id.tv_popup_title);
        TextView tvContent = dialog.findViewById(R.id.tv_popup_content);
        TextView tvConfirm = dialog.findViewById(R.id.tv_popup_confirm);
        TextView tvCancel = dialog.findViewById(R.id.tv_popup_cancel);
        tvTitle.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setGravity(isContentLeft ? Gravity.START : Gravity.CENTER);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(dialog.wrap(confirmListener, isKeepOpen));
        // With empty cancel text the button is hidden and cancelListener is never used.
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelText);
            tvCancel.setOnClickListener(dialog.wrap(cancelListener, isKeepOpen));
        }
        return dialog;
    }

    private View.OnClickListener wrap(View.OnClickListener listener, boolean isKeepOpen) {
        return v -> {
            // The dialog closes before the listener runs; a null listener makes the button only
            // close it, or do nothing when isKeepOpen is set.
            if (!isKeepOpen) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        };
    }
}
