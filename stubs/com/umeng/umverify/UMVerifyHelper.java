package com.umeng.umverify;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Umeng one-key login (carrier sign-in, not served). No carrier gateway: the SIM
 * card's own line number (TelephonyManager) stands for what the gateway would tell. The listeners
 * get a JSON result {"code", "msg"}: 600007 when no SIM card is ready, 600008 when it has no line
 * number (no mobile network to the gateway); otherwise the token succeeds, 600000 with "token"
 * TOKEN_PREFIX + the number, which the backend stand-in (authen/post_youmeng_login) turns back
 * into the number. No login page is ever shown.
 */
public class UMVerifyHelper {

    /** A token is this prefix and the line number. */
    public static final String TOKEN_PREFIX = "umverify:";

    private final Context context;
    private final UMTokenResultListener tokenListener;

    private UMVerifyHelper(Context context, UMTokenResultListener listener) {
        this.context = context.getApplicationContext();
        this.tokenListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(context, listener);
    }

    /**
     * The secret is ignored here. Umeng's helper needs it set before it will check the environment
     * or hand out a token.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        JSONObject result = result();
        if (result.has("token")) listener.onTokenSuccess("");
        else listener.onTokenFailed("", result.toString());
    }

    public void getLoginToken(Context context, int timeout) {
        JSONObject result = result();
        if (result.has("token")) tokenListener.onTokenSuccess(result.toString());
        else tokenListener.onTokenFailed(result.toString());
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /** The gateway's answer for the SIM card: 600007 none ready, 600008 no line number, else 600000 with a token. */
    private JSONObject result() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        String number = simReady ? tm.getLine1Number() : null;
        boolean known = number != null && !number.isEmpty();
        JSONObject json = new JSONObject();
        try {
            json.put("code", known ? "600000" : simReady ? "600008" : "600007");
            json.put("msg", known ? "获取token成功" : simReady ? "移动网络未开启" : "SIM卡无法检测");
            if (known) json.put("token", TOKEN_PREFIX + number);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
