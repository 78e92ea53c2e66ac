/*
 * Tests the post screen reached from the recorder through the editor. postScreen registers a blue
 * frame at 0 s and a red one at 5 s for the video's path, imports it as 10 s long, and taps finish
 * in the editor. The tests cover the cover frame, the spot search, a description with a topic and
 * a friend, publishing with upload and listing, a failed upload, saving a draft, and resuming a
 * draft from the works list. Results are checked in the backend's stored "videos", where the last
 * entry is the newest, and in the app's draft table.
 */
package es.dorlavex.activity.postvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.bean.mine.MyVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.fragment.my.MyVideoFragment;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;
import es.dorlavex.utils.PathUtil;

/** The post screen (PV-5..PV-10), reached from the camera button through the editor. */
public class PostVideoActivityTest extends AppTest {

    @Before
    public void setUp() {
        // VideoRecordActivityTest.device() prepares the device before each test, since every test
        // here opens the recorder through postScreen.
        VideoRecordActivityTest.device();
    }

    // PV-5
    @Test
    public void theCoverIsTheFirstFrameUntilAnotherFrameIsPicked() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "cover.mp4");
            post.findViewById(R.id.tv_select_cover).performClick();
            ActivityController<CreateCoverActivity> cover = opened(post, CreateCoverActivity.class);
            // The cover screen writes to the file at this path, so reading it before and after
            // shows which frame was taken.
            String coverPath = cover.getIntent().getStringExtra(CreateCoverActivity.PARAM_COVER_PATH);
            assertEquals(Color.BLUE, BitmapFactory.decodeFile(coverPath).getPixel(0, 0));
            View strip = cover.get().findViewById(R.id.rv_list);
            long now = SystemClock.uptimeMillis();
            // DOWN and UP at the same time and spot, halfway across the strip and 1 px down, make
            // a single tap at its middle.
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 1, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, strip.getWidth() / 2f, 1, 0));
            long touched = System.currentTimeMillis();
            // waitFor polls until more than 600 ms of wall time have passed, which outlasts the
            // 500 ms the strip needs to settle on a frame.
            waitFor(() -> System.currentTimeMillis() - touched > 600); // the strip shows the frame of the last touch of 500 ms
            cover.get().findViewById(R.id.tv_save).performClick();
            waitFor(cover.get()::isFinishing);
            // The cover screen's result is forwarded by hand, since Robolectric does not deliver
            // it to the post screen itself.
            shadowOf(post).receiveResult(cover.getIntent(), Activity.RESULT_OK, shadowOf(cover.get()).getResultIntent());
            // The middle of the strip is 5 s into the 10 s video, where postScreen registered the
            // red frame, so the same file now holds that frame.
            assertEquals(Color.RED, BitmapFactory.decodeFile(coverPath).getPixel(0, 0)); // the frame at 5 s of 10
        }
    }

    // PV-6
    @Test
    public void theSpotIsFoundInTheCityOrByNameAndTagged() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "spot.mp4");
            post.findViewById(R.id.cl_location).performClick();
            ActivityController<SearchScenicActivity> search = opened(post, SearchScenicActivity.class);
            RecyclerView list = search.get().findViewById(R.id.rv_list);
            waitFor(() -> listed(list).contains("岐江夜游")); // no city is known here (the host's geocoder names none): every spot
            assertTrue(listed(list), listed(list).contains("|广州市番禺区汉溪大道东299号|长隆野生动物世界|") && listed(list).contains("漓江竹筏"));
            ((EditText) search.get().findViewById(R.id.et_search)).setText("岐江");
            // Once filtered, only one spot may remain: the regex requires a distance in metres,
            // the address and the name, and then the end-of-list footer.
            waitFor(() -> listed(list).matches("\\d+m\\|中山市石岐区岐江码头\\|岐江夜游\\|没有更多数据了\\|"));
            VideoRecordActivityTest.row(list, "岐江夜游").performClick();
            assertTrue(search.get().isFinishing());
            // The search screen has finished with its result; it is forwarded so the post screen
            // takes the picked spot.
            shadowOf(post).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search.get()).getResultIntent());
            assertEquals("岐江夜游", text(post, R.id.tv_scenic_name));
            assertTrue(listed(post.findViewById(R.id.rv_scenic_tag)).startsWith("岐江夜游|"));
        }
    }

    // PV-7
    @Test
    public void theDescriptionTakesATopicAndAFriendAndTheSuggestedTagsArePicked() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "text.mp4");
            RecyclerView categories = post.findViewById(R.id.rv_category), spots = post.findViewById(R.id.rv_scenic_tag);
            // The categories are suggestions loaded after the screen opens, so the test waits for
            // the first and for the one picked later.
            waitFor(() -> listed(categories).startsWith("本地|") && listed(categories).contains("风景|"));
            assertEquals("本地", text(post, R.id.tv_category_name)); // the first suggestions are taken
            assertTrue(listed(spots), listed(spots).startsWith("漓江竹筏|长隆野生动物世界|")); // the most liked
            assertEquals("漓江竹筏", text(post, R.id.tv_scenic_name));
            EditText content = post.findViewById(R.id.mention_edit_text);
            // append acts as typing; the trailing space separates the next inserted topic.
            content.append("周末带娃 ");
            post.findViewById(R.id.tv_topic).performClick();
            RecyclerView topics = post.findViewById(R.id.rv_topic);
            assertTrue(topics.isShown());
            content.append("岐江");
            // Typing after the topic button filters the list, and exactly one topic with a count
            // of 0 must remain.
            waitFor(() -> listed(topics).equals("0相同话题量|# 岐江夜色|"));
            VideoRecordActivityTest.row(topics, "岐江夜色").performClick();
            post.findViewById(R.id.tv_friend).performClick();
            RecyclerView friends = post.findViewById(R.id.rv_friend);
            assertTrue(friends.isShown());
            content.append("老");
            waitFor(() -> listed(friends).contains("老陈|"));
            VideoRecordActivityTest.row(friends, "老陈").performClick();
            // Picking inserts "#" and "@" entries, each followed by a space, after the typed text.
            assertEquals("周末带娃 #岐江夜色 @老陈 ", content.getText().toString());
            // After a friend is picked, the friend list gives way and the base panel is shown
            // again.
            assertTrue(post.findViewById(R.id.base_ui).isShown());
            VideoRecordActivityTest.row(categories, "风景").performClick();
            assertEquals("风景", text(post, R.id.tv_category_name));

            publish(post);
            JsonObject stored = newest();
            assertEquals("周末带娃 #岐江夜色 @老陈 ", stored.get("video_description").getAsString());
            // The category picked last is stored as id 4, replacing the first suggestion.
            assertEquals(4, stored.get("cate_id").getAsInt());
            assertEquals("[{\"topics_id\":1902,\"title\":\"岐江夜色\"}]", stored.get("topics").toString());
            assertEquals("[{\"user_id\":102,\"user_name\":\"老陈\"}]", stored.get("follow").toString());
        }
    }

    // PV-8
    @Test
    public void thePublishedVideoIsUploadedAndListedInItsCategoryAndInMyWorks() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "publish.mp4");
            String video = post.getIntent().getStringExtra(PostVideoActivity.PARAM_VIDEO_PATH);
            EditText content = post.findViewById(R.id.mention_edit_text);
            content.setText("   ");
            // Content of nothing but whitespace keeps the upload button disabled; any visible text
            // enables it.
            assertFalse(post.findViewById(R.id.ll_upload).isEnabled()); // nothing but spaces: 发布 stays off
            content.setText("漓江的竹筏");
            assertTrue(post.findViewById(R.id.ll_upload).isEnabled());
            // Publishing waits for the default category and spot, since both arrive after the
            // screen opens.
            waitFor(() -> "本地".equals(text(post, R.id.tv_category_name)) && "漓江竹筏".equals(text(post, R.id.tv_scenic_name)));
            publish(post);
            assertTrue(post.isFinishing());
            opened(post, MainActivity.class);

            JsonObject stored = newest();
            int id = stored.get("video_id").getAsInt();
            assertEquals("漓江的竹筏|2|漓江竹筏|101", stored.get("video_description").getAsString() + "|" + stored.get("cate_id")
                    + "|" + stored.getAsJsonObject("scenic").get("scenic_name").getAsString() + "|" + stored.getAsJsonObject("creator").get("user_id"));
            try (InputStream in = new URL(stored.get("video_url").getAsString()).openStream()) {
                // The video is downloaded back from its stored URL and compared byte for byte with
                // the local file.
                assertArrayEquals(Files.readAllBytes(Paths.get(video)), in.readAllBytes());
            }
            try (InputStream in = new URL(stored.get("video_thumbnail").getAsString()).openStream()) {
                assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(0, 0)); // the first frame
            }
            // The comma after the id stops a longer id that starts with the same digits from
            // matching.
            assertTrue(backendData("video/get_videos", "cate_id=2&page=1&limit=50").toString().contains("\"video_id\":" + id + ","));
            RecyclerView works = myWorks(main.get());
            waitFor(() -> !((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().isEmpty());
            // Position 0 of my works must be the new video, so the newest work is listed first.
            assertEquals(id, ((MyVideoBean) ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().get(0)).getVideoBean().getVideo_id());
        }
    }

    /** A video file gone from the device before 发布 fails to upload: 上传失败, the screen stays and nothing is stored. */
    @Test
    public void aFailedUploadIsToldAndNothingIsPosted() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "gone.mp4");
            ((EditText) post.findViewById(R.id.mention_edit_text)).setText("漓江的竹筏");
            int before = Stored.find(backend, "videos", v -> true).size();
            // delete() must return true, so the file is really gone before the tap.
            assertTrue(new File(post.getIntent().getStringExtra(PostVideoActivity.PARAM_VIDEO_PATH)).delete());
            post.findViewById(R.id.ll_upload).performClick();
            VideoRecordActivityTest.confirm("上传失败!");
            assertFalse(post.isFinishing());
            // Nothing may be stored after a failed upload, so the count must stay as before.
            assertEquals(before, Stored.find(backend, "videos", v -> true).size());
        }
    }

    // PV-9
    @Test
    public void aDraftIsSavedForTheUser() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "draft.mp4");
            post.findViewById(R.id.ll_draft).performClick();
            VideoRecordActivityTest.confirm("已保存到草稿，可在个人中心查看");
            assertTrue(post.isFinishing());
            opened(post, MainActivity.class);
            List<DraftVideoBean> drafts = MyApp.getmDaoSession().getDraftVideoBeanDao().loadAll();
            assertEquals(1, drafts.size());
            // Music id 0 is what is stored when no music was chosen.
            assertEquals(101 + "|" + post.getIntent().getStringExtra(PostVideoActivity.PARAM_VIDEO_PATH) + "|0",
                    drafts.get(0).getUserId() + "|" + drafts.get(0).getLocalVideoPath() + "|" + drafts.get(0).getMusicID());
        }
    }

    // PV-10
    @Test
    public void aDraftFromMyWorksIsResumedIntoThePostScreenAndGoneOncePublished() throws Exception {
        // a draft saved before (PV-9): a video with the music 岐江晚风
        File video = new File(PathUtil.getInstance(RuntimeEnvironment.getApplication()).getVideoPath(), "saved.mp4");
        // REPLACE_EXISTING lets the copy succeed even if a file of this name is already in the
        // video folder.
        Files.copy(Paths.get("stubs/backend/media/video2.mp4"), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The 8000 ms duration is registered for this path, since the metadata lookup runs on
        // Robolectric's shadow retriever.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // A draft of user 101 for this file with music id 2; its id is set on insert and is
        // checked in the post intent below.
        DraftVideoBean draft = new DraftVideoBean(null, 101, video.getPath(), 2, "2026-12-12 09:30:00", null);
        MyApp.getmDaoSession().getDraftVideoBeanDao().insert(draft);
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            RecyclerView works = myWorks(main.get());
            waitFor(() -> works.getAdapter().getItemCount() > 1);
            int mine = Stored.find(backend, "videos", v -> v.getAsJsonObject("creator").get("user_id").getAsInt() == 101).size();
            // The works list has one extra leading item, the drafts tile, before the user's stored
            // videos.
            assertEquals(1 + mine, ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size()); // the drafts' tile first
            assertEquals("", texts(works.findViewHolderForAdapterPosition(0).itemView));          // its cover, no words
            View work = works.findViewHolderForAdapterPosition(1).itemView;                        // an approved work: no audit box
            assertFalse(texts(work), texts(work).contains("审核") || work.findViewById(R.id.iv_audit).isShown());
            works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view).performClick();
            DraftVideoActivity drafts = opened(main.get(), DraftVideoActivity.class).get();
            RecyclerView list = drafts.findViewById(R.id.rv_list);
            // The draft list is read once a month label shows, which is when the draft row is laid
            // out.
            waitFor(() -> listed(list).contains("12月"));
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view).performClick();
            DraftVideoEditorActivity editor = opened(drafts, DraftVideoEditorActivity.class).get();
            fragment(editor.getSupportFragmentManager(), VideoEditorFragment.class).requireView().findViewById(R.id.tv_finish).performClick();
            ActivityController<PostVideoActivity> post = opened(editor, PostVideoActivity.class);
            // The defaults 0 and -1 make a missing music or draft extra fail the comparison.
            assertEquals(video.getPath() + "|2|" + draft.getId(), post.getIntent().getStringExtra(PostVideoActivity.PARAM_VIDEO_PATH) + "|"
                    + post.getIntent().getIntExtra(PostVideoActivity.PARAM_MUSIC_ID, 0) + "|" + post.getIntent().getLongExtra(PostVideoActivity.PARAM_DRAFT_ID, -1));

            ((EditText) post.get().findViewById(R.id.mention_edit_text)).setText("岐江的晚风");
            waitFor(() -> "本地".equals(text(post.get(), R.id.tv_category_name)));
            publish(post.get());
            assertEquals("岐江晚风", newest().getAsJsonObject("music").get("music_name").getAsString());
            // Publishing a resumed draft deletes it, so the draft table must be empty.
            assertTrue(MyApp.getmDaoSession().getDraftVideoBeanDao().loadAll().isEmpty());
        }
    }

    /** The works list of the My tab. */
    private static RecyclerView myWorks(MainActivity main) {
        main.findViewById(R.id.tab_my).performClick();
        // The works fragment is attached after the tab click, so the test waits before reading its
        // list.
        waitFor(() -> fragment(main.getSupportFragmentManager(), MyVideoFragment.class) != null);
        return fragment(main.getSupportFragmentManager(), MyVideoFragment.class).requireView().findViewById(R.id.rv_center);
    }

    /** The post screen as the editor opens it for a 10 s video from the gallery, whose frames are blue at 0 s and red at 5 s. */
    static PostVideoActivity postScreen(MainActivity main, String name) throws Exception {
        VideoRecordActivity rec = VideoRecordActivityTest.openRecorder(main);
        String video = PathUtil.getInstance(rec).getVideoPath() + "/" + name;
        // Frame times are in microseconds: 0 is the start and 5_000_000 is 5 s. They are
        // registered before the import so the editor reads them.
        ShadowMediaMetadataRetriever.addFrame(video, 0, solid(Color.BLUE));
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000, solid(Color.RED));
        // 10_000 is the video's length in milliseconds, the 10 s the frames are placed in.
        VideoRecordActivityTest.importVideo(rec, name, 10_000);
        fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class).requireView().findViewById(R.id.tv_finish).performClick();
        return opened(rec, PostVideoActivity.class).get();
    }

    /** 发布, then 确认 on 上传成功!. */
    static void publish(PostVideoActivity post) {
        post.findViewById(R.id.ll_upload).performClick();
        // The confirmation both waits for the upload's success dialog and dismisses it.
        VideoRecordActivityTest.confirm("上传成功!");
    }

    private JsonObject newest() {
        List<JsonObject> videos = Stored.find(backend, "videos", v -> true);
        // The last stored video is taken as the newest, and the call throws if none is stored.
        return videos.get(videos.size() - 1);
    }

    private static Bitmap solid(int color) {
        // A small 8×8 bitmap filled with one colour, so pixel (0, 0) tells which frame was
        // decoded.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
