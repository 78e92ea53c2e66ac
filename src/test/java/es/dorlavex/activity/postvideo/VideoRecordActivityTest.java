package es.dorlavex.activity.postvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;
import es.dorlavex.utils.video.RecordSettings;

/** The recorder (PV-1..PV-3), opened from the main screen's camera button. */
public class VideoRecordActivityTest extends AppTest {

    @Before
    public void device() {
        // the user allows the camera, the microphone and the storage; a fresh process starts at 15 s, not recording
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordSettings.DEFAULT_MAX_RECORD_DURATION = 15_000;
        RecordSettings.mRecordStatus = RecordSettings.RECORD_STATUS.NONE;
    }

    // PV-1
    @Test
    public void recordsSectionsAtTheChosenSpeedDeletesTheLastAndGoesOnToTheEditor() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            tap(rec.findViewById(R.id.tv_30_second));
            tap(rec.findViewById(R.id.tv_section_record));
            rec.findViewById(R.id.iv_speed).performClick();
            rec.findViewById(R.id.rb_fast).performClick(); // 2x: 8 s of clock make 4 s of video
            View button = rec.findViewById(R.id.take_video_btn);
            hold(button, 8050);
            assertTrue(rec.findViewById(R.id.ll_section_record_control).isShown());
            hold(button, 4000);
            rec.findViewById(R.id.iv_del_section).performClick();
            confirm("是否删除上一段视频？");
            TextView timing = rec.findViewById(R.id.tv_record_timing);
            waitFor(() -> "4.0 s".equals(timing.getText().toString()));

            rec.findViewById(R.id.iv_record_finish).performClick();
            waitFor(() -> fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class) != null);
            assertTrue(rec.findViewById(R.id.fl_container).isShown());
            String recorded = new String(Files.readAllBytes(new File(rec.getExternalFilesDir(null), "video/record.mp4").toPath()));
            assertTrue(recorded, recorded.matches(".*sections \\(ms\\): \\[40\\d\\d], .*"));
        }
    }

    static VideoRecordActivity openRecorder(MainActivity main) {
        eventTap(main.findViewById(R.id.iv_camera));
        return opened(main, VideoRecordActivity.class).get();
    }

    /** A finger on the record button for that much clock (more than the 200 ms that make a long press). */
    static void hold(View button, long ms) {
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long down = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - down > 250);
        touch(button, MotionEvent.ACTION_UP);
    }

    /** A tap in the middle of the view. */
    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2, v.getHeight() / 2, 0));
    }

    /** 确认 on the dialog that asks this. */
    static void confirm(String question) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm).performClick();
    }
}
