/*
 * Plays a vertical, page-by-page feed of videos that the caller passes in through the intent as a
 * list plus a start index, and titles the screen with the music name. One VideoView and its
 * controller are shared by all pages. startPlay detaches the player from the old page, points it
 * at the selected entry, puts it in that page's container and wires that page's buttons. Like,
 * collect, follow and visit-count requests all send the signed-in user's id. Like and collect
 * results are written back into the shared list. Comment totals come back as EventBus string
 * messages and update the view picked in onCommentClick.
 */
package es.dorlavex.activity.postvideo;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.adapter.postvideo.PlayMusicVideoAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseVideoActivity;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.bean.request.GetVideoMusicRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragment;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.video.TikTokController;
import es.dorlavex.widget.myvideo.OnViewPagerListener;
import es.dorlavex.widget.myvideo.TikTokView;
import es.dorlavex.widget.myvideo.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description 相关音乐视频页
 */

@ContentView(R.layout.activity_play_music_relate)
public class PlayMusicRelateActivity extends BaseVideoActivity<VideoView> implements OnCollectListener {
    /**
     * Intent extra keys read in init: the music bean whose name fills the title, the page index to
     * open first, and the serializable video list that backs the pager.
     */
    public static final String PARAM_MUSIC_BEAN = "PARAM_MUSIC_BEAN";
    public static final String PARAM_KEY_INDEX = "PARAM_KEY_INDEX";
    public static final String PARAM_VIDEO_LIST = "PARAM_VIDEO_LIST";
    public static final String MUSIC_ID = "PARAM_MUSIC_NAME";
    public static final String TAG = "PlayMusicRelateActivity";

    @ViewInject(R.id.musicText)
    TextView tvMusicText;


    private ViewPagerLayoutManager vlm;
    private PlayMusicVideoAdapter adapter;
    private TikTokController mController;


    /**
     * The page to open first. init scrolls to it, and onInitComplete starts playing it once the
     * layout manager is ready.
     */
    private int mIndex;

    private MusicBean musicBean;

    /**
     * Filled from UserInfoUtil in init, then sent as user_id in every request this screen makes.
     */
    private int userId = 0;

    private GetVideoMusicRequest param;
    private int page = 1;
    private int limit = 5;
    private int pageCount = 0;
    private double longitude = 0.0;
    private double latitude = 0.0;
    /**
     * Position of the page that currently holds mVideoView. Page callbacks use it to skip
     * reselects and to release only the page hosting the player. Click handlers read it when
     * clicked, not when they are set up.
     */
    private int curPostion = 0;

    @ViewInject(R.id.rv_page2)
    RecyclerView rvPage2;
    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;

    @ViewInject(R.id.infoOperating)
    ImageView infoOperating;


    private int musicID = -1;
    /**
     * The same list instance is handed to the adapter, so like and collect results written into
     * its entries show up when a page is bound again.
     */
    private List<VideoBean.DataBean> videoListBean;

    @Override
    protected void init() {
        // Sizes the placeholder view to the system status bar height by changing its existing
        // layout params in place.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);

        musicBean = (MusicBean) getIntent().getSerializableExtra(PARAM_MUSIC_BEAN);
        videoListBean = (List<VideoBean.DataBean>) getIntent().getSerializableExtra(PARAM_VIDEO_LIST);
        if (null != musicBean && null != musicBean.getMusicName()) {
            tvMusicText.setText(musicBean.getMusicName());
        }
        userId = UserInfoUtil.getUserInfo().getUserId();
        // A single player is created for the whole screen and moved between pages. Looping keeps
        // the current clip repeating until another page is selected.
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(5);
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        // The layout manager must be attached before scrollToPosition below can act. Playback of
        // mIndex starts from onInitComplete, not from here.
        initReclerView();

        mIndex = getIntent().getIntExtra(PARAM_KEY_INDEX, 0);
        rvPage2.scrollToPosition(mIndex);
        // Subscribes to comment-total messages for onMessageEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 增加视频访问量
     */
    private void updateVisitCounts(String videoId) {
        // A video id already stored in the local file is not counted again.
        boolean isHaveShowVideo = checkUpdateVisitCounts(String.valueOf(videoId));
        if (isHaveShowVideo) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);
        VideoRequest.updateVisitCount(PlayMusicRelateActivity.this, map, new RequestObserver<List<ReportBean>>(this) {
            @Override
            public void onSuccess(List<ReportBean> bean) {
                // The id is stored only on API 24+, the same condition under which
                // checkUpdateVisitCounts reads the file. On older levels nothing is stored, so
                // every play posts a visit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String sourcePath = LocalDataUtils.getFilesPath(PlayMusicRelateActivity.this.context, "updateVisitCounts");
                    ArrayList<String> videoIdList = LocalDataUtils.getVideoId(sourcePath);
                    videoIdList.add(videoId);
                    LocalDataUtils.saveVideoId(sourcePath, videoIdList);
                }

            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.i(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * 收藏按钮状态变化
     *
     * @param iscollectEnable
     * @param pos
     * @param collectview
     */
    @Override
    public void onCollectClick(String videoId, int iscollectEnable, final int pos, View collectview) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);
        // The like and collect actions share one endpoint; type "1" is sent here and onLikeClick
        // sends "2".
        map.put("type", "1");
        VideoRequest.updatelikeAndcollect(PlayMusicRelateActivity.this, map, new RequestObserver<LikeCollectBean>(this) {
            @Override
            public void onSuccess(LikeCollectBean bean) {
                if (bean != null) {
                    ImageView actionCollectSwitch = (ImageView) collectview;
                    // The server's collect_state is stored as a string on the list entry, and the
                    // button is selected only when that state equals 1.
                    videoListBean.get(pos).setCollect_state("" + bean.getCollect_state());
                    actionCollectSwitch.setSelected(bean.getCollect_state() == 1);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * 点赞按钮状态变化
     *
     * @param islikeEnable
     * @param pos
     * @param likeButtonBase
     * @param likeView
     */
    public void onLikeClick(String videoId, int islikeEnable, final int pos, LikeButton likeButtonBase, View likeView) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);
        map.put("type", "2");
        VideoRequest.updatelikeAndcollect(this, map, new RequestObserver<LikeCollectBean>(this) {
            @Override
            public void onSuccess(LikeCollectBean bean) {
                if (bean != null) {
                    // The button's own click handling runs only after the server accepts the
                    // change, so its visual state follows a successful response.
                    likeButtonBase.onClick(likeButtonBase);

                    RecyclerView.LayoutManager layoutManager = rvPage2.getLayoutManager();
                    Objects.requireNonNull(layoutManager);
                    // findViewByPosition returns null once the page has been recycled, so a slow
                    // response after scrolling away only updates the list entry.
                    View likedPage = ((ViewPagerLayoutManager) layoutManager).findViewByPosition(pos);
                    TextView tv_like = likedPage == null ? null : likedPage.findViewById(R.id.tv_like);
                    // 0 means unliking and 1 means liking, as chosen from isLiked in startPlay;
                    // any other value changes nothing. Example: with like_amount 1, unliking gives
                    // 0, which is not above 0, so the label reads "点赞" and 0 is stored. Liking
                    // from 4 shows "5" and stores 5.
                    switch (islikeEnable) {
                        case 0:
                            String disslikeVideo = "";
                            if (videoListBean.get(pos).getLike_amount() - 1 > 0) {
                                disslikeVideo = "" + (videoListBean.get(pos).getLike_amount() - 1);
                            } else {
                                disslikeVideo = "点赞";
                            }
                            if (tv_like != null) tv_like.setText(disslikeVideo);
                            videoListBean.get(pos).setLike_amount(videoListBean.get(pos).getLike_amount() - 1);
                            break;
                        case 1:
                            String likeVideo = "";
                            if (videoListBean.get(pos).getLike_amount() + 1 > 0) {
                                likeVideo = "" + (videoListBean.get(pos).getLike_amount() + 1);
                            } else {
                                likeVideo = "点赞";
                            }
                            if (tv_like != null) tv_like.setText(likeVideo);
                            videoListBean.get(pos).setLike_amount(videoListBean.get(pos).getLike_amount() + 1);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * 关注
     *
     * @param followUserId
     */
    public void onFocusUserListener(int followUserId) {
        Map<String, Integer> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("follow_user_id", followUserId);
        UserRequest.postFollowState(this, param
                , new RequestObserver<UserFollowStateBean>(this) {
                    @Override
                    public void onSuccess(UserFollowStateBean bean) {
                        // A toast appears only when the returned state is 1; other states and a
                        // null bean pass silently.
                        if (bean != null && bean.getState() == 1) {
                            ToastUtils.showToastMsg("关注成功");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        Log.e(TAG, "onFailure:" + msg);
                    }
                });
    }

    /**
     * 点击评论按钮
     *
     * @param postion
     */
    public void onCommentClick(String videoId, int postion) {
        if (null == rvPage2.getLayoutManager()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvPage2.getLayoutManager();
        Objects.requireNonNull(layoutManager);
        // Remembers this page's comment count view so that onMessageEvent can write the new total
        // the comment sheet posts.
        comNumView = ((ViewPagerLayoutManager) layoutManager)
                .findViewByPosition(postion).findViewById(R.id.tv_comment_num);
        CommentBottomFragment mcomentDialog = new CommentBottomFragment(this, videoId, 10011);
        mcomentDialog.show(getSupportFragmentManager(), "comment_dialog");
    }

    private void initReclerView() {
        adapter = new PlayMusicVideoAdapter(videoListBean);
        adapter.setAnimationEnable(true);
        vlm = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        rvPage2.setLayoutManager(vlm);
        rvPage2.setAdapter(adapter);
        vlm.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Fires once the first page has been laid out, which is the earliest point where
                // startPlay can find the page's views.
                startPlay(mIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page leaving the screen that hosts the player releases it; other
                // recycled pages are ignored.
                if (curPostion == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the page that is already playing keeps the current playback going.
                if (curPostion == position) return;
                startPlay(position);
            }
        });
    }

    public void startPlay(int position) {
        // A null or empty list plays nothing.
        if (videoListBean == null || videoListBean.size() <= 0) {
            return;
        }
        // The page at this position must already be laid out, because its container and controller
        // view are looked up from the attached item view.
        View itemView = rvPage2.getLayoutManager().findViewByPosition(position);
        final FrameLayout container = itemView.findViewById(R.id.container);
        TikTokView tikTokView = itemView.findViewById(R.id.tikto_view);

        // The previous playback is released and the player is detached from the old page's
        // container before it is reused, because a view can have only one parent.
        mVideoView.release();
        SysUtils.removeViewFormParent(mVideoView);
        VideoBean.DataBean videobean = videoListBean.get(position);
        //设置视频地址
        String proxyUrl = PreloadManager.getInstance(this).getPlayUrl(videobean.video_url);
        L.i("startPlay: " + "position: " + position + "  url: " + proxyUrl);
        mVideoView.setUrl(proxyUrl);
        mController.addControlComponent(tikTokView, true);
        // Index 0 puts the player beneath the container's other children.
        container.addView(mVideoView, 0);
        mVideoView.start();
        curPostion = position;

        //动画旋转
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        infoOperating.startAnimation(operatingAnim);

        //关注：点击后隐藏关注按钮
        setRvOnClick(itemView.findViewById(R.id.ll_gz), () -> {
            es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(itemView.findViewById(R.id.ll_gz),
                    es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_HIDDEN, 1000L);
            onFocusUserListener(videoListBean.get(curPostion).getCreator().getUser_id());
        });
        setRvOnClick(itemView.findViewById(R.id.user_photo), () -> {
        });
        //														攻			略			直		通	车
        setRvOnClick(itemView.findViewById(R.id.ll_strategy_btn), () -> ActivityCollectorUtil.toStrategyActivity(PlayMusicRelateActivity.this, "-1"));

        // A visit is counted each time a page starts playing, subject to the local check in
        // updateVisitCounts.
        updateVisitCounts("" + videoListBean.get(curPostion).getVideo_id());

        //														点			赞			按	钮
        setRvOnClick(itemView.findViewById(R.id.likeBtnBase), () -> {
            LikeButton likeButtonBase = itemView.findViewById(R.id.likeBtnBase);
            // An already liked button sends 0 (unlike); otherwise it sends 1.
            int likeEnable = likeButtonBase.isLiked() ? 0 : 1;
            onLikeClick("" + videoListBean.get(curPostion).getVideo_id(), likeEnable, curPostion, likeButtonBase, null);
        });
        //														分			享			按	钮
        setRvOnClick(itemView.findViewById(R.id.share), () -> {

            // The share sheet gets the current entry and its position. This activity is its
            // collect listener, so a collect from the sheet goes through onCollectClick and writes
            // back to that same entry.
            VideoBottomShareFragment mVideoBottomShareFragment = new VideoBottomShareFragment(videoListBean.get(curPostion)
                    , curPostion);
            mVideoBottomShareFragment.setOnCollectListener(PlayMusicRelateActivity.this);
            mVideoBottomShareFragment.show(getSupportFragmentManager(), "dialog_share");
        });
        //														评			论			按	钮
        setRvOnClick(itemView.findViewById(R.id.message), () -> onCommentClick(videoListBean.get(curPostion).getVideo_id() + "", curPostion));
    }

    /**
     * Set by onCommentClick before the comment sheet opens, and written by onMessageEvent.
     */
    private TextView comNumView;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        Log.e(TAG, "onMessageEvent: " + message.toString());
        // Only messages that have text after the "mCommentTotal" prefix are used. For example,
        // "mCommentTotal12" sets the text to "12", while the bare prefix or any other string is
        // only logged.
        if (message.startsWith("mCommentTotal") && message.length() > "mCommentTotal".length()) {
            comNumView.setText(message.substring("mCommentTotal".length(), message.length()));
        }
    }

    @Event(value = R.id.iv_back)
    private void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
    /**
     * Reads the stored ids on API 24+. Below that the list stays empty and the method returns
     * false. The loop stops at the first matching id, so duplicates in the file do no harm.
     */
    public boolean checkUpdateVisitCounts(String videoID) {
        boolean isHaveShowVideo = false;
        ArrayList<String> videoIds = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String sourcePath = LocalDataUtils.getFilesPath(this, "updateVisitCounts");
            videoIds = LocalDataUtils.getVideoId(sourcePath);

        }
        for (int i = 0; i < videoIds.size(); i++) {
            if (videoIds.get(i).equals(videoID)) {
                isHaveShowVideo = true;
                break;
            } else {
                isHaveShowVideo = false;
            }
        }
        return isHaveShowVideo;
    }
}
