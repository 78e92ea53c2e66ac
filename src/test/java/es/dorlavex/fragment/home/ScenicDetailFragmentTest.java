/*
 * Logs in as alin, turns MainActivity's view pager to its second page, and checks the scenic-spot
 * page for the video playing on the feed: its details, liking the spot, opening a strategy, and
 * the map dialog. It then goes back, swipes the feed to the next video, and checks that the same
 * page view now shows that video's spot. The text helper reads a TextView by id, and nextStarted
 * takes the newest started intent.
 */
package es.dorlavex.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.webview.HomeStrategyActivity;

/** MainActivity's second page: the scenic spot of the home video shown. */
public class ScenicDetailFragmentTest extends AppTest {

    @Test // SP-1
    public void showsTheVideosSpotLikesItOpensAStrategyAndTheMap() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            // The feed must show its first video before paging over, since the spot page follows
            // the current video.
            waitFor(() -> texts(main.getWindow().getDecorView()).contains("长隆野生动物世界，一起去看看"));
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);  // the swipe to the left
            // get throws if no ScenicDetailFragment is attached.
            View page = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ScenicDetailFragment).findFirst().get().getView();
            waitFor(() -> texts(page).contains("长隆一日游全攻略"));
            assertEquals("长隆野生动物世界", text(page, R.id.tv_spot_title));
            assertEquals("4.0分", text(page, R.id.tv_grade));  // the mean of its two reviews
            assertEquals("2条评论", text(page, R.id.tv_comment));
            assertTrue(texts(page).contains("带娃游长隆避坑指南"));

            page.findViewById(R.id.iv_spot_like).performClick();
            // The like count goes from 120 to 121.
            waitFor(() -> "121".equals(text(page, R.id.tv_like)));
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            // The spot as fetched from the backend now has is_like set for this user.
            assertEquals(1, backendData("scenic/get_scenic", "scenic_id=1").getAsJsonObject().getAsJsonObject("scenic").get("is_like").getAsInt());

            RecyclerView strategies = page.findViewById(R.id.rv_strategy_list);
            strategies.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent strategy = nextStarted(main);
            assertEquals(HomeStrategyActivity.class.getName(), strategy.getComponent().getClassName());
            assertEquals(backend.baseUrl() + "h5/strategy_details/strategy_details?strategy_id=102&user_id=101", strategy.getStringExtra("linkUrl"));

            page.findViewById(R.id.cl_address_arround_wrap).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).contains("是否要跳转到百度地图?"));
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            assertEquals("baidumap://map/geocoder?location=23.001,113.327", nextStarted(main).getDataString());

            // back on the feed, the next video: 白云山日出, a spot with no strategies
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
            VideoFeedTest.swipeTo(VideoFeedTest.shownFeed(main), 1);
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
            // page was captured before the swipe, so the fragment updates the same views in place.
            waitFor(() -> "白云山日出".equals(text(page, R.id.tv_spot_title)));
            assertEquals(0, strategies.getAdapter().getItemCount());
        }
    }

    private static String text(View page, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Drains the started-activity queue and returns its last intent, or null when there is none;
     * earlier intents are dropped, so each check sees only what the latest tap started.
     */
    private static Intent nextStarted(MainActivity main) {
        Intent last = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) last = i;
        return last;
    }
}
