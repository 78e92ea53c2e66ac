/*
 * Wraps two business calls on the shared API service: posting a comment body and fetching referred
 * businesses. Each call is passed through RxHelper.observableIO2Main with the context and
 * subscribed to the caller's observer.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.request.PostCommentRequest;
import es.dorlavex.bean.strategy.ReferrBusinessBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class BusinessRequest {
    /**
     * Typed to Object, so the observer receives the response payload without a specific bean type.
     */
    public static void postComment(Context context, PostCommentRequest request, RequestObserver<Object> requestObserver) {
        RetrofitUtils.getApiUrl().postComment(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(requestObserver);
    }

    public static  void getReferrBusiness(Context context, Map<String,Integer> params, RequestObserver<ReferrBusinessBean> requestObserver){
        RetrofitUtils.getApiUrl().getReferrBusiness(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(requestObserver);
    }
}
