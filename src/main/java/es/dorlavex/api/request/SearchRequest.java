/*
 * Each static method wraps one search endpoint. It passes its typed request or map to the Retrofit
 * service from RetrofitUtils.getApiUrl(), applies RxHelper.observableIO2Main built with the
 * context, and subscribes the given RequestObserver. That observer is the only place the result or
 * error arrives, and the class keeps no state.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.request.SearchDetailHotelReqeust;
import es.dorlavex.bean.request.SearchDetailScenicRequest;
import es.dorlavex.bean.request.SearchDetailStrategyRequest;
import es.dorlavex.bean.request.SearchDetailUserRequest;
import es.dorlavex.bean.request.SearchDetailVideoRequest;
import es.dorlavex.bean.search.SearchSupportBean;
import es.dorlavex.bean.searchdetail.SearchDetailHotelBean;
import es.dorlavex.bean.searchdetail.SearchDetailScenicBean;
import es.dorlavex.bean.searchdetail.SearchDetailStrategyBean;
import es.dorlavex.bean.searchdetail.SearchDetailUserBean;
import es.dorlavex.bean.searchdetail.SearchDetailVideoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.Map;

public class SearchRequest {

    /**
     * 搜索 - 获搜索详情-影片
     */
    public static void postSearchVideo(Context context, SearchDetailVideoRequest param, RequestObserver<SearchDetailVideoBean> observer) {
        // This delegates to the service method postVideos. It is the only method in this class
        // whose service method name differs from its own.
        RetrofitUtils.getApiUrl()
                .postVideos(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 搜索 - 获搜索详情-攻略
     */
    public static void postStrategy(Context context, SearchDetailStrategyRequest param, RequestObserver<SearchDetailStrategyBean> observer) {
        RetrofitUtils.getApiUrl()
                .postStrategy(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 搜索 - 获搜索详情-景点
     */
    public static void postScenic(Context context, SearchDetailScenicRequest param, RequestObserver<SearchDetailScenicBean> observer) {
        // Like the other typed search calls here, this returns one detail bean rather than a page
        // wrapper.
        RetrofitUtils.getApiUrl()
                .postScenic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 搜索 - 获搜索详情-酒店
     */
    public static void postHotel(Context context, SearchDetailHotelReqeust param, RequestObserver<SearchDetailHotelBean> observer) {
        // The request type is spelled SearchDetailHotelReqeust, so use that exact name when
        // building the argument.
        RetrofitUtils.getApiUrl()
                .postHotel(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * 搜索 - 获搜索详情-用户
     */
    public static void postUserList(Context context, SearchDetailUserRequest param, RequestObserver<SearchDetailUserBean> observer) {
        RetrofitUtils.getApiUrl()
                .postUserList(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * This is the only method in this class that takes a loose string map and returns a
     * BasePageBean page. The others take typed requests and return a single detail bean.
     */
    public static void getHotUserSearchList(Context context, Map<String, String> param, RequestObserver<BasePageBean<SearchSupportBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getHotUserSearchList(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
