/*
 * Callback that passes a user id and an int focus flag to the implementer.
 */
package es.dorlavex.impl;

/**
 * 类说明：通话时关注用户
 */

public interface OnCallVideoUserFocusListener {
    void callVideoUserFocusListener(int userId,int isFocus);
}
