package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the camera recorder. There
 * is no camera here: the preview is reported ready on resume, sections are timed by the clock
 * and reported through the record state listener, but no frame is captured, so a frame capture
 * answers null and concatSections answers onSaveVideoFailed.
 */
public class PLShortVideoRecorder {

    static final int ERROR_NO_VIDEO = -2;

    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private final List<Long> sections = new ArrayList<>();
    private long sectionStartedAt = -1;
    private double recordSpeed = 1.0;

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
    }

    public void resume() {
        if (stateListener != null) stateListener.onReady();
    }

    public void pause() {
    }

    public void destroy() {
        sections.clear();
        sectionStartedAt = -1;
    }

    public boolean beginSection() {
        if (sectionStartedAt >= 0 || (recordSetting != null && recordSetting.maxRecordDuration > 0
                && totalDuration() >= recordSetting.maxRecordDuration)) {
            return false;
        }
        sectionStartedAt = SystemClock.uptimeMillis();
        if (stateListener != null) stateListener.onRecordStarted();
        return true;
    }

    public boolean endSection() {
        if (sectionStartedAt < 0) {
            return false;
        }
        long duration = (long) ((SystemClock.uptimeMillis() - sectionStartedAt) / recordSpeed);
        sectionStartedAt = -1;
        sections.add(duration);
        if (stateListener != null) {
            stateListener.onRecordStopped();
            stateListener.onSectionIncreased(duration, totalDuration(), sections.size());
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (sections.isEmpty()) {
            return false;
        }
        long duration = sections.remove(sections.size() - 1);
        if (stateListener != null) stateListener.onSectionDecreased(duration, totalDuration(), sections.size());
        return true;
    }

    public void deleteAllSections() {
        sections.clear();
    }

    public void concatSections(PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_NO_VIDEO);
    }

    public void captureFrame(PLCaptureFrameListener listener, boolean isFrontCamera) {
        listener.onFrameCaptured(null);
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return new PLBuiltinFilter[0];
    }

    public void setBuiltinFilter(String name) {
    }

    public void setMusicFile(String path) {
    }

    public void setRecordSpeed(double speed) {
        recordSpeed = speed;
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
    }

    public boolean isFlashSupport() {
        return false;
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void switchCamera() {
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : sections) total += duration;
        return total;
    }
}
