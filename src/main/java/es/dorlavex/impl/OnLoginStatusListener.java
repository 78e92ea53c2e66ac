/*
 * Login lifecycle callbacks: a start signal, two success variants that both receive UserLoginBean,
 * and a failure with a code and a message.
 */
package es.dorlavex.impl;

import es.dorlavex.bean.user.UserLoginBean;

public interface OnLoginStatusListener {
    void loginStart();
    void loginSuccess(UserLoginBean data);
    void loginEmSuccess(UserLoginBean data);
    void loginFailed(int code, String msg);
}
