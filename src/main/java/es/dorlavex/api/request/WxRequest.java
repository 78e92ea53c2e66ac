/*
 * Static helpers that run WeChat OAuth calls through the shared Retrofit API, each passing its
 * Observable through RxHelper.observableIO2Main(context) before subscribing the caller's observer.
 * getWxAccessToken swaps the authorization code for a token bean. getWxUserInfo fetches a profile
 * with a known token. accessWxLogin chains both calls. The two profile paths wrap the result in a
 * BaseResponse with succ true and code "0", the pair BaseObserver.onNext checks for success.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.R;
import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.WxAccessTokenBean;
import es.dorlavex.bean.WxUserInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public class WxRequest {

    /**
     * 获取微信凭证accessToken
     *
     * @param code 微信授权返回的code
     */
    public static void getWxAccessToken(final Context context, String code, Observer<WxAccessTokenBean> o) {
        RetrofitUtils.getApiUrl().getWxAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
                .compose(RxHelper.observableIO2Main(context)).subscribe(o);
    }


    /**
     * 获取微信用户个人信息
     *
     * @param accessToken 微信accessToken
     * @param openId      用户的openid
     */
    public static void getWxUserInfo(final Context context, String accessToken, String openId, final RequestObserver<WxUserInfoBean> observer) {
        // The API method takes openId first and accessToken second, the reverse of this method's
        // own parameter order.
        RetrofitUtils.getApiUrl().getWxUserInfo(openId, accessToken)
                .compose(RxHelper.observableIO2Main(context))
                .map(new Function<WxUserInfoBean, BaseResponse<WxUserInfoBean>>() {
                    @Override
                    public BaseResponse<WxUserInfoBean> apply(WxUserInfoBean wxUserInfoBean) throws Exception {
                        BaseResponse<WxUserInfoBean> s = new BaseResponse<>();
                        s.setData(wxUserInfoBean);
                        if (wxUserInfoBean != null) {
                            s.setSucc(true);
                            // Code "0" together with succ true is what BaseObserver.onNext treats
                            // as success; any other pairing goes to onFailure.
                            s.setRes_code("0");
                        } else {
                            s.setSucc(false);
                            s.setRes_code("-1");
                            s.setErr_msg(context.getString(R.string.login_third_part_login_failure));
                        }
                        return s;
                    }
                })
                .subscribe(observer);
    }

    /**
     * 微信登录
     *
     * @param code 微信授权返回的code
     */
    public static void accessWxLogin(final Context context, final String code, final RequestObserver<WxUserInfoBean> observer) {
        RetrofitUtils.getApiUrl().getWxAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(new Function<WxAccessTokenBean, ObservableSource<BaseResponse<WxUserInfoBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<WxUserInfoBean>> apply(WxAccessTokenBean wxAuthBean) throws Exception {
                        return RetrofitUtils.getApiUrl().getWxUserInfo(wxAuthBean.getOpenid(), wxAuthBean.getAccessToken())
                                .compose(RxHelper.observableIO2Main(context))
                                .map(new Function<WxUserInfoBean, BaseResponse<WxUserInfoBean>>() {
                                    @Override
                                    public BaseResponse<WxUserInfoBean> apply(WxUserInfoBean wxUserInfoBean) throws Exception {
                                        BaseResponse<WxUserInfoBean> s = new BaseResponse<>();
                                        s.setData(wxUserInfoBean);
                                        if (wxAuthBean != null) {
                                            s.setSucc(true);
                                            s.setRes_code("0");
                                        } else {
                                            s.setSucc(false);
                                            s.setRes_code("-1");
                                            s.setErr_msg(context.getString(R.string.login_third_part_login_failure));
                                        }
                                        return s;
                                    }
                                });
                    }
                })
                .subscribe(observer);
    }
}
