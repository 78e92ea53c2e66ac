/*
 * Collects an account name and a password typed twice, and lets each password field be shown or
 * masked by its own checkbox. One shared TextWatcher recomputes after every edit to any field
 * whether the register button is enabled. Tapping register checks that the passwords match, builds
 * a RegisterAccountRequest and switches the LoginActivity to LoginBindPhoneNumFragment. The tip
 * text gets three clickable character ranges.
 */
package es.dorlavex.fragment.login;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.request.RegisterAccountRequest;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.CustomClickableSpan;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */

@ContentView(value = R.layout.fragment_register)
public class RegisterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, TextWatcher {
    public static String TAG = RegisterFragment.class.getSimpleName();
    @ViewInject(R.id.fake_status_bar)
    View fakeStatusBar;
    @ViewInject(R.id.cb_eyes)
    CheckBox cbEyes;
    @ViewInject(R.id.cb_eyes2)
    CheckBox cbEyes2;
    @ViewInject(R.id.et_password)
    EditText etPassword;
    @ViewInject(R.id.et_password2)
    EditText etPassword2;
    @ViewInject(R.id.tv_register)
    TextView tvRegister;
    @ViewInject(R.id.et_phone_account)
    EditText etPhoneAccount;
    @ViewInject(R.id.tv_tips3)
    private TextView tvTips;
    private int layoutId = R.layout.fragment_register;
    private Context mContext;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    /**
     * The fake status bar takes the real status bar height, which requires its parent to be a
     * ConstraintLayout. Both passwords start masked. Each span covers a half-open character range
     * of the tip text, [8,16), [17,23) and [26,38), and passes its own integer to
     * CustomClickableSpan. LinkMovementMethod is needed for taps on those spans to be delivered.
     */
    @Override
    protected void init() {
        ((ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams()).height = StatusBarUtil.getStatusBarHeight(getContext());
        mContext = getContext();
        cbEyes.setOnCheckedChangeListener(this);
        cbEyes2.setOnCheckedChangeListener(this);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPhoneAccount.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etPassword2.addTextChangedListener(this);
        SpannableString ss = new SpannableString(tvTips.getText().toString());
        ss.setSpan(new CustomClickableSpan(getContext(), 23), 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomClickableSpan(getContext(), 22), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomClickableSpan(getContext(), 24), 26, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(ss);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The two passwords must match exactly, or a toast is shown and nothing else happens. The
     * request carries the account text as the user name and the first password, and it is passed
     * with a null first argument to the next fragment.
     */
    @RxViewAnnotation({R.id.tv_register})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:

                if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    ToastUtils.showToastMsg(getString(R.string.register_two_psw_dif));
                    return;
                }
                RegisterAccountRequest param = new RegisterAccountRequest();
                param.setUserName(etPhoneAccount.getText().toString());
                param.setPassword1(etPassword.getText().toString());
                ((LoginActivity) getActivity()).switchFragment(LoginBindPhoneNumFragment.newInstance(null,param), LoginBindPhoneNumFragment.TAG);
                break;
        }

    }

    /**
     * Checked shows plain text and unchecked masks it, and each checkbox controls only its own
     * field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.cb_eyes:
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.cb_eyes2:
                if (isChecked) {
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    etPassword2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The three fields share this watcher, so the button state follows the latest text of
     * whichever field changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkRegisterBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enabled only when the account is non-empty and both passwords have at least six characters.
     * For example, "abc123" and "abc12" leave the button disabled. Matching is not checked here
     * but only on tap.
     */
    private void checkRegisterBtnEnable() {
        tvRegister.setEnabled(!TextUtils.isEmpty(etPhoneAccount.getText().toString())
                && !TextUtils.isEmpty(etPassword.getText().toString())
                && !TextUtils.isEmpty(etPassword2.getText().toString())
                && etPassword.getText().toString().length() >= 6
                && etPassword2.getText().toString().length() >= 6);
    }
}
