/*
 * Runs a video editing screen: the source clip plays in a GL view through the editor, a filter
 * panel applies built-in filters, and a trim panel picks a time range. The init method creates the
 * editor, and initView then wires the trimmer, the edit setting and three Rx subscriptions that
 * share the selection fields. A trim writes a temporary file, copies it over the source and
 * rebuilds the whole setup so the shorter clip is reloaded. Finishing saves through the editor
 * only when a filter was chosen; either way the source path, music id and any draft id go to
 * PostVideoActivity.
 */
package es.dorlavex.fragment.postvideo;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import es.dorlavex.R;
import es.dorlavex.activity.postvideo.PostVideoActivity;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.videorecord.CircleProgressDialog;
import es.dorlavex.widget.videorecord.VideoTrimView;
import es.dorlavex.widget.videorecord.extra.FilterControlView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_editor_video)
public class VideoEditorFragment extends BaseFragment {

    public static final String TAG = "VideoEditorFragment";

    @ViewInject(R.id.gsv_video_play)
    GLSurfaceView gsvVideoPlay;

    @ViewInject(R.id.filter_control_view)
    FilterControlView filterControlView;

    @ViewInject(R.id.video_trim_view)
    VideoTrimView videoTrimView;

    /**
     * Bound to the GL surface in init; every playback, seek and save call goes through this one
     * instance.
     */
    private PLShortVideoEditor mPLShortVideoEditor;
    private PLShortVideoTrimmer mPlShortVideoTrimmer;
    /**
     * Selection bounds in milliseconds; playMonitor, the trim range subscription and the trim save
     * all read them, and initView resets them to the whole clip.
     */
    private long mDurationMs;
    private long mSelectedBeginMs;
    private long mSelectedEndMs;
    private PLVideoEditSetting mEditSetting;
    private Disposable filterSettingDispose;
    private Disposable videoTrimSettingDispose;
    private Disposable playMonitorDisposable;

    private int layoutId = R.layout.fragment_editor_video;
    private Context mContext;
    /**
     * Output file for the trimmer: the source file's name inside the editor directory, so
     * "/x/clip.mp4" becomes "<editorDir>/clip.mp4".
     */
    private String trimOutputPath = null;

    /**
     * Set only by startPlayback and cleared by stopPlayback and destoryView; the lifecycle methods
     * and seeks check it before touching playback.
     */
    private boolean isPlaybacking = false;
    private String videoPath = null;
    private String filterName = "";
    /**
     * -1 means no draft, and only then is PARAM_DRAFT_ID left out of the intent.
     */
    private Long draftId = -1l;

    //默认没有做任何编辑视频为false 其中有一个为true 都算作编辑过视频
    private boolean isEdit = false;

    private int musicID = -1;

    /**
     * Used without a path, videoPath stays null.
     */
    public VideoEditorFragment() {
    }

    public VideoEditorFragment(Long draftId, String videoPath, int musicID) {
        this.draftId = draftId;
        this.videoPath = videoPath;
        this.musicID = musicID;
    }

    public VideoEditorFragment(String videoPath, int musicID) {
        this.videoPath = videoPath;
        this.musicID = musicID;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if playback had been started, so a paused or stopped editor stays as it is.
        if (mPLShortVideoEditor != null && isPlaybacking) {
            mPLShortVideoEditor.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPLShortVideoEditor != null && isPlaybacking) {
            mPLShortVideoEditor.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryView();
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        mContext = getContext();
        trimOutputPath = getEditorFilePath(videoPath);
        mPLShortVideoEditor = new PLShortVideoEditor(gsvVideoPlay);
        initView();
    }

    private void initView() {
        // A trimmer is made per initView call and destroyed in destoryView, so each reload trims
        // the file as it now is.
        mPlShortVideoTrimmer = new PLShortVideoTrimmer(getContext(), videoPath, trimOutputPath);

        mEditSetting = new PLVideoEditSetting();
        mEditSetting.setSourceFilepath(videoPath);
        mPLShortVideoEditor.setVideoEditSetting(mEditSetting);
        mPLShortVideoEditor.setVideoSaveListener(plVideoSaveListener);

        // The duration is read after the edit setting is applied, so the default selection spans
        // the whole clip.
        mDurationMs = mPLShortVideoEditor.getDurationMs();
        mSelectedBeginMs = 0;
        mSelectedEndMs = mDurationMs;

        startPlayback();

        //滤镜设置初始化
        filterControlView.setData(mPLShortVideoEditor.getBuiltinFilterList(), filterName);
        // Setting the filter name marks the clip as edited; choosing the empty name again clears
        // isEdit, so finishing then skips the save.
        filterSettingDispose = filterControlView.updateFilterSetting()
                .doOnNext(filter -> {
                    mPLShortVideoEditor.setBuiltinFilter(filter);
                    //判断滤镜下是否有滤镜被选中
                    isEdit = !filter.equalsIgnoreCase("");
                })
                .subscribe();

        //视频裁剪设置初始化
        videoTrimView.setData(getActivity(), new PLMediaFile(videoPath), videoTrimeClickListener);
        videoTrimSettingDispose = videoTrimView.updateTrimSetting()
                .doOnNext(range -> {
                    // Ranges with fewer than two values are ignored; otherwise begin and end are
                    // indexes 0 and 1, and while playing the player jumps to the new start.
                    if (range.length > 1) {
                        mSelectedBeginMs = range[0];
                        mSelectedEndMs = range[1];
                        if (isPlaybacking) {
                            mPLShortVideoEditor.seekTo((int) mSelectedBeginMs);
                        }
                    }
                })
                .subscribe();
        // Handing playMonitor to the trim view is what starts its 100 ms loop.
        playMonitorDisposable = videoTrimView.subscribePlayMonitor(playMonitor);
    }

    private void destoryView() {
        // Playback stops before the subscriptions and trimmer are released, since playMonitor
        // would otherwise keep seeking a stopped editor.
        if (mPLShortVideoEditor != null && isPlaybacking) {
            stopPlayback();
        }
        isPlaybacking = false;
        if (filterSettingDispose != null) {
            filterSettingDispose.dispose();
        }
        videoTrimView.onDestory();
        if (videoTrimSettingDispose != null) {
            videoTrimSettingDispose.dispose();
        }
        if (playMonitorDisposable != null) {
            playMonitorDisposable.dispose();
        }
        if (mPlShortVideoTrimmer != null) {
            mPlShortVideoTrimmer.destroy();
        }
    }

    //没有保存只是重新加载裁剪操作
    private void restartVideoTrim() {
        destoryView();
        getActivity().runOnUiThread(() -> {
            initView();
        });
    }

    @RxViewAnnotation({R.id.iv_back, R.id.tv_finish, R.id.ll_filter, 2131297135, R.id.ll_cut, R.id.gsv_video_play})
    private void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ((BaseActivity) mContext).onBackPressed();
                break;
            case R.id.tv_finish:
                // With no filter the source file goes on unchanged; with one, the post screen
                // opens only from plVideoSaveListener after the save ends.
                if (isEdit) {
                    CircleProgressDialog.newInstance(progressObservable)
                            .show(getFragmentManager(), null);
                    mPLShortVideoEditor.save();
                } else {
                    Intent postVideoIntent = new Intent(getContext(), PostVideoActivity.class);
                    postVideoIntent.putExtra("PARAM_VIDEO_PATH", videoPath);
                    postVideoIntent.putExtra("PARAM_MUSIC_ID", musicID);
                    if (!draftId.equals(-1l)) {
                        postVideoIntent.putExtra("PARAM_DRAFT_ID", draftId);
                    }
                    startActivity(postVideoIntent);
                }
                break;
            case R.id.ll_cut:
                // Opening one panel hides the other at once without animation, so only one panel
                // shows at a time.
                if (videoTrimView.isShown()) {
                    startDisappearAnimY(videoTrimView);
                } else {
                    startAppearAnimY(videoTrimView);
                    filterControlView.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_filter:
                if (filterControlView.isShown()) {
                    startDisappearAnimY(filterControlView);
                } else {
                    startAppearAnimY(filterControlView);
                    videoTrimView.setVisibility(View.GONE);
                }
                break;
            // Tapping the video closes whichever panels are open.
            case R.id.gsv_video_play:
                if (videoTrimView.isShown()) {
                    startDisappearAnimY(videoTrimView);
                }
                if (filterControlView.isShown()) {
                    startDisappearAnimY(filterControlView);
                }
                break;
        }
    }

    private VideoTrimView.VideoTrimeClickListener videoTrimeClickListener = new VideoTrimView.VideoTrimeClickListener() {
        @Override
        public void save() {
            // Rejects empty or inverted ranges, e.g. begin 3000 and end 3000 return without
            // trimming.
            if (mSelectedBeginMs < 0 || mSelectedEndMs <= 0 || mSelectedEndMs <= mSelectedBeginMs) {
                return;
            }
            mPLShortVideoEditor.stopPlayback();
            // The dialog is shown before trim() so that progressEmitter is assigned before
            // progress callbacks arrive.
            CircleProgressDialog.newInstance(progressObservable).show(getFragmentManager(), null);
            mPlShortVideoTrimmer.trim(mSelectedBeginMs, mSelectedEndMs, plVideoTrimSaveListener);
        }

        @Override
        public void cancel() {
            videoTrimView.setVisibility(View.GONE);
            startDisappearAnimY(videoTrimView);
        }
    };

    /**
     * Handles the trimmer's result; success overwrites the source with the trimmed file and
     * reloads.
     */
    private PLVideoSaveListener plVideoTrimSaveListener = new PLVideoSaveListener() {
        @Override
        public void onSaveVideoSuccess(String s) {
            File file = new File(s);
            // The copy must finish before the temporary file is deleted and before the reload
            // reads videoPath again.
            FileUtils.copyFile(file, new File(videoPath));
            progressEmitter.onComplete();
            file.delete();
            mSelectedBeginMs = 0;
            // The UI steps run on the main thread because this callback may arrive on another
            // thread.
            getActivity().runOnUiThread(() -> {
                startDisappearAnimY(videoTrimView);
                restartVideoTrim();
            });
        }

        @Override
        public void onSaveVideoFailed(int i) {
            progressEmitter.onError(new Throwable("发生错误"));
        }

        @Override
        public void onSaveVideoCanceled() {

        }

        @Override
        public void onProgressUpdate(float v) {
            // Progress comes as a fraction and is sent as a percent, e.g. 0.374 becomes 37.
            progressEmitter.onNext(Math.round(v * 100));
        }
    };

    /**
     * Handles the editor save started by the finish button; set on the editor in initView.
     */
    private PLVideoSaveListener plVideoSaveListener = new PLVideoSaveListener() {
        @Override
        public void onSaveVideoSuccess(String s) {
            File file = new File(s);
            FileUtils.copyFile(file, new File(videoPath));
            file.delete();
            progressEmitter.onComplete();
            // As on the unedited path, the intent carries the music id and a real draft id.
            Intent postVideoIntent = new Intent(getContext(), PostVideoActivity.class);
            postVideoIntent.putExtra("PARAM_VIDEO_PATH", videoPath);
            postVideoIntent.putExtra("PARAM_MUSIC_ID", musicID);
            if (!draftId.equals(-1l)) {
                postVideoIntent.putExtra("PARAM_DRAFT_ID", draftId);
            }
            startActivity(postVideoIntent);
        }

        @Override
        public void onSaveVideoFailed(int i) {
            progressEmitter.onError(new Throwable("发生错误"));
        }

        @Override
        public void onSaveVideoCanceled() {

        }

        @Override
        public void onProgressUpdate(float v) {
            progressEmitter.onNext(Math.round(v * 100));
        }
    };

    /**
     * Every 100 ms, loops playback inside the selection and reports elapsed and total selection
     * time: with begin 2000, end 8000 and position 5000 it emits [3000, 6000]; past 8000 it first
     * seeks back to 2000.
     */
    private Observable<Long[]> playMonitor = Observable.interval(100, TimeUnit.MILLISECONDS)
            .doOnNext(__ -> {
                if (isPlaybacking && mPLShortVideoEditor.getCurrentPosition() > mSelectedEndMs) {
                    mPLShortVideoEditor.seekTo((int) mSelectedBeginMs);
                }
            })
            .map(__ -> new Long[]{mPLShortVideoEditor.getCurrentPosition() - mSelectedBeginMs, mSelectedEndMs - mSelectedBeginMs});

    /**
     * Assigned only when something subscribes to progressObservable, so it is null before the
     * progress dialog is shown.
     */
    private ObservableEmitter<Integer> progressEmitter;
    /**
     * The create block just stores the emitter; the save and trim listeners push progress,
     * completion or errors into it.
     */
    private Observable<Integer> progressObservable = Observable.create(emitter -> {
        progressEmitter = emitter;
    });

    // 开始播放
    private void startPlayback() {
        mPLShortVideoEditor.startPlayback(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceChanged(int i, int i1) {
            }

            @Override
            public void onSurfaceDestroy() {
            }

            @Override
            public int onDrawFrame(int i, int i1, int i2, long l, float[] floats) {
                // Returns its first argument as is, leaving each frame as the editor produced it.
                return i;
            }
        });
        isPlaybacking = true;
    }

    // 停止播放
    private void stopPlayback() {
        mPLShortVideoEditor.stopPlayback();
        isPlaybacking = false;
    }

    /**
     * Waits 50 ms, makes the view visible, then slides it up from one own height below to its
     * place over 250 ms.
     */
    public static void startAppearAnimY(View view) {//y轴向动画出现
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // 设置动画时长
        translateAnimation.setDuration(250);
        view.postDelayed(() -> {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(translateAnimation);
        }, 50);
    }

    /**
     * Slides the view down by its own height over 250 ms and sets it GONE only when the animation
     * ends, so it stays visible while moving.
     */
    public static void startDisappearAnimY(View view) {//y轴向动画消失
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(250);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    private String getEditorFilePath(String recordPath) {
        // Only the file name of recordPath is kept; a source with the same name in another folder
        // maps to the same output path.
        return PathUtil.getInstance(getContext()).getVideoEditorPath() + File.separator + new File(recordPath).getName();
    }

}
