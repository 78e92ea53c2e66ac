/*
 * Default auth-page configuration: init ignores its activity and helper arguments and returns a
 * new instance whose configAuthPage does nothing.
 */
package es.dorlavex.widget.login;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 一键登录授权页的默认(全屏)配置。
 * 授权页由运营商一键登录SDK绘制；本工程使用的SDK替身不显示授权页，所以这里没有可设置的样式。
 */
public class BaseUIConfig extends AuthPageConfig {

    public static AuthPageConfig init(Activity activity, UMVerifyHelper authHelper) {
        return new BaseUIConfig();
    }

    @Override
    public void configAuthPage() {
        // SDK替身没有授权页，无需配置
    }
}
