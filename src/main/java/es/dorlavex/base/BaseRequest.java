/*
 * Static request helpers that call the shared Retrofit API with a parameter map, pass the
 * Observable through RxHelper.observableIO2Main(context), and subscribe the caller's observer.
 */
package es.dorlavex.base;

import android.content.Context;

import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

public class BaseRequest {
    /**
     * 获取模块集合
     */
    public static void getDemoList(Context context, Map<String, Integer> map, RequestObserver<List<DemoBean>> o) {
        // The map's entries go straight to the API call; the observer gets the list of beans.
        RetrofitUtils.getApiUrl().getDemoList(map).compose(RxHelper.observableIO2Main(context)).subscribe(o);
    }

    /**
     * 获取模块
     */
    public static void getDemo(Context context, Map<String, Integer> map, RequestObserver<DemoBean2> o) {
        RetrofitUtils.getApiUrl().getDemo(map).compose(RxHelper.observableIO2Main(context)).subscribe(o);
    }
}
