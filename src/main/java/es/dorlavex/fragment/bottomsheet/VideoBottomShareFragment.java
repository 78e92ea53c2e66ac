/*
 * Shows a bottom sheet of actions for one video: collect, report, save to the device, copy a share
 * link, and share to Sina or WeChat. onStart sizes and expands the sheet, wires every click
 * handler and asks the server whether the video is already collected. Copy and share both go
 * through getShareLink, which fetches a link from the server and then either puts it on the
 * clipboard or hands it to toShareLink; toShareLink records sharePlatform, which updateShareState
 * later reads to report the share. Saving downloads the file to external storage with xUtils, then
 * down() cancels the progress dialog through the handler, and moveVideoToAldum registers the file
 * with MediaStore. The collect tap is delegated to the listener from setOnCollectListener, which
 * must be set before the user taps.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import es.dorlavex.R;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.bean.home.LikeFavoriteBean;
import es.dorlavex.bean.home.ShareLinkBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.home.updateShareStateBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoBottomShareFragment extends BottomSheetDialogFragment {

    public String TAG = "VideoBottomShareFragment";
    private String videoId;
    private View view;
    /**
     * Read once, when the fragment is constructed, and sent as user_id in every VideoRequest call
     * below.
     */
    private int userId = UserInfoUtil.getUserInfo().getUserId();
    /**
     * Passed to the collect listener as the collect status; nothing in this class assigns it after
     * 0.
     */
    private int status = 0;
    /**
     * List position of the video, handed back to the collect listener so the caller can find its
     * item.
     */
    private int pos = 0;
    private IWXAPI api;
    /**
     * Set by toShareLink to "SINA", "WECHAT" or "WEIXIN_CIRCLE" before any share starts;
     * updateShareState compares against it to choose which flag is 1.
     */
    private String sharePlatform;
    private Context mContext;
    private VideoBean.DataBean videoData;
    private OnCollectListener clistener;
    private View ll_save_video;
    /**
     * A new dialog is created on each save tap; downloadVideoFile shows it and the handler cancels
     * it.
     */
    ProgressDialog pd = null;
    //视频下载完成后关闭进度框
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pd.cancel();
        }
    };

    /**
     * Attached only to the Sina share; the WeChat paths call updateShareState themselves.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG,"onStart: "+ platform.toString());
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e(TAG, "onResult: "+ platform.toString());
            ToastUtils.showToastMsg("分享成功");
            updateShareState();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e(TAG, "onError: "+ t.getMessage());
            ToastUtils.showToastMsg("分享失败："+ t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * The id is kept as a string and parsed back with Integer.valueOf each time a request map is
     * built.
     */
    public VideoBottomShareFragment(VideoBean.DataBean videoData,int pos) {
        this.videoId = String.valueOf(videoData.getVideo_id());
        this.videoData = videoData;
        this.pos=pos;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog  bottomSheetDialog = new BottomSheetDialog(getContext());
        return bottomSheetDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Kept for the download callbacks and moveVideoToAldum, which use it after the click that
       // started them.
       mContext = getContext();
        view = inflater.inflate(R.layout.fragment_video_bottom_share, container, false);
       return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the container's default background, so only the inflated layout's own background
        // shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // getPeekHeight adds the declared layout heights of title and main_wrap, so both need
            // fixed sizes in the layout; the sheet is sized and peeked to that same sum.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            view.findViewById(R.id.cancel_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding is turned back on first because the post below turns it off, and the
                    // behavior does not go to STATE_HIDDEN while not hideable; once hidden,
                    // BottomSheetDialog dismisses itself.
                    behavior.setHideable(true);
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
            // Posted so it runs after layout, when the view's parent is the sheet that carries the
            // behavior; with hiding off, a drag cannot dismiss the sheet, and cancel_dialog is the
            // way to close it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
                    BottomSheetBehavior bshBehavior = (BottomSheetBehavior) params.getBehavior();
                    bshBehavior.setHideable(false);
                }
            });

            ImageView iv_collect=dialog.findViewById(R.id.iv_collect);
            dialog.findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clistener must already be set; it receives the status, the position and the
                    // icon so it can toggle the icon itself.
                    clistener.onCollectClick(videoId,status,pos,iv_collect);
                }
            });

            dialog.findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //举报视频
                    ActivityCollectorUtil.toReportVideo(getContext(),videoId,0);

                }
            });

            ll_save_video=view.findViewById(R.id.ll_save_video);
            ll_save_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message set here is replaced with a percentage by onLoading as bytes
                    // arrive.
                    pd = new ProgressDialog(getContext());
                    pd.setTitle("视频下载中");
                    pd.setMessage("请稍后。。。");
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    downloadVideoFile(videoData.getVideo_url());
                }
            });
            // Only selects the icon when the server reports collected; the icon is never
            // deselected here.
            getCollectSate(iv_collect);

            //复制链接
            view.findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true means the fetched link goes to the clipboard, so the platform argument
                    // is not used.
                    getShareLink(true,"");
                }
            });
            //各平台分享
            initPlatformShare();
        }
        // Created after the views are wired and outside the null check, so sendMsgToWechat has an
        // api even when the sheet was not found; requireNonNull throws if the fragment is not
        // attached.
        api = WXAPIFactory.createWXAPI(Objects.requireNonNull(getContext()), "WECHAT_APP_ID_PLACEHOLDER");
    }

    /**
     * Asks the server for this user's like and collect state for the video; a null body or any
     * collect_state other than 1 leaves the icon as it is, and a failure is only logged.
     */
    private void getCollectSate(ImageView iv_collect) {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("video_id", Integer.valueOf(videoId));
        VideoRequest.getVideoLikeOrCollectState(getContext(), map, new RequestObserver<LikeFavoriteBean>(getContext()) {
            @Override
            public void onSuccess(LikeFavoriteBean data) {
                if (data != null && data.getCollect_state() == 1) {
                    iv_collect.setSelected(true);
                }
            }

            @Override
            public void onFailure(Throwable th, String errorStr) {
                Log.e(TAG, "onFailure: "+ errorStr);
            }
        });
    }

    //获取分享链接
    private void getShareLink(boolean isNeedCopy,String platfrom) {
        // Fetches a fresh link on every tap, with nothing cached; a null body is ignored without
        // feedback, and a failure is only logged.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("video_id", Integer.valueOf(videoId));
        VideoRequest.getShareLink(getContext(), map, new RequestObserver<ShareLinkBean>(getContext()) {
            @Override
            public void onSuccess(ShareLinkBean data) {
                if (data != null) {
                    if (isNeedCopy) copyText("videoShareLink",data.getLink());
                    else toShareLink(data.getLink(),platfrom);
                }
            }

            @Override
            public void onFailure(Throwable th, String errorStr) {
                Log.e(TAG, "onFailure: "+ errorStr);
            }
        });
    }


    /**
     * 下载文件
     *
     * @param url 视频地址
     */
    public void downloadVideoFile(final String url) {
        // Shown on the calling thread before the worker starts; pd must already exist, which the
        // save click ensures.
        pd.show();
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams(url);
                // getName keeps only the last path segment, so a video name "clips/a" gives
                // "a.mp4".
                String fileName = new File(videoData.getVideo_name() + ".mp4").getName();
                // Saved in the root of external storage, not in a folder of its own.
                params.setSaveFilePath(new File(Environment.getExternalStorageDirectory(), fileName).getPath());
                params.setAutoRename(true);
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(final File result) {
                        Log.i("下载成功", "视频下载成功" + result);
                        // down() closes the progress dialog, then the file is registered so the
                        // gallery lists it.
                        down();
                        moveVideoToAldum(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("下载文件异常", ex.getMessage());
                        Toast.makeText(mContext,"下载异常，异常原因:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Log.e("取消操作异常", cex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        Log.i("onFinished回调", "请求完成");
                    }

                    @Override
                    public void onWaiting() {
                        Log.i("网络请求之前回调", "onWaiting");
                    }

                    @Override
                    public void onStarted() {
                        Log.i("开始回调", "onStarted");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        Log.i("JAVA", "current：" + (current) + "，total：" + (total));
                        //获取进度条信息
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        // 设置精确到小数点后2位
                        numberFormat.setMaximumFractionDigits(2);
                        // Percentage with up to two decimals: current 1536000 of total 4096000
                        // gives 37.5, shown as "37.5%"; with total 0 the float division is not a
                        // finite number.
                        String result = numberFormat.format((float) current / (float) total * 100);
                        pd.setMessage("已下载："+result+"%");
                    }
                });
            }
        }.start();
    }
    /**
     * Sends one flag per platform, each 1 only when it matches sharePlatform; for example
     * "WEIXIN_CIRCLE" gives wechat_friend_group_state 1 and every other flag 0. sharePlatform must
     * have been set by toShareLink before this runs.
     */
    public void updateShareState() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("video_id", Integer.valueOf(videoId));
        // The literal matches what the ll_wx_share click passes; the other checks compare with
        // SHARE_MEDIA constant names.
        if (sharePlatform.equals("WECHAT")) {//微信
            map.put("wechat_friend_state", 1);
        }else{
            map.put("wechat_friend_state", 0);
        }
        if (sharePlatform.equals(SHARE_MEDIA.WEIXIN_CIRCLE.name())) {//朋友圈
            map.put("wechat_friend_group_state", 1);
        }else{
            map.put("wechat_friend_group_state", 0);
        }
        if (sharePlatform.equals(SHARE_MEDIA.SINA.name())) {//新浪
            map.put("sina_state", 1);
        }else{
            map.put("sina_state", 0);
        }
        if (sharePlatform.equals(SHARE_MEDIA.QQ.name())) {//qq好友
            map.put("qq_friend_state", 1);
        }else{
            map.put("qq_friend_state", 0);
        }
        if (sharePlatform.equals("QQ_ZONE")) {//qq空间
            map.put("qq_space_state", 1);
        }else{
            map.put("qq_space_state", 0);
        }
        // The response body is ignored; only a failure is logged.
        VideoRequest.updateShareState(getContext(), map, new RequestObserver<updateShareStateBean>(getContext()) {
            @Override
            public void onSuccess(updateShareStateBean data) {
            }

            @Override
            public void onFailure(Throwable th, String errorStr) {
                Log.e(TAG, "onFailure: "+ errorStr);
            }
        });
    }


    //发送文本消息，flag为0时发到朋友圈，否则发给微信好友
    public void sendMsgToWechat(String sendStr,int flag){
        // Sends the link to WeChat as plain text, using the same string for the text and the
        // description.
        WXTextObject textObject = new WXTextObject();
        textObject.text = sendStr;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = sendStr;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        if (flag==0){
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession; //微信好友
        }
        // api is created in onStart, so this relies on onStart having run.
        api.sendReq(req);
        // The share is reported as soon as the request is handed to WeChat, without waiting for
        // any result from it.
        updateShareState();
    }
    //判断手机是否安装了微信应用
    public boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and returns true at the first
        // match; a null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void copyText(String label,String text){
        // getActivity must not be null here, so this only works while the fragment is attached.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText(label,text));
        ToastUtils.showToastMsg("复制成功");
    }


    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // Only the two declared heights are used; the screen height read above plays no part in
        // the result.
        return view.findViewById(R.id.title).getLayoutParams().height+view.findViewById(R.id.main_wrap).getLayoutParams().height;
    }
    public void setOnCollectListener(OnCollectListener clistener){
        this.clistener=clistener;
    }
    /**
     * The worker thread only posts an empty message; the handler does the cancel on its own
     * thread.
     */
    public void down() {
        new Thread() {
            public void run() {
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        }.start();
    }



    /**
     * Adds the downloaded file to MediaStore (by its absolute path before Android 10; from then on
     * its content is written to the new entry), then broadcasts a scan for the returned URI so the
     * gallery picks it up. If the insert returns null, the broadcast carries
     * no data.
     */
    public void moveVideoToAldum(File videoPath) {
        // Called from the download success callback with the saved file.
        ContentResolver localContentResolver = mContext.getContentResolver();
        ContentValues localContentValues = getVideoContentValues(mContext,videoPath,System.currentTimeMillis());
        // Android 10 起 MediaStore 不接受应用给的 _data：不带路径登记，再把视频写进它给的地址
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (scoped) {
            // From Android 10 the path is left out; the bytes are copied into the new entry below
            // instead.
            localContentValues.remove(MediaStore.Video.Media.DATA);
        }
        Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        if (scoped && localUri != null) {
            // try-with-resources closes both streams; the loop copies 8 KB chunks until read
            // returns -1.
            try (InputStream in = new FileInputStream(videoPath); OutputStream out = localContentResolver.openOutputStream(localUri)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // A copy failure is only logged; the MediaStore entry stays and the toast below
                // still shows.
                e.printStackTrace();
            }
        }
        // Sent even when the insert returned null, in which case the intent has no data URI.
        mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
        ToastUtils.showToastMsg("下载完成");
    }

    /**
     * Uses the one timestamp for taken, modified and added, and reads the file size when called;
     * for "/storage/emulated/0/a.mp4" both the title and the display name are "a.mp4".
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Sina, WeChat and Moments taps each fetch a link and pass a platform name that toShareLink
     * switches on; the ll_zone_share tap shows only a toast.
     */
    public void initPlatformShare(){
        view.findViewById(R.id.ll_sina_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareLink(false,SHARE_MEDIA.SINA.name());
            }
        });
        view.findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareLink(false,"WECHAT");
            }
        });

        view.findViewById(R.id.ll_friend_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareLink(false,SHARE_MEDIA.WEIXIN_CIRCLE.name());
            }
        });
        view.findViewById(R.id.ll_zone_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastMsg("开发中...");
            }
        });
        view.findViewById(R.id.ll_zone_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastMsg("开发中...");
            }
        });
    }

    public void toShareLink(String shareLink,String platform){
        // Stored before the switch so that updateShareState, which runs later, sees it; a name
        // with no case leaves only this field changed.
        sharePlatform=platform;
        switch (platform){
            case "SINA"://新浪
                // Uses the Umeng share action; the share is reported only from
                // shareListener.onResult.
                new ShareAction(getActivity())
                        .withText(shareLink)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                break;
            case "WECHAT"://微信
                // Checks that WeChat is installed before sending; flag 1 sends to a chat, and flag
                // 0 in the case below posts to Moments.
                if (isWeixinAvilible(getContext())){
                            sendMsgToWechat(shareLink,1);
                }else{
                    ToastUtils.showToastMsg("分享失败，请检测是否安装微信应用");
                }
                break;
            case "WEIXIN_CIRCLE"://微信朋友圈
                if (isWeixinAvilible(getContext())){
                    sendMsgToWechat(shareLink,0);
                }else{
                    ToastUtils.showToastMsg("分享失败，请检测是否安装微信应用");
                }
                break;
        }
    }
}
