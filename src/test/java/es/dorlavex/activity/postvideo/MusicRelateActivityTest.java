/*
 * Opens the music screen from the first feed video's music label, then checks its three videos in
 * order, the music name, the uploader and the user count. Next it plays the second video in the
 * music's player and waits for the backend to record the play. Finally it taps the
 * record-with-this-music entry and checks that the recorder shows the music and that the
 * downloaded file matches the source byte for byte. The @Before method reuses
 * VideoFeedTest.answered, so the feed has a first item to start from.
 */
package es.dorlavex.activity.postvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.adapter.postvideo.MusicRelateVideoAdapter;
import es.dorlavex.fragment.home.VideoFeedTest;
import es.dorlavex.utils.MusicUtil;

/** HV-8: the music label of a feed video: the videos with that music, one played, and 拍同款 with it. */
public class MusicRelateActivityTest extends AppTest {

    @Before
    public void answered() {
        // This is the same preparation the feed test uses, which item(c.get(), 0) below relies on.
        VideoFeedTest.answered();
    }

    @Test // HV-8
    public void musicsVideosPlayAndShootWithTheSameMusic() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            VideoFeedTest.item(c.get(), 0).findViewById(R.id.musicWrap).performClick();
            try (ActivityController<MusicRelateActivity> m = opened(c.get(), MusicRelateActivity.class)) {
                MusicRelateActivity music = m.get();
                RecyclerView grid = music.findViewById(R.id.rv_list);
                MusicRelateVideoAdapter videos = (MusicRelateVideoAdapter) grid.getAdapter();
                waitFor(() -> videos.getData().size() == 3);
                // The videos must come in this order of ids, 1, 5 and 7, not merely as this set.
                assertEquals(Arrays.asList(1, 5, 7), videos.getData().stream().map(v -> v.getVideo_id()).collect(Collectors.toList()));
                assertEquals("山野之歌", ((TextView) music.findViewById(R.id.tv_music_name)).getText().toString());
                assertEquals("阿琳", ((TextView) music.findViewById(R.id.tv_upload_user)).getText().toString());
                assertEquals("3 人使用", ((TextView) music.findViewById(R.id.tv_useage_num)).getText().toString());

                // the second one, played in the music's player
                waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
                // Adapter position 1 is the second video, id 5, whose visit count is checked
                // below.
                grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view).performClick();
                try (ActivityController<PlayMusicRelateActivity> p = opened(music, PlayMusicRelateActivity.class)) {
                    RecyclerView pages = p.get().findViewById(R.id.rv_page2);
                    // The player pages by position, so position 1 is expected to show the same
                    // second video that was tapped.
                    waitFor(() -> pages.getLayoutManager().findViewByPosition(1) != null);
                    assertTrue(texts(pages.getLayoutManager().findViewByPosition(1)).contains("白云山日出，一起去看看"));
                    // The wait is on the backend's stored amount for video 5, the one played,
                    // reaching 501.
                    waitFor(() -> backendVisits(5) == 501);
                }

                // 拍同款: the music downloaded from the stand-in, then the recorder with it
                music.findViewById(R.id.ll_record_video).performClick();
                // The recorder starts only after the music download, so the test waits for a
                // recorded start before opening it.
                waitFor(() -> shadowOf(music).peekNextStartedActivity() != null);
                try (ActivityController<VideoRecordActivity> r = opened(music, VideoRecordActivity.class)) {
                    assertEquals("山野之歌", ((TextView) r.get().findViewById(R.id.tv_music)).getText().toString());
                }
                // MusicUtil's local path for music 1 must hold exactly the bytes of the source
                // file, which shows the whole download was written.
                assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/music1.mp3")),
                        Files.readAllBytes(Paths.get(MusicUtil.getInstance(music).getMusicLocalPath(1))));
            }
        }
    }

    private int backendVisits(int videoId) {
        // Reads the "amount" field of the stored video with this id, and throws if no such video
        // exists.
        return Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == videoId).get(0).get("amount").getAsInt();
    }
}
