/*
 * Wraps general lookups on the shared API service: region cities, version info, and a NewInfoBean
 * fetched by id. Each call is composed with RxHelper.observableIO2Main using the context and
 * subscribed to the observer.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.NewInfoBean;
import es.dorlavex.bean.VersionInfoBean;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

public class InfrastructureRequest {
    /**
     * There are two getRegionCity overloads, both yielding List<CityListBean>. This one sends no
     * params, and the next one forwards a string map.
     */
    public static void getRegionCity(Context context, RequestObserver<List<CityListBean>> observer) {
        RetrofitUtils.getApiUrl().getRegionCity()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getRegionCity(Context context, Map<String, String> params, RequestObserver<List<CityListBean>> observer) {
        RetrofitUtils.getApiUrl().getRegionCity(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getVersionInfo(Context context, Map<String, String> params, RequestObserver<VersionInfoBean> observer) {
        RetrofitUtils.getApiUrl().getVersionInfo(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    /**
     * Passes the int id straight to getNewInfo instead of wrapping it in a params map.
     */
    public static void getNewInfo(Context context,int id,RequestObserver<NewInfoBean> observer){
        RetrofitUtils.getApiUrl().getNewInfo(id)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

}
