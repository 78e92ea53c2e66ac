/*
 * Static helpers that send account, SMS-code and login calls through RetrofitUtils.getApiUrl().
 * Each helper passes the Observable through RxHelper.observableIO2Main(context) and subscribes the
 * caller's RequestObserver, so callers never hold the stream. Every call returning a
 * UserLoginBean, except getOpenIdInfo, is chained through the private postUpushToken step. That
 * step registers this device's push token for the logged-in user and then passes the original
 * login response on. bindAndLogin and bindPhone chain two server calls and turn a failed first
 * response into an Exception, so the observer's error path receives the server's err_msg. No state
 * is kept between calls.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.ChangePswResultBean;
import es.dorlavex.bean.MobileBindStateBean;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.request.BindPhoneRequest;
import es.dorlavex.bean.request.ChangeLoginPswRequest;
import es.dorlavex.bean.request.GetAuthCodeRequest;
import es.dorlavex.bean.request.GetOpenIdInfoRequest;
import es.dorlavex.bean.request.GetRegisterCodeRequest;
import es.dorlavex.bean.request.LoginAccountRequest;
import es.dorlavex.bean.request.LoginMobileRequest;
import es.dorlavex.bean.request.LoginOneKeyRequest;
import es.dorlavex.bean.request.LoginPassRequest;
import es.dorlavex.bean.request.LoginPostUpushTokenRequest;
import es.dorlavex.bean.request.LoginThirdPartRequest;
import es.dorlavex.bean.request.RegisterAccountRequest;
import es.dorlavex.bean.request.UnBindPhoneRequest;
import es.dorlavex.bean.user.UserLoginBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.UmengPushUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录请求
 */

public class LoginRequest {

    /**
     * 获取手机号绑定状态
     *
     * @param context
     */
    public static void getMobileBindState(Context context, String phone, RequestObserver<MobileBindStateBean> observer) {

        // A single request: the bind state for the phone reaches the observer as the server sent
        // it. Any reading of it is left to the caller; bindPhone shows one such check.
        RetrofitUtils.getApiUrl().postMobileBindState(phone)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 发送获取登陆验证码的真实请求
     *
     * @param context
     */
    public static void getSmsLoginCode(Context context, String phone, RequestObserver<SMScodeBean> observer) {

        // Sends the login code straight away, with no bind-state check first.
        RetrofitUtils.getApiUrl().postGetLoginCode(phone)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 发送获取验证码的真实请求
     *
     * @param context
     */
    public static void getAuthCode(Context context, GetAuthCodeRequest authCodeRequest, RequestObserver<SMScodeBean> observer) {

        RetrofitUtils.getApiUrl().getAuthCode(authCodeRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 移动登录
     *
     * @param context
     */
    public static void postLoginMobile(Context context, LoginMobileRequest loginMobileRequest, RequestObserver<UserLoginBean> observer) {

        // The token-registration flatMap sits after the RxHelper transformer, so it runs
        // downstream of it. postUpushToken then moves its own request to a new thread and back to
        // the main thread.
        RetrofitUtils.getApiUrl().postLoginMobile(loginMobileRequest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 账号登录
     *
     * @param context
     */
    public static void postLoginAccount(Context context, LoginAccountRequest loginAccountRequest, RequestObserver<UserLoginBean> observer) {

        // Uses the same login-then-register-token chain as postLoginMobile. A failed account login
        // skips registration and reaches the observer as the server sent it.
        RetrofitUtils.getApiUrl().postLoginAccount(loginAccountRequest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public static void changeLoginPsw(Context context, ChangeLoginPswRequest changeLoginPswRequest, RequestObserver<ChangePswResultBean> observer) {

        RetrofitUtils.getApiUrl().changeLoginPsw(changeLoginPswRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 第三方登陆
     *
     * @param context
     */
    public static void postLoginThirdPart(Context context, LoginThirdPartRequest loginThirdPartRequest, RequestObserver<UserLoginBean> observer) {

        // A successful third-party login also registers the push token before the observer sees
        // the login data.
        RetrofitUtils.getApiUrl().postLoginThirdPart(loginThirdPartRequest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 注册
     *
     * @param context
     */
    public static void postRegisterAccount(Context context, RegisterAccountRequest registerAccountReuquest, RequestObserver<UserLoginBean> observer) {

        // Registration is treated like a login: on success the new account's userId is used for
        // token registration.
        RetrofitUtils.getApiUrl().postRegisterAccount(registerAccountReuquest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 绑定手机号
     *
     * @param context
     */
    public static void postMobileBind(Context context, BindPhoneRequest bindPhoneRequest, RequestObserver observer) {

        // Takes a raw RequestObserver because the bind response's data type is not fixed here.
        RetrofitUtils.getApiUrl().postMobileBind(bindPhoneRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 解绑手机号
     *
     * @param context
     */
    public static void postMobileUnBind(Context context, UnBindPhoneRequest unBindPhoneRequest, RequestObserver observer) {

        RetrofitUtils.getApiUrl().postMobileUnBind(unBindPhoneRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 注册验证码
     *
     * @param context
     */
    public static void getRegisterCode(Context context, GetRegisterCodeRequest getRegisterCodeRequest, RequestObserver<SMScodeBean> observer) {

        RetrofitUtils.getApiUrl().getRegisterCode(getRegisterCodeRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 按用户登录
     *
     * @param context
     */
    public static void loginPass(Context context, LoginPassRequest loginPassRequest, RequestObserver<UserLoginBean> observer) {

        // Used by bindAndLogin as its second step, with only a userId in the request.
        RetrofitUtils.getApiUrl().loginPass(loginPassRequest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 绑定手机号后登录
     *
     * @param context
     */
    public static void bindAndLogin(final Context context, BindPhoneRequest bindPhoneRequest, RequestObserver<UserLoginBean> observer) {

        // The bind call is not passed through RxHelper before the flatMap. The transformer is
        // applied to the inner login call and again to the combined stream below.
        RetrofitUtils.getApiUrl().postMobileBind(bindPhoneRequest)
                .flatMap(new Function<BaseResponse, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse response) throws Exception {
                        // The bind must report succ and a res_code that parses to 0. A non-numeric
                        // res_code makes parseInt throw. Either failure ends the chain in the
                        // observer's onError, and no login is attempted.
                        if (!response.getSucc() || !(Integer.parseInt(response.getRes_code()) == 0)) {
                            throw new Exception(response.getErr_msg());
                        }
                        // The login uses only the userId taken from the bind request, so that
                        // request must carry the id of the account being logged in.
                        return RetrofitUtils.getApiUrl().loginPass(new LoginPassRequest(bindPhoneRequest.getUserId()))
                                .compose(RxHelper.<BaseResponse<UserLoginBean>>observableIO2Main(context));
                    }
                })
                .compose(RxHelper.<BaseResponse<UserLoginBean>>observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        // Token registration runs only after both the bind and the login have
                        // succeeded.
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 友盟一键登录
     *
     * @param context
     */
    public static void postYouMengLogin(Context context, LoginOneKeyRequest loginOneKeyRequest, RequestObserver<UserLoginBean> observer) {

        // Uses the same chain as the other logins: a response with succ true and res_code "0"
        // triggers token registration, and anything else passes straight through.
        RetrofitUtils.getApiUrl().postYouMengLogin(loginOneKeyRequest)
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<BaseResponse<UserLoginBean>, Observable<BaseResponse<UserLoginBean>>>() {
                    @Override
                    public Observable<BaseResponse<UserLoginBean>> apply(BaseResponse<UserLoginBean> userLoginBeanBaseResponse) throws Exception {
                        return LoginRequest.postUpushToken(context, userLoginBeanBaseResponse);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 获取第三方账号信息
     *
     * @param context
     */
    public static void getOpenIdInfo(Context context, GetOpenIdInfoRequest getOpenIdInfoRequest, RequestObserver<UserLoginBean> observer) {

        // Returns the account tied to a third-party id. Unlike the login calls, it does not
        // register the push token.
        RetrofitUtils.getApiUrl().getUserOpenidInfo(getOpenIdInfoRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 绑定手机号的前置操作：获取验证码
     *
     * @param context
     * @param phone   手机号
     */
    public static void bindPhone(final Context context, final String phone, final boolean wechat_show, RequestObserver<SMScodeBean> observer) {

        // wechat_show selects the path: true sends the login code at once, and false first checks
        // the phone's bind state.
        if (wechat_show) {
            //手机号不重复且第三方已存在
            RetrofitUtils.getApiUrl().postGetLoginCode(phone)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } else {
            //手机号不重复 或 该用户没有微信号：
            RetrofitUtils.getApiUrl().postMobileBindState(phone)
                    .flatMap(new Function<BaseResponse<MobileBindStateBean>, Observable<BaseResponse<SMScodeBean>>>() {
                        @Override
                        public Observable<BaseResponse<SMScodeBean>> apply(BaseResponse<MobileBindStateBean> response) throws Exception {
                            // The bind-state call must report succ and a res_code equal to "20013"
                            // (case-insensitive). Any other code, including "0", becomes an error
                            // carrying the server's err_msg, and no code is sent.
                            if (!response.getSucc() || !(response.getRes_code().equalsIgnoreCase("20013"))) {
                                throw new Exception(response.getErr_msg());
                            }
                            // Rejects a phone that is already bound. For example, userId 12 with
                            // bindState 1 throws, while userId -1, or any userId with bindState 0,
                            // goes on to request the code.
                            if (response.getData().getUserId() >= 0 && response.getData().getBindState() != 0) {
                                throw new Exception("手机号已绑定");
                            }
                            // The code request is returned from inside the flatMap, so it is
                            // covered by the RxHelper transformer applied after it.
                            return RetrofitUtils.getApiUrl().postGetLoginCode(phone);
                        }
                    })
                    .compose(RxHelper.<BaseResponse<SMScodeBean>>observableIO2Main(context))
                    .subscribe(observer);
        }
    }

    /**
     * 设备绑定
     */
    private static Observable<BaseResponse<UserLoginBean>> postUpushToken(Context context, BaseResponse<UserLoginBean> response) {
        // Only a login with succ true and res_code "0" triggers registration. Anything else is
        // wrapped by Observable.just and passed on untouched, so a failed login still reaches the
        // observer in onNext.
        if (response.getSucc() && response.getRes_code().equalsIgnoreCase("0")) {

            // Pairs the login's userId with the device token from UmengPushUtil and the fixed
            // value 1.
            final LoginPostUpushTokenRequest request = new LoginPostUpushTokenRequest(
                    response.getData().getUserId(),
                    UmengPushUtil.getDeviceToken(context),
                    1
            );
            // Registration is subscribed on a new thread and its result is observed back on the
            // Android main thread, so the observer's callbacks stay on the main thread.
            return RetrofitUtils.getApiUrl()
                    .postUpushToken(request)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Function<BaseResponse, BaseResponse<UserLoginBean>>() {
                        @Override
                        public BaseResponse<UserLoginBean> apply(BaseResponse baseResponse) throws Exception {
                            // The original login response is returned whether or not
                            // registration succeeds, so the login data always reaches the observer.
                            if (baseResponse.getRes_code().equalsIgnoreCase("0") && baseResponse.getSucc())
                                return response;
                            else
                                return response;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, BaseResponse<UserLoginBean>>() {
                        @Override
                        public BaseResponse<UserLoginBean> apply(Throwable throwable) throws Exception {
                            // Errors from the token call, such as network failures, are replaced
                            // by the login response, so a failed registration never fails the
                            // login.
                            return response;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.just(response);
        }
    }
}
