/*
 * Second step of password recovery. newInstance puts the mobile number and user id into the
 * arguments, and init reads them back and shows the number. init also wires two eye checkboxes to
 * toggle password masking, watches three fields so confirm is enabled only when all are non-empty,
 * and starts the resend countdown at once. A resend tap asks for a new SMS code and restarts the
 * countdown on success. Confirm compares the two passwords locally, then sends mobile, both
 * passwords and the code. Success shows the server message and switches LoginActivity to
 * LoginByPswFragment.
 */
package es.dorlavex.fragment.login;

import android.os.Bundle;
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
import es.dorlavex.bean.ChangePswResultBean;
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.request.ChangeLoginPswRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码--设置新密码Fragment
 */

@ContentView(R.layout.fragment_forget_psw_set_new_psw)
public class ForgetPswSetNewPswFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, TextWatcher {

    public static String TAG = "ForgetPswSetNewPswFragment";
    private int layoutId = R.layout.fragment_forget_psw_set_new_psw;
    private RequestObserver<List<DemoBean>> RequestObserver;

    @ViewInject(R.id.fake_status_bar)
    View fakeStatusBar;
    @ViewInject(R.id.cb_show_psw1)
    CheckBox cbEyes1;
    @ViewInject(R.id.cb_show_psw2)
    CheckBox cbEyes2;
    @ViewInject(R.id.et_password)
    EditText etPassword;
    @ViewInject(R.id.et_password2)
    EditText etPassword2;
    @ViewInject(R.id.tv_confirm)
    TextView tvConfrim;
    @ViewInject(R.id.tv_bind_account)
    TextView tvBindAccount;
    @ViewInject(R.id.et_input_verify_code)
    EditText etInputVeifyCode;
    @ViewInject(R.id.tv_time_count)
    TextView tvTimeCount;
    @ViewInject(R.id.tv_login)
    TextView tvLogin;

    //  手机号
    private String mobilePhone = null;
    //  用户id
    private int userId = -1;
    //  获取验证码时间，单位秒
    private int resendCodeCount = 60;

    /**
     * The keys mobile_phone and user_id must match the ones init reads. Keeping them in arguments
     * lets the values survive fragment recreation.
     */
    public static ForgetPswSetNewPswFragment newInstance(String mobilePhone, int userId) {
        ForgetPswSetNewPswFragment fragment = new ForgetPswSetNewPswFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile_phone", mobilePhone);
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        linearParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        //  获取传递的手机号码
        mobilePhone = getArguments() != null ? getArguments().getString("mobile_phone", null) : null;
        // -1 marks an id that was not passed. Without a mobile number the bound-number tip is not
        // set, and resend and confirm send a null mobile.
        userId = getArguments() != null ? getArguments().getInt("user_id", -1) : -1;
        //  设置绑定的手机号
        if (mobilePhone != null) {
            // The string resource is used as a format pattern with the mobile number as its one
            // argument.
            tvBindAccount.setText(String.format(getString(R.string.forget_psw_bind_account_tips), mobilePhone));
        }
        //  设置监听
        cbEyes1.setOnCheckedChangeListener(this);
        // Both boxes share one listener, and onCheckedChanged tells them apart by view id.
        cbEyes2.setOnCheckedChangeListener(this);

        // Both fields start masked, and the listener only reacts to later checkbox changes.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // All three fields share one watcher, so an edit in any of them re-evaluates the confirm
        // button.
        etInputVeifyCode.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etPassword2.addTextChangedListener(this);
        //  进入时启动计时, 第一次进入也进行计数
        startResendTimeCount();
    }

    /**
     * 密码修改
     *
     * @param mobile
     * @param password
     * @param password2
     * @param code
     */
    private void changePsw(String mobile, String password, String password2, String code) {

        // The user id is not part of this request. On success the screen switches to password
        // login whatever the bean contains, after showing its message.
        LoginRequest.changeLoginPsw(getContext(), new ChangeLoginPswRequest(mobile, password, password2, code), new RequestObserver<ChangePswResultBean>(getContext(), true) {
            @Override
            public void onSuccess(ChangePswResultBean bean) {
                ToastUtils.showToastMsg(bean.getMessage());
                ((LoginActivity) getActivity()).switchFragment(LoginByPswFragment.newInstance(), LoginByPswFragment.TAG);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                ToastUtils.showToastMsg(message);
            }
        });
    }

    /**
     * 获取验证码，
     *
     * @param mobile
     * @param userId
     */
    private void getAuthCode(String mobile, int userId) {
        LoginRequest.getSmsLoginCode(getContext(), mobile, new RequestObserver<SMScodeBean>(getContext(), true) {
            @Override
            public void onSuccess(SMScodeBean bean) {
                // Only a non-empty code counts as success. The countdown disables the resend view
                // until it ends, so a new countdown never starts over a running one through this
                // path.
                if (!TextUtils.isEmpty(bean.getCode())) {
                    //  获取验证码成功，重新开始倒计时
                    startResendTimeCount();
                } else {
                    ToastUtils.showToastMsg(getString(R.string.api_call_failure));
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                ToastUtils.showToastMsg(message);
            }
        });
    }


    /**********************************************************************************/
    /*********************************** 本地事件 ***************************************/

    @RxViewAnnotation({R.id.tv_time_count, R.id.iv_back, R.id.tv_confirm})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //  返回键
                getActivity().onBackPressed();
                break;
            case R.id.tv_time_count:
                //  重新获取验证码
                getAuthCode(mobilePhone, userId);
                // Clears the old code as soon as the request is sent, without waiting for the
                // reply. The clear fires onTextChanged, which disables confirm until a new code is
                // typed.
                etInputVeifyCode.setText("");
                break;
            // The two passwords must match exactly as typed, spaces included. On a mismatch only
            // the toast shows and no request is sent.
            case R.id.tv_confirm:
                //  判断密码是否一致
                if (etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    //  密码修改
                    changePsw(mobilePhone, etPassword.getText().toString(), etPassword2.getText().toString(),
                            etInputVeifyCode.getText().toString());
                } else {
                    ToastUtils.showToastMsg(getString(R.string.register_two_psw_dif));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called for edits in any of the three watched fields.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //  判断确认按钮是否有效
        checkConfirmBtnEnable();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
        // HideReturnsTransformationMethod shows the text in plain form, and
        // PasswordTransformationMethod masks it again.
        switch (buttonView.getId()) {
            case R.id.cb_show_psw1:
                if (isCheck) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.cb_show_psw2:
                if (isCheck) {
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that each field is non-empty, with no length or format rule. Whether the
     * passwords match is checked only when confirm is tapped.
     */
    private void checkConfirmBtnEnable() {
        tvConfrim.setEnabled(!TextUtils.isEmpty(etInputVeifyCode.getText().toString()) &&
                !TextUtils.isEmpty(etPassword.getText().toString()) &&
                !TextUtils.isEmpty(etPassword2.getText().toString()));
    }


    /**
     * 开始重新获取短信验证码计时
     */
    private void startResendTimeCount() {
        // interval emits 0, 1, 2 and so on, the first at once and then one per second, on a
        // background scheduler. take(61) keeps 0 through 60, and map turns them into 60 down to 0.
        // The label therefore shows (60) down to (0) over 60 seconds and then completes. observeOn
        // moves those updates to the main thread.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(resendCodeCount + 1)
                .map(i -> resendCodeCount - i)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    // Runs when the subscription starts, before the first number, so the resend
                    // view cannot be tapped during the countdown.
                    tvTimeCount.setEnabled(false);
                })
                .subscribe(timeCount -> {
                    // Appends the remaining seconds in brackets to the resend label.
                    tvTimeCount.setText(getString(R.string.login_resend_verify_code)+"("+
                            String.valueOf(timeCount)+")");
                }, e -> {}, () -> {
                    // The completion handler runs once, after the value 0, to enable resend again
                    // and restore the plain label. The error handler is empty and leaves the view
                    // as it was.
                    tvTimeCount.setEnabled(true);
                    tvTimeCount.setText(getString(R.string.login_resend_verify_code));
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
