/*
 * Handles login by SMS code: the user types a phone number, requests a code, and moves on to the
 * code-input screen once the server returns one. A text watcher on the number field keeps the
 * get-code button enabled only while isMobileNumber accepts the current text. getVerifyCode sends
 * the request, and its success callback swaps in LoginVerifyCodeInputFragment with the same
 * number. The other clicks delegate to LoginActivity, just as the one-key screen does.
 */
package es.dorlavex.fragment.login;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.CustomClickableSpan;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_login_by_phone_verify)
public class LoginByPhoneVerifyFragment extends BaseFragment implements TextWatcher{

    private int layoutId = R.layout.fragment_login_by_phone_verify;

    public static String TAG = LoginByPhoneVerifyFragment.class.getSimpleName();

    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.tv_get_verify_code)
    private TextView tvGetVerifyCode;
    @ViewInject(R.id.tv_tips3)
    private TextView tvTips;
    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;

    /**
     * Builds the fragment with no arguments; the phone number comes from the field, not from the
     * arguments.
     */
    public static LoginByPhoneVerifyFragment newInstance() {
        LoginByPhoneVerifyFragment fragment = new LoginByPhoneVerifyFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the layout below it clears the
        // status bar.
        params.height = StatusBarUtil.getStatusBarHeight(getContext());

        // From this point each edit to the number re-runs onTextChanged, which toggles the
        // get-code button.
        etPhone.addTextChangedListener(this);

        // Uses the same span ranges as the one-key screen, so this layout's tips text must also be
        // at least 38 characters long.
        SpannableString tipsText = new SpannableString(tvTips.getText().toString());
        tipsText.setSpan(new CustomClickableSpan(getContext(), 23), 8, 16, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setSpan(new CustomClickableSpan(getContext(), 22), 17, 23, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setSpan(new CustomClickableSpan(getContext(), 24), 26, 38, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(tipsText);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The request runs asynchronously, and the number is captured so the same value is passed to
     * the code-input screen.
     */
    private void getVerifyCode(String mobileNum) {
        LoginRequest.getSmsLoginCode(getContext(), mobileNum, new RequestObserver<SMScodeBean>
                (getContext(), true) {
            @Override
            public void onSuccess(SMScodeBean bean) {
                // A successful response with an empty code counts as a failure, and the user stays
                // on this screen.
                if (TextUtils.isEmpty(bean.getCode())) {
                    ToastUtils.showToastMsg(getString(R.string.api_call_failure));
                } else {
                    ((LoginActivity)getActivity()).switchFragment(LoginVerifyCodeInputFragment
                            .newInstance(1,
                                    -1, mobileNum), LoginVerifyCodeInputFragment.TAG);
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // Shows the message that the observer passes with the failure.
                ToastUtils.showToastMsg(message);
            }
        });
    }

    @RxViewAnnotation({R.id.tv_account_login, R.id.tv_get_verify_code, R.id.tv_register,
            R.id.iv_wechat, R.id.iv_weibo, R.id.iv_qq})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_login:
                ((LoginActivity)getActivity()).switchFragment(LoginByPswFragment.newInstance(),
                        LoginByPswFragment.TAG);
                break;
            case R.id.tv_get_verify_code:
                // Reads the field at click time, so the number sent is whatever the field holds at
                // that moment.
                getVerifyCode(etPhone.getText().toString());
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
            case R.id.tv_register:
                ((LoginActivity)getActivity()).jumpToRegister();
                break;
            default:break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than the callback's sequence; for example, typing the
        // eleventh digit of 13812345678 enables the button, and deleting one digit disables it
        // again.
        boolean enable = isMobileNumber(etPhone.getText().toString());
        tvGetVerifyCode.setEnabled(enable);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 手机号验证
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isMobileNumber(String str){
        // Null or empty input returns false without running the regex.
        if(!TextUtils.isEmpty(str)){
            // The number must be a prefix (13 with any digit, 15 with any character but 4, 18 with
            // any digit, 17 with 0 to 8, or 145/147) followed by exactly 8 digits; for example,
            // 13812345678 matches, while 1451234567, with only 7 trailing digits, does not.
            return str.matches("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$");
        }
        return false;
    }
}
