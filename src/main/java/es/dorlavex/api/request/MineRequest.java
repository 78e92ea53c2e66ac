/*
 * Wraps the profile, share-message, favourite, follow and order calls of the personal area. Most
 * methods pass a request through RxHelper.observableIO2Main(context) and subscribe the caller's
 * RequestObserver unchanged. Two methods add work. postUserInfo refreshes the cached user data via
 * UserInfoUtil once the server accepts an edit. getMyProduction converts a page of videos into
 * MyVideoBean entries and, on the first page, puts the user's local drafts in front. The drafts
 * are read from the MyApp database session, and a cover frame is written to disk.
 */
package es.dorlavex.api.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.mine.FavoriteBean;
import es.dorlavex.bean.mine.MyVideoBean;
import es.dorlavex.bean.mine.ShareMsgBean;
import es.dorlavex.bean.order.MyOrderBean;
import es.dorlavex.bean.order.TravelOrderBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBeanDao;
import es.dorlavex.bean.request.PublishShareMsgRequest;
import es.dorlavex.bean.user.PersonInfoBean;
import es.dorlavex.bean.user.UserInfoBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.UserInfoUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class MineRequest {

    /**
     * 个人中心
     */
    public static void getMyInfo(Context context, int userId, int from, RequestObserver<PersonInfoBean> observer) {

        // from is sent to the server as given, alongside userId.
        RetrofitUtils.getApiUrl()
                .getMyInfo(userId, from)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Uses RetrofitUtils.getApiUrl1() rather than getApiUrl(), unlike the other calls here. The
     * multipart part carries the upload alongside the map fields.
     */
    public static void postShareCover(Context context, Map<String, String> userIdAndVideo, MultipartBody.Part part, RequestObserver<AuthStateBean> observer) {

        RetrofitUtils.getApiUrl1()
                .postShareCover(userIdAndVideo, part)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, RequestObserver<UserInfoBean> observer) {

        // The user id is read from UserInfoUtil at call time, so it reflects the currently stored
        // login.
        RetrofitUtils.getApiUrl()
                .getUserInfo(UserInfoUtil.getUserId())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 修改信息
     */
    public static void postUserInfo(Context context, UserInfoBean bean, RequestObserver<UserInfoBean> observer) {

        RetrofitUtils.getApiUrl()
                .postUserInfo(bean)
                .compose(RxHelper.observableIO2Main(context))
                .doOnNext(new Consumer<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void accept(BaseResponse<UserInfoBean> response) throws Exception {

                        // The cache is updated only when res_code is "0", succ is true and data is
                        // present. doOnNext runs before the observer sees the response, so code
                        // reading UserInfoUtil in onNext already gets the new name and photo.
                        if (response.getRes_code().equalsIgnoreCase("0") && response.getSucc() && response.getData() != null) {
                            // 更新缓存中数据
                            UserInfoUtil.updateByMinePage(
                                    response.getData().getUserId(),
                                    response.getData().getUserName(),
                                    response.getData().getUserPhoto());
                        }
                    }
                })
                .subscribe(observer);
    }

    /**
     * 获取分享消息
     */
    public static void getShareMessage(Context context, Map<String, String> userIdAndVideo, RequestObserver<ShareMsgBean> observer) {

        // The map supplies the request parameters as given.
        RetrofitUtils.getApiUrl()
                .getShareMessage(userIdAndVideo)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 分享消息点赞
     */
    public static void postShareLike(Context context, Map<String, String> userIdAndVideo, RequestObserver<Map<String, Integer>> observer) {

        RetrofitUtils.getApiUrl()
                .postShareLike(userIdAndVideo)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 分享消息评论
     */
    public static void postShareComment(Context context, Map<String, String> userIdAndVideo, RequestObserver<CommentBean> observer) {

        RetrofitUtils.getApiUrl()
                .postShareComment(userIdAndVideo)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 上传动态图片
     */
    public static void postShareImage(Context context, Map<String, String> userIdAndVideo, MultipartBody.Part part, RequestObserver<Map<String, String>> observer) {

        // Multipart upload of one image; the returned string map is delivered unchanged.
        RetrofitUtils.getApiUrl()
                .postShareImage(userIdAndVideo, part)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 分享消息发表
     */
    public static void postShareMessage(Context context, PublishShareMsgRequest request, RequestObserver<ShareMsgBean.ListBean> observer) {

        // The published message comes back as a ShareMsgBean.ListBean for the caller to insert.
        RetrofitUtils.getApiUrl()
                .postShareMessage(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 分享消息评论详情
     */
    public static void getShareMsgComment(Context context, Map<String, String> userIdAndVideo, RequestObserver<CommentListBean> observer) {

        RetrofitUtils.getApiUrl()
                .getShareMsgComment(userIdAndVideo)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 分享消息评论更多
     */
    public static void getCommentMore(Context context, Map<String, String> userIdAndVideo, RequestObserver<CommentListBean> observer) {

        RetrofitUtils.getApiUrl()
                .getCommentMore(userIdAndVideo)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取我的作品
     */
    public static void getMyProduction(Context context, GetMyProductionRequest request, RequestObserver<BasePageBean<MyVideoBean>> observer) {

        // Runs in stages: the first map reshapes the server page, and the second adds drafts for
        // page 1. The RxHelper transformer is applied only after both, so the database query and
        // the cover file write happen upstream of it.
        RetrofitUtils.getApiUrl().getMyProduction(request)
                .map(new Function<BaseResponse<VideoBean>, BaseResponse<BasePageBean<MyVideoBean>>>() {
                    @Override
                    public BaseResponse<BasePageBean<MyVideoBean>> apply(BaseResponse<VideoBean> response) throws Exception {

                        BaseResponse<BasePageBean<MyVideoBean>> response1 = new BaseResponse<>();
                        response1.setErr_msg(response.getErr_msg());
                        response1.setSucc(response.getSucc());
                        response1.setRes_code(response.getRes_code());

                        BasePageBean<MyVideoBean> baseListBean = new BasePageBean<>();
                        // When data is null, the page bean is left empty, with no page numbers and
                        // no list.
                        if (response.getData() != null) {
                            baseListBean.setPage(response.getData().getPage());
                            baseListBean.setPagecount(response.getData().getPagecount());
                            baseListBean.setTotal(response.getData().getTotal());
                            List<MyVideoBean> myVideoBeans = new ArrayList<>();
                            // Each server video becomes a type 2 entry, in the server's order. A
                            // null or empty list gives an empty entry list.
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                List<VideoBean.DataBean> videoBeans = response.getData().getList();
                                for (VideoBean.DataBean bean : videoBeans) {
                                    MyVideoBean myVideoBean = new MyVideoBean();
                                    myVideoBean.setVideoBean(bean);
                                    myVideoBean.setType(2);
                                    myVideoBeans.add(myVideoBean);
                                }
                            }
                            baseListBean.setData(myVideoBeans);
                        }
                        response1.setData(baseListBean);
                        return response1;
                    }
                }).map(new Function<BaseResponse<BasePageBean<MyVideoBean>>, BaseResponse<BasePageBean<MyVideoBean>>>() {
            @Override
            public BaseResponse<BasePageBean<MyVideoBean>> apply(BaseResponse<BasePageBean<MyVideoBean>> response) throws Exception {

                // Drafts belong only to the first page, so page 2 and later return the server page
                // unchanged.
                if (request.getPage() > 1) {
                    return response;
                }

                // 获取草稿信息
                List<DraftVideoBean> draftVideoBeans = MyApp.getmDaoSession().getDraftVideoBeanDao()
                        .queryBuilder()
                        .where(DraftVideoBeanDao.Properties.UserId.eq(request.getUserId()))
                        .orderDesc(DraftVideoBeanDao.Properties.Date)// 按时间降序排序
                        .list();

                // When drafts exist, the response is set to success, so the first page is
                // delivered as successful even if the server call reported failure.
                if (draftVideoBeans != null && draftVideoBeans.size() > 0) {

                    response.setRes_code("0");//设置res_Code返回值
                    response.setSucc(true);
                    response.setErr_msg("");

                    // All drafts go into a single type 1 entry rather than one entry each.
                    MyVideoBean myVideoBean = new MyVideoBean();
                    myVideoBean.setType(1);
                    myVideoBean.setDraftVideoBeanList(draftVideoBeans);

                    // 获取草稿封面
                    PLMediaFile pLMediaFile = new PLMediaFile(draftVideoBeans.get(0).getLocalVideoPath());
                    // The cover is the frame at time 0 of the first draft, which is the newest
                    // given the descending date order.
                    Bitmap bitmap = pLMediaFile.getVideoFrameByTime(0L, false).toBitmap();
                    File file = new File(PathUtil.getInstance(context).getDraftCoverPath());
                    // The frame is written as JPEG at quality 100 to the single draft cover path,
                    // replacing the previous cover each time page 1 loads. The bitmap is recycled
                    // once written.
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    bitmap.recycle();
                    myVideoBean.setDraftCover(PathUtil.getInstance(context).getDraftCoverPath());
                    // The draft entry is inserted at index 0. For example, a first page with 3
                    // videos and 2 drafts yields 4 entries, with the draft entry first.
                    if (response.getData() != null && response.getData().getData() != null)
                        response.getData().getData().add(0, myVideoBean);
                    else {
                        List<MyVideoBean> list = new ArrayList<>();
                        list.add(0, myVideoBean);
                        response.getData().setData(list);
                    }
                }
                return response;
            }
        })
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取个人 关注、粉丝、游客情况
     */
    public static void getFollowInfo(Context context, Map<String, String> userIdAndType, RequestObserver<List<MyFriendBean>> observer) {

        // Returns the current user's follow, fan or visitor list, depending on the map's fields.
        RetrofitUtils.getApiUrl()
                .getFollowInfo(userIdAndType)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取他人 关注、粉丝、游客情况
     */
    public static void getOtherFollowInfo(Context context, Map<String, String> userIdAndType, RequestObserver<List<MyFriendBean>> observer) {

        // Same as getFollowInfo, but for another user's lists.
        RetrofitUtils.getApiUrl()
                .getOtherFollowInfo(userIdAndType)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 收藏视频
     */
    public static void postFavorite(Context context, Map<String, String> map, RequestObserver<FavoriteBean> observer) {
        // The FavoriteBean result is passed on without local caching.
        RetrofitUtils.getApiUrl()
                .postFavorite(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 删除评论
     */
    public static void postDelComment(Context context, Map<String, String> map, RequestObserver<Map<String, Integer>> observer) {
        // The returned count map is delivered unchanged.
        RetrofitUtils.getApiUrl()
                .postDelComment(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 我的订单
     */
    public static void getMyOrder(Context context, GetMyOrderRequest getMyOrderRequest, RequestObserver<BasePageBean<MyOrderBean>> observer) {

        // The page of orders is delivered unchanged, with paging driven by getMyOrderRequest.
        RetrofitUtils.getApiUrl()
                .getMyOrder(getMyOrderRequest)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 出行订单
     */
    public static void getTravelOrder(Context context, Map<String, String> userId, RequestObserver<TravelOrderBean> observer) {

        // The travel-order data comes back as a single TravelOrderBean.
        RetrofitUtils.getApiUrl()
                .getTravelOrder(userId)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
