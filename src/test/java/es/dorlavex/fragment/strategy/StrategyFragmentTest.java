/*
 * Exercises the Strategy tab's WebView inside MainActivity through Robolectric's ShadowWebView.
 * openStrategyTab taps the tab, waits for the ll_web container and takes its first child as the
 * WebView. One test fakes page history to check the back key's order: back in the page first, then
 * a toast, then ExitActivity. The other calls the page's JavaScript bridge object registered as
 * android.
 */
package es.dorlavex.fragment.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.ExitActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.utils.agentweb.AndroidInterface;

/** The Strategy tab inside MainActivity: back goes back in the page before the exit window; the city the page picks goes back to it. */
public class StrategyFragmentTest extends AppTest {

    // ST-1
    @Test
    public void backGoesBackInThePageThenExitsTheApp() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            WebView web = openStrategyTab(main);
            ShadowWebView shadow = shadowOf(web);
            String index = backend.baseUrl() + "h5/strategy_index/strategy_index";
            // The tab loads the strategy index from the backend's base URL.
            assertEquals(index, shadow.getLastLoadedUrl());

            // a link followed in the page: back returns to the index and keeps the app
            shadow.pushEntryToHistory(index);
            // Two history entries let the WebView go back, so the first press goes back in the
            // page instead of reaching the exit logic. The null toast shows the app was kept.
            shadow.pushEntryToHistory(backend.baseUrl() + "h5/strategy_detail/strategy_detail?id=1");
            main.onBackPressed();
            assertEquals(index, web.getOriginalUrl());
            assertNull(ShadowToast.getTextOfLatestToast());

            // nothing to go back to: the exit window, then ExitActivity with CLEAR_TASK, which closes
            while (shadowOf(main).getNextStartedActivity() != null) ;
            // The loop above popped every intent started so far. A null read after this press
            // therefore shows it starts nothing and only shows the toast.
            main.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            // A second press starts ExitActivity with CLEAR_TASK. ExitActivity finishing in its
            // own setup is what closes the app; MainActivity itself is not finished.
            main.onBackPressed();
            Intent exit = shadowOf(main).getNextStartedActivity();
            assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
            assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
            assertFalse(main.isFinishing());
        }
    }

    /**
     * Checks the round trip through the bridge: a city set by the page is pushed back into the
     * page as a call and remembered for getCurrentCity.
     */
    @Test
    public void theCityThePagePicksIsHandedBackToThePage() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            WebView web = openStrategyTab(c.get());
            AndroidInterface page = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");
            assertEquals("未知", page.getCurrentCity());  // no city chosen, none located
            page.changeStrategyIndexCityInfo("成都", "510100");
            // The script may be evaluated after the bridge call returns, hence the wait. The call
            // must pass both arguments as quoted strings.
            waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
            assertEquals("changeWebCityInfo(\"成都\",\"510100\")", shadowOf(web).getLastEvaluatedJavascript());
            assertEquals("成都", page.getCurrentCity());
        }
    }

    private static WebView openStrategyTab(MainActivity main) {
        main.findViewById(R.id.tab_strategy).performClick();
        // The container may be added after the click returns, so the test waits for it; the cast
        // assumes the WebView is its first child.
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        return (WebView) ((ViewGroup) main.findViewById(R.id.ll_web)).getChildAt(0);
    }
}
