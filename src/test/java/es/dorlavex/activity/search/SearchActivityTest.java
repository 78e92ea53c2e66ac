/*
 * Robolectric tests of SearchActivity: the stored search history across fresh activities,
 * searching by typing or by tapping a hot search or history entry, and the four result tabs with
 * what tapping their items starts. search types into the box and fires the keyboard's search
 * action; history and the list checks compare texts output, in which each text is followed by "|".
 * fromHome switches to touch mode and opens the screen from the logged-in main activity, and the
 * @After method switches touch mode off again. tab selects a pager page and waits for the refresh
 * that its selection starts, and tap finds an item by a whole-entry text match.
 */
package es.dorlavex.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.dynamic.PersonalVideoActivity;
import es.dorlavex.activity.trip.TripDetailActivity;
import es.dorlavex.adapter.search.SearchDetailPageAdapter;
import es.dorlavex.webview.HomeStrategyActivity;

/** The search screen: hot searches and the local history (LocalSearchBeanDao, newest first, one row per keyword, cleared by the trash icon), and the results in four tabs. */
public class SearchActivityTest extends AppTest {


    /**
     * Focus comes first so the box is the active editor, then the text is set and the search
     * action is sent as the keyboard's search key would send it.
     */
    private static void search(SearchActivity a, String keyword) {
        EditText et = a.findViewById(R.id.et_search);
        et.requestFocus();
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String history(SearchActivity a) {
        return texts(a.findViewById(R.id.rv_search_history));
    }

    @Test
    public void historyIsStoredNewestFirstAndARepeatedKeywordMovesToTheFront() throws Exception {
        // setup takes the activity through create, start and resume, without logging in.
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            // With no history stored, the history title stays hidden.
            waitFor(() -> a.findViewById(R.id.rl_history_title).getVisibility() == View.GONE);

            search(a, "长隆");
            waitFor(() -> history(a).equals("长隆|"));
            Thread.sleep(1100); // the stored time counts whole seconds
            search(a, "漓江");
            // The newer keyword comes first.
            waitFor(() -> history(a).equals("漓江|长隆|"));
            Thread.sleep(1100);
            search(a, "长隆");
            // Searching 长隆 again moves it to the front and does not add a second row.
            waitFor(() -> history(a).equals("长隆|漓江|"));
        }
        // a new screen reads the stored history back; its trash icon clears it for good
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            // A fresh screen shows the stored rows in the same order.
            waitFor(() -> history(c.get()).equals("长隆|漓江|"));
            c.get().findViewById(R.id.iv_trash).performClick();
            waitFor(() -> history(c.get()).isEmpty());
        }
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            // A third screen confirms that the clear was stored: the title is hidden and the list
            // is empty.
            waitFor(() -> c.get().findViewById(R.id.rl_history_title).getVisibility() == View.GONE);
            assertEquals("", history(c.get()));
        }
    }

    @After
    public void leaveTouchMode() {  // the device state outlives the test
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    private static SearchActivity fromHome() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);  // a touch screen, as the phone's
        MainActivity main = logIn("alin", "123456").get();
        // Waits until the main screen has its search icon before clicking it.
        waitFor(() -> main.findViewById(R.id.iv_search) != null);
        main.findViewById(R.id.iv_search).performClick();
        // Returns the SearchActivity started by the click.
        return next(main, SearchActivity.class);
    }

    /** The list of the result tab, once shown and done with the refresh that its selection starts. */
    private static RecyclerView tab(SearchActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Selecting the page starts its refresh, so the test waits for that refresh to end before
        // the list is read.
        pager.setCurrentItem(position);
        // The page's view comes from the adapter's item for that position.
        View page = ((SearchDetailPageAdapter) pager.getAdapter()).getItem(position).getView();
        waitFor(() -> !((SwipeRefreshLayout) page.findViewById(R.id.swf_refresh)).isRefreshing());
        return page.findViewById(R.id.rv_list);
    }

    /** Taps the item of the list showing the text: on the view of the item that takes the tap (the item itself: 0). */
    private static void tap(RecyclerView list, String text, int view) {
        // Pipe padding makes the match a whole entry: "|长隆|" does not match inside "|长隆野生动物世界|".
        waitFor(() -> ("|" + texts(list)).contains("|" + text + "|"));
        // Only the children currently attached to the list are searched.
        for (int i = 0; i < list.getChildCount(); i++)
            if (("|" + texts(list.getChildAt(i))).contains("|" + text + "|")) {
                (view == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(view)).performClick();
                return;
            }
    }

    // SE-1
    @Test
    public void aHotSearchOrAHistoryEntryIsSearchedWhenTapped() {
        SearchActivity a = fromHome();
        RecyclerView hot = a.findViewById(R.id.fl_container).findViewById(R.id.rv_list);
        // The first ten hot searches, in the backend's order.
        waitFor(() -> texts(hot).startsWith("长隆|漓江|乳鸽|白云山|岐江夜游|凉茶|早茶|孙文纪念公园|阳朔|北京路|"));
        // Opening the video tab before searching lets its list be watched across the searches
        // below.
        RecyclerView videos = tab(a, 0);
        search(a, "漓江");
        waitFor(() -> texts(videos).contains("漓江竹筏，一起去看看|"));

        a.findViewById(R.id.et_search).requestFocus();  // back in the box: the suggestions again
        tap(hot, "长隆", 0);
        // Tapping a hot search puts its word in the box and shows the results.
        assertEquals("长隆", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_result).getVisibility());
        // The new results replace the old ones: nothing about 漓江 is left.
        waitFor(() -> texts(videos).contains("长隆野生动物世界，一起去看看|") && !texts(videos).contains("漓江"));

        a.findViewById(R.id.tv_cancel).performClick();
        // Cancel goes back to the suggestions, where the history row for 漓江 can be tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ns_search_suggest).getVisibility());
        tap(a.findViewById(R.id.rv_search_history), "漓江", R.id.tv_content);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_result).getVisibility());
        waitFor(() -> texts(videos).contains("漓江竹筏，一起去看看|"));
    }

    // SE-2, ST-8 (from a strategy result)
    @Test
    public void resultsInFourTabsEachActingAsItsItemSays() throws Exception {
        SearchActivity a = fromHome();
        search(a, "长隆");
        RecyclerView videos = tab(a, 0);
        waitFor(() -> texts(videos).contains("长隆野生动物世界，一起去看看|"));
        videos.getChildAt(0).performClick();
        // The first video result opens PersonalVideoActivity.
        assertEquals(PersonalVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        RecyclerView strategies = tab(a, 1);
        // Strategy rows show a title, a count and an author, and are expected in this order.
        waitFor(() -> texts(strategies).startsWith("长隆一日游攻略|12|长隆小达人|长隆周边美食|8|长隆小达人|"));
        tap(strategies, "长隆一日游攻略", R.id.view);
        HomeStrategyActivity strategy = next(a, HomeStrategyActivity.class);
        // The strategy page loads the details URL with the strategy's id, 1, and the logged-in
        // user's id, 101.
        assertEquals(backend.baseUrl() + "h5/strategy_details/strategy_details?strategy_id=1&user_id=101",
                shadowOf(web(strategy)).getLastLoadedUrl());

        RecyclerView places = tab(a, 2);
        waitFor(() -> texts(places).contains("长隆野生动物世界|"));
        tap(places, "长隆野生动物世界", R.id.view);
        Intent trip = shadowOf(a).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), trip.getComponent().getClassName());
        // The place result passes its scenicId, 1, to TripDetailActivity.
        assertEquals(1, trip.getIntExtra("scenicId", 0));

        RecyclerView users = tab(a, 3);
        // The first user row starts as not followed, with zero follows and fans.
        waitFor(() -> texts(users).startsWith("关注|0关注   0粉丝|长隆小达人|带你玩遍长隆|"));
        users.getChildAt(0).findViewById(R.id.tv_attention).performClick();
        waitFor(() -> texts(users).startsWith("已关注|"));
        // The follow is stored in the backend as user 101 following user 160.
        assertTrue(Stored.find(backend, "follows", o -> true).toString().contains("{\"user_id\":101,\"follow_user_id\":160}"));

        search(a, "张三丰");   // no hits in any tab: none of 长隆's rows stay
        // Goes through every tab, from the last to the first, and waits until none of them shows
        // 长隆.
        for (int i = 3; i >= 0; i--) {
            RecyclerView list = tab(a, i);
            waitFor(() -> !texts(list).contains("长隆"));
        }
    }
}
