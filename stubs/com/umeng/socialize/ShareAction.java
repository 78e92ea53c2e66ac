package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng Share's ShareAction (not served). share() hands the text to the platform's
 * app with a plain send intent and answers onResult; when that app is not installed it answers
 * onError, as the real one does.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        if (!UMShareAPI.isInstalled(activity, platform)) {
            if (listener != null) listener.onError(platform, new Throwable("没有安装应用"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(platform.getAppPackage());
        activity.startActivity(intent);
        if (listener != null) listener.onResult(platform);
    }
}
