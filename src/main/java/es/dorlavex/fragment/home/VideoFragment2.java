/*
 * Shows a vertical feed of videos, fetched from the server one page at a time, and plays the video
 * on whichever page the pager layout reports as selected. Each response is added to videoListBean
 * and the adapter. The layout manager's callbacks (onInitComplete, onPageSelected, onPageRelease)
 * drive startPlay, which sets up the player, the ad overlays and the click handlers for the
 * visible item. Playback progress produces browse-state reports and moves ad overlays between
 * stages, and both report kinds are checked against records kept in local files. The click lambdas
 * read shared fields such as curPostion, page, total and the isShow* flags when they run, so those
 * fields must be current before a tap arrives.
 */
package es.dorlavex.fragment.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.like.LikeButton;
import com.luck.picture.lib.tools.AnimUtils;

import es.dorlavex.R;
import es.dorlavex.activity.mine.dynamic.PersonalShowcaseActivity;
import es.dorlavex.activity.postvideo.MusicRelateActivity;
import es.dorlavex.adapter.video.VideoAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.core.ApplicationContext;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragment;
import es.dorlavex.impl.OnCallVideoUserFocusListener;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.impl.VideoFinishListener;
import es.dorlavex.impl.VideoPlayProgressListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.animation.AnimationUtils;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.common.AppUtils;
import es.dorlavex.webview.HomeStrategyActivity;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;
import es.dorlavex.widget.myvideo.MyItemVideoPlayer;
import es.dorlavex.widget.myvideo.OnViewPagerListener;
import es.dorlavex.widget.myvideo.TikTokView;
import es.dorlavex.widget.myvideo.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fragment bound to fragment_video by xUtils; it is the pager listener, the load-more listener and
 * the collect listener passed to the share sheet.
 */
@ContentView(R.layout.fragment_video)
public class VideoFragment2 extends BaseFragment implements LoadMoreModule, SwipeRefreshLayout.OnRefreshListener , OnLoadMoreListener, OnViewPagerListener, OnCollectListener {

    /**
     * Pull-to-refresh container; its refresh callback is onRefresh in this class.
     */
    @ViewInject(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Feed list paged one item per screen by ViewPagerLayoutManager; item positions index into
     * videoListBean.
     */
    @ViewInject(R.id.rv_page2)
    RecyclerView rvPage2;

    private VideoAdapter videoAdapter;

    /**
     * Backing list for the feed. After a first page arrives it is the same instance the adapter
     * holds. onRefresh replaces it with a new empty list, so it and the adapter's list differ
     * until the next first page succeeds or restoreAfterEmptyOrFailedPage points it back.
     */
    private List<VideoBean.DataBean> videoListBean;

    /**
     * 0 means no logged-in user; like, share and comment taps check for it and ask the user to log
     * in.
     */
    private int userId = 0;

    /**
     * 1-based page number sent to the server. onLoadMore raises it before the request, and an
     * empty or failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Items requested per page.
     */
    private int limit = 5;
    /**
     * Item count reported by the server on the last response; onLoadMore stops when the loaded
     * list reaches it.
     */
    private int total = 0;

    /**
     * Coordinates read from the stored location before each request; each keeps its previous value
     * when the stored string is empty.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    /**
     * Comment-count label of the item whose comment sheet was opened last; onMessageEvent writes
     * new counts into it.
     */
    private TextView comNumView;

    /**
     * Index of the selected page. Click lambdas read it when tapped, not when wired, so it must be
     * set before startPlay runs.
     */
    private int curPostion = 0;

    /**
     * Ensures each ad overlay stage is shown once per ad play; showInitAdPlayerStyle clears both
     * flags.
     */
    private boolean isShowPlaying = false;
    private boolean isShowDialog = false;
    /**
     * True while the circular strategy menu of the current page is open.
     */
    private boolean isShowStrategyBtn = false;
    /**
     * -1 means no menu sector chosen; 0 to 3 is the sector picked from the touch angle.
     */
    private int selectTargetIndex = -1;
    /**
     * Built in initCallVideoUserFocusListener; it updates follow state for all of one creator's
     * items.
     */
    private OnCallVideoUserFocusListener onCallVideoUserFocusListener;

    /**
     * Context captured in init; used for the dp conversion and the music intent.
     */
    private Context mContext;

    private final String TAG = "VideoFragment2";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void init() {
        // The adapter is built before it is set on the list; the request started below is
        // asynchronous, so the pager listener is in place before any data arrives.
        mContext = getContext();
        userId = UserInfoUtil.getUserId();
        videoListBean = new ArrayList<VideoBean.DataBean>();
        videoAdapter = new VideoAdapter(videoListBean, getContext(), videoAdapterItemClick);
        videoAdapter.setAnimationEnable(true);
        // Load-more requests from the adapter call onLoadMore on this fragment.
        videoAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        videoAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());

        rvPage2.setLayoutManager(new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL));
        rvPage2.setAdapter(videoAdapter);

        refreshLayout.setColorSchemeResources(R.color.color_refresh_loadding);
        refreshLayout.setOnRefreshListener(this);

        // Starts loading page 1; playback starts later from onInitComplete once the layout has
        // items.
        getVideoDataList();

        Objects.requireNonNull(rvPage2.getLayoutManager());
        ((ViewPagerLayoutManager) rvPage2.getLayoutManager()).setOnViewPagerListener(this);

        // Pairs with the unregister in onDestroy so onMessageEvent only receives events while the
        // fragment exists.
        EventBus.getDefault().register(this);
        initCallVideoUserFocusListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in init.
        EventBus.getDefault().unregister(this);
    }

    private void getVideoDataList() {
        // Location is reread on every request, so a stored update is picked up by the next page or
        // refresh.
        LinkedHashMap<String, String> spMap = SharedPreferencesUtils.getMap("Sp_Location");
        if (!TextUtils.isEmpty(spMap.get("latitude")))
            latitude = Double.parseDouble(spMap.get("latitude"));
        if (!TextUtils.isEmpty(spMap.get("longitude")))
            longitude = Double.parseDouble(spMap.get("longitude"));

        getVideos();
    }

    /**
     * Sends one page request with user, category, page and limit; the callbacks end the refresh
     * spinner and then append the page or roll back the state.
     */
    private void getVideos() {
        // 准备参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "" + userId);
        paramMap.put("cate_id", "" + MyApp.videoCategoryId);
        paramMap.put("page", page + "");
        paramMap.put("limit", limit + "");
        // For the category whose name equals this literal, the request also sends coordinates and
        // a city name. A stored city name has the 市 character removed, and a fixed default name is
        // sent when none is stored.
        if (MyApp.videoCategoryName.equals("本地")){

            LinkedHashMap<String, String> spMap = SharedPreferencesUtils.getMap("Sp_Location");
            String localCityName;
            if (!TextUtils.isEmpty(spMap.get("cityName")))
                localCityName =  spMap.get("cityName").replace("市", "");
            else localCityName = "中山";
            paramMap.put("longitude", "" + longitude);
            paramMap.put("latitude", "" + latitude);
            paramMap.put("city_name", localCityName);
        }

        VideoRequest.getVideosList(getContext(), paramMap, new RequestObserver<VideoBean>(getContext()) {
            @Override
            public void onSuccess(VideoBean response) {
                // Passing false stops the spinner and re-enables load-more before the page is
                // handled.
                setSrlRefresh(false);
                // A null or empty page adds nothing. The list is matched to the adapter's list
                // again and a pending load-more is ended.
                if ( null == response ||  response.getList().size() == 0) {
                    restoreAfterEmptyOrFailedPage(false);
                    return;
                }
                // A non-empty page is appended to the list and shown.
                doInitVideoAdapter(response);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // Rolls back the page state like an empty page does, but marks load-more as failed
                // so the user can retry.
                restoreAfterEmptyOrFailedPage(true);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    /**
     * On page 1 this points videoListBean back at the list the adapter still shows, which
     * onRefresh had replaced, so positions stay valid. On later pages it undoes onLoadMore's
     * increment, so the next attempt asks for the same page. For example, a failed page 3 sets
     * page back to 2 and the next load-more asks for 3 again. failed chooses between a retryable
     * load-more failure and an end-of-list state.
     */
    private void restoreAfterEmptyOrFailedPage(boolean failed) {
        if (page == 1) {
            videoListBean = videoAdapter.getData();
        } else {
            page--;
            if (failed) videoAdapter.getLoadMoreModule().loadMoreFail();
            else videoAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 上报浏览量
     */
    private void updateVisitCounts(String videoId) {

        // Skips the report when this video id is already in the local file of reported ids.
        if (checkUpdateVisitCounts(String.valueOf(videoId))) return;

        // 准备参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "" + userId);
        paramMap.put("video_id", videoId);     //视频id

        // The id is saved only after the server succeeds, and only on API 24 and above. Below that
        // nothing is stored, and checkUpdateVisitCounts finds nothing, so the report is sent on
        // every play.
        VideoRequest.updateVisitCount(getContext(), paramMap, new RequestObserver<List<ReportBean>>(getContext()) {
            @Override
            public void onSuccess(List<ReportBean> reportBeans) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    ArrayList<String> videoId1 = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(VideoFragment2.this.getContext(), "updateVisitCounts"));
                    videoId1.add(videoId);
                    LocalDataUtils.saveVideoId(LocalDataUtils.getFilesPath(VideoFragment2.this.getContext(), "updateVisitCounts"), videoId1);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i(TAG, "onFailure: " + errorMsg);
            }
        });

    }

    /**
     * 上报访问状态
     */
    private void updateBrosweState(int videoId, int state) {
        // Skips the report when a stored record for the same video has a state at least this high.
        // For example, a stored state of 1 blocks a later 0 or 1, but a 2 is still sent.
        if (checkUpdateBrowseStateVideo(String.valueOf(videoId), state)) return;

        // 准备参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "" + userId);
        paramMap.put("video_id", videoId + "");
        paramMap.put("state", state + "");

        VideoRequest.updateBrosweState(getContext(), paramMap, new RequestObserver<List<ReportBean>>(getContext()) {
            @Override
            public void onSuccess(List<ReportBean> reportBeans) {
                if (reportBeans == null) return;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    List<Map<String, String>> maps = LocalDataUtils.getVideoVisitState(LocalDataUtils.getFilesPath(VideoFragment2.this.getContext(), "updateBrosweState2"));
                    if (maps == null) maps = new ArrayList<Map<String, String>>();

                    // The stored record is the same map that was sent, so it carries the video_id
                    // and state strings that checkUpdateBrowseStateVideo reads back.
                    maps.add(paramMap);

                    Gson gson = new Gson();
                    // The TypeToken gives Gson the full generic type of the list of string maps.
                    String json = gson.toJson(maps, new TypeToken<List<Map<String, String>>>() {}.getType());
                    LocalDataUtils.saveVideoVisitState(LocalDataUtils.getFilesPath(VideoFragment2.this.getContext(), "updateBrosweState2"), json);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i(TAG, "onFailure: " + errorMsg);
            }
        });

    }

    /**
     * Toggles the collect state (type 1) on the server and mirrors the returned state into the
     * model at pos and the tapped view. The view is cast to ImageView and selected only when the
     * returned state is 1.
     */
    @Override
    public void onCollectClick(String video_id, int state, int pos, View view) {
        // 准备参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "" + userId);
        paramMap.put("video_id", video_id);     //视频id
        paramMap.put("type", "1");            // 类型（ 1收藏，2点赞）

        VideoRequest.updatelikeAndcollect(getContext(), paramMap, new RequestObserver<LikeCollectBean>(getContext()) {
            @Override
            public void onSuccess(LikeCollectBean response) {
                if (response == null) return;
                ImageView mCollectView = (ImageView) view;
                videoListBean.get(pos).setCollect_state(response.getCollect_state()+ "");
                mCollectView.setSelected(response.getCollect_state() == 1);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });
    }

    //状态： 1为点赞，0为取消点赞。
    public void onLikeClick(String videoId, int clickState, int pos, LikeButton newlikeBtnBase, View view) {
        // 准备参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", "" + userId);
        paramMap.put("video_id", videoId);     //视频id
        paramMap.put("type", "2");            // 类型（ 1收藏，2点赞）

        // Like and collect share one endpoint; type 2 selects like here.
        VideoRequest.updatelikeAndcollect(getContext(), paramMap, new RequestObserver<LikeCollectBean>(getContext()) {
            @Override
            public void onSuccess(LikeCollectBean response) {

                if (response == null) return;
                // The like button is toggled only after the server succeeds, so its state follows
                // the server.
                newlikeBtnBase.onClick(newlikeBtnBase);
                Objects.requireNonNull(rvPage2.getLayoutManager());
                // The item view is null when the page is no longer laid out; then only the model
                // count changes.
                View itemView = ((ViewPagerLayoutManager) rvPage2.getLayoutManager()).findViewByPosition(pos);
                TextView likeNum = itemView == null ? null : itemView.findViewById(R.id.tv_like);

                //点击的是点赞
                if (clickState == 1) {
                    if (likeNum != null) likeNum.setText(videoListBean.get(pos).getLike_amount() + 1 > 0 ? (videoListBean.get(pos).getLike_amount() + 1) + "" : "点赞");
                    videoListBean.get(pos).setLike_amount(videoListBean.get(pos).getLike_amount() + 1);
                } else if (clickState == 0) {
                    if (likeNum != null) likeNum.setText(videoListBean.get(pos).getLike_amount() - 1 > 0 ? (videoListBean.get(pos).getLike_amount() - 1) + "" : "点赞");
                    videoListBean.get(pos).setLike_amount(videoListBean.get(pos).getLike_amount() - 1);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });
    }

    /**
     * Sends a follow request. When the server returns state 1, it marks every loaded item by the
     * same creator as followed, not just the current one.
     */
    public void onFocusUserListener(int follow_user_id) {
        Map<String, Integer> paramsMap = new HashMap<>();

        paramsMap.put("user_id", userId);
        paramsMap.put("follow_user_id", follow_user_id);

        UserRequest.postFollowState(getContext(), paramsMap, new RequestObserver<UserFollowStateBean>(getContext()) {
            @Override
            public void onSuccess(UserFollowStateBean response) {
                if (response != null && response.getState() == 1) {
                    ToastUtils.showToastMsg("关注成功");

                    for (int i = 0; i < videoListBean.size(); i++) {
                        if (videoListBean.get(i).getCreator().getUser_id() == follow_user_id)
                            videoListBean.get(i).getCreator().setFollow_state(1);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
            }
        });
    }

    public void onCommentClick(String videoId, int pos) {

        Objects.requireNonNull(rvPage2.getLayoutManager());
        // Remembers this item's comment-count label so onMessageEvent can update it when the sheet
        // reports a new total.
        comNumView = ((ViewPagerLayoutManager) rvPage2.getLayoutManager())
                .findViewByPosition(pos).findViewById(R.id.tv_comment_num);
        CommentBottomFragment commentBottomFragment = new CommentBottomFragment(getContext(), videoId, 10011);
        commentBottomFragment.show(Objects.requireNonNull(getFragmentManager()), "comment_dialog");
    }

    /**
     * 播放视频
     *
     * @param pos
     */
    public void startPlay(int pos) {
        // Positions beyond the loaded list, and any position when the list is empty, are ignored.
        if (pos > videoListBean.size() - 1) return;
        if (videoListBean.size() == 0) return;

        Objects.requireNonNull(rvPage2.getLayoutManager());
        View itemView = ((ViewPagerLayoutManager) rvPage2.getLayoutManager()).findViewByPosition(pos);
        // The item's video URL is resolved through PreloadManager before it is given to the
        // player.
        final String playUrl = PreloadManager.getInstance(getContext()).getPlayUrl(videoListBean.get(pos).getVideo_url());

        // 加载 Animation
        Animation shake_alpha = android.view.animation.AnimationUtils.loadAnimation(getContext(),R.anim.tip);
        shake_alpha.setInterpolator(new LinearInterpolator()); // 加入插值器
        Objects.requireNonNull(itemView);
        // Replays the tip animation on the item's info panel each time a page starts playing.
        itemView.findViewById(R.id.infoOperating).startAnimation(shake_alpha);

        View finalItemView = itemView;
        MyItemVideoPlayer videoView = itemView.findViewById(R.id.mp_video);
        TikTokView likeView = itemView.findViewById(R.id.tikto_view);

        if (null != videoView) {
            // Releases any earlier playback on this item's player before the URL is set, so a
            // replay from tv_replay_ad starts fresh.
            videoView.release();
        }

        videoView.setUrl(playUrl);
        // Attaches the item's TikTokView to the player's controller; that view reports the
        // progress used below.
        videoView.mController.addControlComponent(likeView, true);
        // Registers the player under the current category id, which is how onPageRelease finds it
        // to pause it.
        VideoViewManager.instance().add(videoView, String.valueOf(MyApp.videoCategoryId));

        // Attribute 1 is the ad type; doVideoPlayEvent also routes it to the ad handlers. Ads do
        // not loop, start with the initial overlay, and on finish switch to the end overlay and
        // release the player.
        if (videoListBean.get(pos).getVideo_attribute() == 1) {

            videoView.setLooping(false);
            showInitAdPlayerStyle(finalItemView);

            videoView.videoFinishListener = new VideoFinishListener() {
                @Override
                public void isFinish(boolean isAdFinish) {
                    if (isAdFinish) {
                        showDoneAdPlayerStyle(finalItemView);
                        if (null != videoView) {
                            videoView.release();
                        }
                    }
                }
            };
        }

        // Playback starts only when the home tab is the selected bottom tab.
        if (ApplicationContext.groupBtnId == R.id.tab_home) videoView.start();

        // 播放进度
        likeView.videoPlayProgressListener = new VideoPlayProgressListener() {
            @Override
            public void OnVideoPlayProgress(String progress) {
                if (videoListBean.size() == 0) return;
                float viewProgress = Float.parseFloat(progress);
                int video_id = videoListBean.get(pos).getVideo_id();
                doVideoPlayPrecentEvent(viewProgress, video_id);

                if (videoListBean.get(pos).getVideo_attribute() == 1) {
                    doAdVideoPlayPrecentShowEvent(finalItemView, viewProgress);
                }
            }
        };

        // Wires the type-specific handlers first, then the like, share and comment buttons.
        doVideoPlayEvent(itemView, pos);
        listenVideoClickEvent(itemView);
    }

    /**
     * 视频播放事件
     *
     * @param view
     * @param position
     */
    public void doVideoPlayEvent(View view, int position) {

        // Types 0, 2, 3 and 4 get the creator handlers, 1 gets the ad handlers, and any other
        // value gets none.
        switch (videoListBean.get(position).getVideo_attribute()) {
            case 0:
                doUserVideoEvent(view, position);
                break;
            case 1:
                doAdVideoEvent(view, position);
                break;
            case 2:
                doUserVideoEvent(view, position);
                break;
            case 3:
                doUserVideoEvent(view, position);
                break;
            case 4:
                doUserVideoEvent(view, position);
                break;
            default:
                break;
        }

        VideoBean.DataBean.ScenicBean scenic = videoListBean.get(position).getScenic();
        // Items with scenic info post the scenic and video ids on EventBus.
        if (null != scenic) {
            int scenicId = scenic.getScenic_id();
            int videoId = videoListBean.get(position).getVideo_id();
            EventBus.getDefault().post(new EventMsgBean<>(scenicId, videoId));
        }

        // Counts a visit each time a page starts playing; updateVisitCounts drops ids already
        // reported.
        updateVisitCounts("" + videoListBean.get(position).getVideo_id());
    }

    public void doUserVideoEvent(View view, int position) {

        // Each handler below uses throttleFirst, so only the first tap in any one-second window is
        // acted on.
        if (null == view) return;

        //关注动画
        RxView.clicks(view.findViewById(R.id.ll_gz))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_gz), AnimationUtils.AnimatonState.STATE_HIDDEN, 1000);
                    // Follows the creator of the selected item, read from curPostion when tapped.
                    onFocusUserListener(videoListBean.get(curPostion).getCreator().getUser_id());
                });

        RxView.clicks(view.findViewById(R.id.user_photo))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    PersonalShowcaseActivity.start(getActivity(), videoListBean.get(curPostion).getCreator().getUser_id(), videoListBean.get(curPostion).getVideo_url());
                });

        RxView.clicks(view.findViewById(R.id.ll_strategy_btn))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe((Object o) -> {
            // Opening clears the selected sector and shows the menu; closing with -1 only hides it
            // and launches nothing.
            if (!isShowStrategyBtn) {
                selectTargetIndex = -1;
                ((es.dorlavex.widget.button.StrategyCircleButton) view.findViewById(R.id.circleMenuView)).setCirclePercent(selectTargetIndex);
                showOpenAnimCircle(view.findViewById(R.id.circleMenuView), view);
                isShowStrategyBtn = !isShowStrategyBtn;//取反
            } else {
                showCloseAnimCircle(view.findViewById(R.id.circleMenuView), -1, view);
                isShowStrategyBtn = !isShowStrategyBtn;//取反
            }
        });

        // Menu radius of 74dp in pixels; the touch math treats the menu view as a circle of this
        // radius.
        float circleMenuRadio = AppUtils.dip2px(mContext, 74);
        RxView.touches(view.findViewById(R.id.circleMenuView)).subscribe((MotionEvent event) -> {

            // Touches are ignored while the menu is closed. The RxView touch listener consumes
            // events, so they are passed to the view's own onTouchEvent by hand.
            if (!isShowStrategyBtn) return;

            view.findViewById(R.id.circleMenuView).onTouchEvent(event);
            // Finds the angle at (r, r) between (0, r) and the touch point shifted by -r. A touch
            // at the view's center gives (0, 0) and an angle of 45°, which selects sector 1.
            // Angles over 90 change no sector.
            double degree = calculatorDegree(circleMenuRadio, circleMenuRadio, 0, circleMenuRadio, event.getX() - circleMenuRadio, event.getY() - circleMenuRadio);

            if (degree <= 30) {
                selectTargetIndex = 0;
            }
            if (degree > 30 && degree <= 50) {
                selectTargetIndex = 1;
            }
            if (degree > 50 && degree <= 70) {
                selectTargetIndex = 2;
            }
            if (degree > 70 && degree <= 90) {
                selectTargetIndex = 3;
            }
            // Once a sector is chosen it is highlighted, the menu closes and that sector's
            // strategy page opens after the close animation.
            if (selectTargetIndex >= 0) {
                ((es.dorlavex.widget.button.StrategyCircleButton) view.findViewById(R.id.circleMenuView)).setCirclePercent(selectTargetIndex);
                showCloseAnimCircle(view.findViewById(R.id.circleMenuView), selectTargetIndex, view);
                isShowStrategyBtn = !isShowStrategyBtn;//取反
            }
        });

    }

    /**
     * The ad title comes from the item at curPostion and the link from the item this view was
     * wired for. Each link opens only while its view is not GONE.
     */
    public void doAdVideoEvent(View view, int position) {
        if (null == view) return;

        // init
        RxView.clicks(view.findViewById(R.id.iv_ad_link))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) ->{
                    if (view.findViewById(R.id.iv_ad_link).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        RxView.clicks(view.findViewById(R.id.ad_user_photo))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (view.findViewById(R.id.ad_user_photo).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        RxView.clicks(view.findViewById(R.id.knowMore))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (view.findViewById(R.id.knowMore).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        RxView.clicks(view.findViewById(R.id.adStyle2))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (view.findViewById(R.id.adStyle2).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        RxView.clicks(view.findViewById(R.id.tv_know_more))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (view.findViewById(R.id.tv_know_more).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        RxView.clicks(view.findViewById(R.id.ll_ad_dec))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (view.findViewById(R.id.ll_ad_dec).getVisibility() != View.GONE)
                        ActivityCollectorUtil.toComWeb(getContext(), videoListBean.get(curPostion).getAdvertis().getAdv_name(), videoListBean.get(position).getAdvertis().getLink_url());
                });

        // Closing the popup overlay brings the initial ad overlay back.
        RxView.clicks(view.findViewById(R.id.iv_ad_close))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.adStyle2), AnimationUtils.AnimatonState.STATE_GONE, 800);
                    AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_init_wrap), AnimationUtils.AnimatonState.STATE_SHOW, 800);
                });

        // done
        RxView.clicks(view.findViewById(R.id.tv_replay_ad))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    // Replay runs the whole start sequence again for this position, including
                    // overlay reset and handler wiring.
                    startPlay(position);
                });

    }


    public void listenVideoClickEvent(View view) {
        if (view == null) return;

        // Like, share and comment all ask a logged-out user (userId 0) to log in first.
        RxView.clicks(view.findViewById(R.id.likeBtnBase))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (userId == 0) {
                        showConfirmBtnListener("请先登录", (View view1) -> ActivityCollectorUtil.toMain(getActivity()), null);
                        return;
                    }
                    LikeButton newlikeBtnBase = view.findViewById(R.id.likeBtnBase);
                    AnimUtils.zoom(newlikeBtnBase, true);
                    // The requested state is the opposite of the button's current state: liked
                    // sends 0 (unlike), otherwise 1.
                    int clickState = newlikeBtnBase.isLiked() ? 0 : 1;
                    onLikeClick("" + videoListBean.get(curPostion).getVideo_id(), clickState, curPostion, newlikeBtnBase, null);
                });

        RxView.clicks(view.findViewById(R.id.share))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (userId == 0) {
                        showConfirmBtnListener("请先登录", (View view1) -> ActivityCollectorUtil.toMain(getActivity()), null);
                        return;
                    }
                    AnimUtils.zoom(view.findViewById(R.id.share), true);
                    VideoBottomShareFragment videoBottomFragment = new VideoBottomShareFragment(videoListBean.get(curPostion), curPostion);
                    // Collect taps in the share sheet come back to onCollectClick on this
                    // fragment.
                    videoBottomFragment.setOnCollectListener(this);
                    videoBottomFragment.show(Objects.requireNonNull(getFragmentManager()), "dialog_share");
                });

        RxView.clicks(view.findViewById(R.id.message))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    if (userId == 0) {
                        showConfirmBtnListener("请先登录", (View view1) -> ActivityCollectorUtil.toMain(getActivity()), null);
                        return;
                    }
                    AnimUtils.zoom(view.findViewById(R.id.message), true);
                    onCommentClick("" + videoListBean.get(curPostion).getVideo_id(), curPostion);
                });

    }


    /**
     * 视频上报访问量
     */
    public void doVideoPlayPrecentEvent(float viewProgress, int video_id) {
        // Maps progress to a browse state: above 10 and below 20 gives 0, from 20 to below 80
        // gives 1, and 80 or more gives 2. At 10 or below nothing is reported. For example, 45
        // reports state 1. Ids of 0 are skipped.
        if (video_id == 0) return;

        int visitState = -1;

        if (viewProgress > 10 && viewProgress < 20) {
            visitState = 0;
        }
        if (viewProgress >= 20 && viewProgress < 80) {
            visitState = 1;
        }
        if (viewProgress >= 80) {
            visitState = 2;
        }

        if (visitState != -1) updateBrosweState(video_id, visitState);
    }



    /**
     * The playing overlay shows once when progress is above 10 and below 60. The popup overlay
     * shows once when it is above 60 and below 100. Exactly 60 triggers neither.
     */
    public void doAdVideoPlayPrecentShowEvent(View view, float viewProgress) {
        if (viewProgress > 10 && viewProgress < 60 && !isShowPlaying) {
            isShowPlaying = true;
            showPlayingAdPlayerStyle(view);
        } else if (viewProgress > 60 && viewProgress < 100 && !isShowDialog) {
            isShowDialog = true;
            showDialogAdPlayerStyle(view);
        }
    }


    /**
     * Keeps the spinner in line with the flag. Passing false stops it and re-enables load-more;
     * passing true starts it if needed and leaves load-more unchanged.
     */
    public void setSrlRefresh(boolean bue) {
        if (bue && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        } else if (!bue && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (!refreshLayout.isRefreshing() || !bue) {
            videoAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }


    @Override
    public void onRefresh() {
        //禁用加载更多
        videoAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        total = 0;
        // The adapter keeps showing the old items until page 1 arrives and setNewInstance swaps in
        // this new list.
        videoListBean = new ArrayList<VideoBean.DataBean>();
        getVideoDataList();
    }

    @Override
    public void onLoadMore() {
        // Stops once the loaded count equals the server total. For example, with a total of 12 and
        // a limit of 5, three pages give 12 items and the next call ends.
        if (total == videoListBean.size()) {
            videoAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            getVideoDataList();
        }
    }

    @Override
    public void onInitComplete() {


        // Only on the first page does the first layout start playback at position 0.
        if (page == 1) {
            startPlay(0);
            curPostion = 0;
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Pauses the registered player unless the released position is the one right after
        // curPostion.
        if (VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)) != null && curPostion != position - 1)
            VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)).pause();

        // An open strategy menu is closed, with no sector, on the page still marked current.
        if (isShowStrategyBtn) {
            isShowStrategyBtn = !isShowStrategyBtn;
            Objects.requireNonNull(rvPage2.getLayoutManager());
            View view = ((ViewPagerLayoutManager) rvPage2.getLayoutManager()).findViewByPosition(curPostion);
            showCloseAnimCircle(view.findViewById(R.id.circleMenuView), -1, view);
        }
    }


    @Override
    public void onPageSelected(int position, boolean isNext) {
        // Reselecting the current page is ignored. curPostion is set before startPlay because the
        // new page's handlers read it.
        if (curPostion == position) return;
        curPostion = position;
        startPlay(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean event) {
        // "mCommentTotal" is 13 characters, so the rest is the new count; "mCommentTotal7" shows
        // 7. The length checks require text after each prefix.
        if (!TextUtils.isEmpty(event.getEventMsg())) {
            if (event.getEventMsg().startsWith("mCommentTotal")
                    && event.getEventMsg().length() > 13) {
                comNumView.setText(event.getEventMsg().substring(13));
            } else if (event.getEventMsg().startsWith("follow")
                    && event.getEventMsg().length() > 6) {
                Log.e("sss", "state:" + (event.getEventMsg().substring(6).equals("1")));
            }
        }
    }

    /**
     * 绘制Close动画
     *
     * @param rootView
     */
    private void showCloseAnimCircle(View rootView, int index, View view) {

        // Shrinks the menu to its center over 500ms while turning it from 350° back to 0. The
        // scenic of the current item is captured now, before the delay.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        scaleAnimation.setDuration(500);
        //动画终止时停留在最后一帧~不然会回到没有执行之前的状态
        scaleAnimation.setFillAfter(true);
        //动画次数
        scaleAnimation.setRepeatCount(0);
        //将一个动画添加到布局中，然后执行
        rootView.startAnimation(scaleAnimation);
        ObjectAnimator mRotateAni = ObjectAnimator.ofFloat(rootView, "rotation", 350, 0).setDuration(500);
        mRotateAni.start();
        Handler handler = new Handler();
        final VideoBean.DataBean.ScenicBean scenic = videoListBean.get(curPostion).getScenic();
        // After the 500ms animation, hides the menu wrapper. When the item has scenic info it
        // stores the scenic and city choice and opens the strategy screen. Sectors map in reverse:
        // 0 opens type 3, 1 opens 2, 2 opens 1, and 3 opens 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.fl_btn_wrap).setVisibility(View.GONE);
                if (scenic == null) return;
                //纯SharedPreferences实现
                SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicId", "" + scenic.getScenic_id());
                SharedPreferencesUtils.putDataString("sp.selectScenic", "scenicName", scenic.getScenic_name());
                SharedPreferencesUtils.putDataString("sp.selectCity", "cityName", scenic.getCity_name());
                SharedPreferencesUtils.putDataString("sp.selectCity", "cityId", "" + scenic.getCity_id());

                if (index >= 0) {
                    if (index == 0) {
                        HomeStrategyActivity.start(getContext(), 3, scenic.getScenic_id());
                    } else if (index == 1) {
                        HomeStrategyActivity.start(getContext(), 2, scenic.getScenic_id());
                    } else if (index == 2) {
                        HomeStrategyActivity.start(getContext(), 1, scenic.getScenic_id());
                    } else {
                        HomeStrategyActivity.start(getContext(), 0, scenic.getScenic_id());
                    }
                }
            }
        }, 500);
    }

    public double getDistance(float x1, float y1, float x2, float y2) {
        // Euclidean distance between two points.
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Law of cosines: the angle at the circle point between the last point and the current point,
     * converted to degrees in the range 0 to 180. When the current point equals the circle point,
     * b is 0 and the result is NaN, which matches no sector.
     */
    public double calculatorDegree(float circlePointX, float circlePointY, float lastPointX, float lastPointY, float currentPointX, float currentPointY) {
        double a = getDistance(circlePointX, circlePointY, lastPointX, lastPointY);//底
        double b = getDistance(circlePointX, circlePointY, currentPointX, currentPointY);//角度
        double c = getDistance(lastPointX, lastPointY, currentPointX, currentPointY);//角度
        //反余弦
        double angle = (Math.acos((a * a + b * b - c * c) / (2 * a * b)));
        return angle * (180 / Math.PI);//转换成角度
    }

    /**
     * 绘制Open动画
     *
     * @param rootView
     */
    private void showOpenAnimCircle(View rootView, View view) {
        // The wrapper is made visible first, then the menu grows from its center over 500ms while
        // turning 350° over 1000ms.
        view.findViewById(R.id.fl_btn_wrap).setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        scaleAnimation.setDuration(500);
        //动画终止时停留在最后一帧~不然会回到没有执行之前的状态
        scaleAnimation.setFillAfter(true);
        //动画次数
        scaleAnimation.setRepeatCount(0);
        //将一个动画添加到布局中，然后执行
        rootView.startAnimation(scaleAnimation);

        ObjectAnimator mRotateAni = ObjectAnimator.ofFloat(rootView, "rotation", 0, 350).setDuration(1000);
        mRotateAni.start();
    }


    /**
     * Opens the music page for the tapped item; the music id string is parsed to an int for the
     * extra.
     */
    private VideoAdapter.VideoAdapterItemClick videoAdapterItemClick = bean -> {
        Intent intent = new Intent(mContext, MusicRelateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("music_id", Integer.parseInt(bean.getMusic_id()));
        startActivity(intent);
    };


    /**
     * 播放广告视频  初始化样式
     */
    private void showInitAdPlayerStyle(View view) {
        // Clearing both stage flags lets the playing and popup overlays show again on replay.
        // Duration 0 applies the initial layout at once.
        isShowDialog = false;
        isShowPlaying = false;
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_video_finish), AnimationUtils.AnimatonState.STATE_GONE, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.adStyle2), AnimationUtils.AnimatonState.STATE_GONE, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.knowMore), AnimationUtils.AnimatonState.STATE_GONE, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_ad_dec), AnimationUtils.AnimatonState.STATE_SHOW, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_init_wrap), AnimationUtils.AnimatonState.STATE_SHOW, 0);
    }

    /**
     * 播放广告视频  播放样式
     */
    private void showPlayingAdPlayerStyle(View view) {
        // Replaces the ad description with the "know more" button. The description's animation is
        // then cleared.
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_ad_dec), AnimationUtils.AnimatonState.STATE_GONE, 400);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.knowMore), AnimationUtils.AnimatonState.STATE_SHOW, 800);
        view.findViewById(R.id.ll_ad_dec).clearAnimation();
    }

    /**
     * 播放广告视频  播放到一半 弹窗样式
     */
    private void showDialogAdPlayerStyle(View view) {
        // Swaps the initial overlay for the popup overlay.
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_init_wrap), AnimationUtils.AnimatonState.STATE_GONE, 800);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.adStyle2), AnimationUtils.AnimatonState.STATE_SHOW, 800);
    }


    /**
     * 播放广告视频  结束 样式
     */
    private void showDoneAdPlayerStyle(View view) {
        // Hides the playing overlays at once and fades in the finished panel with the replay
        // button.
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_init_wrap), AnimationUtils.AnimatonState.STATE_GONE, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.adStyle2), AnimationUtils.AnimatonState.STATE_GONE, 0);
        AnimationUtils.showAndHiddenAnimation(view.findViewById(R.id.ll_video_finish), AnimationUtils.AnimatonState.STATE_SHOW, 800);
    }

    /**
     * 检查本次是否上报过
     *
     * @param video_id
     * @return
     */
    public boolean checkUpdateVisitCounts(String video_id) {
        // Below API 24 the list stays empty, so the check returns false. Otherwise it does a
        // linear scan of the saved ids.
        ArrayList<String> videoId1 = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            videoId1 = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(getContext(), "updateVisitCounts"));

        for (int i = 0; i < videoId1.size(); i++) {
            if (videoId1.get(i).equals(video_id)) return true;
        }
        return false;
    }

    /**
     * 检查本次是否上报视频进度
     *
     * @param video_id
     * @return
     */
    public boolean checkUpdateBrowseStateVideo(String video_id, int progress) {

        // No saved records returns false, so the report is sent.
        List<Map<String, String>> maps = new ArrayList<Map<String, String>>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            maps = LocalDataUtils.getVideoVisitState(LocalDataUtils.getFilesPath(getContext(), "updateBrosweState2"));
        }
        if (null == maps) return false;

        for (int i = 0; i < maps.size(); i++) {
            int state = Integer.parseInt(maps.get(i).get("state"));
            if (maps.get(i).get("video_id").equals(video_id) && state >= progress)
                return true;
        }
        return false;
    }

    // 处理视频初始化视频
    public void doInitVideoAdapter(VideoBean response) {
        // total is refreshed from every response, so onLoadMore compares against the latest server
        // count.
        total = response.getTotal();
        List<VideoBean.DataBean> list = response.getList();
        if (list.size() != 0) {
            videoListBean.addAll(list);
        }

        // Page 1 hands the list to the adapter as its data. Later pages are added to the list the
        // adapter already holds, and only the load-more state is completed.
        if (page == 1) {
            videoAdapter.setNewInstance(videoListBean);
            videoAdapter.notifyDataSetChanged();
        } else {
            videoAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    // 回调修改关注状态
    public void initCallVideoUserFocusListener() {
        // Sets the given follow state on every loaded item by that user, then redraws all rows.
        onCallVideoUserFocusListener = new OnCallVideoUserFocusListener() {
            @Override
            public void callVideoUserFocusListener(int userId, int state) {
                for (int i = 0; i < videoListBean.size(); i++) {
                    if (videoListBean.get(i).getCreator().getUser_id() == userId)
                        videoListBean.get(i).getCreator().setFollow_state(state);
                }
                videoAdapter.notifyDataSetChanged();

            }
        };
    }


}
