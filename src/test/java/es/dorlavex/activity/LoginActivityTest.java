/*
 * Drives the login screen end to end against the backend from AppTest: each test opens
 * LoginActivity, taps and types by view id, then checks toasts, started intents, stored
 * preferences or records read back through Accounts and Stored. The tap and type helpers wait for
 * their target view first, because pages switch asynchronously. smsCode reads the code the backend
 * recorded for a mobile only after the code input appears. loggedIn detects a successful flow by
 * waiting for the screen to finish, checking that MainActivity was started, and returning the user
 * id UserInfoUtil saved.
 */
package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import backend.Accounts;
import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.login.PolicyTipsDialog;
import es.dorlavex.wxapi.WXEntryActivity;
import es.dorlavex.wxapi.WXEntryActivityTest;

/** Login and account (LA-*). */
public class LoginActivityTest extends AppTest {
    /**
     * Set by open; a test that reopens the screen closes the previous controller itself before
     * calling open again.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    /**
     * The controller is null when a test failed before open ran; closing destroys the activity so
     * no screen carries into the next test.
     */
    @After
    public void closeLogin() {
        if (controller != null) controller.close();
    }

    // LA-1
    @Test
    public void privacyDialogUntilAgreed() {
        open(false);
        PolicyTipsDialog policy = policy();
        // its links open their own documents: 用户服务协议 (23), 隐私政策 (22)
        TextView content = policy.getDialog().findViewById(R.id.tv_policy_content);
        // Spans come back in text order, so index 0 is the first link in the policy text and index
        // 1 the second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("用户服务协议 " + backend.baseUrl() + "h5/protocol/user", opens(links[0], content));
        assertEquals("隐私政策 " + backend.baseUrl() + "h5/protocol/privacy", opens(links[1], content));
        policy.getDialog().findViewById(R.id.tv_policy_agree).performClick();
        // Agreeing stores sp.isConfirmPolicy in the sp.userData preferences, and the reopen below
        // checks that this flag keeps the dialog from showing again.
        assertTrue(SharedPreferencesUtils.getBoolean("sp.userData", "sp.isConfirmPolicy", false));
        controller.close();
        open(false);
        assertNull("not asked again", policy());
        // without the flag, disagreeing leaves the login screen
        SharedPreferencesUtils.putBoolean("sp.userData", "sp.isConfirmPolicy", false);
        open(false);
        policy().getDialog().findViewById(R.id.tv_policy_disagree).performClick();
        assertTrue(login.isFinishing());
    }

    // LA-2
    @Test
    public void oneKeyLoginFailsAtTheGatewayAndTheUserGoesOnToAccountLogin() {
        // The SIM is marked ready but no line number is set here, and in that state the one-key
        // tap ends in the toast below rather than a login.
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        open(true);
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        tap(R.id.tv_login);
        waitForToast("移动网络未开启，无法使用一键登录");
        tap(R.id.tv_account_login);
        waitFor(() -> login.findViewById(R.id.et_password) != null);
    }

    // LA-2: the SIM card's own number signs in the user of that mobile
    @Test
    public void oneKeyLoginSignsInTheUserOfTheSimsNumber() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // This line number belongs to user 100 in the backend data, which is the id loggedIn must
        // return.
        shadowOf(tm).setLine1Number("13800000100");
        open(true);
        tap(R.id.tv_login);
        assertEquals(100, loggedIn());
    }

    // LA-3 (logIn: through this screen)
    @Test
    public void accountLoginOpensTheHomeAsTheUser() {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            assertEquals(101, UserInfoUtil.getUserId());
            assertEquals("hx101", UserInfoUtil.getUserInfo().getHxId());
        }
    }

    @Test
    public void wrongPasswordPhoneRuleAndWrongSmsCode() {
        open(true);
        tap(R.id.tv_account_login);
        type(R.id.et_phone_account, "alin");
        type(R.id.et_password, "12345");
        // A five-character password keeps the login button disabled; the six-character one typed
        // next enables it.
        assertFalse("6 characters at least", login.findViewById(R.id.tv_login).isEnabled());
        type(R.id.et_password, "654321");
        tap(R.id.tv_login);
        waitForToast("账号或密码错误");

        tap(R.id.tv_verify_code_login);
        type(R.id.et_phone, "15400000101");
        // A number with the 154 prefix leaves the code button disabled, while the 138 number that
        // follows is accepted.
        assertFalse("no 154 numbers", login.findViewById(R.id.tv_get_verify_code).isEnabled());
        type(R.id.et_phone, "13800000101");
        tap(R.id.tv_get_verify_code);
        String code = smsCode("13800000101");
        // Picks a six-digit code that always differs from the one actually sent, so the wrong-code
        // toast is deterministic.
        type(R.id.et_input_verify_code, code.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void boundPhoneCannotRegisterAndUnboundPhoneCannotResetAPassword() {
        open(true);
        // The registering user's phone 13800000100 already belongs to an account, so the code
        // request is refused; 13900000999 belongs to none, so the reset below is refused instead.
        register("13800000100");
        waitForToast("手机号已绑定");

        // Closes the first screen before opening a fresh one, so the reset flow starts from the
        // default page.
        controller.close();
        open(true);
        tap(R.id.tv_account_login);
        tap(R.id.tv_forget_psw);
        type(R.id.et_phone_account, "13900000999");
        tap(R.id.tv_find_psw);
        waitForToast("手机号未绑定");
    }

    // LA-4
    @Test
    public void smsCodeLogin() {
        open(true);
        tap(R.id.tv_verfiy_code);
        type(R.id.et_phone, "13800000102");
        tap(R.id.tv_get_verify_code);
        type(R.id.et_input_verify_code, smsCode("13800000102"));
        assertEquals(102, loggedIn());
    }

    // LA-5
    @Test
    public void registerThenLoggedIn() {
        open(true);
        register("13900000200");
        type(R.id.et_input_verify_code, smsCode("13900000200"));
        // Accounts.user reads the stored record for the id loggedIn returns, so the checks cover
        // what the backend kept and not only the app's own state.
        JsonObject user = Accounts.user(backend, loggedIn());
        assertEquals("xiaoli", user.get("account").getAsString());
        assertEquals("13900000200", user.get("mobile").getAsString());
    }

    // LA-6
    @Test
    public void weChatLoginOfANewUserBindsAPhone() throws Exception {
        open(true);
        // the device has WeChat, signed as the SDK knows it; its API is the stand-in
        install("com.tencent.mm");
        // Points the app's API base for this login at the backend's base URL so its requests are
        // answered locally.
        ApiConfig.WxApiUrl = backend.baseUrl();
        tap(R.id.iv_wechat);
        // The tap starts an activity in the installed package; the test only checks where it went
        // and then plays the reply itself through weChatAnswers.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        // WeChat's answer: the user 小雨 agreed
        weChatAnswers(Accounts.wxAuthCode(backend, "oWx200"));
        waitFor(() -> login.findViewById(R.id.tv_user_name) != null);
        assertEquals("小雨", ((TextView) login.findViewById(R.id.tv_user_name)).getText().toString());
        type(R.id.et_phone, "13900000300");
        tap(R.id.tv_get_verify_code);
        type(R.id.et_input_verify_code, smsCode("13900000300"));
        JsonObject user = Accounts.user(backend, loggedIn());
        assertEquals("小雨", user.get("userName").getAsString());
        assertEquals("13900000300", user.get("mobile").getAsString());
    }

    // LA-6: Weibo's user binds the phone of an account, which then has that Weibo account
    @Test
    public void weiboLoginBindsThePhoneOfAnAccount() throws Exception {
        open(true);
        install("com.sina.weibo");
        tap(R.id.iv_weibo);
        // This login is started for a result, so its reply is delivered through receiveResult with
        // the same intent rather than through a separate entry activity.
        Intent weibo = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", weibo.getPackage());
        // Weibo's answer: its user 微博阿琳 agreed
        shadowOf(login).receiveResult(weibo, Activity.RESULT_OK, new Intent().putExtra("uid", "wb5001")
                .putExtra("name", "微博阿琳").putExtra("iconurl", backend.baseUrl() + "media/pic1.png").putExtra("gender", "女"));
        waitFor(() -> login.findViewById(R.id.tv_user_name) != null);
        assertEquals("微博阿琳", ((TextView) login.findViewById(R.id.tv_user_name)).getText().toString());
        type(R.id.et_phone, "13800000101");
        tap(R.id.tv_get_verify_code);
        type(R.id.et_input_verify_code, smsCode("13800000101"));
        assertEquals(101, loggedIn());
        // Matches the serialized JSON text, so the stored link must have exactly this field order
        // and these types: thirdparty "3", openid wb5001 and user_id 101.
        assertTrue(Stored.find(backend, "thirdparty_accounts", o -> true).toString().contains("{\"thirdparty\":\"3\",\"openid\":\"wb5001\",\"user_id\":101}"));
    }

    // LA-7
    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        open(true);
        tap(R.id.tv_account_login);
        tap(R.id.tv_forget_psw);
        type(R.id.et_phone_account, "13800000102");
        tap(R.id.tv_find_psw);
        type(R.id.et_input_verify_code, smsCode("13800000102"));
        type(R.id.et_password, "654321");
        type(R.id.et_password2, "654321");
        tap(R.id.tv_confirm);
        // After the reset the screen is back on account login, so the same field ids now take the
        // account name and the new password.
        waitForToast("密码修改成功");
        type(R.id.et_phone_account, "laochen");
        type(R.id.et_password, "654321");
        tap(R.id.tv_login);
        assertEquals(102, loggedIn());
    }

    /** The login screen as the app opens it; its privacy dialog, if shown, agreed when asked. */
    private void open(boolean agree) {
        // setup() runs the activity to resumed; the idle that follows lets the policy dialog
        // fragment commit so that policy() can find it.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With agree false the dialog stays open for the caller to handle.
        if (agree && policy() != null) policy().getDialog().findViewById(R.id.tv_policy_agree).performClick();
    }

    /** 注册 as xiaoli / abc123, then the phone and 获取验证码. */
    private void register(String phone) {
        // tv_register is tapped twice: first to open the register page, then, after the fields are
        // filled, to submit the account and passwords.
        tap(R.id.tv_register);
        type(R.id.et_phone_account, "xiaoli");
        type(R.id.et_password, "abc123");
        type(R.id.et_password2, "abc123");
        tap(R.id.tv_register);
        type(R.id.et_phone, phone);
        tap(R.id.tv_get_verify_code);
    }

    private PolicyTipsDialog policy() {
        // Returns null when no PolicyTipsDialog fragment is attached, which LA-1 uses to show that
        // the dialog was not asked again.
        return (PolicyTipsDialog) login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PolicyTipsDialog).findFirst().orElse(null);
    }

    private void tap(int id) {
        // Waits for the view first because pages switch asynchronously; otherwise findViewById
        // would return null and the click would throw.
        waitFor(() -> login.findViewById(id) != null);
        login.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        waitFor(() -> login.findViewById(id) != null);
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The code the stand-in sent to the mobile, once the app shows the code input. */
    private String smsCode(String mobile) {
        waitFor(() -> login.findViewById(R.id.et_input_verify_code) != null);
        // Waiting for the input first means the code request has been handled, so the backend
        // holds a code for this mobile.
        return Accounts.smsCode(backend, mobile);
    }

    private static void waitForToast(String text) {
        // Compares only with the latest toast, so the same text left over from an earlier step
        // would also satisfy it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen closed and opened the home; answers the logged-in user's id. */
    private int loggedIn() {
        // The next started activity must be MainActivity; the returned id comes from what the app
        // saved, not from the backend.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return UserInfoUtil.getUserId();
    }

    /** A tap on a protocol link: the title and address of the page it opens. */
    private String opens(ClickableSpan link, TextView v) {
        link.onClick(v);
        // A one-element array lets the lambda keep the intent it found while waiting.
        Intent[] web = {null};
        waitFor(() -> (web[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The linkName and linkUrl extras give, for the first link, its title followed by the base
        // URL plus h5/protocol/user.
        return web[0].getStringExtra("linkName") + " " + web[0].getStringExtra("linkUrl");
    }

    /** WeChat opens the app's entry screen with its authorisation answer. */
    private static void weChatAnswers(String code) {
        // The built entry activity is not closed here; it receives the authorised intent as the
        // app's callback screen.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.authorised(code)).setup();
    }
}
