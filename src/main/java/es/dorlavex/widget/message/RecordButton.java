/*
 * Records a voice clip to an AMR file while the button is held and reports the file path and whole
 * seconds on release. On down it first checks the microphone permission. If the permission is
 * missing, it asks the host through the permission interface and ignores the gesture; otherwise
 * startRecord creates the file and the MediaRecorder. Moves above the button's top edge mark the
 * clip as cancelled. Up or cancel calls finishRecord, which stops and releases the recorder, then
 * either deletes the file or hands it to the listener.
 */
package es.dorlavex.widget.message;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音文件和时长(秒)，
 * 手指移出按钮后松开则取消；没有录音权限时请求权限
 */
public class RecordButton extends AppCompatButton {

    /**
     * Clips whose whole-second length is below this are discarded, so anything under 1000 ms is
     * dropped.
     */
    private static final int MIN_RECORD_SECONDS = 1;

    private GetRecordPermissionInterface getRecordPermissionInterface;
    private OnFinishedRecordListener onFinishedRecordListener;
    /**
     * Non-null only between a successful start and the next finishRecord; a failed start leaves it
     * null, and finishRecord then returns early.
     */
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long startTime;
    /**
     * Set by moves above the top edge and reset at the start of each recording.
     */
    private boolean isCancel;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setGetRecordPermissionInterface(GetRecordPermissionInterface getRecordPermissionInterface) {
        this.getRecordPermissionInterface = getRecordPermissionInterface;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener onFinishedRecordListener) {
        this.onFinishedRecordListener = onFinishedRecordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (getRecordPermissionInterface != null) {
                        getRecordPermissionInterface.getRecordPermission();
                    }
                    // Returning false ends the gesture, so no move or up event follows and nothing
                    // is recorded.
                    return false;
                }
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only y below 0, above the button, cancels; sliding sideways or below keeps the
                // clip.
                isCancel = event.getY() < 0;
                setText(isCancel ? "松开手指 取消发送" : "松开 结束");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel always discards the clip, whatever the finger position.
                finishRecord(isCancel || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                break;
        }
        return true;
    }

    private void startRecord() {
        // Falls back to the internal cache when no external cache directory is available. The
        // millisecond timestamp keeps file names distinct between recordings.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        mFilePath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        isCancel = false;
        // MediaRecorder is configured in its required order: source, output format, encoder, file,
        // then prepare and start. A failure at any step releases the recorder, so the following
        // finishRecord does nothing.
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            startTime = SystemClock.uptimeMillis();
            setText("松开 结束");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecord(boolean cancel) {
        // The label resets even when recording never started.
        setText("按住 说话");
        if (mRecorder == null) return;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // 录音时间过短时stop会抛异常
            cancel = true;
        }
        releaseRecorder();
        // Integer division truncates: 1999 ms counts as 1 second, while 999 ms counts as 0 and is
        // rejected.
        int seconds = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
        if (!cancel && seconds < MIN_RECORD_SECONDS) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            // Deleting covers stop failures, short clips and cancelled gestures alike.
            new File(mFilePath).delete();
        } else if (onFinishedRecordListener != null) {
            onFinishedRecordListener.onFinishedRecord(mFilePath, seconds);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    public interface GetRecordPermissionInterface {
        void getRecordPermission();
    }
}
