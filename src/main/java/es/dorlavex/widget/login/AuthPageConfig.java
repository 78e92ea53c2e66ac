package es.dorlavex.widget.login;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 一键登录授权页的样式配置
 */
public abstract class AuthPageConfig {

    protected final Activity mActivity;
    protected final UMVerifyHelper mAuthHelper;

    public AuthPageConfig(Activity activity, UMVerifyHelper authHelper) {
        this.mActivity = activity;
        this.mAuthHelper = authHelper;
    }

    /**
     * 配置授权页，在调起授权页之前调用
     */
    public abstract void configAuthPage();
}
