/*
 * Drives the screen where the user types an SMS verification code and then finishes a mobile
 * login, an account registration or a third-party login. A hidden EditText takes the input, and
 * afterTextChanged copies each character into one of six display boxes. When the sixth character
 * arrives, the full code is pushed into an emitter created by initCheckVerifyFlowable. That
 * emitter throttles repeat submissions and sends the request chosen by the request code. Results
 * are reported to the hosting LoginActivity through OnLoginStatusListener. A separate countdown
 * keeps the resend label disabled until it ends, and tapping the label asks for a fresh code and
 * clears the input.
 */
package es.dorlavex.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.request.LoginMobileRequest;
import es.dorlavex.bean.request.LoginThirdPartRequest;
import es.dorlavex.bean.request.RegisterAccountRequest;
import es.dorlavex.bean.user.UserLoginBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnLoginStatusListener;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.fragment_login_verify_code_input)
public class LoginVerifyCodeInputFragment extends BaseFragment implements TextWatcher {
    /**
     * These values choose which server call is made once six characters are entered, and
     * getVerifyCode sends an SMS only when the stored code is one of them.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_REGISTER = 2;
    public static final int REQUEST_THIRD_PART_LOGIN = 3;

    public static String TAG = LoginVerifyCodeInputFragment.class.getSimpleName();
    @ViewInject(R.id.et_input_verify_code)
    private EditText etInputVerifyCode;

    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;
    @ViewInject(R.id.tv_time_count)
    private TextView tvTimeCount;
    private int layoutId = R.layout.fragment_login_verify_code_input;

    /**
     * This is assigned while initCheckVerifyFlowable subscribes, and afterTextChanged feeds the
     * completed code into it. It stays null until init has run that method.
     */
    private Emitter<String> emitterCheckVerifyCode;
    private Disposable disCheckVerifyCode;
    @ViewInject(R.id.tv_num1)
    private TextView tvNum1;
    @ViewInject(R.id.tv_num2)
    private TextView tvNum2;
    @ViewInject(R.id.tv_num3)
    private TextView tvNum3;
    @ViewInject(R.id.tv_num4)
    private TextView tvNum4;
    @ViewInject(R.id.tv_num5)
    private TextView tvNum5;
    @ViewInject(R.id.tv_num6)
    private TextView tvNum6;

    private int requstCode = REQUEST_LOGIN;
    private int userId = -1;
    private String mobilePhone = null;
    private RegisterAccountRequest registerParam;
    /**
     * This is the length of the resend countdown in seconds, and startResendTimeCount shows it
     * counting down to zero.
     */
    private int resendCodeCount = 60;
    private LoginThirdPartRequest thirdPartParam;
    OnLoginStatusListener onLoginStatusListener;


    /**
     * This factory serves the login path, storing the request code, user id and phone number under
     * the keys that init reads back.
     */
    public static LoginVerifyCodeInputFragment newInstance(int requestCode, int userId, String mobilePhone) {
        LoginVerifyCodeInputFragment fragment = new LoginVerifyCodeInputFragment();
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putInt("user_id", userId);
        args.putString("mobile_phone", mobilePhone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory serves registration, and the serialized request later receives the typed code
     * and is posted.
     */
    public static LoginVerifyCodeInputFragment newInstance(int requestCode, RegisterAccountRequest registerParam) {
        LoginVerifyCodeInputFragment fragment = new LoginVerifyCodeInputFragment();
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putSerializable("register_param", registerParam);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory serves third-party login, and init also takes the phone number from this
     * request.
     */
    public static LoginVerifyCodeInputFragment newInstance(int requestCode, LoginThirdPartRequest param) {
        LoginVerifyCodeInputFragment fragment = new LoginVerifyCodeInputFragment();
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putSerializable("third_part_param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    /**
     * Restores the arguments, binds the listener and input, then creates the check pipeline and
     * starts the countdown. The pipeline must exist before six characters can be typed, because
     * afterTextChanged calls its emitter directly.
     */
    @Override
    protected void init() {
        ((ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams()).height = StatusBarUtil.getStatusBarHeight(getContext());
        // Each argument read falls back to a default when no bundle is present. A key that the
        // chosen factory did not set reads as -1 or null.
        requstCode = getArguments() != null ? getArguments().getInt("request_code", REQUEST_LOGIN) : REQUEST_LOGIN;
        userId = getArguments() != null ? getArguments().getInt("user_id", -1) : -1;
        mobilePhone = getArguments() != null ? getArguments().getString("mobile_phone", null) : null;
        registerParam = getArguments() != null ? (RegisterAccountRequest) getArguments().getSerializable("register_param") : null;
        thirdPartParam = getArguments() != null ? (LoginThirdPartRequest) getArguments().getSerializable("third_part_param") : null;
        // A third-party request replaces any phone number taken from the arguments.
        if (thirdPartParam != null) {
            mobilePhone = thirdPartParam.getMobile();
        }
        // The host must be a LoginActivity, or this cast throws a ClassCastException.
        onLoginStatusListener = (LoginActivity) getActivity();

        etInputVerifyCode.requestFocus();
        etInputVerifyCode.addTextChangedListener(this);
        etInputVerifyCode.setTextIsSelectable(false);
        initCheckVerifyFlowable();
        startResendTimeCount();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends the check subscription, so an emission arriving after destruction no
        // longer starts a request.
        if (disCheckVerifyCode != null) {
            disCheckVerifyCode.dispose();
        }
    }

    /**
     * When no phone number is given, it falls back to the registration request's number. The
     * countdown restarts only when the response carries a non-empty code, and both an empty code
     * and a failure show the same toast.
     */
    private void getVerifyCode(String phoneNum, int userId) {
        if (TextUtils.isEmpty(phoneNum) && registerParam != null) {
            phoneNum = registerParam.getMobile();
        }
        if (requstCode == REQUEST_LOGIN || requstCode == REQUEST_REGISTER || requstCode == REQUEST_THIRD_PART_LOGIN) {
            LoginRequest.getSmsLoginCode(getContext(), phoneNum, new RequestObserver<SMScodeBean>(getContext(), true) {
                @Override
                public void onSuccess(SMScodeBean response) {
                    if (TextUtils.isEmpty(response.getCode())) {
                        ToastUtils.showToastMsg(getString(R.string.api_call_failure));
                    } else {
                        startResendTimeCount();
                    }
                }

                @Override
                public void onFailure(Throwable e, String des) {
                    ToastUtils.showToastMsg(getString(R.string.api_call_failure));
                }
            });
        }
    }


    /**
     * Flowable.create runs its callback synchronously on subscribe, which captures the emitter.
     * BUFFER keeps every emitted code until it is consumed. throttleFirst keeps the first code in
     * each one-second window, so codes emitted at 0.0s and 0.4s start only one request. Each
     * accepted code calls loginStart, then a branch per request code posts its request. A null
     * response is reported as loginFailed(-1, null), and a failure passes on the error
     * description.
     */
    private void initCheckVerifyFlowable() {
        disCheckVerifyCode = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<String> emitter) throws Exception {
                LoginVerifyCodeInputFragment.this.emitterCheckVerifyCode = emitter;
            }
        }, BackpressureStrategy.BUFFER).throttleFirst(1, TimeUnit.SECONDS).subscribe(source -> {
            onLoginStatusListener.loginStart();
            switch (requstCode) {
                case REQUEST_LOGIN://登录界面跳转
                    // The login branch sends the emitted code itself. The register and third-party
                    // branches instead copy the EditText's current text into their request
                    // objects.
                    LoginMobileRequest loginRequest = new LoginMobileRequest(mobilePhone, source);
                    LoginRequest.postLoginMobile(getContext(), loginRequest, new RequestObserver<UserLoginBean>(getContext(), false) {
                        @Override
                        public void onSuccess(UserLoginBean response) {
                            if (response != null) {
                                onLoginStatusListener.loginSuccess(response);
                            } else {
                                onLoginStatusListener.loginFailed(-1, null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String des) {
                            onLoginStatusListener.loginFailed(-1, des);
                        }
                    });
                    break;
                case REQUEST_REGISTER://注册页面跳转
                    // registerParam is non-null here only when the fragment was built with the
                    // registration factory.
                    registerParam.setVerifycode(etInputVerifyCode.getText().toString());
                    LoginRequest.postRegisterAccount(getContext(), registerParam, new RequestObserver<UserLoginBean>(getContext(), false) {
                        @Override
                        public void onSuccess(UserLoginBean response) {
                            if (response != null) {
                                onLoginStatusListener.loginSuccess(response);
                            } else {
                                onLoginStatusListener.loginFailed(-1, null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String des) {
                            onLoginStatusListener.loginFailed(-1, des);
                        }
                    });
                    break;

                case REQUEST_THIRD_PART_LOGIN://第三方登录
                    // thirdPartParam likewise comes only from the third-party factory.
                    thirdPartParam.setVerifycode(etInputVerifyCode.getText().toString());
                    LoginRequest.postLoginThirdPart(getContext(), thirdPartParam, new RequestObserver<UserLoginBean>(getContext()) {
                        @Override
                        public void onSuccess(UserLoginBean response) {
                            if (response != null) {
                                onLoginStatusListener.loginSuccess(response);
                            } else {
                                onLoginStatusListener.loginFailed(-1, null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String des) {
                            onLoginStatusListener.loginFailed(-1, des);
                        }
                    });
                    break;
            }
        });
    }

    /**
     * Back is delegated to the activity. Resend asks for a new code, then empties the input so the
     * next code starts again from the first box.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.tv_time_count})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.tv_time_count://重新发送

                getVerifyCode(mobilePhone, userId);
                clearInput();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Position i of the text goes to box i+1, and the remaining boxes are blanked. For
        // example, "482" fills boxes one to three with 4, 8 and 2 and clears boxes four to six. A
        // length above six matches no case, so the boxes stay as they were.
        switch (s.length()) {
            case 0:
                tvNum1.setText("");
                tvNum2.setText("");
                tvNum3.setText("");
                tvNum4.setText("");
                tvNum5.setText("");
                tvNum6.setText("");
                break;
            case 1:
                tvNum1.setText(s);
                tvNum2.setText("");
                tvNum3.setText("");
                tvNum4.setText("");
                tvNum5.setText("");
                tvNum6.setText("");
                break;
            case 2:
                tvNum1.setText(String.valueOf(s.charAt(0)));
                tvNum2.setText(String.valueOf(s.charAt(1)));
                tvNum3.setText("");
                tvNum4.setText("");
                tvNum5.setText("");
                tvNum6.setText("");
                break;
            case 3:
                tvNum1.setText(String.valueOf(s.charAt(0)));
                tvNum2.setText(String.valueOf(s.charAt(1)));
                tvNum3.setText(String.valueOf(s.charAt(2)));
                tvNum4.setText("");
                tvNum5.setText("");
                tvNum6.setText("");
                break;
            case 4:
                tvNum1.setText(String.valueOf(s.charAt(0)));
                tvNum2.setText(String.valueOf(s.charAt(1)));
                tvNum3.setText(String.valueOf(s.charAt(2)));
                tvNum4.setText(String.valueOf(s.charAt(3)));
                tvNum5.setText("");
                tvNum6.setText("");
                break;
            case 5:
                tvNum1.setText(String.valueOf(s.charAt(0)));
                tvNum2.setText(String.valueOf(s.charAt(1)));
                tvNum3.setText(String.valueOf(s.charAt(2)));
                tvNum4.setText(String.valueOf(s.charAt(3)));
                tvNum5.setText(String.valueOf(s.charAt(4)));
                tvNum6.setText("");
                break;
            case 6:
                tvNum1.setText(String.valueOf(s.charAt(0)));
                tvNum2.setText(String.valueOf(s.charAt(1)));
                tvNum3.setText(String.valueOf(s.charAt(2)));
                tvNum4.setText(String.valueOf(s.charAt(3)));
                tvNum5.setText(String.valueOf(s.charAt(4)));
                tvNum6.setText(String.valueOf(s.charAt(5)));
                // Only a text of exactly six characters submits the code, and throttling drops a
                // second submission within one second.
                emitterCheckVerifyCode.onNext(s.toString());
                break;
        }
    }

    /**
     * interval emits 0, 1, 2 and so on from the start, and take(61) stops after the value 60.
     * Mapping each tick to 60 minus the tick makes the label read 60 first and 0 after sixty
     * seconds. The label is disabled on subscribe so resend cannot be tapped mid-count, and
     * completion re-enables it and drops the number.
     */
    private void startResendTimeCount() {
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(resendCodeCount + 1)
                .map(aLong -> resendCodeCount - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        tvTimeCount.setEnabled(false);
                    }
                }).subscribe((Consumer<Long>) aLong -> {
            tvTimeCount.setText(getString(R.string.login_resend_verify_code) + "(" + String.valueOf(aLong) + ")");
        }, throwable -> {

        }, () -> {
            tvTimeCount.setEnabled(true);
            tvTimeCount.setText(getString(R.string.login_resend_verify_code));
        });
    }


    /**
     * Blanks the EditText and all six boxes so the user types the new code from the first box.
     */
    private void clearInput() {
        etInputVerifyCode.setText("");
        tvNum1.setText("");
        tvNum2.setText("");
        tvNum3.setText("");
        tvNum4.setText("");
        tvNum5.setText("");
        tvNum6.setText("");
    }
}
