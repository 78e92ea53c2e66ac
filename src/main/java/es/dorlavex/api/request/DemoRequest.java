/*
 * Two demo reads on the shared API service. getDemoList and getDemo call the service's
 * getDemoList2 and getDemo2, not methods of the same name, passing the integer params map and
 * handing the transformed call to the observer.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

public class DemoRequest {
    public static void getDemoList(Context context, Map<String, Integer> params, RequestObserver<List<DemoBean>> observer) {
        RetrofitUtils.getApiUrl().getDemoList2(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getDemo(Context context, Map<String, Integer> params, RequestObserver<DemoBean2> observer) {
        RetrofitUtils.getApiUrl().getDemo2(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

}
