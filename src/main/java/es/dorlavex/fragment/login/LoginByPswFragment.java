/*
 * Runs the account-and-password login screen and reports the outcome through an
 * OnLoginStatusListener, which is the hosting LoginActivity. Text watchers on both fields keep the
 * login button enabled only while the account is non-empty and the password has at least 6
 * characters. A click on login calls loginStart, then sends the credentials, and ends in
 * loginSuccess or loginFailed. A checkbox switches the password between masked and plain text, and
 * the other clicks hand navigation and third-party login to LoginActivity.
 */
package es.dorlavex.fragment.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.request.LoginAccountRequest;
import es.dorlavex.bean.user.UserLoginBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnLoginStatusListener;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_login_by_psw)
public class LoginByPswFragment extends BaseFragment implements CompoundButton
        .OnCheckedChangeListener, TextWatcher{

    public static String TAG = LoginByPswFragment.class.getSimpleName();
    
    private int layoutId = R.layout.fragment_login_by_psw;

    @ViewInject(R.id.et_phone_account)
    private EditText etAccount;
    @ViewInject(R.id.et_password)
    private EditText etPassword;
    @ViewInject(R.id.tv_login)
    private TextView tvLogin;
    @ViewInject(R.id.cb_eyes)
    private CheckBox cbEyes;
    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;

    /**
     * Set in init from the host activity, so login must not run before init.
     */
    private OnLoginStatusListener onLoginStatusListener;

    public static LoginByPswFragment newInstance() {
        LoginByPswFragment fragment = new LoginByPswFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getContext());

        // Casting the host means this screen only works inside LoginActivity; any other host
        // throws ClassCastException here.
        onLoginStatusListener = (LoginActivity)getActivity();

        // Starts masked so the checkbox's unchecked state matches what is shown.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // One listener serves both fields, so an edit to either field re-checks the login button.
        cbEyes.setOnCheckedChangeListener(this);
        etPassword.addTextChangedListener(this);
        etAccount.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

    }

    /**
     * loginStart is signalled before the asynchronous request, and each request ends in exactly
     * one of loginSuccess or loginFailed.
     */
    private void login(String username, String password) {
        onLoginStatusListener.loginStart();
        LoginRequest.postLoginAccount(getContext(), new LoginAccountRequest(username,
                password), new RequestObserver<UserLoginBean>(getContext(), false) {
            @Override
            public void onSuccess(UserLoginBean bean) {
                // A success callback with a null body is reported as a failure with code -1 and a
                // null message.
                if (bean != null) {
                    onLoginStatusListener.loginSuccess(bean);
                } else {
                    onLoginStatusListener.loginFailed(-1, null);
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // Network and server errors use the same code -1 and pass on the observer's
                // message.
                onLoginStatusListener.loginFailed(-1, message);
            }
        });
    }

    @RxViewAnnotation({R.id.tv_login, R.id.tv_register, R.id.tv_verify_code_login, R.id.iv_qq,
            R.id.iv_wechat, R.id.iv_weibo, R.id.tv_forget_psw})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login :
                // Sends the raw field text, which is not trimmed.
                login(etAccount.getText().toString(), etPassword.getText().toString());
                break;
            case R.id.tv_register:
                ((LoginActivity)getActivity()).jumpToRegister();
                break;
            case R.id.tv_verify_code_login:
                ((LoginActivity)getActivity()).switchFragment(LoginByPhoneVerifyFragment
                                .newInstance(), LoginByPhoneVerifyFragment.TAG);
                break;
            case R.id.iv_qq:
                ((LoginActivity)getActivity()).thirdPartLogin(2);
                break;
            case R.id.iv_wechat:
                ((LoginActivity)getActivity()).thirdPartLogin(1);
                break;
            case R.id.iv_weibo:
                ((LoginActivity)getActivity()).thirdPartLogin(3);
                break;
            case R.id.tv_forget_psw:
                ((LoginActivity)getActivity()).jumpToForgetPsw();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it again.
        if (isChecked) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to either field.
        checkLoginBtnIsEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void checkLoginBtnIsEnable() {
        // All three conditions must hold; for example, account "user" with password "abc12" (5
        // characters) keeps the button disabled, and "abc123" enables it.
        if (!TextUtils.isEmpty(etAccount.getText().toString()) &&
                !TextUtils.isEmpty(etPassword.getText().toString()) &&
                etPassword.getText().toString().length() >= 6) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
    }
}
