/*
 * Shows the one-key login screen and hands every user action to the hosting LoginActivity. During
 * init it sizes a placeholder view to the status bar, makes three ranges of the tips text
 * tappable, and enables the login button only when a SIM card is found. Clicks on the listed views
 * either swap in another login fragment or call LoginActivity methods for one-key login,
 * third-party login or registration, so the host must be a LoginActivity.
 */
package es.dorlavex.fragment.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.CustomClickableSpan;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_login_by_one_key)
public class LoginByOneKeyFragment extends BaseFragment {

    public static String TAG = LoginByOneKeyFragment.class.getSimpleName();

    private int layoutId = R.layout.fragment_login_by_one_key;

    @ViewInject(R.id.tv_phone_num)
    private TextView tvPhoneNum;
    @ViewInject(R.id.tv_tips3)
    private TextView tvTips;
    @ViewInject(R.id.tv_login)
    private TextView tvLogin;
    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;

    /**
     * Builds the fragment with no arguments; all view setup happens later in init.
     */
    public static LoginByOneKeyFragment newtInstance() {
        LoginByOneKeyFragment fragment = new LoginByOneKeyFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {

        // Gives the placeholder view the status bar's height so the content below it starts under
        // the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getContext());

        // Offsets are character positions with exclusive ends, so 8..16 covers characters 8 to 15;
        // the tips text must be at least 38 characters long or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString tipsText = new SpannableString(tvTips.getText().toString());
        tipsText.setSpan(new CustomClickableSpan(getContext(), 23), 8, 16, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setSpan(new CustomClickableSpan(getContext(), 22), 17, 23, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setSpan(new CustomClickableSpan(getContext(), 24), 26, 38, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(tipsText);
        // Without LinkMovementMethod the clickable spans are drawn but ignore taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        // One-key login needs a SIM card, so without one the button stays disabled and a
        // confirmation dialog explains why.
        if (SysUtils.hasSimCard(getContext())) {
            tvLogin.setEnabled(true);
        } else{
            tvLogin.setEnabled(false);
            showConfirm("SIM卡无法检测，无法使用一键登录");
        }

    }

    @RxViewAnnotation({R.id.tv_account_login, R.id.tv_login, R.id.tv_verfiy_code, R.id.iv_qq,
            R.id.iv_wechat, R.id.iv_weibo, R.id.tv_register})
    private void onClick(View v) {
        // Each case casts the host to LoginActivity, so a different host activity would throw
        // ClassCastException on any click.
        switch (v.getId()) {
            case R.id.tv_account_login:
                ((LoginActivity)getActivity()).switchFragment(LoginByPswFragment.newInstance(),
                        LoginByPswFragment.TAG);
                break;
            case R.id.tv_verfiy_code:
                ((LoginActivity) getActivity()).switchFragment(LoginByPhoneVerifyFragment
                        .newInstance(), LoginByPhoneVerifyFragment.TAG);
                break;
            case R.id.tv_login:
                ((LoginActivity)getActivity()).onKeyLogin();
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

}
