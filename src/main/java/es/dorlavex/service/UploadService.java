/*
 * Android Service that uploads a LocalMedia batch to Qiniu storage and reports the resulting keys.
 * onStartCommand reads the list from the start intent and shows a progress bar in the host
 * ConstraintLayout given through setConverViewCtx. It then requests a video token for a single
 * video item, or an image token for anything else. Each finished file adds its key to pathList and
 * decrements imgSize; at zero the bar slides away, the listener set through the binder is told,
 * image results are also posted on EventBus, and the service stops. Any token or upload failure
 * goes through uploadFailed instead.
 */
package es.dorlavex.service;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import es.dorlavex.R;
import es.dorlavex.api.request.QNRequest;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.mine.QiniuTokenBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnHttpResultListener;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.QiniuUploadManager;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadService extends Service {

	/**
	 * Media to upload; each start command replaces it from the intent extra, and its size seeds
	 * imgSize.
	 */
	private List<LocalMedia> mediaList = new ArrayList<>();
	/**
	 * Keys of finished files in completion order; reset on each start and handed to the listener
	 * and to EventBus.
	 */
	private ArrayList<String> pathList = new ArrayList<>();
	/**
	 * Count of uploads still pending; reaching exactly 0 triggers the success path. Example: three
	 * images start it at 3, and the third completion brings it to 0.
	 */
	private int imgSize = 0;
	/**
	 * Intent extra key under which callers put the Serializable LocalMedia list.
	 */
	public static final String EXTRA_KEY_IMGPATH =  "UploadService";

	/**
	 * May stay null; every call site checks it before use.
	 */
	public OnHttpResultListener onHttpResultListener;

	/**
	 * Binder returned from onBind; it wraps the service so a bound client can call getService()
	 * and then set the listener and host layout.
	 */
	public class MyBinder extends Binder {
		private Service service;
		public MyBinder(Service service) {
			this.service = service;
		}

		public UploadService getService() {
			return (UploadService) service;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent has nothing to upload, so this start ID is stopped and START_NOT_STICKY
		// asks the system not to recreate the service for it.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		pathList = new ArrayList<>();
		// Unchecked cast of the extra to the LocalMedia list.
		mediaList = (List<LocalMedia>) intent.getSerializableExtra(EXTRA_KEY_IMGPATH);
		PLUploadSetting setting = new PLUploadSetting();
		setting.setHttpsEnabled(true);
		// One pending upload per item; a single video gives 1.
		imgSize = mediaList.size();
		// Shown before any network call so the bar also covers the token request; it does nothing
		// when no host layout was set.
		showConvertProgress();
		// An empty list starts no request.
		if(mediaList.size() > 0){
			// Only a list of exactly one video item takes the video path; a video among several
			// items goes through the image path.
			if (mediaList.size() == 1 && PictureMimeType.isHasVideo(mediaList.get(0).getMimeType())){
				//视频上传
				if(!TextUtils.isEmpty(mediaList.get(0).getRealPath())){
					// Uses the real file path; an empty path starts no upload.
					getQnVideoSignKey(mediaList.get(0).getRealPath());
				}
			}else{
				//图片上传
				getQnImageSignKey();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * 获取七牛签名>>上传图片
	 */
	private void getQnImageSignKey(){
		// Fetches a token plus a key prefix, then uploads every image path as its own file in one
		// batch.
		QNRequest.getImageToken(this, new RequestObserver<QiniuTokenBean>(this) {
			@Override
			public void onSuccess(QiniuTokenBean bean) {
				if (bean != null) {
					// Token and prefix are both required; if either is empty, nothing is uploaded.
					if(!TextUtils.isEmpty(bean.getToken()) && !TextUtils.isEmpty(bean.getPrefix())){

						ArrayList<String> imgPathList = getImagePaths();
						QiniuUploadManager qiniuUploadManager = QiniuUploadManager.getInstance(UploadService.this);
						List<QiniuUploadManager.QiniuUploadFile> uploadFileList = new ArrayList<>();
						for (int i = 0; i < imgPathList.size(); i++) {
							// Key is prefix + current millis + index + a random 1..10, then
							// ".jpg". For example, prefix "p/", millis 1000, index 2 and random 7
							// give "p/100027.jpg". The content type is passed separately.
							QiniuUploadManager.QiniuUploadFile uploadFile = new QiniuUploadManager.QiniuUploadFile(
									imgPathList.get(i),
									bean.getPrefix() + System.currentTimeMillis() + i + (int)(Math.random() * 10 + 1) + ".jpg",
									SysUtils.getContentType(imgPathList.get(i)),
									bean.getToken()
							);
							uploadFileList.add(uploadFile);
						}
						qiniuUploadManager.upload(uploadFileList, new QiniuUploadManager.OnUploadListener() {
							@Override
							public void onStartUpload() {
								Log.e("sss","onStartUpload");
							}

							@Override
							public void onUploadProgress(String s, double v) {
								Log.e("sss","onUploadProgress  key:"+s+" percent:"+v);
								// The bar is updated on the UI thread and only once it has been
								// inflated; v is treated as a fraction, so 0.42 becomes 42.
								PictureThreadUtils.runOnUiThread(()->{
									if(pbVideo != null){
										ProgressBar bar = pbVideo.findViewById(R.id.pb_convert_video);
										bar.setProgress((int)(v * 100));
									}
								});
							}

							@Override
							public void onUploadFailed(String s, String s1) {
								Log.e("sss","onUploadFailed  key:"+s+" err:"+s1);

								// A single failed file ends the whole batch through uploadFailed.
								uploadFailed();
							}

							@Override
							public void onUploadBlockComplete(String s) {
								Log.e("sss","onUploadBlockComplete  key:"+s);
								// Completion is driven by this per-file count, not by
								// onUploadCompleted.
								pathList.add(s);
								imgSize --;
								Log.e("sss","  imgSize:"+imgSize);
								// Success fires once, when the last pending file reports back.
								if(imgSize == 0){
									hideConvertProGress();
									if(onHttpResultListener != null){
										onHttpResultListener.onUploadSuccess(pathList,false);
									}
									// Image results are also posted on EventBus as an EventMsgBean
									// flagged false; the video path posts nothing.
									EventBus.getDefault().post(new EventMsgBean<ArrayList<String>>(false,pathList));
									stopSelf();
								}
							}

							@Override
							public void onUploadCompleted() {
								Log.e("sss","onUploadCompleted");
							}

							@Override
							public void onUploadCancel() {
								Log.e("sss","onUploadCancel");
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg) {
				uploadFailed();
				LogUtil.INSTANCE.e("---------uploadService----------" + e.getMessage() + "----------------------------");
			}
		});
	}


	/**
	 * 获取七牛签名>>上传视频
	 */
	private void getQnVideoSignKey(String mVideoPath){
		// Fetches a token and a filename from the server, then uploads the single video under that
		// filename.
		QNRequest.getVideoToken(this, new RequestObserver<QiniuTokenBean>(this) {
			@Override
			public void onSuccess(QiniuTokenBean bean) {
				if (bean != null) {
					if(!TextUtils.isEmpty(bean.getFilename()) && !TextUtils.isEmpty(bean.getToken())){

						String contentType = SysUtils.getContentType(mVideoPath);
						QiniuUploadManager.QiniuUploadFile uploadFile = new QiniuUploadManager.QiniuUploadFile(
								mVideoPath,
								bean.getFilename(),
								contentType,
								bean.getToken()
						);
						QiniuUploadManager qiniuUploadManager = QiniuUploadManager.getInstance(UploadService.this);
						qiniuUploadManager.upload(uploadFile, new QiniuUploadManager.OnUploadListener() {
							@Override
							public void onStartUpload() {
								Log.e("sss","onStartUpload");
							}

							@Override
							public void onUploadProgress(String s, double v) {
								Log.e("sss","key:"+s+"  percent:"+v);
								PictureThreadUtils.runOnUiThread(()->{
									if(pbVideo != null){
										ProgressBar bar = pbVideo.findViewById(R.id.pb_convert_video);
										bar.setProgress((int)(v * 100));
									}
								});
							}

							@Override
							public void onUploadFailed(String s, String s1) {
								Log.e("sss","key:"+s+"  err:"+s1);
								uploadFailed();
							}

							@Override
							public void onUploadBlockComplete(String s) {
								Log.e("sss","onUploadBlockComplete:"+s+"  imgSize:"+imgSize);
								pathList.add(s);
								// imgSize starts at 1 on this path, so the first call brings it to
								// 0 and finishes the upload.
								imgSize --;
								Log.e("sss","  imgSize:"+imgSize);
								if(imgSize == 0){
									hideConvertProGress();
									if(onHttpResultListener != null){
										// true marks the result as a video upload.
										onHttpResultListener.onUploadSuccess(pathList,true);
									}
									stopSelf();
								}
							}

							@Override
							public void onUploadCompleted() {
								Log.e("sss","onUploadCompleted:");
							}

							@Override
							public void onUploadCancel() {
								Log.e("sss","onUploadCancel");
							}
						});
					}else{
						ToastUtils.showToastMsg("请稍后重试");
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg) {
				uploadFailed();
				LogUtil.INSTANCE.e("---------uploadService----------" + e.getMessage() + "----------------------------");
			}
		});
	}

	/**
	 * 图片路径
	 */
	private ArrayList<String> getImagePaths(){
		// Builds one path per media item in list order, so index i matches the i used in the image
		// keys.
		ArrayList<String> mediaPaths = new ArrayList<>();
		for (int i = 0; i < mediaList.size(); i++) {
			LocalMedia localMedia = mediaList.get(i);
			String pathItem = "";
			// Cut only gives the cut path; compressed (cut or not) gives the compress path;
			// neither gives the original path.
			if(localMedia.isCut() && !localMedia.isCompressed()){
				//裁剪
				pathItem = mediaList.get(i).getCutPath();
			}else if(localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())){
				//压缩
				pathItem = mediaList.get(i).getCompressPath();
			}else{
				//原图
				pathItem = mediaList.get(i).getPath();
			}
			mediaPaths.add(pathItem);
		}
		return mediaPaths;
	}

	/**
	 * The listener is read in the upload callbacks, so setting it any time before completion is
	 * enough.
	 */
	public void setHttpResultListener(OnHttpResultListener onHttpResultListener){
		this.onHttpResultListener = onHttpResultListener;
	}

	/**
	 * Gives the layout the progress bar is added to and the context used to inflate it; it must
	 * come before the start command for the bar to show.
	 */
	public void setConverViewCtx(ConstraintLayout layout,Context context){
		this.view = layout;
		this.ctx = context;
	}

	/**
	 * Context only; without a host layout, no progress bar is shown or hidden.
	 */
	public void setConverViewCtx(Context context){
		this.ctx = context;
	}

	/**
	 * Host layout for the progress bar; package-visible so UploadHideAnimatorListener can remove
	 * the bar from it.
	 */
	ConstraintLayout view;
	/**
	 * Inflated bar, assigned on the UI thread by showConvertProgress, so progress updates check it
	 * for null.
	 */
	View pbVideo;
	private Context ctx;

	private void showConvertProgress(){
		if(view != null){
			PictureThreadUtils.runOnUiThread(()->{
				// attachToRoot is false; the bar is attached exactly once by addView below.
				pbVideo = LayoutInflater.from(ctx).inflate(R.layout.layout_progress_convert_video, view, false);
				// Full width and pinned to both parent sides, with wrap-content height and a zero
				// top margin.
				ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
				params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
				params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
				params.topMargin = 0;
				pbVideo.setLayoutParams(params);
				view.addView(pbVideo);
				TextView mTitle = pbVideo.findViewById(R.id.tv_title);
				mTitle.setText("动态发布中..");
			});
		}
	}

	/**
	 * A failed upload hides the progress bar, tells the listener and stops the service.
	 */
	private void uploadFailed(){
		hideConvertProGress();
		if(onHttpResultListener != null){
			onHttpResultListener.onUploadError();
		}
		stopSelf();
	}

	private void hideConvertProGress(){

		// Without a host layout there is nothing to animate or remove.
		if(view != null){
			PictureThreadUtils.runOnUiThread(()->{
				// A null pbVideo, for example when hiding before the show block has run, throws
				// here; the exception is logged and nothing is removed.
				try {
					ObjectAnimator animator = ObjectAnimator.ofFloat(pbVideo.findViewById(R.id.ll_convert_video)
							, "translationY", pbVideo.findViewById(R.id.ll_convert_video).getHeight() * 1f);
					animator.setDuration(500);
					animator.start();
					// Added after start() but still inside the same UI-thread block, so the end
					// event is delivered and the bar is removed from the host.
					animator.addListener(new UploadHideAnimatorListener(this));
				}catch (Exception e){
					e.printStackTrace();
				}
			});
		}


	}
}
