/*
 * Publishes a dynamic from the My tab: typed text, a place from the map picker, and either two
 * pictures or one video go through the upload service, after which the stored record and the
 * dynamics list are checked; with nothing entered, nothing may be stored. The @Before method
 * builds a real UploadService and connects any bind of its component to that instance's binder.
 * publishAndUpload then finds the start intent carrying the file paths and calls onStartCommand
 * itself, because Robolectric records started services instead of running them. Stored results are
 * read from the backend's "dynamics" collection, filtered to user 101, taking the last entry as
 * the newest.
 */
package es.dorlavex.activity.mine.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.my.DynamicFragment;
import es.dorlavex.fragment.my.MineFragment;
import es.dorlavex.service.UploadService;

/** Publishing a dynamic from my page (ME-5). */
public class PublishActivityTest extends AppTest {
    /**
     * This is a single instance per test, shared by the bind registration and by publishAndUpload,
     * so the bound screen and the started work reach the same service.
     */
    private UploadService uploads;

    @Before
    public void uploadService() {
        // the service PublishActivity binds, as the system would run it
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate before the binder is handed out.
        uploads = Robolectric.buildService(UploadService.class).create().get();
        // After this, any bindService call for this component name connects to the binder returned
        // here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), uploads.onBind(null));
    }

    // ME-5
    @Test
    public void textWithPicturesAndPlaceIsPublishedAndListed() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456");
             ActivityController<PublishActivity> p = publishScreen(c.get())) {
            PublishActivity publish = p.get();
            ((EditText) publish.findViewById(R.id.et_content)).setText("岐江夜游，灯光很美");
            publish.findViewById(R.id.iv_location).performClick(); // the map picker hands back a place
            // The map picker's start intent is answered with RESULT_OK and the extras a picked
            // place carries: address, latitude and longitude.
            shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("address", "中山市岐江公园").putExtra("latitude", 22.52).putExtra("longitude", 113.38));
            pick(publish, media(publish, "pic1.png", "image/png"), media(publish, "pic2.png", "image/png"));
            publishAndUpload(publish);

            // The upload runs asynchronously, so success is awaited through the toast before the
            // started screen and the stored record are read.
            waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(PublishFinishActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
            JsonObject posted = newest();
            // 1 is the message type expected for text with pictures; the video test expects 2.
            assertEquals(1, posted.get("msg_type").getAsInt());
            assertEquals("中山市岐江公园", posted.get("address").getAsString());
            assertEquals(2, posted.getAsJsonArray("images").size());
            String image = posted.getAsJsonArray("images").get(0).getAsString();
            // The images are stored as backend media URLs, not the local cache paths, which shows
            // the files were uploaded.
            assertTrue(image, image.startsWith(backend.baseUrl() + "media/"));

            // the dynamics tab of my page shows it
            RecyclerView list = fragment(c.get().getSupportFragmentManager(), DynamicFragment.class).requireView().findViewById(R.id.rv_center);
            waitFor(() -> listed(list).contains("岐江夜游，灯光很美"));
        }
    }

    /** One video is uploaded as a video and published as a video dynamic. */
    @Test
    public void oneVideoIsPublishedAsAVideoDynamic() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456");
             ActivityController<PublishActivity> p = publishScreen(c.get())) {
            ((EditText) p.get().findViewById(R.id.et_content)).setText("白云山的早晨");
            LocalMedia video = media(p.get(), "video1.mp4", "video/mp4");
            // The duration is in milliseconds (10_000 is 10 s), set as the picker would report it
            // for a video.
            video.setDuration(10_000);
            pick(p.get(), video);
            publishAndUpload(p.get());
            waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
            JsonObject posted = newest();
            assertEquals(2, posted.get("msg_type").getAsInt());
            assertTrue(posted.get("video_url").getAsString().startsWith(backend.baseUrl() + "media/"));
        }
    }

    /** 发布 with nothing typed or picked: the app asks for text, and the stand-in stores nothing. */
    @Test
    public void nothingTypedOrPickedIsNotPublished() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456");
             ActivityController<PublishActivity> p = publishScreen(c.get())) {
            // The predicate matches every record, so this counts all stored dynamics before the
            // tap.
            int before = Stored.find(backend, "dynamics", d -> true).size();
            p.get().findViewById(R.id.tv_publish).performClick();
            assertEquals("写点什么吧~", ShadowToast.getTextOfLatestToast());
            waitFor(() -> !p.get().findViewById(R.id.tv_publish).isEnabled());
            assertEquals(before, Stored.find(backend, "dynamics", d -> true).size());
            // This drains every recorded start until getNextStartedActivity returns null, and
            // fails if any of them opened the finish screen.
            for (Intent opened; (opened = shadowOf(p.get()).getNextStartedActivity()) != null; )
                assertFalse(String.valueOf(opened.getComponent()).contains("PublishFinishActivity"));
        }
    }

    /** My page's 发布. */
    private static ActivityController<PublishActivity> publishScreen(MainActivity main) {
        main.findViewById(R.id.tab_my).performClick();
        // The fragment is attached after the tab click, so the test waits before looking up its
        // publish button.
        waitFor(() -> fragment(main.getSupportFragmentManager(), MineFragment.class) != null);
        fragment(main.getSupportFragmentManager(), MineFragment.class).requireView().findViewById(R.id.tv_publish).performClick();
        return opened(main, PublishActivity.class);
    }

    /** A file of the device's gallery, as PictureSelector describes it. */
    private static LocalMedia media(Activity a, String name, String mimeType) throws Exception {
        File file = new File(a.getCacheDir(), name);
        // Files.copy without REPLACE_EXISTING throws if the target already exists, so each file
        // name is copied only once per test.
        Files.copy(Paths.get("stubs/backend/media", name), file.toPath());
        LocalMedia m = new LocalMedia();
        // Both path and real path are set to the same cache file, so either one the app reads
        // points at a real file.
        m.setPath(file.getPath());
        m.setRealPath(file.getPath());
        m.setMimeType(mimeType);
        return m;
    }

    /** The + tile opens PictureSelector, which hands back what was picked through the app's callback. */
    private static void pick(PublishActivity publish, LocalMedia... picked) {
        RecyclerView grid = publish.findViewById(R.id.rv_image);
        // Adapter position 0 of the grid is the + tile; clicking it is what sets the static
        // listener that the next lines call.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked items are copied into a mutable ArrayList instead of passing the immutable
        // List.of directly.
        List<LocalMedia> result = new ArrayList<>(List.of(picked));
        PictureSelectionConfig.listener.onResult(result);
    }

    /** 发布: the screen starts the upload service with the picked files, which the system then runs. */
    private void publishAndUpload(PublishActivity publish) {
        publish.findViewById(R.id.tv_publish).performClick();
        Intent started;
        // If no recorded start carries the image path extra, getNextStartedService returns null
        // and hasExtra throws NullPointerException, which fails the test.
        do { // the binding is recorded among the started services too
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.hasExtra(UploadService.EXTRA_KEY_IMGPATH));
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        // The flags are 0 and the start id is 1; the call runs on the shared instance that the
        // screen is bound to.
        uploads.onStartCommand(started, 0, 1);
    }

    private JsonObject newest() {
        List<JsonObject> mine = Stored.find(backend, "dynamics", d -> d.get("user_id").getAsInt() == 101);
        // This takes the last match in stored order, and throws if user 101 has no dynamics.
        return mine.get(mine.size() - 1);
    }
}
