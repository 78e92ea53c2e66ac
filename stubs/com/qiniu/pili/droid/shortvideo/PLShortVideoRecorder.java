package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the camera recorder. There
 * is no camera here: the preview is reported ready on resume (and after a camera switch), sections
 * are timed by the clock (a running section is reported every 20 ms through the record state
 * listener, and ends by itself at the longest duration), but no frame is captured: a frame capture
 * answers null, and concatSections writes a placeholder file, "record.mp4" in the video cache
 * folder, naming the sections and their durations. Only the back camera has a flash.
 */
public class PLShortVideoRecorder {

    static final int ERROR_NO_VIDEO = -2;
    static final int ERROR_IO = -1;
    private static final long REPORT_MS = 20;

    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private PLCameraSetting cameraSetting;
    private final List<Long> sections = new ArrayList<>();
    private long sectionStartedAt = -1;
    private double recordSpeed = 1.0;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (sectionStartedAt < 0) return;
            long section = sectionDuration();
            if (stateListener != null) stateListener.onSectionRecording(section, totalDuration() + section, sections.size() + 1);
            if (recordSetting != null && recordSetting.maxRecordDuration > 0 && sectionStartedAt >= 0
                    && totalDuration() + section >= recordSetting.maxRecordDuration) {
                endSection();
                if (stateListener != null) stateListener.onRecordCompleted();
            } else if (sectionStartedAt >= 0) {
                clock.postDelayed(this, REPORT_MS);
            }
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
        this.cameraSetting = cameraSetting;
    }

    public void resume() {
        if (stateListener != null) stateListener.onReady();
    }

    public void pause() {
    }

    public void destroy() {
        clock.removeCallbacks(report);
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
        clock.postDelayed(report, REPORT_MS);
        return true;
    }

    public boolean endSection() {
        if (sectionStartedAt < 0) {
            return false;
        }
        long duration = sectionDuration();
        sectionStartedAt = -1;
        clock.removeCallbacks(report);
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
        if (sections.isEmpty() || recordSetting == null || recordSetting.videoCacheDir == null) {
            listener.onSaveVideoFailed(ERROR_NO_VIDEO);
            return;
        }
        File out = new File(recordSetting.videoCacheDir, "record.mp4");
        String content = "stand-in recording, sections (ms): " + sections + ", total " + totalDuration() + " ms";
        new Thread(() -> {
            try (FileOutputStream o = new FileOutputStream(out)) {
                o.write(content.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                listener.onSaveVideoFailed(ERROR_IO);
                return;
            }
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(out.getPath());
        }).start();
    }

    public void captureFrame(PLCaptureFrameListener listener, boolean isFrontCamera) {
        listener.onFrameCaptured(null);
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.BUILTIN.clone();
    }

    /**
     * No filter is applied in this stub, unlike the SDK, which switches preview and recording to
     * the named built-in filter.
     */
    public void setBuiltinFilter(String name) {
    }

    /**
     * The path is ignored here, unlike the SDK, which mixes the given music file into the
     * recording.
     */
    public void setMusicFile(String path) {
    }

    public void setRecordSpeed(double speed) {
        recordSpeed = speed;
    }

    /**
     * The levels are ignored here, unlike the SDK, which applies them to the live preview.
     */
    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
    }

    public boolean isFlashSupport() {
        return cameraSetting != null && cameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * Does nothing in this stub, unlike the SDK, which turns the camera's flash light on or off;
     * isFlashSupport still answers from the kept facing.
     */
    public void setFlashEnabled(boolean enabled) {
    }

    public void switchCamera() {
        if (cameraSetting == null) return;
        cameraSetting.cameraId = cameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        if (stateListener != null) stateListener.onReady();
    }

    private long sectionDuration() {
        return (long) ((SystemClock.uptimeMillis() - sectionStartedAt) / recordSpeed);
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : sections) total += duration;
        return total;
    }
}
