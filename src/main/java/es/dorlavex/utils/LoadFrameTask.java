package es.dorlavex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

/**
 * 后台按时间均匀截取视频的 frameCount 帧缩略图，每取到一帧就在主线程回调
 */
public class LoadFrameTask extends AsyncTask<Void, Bitmap, Void> {

    public interface OnLoadFrameListener {
        /** 截帧失败时 bitmap 为 null */
        void onFrameLoaded(Bitmap bitmap);
    }

    private Activity activity;
    private PLMediaFile mediaFile;
    private int frameCount;
    private int frameWidth;
    private int frameHeight;
    private OnLoadFrameListener listener;

    public LoadFrameTask(Activity activity, PLMediaFile mediaFile, int frameCount, int frameWidth, int frameHeight, OnLoadFrameListener listener) {
        this.activity = activity;
        this.mediaFile = mediaFile;
        this.frameCount = frameCount;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        long durationMs = mediaFile.getDurationMs();
        for (int i = 0; i < frameCount; i++) {
            if (isCancelled() || activity.isFinishing()) {
                break;
            }
            Bitmap bitmap = null;
            PLVideoFrame frame = mediaFile.getVideoFrameByTime(durationMs * i / frameCount, true);
            if (frame != null) {
                Bitmap source = frame.toBitmap();
                if (source != null && frameWidth > 0 && frameHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(source, frameWidth, frameHeight, true);
                }
            }
            publishProgress(bitmap);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... bitmaps) {
        if (listener != null && !isCancelled()) {
            listener.onFrameLoaded(bitmaps[0]);
        }
    }
}
