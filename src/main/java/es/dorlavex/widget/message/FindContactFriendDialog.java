/*
 * Shows an explanation dialog before the contact lookup and passes only the allow choice to the
 * caller. Cancel just dismisses. The listener lives only in this instance's field, so in an
 * instance the framework re-creates it is null, and allow then only dismisses.
 */
package es.dorlavex.widget.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.dorlavex.R;

/**
 * 查找通讯录好友前的说明框：点击“允许”后由调用方申请读取通讯录权限
 */
public class FindContactFriendDialog extends DialogFragment {

    /**
     * Set only through newInstance and null-checked before use.
     */
    private DialogClictListener dialogClictListener;

    public static FindContactFriendDialog newInstance(DialogClictListener listener) {
        FindContactFriendDialog dialog = new FindContactFriendDialog();
        dialog.dialogClictListener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background makes only the inflated layout's shape visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.layout_find_contact_friend_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_contact_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_contact_allow).setOnClickListener(v -> {
            // Dismisses before calling back, so the caller's follow-up starts with the dialog
            // already closing.
            dismiss();
            if (dialogClictListener != null) {
                dialogClictListener.onAllowClick();
            }
        });
    }

    public interface DialogClictListener {
        void onAllowClick();
    }
}
