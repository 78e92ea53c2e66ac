/*
 * Video request helpers for category tags, video feeds, like, collect, share and browse state,
 * reports, comments, share links, music recommendations and user search. Each static method gets
 * the service from RetrofitUtils.getApiUrl(), hands its argument over unchanged, applies
 * RxHelper.observableIO2Main(context) and subscribes the caller's RequestObserver; nothing is
 * returned. Several wrapper names differ from the service method they call, so follow the call,
 * not the wrapper name, when tracing an endpoint.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.home.CategoryBean;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.LikeFavoriteBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.ShareLinkBean;
import es.dorlavex.bean.home.ShareStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.home.updateShareStateBean;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.bean.request.GetRecommendMusicRequest;
import es.dorlavex.bean.request.GetSearchUserRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

public class VideoRequest {
    /**
     * 获取视频的分类标签
     * @param context
     * @param observer
     */
    public static void getCategoryList2(Context context,
            RequestObserver<List<CategoryBean>> observer) {
        RetrofitUtils.getApiUrl().getCategory2()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Calls the service's getReCommendVideo with an Integer-valued map, whereas getVideosList and
     * getLocVideoList take String-valued maps.
     */
    public static void getComVideoList(Context context, Map<String,Integer> map,RequestObserver<VideoBean>observer){
        RetrofitUtils.getApiUrl().getReCommendVideo(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getVideosList(Context context, Map<String,String>map, RequestObserver<VideoBean> observer){
        RetrofitUtils.getApiUrl().getVideos(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Wraps the service's getLocalVideo.
     */
    public static void getLocVideoList(Context context, Map<String,String>map, RequestObserver<VideoBean> observer){
        RetrofitUtils.getApiUrl().getLocalVideo(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    /**
     * Wraps getCategoryVideo and, like getComVideoList, takes an Integer-valued map.
     */
    public static void getCateVideoList(Context context, Map<String, Integer> map, RequestObserver<VideoBean> observer){
        RetrofitUtils.getApiUrl().getCategoryVideo(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Wraps the service's updatelikeAndCollect with a string map; the result is a LikeCollectBean.
     */
    public static void updatelikeAndcollect(Context context, Map<String,String>map, RequestObserver<LikeCollectBean> observer){
        RetrofitUtils.getApiUrl().updatelikeAndCollect(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getSharestate(Context context, Map<String,String>map, RequestObserver<ShareStateBean> observer){
        RetrofitUtils.getApiUrl().getSharestate(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Takes an Integer-valued map and yields a LikeFavoriteBean, a different type from the
     * LikeCollectBean returned by the update call.
     */
    public static void getVideoLikeOrCollectState(Context context, Map<String,Integer>map, RequestObserver<LikeFavoriteBean> observer){
        RetrofitUtils.getApiUrl().getVideoLikeOrCollectState(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Takes no parameters and yields a list of ReportBean items; postReportContent sends a string
     * map and yields a single ReportBean.
     */
    public static void getReportItem(Context context,RequestObserver<List<ReportBean>>observer){
        RetrofitUtils.getApiUrl().getReportItem()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postReportContent(Context context,Map<String,String>map,RequestObserver<ReportBean> observer){
        RetrofitUtils.getApiUrl().postReportContent(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * updateVisitCount and updateBrosweState share one signature: a string map in and a
     * List<ReportBean> observer.
     */
    public static void updateVisitCount(Context context,Map<String,String>map,RequestObserver<List<ReportBean>>observer){
        RetrofitUtils.getApiUrl().updateVisitCount(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
    public static void updateBrosweState(Context context,Map<String,String>map,RequestObserver<List<ReportBean>>observer){
        RetrofitUtils.getApiUrl().updateBrosweState(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Takes an Integer-valued map, whereas getSharestate takes a String-valued one.
     */
    public static void updateShareState(Context context, Map<String,Integer>map, RequestObserver<updateShareStateBean> observer){
        RetrofitUtils.getApiUrl().updateShareState(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Wraps the service's getCommentList; getVCommentMore yields the same CommentListBean type.
     */
    public static void getVideoCommentList(Context context, Map<String,String>map, RequestObserver<CommentListBean> observer){
        RetrofitUtils.getApiUrl().getCommentList(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Despite the capitalised name, this wraps the service's getCommentLike and reports a Map of
     * String keys to Integer values.
     */
    public static void PostCommentLike(Context context, Map<String,String>map, RequestObserver<Map<String,Integer>> observer){
        RetrofitUtils.getApiUrl().getCommentLike(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getVCommentMore(Context context, Map<String,String>map, RequestObserver<CommentListBean> observer){
        RetrofitUtils.getApiUrl().getVCommentMore(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Posting a comment yields a single CommentBean.
     */
    public static void postVComment(Context context, Map<String,String>map, RequestObserver<CommentBean> observer){
        RetrofitUtils.getApiUrl().postVComment(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Integer-valued map in, ShareLinkBean out.
     */
    public static void getShareLink(Context context, Map<String,Integer>map, RequestObserver<ShareLinkBean> observer){
        RetrofitUtils.getApiUrl().getShareLink(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Takes a GetRecommendMusicRequest object rather than a map and yields a BasePageBean of
     * MusicBean.
     */
    public static void getRecommendMusic(Context context, GetRecommendMusicRequest param, RequestObserver<BasePageBean<MusicBean>> observer){
        RetrofitUtils.getApiUrl().getRecommendMusic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Wraps the service's postSearch with a GetSearchUserRequest; results come back as a
     * BasePageBean of VideoSearchUserBean.
     */
    public static void searchFriends(Context context, GetSearchUserRequest param, RequestObserver<BasePageBean<VideoSearchUserBean>> observer){
        RetrofitUtils.getApiUrl().postSearch(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

}
