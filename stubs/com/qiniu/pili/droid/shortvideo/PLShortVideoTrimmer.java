package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the trimmer. There is no codec
 * here, so trim writes the whole source to the output file; like the codec's work, that takes time:
 * it is done 100 ms of clock later, on the main thread, and answered through the save listener.
 */
public class PLShortVideoTrimmer {

    static final int ERROR_IO = -1;
    static final long WORK_MS = 100;

    private final String srcPath;
    private final String destPath;

    public PLShortVideoTrimmer(Context context, String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public void trim(long beginMs, long endMs, PLVideoSaveListener listener) {
        copyLater(srcPath, destPath, listener);
    }

    public void destroy() {
    }

    static void copyLater(String src, String dest, PLVideoSaveListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                listener.onSaveVideoFailed(ERROR_IO);
                return;
            }
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(dest);
        }, WORK_MS);
    }
}
