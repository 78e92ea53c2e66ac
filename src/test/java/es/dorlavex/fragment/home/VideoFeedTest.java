package es.dorlavex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The home feed (VideoFragment2) after a login: what a user does with the video in front. */
public class VideoFeedTest extends AppTest {
    /** The feed's buttons drop a second tap within 1 s (throttleFirst): the tests move this clock on. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /** The item view of the feed at a position, once the feed shows it. */
    static View item(MainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.rv_page2);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private void tap(View v) {
        v.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test // HV-2
    public void likeAndUnlikeChangeTheHeartAndTheCount() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View video = item(c.get(), 0);
            LikeButton heart = video.findViewById(R.id.likeBtnBase);
            TextView count = video.findViewById(R.id.tv_like);
            assertEquals("10", count.getText().toString());
            tap(heart);
            waitFor(heart::isLiked);
            assertEquals("11", count.getText().toString());
            assertEquals(11, Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == 1).get(0).get("like_amount").getAsInt());
            assertEquals(1, Stored.find(backend, "video_likes", l -> l.get("user_id").getAsInt() == 101).size());

            tap(heart);
            waitFor(() -> !heart.isLiked());
            assertEquals("10", count.getText().toString());
            assertTrue(Stored.find(backend, "video_likes", l -> true).isEmpty());
        }
    }
}
