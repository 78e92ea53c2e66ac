/*
 * Three order-authentication calls. Each sends an Integer map through RetrofitUtils.getApiUrl(),
 * passes it through RxHelper.observableIO2Main(context), and subscribes the caller's observer to
 * the server response unchanged.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.order.PostAuthOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class OrderRequest {

    /**
     * 未认证提交认证信息
     */
    public static void postAuthOrder(Context context, Map<String, Integer> map, RequestObserver<PostAuthOrderBean> observer) {

        // Submits authentication info; the result arrives as a PostAuthOrderBean.
        RetrofitUtils.getApiUrl().postAuthOrder(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 支付中获取认证信息
     */
    public static void getAuthOrder(Context context, Map<String, Integer> map, RequestObserver<GetAuthOrderBean> observer) {

        // Reads authentication info; no local processing is done.
        RetrofitUtils.getApiUrl().getAuthOrder(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 支付完成确认认证信息有效性
     */
    public static void postAuthConfirmOrder(Context context, Map<String, Integer> map, RequestObserver<PostAuthConfirmOrderBean> observer) {

        // Confirms authentication after payment; the server's verdict is passed on as is.
        RetrofitUtils.getApiUrl().postAuthConfirmOrder(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
