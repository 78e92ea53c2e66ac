/*
 * Two wish request helpers. Each passes an Integer-valued map to the matching service call from
 * RetrofitUtils.getApiUrl(), applies RxHelper.observableIO2Main(context) and subscribes the
 * caller's observer, yielding a WishListBean for the list or a WishDetailBean for one item.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.wish.WishDetailBean;
import es.dorlavex.bean.wish.WishListBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class WishRequest {

    public static void getWishList(Context context, Map<String, Integer> param, RequestObserver<WishListBean> observer){
        RetrofitUtils.getApiUrl().getWishList(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void getWishDetail(Context context, Map<String, Integer> param, RequestObserver<WishDetailBean> observer){
        RetrofitUtils.getApiUrl().getWishDetail(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
