package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the editor (a renderer). It
 * draws nothing: playback is a clock over the source's duration that loops, pauses and seeks,
 * and save writes the source unchanged (no filter can be applied) to a new file as the trimmer
 * does, answering through the save listener.
 */
public class PLShortVideoEditor {

    private String sourcePath;
    private PLVideoSaveListener saveListener;
    private long durationMs;
    private long basePositionMs;
    private long startedAt = -1;

    public PLShortVideoEditor(GLSurfaceView view) {
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
        sourcePath = setting.sourceFilepath;
        durationMs = new PLMediaFile(sourcePath).getDurationMs();
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.BUILTIN.clone();
    }

    public void setBuiltinFilter(String name) {
    }

    public void startPlayback(PLVideoFilterListener listener) {
        basePositionMs = 0;
        startedAt = SystemClock.uptimeMillis();
    }

    public void pausePlayback() {
        if (startedAt >= 0) {
            basePositionMs = getCurrentPosition();
            startedAt = -1;
        }
    }

    public void resumePlayback() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void stopPlayback() {
        basePositionMs = 0;
        startedAt = -1;
    }

    public void seekTo(int timeMs) {
        basePositionMs = timeMs;
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        long position = basePositionMs + (startedAt >= 0 ? SystemClock.uptimeMillis() - startedAt : 0);
        return durationMs > 0 ? position % durationMs : position;
    }

    public void save() {
        int dot = sourcePath.lastIndexOf('.');
        String dest = dot > sourcePath.lastIndexOf('/')
                ? sourcePath.substring(0, dot) + "_edited" + sourcePath.substring(dot)
                : sourcePath + "_edited";
        PLShortVideoTrimmer.copyLater(sourcePath, dest, saveListener);
    }
}
