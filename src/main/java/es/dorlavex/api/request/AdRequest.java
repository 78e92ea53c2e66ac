/*
 * Issues two ad calls through the shared API service: it fetches the app-start ad list and records
 * an ad click. Each method takes a call built from the integer params map and composes the
 * RxHelper.observableIO2Main transformer made from the context. It then subscribes the caller's
 * observer. Both methods return void, so that observer is the only place results or errors arrive.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.advert.AdBean;
import es.dorlavex.bean.advert.AdUpdateClickBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class AdRequest {
    public static void getAppStartAdList(Context context, Map<String, Integer> params, RequestObserver<AdBean> requestObserver) {
        RetrofitUtils.getApiUrl().getAppStartAdList(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(requestObserver);
    }

    public static void updateAdClick(Context context, Map<String, Integer> params, RequestObserver<AdUpdateClickBean> requestObserver) {
        RetrofitUtils.getApiUrl().updateAdClick(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(requestObserver);
    }
}
