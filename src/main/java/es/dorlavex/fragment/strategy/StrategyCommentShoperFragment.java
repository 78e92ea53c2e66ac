/*
 * A form that rates a merchant with stars, a spent amount, text and up to three photos, then posts
 * them as a comment. getInstance puts the merchant id in the arguments; init reads it back, sets
 * the user id and an empty photoList, and wires the rating listener, while onViewCreated builds
 * the photo grid. The commit click checks the text length and the price, then sets isSubmiting. If
 * photos are picked it asks StrategyCommentShoperActivity to upload them; otherwise it calls
 * toSubmitInfo at once, which builds a PostCommentRequest from the fields and photoList. Success
 * finishes the host activity and opens the finished-comment screen; failure clears isSubmiting and
 * shows the server's message.
 */
package es.dorlavex.fragment.strategy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import es.dorlavex.R;
import es.dorlavex.activity.strategy.StrategyCommentShoperActivity;
import es.dorlavex.api.request.BusinessRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.request.PostCommentRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.RatingBar;
import es.dorlavex.widget.picselector.FullyGridLayoutManager;
import es.dorlavex.widget.picselector.GlideEngine;
import es.dorlavex.widget.picselector.GridImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_comment_strategy_shoper)
public class StrategyCommentShoperFragment extends BaseFragment {
    //定义须传递的参数
    public static final String paramValue = "shoperId";

    /**
     * Its changes feed ratingBarValue and the label in tvSatisfedText through
     * initRatingBarListener.
     */
    @ViewInject(R.id.m_ratingBar)
    RatingBar mRatingBar;
    @ViewInject(R.id.et_price)
    EditText etPrice;
    @ViewInject(R.id.et_content)
    EditText etContent;
    /**
     * Shows the word for the current rating, set by changeTextValue.
     */
    @ViewInject(R.id.tv_satisfied_text)
    TextView tvSatisfedText;
    /**
     * The photo grid, configured in initImgRv.
     */
    @ViewInject(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Returned by getLayoutId.
     */
    private int layoutId = R.layout.fragment_comment_strategy_shoper;
    //用户id
    private int userId = 0;
    //商户id
    private String shoperId = "";
    //评分默认值
    private int ratingBarValue = 0;
    //最大评论字数
    public int maxContentLength = 100;
    //内容本文
    public String contentText = "";
    //内容缓存
    public String tempContentText = "";
    /*************************图片选择上传 所需变量*******************************/
    public List<String> photoList;
    public List<LocalMedia> imgList;
    /**
     * Set in initView from the context. The picker opens from it, and the result callback receives
     * it.
     */
    public Activity activity;

    /**
     * Holds the picked media. checkSubmitInfo uses its size to choose between uploading and
     * submitting directly, and the picker gets it as the preselected data.
     */
    public GridImageAdapter mAdapter;
    /**
     * Caps both the adapter and the picker at 3 images.
     */
    private int maxSelectNum = 3;//最多上传的图片数量
    /**************************************************************/
    private boolean isSubmiting = false;

    private String TAG = "StrategyCommentShoperFragment";

    /**
     * The merchant id goes in as text under the "shoperId" key and is read back in init.
     */
    public static StrategyCommentShoperFragment getInstance(String param) {
        StrategyCommentShoperFragment fragment = new StrategyCommentShoperFragment();
        Bundle bundle = new Bundle();
        bundle.putString(paramValue, param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        // shoperId stays "" without arguments. toSubmitInfo parses it as an int, so it must be
        // numeric text.
        if (getArguments() != null) {
            shoperId = getArguments().getString(paramValue);//获取
        }

        // initView needs the context to be the comment activity, since it casts it.
        initView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initImgRv runs here rather than in init because it needs savedInstanceState to restore
        // picked images.
        super.onViewCreated(view, savedInstanceState);
        //这里对图片选择控件进行初始化配置
        initImgRv(savedInstanceState);
    }

    /**
     * 发送评论请求
     *
     * @param postCommentRequest
     */
    private void postComment(PostCommentRequest postCommentRequest) {
        BusinessRequest.postComment(getContext(),
                postCommentRequest,
                new RequestObserver<Object>(getContext(), true) {

                    @Override
                    public void onSuccess(Object s) {
                        // Logs the server's reply before leaving the page.
                        Log.e(TAG, "onSuccess: " + s.toString());
                        ((StrategyCommentShoperActivity) StrategyCommentShoperFragment.this.getContext()).finish();
                        // Runs after finish() on the same activity; it passes the merchant id and
                        // the activity's shoperName on to the finished-comment screen.
                        ActivityCollectorUtil.toStrategyCommentFinish(StrategyCommentShoperFragment.this.getContext(), shoperId, ((StrategyCommentShoperActivity) StrategyCommentShoperFragment.this.getContext()).shoperName);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // 失败后允许再次提交
                        isSubmiting = false;
                        // Resets the flag first so the user can retry after reading the error.
                        StrategyCommentShoperFragment.this.showConfirm("提示", errorMsg);
                    }
                });
    }

    /**
     * 监听控件(以防抖动)
     *
     * @param view
     */
    @RxViewAnnotation({R.id.btn_commit})
    private void onClick(View view) {
        // While a submission is in flight, further clicks are ignored. The flag is cleared only on
        // failure, because success leaves the page.
        if (!isSubmiting) {
            //检验信息是否有问题
            checkSubmitInfo();
        }
    }


    /**
     * 检测信息是否有问题
     */
    public void checkSubmitInfo() {
        // Counts characters of the raw text, untrimmed. For example, 101 characters with the limit
        // at 100 shows the dialog and leaves isSubmiting false.
        if (etContent.getText().toString().length() > maxContentLength) {
            showConfirm("评论字数超过最大字数" + maxContentLength + "字，请重新输入。");
        } else if (etPrice.getText().toString().trim().isEmpty()) {
            // A blank or spaces-only price stops the submission.
            showConfirm("请输入消费价格");
        } else {
            // Set before the upload or the post so repeat clicks are ignored from this point.
            isSubmiting = true;
            // Picked images are uploaded through the activity first; without any the form goes
            // straight to submission.
            if (mAdapter.getData().size() > 0) {
                ((StrategyCommentShoperActivity) getContext()).startToUploadImage();

            } else {
                //直接在这边提交表单
                toSubmitInfo();
            }
        }
    }

    /**
     * 提交相关信息
     */
    public void toSubmitInfo() {
        // photoList  表单信息
        PostCommentRequest postCommentRequest = new PostCommentRequest();
        // 0 if the stars were never touched.
        postCommentRequest.setAppraise(ratingBarValue);
        // parseInt reads the untrimmed text, so the price must be whole-number digits with no
        // spaces.
        postCommentRequest.setConsume(Integer.parseInt(etPrice.getText().toString()));
        postCommentRequest.setContent(etContent.getText().toString());
        // The merchant id from the arguments, parsed to an int.
        postCommentRequest.setBusiness_id(Integer.parseInt(shoperId));
        // Always 0 from this form.
        postCommentRequest.setTo_comment_id(0);
        // 0 when no user info was found in initView.
        postCommentRequest.setUser_id(userId);
        // An empty list unless something fills photoList before this call, such as an image
        // upload.
        postCommentRequest.setPhoto_url(photoList);
        //发起评论申请
        postComment(postCommentRequest);
    }

    /**
     * 设置RatingBar点击监听
     */
    public void initRatingBarListener() {
        // Enables taps, and the listener below follows each change.
        mRatingBar.setClickable(true);
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                Log.i(TAG, "onRatingChange: " + ratingCount);
                // The cast drops the fraction. For example, 3.5 becomes 3, and the label shows
                // "好".
                ratingBarValue = (int) ratingCount;
                changeTextValue(ratingBarValue);
            }
        });
    }

    /**
     * 改变评论默认文本
     *
     * @param ratingValue
     */
    private void changeTextValue(int ratingValue) {
        // Maps the rating to a label: 1 is 一般, 2 and 3 are 好, 4 and 5 are 满意, and 0 or any other
        // value clears it.
        switch (ratingValue) {
            case 1:
                tvSatisfedText.setText("一般");
                break;
            case 2:
            case 3:
                tvSatisfedText.setText("好");
                break;
            case 4:
            case 5:
                tvSatisfedText.setText("满意");
                break;
            default:
                tvSatisfedText.setText("");
                break;
        }
    }

    /**
     * 初始化图片选择控件
     */
    private void initImgRv(Bundle savedInstanceState) {
        // A vertical grid with 4 columns, matching the picker's imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        rvImage.setLayoutManager(manager);
        // 8dp gaps between the grid cells.
        rvImage.addItemDecoration(new GridSpacingItemDecoration(4, SysUtils.dp2px(8), false));
        // The add-photo listener is a field set at declaration, so it already exists when this
        // runs.
        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener);
        rvImage.setAdapter(mAdapter);
        // Puts images saved under "selectorList" back in the grid when the saved state holds them.
        if (savedInstanceState != null && (ArrayList<LocalMedia>) savedInstanceState.<LocalMedia>getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Applies the 3-image cap to the adapter.
        mAdapter.setSelectMax(maxSelectNum);
        // Sets the adapter again after the cap is applied.
        rvImage.setAdapter(mAdapter);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // userId stays 0 when no user info is stored.
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // A new empty list on each init, which toSubmitInfo sends as the photo URLs.
        photoList = new ArrayList<>();
        // The cast throws unless the host is StrategyCommentShoperActivity.
        activity = (StrategyCommentShoperActivity) getContext();
        //设置ratingBar监听
        initRatingBarListener();


    }

    /**
     * 监听添加图片的点击
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for images only, in multi-select mode with 1 to maxSelectNum
            // picks, starting from the adapter's current images. Results are compressed at quality
            // 80, and files under 100 KB are left uncompressed. They go to MyResultCallback with
            // the adapter and activity.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 注释掉这行会导致没有预览效果
                    .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .setPictureStyle(getWeChatStyle())// 动态自定义相册主题
                    .isUseCustomCamera(true)// 是否开启自定义相机
                    .setLanguage(-1)// 设置语言，默认中文
                    .isPageStrategy(true)// 是否开启分页策略 & 每页多少条；默认开启
                    .setRecyclerAnimationMode(1)// RecyclerView 动画效果
                    .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果视频有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效,默认处理
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(false)//同步true或异步false 压缩 默认同步
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .selectionData(mAdapter.getData())// 是否传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量 默认100
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(new StrategyCommentShoperActivity.MyResultCallback(mAdapter, activity));

        }
    };

    /**
     * 自定义PictureParameterStyle 样式
     *
     * @return
     */
    private PictureParameterStyle getWeChatStyle() {
        // 头部背景色和标题、底部文字颜色样式自定义如下：
        PictureParameterStyle weChatStyle = new PictureParameterStyle();
        // Builds the picker theme passed through setPictureStyle, using fixed colors and this
        // app's drawables.
        weChatStyle.isChangeStatusBarFontColor = true;// 是否改变状态栏字体颜色(黑白切换)
        weChatStyle.isOpenCompletedNumStyle = true;// .isOpenCompletedNumStyle(boolean)
        // 是否开启右下角已完成(0/9)风格
        weChatStyle.isOpenCheckNumStyle = false;// .isOpenCheckNumStyle(boolean)
        // 是否开启数字选择风格
        weChatStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");// .pictureStatusBarColor(int)
        // 相册状态栏背景色
        weChatStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");// .pictureTitleBarBackgroundColor()
        // 相册标题背景色
        weChatStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        weChatStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        weChatStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// .pictureFolderCheckedDotStyle
        // 相册文件夹下选中的点样式
        weChatStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;// .pictureLeftBackIcon() 标题栏返回箭头
        // Colors are resolved through the fragment's context, so this needs the fragment to be
        // attached.
        weChatStyle.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.black);// .pictureTitleTextColor()
        // 标题字体颜色
        weChatStyle.pictureRightDefaultTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_53575e);// .pictureRightDefaultTextColor()
        // 标题栏右侧文字默认颜色
        weChatStyle.pictureRightSelectedTextColor = Color.parseColor("#4C97FF");// .pictureRightSelectedTextColor()
        // 标题栏右侧文件选中颜色
        weChatStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;// .pictureAlbumStyle() 相册列表勾选图片样式
        weChatStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;// .pictureCheckedStyle() 相册列表勾选图片样式
        weChatStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // .pictureWeChatTitleBackgroundStyle() 标题背景样式
        weChatStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // .pictureWeChatChooseStyle() 相册列表待选择样式
        weChatStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_close;// .pictureWeChatLeftBackStyle()
        // 相册列表头部关闭样式
        weChatStyle.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_grey);// .pictureBottomBgColor()
        // 相册列表底部背景色
        weChatStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;// .pictureCheckNumBgStyle() 相册列表已选图片数量样式
        weChatStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white); // .picturePreviewTextColor()
        // 预览文字颜色
        weChatStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);// .pictureUnPreviewTextColor()
        // 预览不可点击文字颜色
        weChatStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white);// .pictureCompleteTextColor()
        // 已完成文字颜色
        weChatStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_53575e);// .pictureUnCompleteTextColor()
        // 未完成文字颜色
        weChatStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_half_grey);// .picturePreviewBottomBgColor()
        // 预览底部背景色
        weChatStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;// .pictureExternalPreviewDeleteStyle()
        // 预览外部删除图标样式
        weChatStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;// .pictureOriginalControlStyle()
        // 原图勾选样式
        weChatStyle.pictureExternalPreviewGonePreviewDelete = true;
        //外部预览图片时是否显示删除按钮
        weChatStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // Converts 48dp and 3dp to pixels for the current screen density.
        weChatStyle.pictureTitleBarHeight = ScreenUtils.dip2px(getContext(), 48);
        weChatStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(getContext(), 3);
        // A new style object on each call, made each time the picker opens.
        return weChatStyle;
    }


}
