/*
 * Tests another user's page and that user's videos under Robolectric, reaching both from the
 * avatar on the first home-feed video while logged in as a different user. Before each test a
 * TestScheduler takes the place of RxJava's computation scheduler, and tap clicks a view and then
 * moves that clock one second, so each throttled button takes the next tap. The tests compare what
 * the screens show with rows read from the backend through Stored.find: follows, likes, collects
 * and comments. The first test covers follow, chat, likes, avatar, collections and fans; the
 * second covers the works list, the player's buttons and a recreate.
 */
package es.dorlavex.activity.mine.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.core.MyApp;
import es.dorlavex.R;
import es.dorlavex.fragment.home.VideoFeedTest;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.message.ChatActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyFansAndFocusActivity;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragment;
import es.dorlavex.fragment.my.CollectRvFragment;
import es.dorlavex.fragment.my.FansFragment;
import es.dorlavex.fragment.my.MyVideoFragment;
import es.dorlavex.webview.HomeStrategyActivity;
import es.dorlavex.widget.CustomCoordinatorLayout;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Another user's page, opened from a feed video's avatar (ME-2), and their works in the player (ME-3). */
public class PersonalShowcaseActivityTest extends AppTest {
    /** The buttons drop a second tap within 1 s (throttleFirst): the tests move this clock on. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Runs before each test: every computation scheduler RxJava asks for becomes clock, so time
     * there moves only when a test advances it.
     */
    @Before
    public void clock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    // ME-2
    @Test
    public void followMessageLikesCollectionsAndFansOfTheVideosAuthor() {
        // Both controllers are closed when the block ends, even when an assertion fails inside it.
        try (ActivityController<MainActivity> c = logIn("xiaoxin", "123456");
             ActivityController<PersonalShowcaseActivity> p = authorOfFirstVideo(c.get())) {
            PersonalShowcaseActivity page = p.get();
            TextView follow = page.findViewById(R.id.tv_focus_btn);
            assertEquals("关注", follow.getText().toString()); // 小新 follows no one
            // The expected fan count is counted from the backend's follows rows whose
            // follow_user_id is 101, the page owner, so it tracks the fixture data and is not
            // fixed in the test.
            int fanCount = Stored.find(backend, "follows", f -> f.get("follow_user_id").getAsInt() == 101).size();
            assertEquals("" + fanCount, text(page, R.id.tv_fans_num));
            tap(follow);
            waitFor(() -> "已关注".equals(follow.getText().toString()));
            // Exactly one row must link 99 to 101, so the follow is stored once and not
            // duplicated.
            assertEquals(1, Stored.find(backend, "follows", f -> f.get("user_id").getAsInt() == 99 && f.get("follow_user_id").getAsInt() == 101).size());
            ((CustomCoordinatorLayout) page.findViewById(R.id.cl_layout)).onRefreshData.onRefresh(); // pulled down
            waitFor(() -> ("" + (fanCount + 1)).equals(text(page, R.id.tv_fans_num)));

            tap(page.findViewById(R.id.tv_send_msg));
            try (ActivityController<ChatActivity> chat = opened(page, ChatActivity.class)) {
                // The chat screen's chat_user extra must carry the page owner's hx id, so the chat
                // opens with that user.
                assertEquals("hx101", ((UserBaseBean) chat.get().getIntent().getSerializableExtra("chat_user")).getHxId());
            }
            tap(page.findViewById(R.id.rv_hz));
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("共获得2个赞"));
            // The likes dialog is closed before the next tap, so getLatestDialog then returns the
            // avatar dialog and not this one.
            ShadowDialog.getLatestDialog().dismiss();
            tap(page.findViewById(R.id.user_photo)); // the avatar, full screen
            Dialog avatar = ShadowDialog.getLatestDialog();
            assertTrue(avatar.isShowing() && avatar.findViewById(R.id.iv_dynamic) != null);
            avatar.dismiss();
            tap(page.findViewById(R.id.rv_collect));
            try (ActivityController<MyCollectActivity> collect = opened(page, MyCollectActivity.class)) {
                assertEquals("阿琳的收藏", text(collect.get(), R.id.tv_title));
                // requireView throws if the fragment's view does not exist yet, so this line
                // relies on the collection screen having created it.
                RecyclerView spots = fragment(collect.get().getSupportFragmentManager(), CollectRvFragment.class).requireView().findViewById(R.id.rv_center);
                waitFor(() -> listed(spots).contains("暂无收藏")); // she collected nothing
            }
            tap(page.findViewById(R.id.rv_fans_btn));
            try (ActivityController<MyFansAndFocusActivity> fans = opened(page, MyFansAndFocusActivity.class)) {
                // The fans fragment is awaited first because it may attach after the screen has
                // started.
                waitFor(() -> fragment(fans.get().getSupportFragmentManager(), FansFragment.class) != null);
                RecyclerView list = fragment(fans.get().getSupportFragmentManager(), FansFragment.class).requireView().findViewById(R.id.rv_fans);
                waitFor(() -> listed(list).contains("小新"));
                assertTrue(listed(list), listed(list).contains("小周") && listed(list).contains("小美"));
            }
        }
    }

    // ME-3
    @Test
    public void worksPlayWithLikeFollowCollectCommentAndStrategy() {
        // A draft for user 99, the logged-in viewer, is saved in the local store before login, so
        // the works list below can show that the viewer's drafts are left out.
        MyApp.getmDaoSession().getDraftVideoBeanDao().insert(new DraftVideoBean(null, 99, "draft.mp4", 0, "2026-12-12 09:30:00", null)); // 小新's own draft (PV-9)
        try (ActivityController<MainActivity> c = logIn("xiaoxin", "123456");
             ActivityController<PersonalShowcaseActivity> p = authorOfFirstVideo(c.get())) {
            RecyclerView works = fragment(p.get().getSupportFragmentManager(), MyVideoFragment.class).requireView().findViewById(R.id.rv_center);
            waitFor(() -> works.findViewHolderForAdapterPosition(0) != null);
            // The adapter's size must equal the backend's count of videos created by 101; one
            // extra draft tile would make it one more.
            assertEquals(Stored.find(backend, "videos", m -> m.getAsJsonObject("creator").get("user_id").getAsInt() == 101).size(),
                    ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size());   // her works alone, no drafts tile of 小新's
            // Clicking the first tile's cl_root opens the player on the works.
            works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_root).performClick();
            try (ActivityController<PersonalVideoActivity> v = opened(p.get(), PersonalVideoActivity.class)) {
                RecyclerView pages = v.get().findViewById(R.id.rv_page2);
                waitFor(() -> pages.getLayoutManager().findViewByPosition(0) != null);
                View video = pages.getLayoutManager().findViewByPosition(0);
                // The highest video_id among 101's videos is taken as the first page's video, and
                // the like, collect and comment checks below are keyed on that id.
                int id = Stored.find(backend, "videos", m -> m.getAsJsonObject("creator").get("user_id").getAsInt() == 101).stream()
                        .mapToInt(m -> m.get("video_id").getAsInt()).max().getAsInt(); // the newest of alin's works comes first
                assertTrue(texts(video).contains("@阿琳"));

                // Each tap moves the clock on by one second, so the taps that follow on this page
                // are not dropped by throttleFirst.
                tap(video.findViewById(R.id.likeBtnBase));
                waitFor(() -> ((LikeButton) video.findViewById(R.id.likeBtnBase)).isLiked());
                assertEquals(1, Stored.find(backend, "video_likes", l -> l.get("user_id").getAsInt() == 99 && l.get("video_id").getAsInt() == id).size());
                tap(video.findViewById(R.id.ll_gz));
                waitFor(() -> !Stored.find(backend, "follows", f -> f.get("user_id").getAsInt() == 99 && f.get("follow_user_id").getAsInt() == 101).isEmpty());

                tap(video.findViewById(R.id.share));
                waitFor(() -> fragment(v.get().getSupportFragmentManager(), VideoBottomShareFragment.class) != null);
                // The collect option sits in the share sheet's dialog, so it is found through
                // getDialog() and not through the fragment's view.
                fragment(v.get().getSupportFragmentManager(), VideoBottomShareFragment.class).getDialog().findViewById(R.id.ll_collect).performClick();
                waitFor(() -> !Stored.find(backend, "video_collects", l -> l.get("user_id").getAsInt() == 99 && l.get("video_id").getAsInt() == id).isEmpty());
                fragment(v.get().getSupportFragmentManager(), VideoBottomShareFragment.class).dismiss();

                tap(video.findViewById(R.id.message));
                waitFor(() -> fragment(v.get().getSupportFragmentManager(), CommentBottomFragment.class) != null);
                View comments = fragment(v.get().getSupportFragmentManager(), CommentBottomFragment.class).requireView();
                int count = Stored.find(backend, "video_comments", m -> m.get("video_id").getAsInt() == id).size();
                // The header must read 评论 followed by the stored comment count, for example 评论3
                // for three rows.
                waitFor(() -> ("评论" + count).equals(((TextView) comments.findViewById(R.id.tv_total_comment)).getText().toString()));

                tap(video.findViewById(R.id.ll_strategy_btn));
                // The strategy button starts an activity directly; getNextStartedActivity reads
                // its intent so the target class can be checked.
                Intent strategy = shadowOf(v.get()).getNextStartedActivity();
                assertEquals(HomeStrategyActivity.class.getName(), strategy.getComponent().getClassName());
            }
            // The list size before recreate is kept so the rebuilt list can be compared with it.
            int shown = ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size();
            p.recreate();  // turning the phone: her works come back
            // The list is looked up again on the new instance, because the earlier works view
            // belongs to the destroyed activity.
            RecyclerView again = fragment(p.get().getSupportFragmentManager(), MyVideoFragment.class).requireView().findViewById(R.id.rv_center);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) again.getAdapter()).getData().size() == shown);
        }
    }

    /** The home feed's first video is alin's: a tap on its author's avatar opens her page. */
    private ActivityController<PersonalShowcaseActivity> authorOfFirstVideo(MainActivity main) {
        // VideoFeedTest.item gives the view of the feed's first item; tapping its avatar starts
        // the page, and the wait below lasts until the owner's name is bound.
        tap(VideoFeedTest.item(main, 0).findViewById(R.id.user_photo));
        ActivityController<PersonalShowcaseActivity> p = opened(main, PersonalShowcaseActivity.class);
        waitFor(() -> "阿琳".equals(text(p.get(), R.id.user_name)));
        return p;
    }

    private void tap(View v) {
        v.performClick();
        // Moving the clock one second after each click puts the next tap past throttleFirst's
        // one-second window.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    private static String text(android.app.Activity a, int id) {
        // Reads a TextView's text by id; an id with no view, or one that is not a TextView, makes
        // this throw.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
