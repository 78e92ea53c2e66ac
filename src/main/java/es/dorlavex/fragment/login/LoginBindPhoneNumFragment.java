/*
 * The phone-binding step shared by two flows: third-party login and ordinary account registration.
 * init reads both parameter objects from the arguments and, for third-party login, shows the
 * avatar and nickname. Each edit of the phone field enables the get-code button only when
 * isMobileNumber accepts the text. A tap calls bindPhone with a third-party flag. On a non-empty
 * code, the number is written into the matching parameter object, and LoginActivity switches to
 * LoginVerifyCodeInputFragment in mode 3 for third-party login or mode 2 for registration. The
 * third-party parameter takes precedence whenever it is present.
 */
package es.dorlavex.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.request.LoginThirdPartRequest;
import es.dorlavex.bean.request.RegisterAccountRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录/注册包含手机的Fragment。
 */
@ContentView(R.layout.fragment_login_bind_phone_num)
public class LoginBindPhoneNumFragment extends BaseFragment implements TextWatcher {

    public static String TAG = "LoginBindPhoneNumFragment";
    private int layoutId = R.layout.fragment_login_bind_phone_num;

    @ViewInject(R.id.fake_status_bar)
    View fakeStatusBar;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.iv_header)
    ImageView ivHeader;
    @ViewInject(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;

    //  第三方登录传递的参数
    private LoginThirdPartRequest thirdPartParam;
    //  普通账号注册的参数
    private RegisterAccountRequest registerParam;

    /**
     * Either parameter may be null, and both are stored as Serializable values under keys that
     * init must read back.
     */
    public static LoginBindPhoneNumFragment newInstance(LoginThirdPartRequest thirdPartParam, RegisterAccountRequest registerParam) {
        LoginBindPhoneNumFragment fragment = new LoginBindPhoneNumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("third_part_param", thirdPartParam);
        bundle.putSerializable("register_param", registerParam);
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
        //  获取传递参数
        thirdPartParam = getArguments() != null ? (LoginThirdPartRequest) getArguments().getSerializable("third_part_param") : null;
        // The casts must match the types stored by newInstance under the same keys.
        registerParam = getArguments() != null ? (RegisterAccountRequest) getArguments().getSerializable("register_param") : null;
        //  设置头像和用户名称
        if (thirdPartParam != null) {
            // An empty avatar or nickname leaves whatever the layout shows by default.
            if (!TextUtils.isEmpty(thirdPartParam.getHeadPhoto())) {
                ImageUtils.displayCircleImage(ivHeader, thirdPartParam.getHeadPhoto());
            }
            if (!TextUtils.isEmpty(thirdPartParam.getNickName())) {
                tvUserName.setText(thirdPartParam.getNickName());
            }
        }
        // The fragment is its own TextWatcher, and only onTextChanged acts.
        etPhone.addTextChangedListener(this);
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone(String phoneNumber, boolean isThirdPart) {
        // isThirdPart is passed through so the request can tell the two flows apart.
        LoginRequest.bindPhone(getActivity(), phoneNumber, isThirdPart, new RequestObserver<SMScodeBean>(getContext(), true) {
            @Override
            public void onSuccess(SMScodeBean bean) {
                if (!TextUtils.isEmpty(bean.getCode())) {
                    // The flow is picked by whether thirdPartParam is null. The else branch uses
                    // registerParam, so at least one of the two must have been passed.
                    if (thirdPartParam != null) {
                        //  填充手机号
                        thirdPartParam.setMobile(phoneNumber);
                        //  绑定手机成功，切换到输入验证码Fragment
                        //  参数：第三方登录
                        ((LoginActivity) getActivity()).switchFragment(LoginVerifyCodeInputFragment.newInstance(3, thirdPartParam), LoginVerifyCodeInputFragment.TAG);
                    } else {
                        //  填充手机号
                        registerParam.setMobile(phoneNumber);
                        //  绑定手机成功，切换到输入验证码Fragment
                        //  参数：普通账号注册
                        ((LoginActivity) getActivity()).switchFragment(LoginVerifyCodeInputFragment.newInstance(2, registerParam), LoginVerifyCodeInputFragment.TAG);
                    }
                } else {
                    // A response with an empty code is treated as a failed call.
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

    @RxViewAnnotation({R.id.iv_back, R.id.tv_get_verify_code})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //  返回键
                getActivity().onBackPressed();
                break;
            // The flag is computed at tap time from whether third-party parameters were passed.
            case R.id.tv_get_verify_code:
                //  绑定手机号，并标明是否为第三方登录
                bindPhone(etPhone.getText().toString(), thirdPartParam != null);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the field itself rather than s and re-evaluates after every edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //  判断获取验证码是否有效
        tvGetVerifyCode.setEnabled(isMobileNumber(etPhone.getText().toString()));
    }


    /**
     * 简单的判断手机号输入是否合法
     *
     * @param number 手机号码
     * @return 是否合法
     */
    public static boolean isMobileNumber(String number) {
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Uses the same rule as the password-recovery screen: a three-character prefix and then
        // eight digits. For example, 14512345678 matches through 145, while 17912345678 fails at
        // 17[0-8].
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }


    /**
     * Left empty because TextWatcher requires it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Left empty because TextWatcher requires it, and onTextChanged already handles the update.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
