package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng Share's UMShareAPI (sign-in, not served). It checks whether a platform's
 * app is installed. getPlatformInfo answers onError when it is not; otherwise it starts that app
 * for a result (its authorisation, an intent to the app's package) and keeps the listener, and
 * onActivityResult gives the answer's extras (uid, name, iconurl, gender) to onComplete, or calls
 * onCancel when the app answered no. No authorization is ever kept, so deleteOauth completes at once.
 */
public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    /** the request code of the platform app's authorisation (Weibo's SSO code) */
    private static final int REQUEST_AUTH = 32973;
    private static UMShareAPI instance;
    private SHARE_MEDIA authPlatform;
    private UMAuthListener authListener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstalled(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
            return;
        }
        authPlatform = platform;
        authListener = listener;
        activity.startActivityForResult(new Intent().setPackage(platform.getAppPackage()), REQUEST_AUTH);
    }

    /**
     * This revokes nothing and always completes with an empty map. Umeng's deleteOauth instead
     * clears the platform's stored authorisation.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || authListener == null) return;
        UMAuthListener listener = authListener;
        authListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel(authPlatform, ACTION_GET_PROFILE);
            return;
        }
        Map<String, String> info = new HashMap<>();
        for (String key : new String[]{"uid", "name", "iconurl", "gender"}) info.put(key, data.getStringExtra(key));
        listener.onComplete(authPlatform, ACTION_GET_PROFILE, info);
    }

    public void release() {
        authListener = null;
    }
}
