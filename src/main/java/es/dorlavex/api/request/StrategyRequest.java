/*
 * Thin wrappers over the strategy and hot-search endpoints. Each static method takes the API
 * service from RetrofitUtils.getApiUrl(), passes the caller's map through unchanged, applies
 * RxHelper.observableIO2Main(context) and subscribes the given RequestObserver at once. Nothing is
 * returned, so results and errors reach the caller only through that observer.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.search.SearchCityBean;
import es.dorlavex.bean.search.SearchScenicBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class StrategyRequest {

    /**
     * The result arrives as a SearchCityBean, while getScenicHot below yields a SearchScenicBean
     * from the same kind of string map.
     */
    public static void getPlayHot(Context context, Map<String,String>map, RequestObserver<SearchCityBean> observer) {
        RetrofitUtils.getApiUrl().getPlayHot(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void getScenicHot(Context context, Map<String,String>map, RequestObserver<SearchScenicBean> observer) {
        RetrofitUtils.getApiUrl().getScenicHot(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * The observer is typed Object, so the caller gets the response body with no specific bean
     * type.
     */
    public static void postStrategyHistory(Context context, Map<String,String>map, RequestObserver<Object> observer) {
        RetrofitUtils.getApiUrl().postStrategyHistory(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * This method and getStrategyCommentMore both yield a CommentListBean, while posting a comment
     * yields a single CommentBean.
     */
    public static void getStrategyComment(Context context, Map<String, String> param, RequestObserver<CommentListBean> observer) {
        RetrofitUtils.getApiUrl().getStrategyComment(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postStrategyComment(Context context, Map<String, String> param, RequestObserver<CommentBean> observer) {
        RetrofitUtils.getApiUrl().postStrategyComment(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getStrategyCommentMore(Context context, Map<String, String> param, RequestObserver<CommentListBean> observer) {
        RetrofitUtils.getApiUrl().getStrategyCommentMore(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * The comment-like, like and favorite posts share one result shape, a Map from String keys to
     * Integer values.
     */
    public static void postStrategyCommentLike(Context context, Map<String, String> param, RequestObserver<Map<String, Integer>> observer) {
        RetrofitUtils.getApiUrl().postStrategyCommentLike(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postStrategyLike(Context context, Map<String, String> param, RequestObserver<Map<String, Integer>> observer) {
        RetrofitUtils.getApiUrl().postStrategyLike(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Same pipeline as postStrategyLike, pointed at the service's postStrategyFavorite.
     */
    public static void postStrategyFavorite(Context context, Map<String, String> param, RequestObserver<Map<String, Integer>> observer) {
        RetrofitUtils.getApiUrl().postStrategyFavorite(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

}
