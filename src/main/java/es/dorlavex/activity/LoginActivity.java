/*
 * Drives the login screen: it hosts the login fragments in one container and routes one-key phone
 * login (Umeng verify SDK), WeChat OAuth and Sina Weibo authorization to the app backend, then
 * logs into the Easemob chat server before opening MainActivity. Backend success goes to
 * loginSuccess, which calls loginEm. A successful chat login reaches loginEmSuccess, which saves
 * the user and moves on, while backend and chat failures reach loginFailed, which dismisses the
 * loading dialog and shows a toast. One-key tokens pass through an RxJava Flowable throttled to
 * one per second, and init builds that stream before any token can arrive. thirdLoginType is
 * shared state: thirdPartLogin sets it, and the backend requests built later read it.
 */
package es.dorlavex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import es.dorlavex.R;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.api.request.WxRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.UmengTokenBean;
import es.dorlavex.bean.UmengVerifyResultBean;
import es.dorlavex.bean.WxUserInfoBean;
import es.dorlavex.bean.request.GetOpenIdInfoRequest;
import es.dorlavex.bean.request.LoginOneKeyRequest;
import es.dorlavex.bean.request.LoginThirdPartRequest;
import es.dorlavex.bean.user.UserLoginBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.login.ForgetPswInputPhoneNumFragment;
import es.dorlavex.fragment.login.LoginBindPhoneNumFragment;
import es.dorlavex.fragment.login.LoginByOneKeyFragment;
import es.dorlavex.fragment.login.RegisterFragment;
import es.dorlavex.impl.OnLoginStatusListener;
import es.dorlavex.utils.EaseImUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.ConsumerDialog;
import es.dorlavex.widget.login.AuthPageConfig;
import es.dorlavex.widget.login.BaseUIConfig;
import es.dorlavex.widget.login.PolicyTipsDialog;
import es.dorlavex.wxapi.WXEntryActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;

/**
 * The xUtils ContentView annotation injects the layout. WeChat auth responses reach this activity
 * through the WxCallBack that initWeChatLogin registers on MyApp.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements OnLoginStatusListener, WXEntryActivity.WxCallBack {

    private String TAG = LoginActivity.class.getSimpleName();
    private Context mContext;
    private ConsumerDialog loadingDialog;
    private UMShareAPI umShareAPI;
    /**
     * Stays -1 until thirdPartLogin changes it to 0 (WeChat), 2 or 3. It is copied into
     * LoginThirdPartRequest.thirdparty and into the GetOpenIdInfoRequest type.
     */
    private int thirdLoginType = -1;

    // 微信API
    private IWXAPI iwxapi = null;

    private UMVerifyHelper mPhoneNumberAuthHelper;
    private UMPreLoginResultListener umPreLoginResultListener;
    private UMTokenResultListener umTokenResultListener;
    private AuthPageConfig mUIConfig;

    /**
     * Set synchronously when initOneKeyLoginThrottle subscribes. The token listener pushes one-key
     * requests through it, so it is null until init has run.
     */
    private Emitter<LoginOneKeyRequest> umengLoginEmitter;
    /**
     * Kept so onDestroy can end the throttled one-key stream.
     */
    private Disposable unmengLoginDispose;

    /**
     * Both verify listeners are built here so they already exist when init passes them to
     * UMVerifyHelper.getInstance and accelerateLoginPage.
     */
    public LoginActivity() {
        // Both pre-login outcomes are ignored. accelerateLoginPage only needs a listener to warm
        // up the auth page.
        umPreLoginResultListener = new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String s) {

            }

            @Override
            public void onTokenFailed(String vendor, String s) {

            }
        };
        umTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                mPhoneNumberAuthHelper.hideLoginLoading();
                Log.e(TAG, "获取token成功");
                UmengTokenBean tokenBean = null;
                try {
                    // Gson parses the callback JSON, and its code string picks a status. For
                    // example, "600000" gives status 3, which closes the page and emits a request.
                    // A code not listed keeps status -1, and the default branch reports the SDK
                    // message through loginFailed.
                    tokenBean = new Gson().fromJson(s, UmengTokenBean.class);
                    String code = tokenBean.getCode();
                    int status = -1;
                    switch (code) {
                        case "600000": // 获取token成功
                            status = 3;
                            break;
                        case "600001": // 唤起授权页成功
                            status = 0;
                            break;
                        case "600024": // 调用方法点击事件回调
                            status = 1;
                            break;
                        case "700000": // 授权页面切换
                            status = 2;
                            break;
                    }

                    switch (status) {
                        case 0: // 唤起授权页成功——只执行一次
                            break;
                        case 1: // 点击返回、登录等事件回调
                            break;
                        case 3:  //  获取token成功——登录事件放在这里
                            // The auth page is closed before emitting. onNext goes through
                            // throttleFirst, so a second token within one second of the first is
                            // dropped instead of posting a second backend login.
                            mPhoneNumberAuthHelper.quitLoginPage(); // 销毁授权页
                            umengLoginEmitter.onNext(new LoginOneKeyRequest(tokenBean.getToken(), "YOUR_UMENG_APP_KEY")); // 获取到token
                            break;
                        case 2: // 授权页面切换
                            break;
                        default:
                            loginFailed(-1, tokenBean.getMsg());
                            break;
                    }
                } catch (Exception e) {
                    // Parse or mapping exceptions are only printed here; unlike the failure
                    // callback, no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Unlike the success path, this always hides the loading view and closes the auth
                // page before looking at the code. Each known code maps to a specific Chinese
                // message. "700000" is ignored silently, and any other code shows a generic
                // authorization failure.
                Log.e(TAG, "获取token失败：" + s);
                try {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    mPhoneNumberAuthHelper.quitLoginPage();  // 销毁授权页
                    UmengVerifyResultBean verifyResultBean =
                            new Gson().fromJson(s, UmengVerifyResultBean.class);
                    String code = verifyResultBean.getCode();
                    int status = -1;
                    switch (code) {
                        case "600007":
                            status = 0;
                            break;
                        case "600008":
                            status = 1;
                            break;
                        case "600012":
                            status = 2;
                            break;
                        case "700000": // 授权页面切换
                            status = 3;
                            break;
                    }

                    switch (status) {
                        case 0:
                            loginFailed(-1, "SIM卡无法检测，无法使用一键登录");
                            break;
                        case 1:
                            loginFailed(-1, "移动网络未开启，无法使用一键登录");
                            break;
                        case 2:
                            loginFailed(-1, "授权失败,请检查是否正在使用VPN");
                            break;
                        case 3: // 授权页面切换
                            break;
                        default:
                            loginFailed(-1, "授权失败");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON parse failure also ends in the generic authorization-failure toast,
                    // so the user still gets feedback.
                    loginFailed(-1, "授权失败");
                }
            }
        };
    }

    @Override
    protected void init() {
        // Stored so the chat-login callbacks in loginEm can reach this activity by casting
        // mContext.
        mContext = this;
        // 清除未清空的用户信息
        EaseImUtil.getInstance().logout();

        // 弹出隐私政策弹窗
        showPolicyDialog();

        // Created before any login can start, because loginStart, loginFailed and loginEmSuccess
        // all use this dialog.
        loadingDialog = new ConsumerDialog(mContext, R.layout.layout_loading_gif);
        umShareAPI = UMShareAPI.get(this);

        // 初始化一键登录Throttle
        initOneKeyLoginThrottle();

        // The one-key fragment is the first screen and is not added to the back stack, so
        // fragments pushed by switchFragment pop back to it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, LoginByOneKeyFragment.newtInstance())
                .commit();

        // The helper is bound to the token listener, and accelerateLoginPage prefetches with a
        // 5000 ms timeout. BaseUIConfig then applies the auth-page styling to this same helper.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(this, umTokenResultListener);
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_UMENG_AUTH_SDK_SECRET");
        mPhoneNumberAuthHelper.setLoggerEnable(true);
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, umPreLoginResultListener);
        mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper);
        mUIConfig.configAuthPage();

        // 微信登录
        initWeChatLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so UMShareAPI can complete the Sina authorization started in
        // thirdPartLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Disposing the throttled stream stops any late one-key token from starting a backend
        // login after the screen is gone.
        unmengLoginDispose.dispose();
    }

    /**
     * @Description 初始化weChat
     */
    private void initWeChatLogin() {
        ((MyApp) getApplication()).setWxCallBack(this);
        //通过WXAPIFactory工厂获取IWXApI的示例
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        //将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //动态监听微信启动广播进行注册到微信
        context.registerReceiver(new BroadcastReceiver() {

            // Repeats the app-id registration done right after createWXAPI whenever WeChat sends
            // its refresh broadcast.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                iwxapi.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    // ===============网络请求============================================

    /**
     * @Description 友盟一步登录
     */
    private void postYouMengLogin(LoginOneKeyRequest request) {
        // The dialog is shown before the request. The result joins the shared path: success leads
        // on to chat login, and failure goes to loginFailed with the server message.
        loginStart();
        LoginRequest.postYouMengLogin(this, request, new RequestObserver<UserLoginBean>(this, false) {
            @Override
            public void onSuccess(UserLoginBean responseBean) {
                loginSuccess(responseBean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                loginFailed(-1, msg);
            }
        });
    }

    /**
     * @Description 后台获取第三方SDK信息
     */
    private void getOpenIdInfo(GetOpenIdInfoRequest request, final LoginThirdPartRequest thirdPartParam) {
        loginStart();
        LoginRequest.getOpenIdInfo(this, request, new RequestObserver<UserLoginBean>(this) {
            @Override
            public void onSuccess(UserLoginBean responseBean) {
                loginSuccess(responseBean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                // An exception message equal to "20012" (ignoring case) marks an unregistered
                // third-party account. The dialog closes without a toast, and the bind-phone
                // fragment opens carrying the collected profile so a number can be linked.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equalsIgnoreCase("20012")) {//未注册
                    loadingDialog.dismiss();
                    switchFragment(LoginBindPhoneNumFragment.newInstance(thirdPartParam, null), LoginBindPhoneNumFragment.TAG);
                } else {
                    loginFailed(-1, msg);
                }
            }
        });
    }

    /**
     * @Description 微信授权登录
     */
    private void wxAccessLogin(String code) {
        // Exchanges the WeChat auth code for the user's profile. loginStart is not called here, so
        // the loading dialog appears only once getOpenIdInfo begins.
        WxRequest.accessWxLogin(this, code, new RequestObserver<WxUserInfoBean>(this, false) {
            @Override
            public void onSuccess(WxUserInfoBean responseBean) {
                //请求后台接口获取第三方用户信息和环信ID和密码
                LoginThirdPartRequest request = new LoginThirdPartRequest();
                //微信
                request.setThirdparty(thirdLoginType);
                //查询的是用户头像
                request.setHeadPhoto(responseBean.getHeadimgurl());
                //查询的是用户昵称
                request.setNickName(responseBean.getNickname());
                //查找的是用户性别
                request.setUserGender(responseBean.getSex());
                //查找的是用户id
                request.setOpenid(responseBean.getOpenid());
                //查找的是用户城市
                request.setCity(responseBean.getCity());
                //查找的是用户省份
                request.setProvince(responseBean.getProvince());
                //查找的是用户国家
                request.setCountry(responseBean.getCountry());
                // The same request object is passed along as the profile for the bind-phone screen
                // if the account turns out to be unregistered.
                getOpenIdInfo(new GetOpenIdInfoRequest(request.getOpenid(), thirdLoginType), request);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                loginFailed(-1, msg);
            }
        });
    }

    @Override
    public void loginStart() {
        // Posted to the UI thread because this is called from SDK and network callbacks.
        runOnUiThread(() -> loadingDialog.showDialog());
    }

    @Override
    public void loginSuccess(UserLoginBean responseBean) {
        // A backend login alone is not enough. Chat login must also succeed before anything is
        // saved or the main screen opens.
        loginEm(responseBean);
    }

    @Override
    public void loginEmSuccess(UserLoginBean userLoginBean) {
        // In order on the UI thread: close the dialog, save the user and token, update the push
        // nickname, and load chat groups and conversations. Only then is MainActivity started.
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            //保存用户数据
            UserInfoUtil.saveUserInfo(userLoginBean, userLoginBean.getToken());
            //更新推送中的用户昵称
            EaseImUtil.getInstance().updatePushNickName(userLoginBean.getUserName());

            // 加载环信会话和群组列表
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            jumpToMainActivity();
        });
    }

    @Override
    public void loginFailed(int code, String error) {
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            // A null or empty error falls back to the generic login-failure string resource.
            if (TextUtils.isEmpty(error)) {
                ToastUtils.showToastMsg(getString(R.string.login_login_failure));
            } else {
                ToastUtils.showToastMsg(error);
            }
        });
    }

    /**
     * @Description 打开第三方微信
     */
    public void loginWeChat() {
        // The snsapi_userinfo scope requests profile-reading permission. WeChat's response comes
        // back through MyApp to onWxCallBack.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo_test";
        //向微信发送请求
        iwxapi.sendReq(req);
    }

    public void onKeyLogin() {
        // Opens the one-key auth page with a 5000 ms timeout. Every outcome arrives at
        // umTokenResultListener.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    /**
     * @Description 切换Fragment
     */
    public void switchFragment(BaseFragment targetFragment, String tag) {
        //设置黑色状态栏
        StatusBarUtil.setDarkMode(this);
        // The four animations cover enter, exit, and the reverse pair used on pop. Adding the tag
        // to the back stack is what lets popFragment return by name.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.pageleft_enter, R.anim.pageleft_exit, R.anim.pageright_enter, R.anim.pageright_exit).replace(R.id.fl_container, targetFragment);
        //不写的话返回按钮会无法返回，必须要写，记忆返回台
        beginTransaction.addToBackStack(tag).commit();
    }

    /**
     * @Description 返回Fragment
     */
    public void popFragment(String tag) {
        // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named tag is
        // popped together with everything above it.
        getSupportFragmentManager().popBackStack(tag, 1);
    }

    /**
     * @Description 跳转到注册
     */
    public void jumpToRegister() {
        switchFragment(RegisterFragment.newInstance(), RegisterFragment.TAG);
    }

    /**
     * @Description 跳转到忘记密码
     */
    public void jumpToForgetPsw() {
        // Light mode is set after switchFragment, overriding the dark status bar that
        // switchFragment just applied.
        switchFragment(ForgetPswInputPhoneNumFragment.newtInstance(), ForgetPswInputPhoneNumFragment.TAG);
        //设置状态栏
        StatusBarUtil.setLightMode(this);
    }

    /**
     * @Description 跳转到主页面
     */
    public void jumpToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen so that back from MainActivity does not return here.
        finish();
    }

    /**
     * @Description 第三方登录
     */
    public void thirdPartLogin(int platformType) {
        // Platform 1 sets type 0 and opens WeChat only when it is installed; otherwise
        // thirdLoginType keeps its old value. Platform 2 sets type 2 and only shows a toast.
        // Platform 3 sets type 3 even if Sina is absent, then authorizes through umAuthListener.
        // Any other value does nothing.
        switch (platformType) {
            case 1:
                if (iwxapi.isWXAppInstalled()) {
                    thirdLoginType = 0;
                    loginWeChat();
                } else {
                    ToastUtils.showToastMsg(getString(R.string.login_platform_not_install));
                }
                break;
            case 2:
                thirdLoginType = 2;
                ToastUtils.showToastMsg("开发中");
                break;
            case 3:
                thirdLoginType = 3;
                if (umShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    ToastUtils.showToastMsg(getString(R.string.login_platform_not_install));
                }
                break;
        }
    }

    /**
     * @Description 环信登录
     */
    private void loginEm(UserLoginBean userLoginBean) {
        // 判断是否传递了环信ID和密码
        if (TextUtils.isEmpty(userLoginBean.getHxId()) || TextUtils.isEmpty(userLoginBean.getHxPwd())) {
            ((LoginActivity) mContext).loginFailed(-1, "环信ID或密码为空，登录聊天服务器失败！");
            // A missing chat id or password ends here with a failure toast, and the chat server is
            // never contacted.
            return;
        }
        // Both outcomes go through the activity methods, which post their work to the UI thread.
        EMClient.getInstance().login(userLoginBean.getHxId(), userLoginBean.getHxPwd(), new EMCallBack() {
            //回调
            @Override
            public void onSuccess() {
                Log.d(TAG, "登录聊天服务器成功！");
                ((LoginActivity) mContext).loginEmSuccess(userLoginBean);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The chat error code and message go to loginFailed. An empty message falls back
                // to the generic failure text.
                Log.d(TAG, "登录聊天服务器失败！");
                ((LoginActivity) mContext).loginFailed(code, message);
            }
        });
    }

    // ===================第三方登录===============================

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Logs every key the Sina response returned, which helps check the map keys read
            // below.
            Set<String> keys = map.keySet();
            for (String key : keys) {
                System.out.println("key:" + key);
            }
            //请求后台接口获取第三方用户信息和环信ID和密码
            LoginThirdPartRequest request = new LoginThirdPartRequest();
            // Builds the same request shape as the WeChat path from the Sina keys iconurl, name,
            // gender and uid. Gender is first converted to the backend's 0/1/2 scale.
            request.setThirdparty(thirdLoginType);
            //查询的是用户头像
            request.setHeadPhoto(map.get("iconurl"));
            //查询的是用户昵称
            request.setNickName(map.get("name"));
            //查找的是用户性别 0无，1男 ,2 女
            request.setUserGender(genderReturn(map.get("gender")));
            //查找的是用户id
            request.setOpenid(map.get("uid"));
            getOpenIdInfo(new GetOpenIdInfoRequest(request.getOpenid(), thirdLoginType), request);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Two toasts are shown in a row: the generic failure text, then the throwable's own
            // message.
            ToastUtils.showToastMsg(getString(R.string.login_third_part_login_failure));
            ToastUtils.showToastMsg(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    // ===================微信登录===============================

    @Override
    public void onWxCallBack(BaseResp resp) {
        // Only ERR_OK carries a usable code. The cast requires that responses routed here come
        // from the SendAuth request made in loginWeChat.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            wxAccessLogin(code);
        } else {
            ToastUtils.showToastMsg(getString(R.string.login_third_part_login_failure));
        }
    }

    /**
     * @Description 性别转换
     */
    private int genderReturn(String gender) {
        // "0" maps to 0 and "女" maps to 2. Any other string, such as "男", maps to 1.
        if (gender.equalsIgnoreCase("0")) {//0:未知
            return 0;
        }
        if (gender.equalsIgnoreCase("女")) {//女
            return 2;
        }
        return 1; //对应接口 1男 ,2 女
    }

    // 友盟一键登录Throttle
    private void initOneKeyLoginThrottle() {
        // The subscribe callback runs at once on subscribe and stores the emitter. With DROP
        // backpressure and throttleFirst, only the first request in each one-second window is
        // posted. For example, tokens at 0.0 s and 0.4 s post once, and another at 1.2 s posts
        // again.
        unmengLoginDispose = Flowable.create(new FlowableOnSubscribe<LoginOneKeyRequest>() {
            @Override
            public void subscribe(FlowableEmitter<LoginOneKeyRequest> emitter) throws Exception {
                umengLoginEmitter = emitter;
            }
        }, BackpressureStrategy.DROP)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(loginOneKeyRequest -> postYouMengLogin(loginOneKeyRequest));
    }

    /**
     * Shows the policy dialog while the stored "sp.isConfirmPolicy" flag is false. The flag
     * defaults to false, so a first launch always shows it.
     */
    private void showPolicyDialog() {
        // 首次进入
        if (!SharedPreferencesUtils.getBoolean("sp.userData", "sp.isConfirmPolicy", false)) {
            PolicyTipsDialog.newInstance().show(getSupportFragmentManager(), null);
        }
    }
}
