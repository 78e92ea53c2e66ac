/*
 * Bottom sheet that shares one link string, passed in the constructor, to a WeChat chat, WeChat
 * Moments, Sina Weibo, or the clipboard. Each tapped option runs its share path and then the sheet
 * closes. The WeChat paths build a text message and stop with a toast when WeChat is not
 * installed.
 */
package es.dorlavex.fragment.bottomsheet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import es.dorlavex.R;
import es.dorlavex.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 攻略/榜单/商家/详情页分享：微信好友、朋友圈、新浪微博、复制链接
 */
@ContentView(R.layout.fragment_strategy_bottom_share)
public class StrategyBottomShareFragment extends BaseBottomSheetDialog {

    private String shareUrl;

    public StrategyBottomShareFragment(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_bottom_share;
    }

    @Override
    protected void initView() {
    }

    /**
     * The cancel button has no case of its own; it only reaches the dismiss at the end.
     */
    @Event({R.id.ll_wx_share, R.id.ll_friend_share, R.id.ll_sina_share, R.id.ll_copy, R.id.cancel_dialog})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_share:
                // Both WeChat options share one sender and differ only in the scene: the chat
                // session here, the Moments timeline below.
                sendMsgToWechat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_friend_share:
                sendMsgToWechat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.ll_sina_share:
                // Sina sharing goes through the Umeng share action with the link as plain text.
                new ShareAction(getActivity())
                        .withText(shareUrl)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .share();
                break;
            case R.id.ll_copy:
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("strategyShareLink", shareUrl));
                ToastUtils.showToastMsg("复制成功");
                break;
        }
        // Runs after every handled click, so the sheet closes even when WeChat is not installed.
        dismiss();
    }

    /**
     * 以文本消息发送链接
     */
    private void sendMsgToWechat(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToastMsg("分享失败，请检测是否安装微信应用");
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = shareUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = shareUrl;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction string for
        // matching the reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);
    }
}
