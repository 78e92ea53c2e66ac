/*
 * Shows a dialog that back and outside touches cannot dismiss, holding terms text in which the two
 * document titles are clickable spans. Agreeing stores a boolean through SharedPreferencesUtils
 * and closes the dialog. Disagreeing closes it and finishes the host activity.
 */
package es.dorlavex.widget.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.dorlavex.R;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.widget.CustomClickableSpan;

/**
 * 首次进入登录页时的服务协议和隐私政策提示：同意后记录不再提示，不同意则退出登录页
 */
public class PolicyTipsDialog extends DialogFragment {

    private static final String USER_PROTOCOL = "《用户服务协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    public static PolicyTipsDialog newInstance() {
        return new PolicyTipsDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancelable, so the user must press one of the two buttons.
        setCancelable(false);
        return inflater.inflate(R.layout.layout_policy_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tv_policy_content);
        String content = "欢迎使用！请你务必审慎阅读、充分理解" + USER_PROTOCOL + "和" + PRIVACY_POLICY
                + "各条款，包括但不限于：为了向你提供服务，我们需要收集你的设备信息、操作日志等个人信息。"
                + "如你同意，请点击“同意”开始接受我们的服务。";
        SpannableString spannable = new SpannableString(content);
        // Span ranges come from indexOf on the assembled text, so both constants must appear in it
        // verbatim. Each title occurs once, so the first match is the right one.
        int userStart = content.indexOf(USER_PROTOCOL);
        spannable.setSpan(new CustomClickableSpan(getContext(), 23), userStart, userStart + USER_PROTOCOL.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = content.indexOf(PRIVACY_POLICY);
        spannable.setSpan(new CustomClickableSpan(getContext(), 22), privacyStart, privacyStart + PRIVACY_POLICY.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
        // Without LinkMovementMethod the TextView would not deliver clicks to the clickable spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_policy_agree).setOnClickListener(v -> {
            // Records agreement under the given name and key before dismissing.
            SharedPreferencesUtils.putBoolean("sp.userData", "sp.isConfirmPolicy", true);
            dismiss();
        });
        view.findViewById(R.id.tv_policy_disagree).setOnClickListener(v -> {
            // Dismisses first, then finishes the activity only if the fragment is still attached;
            // getActivity returns null once it is detached.
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
