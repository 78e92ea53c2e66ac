package es.dorlavex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.dynamic.PersonalShowcaseActivity;
import es.dorlavex.adapter.video.VideoAdapter;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.webview.HomeStrategyActivity;
import es.dorlavex.webview.WebCommonActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The home feed (VideoFragment2): its categories and pages, and what a user does with the video in front. */
public class VideoFeedTest extends AppTest {
    /** The feed's buttons drop a second tap within 1 s (throttleFirst): the tests move this clock on. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        // Every lookup of the computation scheduler gets the test clock, so a throttled button
        // opens again only when a test advances it. Idling the looper never moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        answered();
    }

    /**
     * Requests run on the main looper, in turn with the screens' work: what the app asked is answered
     * once the looper is idle (so no answer reaches a screen after it closed).
     */
    public static void answered() {
        // Without this, answers would land from a background thread at any moment. With it, the
        // paused main looper holds them until a test idles it.
        RxJavaPlugins.setIoSchedulerHandler(s -> AndroidSchedulers.mainThread());
    }

    /** The item view of the feed at a position, once the feed shows it. */
    public static View item(MainActivity main, int position) {
        // The list is checked first, because findViewById is null until the feed's fragment is
        // shown. findViewByPosition is also null for a position not yet laid out.
        waitFor(() -> main.findViewById(R.id.rv_page2) != null
                && ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(position) != null);
        return ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(position);
    }

    private void tap(View v) {
        v.performClick();
        // Moving the clock by the whole 1 s window lets the throttle's timer fire, so the next tap
        // on a throttled button is not dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    /** The feed of the category in front: the shown VideoFragment2's list. */
    static RecyclerView shownFeed(MainActivity main) {
        // Several categories can hold a VideoFragment2. Only one that is visible and has a view
        // counts, and none may be ready just after a switch.
        waitFor(() -> shown(main.getSupportFragmentManager()) != null);
        return shown(main.getSupportFragmentManager()).requireView().findViewById(R.id.rv_page2);
    }

    /**
     * Searches depth first through nested fragment managers. It answers the first visible
     * VideoFragment2 that has a view, or null if there is none.
     */
    private static VideoFragment2 shown(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof VideoFragment2 && f.isVisible() && f.getView() != null) return (VideoFragment2) f;
            // Only an added fragment is asked for its children, since getChildFragmentManager
            // throws on a fragment that is not attached.
            VideoFragment2 in = f.isAdded() ? shown(f.getChildFragmentManager()) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** Swipes the feed on to a position, as a user's flings do. */
    static void swipeTo(RecyclerView rv, int position) {
        rv.smoothScrollToPosition(position);
        // The scroll is animated. The loop idles at least twice (100 ms) so the scroll can start,
        // then keeps going until it settles, for at most 100 × 50 ms = 5 s of looper time.
        for (int i = 0; i < 100 && (i < 2 || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The watch levels reported for one video, in stored order, so a repeated report shows up
     * twice.
     */
    private List<Integer> levels(int videoId) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject b : Stored.find(backend, "video_browse", b -> b.get("video_id").getAsInt() == videoId)) out.add(b.get("state").getAsInt());
        return out;
    }

    private JsonObject video(int id) {
        // Throws IndexOutOfBoundsException when no video has the id.
        return Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == id).get(0);
    }

    @Test // HV-1
    public void categoryFeedsPageRefreshAndReportViewsOnce() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // 推荐 plays its first video: one visit, and each watch level once while it plays on
            waitFor(() -> texts(shownFeed(main)).contains("长隆野生动物世界，一起去看看"));
            // The first page of 推荐, in the order the adapter holds it.
            assertEquals(Arrays.asList(1, 5, 7), ((VideoAdapter) shownFeed(main).getAdapter()).getData().stream()
                    .map(v -> v.getVideo_id()).collect(Collectors.toList()));
            waitFor(() -> video(1).get("amount").getAsInt() == 101);
            // the clock moves on 9 s; each report is answered before the next progress tick, a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            // Only levels 1 and 2 are reached in that time. A second report of either would appear
            // twice here.
            assertEquals(Arrays.asList(1, 2), levels(1));
            // a swipe on to the next video plays it: its visit is counted
            int visits = video(5).get("amount").getAsInt();
            swipeTo(shownFeed(main), 1);
            waitFor(() -> video(5).get("amount").getAsInt() == visits + 1);

            // a swipe on the category picker turns to 本地: the videos of the device's city, five a page
            View picker = main.findViewById(R.id.tabPicker);
            long t = SystemClock.uptimeMillis();
            // Down at x 300 and up at x 100, 50 ms later: a 200 px swipe to the left. Both events
            // share the down time t.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
            // The category switches while the touch is handled, so it is checked before the looper
            // runs.
            assertEquals("本地", MyApp.videoCategoryName);
            RecyclerView local = shownFeed(main);
            VideoAdapter adapter = (VideoAdapter) local.getAdapter();
            waitFor(() -> adapter.getData().size() == 5);
            assertEquals("孙文纪念公园", adapter.getData().get(0).getVideo_name());
            assertTrue(adapter.getData().stream().allMatch(v -> "中山".equals(v.getScenic().getCity_name())));
            // a pull at the top refreshes: the first page as the stand-in has it now
            video(2).addProperty("like_amount", 99);
            shown(main.getSupportFragmentManager()).onRefresh();   // what the refresh layout calls when pulled at the top
            waitFor(() -> adapter.getData().size() == 5 && adapter.getData().get(0).getLike_amount() == 99);
            // scrolling to the end loads the next page
            swipeTo(local, adapter.getItemCount() - 1);
            // 5 + 1 = 6: the second page of 本地 holds one video.
            waitFor(() -> adapter.getData().size() == 6);
            assertEquals("五桂山", adapter.getData().get(5).getVideo_name());
        }
    }

    @Test // HV-2
    public void likeAndUnlikeChangeTheHeartAndTheCount() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View video = item(c.get(), 0);
            LikeButton heart = video.findViewById(R.id.likeBtnBase);
            TextView count = video.findViewById(R.id.tv_like);
            assertEquals("10", count.getText().toString());
            // Uses tap rather than performClick, so the unlike below falls outside the 1 s
            // throttle window.
            tap(heart);
            waitFor(heart::isLiked);
            assertEquals("11", count.getText().toString());
            // The like must reach the stored video too, not only the shown count.
            assertEquals(11, Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == 1).get(0).get("like_amount").getAsInt());
            assertEquals(1, Stored.find(backend, "video_likes", l -> l.get("user_id").getAsInt() == 101).size());

            tap(heart);
            waitFor(() -> !heart.isLiked());
            assertEquals("10", count.getText().toString());
            // The whole table is checked. After the like it held only this row, so an empty table
            // means the unlike deleted it.
            assertTrue(Stored.find(backend, "video_likes", l -> true).isEmpty());
        }
    }

    @Test // HV-3
    public void unfollowAndFollowTheCreatorAndTheMarkFollows() {
        try (ActivityController<MainActivity> c = logIn("xiaozhou", "123456")) {
            View video = item(c.get(), 0);   // 阿琳's video: 小周 follows her, and she him
            // Invisible because 小周 already follows her, so the feed offers no follow mark.
            assertEquals(View.INVISIBLE, video.findViewById(R.id.ll_gz).getVisibility());
            tap(video.findViewById(R.id.user_photo));
            try (ActivityController<PersonalShowcaseActivity> p = opened(c.get(), PersonalShowcaseActivity.class)) {
                TextView follow = p.get().findViewById(R.id.tv_focus_btn);
                waitFor(() -> "互相关注".equals(follow.getText().toString()));
                tap(follow);
                // 回关 is shown once only she still follows him.
                waitFor(() -> "回关".equals(follow.getText().toString()));
            }
        }
        // User 100 is 小周 and 101 is 阿琳. The unfollow reached the stored data.
        assertTrue(Stored.find(backend, "follows", f -> f.get("user_id").getAsInt() == 100 && f.get("follow_user_id").getAsInt() == 101).isEmpty());
        // No new login here: the follow made below is stored for user 100.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            View mark = item(c.get(), 0).findViewById(R.id.ll_gz);
            // Now that he no longer follows her, the mark shows on her video.
            assertEquals(View.VISIBLE, mark.getVisibility());
            tap(mark);
            waitFor(() -> Stored.find(backend, "follows", f -> f.get("user_id").getAsInt() == 100 && f.get("follow_user_id").getAsInt() == 101).size() == 1);
        }
    }

    @Test // HV-6
    public void strategyMenuOpensTheStrategyPageOfTheVideosScenicSpot() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            View video = item(main, 0);
            tap(video.findViewById(R.id.ll_strategy_btn));
            View menu = video.findViewById(R.id.circleMenuView);
            assertEquals(View.VISIBLE, video.findViewById(R.id.fl_btn_wrap).getVisibility());
            // a touch at the menu's centre: 45° from its left edge, the second segment (喝, type 2)
            float r = 74 * main.getResources().getDisplayMetrics().density;
            long t = SystemClock.uptimeMillis();
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r, r, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The choice is kept in preferences: the scenic spot of video 1, in 广州.
            assertEquals("1", SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicId"));
            assertEquals("长隆野生动物世界", SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicName"));
            assertEquals("广州", SharedPreferencesUtils.getDataString("sp.selectCity", "cityName"));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(HomeStrategyActivity.class.getName(), opened.getComponent().getClassName());
            try (ActivityController<HomeStrategyActivity> s = Robolectric.buildActivity(HomeStrategyActivity.class, opened).setup()) {
                WebView web = (WebView) ((ViewGroup) s.get().findViewById(R.id.ll_web)).getChildAt(0);
                // type comes from the touched segment, and scenicId from the stored spot.
                assertEquals(MyApp.webUrl + "/strategy_type/strategy_type?type=2&scenicId=1", shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    @Test // HV-7
    public void advertShowsItselfAndOpensItsLink() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Waits for the feed first, because swipeTo needs the list to exist.
            item(main, 0);
            swipeTo(main.findViewById(R.id.rv_page2), 2);
            View ad = item(main, 2);
            assertTrue(texts(ad).contains("长隆水上乐园|暑期门票八折，点击了解|"));
            tap(ad.findViewById(R.id.ll_ad_dec));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(WebCommonActivity.class.getName(), opened.getComponent().getClassName());
            try (ActivityController<WebCommonActivity> w = Robolectric.buildActivity(WebCommonActivity.class, opened).setup()) {
                assertEquals("长隆水上乐园", ((TextView) w.get().findViewById(R.id.tv_title)).getText().toString());
                WebView web = (WebView) ((ViewGroup) w.get().findViewById(R.id.ll_web)).getChildAt(0);
                // The page loads advert 1's link under the backend's base address.
                assertEquals(backend.baseUrl() + "h5/adv?adv_id=1", shadowOf(web).getLastLoadedUrl());
            }
        }
    }
}
