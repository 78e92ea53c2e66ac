/*
 * Declares the app's HTTP API as a Retrofit service interface: each method binds one server path
 * to a request shape and to an RxJava Observable of the parsed reply. Most methods POST to a path
 * relative to the base URL and decode a BaseResponse wrapper whose generic argument is the payload
 * type. Two WeChat calls use absolute URLs and decode their beans directly, and the two download
 * calls return a raw ResponseBody. Arguments reach the server in one of three ways: form fields
 * under @FormUrlEncoded, a @Body object serialized by the configured converter, or multipart
 * parts. The methods share no state and nothing here enforces an order between them; each request
 * is built and sent only when its Observable is subscribed.
 */
package es.dorlavex.api.http;

import es.dorlavex.api.request.AirBookOrderRequest;
import es.dorlavex.api.request.GetAirTicketListRequest;
import es.dorlavex.api.request.GetHxUserInfoRequest;
import es.dorlavex.api.request.GetMyOrderRequest;
import es.dorlavex.api.request.GetMyProductionRequest;
import es.dorlavex.api.request.GetTicketInfoRequest;
import es.dorlavex.api.request.HotelSearchRequest;
import es.dorlavex.api.request.RefundOrderRequest;
import es.dorlavex.api.request.SpotBookOrderRequest;
import es.dorlavex.api.request.SpotCommentRequest;
import es.dorlavex.api.request.SpotUserSearchRequest;
import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.BasePageBean1;
import es.dorlavex.bean.CerifyStateBean;
import es.dorlavex.bean.ChangePswResultBean;
import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.bean.LogoutResultBean;
import es.dorlavex.bean.MobileBindStateBean;
import es.dorlavex.bean.NewInfoBean;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.VersionInfoBean;
import es.dorlavex.bean.WxAccessTokenBean;
import es.dorlavex.bean.WxUserInfoBean;
import es.dorlavex.bean.advert.AdBean;
import es.dorlavex.bean.advert.AdUpdateClickBean;
import es.dorlavex.bean.cerify.AuthCostBean;
import es.dorlavex.bean.cerify.AuthDictBean;
import es.dorlavex.bean.cerify.AuthImageBean;
import es.dorlavex.bean.cerify.AuthScheduleBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.bean.cerify.GuideCertifyBean;
import es.dorlavex.bean.cerify.HotCityBean;
import es.dorlavex.bean.cerify.MemberBaseInfoBean;
import es.dorlavex.bean.cerify.PostAuthStateBean;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.bean.cerify.UploadInfoBean;
import es.dorlavex.bean.home.CategoryBean;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.LikeFavoriteBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.ShareLinkBean;
import es.dorlavex.bean.home.ShareStateBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.home.updateShareStateBean;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.bean.hotel.HotelDetailsBean;
import es.dorlavex.bean.hotel.HotelLocalUsetimeBean;
import es.dorlavex.bean.hotel.HotelOrderDetailBean;
import es.dorlavex.bean.hotel.HotelOrderSubmitBean;
import es.dorlavex.bean.hotel.HotelRoomDetailBean;
import es.dorlavex.bean.hotel.HotelRoomDetailListBean;
import es.dorlavex.bean.hotel.HotelTabBean;
import es.dorlavex.bean.message.MessageIndexBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.message.OrderNoticeBean;
import es.dorlavex.bean.message.SystemNoticeBean;
import es.dorlavex.bean.mine.FavoriteBean;
import es.dorlavex.bean.mine.LikeBean;
import es.dorlavex.bean.mine.QiniuTokenBean;
import es.dorlavex.bean.mine.ShareMsgBean;
import es.dorlavex.bean.mine.TravelDemandListsBean;
import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.bean.order.MyOrderBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.order.PostAuthOrderBean;
import es.dorlavex.bean.order.SpotRefundBean;
import es.dorlavex.bean.order.TravelOrderBean;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.bean.postvideo.PostVideoResutBean;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.bean.postvideo.VideoTopicBean;
import es.dorlavex.bean.request.BindPhoneRequest;
import es.dorlavex.bean.request.ChangeLoginPswRequest;
import es.dorlavex.bean.request.GetAuthCodeRequest;
import es.dorlavex.bean.request.GetCalendarPriceRequest;
import es.dorlavex.bean.request.GetFollowInfoRequest;
import es.dorlavex.bean.request.GetMatchedFriendsRequest;
import es.dorlavex.bean.request.GetMsgNoticeRequest;
import es.dorlavex.bean.request.GetOpenIdInfoRequest;
import es.dorlavex.bean.request.GetRecommendMusicRequest;
import es.dorlavex.bean.request.GetRecommendScenicRequest;
import es.dorlavex.bean.request.GetRegisterCodeRequest;
import es.dorlavex.bean.request.GetSearchUserRequest;
import es.dorlavex.bean.request.GetTopicRequest;
import es.dorlavex.bean.request.GetVideoMusicRequest;
import es.dorlavex.bean.request.GetVideoTokenRequest;
import es.dorlavex.bean.request.HotelLocalUsetimeRequest;
import es.dorlavex.bean.request.HotelOrderSubmitRequest;
import es.dorlavex.bean.request.HotelRoomDetailListRequest;
import es.dorlavex.bean.request.LoginAccountRequest;
import es.dorlavex.bean.request.LoginMobileRequest;
import es.dorlavex.bean.request.LoginOneKeyRequest;
import es.dorlavex.bean.request.LoginPassRequest;
import es.dorlavex.bean.request.LoginPostUpushTokenRequest;
import es.dorlavex.bean.request.LoginThirdPartRequest;
import es.dorlavex.bean.request.PostCommentRequest;
import es.dorlavex.bean.request.PostNoticeStateRequest;
import es.dorlavex.bean.request.PostVideoInfoRequest;
import es.dorlavex.bean.request.PublishShareMsgRequest;
import es.dorlavex.bean.request.RegisterAccountRequest;
import es.dorlavex.bean.request.SearchDetailHotelReqeust;
import es.dorlavex.bean.request.SearchDetailScenicRequest;
import es.dorlavex.bean.request.SearchDetailStrategyRequest;
import es.dorlavex.bean.request.SearchDetailTotalRequest;
import es.dorlavex.bean.request.SearchDetailUserRequest;
import es.dorlavex.bean.request.SearchDetailVideoRequest;
import es.dorlavex.bean.request.SearchScenicInfoRequest;
import es.dorlavex.bean.request.UnBindPhoneRequest;
import es.dorlavex.bean.request.UserSearchRequest;
import es.dorlavex.bean.scenic.AffirmTravelDemandBean;
import es.dorlavex.bean.scenic.AirCityBean;
import es.dorlavex.bean.scenic.AirPortScreenBean;
import es.dorlavex.bean.scenic.AirTicketInfoBean;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.CalendarListDTO;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.HotelDateBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.ScenicBaseBean;
import es.dorlavex.bean.scenic.ScenicDetailBean;
import es.dorlavex.bean.scenic.ScenicTicketSettingsBean;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.bean.scenic.SpotCommentBean;
import es.dorlavex.bean.scenic.SpotCommentTagsBean;
import es.dorlavex.bean.scenic.SpotDetailBean;
import es.dorlavex.bean.scenic.SpotLikeBean;
import es.dorlavex.bean.scenic.SpotOrderBean;
import es.dorlavex.bean.scenic.SpotOrderDetailBean;
import es.dorlavex.bean.scenic.StaffCalendarBean;
import es.dorlavex.bean.scenic.TravelDemandBean;
import es.dorlavex.bean.scenic.TravelDemandListBean;
import es.dorlavex.bean.scenic.TravelDemandRequest;
import es.dorlavex.bean.scenic.TravelOrderDetailBean;
import es.dorlavex.bean.scenic.TravelPlanBean;
import es.dorlavex.bean.scenic.TravelScenicBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.bean.search.SearchCityBean;
import es.dorlavex.bean.search.SearchScenicBean;
import es.dorlavex.bean.search.SearchSupportBean;
import es.dorlavex.bean.searchdetail.SearchDetailHotelBean;
import es.dorlavex.bean.searchdetail.SearchDetailScenicBean;
import es.dorlavex.bean.searchdetail.SearchDetailStrategyBean;
import es.dorlavex.bean.searchdetail.SearchDetailTotalBean;
import es.dorlavex.bean.searchdetail.SearchDetailUserBean;
import es.dorlavex.bean.searchdetail.SearchDetailVideoBean;
import es.dorlavex.bean.strategy.ReferrBusinessBean;
import es.dorlavex.bean.user.PersonInfoBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.bean.user.UserInfoBean;
import es.dorlavex.bean.user.UserLoginBean;
import es.dorlavex.bean.wish.WishDetailBean;
import es.dorlavex.bean.wish.WishListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiUrl {


    /*******更新********/

    @Headers({"Accept:application/json"})
    @POST("infrastructure/get_version_info")
    @FormUrlEncoded
    Observable<BaseResponse<VersionInfoBean>> getVersionInfo(@FieldMap Map<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String fileUrl);


    /**
     * 关注
     **/
    @Headers({"Accept:application/json"})
    @POST("users/post_follow_state")
    @FormUrlEncoded
    Observable<BaseResponse<UserFollowStateBean>> postFollowState(@FieldMap Map<String, Integer> map);

    /**
     * 机票城市
     **/
    @Headers({"Accept:application/json"})
    @POST("airport/get_air_city")
    @FormUrlEncoded
    Observable<BaseResponse<List<AirCityBean>>> getAirCity(@Field("name") String name);

    /**
     * 筛选条件
     **/
    @Headers({"Accept:application/json"})
    @POST("airport/get_airportscreen")
    Observable<BaseResponse<AirPortScreenBean>> getAirportScreen();

    /**
     * 订单--->机票
     **/
    @Headers({"Accept:application/json"})
    @POST("airport/createorder")
    Observable<BaseResponse<OrderMsgBean>> createBookedOrder(@Body AirBookOrderRequest model);

    /**
     * 下载文件
     **/
    @Headers({"Accept:application/json"})
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);


    /**
     * 上传图片
     ***/
    @Multipart
    @POST("authen/upload_image")
    Observable<BaseResponse<AuthStateBean>> uploadCertifImg(@PartMap Map<String, String> imgMap, @Part MultipartBody.Part filePart);

    /**
     * 上传图片
     ***/
    @Multipart
    @POST("personl/post_share_image")
    Observable<BaseResponse<Map<String, String>>> postShareImage(@PartMap Map<String, String> imgMap, @Part MultipartBody.Part filePart);

    /** 分享点赞 */
    @Headers({"Accept:application/json"})
    @POST("personl/post_share_like")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> postShareLike(@FieldMap Map<String, String> map);

    /**
     * 上传封面
     ***/
    @Multipart
    @POST("personl/post_share_cover")
    Observable<BaseResponse<AuthStateBean>> postShareCover(@PartMap Map<String, String> imgMap, @Part MultipartBody.Part filePart);

    /**
     * 发表分享消息
     ***/
    @Headers({"Accept:application/json"})
    @POST("personl/post_share_message")
    Observable<BaseResponse<ShareMsgBean.ListBean>> postShareMessage(@Body PublishShareMsgRequest request);

    /**
     * 广告
     **/
    @Headers({"Accept:application/json"})
    @POST("advinfo/get_adv_list")
    @FormUrlEncoded
    Observable<BaseResponse<AdBean>> getAppStartAdList(@FieldMap Map<String, Integer> map);

    /**
     * 广告点击数
     **/
    @Headers({"Accept:application/json"})
    @POST("advinfo/post_adv_click")
    @FormUrlEncoded
    Observable<BaseResponse<AdUpdateClickBean>> updateAdClick(@FieldMap Map<String, Integer> map);

    /*******登录相关*****/
    /**
     * 友盟登录
     ***/
    @Headers({"Accept:application/json"})
    @POST("authen/post_youmeng_login")
    Observable<BaseResponse<UserLoginBean>> postYouMengLogin(@Body LoginOneKeyRequest request);

    /**
     * A null Integer makes Retrofit leave the user_id field out of the form instead of sending an
     * empty value, so the server then receives an empty body.
     */
    @Headers({"Accept:application/json"})
    @POST("users/post_logout")
    @FormUrlEncoded
    Observable<BaseResponse<LogoutResultBean>> postLogout(@Field("user_id") Integer user_id);

    /**
     * The request object is serialized into the body by the configured converter and is not sent
     * as form fields. This call, postYouMengLogin, postLoginMobile, postLoginThirdPart,
     * postRegisterAccount, getUserOpenidInfo and loginPass all decode BaseResponse<UserLoginBean>,
     * so one success handler can serve every sign-in route.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_login_account")
    Observable<BaseResponse<UserLoginBean>> postLoginAccount(@Body LoginAccountRequest request);

    /**
     * Same reply type as the other login calls. Only the request bean and the path differ.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_login_mobile")
    Observable<BaseResponse<UserLoginBean>> postLoginMobile(@Body LoginMobileRequest request);

    /**
     * Request fields come from LoginThirdPartRequest. The WeChat token and user-info calls further
     * down are separate absolute-URL requests and are not chained to this one by anything in this
     * interface.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_login_thirdparty")
    Observable<BaseResponse<UserLoginBean>> postLoginThirdPart(@Body LoginThirdPartRequest request);

    /**
     * Registration decodes the same UserLoginBean as login, so a successful register can be
     * handled like a completed sign-in.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_register_account")
    Observable<BaseResponse<UserLoginBean>> postRegisterAccount(@Body RegisterAccountRequest request);

    /**
     * The reply is ChangePswResultBean and not UserLoginBean, so any new session data has to come
     * from another call.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/change_login_pwd")
    Observable<BaseResponse<ChangePswResultBean>> changeLoginPsw(@Body ChangeLoginPswRequest request);

    /**
     * Named get but sent as POST with a JSON-style body, like every authen/ call here except the
     * form-encoded ones.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_user_openid")
    Observable<BaseResponse<UserLoginBean>> getUserOpenidInfo(@Body GetOpenIdInfoRequest request);

    /**
     * Same UserLoginBean reply as the other sign-in calls. Only LoginPassRequest and the path
     * differ.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/login_pass")
    Observable<BaseResponse<UserLoginBean>> loginPass(@Body LoginPassRequest request);

    /**
     * The raw BaseResponse has no type argument, so any data field in the reply is not decoded
     * into a typed bean. Callers can rely only on the wrapper's own fields. postMobileUnBind and
     * postUpushToken below work the same way.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_mobile_bind")
    Observable<BaseResponse> postMobileBind(@Body BindPhoneRequest request);

    /**
     * Untyped reply like postMobileBind. The unbind request is a separate bean type, so its fields
     * can differ from the bind request.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_mobile_unbind")
    Observable<BaseResponse> postMobileUnBind(@Body UnBindPhoneRequest request);

    /**
     * The push token goes in the JSON body. The untyped BaseResponse means only the wrapper's
     * status fields carry meaning.
     */
    @Headers({"Accept:application/json"})
    @POST("users/post_upush_token")
    Observable<BaseResponse> postUpushToken(@Body LoginPostUpushTokenRequest request);

    @Headers("Accept:application/json")
    @POST("users/post_user_info")
    Observable<BaseResponse<UserInfoBean>> postUserInfo(@Body UserInfoBean request);

    /**
     * A primitive int can never be null, so user_id is always sent, even as 0 when the caller has
     * none.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_user_info")
    @FormUrlEncoded
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Field("user_id") int user_id);

    @Headers({"Accept:application/json"})
    @POST("authen/get_hot_cities")
    @FormUrlEncoded
    Observable<BaseResponse<List<HotCityBean>>> getHotCities(@FieldMap Map<String, String> map);


    /**
     * getDemo and getDemo2 have the same path, annotations and types, so they send identical
     * requests and differ only by method name.
     */
    @Headers({"Accept:application/json"})
    @POST("UserInfo/get_userinfo")
    @FormUrlEncoded
    Observable<BaseResponse<DemoBean2>> getDemo(@FieldMap Map<String, Integer> map);

    /**
     * Identical to getDemo. Either name produces the same request and the same decoded DemoBean2.
     */
    @Headers({"Accept:application/json"})
    @POST("UserInfo/get_userinfo")
    @FormUrlEncoded
    Observable<BaseResponse<DemoBean2>> getDemo2(@FieldMap Map<String, Integer> map);

    /**
     * Decodes a JSON array into List<DemoBean>. getDemoList2 below is declared identically.
     */
    @Headers({"Accept:application/json"})
    @POST("Advertising/get_advertising_info")
    @FormUrlEncoded
    Observable<BaseResponse<List<DemoBean>>> getDemoList(@FieldMap Map<String, Integer> map);

    /**
     * Same request and reply as getDemoList.
     */
    @Headers({"Accept:application/json"})
    @POST("Advertising/get_advertising_info")
    @FormUrlEncoded
    Observable<BaseResponse<List<DemoBean>>> getDemoList2(@FieldMap Map<String, Integer> map);

    /**
     * Integer map values are sent as their decimal text, so {"page": 2} goes out as page=2, the
     * same bytes a String map holding "2" would produce.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_video_category")
    @FormUrlEncoded
    Observable<BaseResponse<VideoBean>> getCategoryVideo(@FieldMap Map<String, Integer> map);

    /**
     * Same encoding and reply bean as getCategoryVideo. Only the server path differs.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_recommend")
    @FormUrlEncoded
    Observable<BaseResponse<VideoBean>> getReCommendVideo(@FieldMap Map<String, Integer> map);

    @Headers({"Accept:application/json"})
    @POST("video/get_category")
    Observable<BaseResponse<List<CategoryBean>>> getCategory();


    /**
     * Same CategoryBean list type as getCategory, but from the personl/ path, so the two category
     * sets can differ.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_category")
    Observable<BaseResponse<List<CategoryBean>>> personalGetCategory();

    /**
     * Identical to getCategory, with the same path, the same empty body and the same reply.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_category")
    Observable<BaseResponse<List<CategoryBean>>> getCategory2();

    //搜索
    @Headers({"Accept:application/json"})
    @POST("search/get_hot_user_search_list")
    @FormUrlEncoded
    Observable<BaseResponse<BasePageBean<SearchSupportBean>>> getHotUserSearchList(@FieldMap Map<String, String> param);


    //第三方登陆请求微信api
    @Headers({"Accept:application/json"})
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxAccessTokenBean> getWxAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);


    /**
     * The absolute URL overrides the base URL. The reply is decoded straight into WxUserInfoBean
     * with no BaseResponse wrapper, so the code/data checks used for the app's own server do not
     * apply. The openid and access_token come from the reply of the access_token exchange above.
     */
    @Headers({"Accept:application/json"})
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WxUserInfoBean> getWxUserInfo(@Query("openid") String openid, @Query("access_token") String access_token);

    /**
     * String-valued map, unlike the Integer maps of the other video list calls. Both reach the
     * server as plain text form fields.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_videos")
    @FormUrlEncoded
    Observable<BaseResponse<VideoBean>> getVideos(@FieldMap Map<String, String> map);

    /**
     * Uses the same path and types as getImageToken, so both methods fetch an image upload token
     * from one endpoint despite the different names.
     */
    @Headers({"Accept:application/json"})
    @POST("qiniu/get_image_token")
    @FormUrlEncoded
    Observable<BaseResponse<QiniuTokenBean>> getMusicToken(@Field("user_id") Integer user_id);

    /**
     * Video tokens take a request bean in the body, while the image and music token calls send
     * only a user_id form field.
     */
    @Headers({"Accept:application/json"})
    @POST("qiniu/get_video_token")
    Observable<BaseResponse<QiniuTokenBean>> getVideoToken(@Body GetVideoTokenRequest request);

    /**
     * A null user_id leaves the field out of the form, as with postLogout.
     */
    @Headers({"Accept:application/json"})
    @POST("qiniu/get_image_token")
    @FormUrlEncoded
    Observable<BaseResponse<QiniuTokenBean>> getImageToken(@Field("user_id") Integer user_id);

    /**
     * A primitive int, so music_id is always present in the form.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_music_info")
    @FormUrlEncoded
    Observable<BaseResponse<MusicBean>> getMusicInfo(@Field("music_id") int music_id);

    /**
     * The reply is decoded into PostVideoResutBean. The bean name is used here exactly as it is
     * declared.
     */
    @Headers({"Accept:application/json"})
    @POST("video/post_video_info")
    Observable<BaseResponse<PostVideoResutBean>> postVideoInfo(@Body PostVideoInfoRequest request);

    /**
     * BasePageBean wraps a page of MusicBean items, so paging data travels next to the list
     * instead of the list being the whole payload.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_recommend_music")
    Observable<BaseResponse<BasePageBean<MusicBean>>> getRecommendMusic(@Body GetRecommendMusicRequest request);

    /**
     * Same VideoBean reply as the other video feeds. The map decides which local feed the server
     * returns.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_local")
    @FormUrlEncoded
    Observable<BaseResponse<VideoBean>> getLocalVideo(@FieldMap Map<String, String> map);

    //用户搜索
    @Headers({"Accept:application/json"})
    @POST("video/post_search")
    Observable<BaseResponse<BasePageBean<VideoSearchUserBean>>> postSearch(@Body GetSearchUserRequest request);

    /**
     * The payload is a bare list of topics with no page wrapper, unlike postSearch above.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_topics")
    Observable<BaseResponse<List<VideoTopicBean>>> getTopics(@Body GetTopicRequest request);

    /**
     * Decodes into VideoBean, the same bean as the video feeds, so videos that use a piece of
     * music can go through the same list code.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_video_music")
    Observable<BaseResponse<VideoBean>> getVideoMusic(@Body GetVideoMusicRequest request);

    /**
     * Untyped BaseResponse, so only the wrapper's status is meaningful to the caller.
     */
    @Headers({"Accept:application/json"})
    @POST("notice/post_notice_state")
    Observable<BaseResponse> postNoticeState(@Body PostNoticeStateRequest request);

    /**
     * Returns a bare list of MyFriendBean. The same element type is used by the follow, fan and
     * search calls below.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_new_friends")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyFriendBean>>> getNewFriends(@Field("user_id") int user_id);

    /**
     * Both ids are primitive ints and are always sent. The server tells whose profile to return
     * from other_user_id next to the caller's own user_id.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_my_info")
    @FormUrlEncoded
    Observable<BaseResponse<PersonInfoBean>> getMyInfo(@Field("user_id") int user_id, @Field("other_user_id") int other_user_id);

    /**
     * Like several like/delete calls here, the payload is a loose Map<String, Integer>, so its
     * keys are whatever the server sends and are not checked against a bean.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/post_del_comment")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> postDelComment(@FieldMap Map<String, String> map);

    /**
     * Named get but posts to post_video_comment_like, so it changes the like state instead of only
     * reading it.
     */
    @Headers({"Accept:application/json"})
    @POST("video/post_video_comment_like")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> getCommentLike(@FieldMap Map<String, String> map);

    /**
     * Video-comment paging. getCommentMore below decodes the same CommentListBean from the
     * personl/ path, so both screens can share one adapter.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_video_comment_more")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getVCommentMore(@FieldMap Map<String, String> map);

    /**
     * Counterpart of getVCommentMore for personl/ share messages. Same reply bean, different
     * server path.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_comment_more")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getCommentMore(@FieldMap Map<String, String> map);

    /**
     * First page of video comments. Later pages come from getVCommentMore with the same
     * CommentListBean shape.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_video_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getCommentList(@FieldMap Map<String, String> map);

    /**
     * Returns the created CommentBean, so the new comment can be inserted without fetching the
     * list again.
     */
    @Headers({"Accept:application/json"})
    @POST("video/post_video_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentBean>> postVComment(@FieldMap Map<String, String> map);

    /**
     * Share-message comment list. It mirrors getCommentList in reply type, so one comment view can
     * serve videos, share messages and strategies.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_share_message_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getShareMsgComment(@FieldMap Map<String, String> map);

    /**
     * Posts a comment on a share message and returns a single CommentBean, like postVComment and
     * postStrategyComment.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/post_share_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentBean>> postShareComment(@FieldMap Map<String, String> map);

    /**
     * String map here, while updateShareState uses an Integer map. Both encode their values as
     * text.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_share_state")
    @FormUrlEncoded
    Observable<BaseResponse<ShareStateBean>> getSharestate(@FieldMap Map<String, String> map);

    /**
     * Integer map values are sent as decimal text.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_share_link")
    @FormUrlEncoded
    Observable<BaseResponse<ShareLinkBean>> getShareLink(@FieldMap Map<String, Integer> map);

    @Headers({"Accept:application/json"})
    @POST("users/get_like_data")
    @FormUrlEncoded
    Observable<BaseResponse<LikeBean>> getLikeData(@FieldMap Map<String, String> map);

    /**
     * Named post but sent to users/get_favorite. The reply is a FavoriteBean listing, not a
     * confirmation.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_favorite")
    @FormUrlEncoded
    Observable<BaseResponse<FavoriteBean>> postFavorite(@FieldMap Map<String, String> map);

    /**
     * Reads like and favorite flags together in one LikeFavoriteBean. updatelikeAndCollect below
     * changes them.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_like_favorite_state")
    @FormUrlEncoded
    Observable<BaseResponse<LikeFavoriteBean>> getVideoLikeOrCollectState(@FieldMap Map<String, Integer> map);

    /**
     * Decodes LikeCollectBean, not the LikeFavoriteBean read by getVideoLikeOrCollectState, so the
     * post-update state has a different shape.
     */
    @Headers({"Accept:application/json"})
    @POST("video/update_like_favorite_state")
    @FormUrlEncoded
    Observable<BaseResponse<LikeCollectBean>> updatelikeAndCollect(@FieldMap Map<String, String> map);

    /**
     * The reply is typed as List<ReportBean>, the same as updateBrosweState, although the request
     * only updates a count.
     */
    @Headers({"Accept:application/json"})
    @POST("video/update_visit_count")
    @FormUrlEncoded
    Observable<BaseResponse<List<ReportBean>>> updateVisitCount(@FieldMap Map<String, String> map);

    /**
     * The reply type updateShareStateBean starts with a lowercase letter. It is used exactly as it
     * is imported.
     */
    @Headers({"Accept:application/json"})
    @POST("video/update_share_state")
    @FormUrlEncoded
    Observable<BaseResponse<updateShareStateBean>> updateShareState(@FieldMap Map<String, Integer> map);

    /**
     * No arguments, so the POST goes out with an empty body. The reply lists the report reasons
     * that postReportContent takes.
     */
    @Headers({"Accept:application/json"})
    @POST("video/get_inform_video_items")
    Observable<BaseResponse<List<ReportBean>>> getReportItem();

    /**
     * Sends the chosen report item and its text as form fields and returns a single ReportBean.
     */
    @Headers({"Accept:application/json"})
    @POST("video/post_inform_video")
    @FormUrlEncoded
    Observable<BaseResponse<ReportBean>> postReportContent(@FieldMap Map<String, String> map);

    /**
     * A video/ path that decodes a QiniuTokenBean, the same token bean as the qiniu/ calls.
     */
    @Headers({"Accept:application/json"})
    @POST("video/post_cover_img")
    @FormUrlEncoded
    Observable<BaseResponse<QiniuTokenBean>> postCoverImg(@Field("user_id") int user_id);

    /**
     * The reply type matches updateVisitCount.
     */
    @Headers({"Accept:application/json"})
    @POST("video/update_broswe_state")
    @FormUrlEncoded
    Observable<BaseResponse<List<ReportBean>>> updateBrosweState(@FieldMap Map<String, String> map);

    /**
     * Decodes ShareMsgBean. postShareMessage returns its nested ListBean, so a newly published
     * item has the same shape as one row of this list.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_share_message")
    @FormUrlEncoded
    Observable<BaseResponse<ShareMsgBean>> getShareMessage(@FieldMap Map<String, String> map);

    /**
     * No arguments, so the body is empty. getEntryInfo below decodes the same ProtocolBean list
     * from authen/get_notice.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_protocol")
    Observable<BaseResponse<List<ProtocolBean>>> getProtocol();

    /**
     * This overload and the next share one path. This one sends an empty body.
     */
    @Headers({"Accept:application/json"})
    @POST("infrastructure/get_region_city")
    Observable<BaseResponse<List<CityListBean>>> getRegionCity();

    /**
     * Form-encoded overload of getRegionCity. An empty map still produces a valid, empty form
     * body, while a null value throws before sending.
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("infrastructure/get_region_city")
    Observable<BaseResponse<List<CityListBean>>> getRegionCity(@FieldMap Map<String, String> map);

    /**
     * Body-encoded request. The reply type SMScodeBean is shared with getAuthCode and
     * postGetLoginCode.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_register_code")
    Observable<BaseResponse<SMScodeBean>> getRegisterCode(@Body GetRegisterCodeRequest request);

    /**
     * The read side of the member base info. postBaseInfo below writes it from an UploadInfoBean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_base_info")
    @FormUrlEncoded
    Observable<BaseResponse<MemberBaseInfoBean>> getBaseInfo(@FieldMap Map<String, Integer> map);

    /**
     * UploadInfoBean goes in the body. The reply is a loose Map<String, Integer> and not a bean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/post_base_info")
    Observable<BaseResponse<Map<String, Integer>>> postBaseInfo(@Body UploadInfoBean request);

    /**
     * No arguments and an empty body. Decodes the dictionary bean used by the certification
     * screens.
     */
    @Headers({"Accept:application/json"})
    @POST("infrastructure/get_auth_dict")
    Observable<BaseResponse<AuthDictBean>> getAuthDict();

    /**
     * Progress of a certification, decoded into AuthScheduleBean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_auth_schedule")
    @FormUrlEncoded
    Observable<BaseResponse<AuthScheduleBean>> getAuthSchedule(@FieldMap Map<String, String> map);

    /**
     * Path get_auth_roles, decoded into a list of CerifyStateBean with one entry per role.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_auth_roles")
    @FormUrlEncoded
    Observable<BaseResponse<List<CerifyStateBean>>> getCertifyState(@FieldMap Map<String, String> map);

    /**
     * Read counterpart of postAuthState. Both use String maps, but the replies are AuthStateBean
     * and PostAuthStateBean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_auth_state")
    @FormUrlEncoded
    Observable<BaseResponse<AuthStateBean>> getAuthState(@FieldMap Map<String, String> map);

    @Headers({"Accept:application/json"})
    @POST("authen/post_auth_state")
    @FormUrlEncoded
    Observable<BaseResponse<PostAuthStateBean>> postAuthState(@FieldMap Map<String, String> map);

    /**
     * The method name geAuthImages is used as declared. The reply is a list of AuthImageBean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_auth_all_images")
    @FormUrlEncoded
    Observable<BaseResponse<List<AuthImageBean>>> geAuthImages(@FieldMap Map<String, String> map);

    /**
     * Returns AuthCostBean for the parameters given in the map.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_auth_cost")
    @FormUrlEncoded
    Observable<BaseResponse<AuthCostBean>> getAuthCost(@FieldMap Map<String, String> map);

    /**
     * getAuthOrder, postAuthOrder and postAuthConfirmOrder all take Integer maps under orders/.
     * Each decodes its own bean type.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_auth_order")
    @FormUrlEncoded
    Observable<BaseResponse<GetAuthOrderBean>> getAuthOrder(@FieldMap Map<String, Integer> map);

    /**
     * Creates the certification order and returns PostAuthOrderBean.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/post_auth_order")
    @FormUrlEncoded
    Observable<BaseResponse<PostAuthOrderBean>> postAuthOrder(@FieldMap Map<String, Integer> map);

    /**
     * The reply PostAuthConfirmOrderBean is also the payload type of cancelConsumeOrders,
     * consumeOrdersConfirmPay and confirmConsumeOrders.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/post_auth_confirm_order")
    @FormUrlEncoded
    Observable<BaseResponse<PostAuthConfirmOrderBean>> postAuthConfirmOrder(@FieldMap Map<String, Integer> map);

    /**
     * authen/get_notice, decoded with the same ProtocolBean list as getProtocol.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_notice")
    @FormUrlEncoded
    Observable<BaseResponse<List<ProtocolBean>>> getEntryInfo(@FieldMap Map<String, String> map);

    /**
     * A primitive int, so new_id is always sent.
     */
    @Headers({"Accept:application/json"})
    @POST("infrastructure/get_new_info")
    @FormUrlEncoded
    Observable<BaseResponse<NewInfoBean>> getNewInfo(@Field("new_id") int new_id);

    /**
     * The method name and path are kept as declared. Decodes GuideCertifyBean.
     */
    @Headers({"Accept:application/json"})
    @POST("authen/get_verfiy_guide")
    @FormUrlEncoded
    Observable<BaseResponse<GuideCertifyBean>> getVertifyGuide(@FieldMap Map<String, String> map);


    /**
     * VideoBean reply, so a user's own works use the same bean as the video feeds.
     */
    @Headers({"Accept:application/json"})
    @POST("personl/get_my_production")
    Observable<BaseResponse<VideoBean>> getMyProduction(@Body GetMyProductionRequest request);

    /**
     * Reuses GetFollowInfoRequest as its body, the same request type as getFollowMe and
     * getFollowInfo.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_referr_friends")
    Observable<BaseResponse<List<MyFriendBean>>> getReferrFriends(@Body GetFollowInfoRequest request);

    @Headers({"Accept:application/json"})
    @POST("users/get_matched_friends")
    Observable<BaseResponse<List<MyFriendBean>>> getMatchedFriends(@Body GetMatchedFriendsRequest request);

    /**
     * getFollowMe is overloaded: this version sends a converter-serialized body, and the next
     * sends form fields to the same path. The server sees different content types depending on
     * which one is called.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_follow_me")
    Observable<BaseResponse<List<MyFriendBean>>> getFollowMe(@Body GetFollowInfoRequest request);

    /**
     * Form-encoded overload of getFollowMe. A null map value throws IllegalArgumentException
     * before sending.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_follow_me")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyFriendBean>>> getFollowMe(@FieldMap Map<String, String> map);

    /**
     * Decodes a list of UserBaseBean for the ids in the request.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_user_hxid")
    Observable<BaseResponse<List<UserBaseBean>>> getUserHxid(@Body GetHxUserInfoRequest request);

    /**
     * Paged reply in BasePageBean, unlike the bare lists returned by the follow calls.
     */
    @Headers({"Accept:application/json"})
    @POST("users/post_user_search")
    Observable<BaseResponse<BasePageBean<MyFriendBean>>> postUserSearch(@Body UserSearchRequest request);

    @Headers({"Accept:application/json"})
    @POST("users/get_other_follows")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyFriendBean>>> getOtherFollowInfo(@FieldMap Map<String, String> map);

    @Headers({"Accept:application/json"})
    @POST("users/get_other_followme")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyFriendBean>>> getOtherFollowMe(@FieldMap Map<String, String> map);

    /**
     * getFollowInfo is overloaded like getFollowMe: this one sends form fields, the next sends a
     * JSON-style body, both to users/get_follow_info.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_follow_info")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyFriendBean>>> getFollowInfo(@FieldMap Map<String, String> map);

    /**
     * Body overload of getFollowInfo. It takes the same GetFollowInfoRequest as getReferrFriends.
     */
    @Headers({"Accept:application/json"})
    @POST("users/get_follow_info")
    Observable<BaseResponse<List<MyFriendBean>>> getFollowInfo(@Body GetFollowInfoRequest request);

    /**
     * The four notice calls share GetMsgNoticeRequest as their body, so one request object can be
     * built and reused across them.
     */
    @Headers({"Accept:application/json"})
    @POST("notice/get_notice_index")
    Observable<BaseResponse<MessageIndexBean>> getNoticeIndex(@Body GetMsgNoticeRequest request);

    /**
     * Paged system notices in BasePageBean.
     */
    @Headers({"Accept:application/json"})
    @POST("notice/get_notice_center")
    Observable<BaseResponse<BasePageBean<SystemNoticeBean>>> getNoticeCenter(@Body GetMsgNoticeRequest request);

    /**
     * Paged order notices. Same request bean as getNoticeCenter.
     */
    @Headers({"Accept:application/json"})
    @POST("notice/get_notice_orders")
    Observable<BaseResponse<BasePageBean<OrderNoticeBean>>> getNoticeOrder(@Body GetMsgNoticeRequest request);

    /**
     * Untyped BaseResponse, so only the wrapper's status matters.
     */
    @Headers({"Accept:application/json"})
    @POST("notice/post_follows_state")
    Observable<BaseResponse> postFollowsState(@Body GetMsgNoticeRequest request);

    /**
     * Shares its path with getMyOrder, but sends form fields and decodes TravelOrderBean, while
     * getMyOrder sends a body and decodes BasePageBean<MyOrderBean>.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_consume_orders_list")
    @FormUrlEncoded
    Observable<BaseResponse<TravelOrderBean>> getTravelOrder(@FieldMap Map<String, String> map);

    /**
     * Returns TravelOrderDetailBean. addConsumeOrdersTrip decodes the same bean.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_consume_orders")
    @FormUrlEncoded
    Observable<BaseResponse<TravelOrderDetailBean>> getTravelOrderDetail(@FieldMap Map<String, String> map);

    /**
     * Decodes SpotOrderBean, the same as postConsumeOrders.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/submit_placeorder")
    @FormUrlEncoded
    Observable<BaseResponse<SpotOrderBean>> submitPlaceOrder(@FieldMap Map<String, Integer> map);

    /**
     * Returns OrderMsgBean, the type used by the other create-order calls.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/check_placeorder")
    @FormUrlEncoded
    Observable<BaseResponse<OrderMsgBean>> checkPlaceOrder(@FieldMap Map<String, Integer> map);

    @Headers({"Accept:application/json"})
    @POST("orders/post_consume_orders_number")
    @FormUrlEncoded
    Observable<BaseResponse<SpotOrderBean>> postConsumeOrders(@FieldMap Map<String, String> map);

    /**
     * Shares scenic/get_scenic with getTravelScenic. This one decodes SpotDetailBean, the other
     * TravelScenicBean.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/get_scenic")
    @FormUrlEncoded
    Observable<BaseResponse<SpotDetailBean>> getScenic(@FieldMap Map<String, String> map);

    /**
     * The path spelling post_scenid_like is sent as written.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/post_scenid_like")
    @FormUrlEncoded
    Observable<BaseResponse<SpotLikeBean>> postSpotLike(@FieldMap Map<String, Integer> map);

    /**
     * Paged SpotCommentBean list. getCommentFilter supplies the tag filter for the same screen.
     */
    @Headers({"Accept:application/json"})
    @POST("comment/get_list")
    @FormUrlEncoded
    Observable<BaseResponse<BasePageBean<SpotCommentBean>>> getScenicComment(@FieldMap Map<String, String> map);

    /**
     * Decodes a list of ticket settings for the spot identified by the map.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/get_scenic_ticket")
    @FormUrlEncoded
    Observable<BaseResponse<List<ScenicTicketSettingsBean>>> getSpotTicketInfo(@FieldMap Map<String, String> map);

    /**
     * Decodes SpotCommentTagsBean from comment/get_tags.
     */
    @Headers({"Accept:application/json"})
    @POST("comment/get_tags")
    @FormUrlEncoded
    Observable<BaseResponse<SpotCommentTagsBean>> getCommentFilter(@FieldMap Map<String, String> map);

    /**
     * Body-encoded comment. The reply is the created SpotCommentBean.
     */
    @Headers({"Accept:application/json"})
    @POST("comment/post_comment")
    Observable<BaseResponse<SpotCommentBean>> postScenicComment(@Body SpotCommentRequest request);

    /**
     * Shares orders/get_place_order with getHotelOrder. This one decodes SpotOrderDetailBean.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_place_order")
    @FormUrlEncoded
    Observable<BaseResponse<SpotOrderDetailBean>> getPlaceOrder(@FieldMap Map<String, Integer> map);

    /**
     * Shares orders/post_placeorder with postHotelOrder, which decodes HotelOrderSubmitBean
     * instead.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/post_placeorder")
    Observable<BaseResponse<OrderMsgBean>> postPlaceOrder(@Body SpotBookOrderRequest request);

    /**
     * postRefundOrder and getRefundOrder take the same RefundOrderRequest body. This one submits
     * the refund and gets OrderMsgBean back.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/post_refund")
    Observable<BaseResponse<OrderMsgBean>> postRefundOrder(@Body RefundOrderRequest request);

    /**
     * POST with a body despite the get name. Decodes SpotRefundBean.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_refund")
    Observable<BaseResponse<SpotRefundBean>> getRefundOrder(@Body RefundOrderRequest request);

    /**
     * A scenic/ path that returns a bare list of HotelBean.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/get_hotels")
    @FormUrlEncoded
    Observable<BaseResponse<List<HotelBean>>> getHotels(@FieldMap Map<String, String> map);

    /**
     * Paged HotelBean list from the hotel/ path, unlike getHotels.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotel_recommendation")
    Observable<BaseResponse<BasePageBean<HotelBean>>> getHotelRecommend(@Body HotelSearchRequest request);

    /**
     * Same path as getPlaceOrder, decoded into HotelOrderDetailBean.
     */
    @Headers({"Accept:application/json"})
    @POST("orders/get_place_order")
    @FormUrlEncoded
    Observable<BaseResponse<HotelOrderDetailBean>> getHotelOrder(@FieldMap Map<String, Integer> map);

    /**
     * Decodes ScreenUserBean, the same type getUserScreen returns.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotelscreen")
    @FormUrlEncoded
    Observable<BaseResponse<ScreenUserBean>> getHotelScreen(@Field("city_name") String city_name);

    /**
     * The three details calls differ in map value type: details1 sends Strings, details2 and
     * details3 send Integers.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotel_details1")
    @FormUrlEncoded
    Observable<BaseResponse<HotelDetailsBean>> getHotelDetails1(@FieldMap Map<String, String> map);

    /**
     * Decodes a list of HotelTabBean.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotel_details2")
    @FormUrlEncoded
    Observable<BaseResponse<List<HotelTabBean>>> getHotelDetails2(@FieldMap Map<String, Integer> map);


    /**
     * Decodes a list of HotelBean.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotel_details3")
    @FormUrlEncoded
    Observable<BaseResponse<List<HotelBean>>> getHotelDetails3(@FieldMap Map<String, Integer> map);

    /**
     * Integer map values go out as decimal text.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_hotel_room")
    @FormUrlEncoded
    Observable<BaseResponse<HotelRoomDetailBean>> getHotelRoom(@FieldMap Map<String, Integer> map);

    /*****************************攻略******************************************/
    @Headers({"Accept:application/json"})
    @POST("strategy/get_strategy_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getStrategyComment(@FieldMap Map<String, String> map);

    /**
     * Strategy comment paging, mirroring getVCommentMore and getCommentMore with the same
     * CommentListBean.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/get_strategy_comment_more")
    @FormUrlEncoded
    Observable<BaseResponse<CommentListBean>> getStrategyCommentMore(@FieldMap Map<String, String> map);

    /**
     * Returns a single CommentBean, like the other post-comment calls.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/post_strategy_comment")
    @FormUrlEncoded
    Observable<BaseResponse<CommentBean>> postStrategyComment(@FieldMap Map<String, String> map);

    /**
     * Loose Map<String, Integer> reply, as with the other like calls.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/post_strategy_comment_like")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> postStrategyCommentLike(@FieldMap Map<String, String> map);

    /**
     * Same reply shape as postStrategyCommentLike.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/post_strategy_like")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> postStrategyLike(@FieldMap Map<String, String> map);

    /**
     * Same Map<String, Integer> reply shape as the like calls.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/post_strategy_favorite")
    @FormUrlEncoded
    Observable<BaseResponse<Map<String, Integer>>> postStrategyFavorite(@FieldMap Map<String, String> map);

    @Headers({"Accept:application/json"})
    @POST("strategy/post_strategy_history")
    Observable<BaseResponse<Object>> postStrategyHistory(@Body Map<String, String> map);

    /**
     * Untyped BaseResponse<Object> payload, so callers can only use the wrapper's fields.
     */
    @Headers({"Accept:application/json"})
    @POST("business/post_comment")
    Observable<BaseResponse<Object>> postComment(@Body PostCommentRequest request);

    /**
     * Integer map, decoded into ReferrBusinessBean.
     */
    @Headers({"Accept:application/json"})
    @POST("business/get_referr_business")
    @FormUrlEncoded
    Observable<BaseResponse<ReferrBusinessBean>> getReferrBusiness(@FieldMap Map<String, Integer> map);

    /**
     * Map sent as a body object, like postStrategyHistory. Decodes SearchCityBean.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/get_play_hot")
    Observable<BaseResponse<SearchCityBean>> getPlayHot(@Body Map<String, String> map);

    /**
     * Body map again. Decodes SearchScenicBean.
     */
    @Headers({"Accept:application/json"})
    @POST("strategy/get_scenic_hot")
    Observable<BaseResponse<SearchScenicBean>> getScenicHot(@Body Map<String, String> map);

    /**
     * Each search/ call pairs one request bean with one result bean: strategy, comprehensive,
     * hotel, scenic, videos and users.
     */
    @Headers({"Accept:application/json"})
    @POST("search/post_strategy")
    Observable<BaseResponse<SearchDetailStrategyBean>> postStrategy(@Body SearchDetailStrategyRequest request);

    @Headers({"Accept:application/json"})
    @POST("search/post_comprehensive")
    Observable<BaseResponse<SearchDetailTotalBean>> postComprehensive(@Body SearchDetailTotalRequest request);

    /**
     * The request type name SearchDetailHotelReqeust is used exactly as imported.
     */
    @Headers({"Accept:application/json"})
    @POST("search/post_hotel")
    Observable<BaseResponse<SearchDetailHotelBean>> postHotel(@Body SearchDetailHotelReqeust request);

    @Headers({"Accept:application/json"})
    @POST("search/post_scenic")
    Observable<BaseResponse<SearchDetailScenicBean>> postScenic(@Body SearchDetailScenicRequest request);

    @Headers({"Accept:application/json"})
    @POST("search/post_videos")
    Observable<BaseResponse<SearchDetailVideoBean>> postVideos(@Body SearchDetailVideoRequest request);

    @Headers({"Accept:application/json"})
    @POST("search/post_userlist")
    Observable<BaseResponse<SearchDetailUserBean>> postUserList(@Body SearchDetailUserRequest request);


    /**
     * The cameraman, driver and guide lists share SpotUserSearchRequest, and each returns a paged
     * bean.
     */
    @Headers({"Accept:application/json"})
    @POST("cameraman/get_cameraman_recommendation")
    Observable<BaseResponse<BasePageBean<CameramanBean>>> getCameramanRecommendation(@Body SpotUserSearchRequest request);

    @Headers({"Accept:application/json"})
    @POST("driver/get_driver_recommendation")
    Observable<BaseResponse<BasePageBean<DriverBean>>> getDriverRecommendation(@Body SpotUserSearchRequest request);

    @Headers({"Accept:application/json"})
    @POST("guide/get_guide_recommendation")
    Observable<BaseResponse<BasePageBean<GuideBean>>> getGuideRecommendation(@Body SpotUserSearchRequest request);

    /**
     * Paged ScenicDetailBean list.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/search_info")
    Observable<BaseResponse<BasePageBean<ScenicDetailBean>>> searchScenicInfo(@Body SearchScenicInfoRequest request);

    /**
     * GetCalendarPriceRequest is shared with getCalendarPrice and getHotelCalendarPrice, but each
     * reply type differs.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/calendar_data")
    Observable<BaseResponse<List<CalendarListDTO>>> getTicketCalendar(@Body GetCalendarPriceRequest request);

    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("orders/add_consume_orders_trip")
    Observable<BaseResponse<TravelOrderDetailBean>> addConsumeOrdersTrip(@FieldMap Map<String, String> map);

    /**
     * Same path as getScenic, decoded into TravelScenicBean.
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("scenic/get_scenic")
    Observable<BaseResponse<TravelScenicBean>> getTravelScenic(@FieldMap Map<String, String> map);

    /**
     * editTravelDemand and postTravelDemand share TravelDemandRequest and return TravelDemandBean.
     */
    @Headers("Accept:application/json")
    @POST("demand/edit_travel_demand")
    Observable<BaseResponse<TravelDemandBean>> editTravelDemand(@Body TravelDemandRequest request);

    @Headers("Accept:application/json")
    @POST("demand/post_travel_demand")
    Observable<BaseResponse<TravelDemandBean>> postTravelDemand(@Body TravelDemandRequest request);

    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/get_travel_demand")
    Observable<BaseResponse<TravelDemandBean>> getTravelDemand(@FieldMap Map<String, String> map);

    /**
     * Returns AffirmTravelDemandBean.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/affirm_travel_demand")
    Observable<BaseResponse<AffirmTravelDemandBean>> affirmTravelDemand(@FieldMap Map<String, String> map);

    /**
     * Decodes TravelPlanBean, the same type as editPlanContent and getOrderPlanDetail.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/get_plan_detail")
    Observable<BaseResponse<TravelPlanBean>> getPlanDetails(@FieldMap Map<String, String> map);

    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/edit_travel_demand_plan_content")
    Observable<BaseResponse<TravelPlanBean>> editPlanContent(@FieldMap Map<String, String> map);

    /**
     * Returns TravelDemandListsBean, imported from the mine package.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/get_travel_demand_list")
    Observable<BaseResponse<TravelDemandListsBean>> getTravelDemandLists(@FieldMap Map<String, String> map);

    /**
     * Decodes TravelDemandListBean from the scenic package, a different type from
     * TravelDemandListsBean.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("scenic/travel_demand_scenic")
    Observable<BaseResponse<TravelDemandListBean>> getTravelDemandScenic(@FieldMap Map<String, String> map);

    /**
     * Uses BasePageBean1, a separate page wrapper from the BasePageBean used elsewhere.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("trip/get_trip_info_list")
    Observable<BaseResponse<BasePageBean1<TravelerInfoBean>>> getTravelerInfo(@FieldMap Map<String, String> map);

    /**
     * Untyped BaseResponse, so only the wrapper's status matters.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("trip/delete_trip_info")
    Observable<BaseResponse> delTravelInfo(@FieldMap Map<String, String> map);

    /**
     * TravelerInfoBean is both the body and the decoded payload.
     */
    @Headers("Accept:application/json")
    @POST("trip/post_trip_info")
    Observable<BaseResponse<TravelerInfoBean>> postTravelInfo(@Body TravelerInfoBean request);

    /**
     * Loose Map<String, Integer> reply.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("demand/cancel_travel_demand")
    Observable<BaseResponse<Map<String, Integer>>> cancelTravelDemand(@FieldMap Map<String, String> map);

    /**
     * Cancel, confirm-pay and confirm all decode PostAuthConfirmOrderBean.
     */
    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("orders/cancel_consume_orders")
    Observable<BaseResponse<PostAuthConfirmOrderBean>> cancelConsumeOrders(@FieldMap Map<String, String> map);

    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("orders/consume_orders_confirm_pay")
    Observable<BaseResponse<PostAuthConfirmOrderBean>> consumeOrdersConfirmPay(@FieldMap Map<String, String> map);

    @Headers("Accept:application/json")
    @FormUrlEncoded
    @POST("orders/confirm_orders")
    Observable<BaseResponse<PostAuthConfirmOrderBean>> confirmConsumeOrders(@FieldMap Map<String, String> map);

    /**
     * Same path as getTravelOrder, but body-encoded and decoded as BasePageBean<MyOrderBean>.
     */
    @Headers("Accept:application/json")
    @POST("orders/get_consume_orders_list")
    Observable<BaseResponse<BasePageBean<MyOrderBean>>> getMyOrder(@Body GetMyOrderRequest request);

    /**
     * Decodes AirTicketInfoBean.
     */
    @Headers("Accept:application/json")
    @POST("airport/ticket_confirmation")
    Observable<BaseResponse<AirTicketInfoBean>> getTicketConfirmation(@Body GetTicketInfoRequest request);

    /**
     * Bare list of AirportBean, also the element type of getRecommendTickets.
     */
    @Headers("Accept:application/json")
    @POST("airport/search_tickets")
    Observable<BaseResponse<List<AirportBean>>> getAirTicketList(@Body GetAirTicketListRequest request);

    /**
     * Paged ScenicBaseBean list. The method name getRecommendSenic is used as declared.
     */
    @Headers({"Accept:application/json"})
    @POST("scenic/get_recommend_scenic")
    Observable<BaseResponse<BasePageBean<ScenicBaseBean>>> getRecommendSenic(@Body GetRecommendScenicRequest request);

    /**
     * Form map, decoded into a list of AirportBean.
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("airport/recommend_tickets")
    Observable<BaseResponse<List<AirportBean>>> getRecommendTickets(@FieldMap Map<String, String> map);

    /**
     * ScreenUserBean is shared with getHotelScreen.
     */
    @Headers({"Accept:application/json"})
    @FormUrlEncoded
    @POST("scenic/get_userscreen")
    Observable<BaseResponse<ScreenUserBean>> getUserScreen(@FieldMap Map<String, String> map);

    /**
     * Body request, decoded into HotelRoomDetailListBean.
     */
    @Headers({"Accept:application/json"})
    @POST("hotel/get_roomdetails_list")
    Observable<BaseResponse<HotelRoomDetailListBean>> getRoomDetailsList(@Body HotelRoomDetailListRequest request);

    /**
     * Decodes HotelLocalUsetimeBean.
     */
    @Headers("Accept:application/json")
    @POST("hotel/get_local_usetime")
    Observable<BaseResponse<HotelLocalUsetimeBean>> getLocalUsetime(@Body HotelLocalUsetimeRequest request);

    /**
     * Same path as postPlaceOrder, decoded into HotelOrderSubmitBean.
     */
    @Headers("Accept:application/json")
    @POST("orders/post_placeorder")
    Observable<BaseResponse<HotelOrderSubmitBean>> postHotelOrder(@Body HotelOrderSubmitRequest request);

    /**
     * Shares its request type with getTicketCalendar and getHotelCalendarPrice.
     */
    @Headers("Accept:application/json")
    @POST("scenic/get_calendarprice")
    Observable<BaseResponse<StaffCalendarBean>> getCalendarPrice(@Body GetCalendarPriceRequest request);

    /**
     * Decodes HotelDateBean.
     */
    @Headers("Accept:application/json")
    @POST("hotel/get_hotelcalendarprice")
    Observable<BaseResponse<HotelDateBean>> getHotelCalendarPrice(@Body GetCalendarPriceRequest request);

    /**
     * Body request, decoded into SMScodeBean.
     */
    @Headers("Accept:application/json")
    @POST("sms/get_auth_code")
    Observable<BaseResponse<SMScodeBean>> getAuthCode(@Body GetAuthCodeRequest request);

    /**
     * A null mobile leaves the field out of the form and sends an empty body.
     */
    @Headers("Accept:application/json")
    @POST("sms/get_login_code")
    @FormUrlEncoded
    Observable<BaseResponse<SMScodeBean>> postGetLoginCode(@Field("mobile") String mobile);

    /**
     * A null mobile is dropped from the form in the same way.
     */
    @Headers("Accept:application/json")
    @POST("authen/get_mobile_bindstate")
    @FormUrlEncoded
    Observable<BaseResponse<MobileBindStateBean>> postMobileBindState(@Field("mobile") String mobile);

    /**
     * Decodes BookRoomBean.
     */
    @Headers("Accept:application/json")
    @POST("hotel/get_booking_rooms")
    @FormUrlEncoded
    Observable<BaseResponse<BookRoomBean>> getBookingRooms(@FieldMap Map<String, String> map);

    /**
     * Decodes TravelPlanBean, like getPlanDetails.
     */
    @Headers("Accept:application/json")
    @POST("orders/get_orders_plan_detail")
    @FormUrlEncoded
    Observable<BaseResponse<TravelPlanBean>> getOrderPlanDetail(@FieldMap Map<String, String> map);

    /**
     * Integer map, decoded into WishDetailBean.
     */
    @Headers("Accept:application/json")
    @POST("wish/get_wish")
    @FormUrlEncoded
    Observable<BaseResponse<WishDetailBean>> getWishDetail(@FieldMap Map<String, Integer> map);

    /**
     * Integer map, decoded into WishListBean.
     */
    @Headers("Accept:application/json")
    @POST("wish/get_wish_list")
    @FormUrlEncoded
    Observable<BaseResponse<WishListBean>> getWishList(@FieldMap Map<String, Integer> map);

    /**
     * Reuses SpotBookOrderRequest from postPlaceOrder and returns OrderMsgBean.
     */
    @Headers("Accept:application/json")
    @POST("wish/post_wish")
    Observable<BaseResponse<OrderMsgBean>> postWish(@Body SpotBookOrderRequest request);
}
