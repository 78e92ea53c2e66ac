/*
 * Robolectric tests that reach VideoRecordActivity from the logged-in main screen's camera button
 * and drive it with synthetic touch events, clicks and main-looper idling. They check sectioned
 * and quick recording, speed, flash, beauty and filter settings, background music, gallery import
 * and editing, up to the intent that starts PostVideoActivity. Results are read from views, from
 * SharedPreferencesUtils, from files under PathUtil's video path and from the shadow activity's
 * started intents. setUp resets static RecordSettings state before every test, since statics
 * outlive a single test. Because work finishes on other threads or after delays, most checks poll
 * with waitFor, while idleFor advances the main looper's clock.
 */
package es.dorlavex.activity.postvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.video.RecordSettings;
import es.dorlavex.widget.videorecord.CircleProgressDialog;
import es.dorlavex.widget.videorecord.FilterBean;
import es.dorlavex.widget.videorecord.MusicChoiceDialog;
import es.dorlavex.widget.videorecord.TakeVideoButton;

/** The recorder (PV-1..PV-3), opened from the main screen's camera button. */
public class VideoRecordActivityTest extends AppTest {

    /**
     * Runs before each test so every test starts from the same permissions and recorder state.
     */
    @Before
    public void setUp() {
        // Shared with other tests through package visibility, so anything that opens the recorder
        // can start from the same state.
        device();
    }

    /** The user allows the camera, the microphone and the storage; a fresh process starts at 15 s, not recording. */
    static void device() {
        // Granting on the shadow application lets the activity's permission checks pass without a
        // system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A static field, so a length chosen in one test (such as the 30 s button in PV-1) would
        // otherwise carry over to the next test in the same process.
        RecordSettings.DEFAULT_MAX_RECORD_DURATION = 15_000;
        // Resetting to NONE keeps a recording left running or stopped by an earlier test from
        // changing how the button reacts.
        RecordSettings.mRecordStatus = RecordSettings.RECORD_STATUS.NONE;
    }

    // PV-1
    @Test
    public void recordsSectionsAtTheChosenSpeedDeletesTheLastAndGoesOnToTheEditor() throws Exception {
        // try-with-resources closes the main activity's controller at the end, even when an
        // assertion fails.
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            // 30 s first, then section mode, so the 8 s and 4 s holds fit within the limit and
            // each hold becomes its own section.
            tap(rec.findViewById(R.id.tv_30_second));
            tap(rec.findViewById(R.id.tv_section_record));
            rec.findViewById(R.id.iv_speed).performClick();
            assertTrue(rec.findViewById(R.id.speed_control_view).isShown());
            rec.findViewById(R.id.rb_fast).performClick(); // 2x: 8 s of clock make 4 s of video
            View button = rec.findViewById(R.id.take_video_btn);
            // The 8050 ms of looper time at 2x gives about 4025 ms of video, and the section
            // controls must appear once one section exists.
            hold(button, 8050);
            assertTrue(rec.findViewById(R.id.ll_section_record_control).isShown());
            // A second section of about 2 s of video, which the delete below removes.
            hold(button, 4000);
            rec.findViewById(R.id.iv_del_section).performClick();
            confirm("是否删除上一段视频？");
            TextView timing = rec.findViewById(R.id.tv_record_timing);
            // Only the first section is left: 8050 ms at 2x is about 4025 ms, shown as 4.0 s.
            waitFor(() -> "4.0 s".equals(timing.getText().toString()));

            rec.findViewById(R.id.iv_record_finish).performClick();
            // Finishing hands the sections to the editor, which appears as a VideoEditorFragment
            // inside fl_container.
            waitFor(() -> fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class) != null);
            assertTrue(rec.findViewById(R.id.fl_container).isShown());
            // The recorded file is read as text, and the pattern requires a sections list with a
            // single entry of 4000 to 4099 ms, so the deleted second section must be gone.
            String recorded = new String(Files.readAllBytes(Paths.get(PathUtil.getInstance(rec).getVideoPath(), "record.mp4")));
            assertTrue(recorded, recorded.matches(".*sections \\(ms\\): \\[40\\d\\d], .*"));
        }
    }

    /** A quick recording stops by itself at the chosen 15 s and opens the editor; back from there, 重拍 deletes the clip. */
    @Test
    public void aQuickRecordingStopsAtItsLengthAndARetakeDeletesIt() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            // A tap rather than a hold starts a quick recording that runs until the length limit,
            // 15 000 ms as set in device.
            tap(rec.findViewById(R.id.take_video_btn));
            // 16 s of looper time passes the 15 s limit, so the recording should have stopped by
            // itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            waitFor(() -> fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class) != null);
            File clip = new File(PathUtil.getInstance(rec).getVideoPath(), "record.mp4");
            String recorded = new String(Files.readAllBytes(clip.toPath()));
            // A single section of 15 000 to 15 049 ms: the limit plus at most one late tick.
            assertTrue(recorded, recorded.matches(".*sections \\(ms\\): \\[150[0-4]\\d], .*"));
            // The editor's back button asks before deleting the clip.
            fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class).requireView().findViewById(R.id.iv_back).performClick();
            confirm("是否重拍，此段视频将被删除");
            // Both the clip file and the editor must be gone before the recorder layout is
            // checked.
            waitFor(() -> !clip.exists() && fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class) == null);
            assertTrue(rec.findViewById(R.id.video_record_layout).isShown());
        }
    }

    /** PV-1's camera: flash only on the back camera; beauty and filter are kept for the next recording. */
    @Test
    public void flashFollowsTheCameraAndTheLookIsKeptForTheNextRecording() {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            View flash = rec.findViewById(R.id.iv_flash);
            // The flash must be shown at start and switched on by a click before the camera switch
            // can hide it.
            assertTrue(flash.isShown()); // the back camera (the device has no front one here)
            flash.performClick();
            assertTrue(flash.isActivated());
            rec.findViewById(R.id.iv_switch_camera).performClick();
            // After switching, the flash is hidden, which is the flash-only-on-the-back-camera
            // rule.
            assertFalse(flash.isShown());

            rec.findViewById(R.id.iv_beauty).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the panel slides in
            assertTrue(rec.findViewById(R.id.beauty_control_view).isShown());
            rec.findViewById(R.id.sw_beauty).performClick();
            rec.findViewById(R.id.coc_beauty).performClick();
            ((SeekBar) rec.findViewById(R.id.beauty_seek_bar)).setProgress(60);
            rec.findViewById(R.id.iv_filter).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View filters = rec.findViewById(R.id.filter_control_view);
            // Opening the filter panel must close the beauty panel: only one panel is shown at a
            // time.
            assertTrue(filters.isShown() && !rec.findViewById(R.id.beauty_control_view).isShown());
            filters.findViewById(R.id.sw_filter).performClick();
            // row matches by shown text, so "mono" picks the filter item that displays that name.
            row(filters.findViewById(R.id.rv_list), "mono").performClick();
            // The values are written to preferences asynchronously, so the test polls until both
            // the filter name and the beauty level are stored.
            waitFor(() -> "mono".equals(SharedPreferencesUtils.getString("sp.cameraParam", "sp.cameraFilter"))
                    && SharedPreferencesUtils.getFloat("sp.cameraParam", "sp.cameraBeauty") == 0.6f);
            // Finishing this recorder and opening a new one checks that the look comes back from
            // storage and not from the old activity.
            rec.finish();

            VideoRecordActivity again = openRecorder(main.get());
            assertTrue(((CompoundButton) again.findViewById(R.id.sw_beauty)).isChecked());
            View kept = again.findViewById(R.id.filter_control_view);
            assertTrue(((CompoundButton) kept.findViewById(R.id.sw_filter)).isChecked());
            // Position 2 of the filter adapter is expected to be the stored "mono" item, now
            // marked selected.
            assertTrue(((FilterBean) ((BaseQuickAdapter<?, ?>) ((RecyclerView) kept.findViewById(R.id.rv_list)).getAdapter()).getData().get(2)).isSelected());
        }
    }

    // PV-2
    @Test
    public void backgroundMusicIsDownloadedChosenClearedOrPickedFromTheDevice() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            TextView music = rec.findViewById(R.id.tv_music);
            // Before any choice, the music label shows its prompt.
            assertEquals("请选择背景音乐", music.getText().toString());
            rec.findViewById(R.id.ll_music).performClick();
            waitFor(() -> fragment(rec.getSupportFragmentManager(), MusicChoiceDialog.class) != null);
            // The dialog's list fills from the backend, so its RecyclerView is found only after
            // the dialog fragment is attached.
            RecyclerView list = fragment(rec.getSupportFragmentManager(), MusicChoiceDialog.class).requireView().findViewById(R.id.rv_music_list);
            waitFor(() -> listed(list).contains("岐江晚风"));
            row(list, "岐江晚风").performClick();
            waitFor(() -> "岐江晚风".equals(music.getText().toString()));
            assertTrue(rec.findViewById(R.id.iv_del_selected_music).isShown());
            // The chosen track is downloaded to MusicUtil's local path for music id 2 and must
            // match the backend's stub file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/music2.mp3")),
                    Files.readAllBytes(Paths.get(MusicUtil.getInstance(rec).getMusicLocalPath(2))));

            // 添加本地: the system's picker hands back an audio file
            row(list, "添加本地").findViewById(R.id.fl_add_local_music).performClick();
            // The picker is started for a result as a wrapper whose EXTRA_INTENT holds the
            // GET_CONTENT request.
            Intent picker = shadowOf(rec).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // The file name without .mp3 becomes the label below, so the copy is named after the
            // expected title.
            File song = new File(rec.getCacheDir(), "海边漫步.mp3");
            Files.copy(Paths.get("stubs/backend/media/music3.mp3"), song.toPath());
            // Feeding the result back through the shadow activity stands for the user picking the
            // file in the system picker.
            shadowOf(rec).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
            waitFor(() -> "海边漫步".equals(music.getText().toString()));

            // Clearing hides the delete icon and puts a choose-music text back on the label.
            rec.findViewById(R.id.iv_del_selected_music).performClick();
            assertEquals("选择背景音乐", music.getText().toString());
            assertFalse(rec.findViewById(R.id.iv_del_selected_music).isShown());
        }
    }

    // PV-3
    @Test
    public void aVideoFromTheGalleryGoesToTheEditorInsteadOfARecording() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            // Imports a 12 000 ms video, which must land in the editor; the returned path is the
            // copy made under the video path.
            String video = importVideo(rec, "长隆.mp4", 12_000);
            assertTrue(rec.findViewById(R.id.fl_container).isShown());
            // The copy must have the same bytes as the stub video.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/video1.mp4")), Files.readAllBytes(Paths.get(video)));
            TextView length = rec.findViewById(R.id.tv_time);  // the trim panel's range: the whole 12 s
            // The label's text after the slash is the selected range, here the full 00:12.
            waitFor(() -> length.getText().toString().endsWith("/00:12"));
        }
    }

    // PV-4
    @Test
    public void theVideoIsTrimmedAndFilteredThenPostedWithItsMusic() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            VideoRecordActivity rec = openRecorder(main.get());
            // Music is chosen before the import so that its id, 2, reaches the post intent.
            rec.findViewById(R.id.ll_music).performClick();
            waitFor(() -> fragment(rec.getSupportFragmentManager(), MusicChoiceDialog.class) != null);
            RecyclerView music = fragment(rec.getSupportFragmentManager(), MusicChoiceDialog.class).requireView().findViewById(R.id.rv_music_list);
            waitFor(() -> listed(music).contains("岐江晚风"));
            row(music, "岐江晚风").performClick();
            waitFor(() -> "岐江晚风".equals(((TextView) rec.findViewById(R.id.tv_music)).getText().toString()));
            String video = importVideo(rec, "岐江.mp4", 12_000);
            View editor = fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class).requireView();

            // 剪辑: the end handle dragged to the middle keeps 0..6 s
            editor.findViewById(R.id.ll_cut).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View frames = editor.findViewById(R.id.video_frames_view);
            // The frames view is dragged from its right edge to its middle; with a 12 s video that
            // moves the end to about 6 s.
            drag(frames, frames.getWidth() - 1, frames.getWidth() / 2);
            TextView range = editor.findViewById(R.id.tv_time);
            waitFor(() -> range.getText().toString().endsWith("/00:06"));
            editor.findViewById(R.id.iv_done).performClick();
            // The progress dialog appears while trimming and must appear and then go away before
            // the next step.
            waitFor(() -> fragment(rec.getSupportFragmentManager(), CircleProgressDialog.class) != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the trimmer's work
            waitFor(() -> fragment(rec.getSupportFragmentManager(), CircleProgressDialog.class) == null);

            // 滤镜: switched on, "warm" picked
            editor.findViewById(R.id.ll_filter).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            editor.findViewById(R.id.sw_filter).performClick();
            RecyclerView filters = editor.findViewById(R.id.filter_control_view).findViewById(R.id.rv_list);
            // All three filters are listed in this order, each followed by the separator.
            assertEquals("candy|warm|mono|", listed(filters));
            row(filters, "warm").performClick();
            long picked = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - picked > 400); // the filter panel passes on the last pick of 300 ms
            // Finishing saves the filtered video, shows progress, then starts the post screen.
            editor.findViewById(R.id.tv_finish).performClick();
            waitFor(() -> fragment(rec.getSupportFragmentManager(), CircleProgressDialog.class) != null); // saved with the filter
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the editor's work
            waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
            Intent post = shadowOf(rec).getNextStartedActivity();
            assertEquals(PostVideoActivity.class.getName(), post.getComponent().getClassName());
            // The post screen gets the same path that importVideo returned.
            assertEquals(video, post.getStringExtra(PostVideoActivity.PARAM_VIDEO_PATH));
            // Music id 2 is the 岐江晚风 track chosen at the start.
            assertEquals(2, post.getIntExtra(PostVideoActivity.PARAM_MUSIC_ID, 0));
            // No separate _edited file is left beside the video.
            assertFalse(new File(video.replace(".mp4", "_edited.mp4")).exists());
        }
    }

    /** 本地视频: the gallery hands back a video of that length, as PictureSelector's picker does; answers the copy the editor opens. */
    static String importVideo(VideoRecordActivity rec, String name, long durationMs) throws Exception {
        // The stub video is copied into the cache under the given name; REPLACE_EXISTING lets the
        // same name be imported again.
        File picked = new File(rec.getCacheDir(), name);
        Files.copy(Paths.get("stubs/backend/media/video1.mp4"), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copy's path is worked out in advance so that its duration can be registered before
        // the activity reads it.
        String copy = PathUtil.getInstance(rec).getVideoPath() + File.separator + name;
        // The shadow retriever answers duration queries for that path with durationMs, since the
        // stub file is not decoded.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // The click opens the gallery, which sets PictureSelectionConfig's static listener; the
        // call below depends on that click having come first.
        rec.findViewById(R.id.ll_local_video).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setRealPath(picked.getPath());
        media.setMimeType("video/mp4");
        media.setDuration(durationMs);
        // Calling the listener directly hands the activity one picked video, as the picker's
        // result would.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        waitFor(() -> fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class) != null);
        return copy;
    }

    /**
     * A straight horizontal drag along the view's vertical middle: down at from, one move to to,
     * and up at to, all with the same timestamp.
     */
    private static void drag(View v, float from, float to) {
        long now = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Taps the main screen's camera button and returns the VideoRecordActivity that it opens.
     */
    static VideoRecordActivity openRecorder(MainActivity main) {
        eventTap(main.findViewById(R.id.iv_camera));
        return opened(main, VideoRecordActivity.class).get();
    }

    /**
     * A finger on the record button for that much clock, lifted once the button took it as a long
     * press (its 200 ms timer runs on a real thread, which a loaded machine may run late) and at
     * least 250 ms later (the time label takes one update per 50 ms, so the next one shows).
     */
    static void hold(View button, long ms) throws ReflectiveOperationException {
        // The press starts the button's long-press timer.
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The private isLongClick flag is read by reflection because only it shows that the button
        // took the press as a long press.
        Field longClick = TakeVideoButton.class.getDeclaredField("isLongClick");
        longClick.setAccessible(true);
        // Wall-clock time is taken after the looper idled, so the 250 ms margin counts real time
        // for the label's next update.
        long down = System.currentTimeMillis();
        waitFor(() -> {
            try {
                return longClick.getBoolean(button) && System.currentTimeMillis() - down > 250;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Lifting ends the section, and the time recorded so far stays in the label.
        touch(button, MotionEvent.ACTION_UP);
    }

    /** The item of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Each position is scrolled to and the looper idled so that its view holder is laid out;
        // off-screen items have no holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // The first item whose shown texts contain the text, as a substring, is returned.
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        // Fails the test when no item shows the text.
        throw new AssertionError("no item shows " + text);
    }

    /** A tap in the middle of the view. */
    static void tap(View v) {
        // Down and up in one step with the same timestamp and no looper run between them.
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at the view's centre with meta state 0; the caller's action decides
        // whether it is a press or a release.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2, v.getHeight() / 2, 0));
    }

    /** 确认 on the dialog that asks this. */
    static void confirm(String question) {
        try {
            // The latest dialog must be showing and contain the question; an older dialog still
            // open would not match.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question));
        } catch (AssertionError e) {
            // On timeout, the error lists the texts of the dialog that is shown, or null, so a
            // wrong question can be seen.
            Dialog shown = ShadowDialog.getLatestDialog();
            throw new AssertionError("no dialog asks " + question + "; shown: " + (shown == null ? null : texts(shown.getWindow().getDecorView())));
        }
        // The confirm button is found by its id in the dialog that was just matched.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm).performClick();
    }
}
