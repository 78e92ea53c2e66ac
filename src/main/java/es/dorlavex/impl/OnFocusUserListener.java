package es.dorlavex.impl;

public interface OnFocusUserListener {
	/**
	 *
	 * @param userID 用户id
	 */
	void onFocusUserListener(int userID);
}
