/*
 * Shows one music track's details and a paged grid of videos that use it, and starts recording
 * with that track. init builds the request and adapter, then getMusicInfo loads the header
 * together with the first page. Pull-to-refresh and load-more go through getVideoMusic, which
 * replaces or appends depending on the page the server reports. The page field, the shared request
 * object and videoList are updated together, so the grid, the next request and the list handed to
 * the player screen cover the same pages. Recording first downloads the track when it is not
 * already stored locally, showing progress in a dialog.
 */
package es.dorlavex.activity.postvideo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.material.appbar.AppBarLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.postvideo.MusicRelateVideoAdapter;
import es.dorlavex.api.download.DownloadListener;
import es.dorlavex.api.request.PostVideoRequest;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.bean.postvideo.MusicRelativeInfoBean;
import es.dorlavex.bean.request.GetVideoMusicRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.AppBarStateChangeListener;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;
import es.dorlavex.widget.videorecord.CircleProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 音乐相关视频页面
 *
 */
@ContentView(R.layout.activity_music_relate)
public class MusicRelateActivity extends BasePostVideoActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @ViewInject(R.id.iv_music_cover)
    ImageView ivMusicCover;

    @ViewInject(R.id.app_bar_scrolling)
    AppBarLayout appBarLayout;
    @ViewInject(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    @ViewInject(R.id.tv_music_name)
    TextView tvMusicName;
    @ViewInject(R.id.tv_music_name2)
    TextView tvMusicName2;
    @ViewInject(R.id.tv_upload_user)
    TextView tvUploadUser;
    @ViewInject(R.id.tv_useage_num)
    TextView tvUsageNum;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    private String TAG = MusicRelateActivity.class.getSimpleName();
    /**
     * Created once in init with page 1 and limit 15; onRefresh and onLoadMore rewrite only its
     * page before each request.
     */
    private GetVideoMusicRequest param;
    private MusicBean musicBean;
    private MusicRelateVideoAdapter adapter;

    /**
     * RequestParam
     */
    private int musicId = -1;

    public final static String PARAM_MUSIC_ID = "music_id";

    /**
     * PageParam
     */
    private int page = 1;
    /**
     * Page size sent to the server; it stays fixed for the life of the screen.
     */
    private int litmit = 15;
    /**
     * Total pages reported by the server; it is -1 until the first non-empty response, and
     * onLoadMore treats -1 as no known end.
     */
    private int pageCount = -1;
    /**
     * Set when the download progress dialog subscribes to its observable; the download callbacks
     * push progress, completion or error through it.
     */
    private ObservableEmitter<Integer> progressEmitter;

    /**
     * Videos shown so far, kept apart from the adapter's data and passed whole to the player
     * screen together with the tapped index.
     */
    private List<VideoBean.DataBean> videoList = new ArrayList<>();

    @Override
    protected void init() {
        // Falls back to 1, not to the field's -1, when the extra is missing.
        musicId = getIntent().getIntExtra(PARAM_MUSIC_ID, 1);
        if (param == null) {
            param = new GetVideoMusicRequest(musicId, page, litmit);
        }


        // Shows the toolbar title only while the app bar is fully collapsed; in any other state
        // the title is hidden but keeps its space.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.INVISIBLE);
                }
            }
        });

        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        adapter = new MusicRelateVideoAdapter(musicRelateVideoAdapterListener);
        GridLayoutManager gridManager = new GridLayoutManager(this, 3);
        rvList.setLayoutManager(gridManager);

        srlRefresh.setOnRefreshListener(this);
        // The spinner starts here, so the later setSrlRefresh(true) in init does nothing, because
        // that method only acts when the state differs.
        srlRefresh.setRefreshing(true);
        adapter.setAnimationEnable(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Load-more is disabled until the first response arrives, so the empty grid does not
        // request a second page before the header and first page are in.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        rvList.setAdapter(adapter);

        getMusicInfo();
        setSrlRefresh(true);
    }

    /**
     * Built at construction, so this field is already set when init passes it to the adapter.
     */
    private MusicRelateVideoAdapter.MusicRelateVideoAdapterListener musicRelateVideoAdapterListener = (index) -> {
        Intent intent = new Intent(this, PlayMusicRelateActivity.class);
        intent.putExtra("PARAM_KEY_INDEX", index);
        intent.putExtra("PARAM_MUSIC_BEAN", musicBean);
        intent.putExtra("PARAM_VIDEO_LIST", (Serializable) videoList);
        startActivity(intent);
    };

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the track download through the shared MusicUtil instance when the screen is
        // destroyed.
        MusicUtil.getInstance(context).cancelDownload();
    }

    /**
     * 详情
     */
    private void getMusicInfo() {
        PostVideoRequest.getMuicInfo(this, param, new RequestObserver<MusicRelativeInfoBean>(this, false) {
            @Override
            public void onSuccess(MusicRelativeInfoBean musicRelativeInfoBean) {
                setSrlRefresh(false);
                // Load-more is enabled on every success, even when no videos came back.
                adapter.getLoadMoreModule().setEnableLoadMore(true);

                if (musicRelativeInfoBean != null) {
                    musicBean = musicRelativeInfoBean;
                    setMusicHeaderUI(musicRelativeInfoBean);

                    if (musicRelativeInfoBean.getVideoBean() != null && musicRelativeInfoBean.getVideoBean().getList() != null && musicRelativeInfoBean.getVideoBean().getList().size() > 0) {
                        // The server's page and page count replace the local values: page 1 of 4
                        // leaves more to load, while page 1 of 1 ends loading at once.
                        page = musicRelativeInfoBean.getVideoBean().getPage();
                        pageCount = musicRelativeInfoBean.getVideoBean().getPagecount();
                        // Copies the server list; later pages are appended to this copy.
                        videoList = new ArrayList<>(musicRelativeInfoBean.getVideoBean().getList());
                        adapter.setNewInstance(musicRelativeInfoBean.getVideoBean().getList());
                        if (page < pageCount) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    // Only a null response shows the empty view here; a non-null one with no
                    // videos fills the header and leaves the grid untouched.
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // Compares against the throwable message, which may be null; 50001
                // is shown as an empty page, not an error.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                }
            }
        });
    }

    /**
     * 通过音乐视频一览
     */
    private void getVideoMusic(GetVideoMusicRequest param) {
        PostVideoRequest.getVideoMusic(this, param, new RequestObserver<VideoBean>(this, false) {
            @Override
            public void onSuccess(VideoBean videoBean) {

                setSrlRefresh(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);

                if (videoBean != null && videoBean.getList() != null && videoBean.getList().size() > 0) {
                    // The page number the server reports replaces the one that was requested.
                    page = videoBean.getPage();
                    pageCount = videoBean.getPagecount();

                    // Unlike in getMusicInfo, page 1 here means a refresh, so both videoList and
                    // the adapter are replaced; later pages are appended to both.
                    if (page == 1) {
                        videoList = new ArrayList<>(videoBean.getList());
                        adapter.setNewInstance(videoBean.getList());
                    } else {
                        videoList.addAll(videoBean.getList());
                        adapter.addData(videoBean.getList());
                    }
                    if (page < pageCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty page shows the empty view even when earlier pages are already
                    // listed.
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    adapter.setEmptyView(R.layout.item_no_data_msg_notice);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // Only load-more failures roll back: if page 3 was requested and failed, page
                    // returns to 2 and the adapter shows its retry state; a failed refresh leaves
                    // page at 1.
                    if (page > 1) {
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    @RxViewAnnotation({R.id.iv_back, R.id.ll_record_video})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_record_video:
                toVideoRecordActivity();
                break;

            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // Refresh reloads only the video list; the music header from getMusicInfo is not fetched
        // again.
        page = 1;
        param.setPage(1);
        getVideoMusic(param);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 3 of 3, page >= pageCount ends loading without a request; while
        // pageCount is still -1, the next page is always requested.
        if (pageCount != -1 && page >= pageCount) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // Increments page before sending; on failure page is rolled back, so a retry asks for
            // the same page.
            param.setPage(++page);
            getVideoMusic(param);
        }
    }

    private void setMusicHeaderUI(MusicBean musicBean) {
        // Each header field is set only when the bean has a value, so missing data leaves the
        // layout's default text or image in place.
        if (!TextUtils.isEmpty(musicBean.getMusicName())) {
            tvTitle.setText(musicBean.getMusicName());
        }
        if (!TextUtils.isEmpty(musicBean.getCoverPhoto())) {
            ImageUtils.displayRadiusImage(ivMusicCover, musicBean.getCoverPhoto());
        }
        if (!TextUtils.isEmpty(musicBean.getMusicName())) {
            tvMusicName.setText(musicBean.getMusicName());
            tvMusicName.requestFocus();
        }
        if (musicBean.getCreator() != null && !TextUtils.isEmpty(musicBean.getCreator().getUserName())) {
            tvUploadUser.setText(musicBean.getCreator().getUserName());
        }
        // Any count from 0 upwards is shown, for example 12 becomes 12 人使用; a value of -1 or lower
        // leaves the view unchanged.
        if (musicBean.getQuoteCount() > -1) {
            tvUsageNum.setText(musicBean.getQuoteCount() + " 人使用");
        }
    }

    private void toVideoRecordActivity() {
        // musicBean is null until music details have loaded, so pressing record earlier does nothing.
        if (musicBean == null) {
            return;
        }
        // The track is looked up by its id in local storage; when it is absent it is downloaded
        // first, and the record screen opens only after the download completes.
        if (!MusicUtil.getInstance(this.context).checkMusicExistLocal(musicBean.getMusicId())) {
            Log.e(TAG, "download music");
            // The dialog's observable stores its emitter on subscription, which is how the
            // listener below reaches the dialog.
            CircleProgressDialog.newInstance(Observable.create(emitter -> progressEmitter = emitter)).show(getSupportFragmentManager(), null);
            MusicUtil.getInstance(context).downloadMusic(musicBean.getMusicUrl(), musicBean.getMusicId(), new DownloadListener() {
                @Override
                public void onStart(long range) {
                }

                @Override
                public void onProgress(int progress) {
                    progressEmitter.onNext(progress);
                }

                @Override
                public void onComplete() {
                    // Completion is signalled to the dialog before the record screen is started
                    // with the same bean.
                    progressEmitter.onComplete();
                    Intent intent = new Intent(context, VideoRecordActivity.class);
                    intent.putExtra("PARAM_VIDEO_RELATE_MUSIC", musicBean);
                    startActivity(intent);
                }

                @Override
                public void onError(Throwable e) {
                    // The error is forwarded to the dialog, and the record screen is not opened.
                    progressEmitter.onError(e);
                    e.printStackTrace();
                }
            });
        } else {
            Intent intent = new Intent(this, VideoRecordActivity.class);
            intent.putExtra("PARAM_VIDEO_RELATE_MUSIC", musicBean);
            startActivity(intent);
        }
    }

    /**
     * 刷新
     */
    private void setSrlRefresh(boolean isEable) {
        // Changes the spinner only when the requested state differs from the current one.
        if (isEable && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!isEable && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }
}
