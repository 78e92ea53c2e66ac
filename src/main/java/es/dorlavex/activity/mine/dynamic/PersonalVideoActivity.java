/*
 * Shows a vertical, page-by-page feed of videos handed over in the launching intent and plays the
 * one on the visible page. init builds the player, attaches the list to the RecyclerView, scrolls
 * to the tapped index and registers for EventBus messages; the layout manager's page callbacks
 * then drive startPlay, which moves the single shared VideoView into the current page and wires
 * that page's buttons. Like, collect, follow and visit-count actions send requests and update
 * videoListBean and the visible views on success. The field curPostion is shared state: page
 * callbacks compare against it, and click handlers read it when tapped.
 */
package es.dorlavex.activity.mine.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.adapter.video.MyVideoDecAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseVideoActivity;
import es.dorlavex.bean.home.LikeCollectBean;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragment;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.video.TikTokController;
import es.dorlavex.webview.HomeStrategyActivity;
import es.dorlavex.widget.myvideo.OnViewPagerListener;
import es.dorlavex.widget.myvideo.ViewPagerLayoutManager;

import java.io.Serializable;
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
 * 个人视频列表
 */
@ContentView(R.layout.activity_personal_video)
public class PersonalVideoActivity extends BaseVideoActivity<VideoView>
        implements OnCollectListener {
    /**
     * Intent extra keys written by start and read back in init and getVideoDataList.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_VIDEO = "video";
    @ViewInject(R.id.rv_page2)
    RecyclerView rvPage2;
    private MyVideoDecAdapter videoAdapter;
    /**
     * The list the adapter draws from; every position used by the click handlers and startPlay
     * indexes into it.
     */
    private List<VideoBean.DataBean> videoListBean;
    /**
     * 控制竖direction，水平direction
     */
    private ViewPagerLayoutManager vlm;
    private int userId = 0;
    private int page = 1;
    private int limit = 5;
    private int total = 0;
    private double longitude = 0;// 经度
    private double latitude = 0;// 纬度
    /**
     * Adapter position of the page whose item holds the VideoView; startPlay sets it, and the page
     * callbacks compare against it to skip a restart or a release.
     */
    private int curPostion = 0;
    private TikTokController mController;
    /**
     * The comment counter of the page whose comment sheet was opened last, kept so onMessageEvent
     * can write the new total into it.
     */
    private TextView comNumView;
    private int mIndex;  //点击视频的位置
    private final String TAG = "PersonalVideoActivity";

    /**
     * The list is cast to Serializable for the extra, so the caller must pass a List
     * implementation that is Serializable, such as ArrayList; otherwise the cast throws
     * ClassCastException.
     */
    public static void start(Context context, int index, List<VideoBean.DataBean> videos) {
        Intent intent = new Intent(context, PersonalVideoActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_VIDEO, (Serializable) videos);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Order matters here: the list must exist before initReclerView hands it to the adapter,
        // and the adapter must exist before getVideoDataList fills it.
        userId = UserInfoUtil.getUserInfo().getUserId();
        videoListBean = new ArrayList();
        // One VideoView is reused for all pages; startPlay moves it from item to item.
        mVideoView = new VideoView(this);
        //设置视频画面缩放模式
        mVideoView.setScreenScaleType(5);
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        initReclerView();
        getVideoDataList();
        // mIndex is set here, before the scroll, and onInitComplete reads it to start the first
        // video.
        mIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        rvPage2.scrollToPosition(mIndex);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the register call at the end of init, so EventBus stops
        // delivering to this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取视频
     */
    private void getVideoDataList() {
        // A missing extra leaves the list empty and the adapter untouched.
        List<VideoBean.DataBean> videos = (List<VideoBean.DataBean>) getIntent().getSerializableExtra(KEY_VIDEO);
        if (videos != null) {
            videoListBean.addAll(videos);
            videoAdapter.setVideoList(videoListBean);
            videoAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Sends a view for a video only if its ID is not yet stored locally. A successful request on
     * API 24 and up appends the ID to the stored list, so each video is counted once per device
     * there; below API 24 nothing is stored or read, so every play sends a request.
     */
    private void updateVisitCounts(String videoId) {
        if (checkUpdateVisitCounts(String.valueOf(videoId))) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("video_id", videoId);
        VideoRequest.updateVisitCount(this, map, new RequestObserver<List<ReportBean>>(this) {
            @Override
            public void onSuccess(List<ReportBean> bean) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String filesPath = LocalDataUtils.getFilesPath(PersonalVideoActivity.this.context, "updateVisitCounts");
                    ArrayList<String> videoids = LocalDataUtils.getVideoId(filesPath);
                    videoids.add(videoId);
                    LocalDataUtils.saveVideoId(LocalDataUtils.getFilesPath(PersonalVideoActivity.this.context, "updateVisitCounts"), videoids);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                Log.i(TAG, "onFailure: " + errorMsg);
            }
        });
    }

    /**
     * 收藏
     *
     * @param videoId      视频Id
     * @param status       状态
     * @param pos          视频播放位置
     * @param collectImage 收藏的图片
     */
    @Override
    public void onCollectClick(String videoId, int status, int pos, View collectImage) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + ""); //用户id
        map.put("video_id", videoId);
        // Type "1" marks a collect; onLikeClick uses the same endpoint with type "2".
        map.put("type", "1");
        VideoRequest.updatelikeAndcollect(this, map, new RequestObserver<LikeCollectBean>(this) {
            @Override
            public void onSuccess(LikeCollectBean bean) {
                if (bean == null) {
                    return;
                }
                ImageView mCollect = (ImageView) collectImage;
                // The stored state and the icon follow the server's returned collect_state, not
                // the requested status: selected only when it equals 1.
                videoListBean.get(pos).setCollect_state(bean.getCollect_state() + "");
                mCollect.setSelected(bean.getCollect_state() == 1 ? true : false);
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });

    }

    /**
     * 视频点赞接口
     *
     * @param videoId        视频Id
     * @param status         状态: 0-取消点赞 1-点赞
     * @param position       位置
     * @param mLikeButtonRes 点赞 的按钮
     */
    public void onLikeClick(String videoId, int status, int position, LikeButton mLikeButtonRes
            , View mLikeButton) {
        // status is 0 to remove a like and 1 to add one, as chosen by the tap handler in startPlay
        // from the button's current state.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + ""); //用户id
        map.put("video_id", videoId);
        map.put("type", "2");
        VideoRequest.updatelikeAndcollect(this, map, new RequestObserver<LikeCollectBean>(this) {
            @Override
            public void onSuccess(LikeCollectBean bean) {
                if (bean != null) {
                    // The LikeButton toggles only after the server confirms, so a failed request
                    // leaves it unchanged.
                    mLikeButtonRes.onClick(mLikeButtonRes);
                    ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) rvPage2.getLayoutManager();
                    // The view is looked up by position after the request returns; if the page has
                    // scrolled off screen, view is null and only the stored count is updated.
                    View view = Objects.requireNonNull(layoutManager).findViewByPosition(position);
                    TextView mLikeBtn = view == null ? null : view.findViewById(R.id.tv_like);
                    switch (status) {
                        case 0:
                            // A count that would drop to zero or below shows the text "点赞" instead
                            // of a number: a count of 1 with status 0 gives 0 and shows the text,
                            // while 5 with status 1 shows "6".
                            if (mLikeBtn != null) mLikeBtn.setText((videoListBean.get(position).getLike_amount() - 1) > 0 ?
                                    (videoListBean.get(position).getLike_amount() - 1) + "" : "点赞");
                            // The stored count moves by one even when the page's view is gone, so
                            // the adjusted count is what the list holds if the page is shown
                            // again.
                            videoListBean.get(position).setLike_amount(videoListBean.get(position).getLike_amount() - 1);
                            break;
                        case 1:
                            if (mLikeBtn != null) mLikeBtn.setText((videoListBean.get(position).getLike_amount() + 1) > 0 ?
                                    (videoListBean.get(position).getLike_amount() + 1) + "" : "点赞");
                            videoListBean.get(position).setLike_amount(videoListBean.get(position).getLike_amount() + 1);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });

    }

    /**
     * 关注用户
     *
     * @param user_id 被关注用户Id
     */
    public void onFocusUserListener(int user_id) {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("follow_user_id", user_id);
        UserRequest.postFollowState(this, map, new RequestObserver<UserFollowStateBean>(this) {
            @Override
            public void onSuccess(UserFollowStateBean bean) {
                if (bean != null) {
                    // A toast appears only when the returned state is 1; any other state, or a
                    // null bean, stays silent.
                    if (bean.getState() == 1) {
                        ToastUtils.showToastMsg("关注成功");
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
            }
        });

    }

    /**
     * 评论
     *
     * @param videoId
     * @param position
     */
    public void onCommentClick(String videoId, int position) {
        if (rvPage2.getLayoutManager() == null) return;
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) rvPage2.getLayoutManager();
        // The counter view is captured now because the comment sheet reports its new total later
        // through onMessageEvent.
        View view = layoutManager.findViewByPosition(position);
        comNumView = view.findViewById(R.id.tv_comment_num);
        // The sheet gets the video ID and the number 10011.
        CommentBottomFragment bottomFragment = new CommentBottomFragment(this, videoId, 10011);
        bottomFragment.show(getSupportFragmentManager(), "comment_dialog");
    }

    /**
     * 初始化视频播放列表
     */
    private void initReclerView() {
        videoAdapter = new MyVideoDecAdapter(this, videoListBean);
        // Vertical paging: each item fills the screen and a swipe moves exactly one page.
        vlm = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvPage2.setLayoutManager(vlm);
        rvPage2.setAdapter(videoAdapter);
        vlm.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first playback starts at the index passed in the intent rather than at
                // position 0.
                startPlay(mIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that holds the player releases it, so the release of a
                // neighbouring page does not stop the current video.
                if (curPostion == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing does nothing, which avoids restarting
                // its video.
                if (curPostion == position) {
                    return;
                } else {
                    startPlay(position);
                }
            }
        });
    }

    /**
     * 播放视频(主要逻辑)
     *
     * @param curPostion
     */
    public void startPlay(final int curPostion) {
        // The item view for the position must already be laid out; its tag holds the adapter's
        // ViewHolder.
        View itemView = rvPage2.getLayoutManager().findViewByPosition(curPostion);
        final MyVideoDecAdapter.ViewHolder viewHolder = (MyVideoDecAdapter.ViewHolder) itemView.getTag();
        mVideoView.release();
        // The VideoView is detached from the page it was in before, because a View can only be
        // added to one parent at a time.
        SysUtils.removeViewFormParent(mVideoView);
        VideoBean.DataBean videoBean = videoListBean.get(curPostion);
        // The URL is resolved through PreloadManager rather than used directly from the bean.
        String playUrl = PreloadManager.getInstance(this).getPlayUrl(videoBean.video_url);
        L.i("startPlay: " + "position: " + curPostion + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(viewHolder.mTikTokView, true);
        // Index 0 puts the video at the bottom of the container, so the container's other children
        // draw over it.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // The field is updated after the player starts; the parameter shadows it, so the click
        // handlers below use this.curPostion, which they read when tapped.
        this.curPostion = curPostion;


        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        viewHolder.infoOperating.startAnimation(operatingAnim);
        /**
         * 关注用户
         */
        setRvOnClick(itemView.findViewById(R.id.ll_gz), () -> {
            // The follow control hides over 1000 ms before the follow request is sent for the
            // current video's creator.
            es.dorlavex.utils.animation.AnimationUtils.showAndHiddenAnimation(itemView.findViewById(R.id.ll_gz),
                    es.dorlavex.utils.animation.AnimationUtils.AnimatonState.STATE_HIDDEN, 1000);
            onFocusUserListener(videoListBean.get(this.curPostion).getCreator().getUser_id());
        });
        setRvOnClick(itemView.findViewById(R.id.user_photo), () -> {
        });
        /**
         * 进入景点攻略
         */
        setRvOnClick(itemView.findViewById(R.id.ll_strategy_btn), () ->
                HomeStrategyActivity.start(this, 0, videoListBean.get(this.curPostion).getScenic().getScenic_id()));
        /**
         * 视频播放次数
         */
        updateVisitCounts(videoListBean.get(this.curPostion).getVideo_id() + "");
        /**
         * 点赞
         */
        setRvOnClick(itemView.findViewById(R.id.likeBtnBase), () -> {
            LikeButton likeBtnBase = itemView.findViewById(R.id.likeBtnBase);
            // A button that is already liked sends status 0 to remove the like; otherwise it sends
            // 1.
            int status = likeBtnBase.isLiked() ? 0 : 1;
            onLikeClick(videoListBean.get(this.curPostion).getVideo_id() + "", status, this.curPostion, likeBtnBase, null);
        });
        /**
         * 收藏、分享
         */
        setRvOnClick(itemView.findViewById(R.id.share), () -> {
            // The share sheet is given this activity as its collect listener, so a collect inside
            // it comes back to onCollectClick with the position it was given.
            VideoBottomShareFragment videoBottomShareFragment = new VideoBottomShareFragment(videoListBean.get(this.curPostion), this.curPostion);
            videoBottomShareFragment.setOnCollectListener(PersonalVideoActivity.this);
            videoBottomShareFragment.show(getSupportFragmentManager(), "dialog_share");

        });
        setRvOnClick(itemView.findViewById(R.id.message), () ->
                onCommentClick(videoListBean.get(this.curPostion).getVideo_id() + "", this.curPostion));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventStr) {
        Log.e("PersonalVideoActivity", "onMessageEvent: " + eventStr.toString());
        // Messages of the form "mCommentTotal" plus a suffix carry a comment count;
        // "mCommentTotal12" writes "12" into the last opened counter, and the bare prefix alone is
        // ignored.
        if (eventStr.startsWith("mCommentTotal")
                && eventStr.length() > "mCommentTotal".length()) {
            comNumView.setText(eventStr.substring("mCommentTotal".length(), eventStr.length()));
        }
    }

    @Event(value = {R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Returns true when the ID is already stored. Below API 24 the list stays empty, so it returns
     * false and the visit request is always sent.
     */
    public boolean checkUpdateVisitCounts(String videoId) {
        ArrayList<String> videoids = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoids = LocalDataUtils.getVideoId(LocalDataUtils.getFilesPath(this, "updateVisitCounts"));
        }
        for (int index = 0; index < videoids.size(); index++) {
            if (videoids.get(index).equals(videoId)) {
                return true;
            }
        }
        return false;
    }


}
