/*
 * Requests upload tokens for music, video and images for the user that UserInfoUtil returns. The
 * API client is called with that user id, the call goes through RxHelper.observableIO2Main, and
 * the token bean goes to the observer. None of these methods uploads anything; they only fetch a
 * token.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.mine.QiniuTokenBean;
import es.dorlavex.bean.request.GetVideoTokenRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.UserInfoUtil;

public class QNRequest {
    public static void getMusicToken(Context context, RequestObserver<QiniuTokenBean> observer) {
        RetrofitUtils.getApiUrl()
                .getMusicToken(UserInfoUtil.getUserId())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    /**
     * Builds the token request from the user id alone, unlike postVideoInfo, which also passes the
     * original flag and name.
     */
    public static void getVideoToken(Context context, RequestObserver<QiniuTokenBean> observer) {
        RetrofitUtils.getApiUrl()
                .getVideoToken(new GetVideoTokenRequest(UserInfoUtil.getUserId()))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    public static void getImageToken(Context context, RequestObserver<QiniuTokenBean> observer) {
        RetrofitUtils.getApiUrl()
                .getImageToken(UserInfoUtil.getUserId())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    
}
