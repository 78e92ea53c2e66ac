/*
 * Adds the IM password and login token to the UserBaseBean fields; both have getters only.
 */
package es.dorlavex.bean.user;

/**
 * 登录/注册返回：用户基本信息加环信账号与登录 token
 */
public class UserLoginBean extends UserBaseBean {

    private String hxPwd;//环信密码
    private String token;//登录 token

    public String getHxPwd() {
        return hxPwd;
    }

    public String getToken() {
        return token;
    }
}
