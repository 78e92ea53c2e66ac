package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the trimmer. There is no codec
 * here, so trim writes the whole source to the output file on a worker thread and answers
 * through the save listener.
 */
public class PLShortVideoTrimmer {

    static final int ERROR_IO = -1;

    private final String srcPath;
    private final String destPath;

    public PLShortVideoTrimmer(Context context, String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public void trim(long beginMs, long endMs, PLVideoSaveListener listener) {
        copyInBackground(srcPath, destPath, listener);
    }

    public void destroy() {
    }

    static void copyInBackground(String src, String dest, PLVideoSaveListener listener) {
        new Thread(() -> {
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
        }).start();
    }
}
