/*
 * First step of password recovery. Every edit of the phone field enables the find button only when
 * isMobileNumber accepts the text. A tap on that button asks the server whether the number is
 * bound. Only when it is bound does getAuthCode request an SMS code. A response with a non-empty
 * code makes LoginActivity switch to ForgetPswSetNewPswFragment, carrying the mobile number and
 * the user id. Any request failure shows the message given to onFailure as a toast.
 */
package es.dorlavex.fragment.login;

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
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.MobileBindStateBean;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码--输入手机号码Fragment
 */
@ContentView(R.layout.fragment_forget_psw_input_phone_num)
public class ForgetPswInputPhoneNumFragment extends BaseFragment implements TextWatcher {

    public static String TAG = "ForgetPswInputPhoneNumFragment";
    private int layoutId = R.layout.fragment_forget_psw_input_phone_num;
    private RequestObserver<List<DemoBean>> RequestObserver;

    @ViewInject(R.id.fake_status_bar)
    View fakeStatusBar;
    @ViewInject(R.id.et_phone_account)
    EditText etPhoneAccount;
    @ViewInject(R.id.tv_find_psw)
    TextView tvFindPsw;

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static ForgetPswInputPhoneNumFragment newtInstance() {
        return new ForgetPswInputPhoneNumFragment();
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        // The cast requires the placeholder view's parent to be a ConstraintLayout. The height is
        // then set to the status bar height so the content starts below it.
        ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        linearParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        // The fragment is its own TextWatcher, and only onTextChanged does any work.
        etPhoneAccount.addTextChangedListener(this);
    }


    /**
     * 调用判断手机是否绑定的请求
     *
     * @param mobile 手机号
     */
    private void getMobileBindState(String mobile) {
        LoginRequest.getMobileBindState(getActivity(), mobile, new RequestObserver<MobileBindStateBean>(getContext(), true) {
            @Override
            public void onSuccess(MobileBindStateBean bean) {
                // Both checks must pass: a user id of 0 or more and a non-zero bind state. For
                // example, userId 0 with bindState 1 goes on to request a code, while userId -1 or
                // bindState 0 shows the not-bound toast.
                if (bean.getUserId() >= 0 && bean.getBindState() != 0) {
                    //  已绑定,调起获取验证码的请求
                    getAuthCode(mobile, bean.getUserId());
                } else {
                    //  未绑定
                    ToastUtils.showToastMsg(getString(R.string.forget_psw_not_bind_state));
                }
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
        // The user id is not sent in this request. It is only passed on into the next fragment's
        // arguments.
        LoginRequest.getSmsLoginCode(getActivity(), mobile, new RequestObserver<SMScodeBean>(getContext(), true) {
            @Override
            public void onSuccess(SMScodeBean bean) {
                // A non-empty code counts as success. The switch casts the host to LoginActivity,
                // so this screen must live in that activity.
                if (!TextUtils.isEmpty(bean.getCode())) {
                    //  获取验证码成功，切换到设置新密码Fragment
                    ((LoginActivity) getActivity()).switchFragment(ForgetPswSetNewPswFragment.newInstance(mobile, userId), ForgetPswSetNewPswFragment.TAG);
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

    @RxViewAnnotation({R.id.iv_back, R.id.tv_find_psw})
    private void onClick(View v) {
        // RxViewAnnotation routes clicks on the two listed ids here, and any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                //  返回键
                getActivity().onBackPressed();
                break;
            // Sends the raw field text without checking it again. The button's enabled state, set
            // in onTextChanged, is the only gate.
            case R.id.tv_find_psw:
                //  查询手机绑定状态
                getMobileBindState(etPhoneAccount.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Reads the field itself rather than s, and re-evaluates after every insert or delete.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //  判断找回密码按钮是否有效
        tvFindPsw.setEnabled(isMobileNumber(etPhoneAccount.getText().toString()));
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
        // Needs exactly 11 characters: a three-character prefix and then eight digits. For
        // example, 13812345678 matches through 13[0-9]. 15412345678 fails because 15[^4] excludes
        // a 4, and 17912345678 fails because 17[0-8] stops at 8. The pattern is compiled again on
        // each call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * Left empty because TextWatcher requires it, and no action is needed before a change.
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
