/*
 * Publishes videos and loads data for the post-video screen through Rx chains over the API client.
 * Each public method takes a Context and a RequestObserver and returns nothing; results and
 * failures reach the observer as BaseResponse values with a success flag and a result code of "0"
 * on success. postVideoInfo drives the main flow. It gets upload tokens for the cover and the
 * video, uploads both files through qiniuUpload, writes the uploaded keys into the request, posts
 * the video info and deletes the matching draft on success.
 */
package es.dorlavex.api.request;

import android.content.Context;
import android.util.Log;

import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.postvideo.MusicRelativeInfoBean;
import es.dorlavex.bean.postvideo.RecommendTagBean;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.bean.postvideo.VideoTopicBean;
import es.dorlavex.bean.request.GetRecommendScenicRequest;
import es.dorlavex.bean.request.GetSearchUserRequest;
import es.dorlavex.bean.request.GetTopicRequest;
import es.dorlavex.bean.request.GetVideoMusicRequest;
import es.dorlavex.bean.request.GetVideoTokenRequest;
import es.dorlavex.bean.request.PostVideoInfoRequest;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.QiniuUploadManager;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.SysUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PostVideoRequest {
    /**
     * Log tag; only the upload-cancel callback uses it.
     */
    public static final String TAG = "PostVideoRequest";

    /**
     * Chains two calls: music info first, then the video for that music. If the first call fails,
     * its status is passed on with no data and the second call is skipped. If the first call
     * succeeds, the result always reports that success, even when the video lookup fails.
     */
    public static void getMuicInfo(Context context, GetVideoMusicRequest request, RequestObserver<MusicRelativeInfoBean> observer) {
        RetrofitUtils.getApiUrl()
                .getMusicInfo(request.getMusicId())
                .compose(RxHelper.observableIO2Main(context))
                .flatMap(response -> {
                    // Copies the status of the music call into a new response, so a failed first
                    // call still reaches the observer with its own error text and code.
                    BaseResponse<MusicRelativeInfoBean> res = new BaseResponse<>();
                    res.setErr_msg(response.getErr_msg());
                    res.setRes_code(response.getRes_code());
                    res.setSucc(response.getSucc());
                    if (response.getSucc() && response.getRes_code().equalsIgnoreCase("0")) {
                        // The same bean instance gets the video bean in the inner map below, so it
                        // must be created before the second request is chained.
                        MusicRelativeInfoBean bean = new MusicRelativeInfoBean(response.getData());
                        res.setData(bean);
                        return RetrofitUtils.getApiUrl()
                                .getVideoMusic(request)
                                .compose(RxHelper.observableIO2Main(context))
                                .map(videoResponse -> {
                                    if (videoResponse.getSucc() && videoResponse.getRes_code().equalsIgnoreCase("0")) {
                                        bean.setVideoBean(videoResponse.getData());
                                    } else {
                                        // A failed video lookup only leaves the video bean null;
                                        // the music part is still delivered as a success.
                                        bean.setVideoBean(null);
                                    }
                                    res.setData(bean);
                                    return res;
                                });
                    } else {
                        return Observable.just(res);
                    }
                }).subscribe(observer);
    }

    public static void getVideoMusic(Context context, GetVideoMusicRequest request, RequestObserver<VideoBean> observer) {
        RetrofitUtils.getApiUrl()
                .getVideoMusic(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Runs the scenic and category requests together with zip and merges them into one
     * RecommendTagBean. Each list is kept only if its call succeeded and returned a non-empty
     * list. The merged response fails only when neither list was kept. For example, if scenic
     * returns no items and the category call returns three, the observer gets a success that holds
     * only categories.
     */
    public static void getRecommendTag(Context context, GetRecommendScenicRequest request, RequestObserver<RecommendTagBean> observer) {
        Observable.zip(RetrofitUtils.getApiUrl().getRecommendSenic(request),
                RetrofitUtils.getApiUrl().personalGetCategory(),
                (response, response1) -> {
                    RecommendTagBean recommendTagBean = new RecommendTagBean();
                    if (response.getSucc() && response.getRes_code().equalsIgnoreCase("0") && response.getData() != null && response.getData().getData() != null && response.getData().getData().size() > 0) {
                        recommendTagBean.setScenicBaseBeanList(response.getData().getData());
                    }
                    if (response1.getSucc() && response1.getRes_code().equalsIgnoreCase("0") && response1.getData() != null && response1.getData().size() > 0) {
                        recommendTagBean.setCategoryBeanList(response1.getData());
                    }
                    BaseResponse<RecommendTagBean> baseResponse = new BaseResponse<>();
                    // A list is left null, not set to an empty list, when it is rejected above, so
                    // this null check detects that both sources gave nothing.
                    if (recommendTagBean.getCategoryBeanList() == null && recommendTagBean.getScenicBaseBeanList() == null) {
                        baseResponse.setData(null);
                        baseResponse.setSucc(false);
                        baseResponse.setErr_msg("请求出错");
                        baseResponse.setRes_code("-1");
                    } else {
                        baseResponse.setData(recommendTagBean);
                        baseResponse.setSucc(true);
                        baseResponse.setRes_code("0");
                    }
                    return baseResponse;
                }).compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getTopics(Context context, GetTopicRequest request, RequestObserver<List<VideoTopicBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getTopics(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postSearch(Context context, GetSearchUserRequest request, RequestObserver<BasePageBean<VideoSearchUserBean>> observer) {
        RetrofitUtils.getApiUrl()
                .postSearch(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Zip pairs the first result of the cover chain with the first result of the video chain. Both
     * chains are subscribed at once, so the video upload still runs even when the cover token
     * request fails. Only the video upload reports progress to listener. Every failure is turned
     * into a response with code "-1" instead of an Rx error, so the observer always gets a value.
     */
    public static void postVideoInfo(Context context, PostVideoInfoRequest request, QiNiuUploadListener listener, RequestObserver observer) {
        Observable.zip(RetrofitUtils.getApiUrl()
                        .postCoverImg(request.getUserId())
                        .observeOn(Schedulers.newThread())
                        .flatMap(response -> {
                            if (response.getRes_code().equalsIgnoreCase("0") && response.getSucc()) {
                                QiniuUploadManager.QiniuUploadFile file = new QiniuUploadManager.QiniuUploadFile(request.getLocalCoverPath(),
                                        response.getData().getFilename(),
                                        SysUtils.getContentType(request.getLocalCoverPath()),
                                        response.getData().getToken());
                                // A null listener means the cover upload reports no progress.
                                return qiniuUpload(context, file, null);
                            } else {
                                BaseResponse<String> baseResponse = new BaseResponse<>();
                                baseResponse.setRes_code("-1");
                                baseResponse.setSucc(false);
                                baseResponse.setErr_msg("获取封面token失败");
                                return Observable.just(baseResponse);
                            }
                        }),
                RetrofitUtils.getApiUrl()
                        .getVideoToken(new GetVideoTokenRequest(request.getUserId(), request.getIsOriginal(), request.getOriginalName()))
                        .observeOn(Schedulers.newThread())
                        .flatMap(response -> {
                            if (response.getRes_code().equalsIgnoreCase("0") && response.getSucc()) {
                                QiniuUploadManager.QiniuUploadFile file = new QiniuUploadManager.QiniuUploadFile(request.getLocalVideoPath(),
                                        response.getData().getFilename(),
                                        SysUtils.getContentType(request.getLocalVideoPath()),
                                        response.getData().getToken());
                                return qiniuUpload(context, file, listener);
                            } else {
                                BaseResponse<String> baseResponse = new BaseResponse<>();
                                baseResponse.setRes_code("-1");
                                baseResponse.setSucc(false);
                                baseResponse.setErr_msg("获取视频token失败");
                                return Observable.just(baseResponse);
                            }
                        }),
                (coverResponse, videoResponse) -> {
                    // The cover result is checked first. If both uploads fail, the observer sees
                    // the cover error. The uploaded keys are copied into the request only when
                    // both succeed, and postVideoInfo below sends them.
                    if (coverResponse.getSucc() && coverResponse.getRes_code().equalsIgnoreCase("0") && coverResponse.getData() != null) {
                        if (videoResponse.getSucc() && videoResponse.getRes_code().equalsIgnoreCase("0") && videoResponse.getData() != null) {
                            request.setVideoThumbnail(coverResponse.getData());
                            request.setVideoUrl(videoResponse.getData());
                            BaseResponse<String> response = new BaseResponse<>();
                            response.setSucc(true);
                            response.setRes_code("0");
                            response.setErr_msg("");
                            return response;
                        } else {
                            return videoResponse;
                        }
                    } else {
                        return coverResponse;
                    }
                })
                .flatMap(response -> {
                    // The info is posted only after both uploads succeed. Otherwise the combined
                    // failure response passes through unchanged.
                    if (response.getSucc() && response.getRes_code().equalsIgnoreCase("0")) {
                        return RetrofitUtils.getApiUrl()
                                .postVideoInfo(request)
                                .compose(RxHelper.observableIO2Main(context));
                    }

                    return Observable.just(response);
                })
                .doOnNext(baseResponse -> {
                    // The local draft is deleted only after the final post succeeds. A draft id of
                    // -1 means there is no draft to delete.
                    if (baseResponse.getSucc() && baseResponse.getRes_code().equalsIgnoreCase("0")) {
                        if (request.getDraftId() != -1) {
                            MyApp.getmDaoSession()
                                    .getDraftVideoBeanDao()
                                    .deleteByKey(request.getDraftId());
                        }
                    }
                })
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * Wraps the callback-based upload in an Observable. Each terminal callback (failed, block
     * complete, cancel) sets fields on the one shared resultBean and emits it through onNext.
     * Failure and cancel emit code "-1". Success emits code "0" with the upload key as data. The
     * start and completed callbacks emit nothing.
     */
    private static Observable<BaseResponse<String>> qiniuUpload(Context context, QiniuUploadManager.QiniuUploadFile file, QiNiuUploadListener listener) {
        return Observable.create(subscriber -> {
            BaseResponse<String> resultBean = new BaseResponse<>();
            QiniuUploadManager.getInstance(context).upload(file, new QiniuUploadManager.OnUploadListener() {
                @Override
                public void onStartUpload() {
                }

                @Override
                public void onUploadProgress(String key, double percent) {
                    if (listener != null) {
                        // The upload reports progress as a fraction, and it is scaled to a percent
                        // here. For example, 0.42 becomes 42.0.
                        listener.onProgress(percent * 100);
                    }
                }

                @Override
                public void onUploadFailed(String key, String error) {
                    //uploadFailed
                    resultBean.setRes_code("-1");
                    resultBean.setSucc(false);
                    resultBean.setErr_msg("上传失败");
                    subscriber.onNext(resultBean);
                }

                @Override
                public void onUploadBlockComplete(String key) {
                    //success
                    resultBean.setRes_code("0");
                    resultBean.setSucc(true);
                    resultBean.setErr_msg("上传成功");
                    // This key becomes the thumbnail or video URL that postVideoInfo writes into
                    // the request.
                    resultBean.setData(key);
                    subscriber.onNext(resultBean);
                }

                @Override
                public void onUploadCompleted() {
                }

                @Override
                public void onUploadCancel() {
                    Log.e(TAG, "-----onUploadCancel:");
                    resultBean.setRes_code("-1");
                    resultBean.setSucc(false);
                    resultBean.setErr_msg("取消上传封面");
                    subscriber.onNext(resultBean);
                }

            });
        });
    }

    /**
     * Receives progress for the video upload only, on a scale from 0 to 100.
     */
    public interface QiNiuUploadListener {
        void onProgress(double progress);
    }
}
