package es.dorlavex.widget.login;

/**
 * 一键登录授权页的样式配置
 */
public abstract class AuthPageConfig {

    /**
     * 配置授权页，在调起授权页之前调用
     */
    public abstract void configAuthPage();
}
