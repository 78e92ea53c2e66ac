/*
 * Shows a vertical feed that pages one video or ad per screen. Pages of five come from one of
 * three endpoints, chosen by MyApp.videoCategoryName. Each fetch appends to listbean and calls
 * doInitVideoAdapter, which notifies the adapter and registers a pager listener. That listener
 * starts playback, preloads, releases the outgoing player and asks for the next page near the end.
 * Releasing a player reports a watch-progress state, and starting one reports a visit; on API 24
 * and above both skip ids already recorded in local files. Like, collect, follow and comment-count
 * updates arrive through adapter callbacks and EventBus, and pull-to-refresh resets paging and
 * fetches page 1 again.
 */
package es.dorlavex.fragment.home;

import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import xyz.doikki.videoplayer.player.VideoViewManager;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.adapter.video.MyVideoAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.holder.AdVideoHolder;
import es.dorlavex.holder.MyVideoHolder;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.impl.OnCommentClickListener;
import es.dorlavex.impl.OnFocusUserListener;
import es.dorlavex.impl.OnLikeClickListener;
import es.dorlavex.impl.VideoFinishListener;
import es.dorlavex.impl.VideoPlayProgressListener;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.widget.myvideo.OnViewPagerListener;
import es.dorlavex.widget.myvideo.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description: 视频页面的Fragment
 */
@ContentView(R.layout.fragment_video)
public class VideoFragment extends BaseFragment implements OnCommentClickListener, OnLikeClickListener, OnFocusUserListener {
    /**
     * 1-based page number sent with every list request. onPageRelease increments it before a
     * next-page fetch and pull-to-refresh resets it to 1; doInitVideoAdapter and onInitComplete
     * treat page 1 specially.
     */
    int page = 1;
    /**
     * Number of items asked for per request.
     */
    private int limit = 5;
    private static int videoType = 10001;
    /**
     * The comment-count TextView most recently passed to onCommentClick; onMessageEvent writes
     * into whichever view was stored last.
     */
    private TextView comView;
    /**
     * 当前用户的id
     */
    private int userId = UserInfoUtil.getUserInfo().getUserId();
    @ViewInject(R.id.rv_page2)
    RecyclerView rvPage2;
    @ViewInject(R.id.refreshlayout)//下拉刷新
            SwipeRefreshLayout refreshLayout;
    private int maxPage = 1;
    /**
     * Total item count from the latest list response. It is compared with the loaded list size to
     * decide whether more pages exist and whether the end was reached; refresh sets it back to 0.
     */
    int total = 0;
    /**
     * Position that onInitComplete starts on page 1; it is not reassigned here, so first playback
     * begins at item 0.
     */
    private int mIndex = 0;
    /**
     * Position last started by startPlay. onPageSelected ignores a reselect of it, and
     * onPageRelease releases a player only when the released page equals it.
     */
    private int mCurPos = 0;
    /**
     * All loaded items across pages. The adapter receives this list on page 1 and request
     * callbacks append later pages to it; refresh swaps in a new empty list before fetching again.
     */
    private List<VideoBean.DataBean> listbean = new ArrayList<>();
    private MyVideoAdapter myVideoAdapter;
    private String TAG = "VideoFragment";
    private boolean isFirstPlay = true;
    private ViewPagerLayoutManager mlayoutManager;
    private int lastPosition = 0;
    /**
     * 是否显示AdVideoPlayer动画
     */
    private boolean isShowAdVideoStyle1 = true;
    /**
     * With style1 and style3 these flags mark which ad overlay stage is next. Stage 1 allows the
     * mid-play overlay, stage 2 the popup, stage 3 the finished layout. Each stage turns its own
     * flag off and the next one on, so each overlay appears once per play.
     */
    private boolean isShowAdVideoStyle2 = false;
    private boolean isShowAdVideoStyle3 = false;
    /**
     * Coordinates sent with the local-videos request when no location is stored; init overwrites
     * them from the Sp_Location preferences map.
     */
    private double longitude = 556;
    private double latitude = 666;

    @Override
    protected void init() {
        // Registration here is paired with unregister in onDestroy, so comment-count strings are
        // delivered only while the fragment lives.
        EventBus.getDefault().register(this);
        // The adapter starts with the same listbean instance that the request callbacks append to.
        myVideoAdapter = new MyVideoAdapter(getContext(), listbean);
        mlayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        rvPage2.setLayoutManager(mlayoutManager);
        rvPage2.setAdapter(myVideoAdapter);

        // Each coordinate is parsed only when its stored string is non-empty; a non-numeric string
        // would make Double.valueOf throw NumberFormatException.
        LinkedHashMap<String, String> location_map = SharedPreferencesUtils.getMap("Sp_Location");
        if (!TextUtils.isEmpty(location_map.get("latitude"))) {
            latitude = Double.valueOf(location_map.get("latitude"));
        }
        if (!TextUtils.isEmpty(location_map.get("longitude"))) {
            longitude = Double.valueOf(location_map.get("longitude"));
        }
        // Starts the asynchronous first-page fetch; its callback later calls doInitVideoAdapter,
        // which installs the pager listener.
        getVideoDataList();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Comment counts arrive as the 13-character prefix "mCommentTotal" followed by the count.
        // For example "mCommentTotal42" sets the text to "42", while a message that is only the
        // prefix changes nothing.
        if (message.startsWith("mCommentTotal")) {
            if (message.length() > 13) {
                comView.setText(message.substring(13, message.length()));
            }
        }
    }

    /**
     * 获取评论条数
     */
    @Override
    public void onCommentClick(String videoId, int position, View view) {
        // Stores the tapped count view so the next comment-count event can update it.
        comView = (TextView) view;
    }

    /**
     * 添加赞
     */
    @Override
    public void onLikeClick(String likeVideoId, final int status, final int pos, LikeButton likeButtonBase, View tvLikeNum) {
        // Likes and collects share one endpoint; type "2" marks a like here and CollectVideo sends
        // "1".
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", likeVideoId);
        map.put("type", "2");
        final View finalTvLikeNum = tvLikeNum;
        final LikeButton finalLikeButtonBase = likeButtonBase;
        VideoRequest.updatelikeAndcollect(getContext(), map, new RequestObserver<LikeCollectBean>(getContext()) {
            @Override
            public void onSuccess(LikeCollectBean likeCollectBean) {
                if (likeCollectBean != null) {
                    // The button's liked state is toggled by a programmatic click only after the
                    // server answers with a non-null body.
                    finalLikeButtonBase.onClick(finalLikeButtonBase);
                    TextView likeNumView = (TextView) finalTvLikeNum;
                    // The shown count comes from the cached like_amount, not from the response.
                    // Example: amount 4 and status 1 shows "5" and stores 5; amount 1 and status 0
                    // gives 0, so the "点赞" label is shown and 0 is stored. Other status values
                    // change nothing.
                    if (status == 1) {
                        if (listbean.get(pos).getLike_amount() + 1 <= 0) {
                            likeNumView.setText("点赞");
                        } else {
                            likeNumView.setText(listbean.get(pos).getLike_amount() + 1 + "");
                        }
                        listbean.get(pos).setLike_amount(listbean.get(pos).getLike_amount() + 1);
                    } else if (status == 0) {
                        if (listbean.get(pos).getLike_amount() - 1 <= 0) {
                            likeNumView.setText("点赞");
                        } else {
                            likeNumView.setText(listbean.get(pos).getLike_amount() - 1 + "");
                        }
                        listbean.get(pos).setLike_amount(listbean.get(pos).getLike_amount() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {

            }
        });
    }

    /**
     * 关注行为
     */
    @Override
    public void onFocusUserListener(int userId) {
        // Following is handed to post_follow_state with the author id from the adapter.
        post_follow_state(userId);
    }

    private void getVideoDataList() {
        // "推荐" goes to the recommended request and "本地" to the location request. Any other name
        // fetches by MyApp.videoCategoryId. All three use the current page and append their
        // results to listbean.
        switch (MyApp.videoCategoryName) {
            case "推荐":
                getRecomVideoList();
                break;
            case "本地":
                getLocalVideoList();
                break;
            default:
                getCategoryVideoList();
                break;
        }
    }


    /**
     * 获取推荐视频列表
     */
    private void getRecomVideoList() {
        // This endpoint takes integer parameters, while the local request sends every value as a
        // string.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("page", page);
        map.put("limit", limit);
        VideoRequest.getComVideoList(getContext(), map, new RequestObserver<VideoBean>(getContext()) {
            @Override
            public void onSuccess(VideoBean videoBean) {
                if (videoBean != null) {
                    // total is overwritten by each page. The whole accumulated listbean is passed
                    // on, so the pager listener compares sizes against all loaded items.
                    total = videoBean.getTotal();
                    List<VideoBean.DataBean> dataBeanList = videoBean.getList();
                    listbean.addAll(dataBeanList);
                    doInitVideoAdapter(listbean);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }

    /**
     * 获取本地的视频列表
     */
    public void getLocalVideoList() {
        // Same paging as the other requests, plus the coordinates read in init.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        VideoRequest.getLocVideoList(getContext(), map, new RequestObserver<VideoBean>(getContext()) {
            @Override
            public void onSuccess(VideoBean videoBean) {
                if (videoBean != null) {
                    total = videoBean.getTotal();
                    List<VideoBean.DataBean> dataBeanList = videoBean.getList();
                    listbean.addAll(dataBeanList);
                    doInitVideoAdapter(listbean);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }

    /**
     * 获取分类视频列表
     */
    public void getCategoryVideoList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        // The category id comes from the shared MyApp field, so it must be set before this
        // fragment fetches.
        map.put("cate_id", MyApp.videoCategoryId);
        map.put("page", page);
        map.put("limit", limit);
        VideoRequest.getCateVideoList(getContext(), map, new RequestObserver<VideoBean>(getContext()) {
            @Override
            public void onSuccess(VideoBean videoBean) {
                if (videoBean != null) {
                    total = videoBean.getTotal();
                    List<VideoBean.DataBean> dataBeanList = videoBean.getList();
                    listbean.addAll(dataBeanList);
                    doInitVideoAdapter(listbean);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }

    /**
     * 添加关注
     */
    public void post_follow_state(int followUserId) {
        // Sends the current user and the user to follow; the response state decides the feedback
        // shown.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("follow_user_id", followUserId);

        UserRequest.postFollowState(getContext(), map, new RequestObserver<UserFollowStateBean>(getContext()) {
            @Override
            public void onSuccess(UserFollowStateBean userFollowStateBean) {
                if (userFollowStateBean != null) {
                    // Only state 1 shows a toast; any other state, or a null body, is silent.
                    if (userFollowStateBean.getState() == 1) {
                        ToastUtils.showToastMsg("关注成功");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                Log.e(TAG, "onFailure:" + msg);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void CollectVideo(String videoId, int pos, View collectview) {
        // type "1" marks a collect on the shared like/collect endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);
        map.put("type", "1");
        VideoRequest.updatelikeAndcollect(getContext(), map, new RequestObserver<LikeCollectBean>(getContext()) {

            @Override
            public void onSuccess(LikeCollectBean likeCollectBean) {
                if (likeCollectBean != null) {
                    ImageView collectVideoView = (ImageView) collectview;
                    // Item and icon follow the collect_state returned by the server rather than a
                    // local toggle; 1 selects the icon and any other value deselects it.
                    listbean.get(pos).setCollect_state(likeCollectBean.getCollect_state() + "");
                    if (likeCollectBean.getCollect_state() == 1) {
                        collectVideoView.setSelected(true);
                    } else {
                        collectVideoView.setSelected(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {

            }
        });
    }

    /**
     * 更新视频的浏览次数
     */
    private void updateVisitCounts(String videoId) {
        // A visit is uploaded only when checkUpdateVisitCounts finds no record of this id.
        if (checkUpdateVisitCounts(String.valueOf(videoId))) {
            //本地存过了的就不进行上传了
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);


        VideoRequest.updateVisitCount(getContext(), map, new RequestObserver<List<ReportBean>>(getContext(), false) {
            @Override
            public void onSuccess(List<ReportBean> values) {
                // After a successful upload the id is recorded so later plays of the same video
                // skip the request.
                Log.i(TAG, "更新浏览次数result: " + values.toString());
                //上传成功存入本地
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reads the stored id list, appends and writes it back only on API 24 and
                    // above. On older versions nothing is recorded, the check always sees an empty
                    // list, and the visit is sent on every play.
                    ArrayList list = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(VideoFragment.this.getContext(), "updateVisitCounts"));
                    list.add(videoId);
                    LocalDataUtils.saveVideoId(LocalDataUtils.getFilesPath(VideoFragment.this.getContext(), "updateVisitCounts"), list);
                }

            }

            @Override
            public void onFailure(Throwable t, String msg) {

            }
        });
    }


    /**
     * 更新视频的浏览状态
     */
    private void updateBrosweState(int videoId, int state) {
        // Uploads are skipped when the id's string form is found in the stored browse-state
        // record.
        if (checkUpdateBrowseStateVideo(String.valueOf(videoId))) {
            //本地存过了的就不进行上传了
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId + "");
        // state is 0, 1 or 2, derived from the watched percentage in relaseVideoByPosition.
        map.put("state", state + "");
        VideoRequest.updateBrosweState(getContext(), map, new RequestObserver<List<ReportBean>>(getContext(), false) {
            @Override
            public void onSuccess(List<ReportBean> result) {
                //上传成功存入本地
                if (result != null) {
                    // The id is recorded only for a non-null result and only on API 24 and above,
                    // like the visit record.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ArrayList list = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(VideoFragment.this.getContext(), "updateBrosweState"));
                        list.add(videoId);
                        LocalDataUtils.saveVideoId(LocalDataUtils.getFilesPath(VideoFragment.this.getContext(), "updateBrosweState"), list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {

            }
        });
    }

    private void initListener() {
        //点赞 评论  工具键的初始化
        myVideoAdapter.setOnLikeClickListener(this);
        // The fragment itself handles like, comment and follow callbacks; collect uses the
        // anonymous listener below.
        myVideoAdapter.setCommentClickListener(this);
        myVideoAdapter.setOnFocusUserListener(this);

        //视频收藏的实现
        myVideoAdapter.setCollectClickListener(new OnCollectListener() {
            @Override
            public void onCollectClick(String videoId, int adapterPosition, int pos, View view) {
                Log.e(TAG, "videoId:" + videoId + " pos:" + pos);
                // pos indexes listbean; adapterPosition is logged out of the call and not used.
                CollectVideo(videoId, pos, view);
            }
        });

        //下拉刷新的实现
        refreshLayout.setColorSchemeResources(R.color.colorLineChoosedShadow);
        // Refresh waits one second on a CountDownTimer before acting. The spinner is not stopped
        // here; setRefreshLoad stops it when the refetched data reaches doInitVideoAdapter.
        refreshLayout.setOnRefreshListener(() -> new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Resetting page to 1 makes doInitVideoAdapter hand the fresh list to the adapter.
                // relaseVideoByPosition(0) then releases item 0 if it has a view and refetches
                // because isRefreshLoad is set.
                page = 1;
                total = 0;
                isRefreshLoad = true;
                relaseVideoByPosition(0);//此方法重新刷新
            }
        }.start());
    }

    /**
     * 滑动显示视频
     */
    private void doInitVideoAdapter(final List<VideoBean.DataBean> videoComList) {
        // Only page 1 replaces the adapter data. Later pages are appended to listbean by the
        // request callbacks, and the adapter is notified here for every page.
        if (videoComList != null) {
            if (page == 1) {
                // After refresh listbean is a new list object, and this is the step that gives
                // that new list to the adapter.
                myVideoAdapter.setVideoData(videoComList);
            }
            myVideoAdapter.notifyDataSetChanged();
        }



        //刷新控制器，不需要显示刷新
        setRefreshLoad();
        ((ViewPagerLayoutManager) rvPage2.getLayoutManager()).setOnViewPagerListener(new OnViewPagerListener() {
            // A new listener is registered on every fetch. Its callbacks use videoComList, the
            // listbean of that fetch, so size checks see later appends made to the same list.
            @Override
            public void onInitComplete() {
                // Autoplay on layout completion is limited to page 1.
                if (page == 1) {
                    startPlay(mIndex);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The outgoing player is released, and its progress reported, only when the
                // released page is the one playing and the user moved forward.
                if (mCurPos == position) {
                    if (isNext) {
                        relaseVideoByPosition(position);
                    }
                }
                //滑到倒数第二个时加载下一页
                int lastonePostion = videoComList.size() - 2;
                int postion = position + 1;
                // A page loads when the page after the released one is second to last and not
                // everything is loaded. Example: 5 items, total 12, releasing position 2 gives 3
                // == 5 - 2 and 5 != 12, so page becomes 2 and a fetch starts.
                if (postion == (lastonePostion) && videoComList.size() != total) {
                    page++;
                    Log.i(TAG, "onPageSelected: 加载第" + page + "页数据；数据总数:" + total + "；当前加载总数:" + videoComList.size()+"；position: "+postion+"；lastSecondPostion:"+lastonePostion);
                    //获取视频数据
                    getVideoDataList();
                }
            }

            /**
             * @param position 选中的位置.
             * @param isBottom 是否是最后一页.
             */
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the playing position does nothing, which avoids restarting the
                // current video.
                if (mCurPos == position) {
                    return;
                }
                //预加载当前视频
                View itemView = mlayoutManager.findViewByPosition(position);
                // The holder is kept in the item view's tag, and its class depends on
                // video_attribute: 1 uses AdVideoHolder, any other value MyVideoHolder.
                if (listbean.get(position).getVideo_attribute() == 1) {
                    AdVideoHolder  viewHolder = (AdVideoHolder) itemView.getTag();
                    PreloadManager.getInstance(viewHolder.itemView.getContext())
                            .addPreloadTask(listbean.get(position).getVideo_url(), position + 1);
                }else {
                    MyVideoHolder viewHolder = (MyVideoHolder) itemView.getTag();
                    PreloadManager.getInstance(viewHolder.itemView.getContext())
                            .addPreloadTask(listbean.get(position).getVideo_url(), position + 1);
                }
                //启动播放
                startPlay(position);
                // The end message needs both the bottom page and a loaded count equal to total.
                if (isBottom) {
                    if (videoComList.size() == total) {
                        Log.i(TAG, "onPageSelected: 当前页数" + page + "；数据总数:" + total + "；当前加载总数:" + videoComList.size());
                        showConfirm("~~~已经到底啦~~~");
                    }
                }
            }
        });
    }

    /**
     * entrance:   播放入口
     */
    private void  startPlay(final int postion) {
        /*判断是否是广告，加载不同的视图*/
        isShowAdVideoStyle1 = true;
        // Replays and new ads start again at overlay stage 1.
        isShowAdVideoStyle2 = false;
        isShowAdVideoStyle3 = false;
        isFirstPlay = false;

        // A visit is reported on every start, subject to the local record check.
        updateVisitCounts(""+listbean.get(postion).getId());
        // The item must already be laid out; the holder is read from this view's tag.
        View itemView = mlayoutManager.findViewByPosition(postion);
        //设置视频链接
        final String url = PreloadManager.getInstance(getContext())
                .getPlayUrl(listbean.get(postion).getVideo_url());
        // Attribute 1 plays as an ad with overlays and 0 as a plain video; any other value starts
        // nothing, but mCurPos is still updated.
        if (listbean.get(postion).getVideo_attribute() == 1) {
            final AdVideoHolder viewHolder = (AdVideoHolder) itemView.getTag();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
            animation.setInterpolator(new LinearInterpolator());
            //动态添加动画效果
            if (animation != null) {
                viewHolder.itemView.findViewById(R.id.infoOperating).startAnimation(animation);
            }
            // Releases whatever the reused holder's player held before loading the new url.
            viewHolder.myvideo.release();
            viewHolder.myvideo.setUrl(url);
            viewHolder.myvideo.mController.addControlComponent(viewHolder.tikTokView, true);
            viewHolder.myvideo.setLooping(false);
            //播放时间回调
            viewHolder.tikTokView.videoPlayProgressListener = new VideoPlayProgressListener() {
                @Override
                public void OnVideoPlayProgress(String currentPosition) {
                    // Progress arrives as a string and is parsed to float. Example: 15 in stage 1
                    // shows the playing overlay and moves to stage 2; a later 70 shows the popup
                    // and moves to stage 3. Exactly 60 matches neither range.
                    float position = Float.parseFloat(currentPosition);

                    if (position > 10 && position < 60 && isShowAdVideoStyle1) {
                        showPlayingAdPlayerStyle(viewHolder);
                        isShowAdVideoStyle1 = !isShowAdVideoStyle1;
                        isShowAdVideoStyle2 = !isShowAdVideoStyle2;
                    }
                    if (position > 60 && position < 100 && isShowAdVideoStyle2) {
                        showDialogAdPlayerStyle(viewHolder);
                        isShowAdVideoStyle2 = !isShowAdVideoStyle2;
                        isShowAdVideoStyle3 = !isShowAdVideoStyle3;
                    }
                }
            };

            // The player is registered with VideoViewManager under the category id as its tag.
            VideoViewManager.instance().add(viewHolder.myvideo, String.valueOf(MyApp.videoCategoryId));
            showInitAdPlayerStyle(viewHolder);//开始播放视频时展示的布局

            // Playback starts before the finish listener below is assigned.
            viewHolder.myvideo.start();
            //用于播放结束时回调
            viewHolder.myvideo.videoFinishListener = new VideoFinishListener() {
                @Override
                public void isFinish(boolean finished) {
                    // The finished layout appears only in stage 3, so an ad that ends before
                    // reaching the popup range shows nothing here. Afterwards the stage returns to
                    // 1 and relaseVideoByPosition releases this player and reports its progress.
                    if (finished && isShowAdVideoStyle3) {
                        showDoneAdPlayerStyle(viewHolder);
                        isShowAdVideoStyle3 = !isShowAdVideoStyle3;
                        isShowAdVideoStyle1 = !isShowAdVideoStyle1;
                        relaseVideoByPosition(postion);
                    }
                }
            };

            viewHolder.itemView.findViewById(R.id.tv_replay_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Replay calls startPlay again, which resets the overlay stages and reports
                    // the visit again.
                    startPlay(postion);
                }
            });
        } else if (listbean.get(postion).getVideo_attribute() == 0) {
            // Plain videos get no looping setting and no overlays, only the animation, url and
            // start.
            final MyVideoHolder viewHolder = (MyVideoHolder) itemView.getTag();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
            animation.setInterpolator(new LinearInterpolator());
            //动态添加动画效果
            if (animation != null) {
                viewHolder.infoOperating.startAnimation(animation);
            }

            viewHolder.videoView.release();
            viewHolder.videoView.setUrl(url);
            viewHolder.videoView.mController.addControlComponent(viewHolder.tikTokView, true);
            VideoViewManager.instance().add(viewHolder.videoView, String.valueOf(MyApp.videoCategoryId));
            viewHolder.videoView.start();
            // An empty progress listener is assigned to the holder's tikTokView, replacing any
            // listener an earlier ad set on it.
            viewHolder.tikTokView.videoPlayProgressListener = new VideoPlayProgressListener() {
                @Override
                public void OnVideoPlayProgress(String currentPosition) {
                }
            };

        }

        // Recorded last, after playback has started for this position.
        mCurPos = postion;

    }

    /**
     * 初始展示的布局状态
     */
    private void showInitAdPlayerStyle(AdVideoHolder viewHolder) {
        // Hides the finished, popup and know-more views and shows the description and initial
        // wrapper, all with 0 as the timing argument.
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_video_finish, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 0);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.adStyle2, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 0);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.knowMore, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 0);

        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_ad_dec, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_SHOW, 0);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_init_wrap, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_SHOW, 0);
    }


    /**
     * 正在播放显示的布局状态
     */
    private void showPlayingAdPlayerStyle(AdVideoHolder viewHolder) {
        // Stage 1 overlay: hides the description and shows know-more, using 400 and 800 as timing
        // arguments.
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_ad_dec, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 400);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.knowMore, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_SHOW, 800);
    }


    /**
     * 展示播放结束了的布局
     */
    private void showDoneAdPlayerStyle(AdVideoHolder viewHolder) {
        // Hides the initial wrapper and popup and shows the finished layout.
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_init_wrap, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 0);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.adStyle2, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 0);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_video_finish, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_SHOW, 800);
    }


    /**
     * 中途弹窗显示的布局状态
     */
    private void showDialogAdPlayerStyle(AdVideoHolder viewHolder) {
        // Stage 2 popup: swaps the initial wrapper for the popup view.
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.ll_init_wrap, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_GONE, 800);
        es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(viewHolder.adStyle2, es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_SHOW, 800);
    }


    /**
     * Set by pull-to-refresh. While true, relaseVideoByPosition refetches instead of reporting,
     * and the next doInitVideoAdapter clears it.
     */
    boolean isRefreshLoad = false;

    public void setRefreshLoad() {
        // Only a refresh-triggered load stops the spinner; ordinary page loads leave refreshLayout
        // alone.
        if (isRefreshLoad) {
            isRefreshLoad = false;
            refreshLayout.setRefreshing(false);
        }
    }

    boolean move = false;

    /**
     * 滑动页面时，释放旧的播放器
     */
    public void relaseVideoByPosition(int position) {
        try {
            // findViewByPosition returns null when the position is not laid out.
            View itemView = mlayoutManager.findViewByPosition(position);
            // If there is no view at this position there is nothing to release. During a
            // pull-to-refresh page 1 is still fetched again, and the spinner is stopped once the
            // data arrives.
            if (itemView==null){
                if (isRefreshLoad) {
                    listbean = new ArrayList<>();
                    getVideoDataList();
                }
                return;
            }
            int state = 0;
            int ratio = 0;
            // ratio is position × 100 / duration. Example: 30 of 60 seconds gives 50, so state 1;
            // 50 of 60 gives 83, so state 2; 10 of 60 gives 16, so state 0. Exactly 80 falls in
            // the first branch and gives 1.
            Log.i(TAG, "relaseVideoByPosition: "+listbean.get(position).getVideo_attribute());
            if (listbean.get(position).getVideo_attribute() == 1) {//视频种类（0：普通视频，1：广告）
                AdVideoHolder viewHolder = (AdVideoHolder) itemView.getTag();
                if (viewHolder.myvideo.getCurrentPosition() != 0) {
                    //计算播放进度百分比
                    ratio = (int) (viewHolder.myvideo.getCurrentPosition() * 100 / viewHolder.myvideo.getDuration());
                }
                viewHolder.myvideo.release();
            } else {
                MyVideoHolder viewHolder = (MyVideoHolder) itemView.getTag();
                if (viewHolder.videoView.getCurrentPosition() != 0) {
                    //计算播放进度百分比
                    ratio = (int) (viewHolder.videoView.getCurrentPosition() * 100 / viewHolder.videoView.getDuration());
                }
                viewHolder.videoView.release();
            }

            if (ratio > 20 && ratio <= 80) {
                state = 1;
            } else if (ratio >= 80) {
                state = 2;
            }

            // During refresh the list is replaced and page 1 fetched; otherwise the computed state
            // is reported for the released item.
            if (isRefreshLoad) {//刷新
                listbean = new ArrayList<>();
                getVideoDataList();
            } else {
                updateBrosweState(listbean.get(position).getId(), state);
            }
        } catch (Exception e) {//捕获异常怕程序崩了
            // Any exception, such as a holder cast or list index failure, is printed and the
            // method ends without reporting.
            e.printStackTrace();
        }
    }

    /**
     * 检查视频状态上传本地缓存是否重复，true不用上传了，false需要上传
     */
    public boolean checkUpdateBrowseStateVideo(String videoId) {
        // Below API 24 the list stays empty and the method returns false. Matching uses equals
        // against the id string.
        ArrayList list = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /* 获取上报记录 */
            list = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(getContext(), "updateBrosweState"));
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(videoId)) {
                Log.i(TAG, "checkUpdateBrowseStateVideo: true");
                return true;
            }
        }
        Log.i(TAG, "checkUpdateBrowseStateVideo: false");
        return false;
    }

    /**
     * 检查浏览次数上传本地缓存是否重复，true不用上传了，false需要上传
     */
    public boolean checkUpdateVisitCounts(String videoId) {
        // Same lookup as checkUpdateBrowseStateVideo, against the visit-count record file.
        ArrayList list = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /* 获取上报记录 */
            list = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(getContext(), "updateVisitCounts"));
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(videoId)) {
                Log.i(TAG, "checkUpdateVisitCounts: true");
                return true;
            }
        }
        Log.i(TAG, "checkUpdateVisitCounts: false");
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that the @ContentView annotation names.
        return R.layout.fragment_video;
    }
}
