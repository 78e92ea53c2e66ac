/*
 * Walks a logged-in user from the main screen's strategy tab to the strategy-type screen and opens
 * its place picker twice. The first pass chooses a city while the strategy screen is paused and
 * stopped. After that screen resumes, the test checks that the eat fragment's WebView ran the city
 * script and that the page bridge holds the city's name and id. The second pass checks that the
 * city now appears in the history, then chooses one of its spots and checks the spot's name and id
 * on the bridge.
 */
package es.dorlavex.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.strategy.StrategyActivity;
import es.dorlavex.fragment.strategy.StrategyTypeEatFragment;

/** ST-3: the place the strategies are about, chosen from the strategy types' search box. */
public class SearchPlaceActivityTest extends AppTest {

    /**
     * Matches a row only when the text is a whole '|'-ended field of that row: the joined texts
     * get a leading '|', so "中山" matches "|广州|中山|" but "中" does not. Only rows currently attached
     * to the list are searched, so a row that is scrolled away fails with the visible texts in the
     * message.
     */
    private static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (("|" + texts(list.getChildAt(i))).contains("|" + text + "|")) {
                list.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * The two callers pass different search views, rl_search_top and tv_search_top, and both must
     * open the picker.
     */
    private static SearchPlaceActivity openPicker(StrategyActivity types, int searchBox) {
        types.findViewById(searchBox).performClick();
        return next(types, SearchPlaceActivity.class);
    }

    // ST-3
    @Test
    public void aCityThenASpotAreChosenRememberedAndHandedToThePages() {
        MainActivity main = logIn("alin", "123456").get();
        main.findViewById(R.id.tab_strategy).performClick();
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        // The page's strategy-type link is called straight on its bridge, and the intent it starts
        // is built into a real activity on the next lines.
        page(main).toStrategyType();
        Intent intent = shadowOf(main).getNextStartedActivity();
        try (ActivityController<StrategyActivity> c = Robolectric.buildActivity(StrategyActivity.class, intent).setup()) {
            StrategyActivity types = c.get();
            Fragment eat = types.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof StrategyTypeEatFragment).findFirst().get();
            WebView eatPage = (WebView) ((ViewGroup) eat.getView().findViewById(R.id.ll_web)).getChildAt(0);

            // the city tab: hot cities (most strategies first), the cities of the same province; 中山 chosen
            SearchPlaceActivity picker = openPicker(types, R.id.rl_search_top);
            assertEquals("城市|景点|", texts(picker.findViewById(R.id.tab_layout)));
            RecyclerView hot = picker.findViewById(R.id.rv_hot_place);
            waitFor(() -> texts(hot).startsWith("广州|中山|桂林|"));
            c.pause().stop();
            tap(hot, "中山");
            assertTrue(picker.isFinishing());
            c.restart().start().resume();
            waitFor(() -> "changeWebCityInfo(\"中山\")".equals(shadowOf(eatPage).getLastEvaluatedJavascript()));
            assertEquals("中山", page(types).getStrategyTypeCity());
            assertEquals("442000", page(types).getStrategyTypeCityId());

            // next time 中山 is in the history; the spot tab lists 中山's spots, 岐江夜游 chosen
            picker = openPicker(types, R.id.tv_search_top);
            RecyclerView history = picker.findViewById(R.id.rv_history_city);
            waitFor(() -> texts(history).contains("中山|"));
            RecyclerView spots = picker.findViewById(R.id.rv_scenic);
            waitFor(() -> texts(spots).contains("孙文纪念公园|") && texts(spots).contains("岐江夜游|"));
            // The distance label comes just before the spot's name within the same row.
            assertTrue(texts(spots), texts(spots).contains("距当前1400米|岐江夜游|"));
            tap(spots, "岐江夜游");
            assertTrue(picker.isFinishing());
            assertEquals("岐江夜游", page(types).getStrategyTypeScenic());
            assertEquals("6", page(types).getStrategyTypeScenicId());

        }
    }
}
