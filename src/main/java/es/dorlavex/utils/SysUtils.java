/*
 * Collects stateless helpers for screen metrics, MIME types, connectivity, SIM state, installed
 * apps, the app's version name, gallery picking and detaching views. The metric helpers read
 * Resources.getSystem() and need no Context. The other helpers query system services or the
 * PackageManager through the Context they are given.
 */
package es.dorlavex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * 类描述：系统、屏幕、网络相关的工具类
 */
public class SysUtils {

    /** 相册选择图片的请求码，页面在 onActivityResult 中按 1 处理 */
    private static final int REQUEST_PICK_IMAGE = 1;

    public static int dp2px(float dp) {
        // The cast truncates the float result. For example, 1.5 dp at density 2.75 is 4.125 px,
        // which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /**
     * 根据文件后缀取 Content-Type，取不到时为 application/octet-stream
     */
    public static String getContentType(String path) {
        String type = null;
        // The extension is taken after the last dot and lowercased, so photo.JPG gives jpg and
        // then image/jpeg. A null path, a path with no dot, or an extension MimeTypeMap does not
        // know all fall back to application/octet-stream.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type == null ? "application/octet-stream" : type;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否插入了可用的SIM卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. An absent SIM, or one still waiting for its PIN, gives
        // false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package cannot be found, and
            // that is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 当前应用的版本名
     */
    public static String packageName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string means the version name could not be read.
            return "";
        }
    }

    /**
     * 从相册选择图片，结果以请求码 1 回到 onActivityResult
     */
    public static void pickFromGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_PICK_IMAGE);
    }

    /**
     * The result goes to the fragment's own onActivityResult, with the same request code 1.
     */
    public static void pickFromGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_PICK_IMAGE);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 将View从父控件中移除
     */
    public static void removeViewFormParent(View view) {
        if (view == null) return;
        // A view that already has a parent cannot be added to another one. This detaches it, and
        // does nothing when the parent is not a ViewGroup.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
