/*
 * Runs the camera recording screen. It builds a PLShortVideoRecorder from intent extras and saved
 * beauty and filter preferences. It records one or more sections through TakeVideoButton
 * callbacks, joins them into one file, then swaps the recording layout for a VideoEditorFragment
 * on that file; a video picked from the gallery reaches the editor the same way after being copied
 * into the app's video folder. UiUpdate moves the screen between states: it stores the status in
 * the shared static RecordSettings.mRecordStatus and redraws on the UI thread, so recorder
 * callbacks on other threads can call it. RxJava chains carry panel changes, the timer text and
 * the gallery thumbnail, and their emitters are kept in fields so later events can push values
 * into them.
 */
package es.dorlavex.activity.postvideo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import es.dorlavex.R;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.video.RecordSettings;
import es.dorlavex.utils.video.VideosUtil;
import es.dorlavex.widget.videorecord.MusicChoiceDialog;
import es.dorlavex.widget.videorecord.RecordModeScrollChoiceView;
import es.dorlavex.widget.videorecord.TakeVideoButton;
import es.dorlavex.widget.videorecord.TimeTypeScrollChoiceView;
import es.dorlavex.widget.videorecord.extra.BeautyControlView;
import es.dorlavex.widget.videorecord.extra.FilterControlView;
import es.dorlavex.widget.videorecord.extra.SpeedControlView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_record)
public class VideoRecordActivity extends BaseVideoEditorActivity {

    private String TAG = VideoRecordActivity.class.getSimpleName();
    /**
     * Intent extra key for a serialized MusicBean that init reads to preselect background music;
     * when the extra is absent the screen starts with no music.
     */
    public static final String PARAM_VIDEO_RELATE_MUSIC = "PARAM_VIDEO_RELATE_MUSIC";
    /**
     * These keys carry int extras that initCamera uses directly as indexes into the RecordSettings
     * arrays, with a fixed default for each key that is missing.
     */
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    /**
     * Value 0x65, which is 101. It is the request code for the permission request, and
     * onActivityResult matches the same value for the media Uri it receives.
     */
    public static final int REQUST_CODE_PERMISSION = 0x65;

    @ViewInject(R.id.gsv_preview)
    GLSurfaceView gsvView;
    @ViewInject(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_beauty)
    ImageView ivBeauty;
    @ViewInject(R.id.iv_filter)
    ImageView ivFilter;
    @ViewInject(R.id.tv_record_timing)
    TextView tvRecordTiming;
    @ViewInject(R.id.time_type_scroll_choice_view)
    TimeTypeScrollChoiceView timeTypeScrollChoiceView;
    @ViewInject(R.id.record_mode_scroll_choice_view)
    RecordModeScrollChoiceView recordModeScrollChoiceView;
    @ViewInject(R.id.tv_music)
    TextView tvMusic;
    @ViewInject(R.id.iv_del_selected_music)
    ImageView ivDelSelectedMusic;
    @ViewInject(R.id.take_video_btn)
    TakeVideoButton takeVideoBtn;
    @ViewInject(R.id.ll_local_video)
    LinearLayout llLocalVideo;
    @ViewInject(R.id.ll_music)
    LinearLayout llMusic;
    @ViewInject(R.id.beauty_control_view)
    BeautyControlView beautyControlView;
    @ViewInject(R.id.filter_control_view)
    FilterControlView filterControlView;
    @ViewInject(R.id.ll_section_record_control)
    LinearLayout llSectionRecordControl;
    @ViewInject(R.id.iv_speed)
    ImageView ivSpeed;
    @ViewInject(R.id.iv_photo)
    ImageView ivPhoto;
    @ViewInject(R.id.speed_control_view)
    SpeedControlView speedControlView;
    @ViewInject(R.id.iv_flash)
    ImageView ivFlash;
    @ViewInject(R.id.video_record_layout)
    ConstraintLayout videoRecordLayout;
    @ViewInject(R.id.fl_container)
    FrameLayout flContainer;
    @ViewInject(R.id.cl_shot_panel)
    ConstraintLayout clShotPanel;

    // 管理摄像头渲染及展示，需要响应生命周期，所以用GlSurfaceView
    private PLShortVideoRecorder mShortVideoRecorder;

    /**
     * Holds this activity. It is passed to the utility singletons and to the media queries.
     */
    private Context mContext;
    //是否开启闪光灯
    private boolean mFlashEnabled;

    // 录制配置相关的参数
    private PLCameraSetting mCameraSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;

    // 关于美颜和滤镜的设置参数
    private float sBeauty = 0f;
    private float sWhite = 0f;
    private float sRed = 0f;
    private String filterName = "";
    /**
     * Subscription handles created in initCamera, init and onRecordStart. onDestroy disposes the
     * face, filter and thumbnail ones.
     */
    private Disposable faceSettingDispose;
    private Disposable filterSettingDispose;
    private Disposable speedDispose;
    private Disposable lastVideoThumbnailDispose;
    private Disposable recordTimeDisposable;

    /**
     * RECORD_SPEED_ARRAY[2] is 1.0, normal speed. The static array is set up before any instance
     * field, so reading it here is valid even though it is declared at the end of the class.
     */
    private double recordSpeed = RECORD_SPEED_ARRAY[2];
    /**
     * Set when init subscribes to getLastVideoThumbnailObservable. Each onNext on it runs another
     * media-store query and refreshes ivPhoto, and the emitted value itself is ignored.
     */
    private ObservableEmitter<Integer> lastVideoThumbnailEmitter;
    /**
     * Null until onRecordStart first subscribes to RecordTimeTextObservable, which is why
     * onSectionRecording checks it before use.
     */
    private ObservableEmitter<Long> recordTimeEmitter;
    /**
     * Path of the finished video handed to the editor. The save callback or the gallery copy sets
     * it, and the reshoot confirmation in onBackPressed deletes the file and clears it.
     */
    private String videoFinishSavePath = null;

    private MusicBean musicBean;
    private MusicChoiceDialog musicChoiceDialog;
    // 是否循环播放音乐
    private boolean isMusiceLoop = true;
    // 视频分段录制 or 一次性录制
    private int recordMode = 0;
    /**
     * A new fragment is created each time showEditor(true) runs. videoEditorIsShown mirrors the
     * last showEditor call and decides whether back asks to reshoot.
     */
    private VideoEditorFragment videoEditorFragment;
    private boolean videoEditorIsShown = false;

    @Override
    protected void init() {
        // The permission request is asynchronous, so camera setup continues here without waiting
        // for the user's answer; onRequestPermissionsResult closes the screen later if anything is
        // denied.
        mContext = this;
        checkContactPemission();
        // May be null when no extra was passed, and initMusiceInfo and initCamera both handle that
        // case.
        musicBean = (MusicBean) getIntent().getSerializableExtra(PARAM_VIDEO_RELATE_MUSIC);
        initMusiceInfo();
        initCamera();
        //视频结束录制回调方法
        takeVideoBtn.setOnRecordStateChangedListener(onRecordStateChangedListener);
        // 时间选择器变化监听
        timeTypeScrollChoiceView.setListener(mTimeTypeChangeListener);
        // 录制模式选择器监听
        recordModeScrollChoiceView.setListener(mRecordModeChangeListener);
        // 获取最近生成的视频截图
        lastVideoThumbnailDispose = getLastVideoThumbnailObservable.subscribe();
        // The dialog reports picks through musiceItemListener, which swaps the recorder's music
        // file.
        musicChoiceDialog = MusicChoiceDialog.newInstance(musiceItemListener);
        // 第一次UI初始化
        UiUpdate(RecordSettings.RECORD_STATUS.NONE);
    }

    /**
     * Syncs the music label and the delete icon with musicBean. Focus is requested on the label in
     * both branches.
     */
    private void initMusiceInfo() {
        if (musicBean != null) {
            tvMusic.setText(musicBean.getMusicName());
            tvMusic.requestFocus();
            ivDelSelectedMusic.setVisibility(View.VISIBLE);
        } else {
            tvMusic.setText("请选择背景音乐");
            tvMusic.requestFocus();
            ivDelSelectedMusic.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        //初始化参数
        initSaveParam();
        // 1. shortVideoRecorder 初始化
        mShortVideoRecorder = new PLShortVideoRecorder();
        // 1.1 设置录制状态回调
        mShortVideoRecorder.setRecordStateListener(plRecordStateListener);
        // 2. 设置各项参数
        int previewSizeRatioPos = getIntent().getIntExtra(
                PREVIEW_SIZE_RATIO,
                1);
        // Defaults when an extra is absent: preview ratio index 1, preview level 3, encoding mode
        // 0, size level 14, bitrate level 6 and channel index 1. A caller must pass values inside
        // the bounds of the matching RecordSettings array, or the lookups below throw.
        int previewSizeLevelPos = getIntent().getIntExtra(
                PREVIEW_SIZE_LEVEL,
                3);
        int encodingModePos = getIntent().getIntExtra(
                ENCODING_MODE,
                0);
        int encodingSizeLevel = getIntent().getIntExtra(
                ENCODING_SIZE_LEVEL,
                14);
        int encodingBitrateLevel = getIntent().getIntExtra(
                ENCODING_BITRATE_LEVEL,
                6);
        int audioChannelNumIndex = getIntent().getIntExtra(
                AUDIO_CHANNEL_NUM,
                1);

        // 2.1 CameraSetting
        mCameraSetting = new PLCameraSetting();
        // Uses the front camera when the device has one, and the back camera otherwise.
        PLCameraSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(facingId);
        mCameraSetting.setCameraPreviewSizeRatio(
                RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[previewSizeRatioPos]);
        mCameraSetting.setCameraPreviewSizeLevel(
                RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[previewSizeLevelPos]);
        // 2.2 MicrophoneSetting
        mMicrophoneSetting = new PLMicrophoneSetting();
        // An array value of 1 selects mono input and any other value selects stereo. The same
        // array entry also sets the encoder channel count further down, so capture and encoding
        // agree.
        mMicrophoneSetting.setChannelConfig(
                RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumIndex] == 1 ?
                        AudioFormat.CHANNEL_IN_MONO :
                        AudioFormat.CHANNEL_IN_STEREO);
        // 2.3 VideoEncodeSetting
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(
                RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[encodingSizeLevel]);
        mVideoEncodeSetting.setEncodingBitrate(
                RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[encodingBitrateLevel]);
        // Mode 0 turns on hardware codecs for both video and audio, and any other value leaves
        // both off.
        mVideoEncodeSetting.setHWCodecEnabled(encodingModePos == 0);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);
        // 2.4 AudioEncodeSetting
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingModePos == 0);
        mAudioEncodeSetting.setChannels(
                RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumIndex]);
        // 2.5 RecordSetting
        mRecordSetting = new PLRecordSetting();
        // 60 * 1000 = 60 000 ms cap on the total recorded length.
        mRecordSetting.setMaxRecordDuration(60 * 1000);
        // Set alongside the speed panel, whose subscription calls setRecordSpeed on the recorder.
        mRecordSetting.setRecordSpeedVariable(true);

        // Section files are cached in the app's video folder, the same folder that gallery picks
        // are copied into.
        mRecordSetting.setVideoCacheDir(PathUtil.getInstance(mContext).getVideoPath());

        // 2.6 FaceBeautySetting
        mFaceBeautySetting = new PLFaceBeautySetting(sBeauty, sWhite, sRed);
        // 3. 设置参数
        mShortVideoRecorder.prepare(
                gsvView,
                mCameraSetting,
                mMicrophoneSetting,
                mVideoEncodeSetting,
                mAudioEncodeSetting,
                mFaceBeautySetting,
                mRecordSetting);
        // Applies the filter name restored by initSaveParam. It comes after prepare, which is the
        // call that hands gsvView and the settings to the recorder.
        mShortVideoRecorder.setBuiltinFilter(filterName);
        // 美颜控制view
        beautyControlView.setData(mFaceBeautySetting, sBeauty, sWhite, sRed);
        // The first doOnNext runs on the view's emitting thread and pushes mFaceBeautySetting, the
        // object given to the view in setData, into the recorder. After the switch to the io
        // scheduler, the levels are read back from that object and saved, so initSaveParam
        // restores them on the next launch.
        faceSettingDispose = beautyControlView
                .updateFaceSetting()
                .doOnNext(integer -> mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting))
                .observeOn(Schedulers.io())
                .doOnNext(integer -> {
                    // 美颜精确浮点值保存到 sharedPreference 中
                    sBeauty = mFaceBeautySetting.getBeautyLevel();
                    sWhite = mFaceBeautySetting.getWhiten();
                    sRed = mFaceBeautySetting.getRedden();
                    SharedPreferencesUtils.putFloat("sp.cameraParam", "sp.cameraBeauty", sBeauty);
                    SharedPreferencesUtils.putFloat("sp.cameraParam", "sp.cameraWhite", sWhite);
                    SharedPreferencesUtils.putFloat("sp.cameraParam", "sp.cameraRed", sRed);
                })
                .subscribe();
        // 滤镜控制view
        filterControlView.setData(mShortVideoRecorder.getBuiltinFilterList(), filterName);
        // Same shape as the beauty chain: the recorder gets the filter right away, and the name is
        // saved on the io scheduler.
        filterSettingDispose = filterControlView.updateFilterSetting()
                .doOnNext(s -> mShortVideoRecorder.setBuiltinFilter(s))
                .observeOn(Schedulers.io())
                .doOnNext(s -> {
                    filterName = s;
                    SharedPreferencesUtils.putString("sp.cameraParam", "sp.cameraFilter", s);
                })
                .subscribe();

        // 速度控制view
        speedDispose = speedControlView.updateSpeedSetting()
                .doOnNext(integer -> {
                    // The emitted value is an index from 0 to 4 into RECORD_SPEED_ARRAY; for
                    // example, 3 gives 2.0. The speed is kept in recordSpeed and sent to the
                    // recorder.
                    recordSpeed = RECORD_SPEED_ARRAY[integer];
                    mShortVideoRecorder.setRecordSpeed(recordSpeed);
                })
                .subscribe();
        // Intent music is applied only when the file for its id is already stored locally.
        // Otherwise the recorder is prepared with no music file.
        if (musicBean != null) {
            String localPath = MusicUtil.getInstance(mContext).getMusicLocalPath(musicBean.getMusicId());
            if (FileUtils.fileIsExists(localPath)) {
                mShortVideoRecorder.setMusicFile(localPath);
            }
        }
    }

    /**
     * 初始化参数
     */
    private void initSaveParam() {
        // Must run before the PLFaceBeautySetting constructor and setBuiltinFilter in initCamera,
        // because both read these fields. The SharedPreferences file is the same one the panel
        // chains write to.
        sBeauty = SharedPreferencesUtils.getFloat("sp.cameraParam", "sp.cameraBeauty");
        sWhite = SharedPreferencesUtils.getFloat("sp.cameraParam", "sp.cameraWhite");
        sRed = SharedPreferencesUtils.getFloat("sp.cameraParam", "sp.cameraRed");
        filterName = SharedPreferencesUtils.getString("sp.cameraParam", "sp.cameraFilter");
    }

    /**
     * Writes only the shared static RecordSettings.DEFAULT_MAX_RECORD_DURATION: position 0 gives
     * 15 000 ms, 1 gives 30 000 ms and 2 gives 60 000 ms. Any other position leaves the previous
     * value in place.
     */
    private TimeTypeScrollChoiceView.TimeTypeChangeListener mTimeTypeChangeListener = position -> {
        if (position == 0) {
            RecordSettings.DEFAULT_MAX_RECORD_DURATION = 15 * 1000;
        } else if (position == 1) {
            RecordSettings.DEFAULT_MAX_RECORD_DURATION = 30 * 1000;
        } else if (position == 2) {
            RecordSettings.DEFAULT_MAX_RECORD_DURATION = 60 * 1000;
        }
    };

    /**
     * 录制模式监听
     */
    private RecordModeScrollChoiceView.RecordModeChangeListener mRecordModeChangeListener = position -> {
        // The position is stored and passed unchanged to the button, which takes it as the
        // single-shot or sectioned mode.
        recordMode = position;
        takeVideoBtn.setMode(position);
    };

    /**
     * 获取媒体库中最近一个视频的缩略图
     */
    private Observable getLastVideoThumbnailObservable = Observable.<Integer>create(emitter -> {
        // Observable.create runs this on each subscribe: it keeps the emitter for later refreshes
        // and emits 0 at once, so the first thumbnail loads as soon as init subscribes.
        lastVideoThumbnailEmitter = emitter;
        emitter.onNext(0);
    })
            .observeOn(Schedulers.io())
            .map(o -> {
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, null
                );
                // moveToLast with no sort order simply takes whatever row the provider returns
                // last. A null or empty cursor yields an empty image, and the cursor is closed only
                // on the non-empty path.
                if (cursor != null && cursor.getCount() > 0) {
                    // Looks up the mini thumbnail for that row by its "_ID" column. A null
                    // thumbnail falls back to a 1×1 bitmap so the chain still emits.
                    cursor.moveToLast();
                    Bitmap thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(
                            resolver,
                            cursor.getLong(cursor.getColumnIndex("_ID")),
                            MediaStore.Video.Thumbnails.MINI_KIND,
                            null
                    );
                    cursor.close();
                    return thumbBitmap != null ? thumbBitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                // No video: an empty image clears ivPhoto (map may not return null in RxJava 2).
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(thumbBitmap ->
                    ImageUtils.displayRadiusImage(ivPhoto, thumbBitmap, 5)
            );

    /**
     * 录制监听
     */
    private TakeVideoButton.OnRecordStateChangedListener onRecordStateChangedListener =
            new TakeVideoButton.OnRecordStateChangedListener() {
                // The timer is subscribed first, so recordTimeEmitter exists before beginSection
                // starts the progress callbacks that feed it.
                @Override
                public void onRecordStart() {
                    //开始录制
                    recordTimeDisposable = RecordTimeTextObservable.subscribe();
                    UiUpdate(RecordSettings.RECORD_STATUS.RECORDING);
                    mShortVideoRecorder.beginSection();
                }

                // Resuming opens a new section. The timer subscription from onRecordStart is still
                // alive, so the total time keeps counting from where it stopped.
                @Override
                public void onRecordRusume() {
                    UiUpdate(RecordSettings.RECORD_STATUS.RECORDING);
                    mShortVideoRecorder.beginSection();
                }

                // Pausing closes the current section, and the RECORD_PAUSE status shows the
                // section controls for deleting a section or finishing.
                @Override
                public void onRecordPause() {
                    UiUpdate(RecordSettings.RECORD_STATUS.RECORD_PAUSE);
                    mShortVideoRecorder.endSection();
                }

                // SAVING matches no branch in UiUpdate, so the screen stays as it is until the
                // save callback sets FINISH or NONE. The timer is disposed before the sections are
                // closed and joined.
                @Override
                public void onRecordStop() {
                    UiUpdate(RecordSettings.RECORD_STATUS.SAVING);
                    if (recordTimeDisposable != null)
                        recordTimeDisposable.dispose();
                    mShortVideoRecorder.endSection();
                    mShortVideoRecorder.concatSections(plVideoSaveListener);
                    // Asks for a thumbnail refresh right after the join is requested. The value 1
                    // is ignored by the map step.
                    lastVideoThumbnailEmitter.onNext(1);

                }

                @Override
                public void onZoom(float times) {
                }

                // captureFrame reports through the lambda. A null frame is only logged, and a good
                // frame is turned into a Bitmap and saved through VideosUtil, with any exception
                // printed.
                @Override
                public void onCapture() {
                    mShortVideoRecorder.captureFrame(capturedFrame -> {
                        if (capturedFrame == null) {
                            Log.e(TAG, "capture frame failed");
                            return;
                        }
                        Log.i(TAG, "captured frame width: " + capturedFrame.getWidth()
                                + " height: " + capturedFrame.getHeight()
                                + " timestamp: " + capturedFrame.getTimestampMs());
                        try {
                            VideosUtil.getInstance(mContext).savePhoto(capturedFrame.toBitmap());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, true);
                }
            };

    /**
     * 录制状态监听回调
     */
    private PLRecordStateListener plRecordStateListener = new PLRecordStateListener() {
        // Shows the flash button only when the current camera supports flash, and resets the flash
        // state to off so the button matches the recorder.
        @Override
        public void onReady() {
            Log.e(TAG, "onReady:" + mShortVideoRecorder.isFlashSupport());
            runOnUiThread(() -> {
                ivFlash.setVisibility(mShortVideoRecorder.isFlashSupport() ? View.VISIBLE : View.GONE);
                mFlashEnabled = false;
                ivFlash.setActivated(mFlashEnabled);
            });
        }

        // The toast is posted to the UI thread, and UiUpdate posts its own redraw, so both are
        // safe from a recorder thread. NONE also resets takeVideoBtn.
        @Override
        public void onError(int i) {
            Log.e(TAG, "onError:" + i);
            runOnUiThread(() -> ToastUtils.showToastMsg("发生错误"));
            UiUpdate(RecordSettings.RECORD_STATUS.NONE);
        }

        // A section that is too short returns the screen to NONE, which hides the section controls
        // and resets the button.
        @Override
        public void onDurationTooShort() {
            Log.i(TAG, "onDurationTooShort");
            runOnUiThread(() -> ToastUtils.showToastMsg("该视频段太短了"));
            UiUpdate(RecordSettings.RECORD_STATUS.NONE);
        }

        @Override
        public void onRecordStarted() {
            Log.i(TAG, "record start time: " + System.currentTimeMillis());
        }

        // Per the log labels, l is the section length, l1 the total video length and i the section
        // count. Only the total drives the button progress and the timer text.
        @Override
        public void onSectionRecording(long l, long l1, int i) {
            Log.d(TAG, "sectionDurationMs: " + l + "; videoDurationMs: " + l1 + "; sectionCount: " + i);
            takeVideoBtn.setProgress(l1);
            if (recordTimeEmitter != null) {
                recordTimeEmitter.onNext(l1);
            }
        }

        @Override
        public void onRecordStopped() {
            Log.i(TAG, "record stop time: " + System.currentTimeMillis());
        }

        @Override
        public void onSectionIncreased(long l, long l1, int i) {
            Log.i(TAG, "onSectionIncreased");
        }

        @Override
        public void onSectionDecreased(long l, long l1, int i) {
            Log.i(TAG, "onSectionDecreased");
        }

        @Override
        public void onRecordCompleted() {
            Log.i(TAG, "onRecordCompleted");
        }
    };

    /**
     * 保存视频结果监听回调
     */
    private PLVideoSaveListener plVideoSaveListener = new PLVideoSaveListener() {
        // The join succeeded. The rest of the work is checked and then moved back to the main
        // thread before the editor opens.
        @Override
        public void onSaveVideoSuccess(String s) {
            // filter throws when the file is missing, so the chain goes to doOnError and shows a
            // confirm dialog. Otherwise the path is stored, the sections are deleted and FINISH
            // opens the editor. The empty error consumer in subscribe keeps the error from being
            // rethrown.
            Observable.just(s)
                    .filter(s1 -> {
                        boolean isExists = new File(s1).exists();
                        if (!isExists) {
                            throw new Exception();
                        }
                        return isExists;
                    }).doOnNext(s2 -> {
                // Runs on the thread that delivered the save callback, before the first observeOn.
                // deleteAllSections clears the recorder's sections now that they are in one file.
                videoFinishSavePath = s;
                //删除所有片段录像
                mShortVideoRecorder.deleteAllSections();
            }).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(s1 -> UiUpdate(RecordSettings.RECORD_STATUS.FINISH))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        showConfirm("保存文件失败");
                    }).subscribe(s1 -> {
                    }, throwable -> {
                    });
        }

        // On failure the UI goes back to NONE. The sections are not deleted on this path.
        @Override
        public void onSaveVideoFailed(int i) {
            Log.e(TAG, "onSaveVideoFailed:" + i);
            runOnUiThread(() -> ToastUtils.showToastMsg("保存文件失败"));
            UiUpdate(RecordSettings.RECORD_STATUS.NONE);
        }

        @Override
        public void onSaveVideoCanceled() {
        }

        @Override
        public void onProgressUpdate(float v) {
        }
    };

    /**
     * 聚焦监听
     */
    private PLFocusListener plFocusListener = new PLFocusListener() {
        @Override
        public void onManualFocusStart(boolean b) {
        }

        @Override
        public void onManualFocusStop(boolean b) {
        }

        @Override
        public void onManualFocusCancel() {
        }

        @Override
        public void onAutoFocusStart() {
        }

        @Override
        public void onAutoFocusStop() {
        }
    };

    /**
     * 录制时间更新（每50ms最多一次）
     */
    private Observable<String> RecordTimeTextObservable = Observable.<Long>create(emitter ->
            recordTimeEmitter = emitter
    )
            .throttleFirst(50, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .map(time -> {
                // For example, 1234 ms becomes 1.234 s, which formats as "1.2" and is shown as
                // "1.2 s". throttleFirst passes only the first value in each 50 ms window.
                DecimalFormat df = new DecimalFormat("0.0");
                return df.format(time / 1000f);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(time -> tvRecordTiming.setText(time + " s"));

    /**
     * 选择音乐的监听
     */
    private MusicChoiceDialog.MusiceItemListener musiceItemListener = new MusicChoiceDialog.MusiceItemListener() {
        // Updates the bean and the label. The recorder's music file changes only if the chosen
        // track already exists locally; otherwise it keeps its previous file.
        @Override
        public void onMusicItemSelected(MusicBean music) {
            musicBean = music;
            tvMusic.setText(musicBean.getMusicName());
            ivDelSelectedMusic.setVisibility(View.VISIBLE);
            String localPath = MusicUtil.getInstance(mContext).getMusicLocalPath(musicBean.getMusicId());
            tvMusic.requestFocus();
            if (FileUtils.fileIsExists(localPath)) {
                mShortVideoRecorder.setMusicFile(localPath);
            }

        }
    };

    /**
     * Handles a returned media Uri under request code 0x65. It turns the Uri into a MusicBean and
     * a recorder music file, then closes the music dialog if it is open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUST_CODE_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String realPath = PathUtil.getInstance(mContext).getRealPathFromUri(mContext, uri);
                    File videoFile = new File(realPath);
                    String name = null;
                    try {
                        // The title is read only when the row's mime type is audio/mpeg or
                        // audio/x-ms-wma, and query errors are swallowed, so other files fall
                        // through to the file-name fallback.
                        Cursor cursor = mContext.getContentResolver().query(uri,
                                new String[]{MediaStore.Audio.Media.TITLE}, "mime_type=? or mime_type=?",
                                new String[]{"audio/mpeg", "audio/x-ms-wma"}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor.getString(0);
                        }
                    } catch (Exception e) {
                    }
                    // 取不到标题时用文件名（去掉扩展名）
                    if (name == null || name.isEmpty()) {
                        // The text after the last dot is dropped; for example, "song.live.mp3"
                        // becomes "song.live". A name with no dot is kept whole.
                        name = videoFile.getName();
                        if (name.contains(".")) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                    }
                    // Id 0 is the same value showEditor passes when no music is chosen.
                    MusicBean musicBean = new MusicBean();
                    musicBean.setMusicId(0);
                    musicBean.setMusicName(name);
                    tvMusic.setText(musicBean.getMusicName());
                    ivDelSelectedMusic.setVisibility(View.VISIBLE);
                    tvMusic.requestFocus();
                    this.musicBean = musicBean;

                    if (FileUtils.fileIsExists(realPath)) {
                        mShortVideoRecorder.setMusicFile(realPath);
                    }
                    if (musicChoiceDialog.getDialog() != null && musicChoiceDialog.getDialog().isShowing()) {
                        musicChoiceDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's request code is checked. Any denied permission closes the screen,
        // and the loop does not stop after the first denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUST_CODE_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Starts the camera preview. It is paired with pause in onPause, and each resume restarts
        // the preview.
        super.onResume();
        // 3. 开始预览
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        // The recorder is destroyed first, then the panel and thumbnail subscriptions are
        // disposed. The editor fragment, if one exists, gets its onDestroy called directly.
        super.onDestroy();
        mShortVideoRecorder.destroy();
        if (faceSettingDispose != null) {
            faceSettingDispose.dispose();
        }
        if (filterSettingDispose != null) {
            filterSettingDispose.dispose();
        }
        lastVideoThumbnailDispose.dispose();
        if (videoEditorFragment != null) {
            videoEditorFragment.onDestroy();
        }
    }

    /**
     * Called when the editor asks to leave. Setting NONE runs showEditor(false), which removes the
     * fragment and shows the recording layout again.
     */
    @Override
    public void onExitEditor() {
        UiUpdate(RecordSettings.RECORD_STATUS.NONE);
    }

    @Override
    public void onBackPressed() {
        // While the editor is shown, back asks whether to reshoot. Confirming deletes the saved
        // file on the io scheduler, clears the path and then returns to recording on the main
        // thread; cancelling does nothing.
        if (videoEditorIsShown) {
            showConfirmBtnListener("是否重拍，此段视频将被删除",
                    (v1) -> {
                        Observable.just(videoFinishSavePath)
                                .observeOn(Schedulers.io())
                                .doOnNext(s -> {
                                    if (videoFinishSavePath == null) {
                                        return;
                                    }
                                    File file = new File(videoFinishSavePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    videoFinishSavePath = null;
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(s -> onExitEditor())
                                .subscribe();
                    }
                    ,
                    (v2) -> {
                    });
        } else {
            super.onBackPressed();
        }
    }

    @RxViewAnnotation({R.id.iv_beauty,
            R.id.iv_filter,
            R.id.iv_switch_camera,
            R.id.iv_flash,
            R.id.iv_speed,
            R.id.iv_back,
            R.id.ll_local_video,
            R.id.iv_del_section,
            R.id.iv_record_finish,
            R.id.gsv_preview,
            R.id.ll_music,
            R.id.iv_del_selected_music,
            R.id.iv_del_selected_music})
    public void onClick(View v) {
        // Each case handles one of the ids registered in the annotation above.
        switch (v.getId()) {
            case R.id.iv_flash://闪光灯
                // Toggles the flash state and keeps the recorder and the button's activated look
                // in sync.
                mFlashEnabled = !mFlashEnabled;
                mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
                ivFlash.setActivated(mFlashEnabled);
                break;
            // Opening the speed panel hides the beauty and filter panels and slides the shot panel
            // back in if it is hidden; a second tap just hides the speed panel.
            case R.id.iv_speed:
                if (speedControlView.isShown()) {
                    speedControlView.setVisibility(View.GONE);
                } else {
                    beautyControlView.setVisibility(View.GONE);
                    filterControlView.setVisibility(View.GONE);
                    if (!clShotPanel.isShown()) {
                        startAppearAnimY(clShotPanel);
                    }
                    speedControlView.setVisibility(View.VISIBLE);
                }
                break;
            // Closes the current section and joins all sections through the same save listener as
            // onRecordStop. No UI status is set here and the timer is not disposed.
            case R.id.iv_record_finish://完成录制
                mShortVideoRecorder.endSection();
                mShortVideoRecorder.concatSections(plVideoSaveListener);
                break;
            case R.id.iv_del_section:
                // After confirmation, the last section is removed from both the recorder and the
                // button, the timer text is set from the button's remaining duration, and the
                // screen returns to NONE once no sections are left.
                showConfirmBtnListener("是否删除上一段视频？",
                        (v1) -> {
                            mShortVideoRecorder.deleteLastSection();
                            takeVideoBtn.deleteLastSection();
                            recordTimeEmitter.onNext(takeVideoBtn.getLastSectionDuration());
                            if (takeVideoBtn.isSectionListEmpty()) {
                                UiUpdate(RecordSettings.RECORD_STATUS.NONE);
                            }
                        },
                        (v2) -> {
                        });
                break;
            // The filter and beauty settings are applied again after switching to the other
            // camera.
            case R.id.iv_switch_camera://切换摄像头
                mShortVideoRecorder.switchCamera();
                mShortVideoRecorder.setBuiltinFilter(filterName);
                mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // Beauty and filter panels take the place of the shot panel. Opening one hides the
            // shot panel and the other panels, and closing it slides away and brings the shot
            // panel back.
            case R.id.iv_beauty:
                if (beautyControlView.isShown()) {
                    startDisappearAnimY(beautyControlView);
                    clShotPanel.setVisibility(View.VISIBLE);
                } else {
                    speedControlView.setVisibility(View.GONE);
                    clShotPanel.setVisibility(View.GONE);
                    filterControlView.setVisibility(View.GONE);
                    speedControlView.setVisibility(View.GONE);
                    startAppearAnimY(beautyControlView);
                }
                break;
            case R.id.iv_filter://滤镜
                if (filterControlView.isShown()) {
                    startDisappearAnimY(filterControlView);
                    clShotPanel.setVisibility(View.VISIBLE);
                } else {
                    speedControlView.setVisibility(View.GONE);
                    clShotPanel.setVisibility(View.GONE);
                    beautyControlView.setVisibility(View.GONE);
                    speedControlView.setVisibility(View.GONE);
                    startAppearAnimY(filterControlView);
                }
                break;
            case R.id.iv_del_selected_music:
                // Clears the UI, the bean and the music file already handed to the recorder.
                musicBean = null;
                mShortVideoRecorder.setMusicFile(null);
                tvMusic.setText("选择背景音乐");
                ivDelSelectedMusic.setVisibility(View.INVISIBLE);

                break;
            case R.id.ll_music:
                musicChoiceDialog.show(getSupportFragmentManager(), MusicChoiceDialog.TAG);
                break;
            // A tap on the preview closes every open panel and the music dialog, then slides the
            // shot panel back in if it is hidden.
            case R.id.gsv_preview:
                // 点击预览区域收起所有控制面板
                if (beautyControlView.isShown()) {
                    beautyControlView.setVisibility(View.GONE);
                }
                if (filterControlView.isShown()) {
                    filterControlView.setVisibility(View.GONE);
                }
                if (speedControlView.isShown()) {
                    speedControlView.setVisibility(View.GONE);
                }
                if (musicChoiceDialog.getDialog() != null && musicChoiceDialog.getDialog().isShowing()) {
                    musicChoiceDialog.dismiss();
                }
                if (!clShotPanel.isShown()) {
                    startAppearAnimY(clShotPanel);
                }
                break;
            // Opens the gallery for a single video and no camera. The chosen file is copied into
            // the app's video folder under the same name, and the copy becomes videoFinishSavePath
            // before FINISH opens the editor.
            case R.id.ll_local_video:
                PictureSelector.create(VideoRecordActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .selectionMode(PictureConfig.SINGLE)
                        .queryMaxFileSize(10f)
                        .isCamera(false)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result.size() > 0) {
                                    String path = result.get(0).getRealPath();
                                    File tempFile = new File(path);
                                    videoFinishSavePath = PathUtil.getInstance(mContext).getVideoPath() + File.separator + tempFile.getName();
                                    FileUtils.copyFile(tempFile, new File(videoFinishSavePath));
                                    UiUpdate(RecordSettings.RECORD_STATUS.FINISH);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
        }
    }


    /**
     * 检查申请权限
     */
    private void checkContactPemission() {
        // Asks for all four permissions if any one of them is missing. The result arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            ActivityCompat.requestPermissions(this, perms, REQUST_CODE_PERMISSION);

        }
    }

    /**
     * 前置摄像头可用时用前置，否则用后置
     */
    public static PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    /**
     * view从底部显示
     */
    public static void startAppearAnimY(final View view) {
        // Slides the view up from one of its own heights below its place to its place over 250 ms.
        // It is made visible when the animation starts.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(250);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(mShowAction);
    }

    public static void startDisappearAnimY(final View view) {
        // Slides the view down by one of its own heights over 250 ms and sets it to GONE only when
        // the animation ends, so isShown stays true while it moves.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(250);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(mHiddenAction);
    }

    /**
     * ui更新
     */
    public void UiUpdate(RecordSettings.RECORD_STATUS status) {
        // A null status keeps the stored status and just redraws it. The redraw is posted to the
        // UI thread, so recorder and io callbacks can call this method.
        if (status != null) {
            RecordSettings.mRecordStatus = status;
        }
        runOnUiThread(() -> {
            // While recording, every control except the shutter and the timer is hidden, and any
            // open editor is removed.
            if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORDING) {
                showEditor(false);
                if (llSectionRecordControl.getVisibility() == View.VISIBLE) {
                    llSectionRecordControl.setVisibility(View.GONE);
                }
                //录制中
                ivFlash.setVisibility(View.GONE);
                beautyControlView.setVisibility(View.GONE);
                filterControlView.setVisibility(View.GONE);
                speedControlView.setVisibility(View.GONE);
                llMusic.setVisibility(View.GONE);
                ivSpeed.setVisibility(View.GONE);
                ivBeauty.setVisibility(View.GONE);
                ivFilter.setVisibility(View.GONE);
                ivSwitchCamera.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
                timeTypeScrollChoiceView.setVisibility(View.INVISIBLE);
                recordModeScrollChoiceView.setVisibility(View.INVISIBLE);
                llLocalVideo.setVisibility(View.GONE);
                tvRecordTiming.setVisibility(View.VISIBLE);
            } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.NONE) {
                showEditor(false);
                if (llSectionRecordControl.getVisibility() == View.VISIBLE) {
                    llSectionRecordControl.setVisibility(View.GONE);
                }
                //未录制
                llMusic.setVisibility(View.VISIBLE);
                ivSpeed.setVisibility(View.VISIBLE);
                ivBeauty.setVisibility(View.VISIBLE);
                ivFilter.setVisibility(View.VISIBLE);
                ivSwitchCamera.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                timeTypeScrollChoiceView.setVisibility(View.VISIBLE);
                recordModeScrollChoiceView.setVisibility(View.VISIBLE);
                llLocalVideo.setVisibility(View.VISIBLE);
                tvRecordTiming.setVisibility(View.GONE);
                takeVideoBtn.reset();
            } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.RECORD_PAUSE) {
                // Pause only shows the section controls and leaves everything else as it was while
                // recording.
                llSectionRecordControl.setVisibility(View.VISIBLE);
            } else if (RecordSettings.mRecordStatus == RecordSettings.RECORD_STATUS.FINISH) {
                // Builds the editor on videoFinishSavePath, so that path must be set before FINISH
                // is requested.
                showEditor(true);
            }
        });

    }

    /**
     * Swaps the recording layout and the fragment container. videoEditorIsShown is updated last,
     * in both branches.
     */
    private void showEditor(boolean isShown) {
        if (isShown) {
            int musicId;
            if (musicBean == null) {
                musicId = 0;
            } else {
                musicId = musicBean.getMusicId();
            }
            // Music id 0 is passed when no track is selected.
            videoEditorFragment = new VideoEditorFragment(videoFinishSavePath, musicId);
            videoRecordLayout.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            // The commit runs at once and is allowed after state has been saved, so the fragment
            // is attached before this call returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, videoEditorFragment).commitNowAllowingStateLoss();
        } else {
            videoRecordLayout.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
            if (videoEditorFragment != null) {
                // The fragment's onDestroy is called directly before it is removed, and the field
                // still points at the removed fragment afterwards.
                videoEditorFragment.onDestroy();
                getSupportFragmentManager().beginTransaction().remove(videoEditorFragment).commitNowAllowingStateLoss();
            }
        }
        videoEditorIsShown = isShown;
    }


    /**录制速度档位**/
    private static final double[] RECORD_SPEED_ARRAY = {0.25, 1.0 / 2, 1.0, 2.0, 4.0};

}
