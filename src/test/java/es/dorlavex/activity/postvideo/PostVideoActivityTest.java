package es.dorlavex.activity.postvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.List;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;

/** The post screen (PV-5..PV-10), reached from the camera button through the editor. */
public class PostVideoActivityTest extends AppTest {

    @Before
    public void setUp() {
        VideoRecordActivityTest.device();
    }

    // PV-5
    @Test
    public void theCoverIsTheFirstFrameUntilAnotherFrameIsPicked() throws Exception {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            PostVideoActivity post = postScreen(main.get(), "cover.mp4");
            post.findViewById(R.id.tv_select_cover).performClick();
            ActivityController<CreateCoverActivity> cover = opened(post, CreateCoverActivity.class);
            String coverPath = cover.getIntent().getStringExtra(CreateCoverActivity.PARAM_COVER_PATH);
            assertEquals(Color.BLUE, BitmapFactory.decodeFile(coverPath).getPixel(0, 0));
            View strip = cover.get().findViewById(R.id.rv_list);
            long now = SystemClock.uptimeMillis();
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 1, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, strip.getWidth() / 2f, 1, 0));
            long touched = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - touched > 600); // the strip shows the frame of the last touch of 500 ms
            cover.get().findViewById(R.id.tv_save).performClick();
            waitFor(cover.get()::isFinishing);
            shadowOf(post).receiveResult(cover.getIntent(), Activity.RESULT_OK, shadowOf(cover.get()).getResultIntent());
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
            assertTrue(listed(list), listed(list).startsWith("10040m|广州市番禺区汉溪大道东299号|长隆野生动物世界|") && listed(list).contains("漓江竹筏"));
            ((EditText) search.get().findViewById(R.id.et_search)).setText("岐江");
            waitFor(() -> listed(list).equals("1387m|中山市石岐区岐江码头|岐江夜游|没有更多数据了|"));
            VideoRecordActivityTest.row(list, "岐江夜游").performClick();
            assertTrue(search.get().isFinishing());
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
            waitFor(() -> listed(categories).equals("本地|美食|风景|"));
            assertEquals("本地", text(post, R.id.tv_category_name)); // the first suggestions are taken
            assertEquals("漓江竹筏|长隆野生动物世界|孙文纪念公园|白云山日出|岐江夜游|", listed(spots)); // the most liked
            assertEquals("漓江竹筏", text(post, R.id.tv_scenic_name));
            EditText content = post.findViewById(R.id.mention_edit_text);
            content.append("周末带娃 ");
            post.findViewById(R.id.tv_topic).performClick();
            RecyclerView topics = post.findViewById(R.id.rv_topic);
            assertTrue(topics.isShown());
            content.append("岐江");
            waitFor(() -> listed(topics).equals("0相同话题量|# 岐江夜色|"));
            VideoRecordActivityTest.row(topics, "岐江夜色").performClick();
            post.findViewById(R.id.tv_friend).performClick();
            RecyclerView friends = post.findViewById(R.id.rv_friend);
            assertTrue(friends.isShown());
            content.append("老");
            waitFor(() -> listed(friends).startsWith("老陈|"));
            VideoRecordActivityTest.row(friends, "老陈").performClick();
            assertEquals("周末带娃 #岐江夜色 @老陈 ", content.getText().toString());
            assertTrue(post.findViewById(R.id.base_ui).isShown());
            VideoRecordActivityTest.row(categories, "风景").performClick();
            assertEquals("风景", text(post, R.id.tv_category_name));

            publish(post);
            JsonObject stored = newest();
            assertEquals("周末带娃 #岐江夜色 @老陈 ", stored.get("video_description").getAsString());
            assertEquals(4, stored.get("cate_id").getAsInt());
            assertEquals("[{\"topics_id\":1902,\"title\":\"岐江夜色\"}]", stored.get("topics").toString());
            assertEquals("[{\"user_id\":102,\"user_name\":\"老陈\"}]", stored.get("follow").toString());
        }
    }

    /** The post screen as the editor opens it for a 10 s video from the gallery, whose frames are blue at 0 s and red at 5 s. */
    static PostVideoActivity postScreen(MainActivity main, String name) throws Exception {
        VideoRecordActivity rec = VideoRecordActivityTest.openRecorder(main);
        String video = es.dorlavex.utils.PathUtil.getInstance(rec).getVideoPath() + "/" + name;
        ShadowMediaMetadataRetriever.addFrame(video, 0, solid(Color.BLUE));
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000, solid(Color.RED));
        VideoRecordActivityTest.importVideo(rec, name, 10_000);
        fragment(rec.getSupportFragmentManager(), VideoEditorFragment.class).requireView().findViewById(R.id.tv_finish).performClick();
        return opened(rec, PostVideoActivity.class).get();
    }

    /** 发布, then 确认 on 上传成功!. */
    static void publish(PostVideoActivity post) {
        post.findViewById(R.id.ll_upload).performClick();
        VideoRecordActivityTest.confirm("上传成功!");
    }

    private JsonObject newest() {
        List<JsonObject> videos = Stored.find(backend, "videos", v -> true);
        return videos.get(videos.size() - 1);
    }

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
