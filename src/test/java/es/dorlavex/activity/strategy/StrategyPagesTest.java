/*
 * Checks the H5 strategy screens that the Strategy tab's page opens, by calling its interface
 * object directly as the page's script would. Each test builds MainActivity, switches to the
 * Strategy tab and calls a method on the page object. It then follows the started intent to the
 * new screen and checks its title and loaded URL. Further calls on the new screen's page object
 * cover the merchant's dial and share sheets, going back inside a web screen, and the map launch
 * with and without a map app. The local sheet and web helpers read a dialog fragment by tag and
 * the WebView held as the first child of ll_web.
 */
package es.dorlavex.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.webview.WebCommonActivity;

/** The strategy H5 screens the Strategy tab's page opens through its "android" object, and what they do for the page. */
public class StrategyPagesTest extends AppTest {

    private MainActivity strategyTab() {
        // No logIn call is made here; these screens are reached from a fresh MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_strategy).performClick();
        // The tab's WebView container exists only after the tab switch completes, so tests wait
        // for it before touching the page object.
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        return main;
    }

    private String url(FragmentActivity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /** The view of the dialog fragment shown under the tag. */
    private static View sheet(FragmentActivity a, String tag) {
        // This waits only for the fragment, not for its view. The cast fails if the tag belongs to
        // a fragment that is not a DialogFragment.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    // ST-2
    @Test
    public void strategyTypesOpenOnFourTabsEachWithItsPage() {
        MainActivity main = strategyTab();
        page(main).toStrategyType();
        StrategyActivity types = next(main, StrategyActivity.class);
        // The tab order is checked here; the URL order below follows the fragment manager's list
        // instead.
        assertEquals("吃|喝|游|购|", texts(types.findViewById(R.id.tab_layout)));
        StringBuilder urls = new StringBuilder();
        // Every fragment in the manager must hold a WebView in ll_web; a fragment without a view
        // makes the web helper fail.
        for (Fragment f : types.getSupportFragmentManager().getFragments())
            urls.append(shadowOf(web(f)).getLastLoadedUrl().replace(backend.baseUrl(), "")).append(' ');
        assertEquals("h5/strategy_type/strategy_type?type=3 h5/strategy_type/strategy_type?type=2 "
                + "h5/strategy_type/strategy_type?type=1 h5/strategy_type/strategy_type?type=0 ", urls.toString());
    }

    // ST-4
    @Test
    public void rankingsARankingAndMoreStrategiesOpenAtTheirAddresses() {
        MainActivity main = strategyTab();
        page(main).changeStrategyIndexCityInfo("中山", "442000");
        // The JSON parameter reaches the ranking screen unchanged, and its page reads it back
        // through getJsonParam.
        page(main).toStrategyHotRankList("{\"navId\":2}");
        StrategyHotRankListActivity board = next(main, StrategyHotRankListActivity.class);
        assertEquals(backend.baseUrl() + "h5/board/board", url(board));
        assertEquals("{\"navId\":2}", page(board).getJsonParam());

        page(board).toRankArtile("2", "中山必吃榜");
        StrategyRankDetailActivity rank = next(board, StrategyRankDetailActivity.class);
        assertEquals("中山必吃榜", ((TextView) rank.findViewById(R.id.tv_title)).getText().toString());
        // The nav id given to toRankArtile appears both in the URL query and in getNavId.
        assertEquals(backend.baseUrl() + "h5/detail?navId=2", url(rank));
        assertEquals("2", page(rank).getNavId());
        page(board).onBackPageFromBoard();
        assertTrue(board.isFinishing());

        page(main).toMoreStrategy();
        StrategyMoreActivity more = next(main, StrategyMoreActivity.class);
        // The title is the city chosen through changeStrategyIndexCityInfo, followed by 攻略.
        assertEquals("中山攻略", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(backend.baseUrl() + "h5/more_strategy/more_strategy", url(more));
    }

    // ST-6, CM-3 (a merchant), SH-2 (a merchant page)
    @Test
    public void aMerchantPageDialsTheMerchantAndSharesItsLink() {
        MainActivity main = strategyTab();
        page(main).toStrategyShoper("1");
        StrategyShoperActivity shop = next(main, StrategyShoperActivity.class);
        assertEquals(backend.baseUrl() + "h5/shoper/shoper?shoperId=1", url(shop));

        page(shop).callPhone("076088886666");
        // The dial sheet is shown under the tag 联系电话, the same tag the customer service sheet
        // uses.
        View call = sheet(shop, "联系电话");
        assertEquals("呼叫\t\t\t076088886666", ((TextView) call.findViewById(R.id.tv_sel1)).getText().toString());
        call.findViewById(R.id.tv_sel1).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the number into the dialer, so no call permission is involved.
        assertEquals("tel:076088886666", dial.getDataString());

        String link = backend.baseUrl() + "h5/shoper/shoper?shoperId=1";
        page(shop).onSharePageShoper(link);
        eventTap(sheet(shop, "strategyBottomShare").findViewById(R.id.ll_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = shop.getSystemService(ClipboardManager.class);
        // The clipboard holds exactly the link passed to onSharePageShoper.
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        page(shop).onBackPageFromShoper();
        assertTrue(shop.isFinishing());
    }

    // CM-2
    @Test
    public void anAdvertLinkOfThePageOpensTheSharedWebScreen() {
        MainActivity main = strategyTab();
        String url = backend.baseUrl() + "h5/activity/may_day";
        page(main).toAdInfo("五一出游季", url, "3");
        WebCommonActivity web = next(main, WebCommonActivity.class);
        assertEquals("五一出游季", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, url(web));
        // a link followed in the page: back returns to the page first, then closes the screen
        shadowOf(web(web)).pushEntryToHistory(url);
        // With two history entries the WebView can go back once. The first back tap moves to the
        // first entry; the second finds no history left and finishes the screen.
        shadowOf(web(web)).pushEntryToHistory(url + "/2");
        eventTap(web.findViewById(R.id.tv_back));
        assertEquals(url, web(web).getOriginalUrl());
        assertFalse(web.isFinishing());
        eventTap(web.findViewById(R.id.tv_back));
        assertTrue(web.isFinishing());
    }

    // CM-4
    @Test
    public void callMapOpensTheLocationInBaiduMap() {
        MainActivity main = strategyTab();
        page(main).toStrategyShoper("1");
        StrategyShoperActivity shop = next(main, StrategyShoperActivity.class);
        page(shop).callMap("113.3817", "22.5233");
        // The map intent is started inside an Rx chain, so it appears only after the chain runs.
        // Peeking leaves the intent in place for the get below.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The arguments come back swapped: callMap(longitude, latitude) yields
        // location=latitude,longitude, so 113.3817 and 22.5233 become 22.5233,113.3817.
        assertEquals("baidumap://map/geocoder?location=22.5233,113.3817", map.getDataString());

        // without the map app the start throws inside the call's Rx chain, whose own error handler
        // prints it: nothing reaches RxJava's global handler (which would end the app), nothing opens
        Throwable[] error = new Throwable[1];
        // Captures any error that reaches RxJava's global handler, so the test can assert that
        // none did.
        RxJavaPlugins.setErrorHandler(e -> error[0] = e);
        java.io.PrintStream stderr = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // System.err is captured because the chain's error handler only prints the exception.
        // Autoflush makes the printed text visible to the wait below.
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            // With checkActivities(true), startActivity throws ActivityNotFoundException when no
            // activity resolves the intent, as when no map app is installed.
            shadowOf(shop.getApplication()).checkActivities(true);
            page(shop).callMap("113.3817", "22.5233");
            waitFor(() -> printed.toString().contains(ActivityNotFoundException.class.getName()));
            assertNull(error[0]);
            assertNull(shadowOf(shop).getNextStartedActivity());
        } finally {
            // Both global hooks are restored even after a failure, so later tests get the normal
            // stderr and Rx error handling.
            System.setErr(stderr);
            RxJavaPlugins.reset();
        }
    }

    private static android.webkit.WebView web(Fragment f) {
        // The WebView is the first child of the fragment's ll_web container.
        return (android.webkit.WebView) ((android.view.ViewGroup) f.getView().findViewById(R.id.ll_web)).getChildAt(0);
    }
}
