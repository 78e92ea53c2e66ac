/*
 * Lets the user rate and review an item with four star bars, a text box and up to nine photos,
 * then posts the review. The commentType extra picks the labels for the three sub-ratings, and
 * both it and commentTagsId are sent with the post. With photos, submit hands the selected media
 * to UploadService and the post waits for an EventBus message carrying a List with isSel false.
 * With no photos, text is required and the post goes out at once with an empty image list. On
 * success it posts an "updateComment" event and closes. On failure it enables the comment button
 * again and shows a message. EventBus registration is made in init and removed in onDestroy, and
 * the upload result reaches onMessageEvent only while it is in place.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import es.dorlavex.R;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.api.request.SpotCommentRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.scenic.SpotCommentBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.service.UploadService;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.RatingBar;
import es.dorlavex.widget.picselector.FullyGridLayoutManager;
import es.dorlavex.widget.picselector.GlideEngine;
import es.dorlavex.widget.picselector.GridImageAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commit_spot_evaluation)
public class CommitSpotEvaluationActivity extends BaseActivity {

   @ViewInject(R.id.include6)
   LinearLayout llTitle;
   @ViewInject(R.id.tv_name)
   TextView tvTitle;
   //评价项标题
   @ViewInject(R.id.tv_general_comment)
   TextView tvGeneral;
   @ViewInject(R.id.tv_scenery)
   TextView tvScenery;
   @ViewInject(R.id.tv_interest)
   TextView tvInterest;
   @ViewInject(R.id.tv_price_ratio)
   TextView tvPrice;
   //评价星值
   @ViewInject(R.id.rg_total)
   RatingBar rgTotal;
   @ViewInject(R.id.rg_evaluate1)
   RatingBar rgEvaluate1;
   @ViewInject(R.id.rg_evaluate2)
   RatingBar rgEvaluate2;
   @ViewInject(R.id.rg_evaluate3)
   RatingBar rgEvaluate3;
   //评分
   @ViewInject(R.id.tv_total)
   TextView tvTotal;
   @ViewInject(R.id.tv_grade_e1)
   TextView tvGradeE1;
   @ViewInject(R.id.tv_grade_e2)
   TextView tvGradeE2;
   @ViewInject(R.id.tv_grade_e3)
   TextView tvGradeE3;
   //评论内容
   @ViewInject(R.id.et_content)
   EditText etContent;
   //最大选择图片数量
   private int maxSelectNum = 9, userId = UserInfoUtil.getUserId();
   //总体评分、二级评分、三级评分、四级评分
   private int totalGrade = 5, secondGrade = 5, thirdGrade = 5, fourthGrade = 5, tagsId = 1, commentType = 0;
   private GridImageAdapter mAdapter;
   @ViewInject(R.id.rv_image)
   RecyclerView rvImage;

   /**
    * Opens the picker library's gallery in multi-select image mode, capped at maxSelectNum and
    * preloaded with the adapter's current list, so reopening it keeps earlier picks. The result
    * goes to MyResultCallback, which replaces the adapter list with the full returned set.
    */
   private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
      @Override
      public void onAddPicClick() {
         // 进入相册
         PictureSelector.create(CommitSpotEvaluationActivity.this)
                 .openGallery(PictureMimeType.ofImage())
                 .imageEngine(GlideEngine.createGlideEngine())
                 .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                 .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                 .isWeChatStyle(true)// 是否开启微信图片选择风格
                 .setPictureStyle(getWeChatStyle())// 动态自定义相册主题
                 .isUseCustomCamera(true)// 是否开启自定义相机
                 .setRecyclerAnimationMode(1)
                 .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                 .maxSelectNum(maxSelectNum)// 最大图片选择数量
                 .minSelectNum(1)// 最小选择数量
                 .imageSpanCount(4)// 每行显示个数
                 .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                 .closeAndroidQChangeWH(true)//如果裁剪以及压缩了，是否把裁剪后的图片的宽高赋值给源文件
                 .closeAndroidQChangeVideoWH((!SdkVersionUtils.checkedAndroid_Q()))//如果视频有旋转角度，是否把旋转后的角度赋值于视频方便以后使用
                 .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                 .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                 .isOriginalImageControl(false)// 是否显示原图按钮
                 .selectionMode(2)// 多选
                 .isPreviewImage(true)// 是否可预览图片
                 .isCamera(true)// 是否显示拍照按钮
                 .isEnableCrop(false)// 是否裁剪
                 .isCompress(true)// 是否压缩
                 .compressQuality(80)// 图片压缩后输出质量 0~ 100
                 .synOrAsy(false)//同步true或异步false 压缩
                 .selectionData(mAdapter.getData())// 传入已选图片
                 .cutOutQuality(90)// 裁剪输出质量
                 .minimumCompressSize(100)// 小于100kb的图片不压缩
                 .forResult(new MyResultCallback(mAdapter));
      }
   };

   /**
    * In init both extras fall back to 0 when missing; a commentType outside 1 to 5 matches no
    * case, so the three labels keep their layout text.
    */
   public static void start(Activity activity, int tagsId, int commentType) {
      Intent starter = new Intent(activity, CommitSpotEvaluationActivity.class);
      starter.putExtra("commentTagsId", tagsId);
      starter.putExtra("commentType", commentType);
      activity.startActivity(starter);
   }

   @Override
   protected void init() {
      // Registering here lets the upload result, delivered as an EventBus message, reach
      // onMessageEvent while the screen is open; the isRegistered check stops a second
      // registration of the same subscriber.
      if(!EventBus.getDefault().isRegistered(this))
         EventBus.getDefault().register(this);
      StatusBarUtil.setPaddingSmart(this, llTitle);
      tvTitle.setText("评价");
      tvGeneral.setText("评分");
      tagsId = getIntent().getIntExtra("commentTagsId", 0);
      commentType = getIntent().getIntExtra("commentType", 0);
      // Only the three sub-rating labels change with the type; the overall label is set to the
      // same text for every type just above.
      switch (commentType) {
          case 1:
             tvScenery.setText("语言");
             tvInterest.setText("讲解");
             tvPrice.setText("综合知识");
             break;
          case 2:
             tvScenery.setText("服务");
             tvInterest.setText("准点");
             tvPrice.setText("车辆");
             break;
          case 3:
             tvScenery.setText("服务");
             tvInterest.setText("设备");
             tvPrice.setText("性价比");
             break;
          case 4:
             tvScenery.setText("景点");
             tvInterest.setText("趣味");
             tvPrice.setText("性价比");
             break;
          case 5:
             tvScenery.setText("表达");
             tvInterest.setText("表现");
             tvPrice.setText("专业");
             break;
      }
      // Four columns with 8dp spacing between thumbnails.
      FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
      rvImage.setLayoutManager(manager);
      rvImage.addItemDecoration(new GridSpacingItemDecoration(4, SysUtils.dp2px(8), false));
      mAdapter = new GridImageAdapter(this, onAddPicClickListener);
      rvImage.setAdapter(mAdapter);
      // The adapter gets the same cap of nine that the gallery picker uses.
      mAdapter.setSelectMax(maxSelectNum);
      rvImage.setAdapter(mAdapter);
      initListener();
   }

   @Override
   protected void onDestroy() {
       super.onDestroy();
       if(EventBus.getDefault().isRegistered(this))
           EventBus.getDefault().unregister(this);
   }

   /**
    * followIds and followNames are empty from both callers; images is either the string list
    * delivered by the upload event or an empty list.
    */
   private void postScenidComment(List<String> images, String followIds, String followNames) {
      SpotCommentRequest spotCommentRequest = new SpotCommentRequest();
      spotCommentRequest.setUser_id(userId);
      spotCommentRequest.setTag_id(tagsId);
      spotCommentRequest.setType(commentType);
      spotCommentRequest.setAppraise_score(totalGrade);
      spotCommentRequest.setAppraise_1(secondGrade);
      spotCommentRequest.setAppraise_2(thirdGrade);
      spotCommentRequest.setAppraise_3(fourthGrade);
      // Content may be empty here when photos are attached, because the empty-text check runs only
      // on the no-photo path.
      spotCommentRequest.setContent(etContent.getText().toString());
      spotCommentRequest.setImages(images);
      spotCommentRequest.setFollow_ids(followIds);
      spotCommentRequest.setFollow_names(followNames);

      ScenicRequest.postScenicComment(context, spotCommentRequest, new RequestObserver<SpotCommentBean>(context, true) {
         @Override public void onSuccess(SpotCommentBean data) {
            if(data != null) {
               ToastUtils.showToastMsg("发表成功~");
               // Other subscribers can refresh their comment lists on this event; the screen then
               // closes, which unregisters it in onDestroy.
               EventBus.getDefault().post(new EventMsgBean<>("updateComment"));
               CommitSpotEvaluationActivity.this.finish();
            }
         }

         @Override public void onFailure(Throwable ex, String errorMsg) {
            // The button is found by id at failure time, so this call works without keeping a
            // field for it.
            CommitSpotEvaluationActivity.this.findViewById(R.id.btn_comment).setEnabled(true);
            ToastUtils.showToastMsg("发表出错了，稍后尝试~");
         }
      });
   }

   private void initListener() {
      // Tapping a thumbnail opens the library's external preview at that position; only entries
      // whose type resolves to 1, the library's image type, are previewed.
      mAdapter.setOnItemClickListener((v, position) -> {
         List<LocalMedia> selectList = mAdapter.getData();
         if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String mimeType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(mimeType);
            if(mediaType == 1) {
               // 预览图片
               PictureSelector.create(CommitSpotEvaluationActivity.this)
                       .themeStyle(R.style.picture_default_style)
                       .setPictureStyle(getWeChatStyle())// 动态自定义相册主题
                       .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                       .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                       .imageEngine(GlideEngine.createGlideEngine())
                       .openExternalPreview(position, selectList);
            }
         }
      });
      rgTotal.setClickable(true);
      rgEvaluate1.setClickable(true);
      rgEvaluate2.setClickable(true);
      rgEvaluate3.setClickable(true);
      // Each listener cuts the float rating to an int, stores it in its grade field inside the
      // argument, then updates the label. Example: 3.5 becomes 3, is saved as the grade, and takes
      // the label shared by 2 and 3.
      rgTotal.setOnRatingChangeListener(rating -> changeTextValue(totalGrade = (int)rating, tvTotal));
      rgEvaluate1.setOnRatingChangeListener(rating -> changeTextValue(secondGrade = (int)rating, tvGradeE1));
      rgEvaluate2.setOnRatingChangeListener(rating -> changeTextValue(thirdGrade = (int)rating, tvGradeE2));
      rgEvaluate3.setOnRatingChangeListener(rating -> changeTextValue(fourthGrade = (int)rating, tvGradeE3));
   }

   /**
    * 1 has its own label, 2 and 3 share one, 4 and 5 share another. Any other value, 0 included,
    * falls through and clears the text.
    */
   private void changeTextValue(int level, TextView textView) {
      String levelText = "";
      switch (level) {
          case 1:
              levelText = "一般";
              break;
          case 2:
          case 3:
             levelText = "好";
             break;
          case 4:
          case 5:
             levelText = "满意";
             break;
      }
      textView.setText(levelText);
   }

   @RxViewAnnotation({R.id.iv_back, R.id.btn_comment})
   private void onClick(View view) {
      switch (view.getId()) {
          case R.id.iv_back:
              finish();
              break;
          case R.id.btn_comment:
              // With photos attached the post is deferred until UploadService answers through
              // onMessageEvent, so no text check is made on this path.
              if(mAdapter.getData().size() > 0) {
                  List<LocalMedia> fillList = mAdapter.getData();
                  Intent intent = new Intent(this, UploadService.class);
                  // The cast only succeeds if the adapter's runtime list implements Serializable;
                  // otherwise it throws before the service starts.
                  intent.putExtra("UploadService", (Serializable) fillList);
                  startService(intent);
              }else {
                  if(TextUtils.isEmpty(etContent.getText().toString())) {
                      ToastUtils.showToastMsg("写点什么吧~");
                      return;
                  }
                  postScenidComment(new ArrayList<>(), "", "");
              }
              break;
      }
   }

   /**
    * Runs on the main thread because postScenidComment reads etContent. Only a bean that is a List
    * with isSel false triggers the post; its elements are taken as strings through an unchecked
    * cast, and every other message is ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(EventMsgBean msgBean) {
      if(msgBean != null) {
         if(msgBean.getBean() instanceof List && !msgBean.isSel()) {
            postScenidComment((List<String>)msgBean.getBean(), "", "");
         }
      }
   }

   /**
    * Being a static nested class, it holds no reference to the activity, and the adapter is held
    * only weakly while the picker is open.
    */
   private static class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
      private WeakReference<GridImageAdapter> mAdapterWeakReference;

      public MyResultCallback(GridImageAdapter adapter) {
         super();
         this.mAdapterWeakReference = new WeakReference<>(adapter);
      }

      @Override
      public void onResult(List<LocalMedia> result) {
         // A null result or an adapter already collected is ignored. Otherwise the whole list is
         // replaced, not added to, which keeps earlier picks because they were passed back in
         // through selectionData.
         if (null != result && null != mAdapterWeakReference.get()) {
            mAdapterWeakReference.get().setList(result);
            mAdapterWeakReference.get().notifyDataSetChanged();
         }
      }

      /**
       * Cancelling leaves the current thumbnails as they were.
       */
      @Override
      public void onCancel() {
      }
   }

   /**
    * Builds a new style object on each call; the gallery launch and the thumbnail preview both use
    * it. It sets only colours, drawables and sizes and changes no screen state.
    */
   private PictureParameterStyle getWeChatStyle() {
      // 相册主题
      PictureParameterStyle mWeChatStyle = new PictureParameterStyle();
      mWeChatStyle.isChangeStatusBarFontColor = true; // 是否需要改变状态栏字体颜色已黑白两种颜色转换
      mWeChatStyle.isOpenCompletedNumStyle = true; // 是否开启右下角已完成(0/9)个数
      mWeChatStyle.isOpenCheckNumStyle = false;   // 是否开启带数字选择风格
      mWeChatStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");// 状态栏的颜色
      mWeChatStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");// 图片列表标题栏的背景色
      mWeChatStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;// 标题栏运行箭头向上时右侧图标
      mWeChatStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;// 标题栏运行箭头向下时右侧图标
      mWeChatStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// 相册文件夹列表选中圆点
      mWeChatStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;// 标题栏左侧关闭图标
      mWeChatStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.black);// 标题栏文字颜色
      mWeChatStyle.pictureRightDefaultTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);// 标题栏右侧文字默认颜色
      mWeChatStyle.pictureRightSelectedTextColor = Color.parseColor("#4C97FF");// 标题栏右侧文字选中颜色
      mWeChatStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;// 相册文件夹列表样式
      mWeChatStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;// 相册列表勾选图片样式
      mWeChatStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
      mWeChatStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;// 微信风格勾选图片样式
      mWeChatStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_close;// 微信风格标题栏左侧关闭图标
      mWeChatStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey);// 相册列表底部背景色
      // 已选数量圆点背景样式
      mWeChatStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
      // 相册列表底下预览文字色值(预览按钮可点击时的色值)
      mWeChatStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
      // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
      mWeChatStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
      // 相册列表已完成色值(已完成 可点击色值)
      mWeChatStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
      // 相册列表未完成色值(请选择 不可点击色值)
      mWeChatStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
      // 预览界面底部背景色
      mWeChatStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_half_grey);
      // 外部预览界面删除按钮样式
      mWeChatStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
      // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
      mWeChatStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
      // 外部预览界面是否显示删除按钮
      mWeChatStyle.pictureExternalPreviewGonePreviewDelete = true;
      //设置NavBar Color
      mWeChatStyle.pictureNavBarColor = Color.parseColor("#393a3e");
      //标题栏高度
      mWeChatStyle.pictureTitleBarHeight = ScreenUtils.dip2px(context, 48);
      //标题栏右侧箭头的左边距
      mWeChatStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(context, 3);
      return mWeChatStyle;
   }
}
