/*
 * Lets the user write a post of up to 500 characters, attach up to nine images or one video, pick
 * a location, and publish it. Media chosen in the picture selector goes into GridImageAdapter.
 * When the user publishes with media, the list is handed to UploadService, which this screen binds
 * in onStart and unbinds in onDestroy. The service reports back through onUploadSuccess, and that
 * call triggers uploadShareMsg to post the message. A text-only post skips the service and calls
 * uploadShareMsg directly; location starts from stored preferences and is replaced by the map
 * chooser's result.
 */
package es.dorlavex.activity.mine.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import es.dorlavex.R;
import es.dorlavex.activity.certify.MapAddressChooseActivity;
import es.dorlavex.activity.postvideo.VideoTrimActivity;
import es.dorlavex.adapter.mine.TopicAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.mine.ShareMsgBean;
import es.dorlavex.bean.mine.TopicBean;
import es.dorlavex.bean.request.PublishShareMsgRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnHttpResultListener;
import es.dorlavex.service.UploadService;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.picselector.FullyGridLayoutManager;
import es.dorlavex.widget.picselector.GlideEngine;
import es.dorlavex.widget.picselector.GridImageAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发送动态
 *
 */
@ContentView(R.layout.activity_publish)
public class PublishActivity extends BaseActivity implements OnHttpResultListener {

    @ViewInject(R.id.cl_top)
    ConstraintLayout clTop;
    @ViewInject(R.id.fake_status_bar)
    private View fakeStatusBar;
    @ViewInject(R.id.cl_top_title)
    ConstraintLayout clTopTitle;
    @ViewInject(R.id.et_content)
    EditText etContent;
    @ViewInject(R.id.tv_limit)
    TextView tvLimit;
    @ViewInject(R.id.rv_image)
    RecyclerView rvImage;
    @ViewInject(R.id.et_location)
    private EditText etLocation;
    @ViewInject(R.id.cl_address)
    ConstraintLayout clAddress;
    @ViewInject(R.id.tv_topic_title)
    TextView tvTopicTitle;
    @ViewInject(R.id.rv_topic)
    RecyclerView rvTopic;
    @ViewInject(R.id.tv_publish)
    TextView tvPublish;


    private static final String TAG = "PublishActivity";
    /**
     * Caps both the grid's add slots and the number of items the gallery lets the user select.
     */
    private int maxSelectNum = 9;// 图片最大可选张数
    private GridImageAdapter mAdapter;
    /**
     * Set to an empty list in initView; the 1010 result branch builds its own local list with the
     * same name instead of using this one.
     */
    public List<LocalMedia> imgList;
    /**
     * These defaults stay unless the Sp_Location preferences or the map chooser supply a value,
     * and they are sent as they are in every publish request.
     */
    private double longitude = 556;
    private double latitude = 666;
    private String cityName = "";
    /**
     * Stays empty until the map chooser returns, since the stored preferences never fill it.
     */
    private String address = "";
    private TopicAdapter topicAdapter;
    private LinearLayoutManager topicLm;
    private List<TopicBean> topicList;

    /**
     * Binding here lets onServiceConnected register this activity as the upload result listener
     * before the user can publish; the matching unbind is in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //service
        Intent startServiceIntent = new Intent(this, UploadService.class);
        bindService(startServiceIntent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Upload errors reported by the service cause no reaction on this screen.
     */
    @Override
    public void onUploadError() {
    }

    /**
     * Order matters here: the stored location is read before the hints are built, and initImgRv
     * must run before initListener because the listeners attach to mAdapter.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 清空图片缓存，包括裁剪、压缩后的图片
        if (savedInstanceState == null) {
            clearCache();
        }

        // Pads the title bar below the status bar, and ADJUST_PAN pans the window instead of
        // resizing the layout when the keyboard opens.
        StatusBarUtil.setPaddingSmart(this, clTopTitle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LinkedHashMap<String, String> sp = SharedPreferencesUtils.getMap("Sp_Location");

        // Empty preference entries are skipped so the default coordinates remain.
        if (!TextUtils.isEmpty(sp.get("latitude"))) {
            latitude = Double.valueOf(sp.get("latitude"));
        }

        if (!TextUtils.isEmpty(sp.get("longitude"))) {
            longitude = Double.valueOf(sp.get("longitude"));
        }

        // The city name is read under the latitude check, so a stored city without a stored
        // latitude leaves cityName empty.
        if (!TextUtils.isEmpty(sp.get("latitude"))) {
            cityName = sp.get("cityName");
        }

        SysUtils.getStatusBarHeight(PublishActivity.this);
        imgList = new ArrayList<>();
        // Only the leading part passed as content is tinted black and the rest keeps the default
        // hint colour; for example, "你在哪里" is 4 characters, so characters 0 to 3 are black.
        etLocation.setHint(setTintText("你在哪里 (越详细越易被推荐）", "你在哪里"));
        tvTopicTitle.setText(setTintText("# 添加话题 (带话题能获得更多赞）", "# 添加话题"));

        initImgRv(savedInstanceState);
        initListener();
    }

    @Override
    protected void init() {
    }

    /**
     * 改变状态栏字体
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(PublishActivity.this);
    }

    /**
     * Only a non-empty selection is saved, under the selectorList key that initImgRv reads back;
     * the cast requires the adapter's data to be an ArrayList.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAdapter != null) {
            if (mAdapter.getData() != null) {
                if (mAdapter.getData().size() > 0) {
                    outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x01 is the request code that clearCache uses for the storage permission. Each granted
        // entry clears the picker's image cache directory, and each denied one shows a toast.
        if (requestCode == 0x01) {
            for (int i = 0, len = grantResults.length; i < len; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                } else {
                    ToastUtils.showToastMsg("读取内存卡权限被拒绝");
                }
            }
        }

    }

    /**
     * This pairs with the bindService call in onStart. The listener and progress view are cleared
     * first, so the service does not keep a reference to this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadService != null) {
            uploadService.setHttpResultListener(null);
            uploadService.setConverViewCtx(null, null);
            uploadService = null;
        }
        // Uses the same conn instance that onStart bound.
        unbindService(conn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the code used to open MapAddressChooseActivity. The returned address
                // fills the field with the cursor at its end, and its coordinates replace the
                // current ones, or become 0 if the extras are missing.
                case 1002:
                    etLocation.setText(data.getStringExtra("address"));
                    etLocation.setSelection(data.getStringExtra("address").length());
                    etLocation.setTextColor(context.getResources().getColor(R.color.black));
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    address = data.getStringExtra("address");
                    break;
                // One media item returned under extra_result_media replaces the whole grid and
                // discards any earlier selection.
                case 1010:
                    LocalMedia mediaBean = data.getParcelableExtra("extra_result_media");
                    if (null != mediaBean) {
                        List<LocalMedia> imgList = new ArrayList<>();
                        imgList.add(mediaBean);
                        mAdapter.setList(imgList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    }

    /**
     * The grid has four columns with 8dp gaps between cells and none at the outer edges. A saved
     * selectorList is restored before the nine-item cap is applied.
     */
    private void initImgRv(Bundle savedInstanceState) {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvImage.setLayoutManager(manager);
        int spanCount = 4;
        int spacing = SysUtils.dp2px(8);
        boolean includeEdge = false;
        rvImage.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mAdapter = new GridImageAdapter(PublishActivity.this, onAddPicClickListener);
        rvImage.setAdapter(mAdapter);
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        mAdapter.setSelectMax(maxSelectNum);
        rvImage.setAdapter(mAdapter);
    }

    private void initListener() {
        // Tapping a cell previews it according to its MIME type; the position indexes straight
        // into the adapter's data.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    // Videos play from the Android Q copy when that path is non-empty, and
                    // otherwise from the original path.
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(getWeChatStyle())
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    // For audio, a content URI path is swapped for the Android Q path, while a
                    // plain file path is used as it is.
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    // Images open in the external previewer at the tapped position and can be
                    // paged through the whole selection.
                    default:
                        // 预览图片
                        PictureSelector.create(PublishActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(getWeChatStyle())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置相册Activity方向，不设置默认使用系统
                                .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        // Shows the current length against the limit; for example, 12 typed characters display
        // 12/500.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                tvLimit.setText(len + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The filter enforces the same 500 the counter shows, so the display tops out at 500/500.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});// 限制长度

        // Publish is enabled exactly when the text is non-empty; attached media alone does not
        // enable it.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tvPublish.setEnabled(false);
                } else {
                    tvPublish.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a hint in which only the first content.length() characters of temp are black. For
     * example, "# 添加话题" is 6 characters, so only the tag prompt is black and the bracketed note
     * keeps the default colour.
     */
    private SpannableStringBuilder setTintText(String temp, String content) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(temp);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, content.length(), 33);
        return spannableBuilder;
    }

    /**
     * Opens the gallery for every media type, allowing 1 to 9 items with at most one video. Images
     * are compressed at quality 80, and items already in the adapter start out checked so that
     * reopening edits the current selection. The result is delivered to MyResultCallback.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            int chooseMode = PictureMimeType.ofAll();
            PictureSelector.create(PublishActivity.this)
                    .openGallery(chooseMode)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                    .isWeChatStyle(true)
                    .setPictureStyle(getWeChatStyle())
                    .isUseCustomCamera(true)
                    .setLanguage(-1)
                    .isPageStrategy(true)
                    .setRecyclerAnimationMode(1)
                    .isWithVideoImage(false)
                    .isMaxSelectEnabledMask(true)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .isAndroidQTransform(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isOriginalImageControl(false)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isEnablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .compressQuality(80)
                    .synOrAsy(false)
                    .hideBottomControls(false)
                    .isGif(false)
                    .selectionData(mAdapter.getData())
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .forResult(new MyResultCallback(mAdapter, PublishActivity.this));
        }
    };

    /**
     * With write permission the picker's whole cache is deleted at once. Otherwise the permission
     * is requested with code 0x01, and onRequestPermissionsResult clears the image cache once it
     * is granted.
     */
    private void clearCache() {
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(context);
        } else {
            PermissionChecker.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x01);
        }
    }

    /**
     * Back closes the screen, and both the location icon and the address row open the map chooser
     * with code 1002.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.iv_location, R.id.tv_publish, R.id.cl_address})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location:
            case R.id.cl_address:
                startActivityForResult(new Intent(context, MapAddressChooseActivity.class), 1002);
                break;
            case R.id.tv_publish:
                // Disabled at once so that repeated taps cannot start a second upload or post.
                tvPublish.setEnabled(false);
                // With media, the list goes to UploadService as a Serializable extra, and the post
                // itself is sent later from onUploadSuccess.
                if (mAdapter.getData().size() > 0) {
                    List<LocalMedia> list = mAdapter.getData();
                    //startService
                    Intent startIntent = new Intent(this, UploadService.class);
                    startIntent.putExtra("UploadService", (Serializable) list);
                    startService(startIntent);
                } else {
                    // Without media, the post is sent directly as type 0 with no asset id and no
                    // images; empty text only adds a reminder toast.
                    if (TextUtils.isEmpty(etContent.getText().toString())) {
                        ToastUtils.showToastMsg("写点什么吧~");
                    }
                    uploadShareMsg(0, "", "", null);
                }

                break;

        }
    }

    /**
     * Type 1 carries every returned image URL, and type 2 sends the first returned entry as the
     * asset id. For example, three URLs with isVideo false give type 1 with all three, while one
     * entry with isVideo true gives type 2 with that entry.
     */
    @Override
    public void onUploadSuccess(List<String> resultCallback, boolean isVideo) {
        if (resultCallback.size() > 0 && !isVideo) {
            uploadShareMsg(1, "", "", resultCallback);
        } else {
            uploadShareMsg(2, resultCallback.get(0), "", null);
        }
    }

    /**
     * Builds the request from the current text and location fields and the given type, attaching
     * images only when pics is non-null. On success with a body, it opens PublishFinishActivity,
     * posts a sticky UpdatePublish event and closes this screen; on failure it only logs.
     */
    private void uploadShareMsg(int msgType, String videoUrl, String topics, List<String> pics) {
        PublishShareMsgRequest request = new PublishShareMsgRequest();
        request.setUser_id(UserInfoUtil.getUserId());
        request.setContent(etContent.getText().toString());
        request.setMsg_type(msgType);
        request.setAsset_id(videoUrl);
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setAddress(address);
        request.setCity_name(cityName);
        request.setTopics(topics);

        if (pics != null) {
            request.setImages(pics);
        }

        MineRequest.postShareMessage(PublishActivity.this, request, new RequestObserver<ShareMsgBean.ListBean>(this) {
            @Override
            public void onSuccess(ShareMsgBean.ListBean entity) {
                if (entity != null) {
                    Log.e("sss", "success");
                    ToastUtils.showToastMsg("上传成功!");
                    Intent intent = new Intent(PublishActivity.this, PublishFinishActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().postSticky(new EventMsgBean<>("UpdatePublish"));
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable errorMsg, String errorCode) {
                Log.e("sss", "err:" + errorMsg.getMessage());
            }
        });

    }

    /**
     * Non-null only between onServiceConnected and onDestroy.
     */
    private UploadService uploadService;

    /**
     * Links the bound service to this screen so that upload results come back through
     * OnHttpResultListener.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UploadService.MyBinder binder =
                    (UploadService.MyBinder) service;
            uploadService = binder.getService();
            // 设置变化监听
            uploadService.setHttpResultListener(PublishActivity.this);
            // The top layout and context are handed to the service, and onDestroy clears them
            // again.
            uploadService.setConverViewCtx(clTop, PublishActivity.this.context);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Holds the adapter only weakly, so if the adapter has been collected the result is simply
     * dropped; the activity is kept so that trimming can be launched from it.
     */
    private static class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        private Activity activity;

        public MyResultCallback(GridImageAdapter adapter, Activity activity) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
            this.activity = activity;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            if (result != null) {
                // Only a single video of 15000 ms or longer is sent to trimming, and the grid
                // stays unchanged. Every other result replaces the grid's list wholesale.
                if (result.size() == 1 && PictureMimeType.isHasVideo(result.get(0).getMimeType())
                        && result.get(0).getDuration() >= 15000) {//视频需要剪辑
                    VideoTrimActivity.startForResult(activity, result.get(0));
                } else {
                    for (LocalMedia media : result) {
                        Log.i(TAG, "是否压缩:" + media.isCompressed());
                        Log.i(TAG, "压缩:" + media.getCompressPath());
                        Log.i(TAG, "原图:" + media.getPath());
                        Log.e(TAG, "绝对路径:" + media.getRealPath());
                        Log.i(TAG, "是否裁剪:" + media.isCut());
                        Log.i(TAG, "裁剪:" + media.getCutPath());
                        Log.i(TAG, "是否开启原图:" + media.isOriginal());
                        Log.i(TAG, "原图路径:" + media.getOriginalPath());
                        Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                        Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                        Log.i(TAG, "Size: " + media.getSize());
                    }
                    if (mAdapterWeakReference.get() != null) {
                        mAdapterWeakReference.get().setList(result);
                        mAdapterWeakReference.get().notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * 设置自定义主题样式
     */
    private PictureParameterStyle getWeChatStyle() {
        // 相册主题
        PictureParameterStyle weChatStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        weChatStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        weChatStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选择风格
        weChatStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        weChatStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏背景色
        weChatStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏右侧上拉箭头
        weChatStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        weChatStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标样式
        weChatStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        weChatStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        weChatStyle.pictureTitleTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.black);
        // 相册右侧按钮字体颜色
        weChatStyle.pictureRightDefaultTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_53575e);
        // The selected right-button text uses a fixed colour rather than a colour resource.
        weChatStyle.pictureRightSelectedTextColor = Color.parseColor("#4C97FF");
        // 相册列表勾选图标样式
        weChatStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图标样式 勾选模式有效
        weChatStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册标题栏背景样式
        weChatStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 相册标题勾选样式
        weChatStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;


        // 相册标题栏左侧关闭按钮样式
        weChatStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_close;

        // 相册主界面底部背景色
        weChatStyle.pictureBottomBgColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_grey);
        // 相册主界面底部选中数字样式 非数字模式无效
        weChatStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册主界面底部已选数量字体颜色
        weChatStyle.picturePreviewTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_white);
        // 相册主界面底未选数量字体颜色
        weChatStyle.pictureUnPreviewTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_9b);
        // 相册主界面底部已完成字体颜色
        weChatStyle.pictureCompleteTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_white);
        // 相册主界面底部未完成字体颜色
        weChatStyle.pictureUnCompleteTextColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_53575e);


        // 预览界面底部背景色
        weChatStyle.picturePreviewBottomBgColor = ContextCompat.getColor(PublishActivity.this.context, R.color.picture_color_half_grey);
        // 外部预览界面删除按钮样式
        weChatStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;

        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        weChatStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 外部预览界面是否显示删除按钮
        weChatStyle.pictureExternalPreviewGonePreviewDelete = true;

        //底部NavBar背景色
        weChatStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 标题栏高度
        weChatStyle.pictureTitleBarHeight = ScreenUtils.dip2px(context, 48);
        // 标题与返回键间隔
        weChatStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(context, 3);
        // A new style object is built on each call; the gallery and both preview paths each
        // request their own.
        return weChatStyle;
    }
}
