package com.umeng.umverify;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Umeng one-key login (carrier sign-in, not served). No carrier gateway can be
 * reached here, so every token request fails through the listeners with a JSON result
 * {"code", "msg"}: 600007 when no SIM card is ready, otherwise 600008 (no mobile network to the
 * gateway). No login page is ever shown.
 */
public class UMVerifyHelper {

    private final Context context;
    private final UMTokenResultListener tokenListener;

    private UMVerifyHelper(Context context, UMTokenResultListener listener) {
        this.context = context.getApplicationContext();
        this.tokenListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(context, listener);
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        listener.onTokenFailed("", failure());
    }

    public void getLoginToken(Context context, int timeout) {
        tokenListener.onTokenFailed(failure());
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private String failure() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        JSONObject json = new JSONObject();
        try {
            json.put("code", simReady ? "600008" : "600007");
            json.put("msg", simReady ? "移动网络未开启" : "SIM卡无法检测");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
