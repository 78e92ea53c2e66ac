/*
 * Groups the certification calls: reads of state, entry info, protocol, cost, schedule,
 * dictionary, images, hot cities, base info and guide data, plus posts of base info and state and
 * an image upload. Every method gets a call from RetrofitUtils, applies the
 * RxHelper.observableIO2Main transformer built from the context and subscribes the observer.
 * Nothing is returned, so results reach the caller only through that observer. The class has no
 * fields, so no method depends on another being called first.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.CerifyStateBean;
import es.dorlavex.bean.cerify.AuthCostBean;
import es.dorlavex.bean.cerify.AuthDictBean;
import es.dorlavex.bean.cerify.AuthImageBean;
import es.dorlavex.bean.cerify.AuthScheduleBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.cerify.GuideCertifyBean;
import es.dorlavex.bean.cerify.HotCityBean;
import es.dorlavex.bean.cerify.MemberBaseInfoBean;
import es.dorlavex.bean.cerify.PostAuthStateBean;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.bean.cerify.UploadInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class CertifyRequest {
    public static void getCertifyState(Context context, Map<String, String> params, RequestObserver<List<CerifyStateBean>> observer) {
        RetrofitUtils.getApiUrl().getCertifyState(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Yields the same List<ProtocolBean> type as getProtocol below, but this one is driven by a
     * string params map while getProtocol takes no arguments.
     */
    public static void getEntryInfo(Context context, Map<String, String> params, RequestObserver<List<ProtocolBean>> observer) {
        RetrofitUtils.getApiUrl().getEntryInfo(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getProtocol(Context context, RequestObserver<List<ProtocolBean>> observer) {
        RetrofitUtils.getApiUrl().getProtocol()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getAuthCost(Context context, Map<String, String> params, RequestObserver<AuthCostBean> observer) {
        RetrofitUtils.getApiUrl().getAuthCost(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getAuthState(Context context, Map<String, String> params, RequestObserver<AuthStateBean> observer) {
        RetrofitUtils.getApiUrl().getAuthState(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * This is the only method here that goes through getApiUrl1 rather than getApiUrl. It sends
     * the string params together with a single multipart part, and its reply is typed as
     * AuthStateBean, the same type getAuthState uses.
     */
    public static void uploadCertifImg(Context context, Map<String, String> params, MultipartBody.Part part, RequestObserver<AuthStateBean> observer) {
        RetrofitUtils.getApiUrl1().uploadCertifImg(params, part)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getAuthSchedule(Context context, Map<String, String> params, RequestObserver<AuthScheduleBean> observer) {
        RetrofitUtils.getApiUrl().getAuthSchedule(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Like getProtocol, this needs no params; only the context and the observer are passed.
     */
    public static void getAuthDict(Context context, RequestObserver<AuthDictBean> observer) {
        RetrofitUtils.getApiUrl().getAuthDict()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void geAuthImages(Context context, Map<String, String> params, RequestObserver<List<AuthImageBean>> observer) {
        RetrofitUtils.getApiUrl().geAuthImages(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotCities(Context context, Map<String, String> params, RequestObserver<List<HotCityBean>> observer) {
        RetrofitUtils.getApiUrl().getHotCities(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The only method here that sends a bean body instead of a map. Its reply comes back as a
     * string-to-integer map rather than as a bean.
     */
    public static void postBaseInfo(Context context, UploadInfoBean params, RequestObserver<Map<String, Integer>> observer) {
        RetrofitUtils.getApiUrl().postBaseInfo(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postAuthState(Context context, Map<String, String> params, RequestObserver<PostAuthStateBean> observer) {
        RetrofitUtils.getApiUrl().postAuthState(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Takes integer-valued params, unlike the string maps that the other parameterised reads in
     * this class use.
     */
    public static void getBaseInfo(Context context, Map<String, Integer> params, RequestObserver<MemberBaseInfoBean> observer) {
        RetrofitUtils.getApiUrl().getBaseInfo(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getVertifyGuide(Context context, Map<String, String> params, RequestObserver<GuideCertifyBean> observer) {
        RetrofitUtils.getApiUrl().getVertifyGuide(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
