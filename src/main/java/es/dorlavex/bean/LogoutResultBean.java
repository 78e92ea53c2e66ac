/*
 * Carries the single state code returned for a logout request.
 */
package es.dorlavex.bean;

/**
 * 退出登录结果，state 1 成功 2 失败
 */
public class LogoutResultBean {

    private int state;

    public int getState() {
        return state;
    }
}
