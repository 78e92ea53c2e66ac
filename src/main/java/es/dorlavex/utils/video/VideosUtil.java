/*
 * Keeps one instance that holds the application context and inserts bitmaps into the device
 * gallery through MediaStore.
 */
package es.dorlavex.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 拍摄结果保存到系统相册
 */
public class VideosUtil {

    private static VideosUtil instance;
    private Context context;

    private VideosUtil(Context context) {
        this.context = context;
    }

    public static synchronized VideosUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VideosUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 照片存入相册
     */
    public void savePhoto(Bitmap bitmap) {
        // The title is IMG_ plus the current milliseconds and the description is null. The
        // returned URI string, which is null on failure, is discarded.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }
}
