/*
 * Books people and looks at hotels from the package screen's recommendation lists. The guide list
 * is sorted through a popup, narrowed by typed text, and one guide is booked for tomorrow through
 * its day sheet. A driver from the second tab is then booked for two days, and each booking's
 * effect on the package amount is checked. Finally the hotel list is checked to hold only 广州's
 * hotels.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import es.dorlavex.R;

/** The recommended guides, drivers, photographers or hotels of a package. */
public class RecommendSearchActivityTest extends SpotsTest {

    @Test // SP-3
    public void theCitysGuidesAreSortedSearchedAndOneIsBookedIntoThePackage() throws Exception {
        TouristSpotActivity spot = openSpot();
        spot.findViewById(R.id.tv_more_person).performClick();
        RecommendSearchActivity search = reach(spot, RecommendSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_search);
        waitFor(() -> names(list).equals("陈导|李导|黄导|"));   // the guides of 广州, not 中山's

        search.findViewById(R.id.rl_recommend).performClick();
        // The sort menu is a PopupWindow, not part of the activity's views, so it is read as the
        // application's latest popup.
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapItem(sorts.getContentView().findViewById(R.id.folder_list), 1, 0);
        waitFor(() -> names(list).equals("李导|黄导|陈导|"));    // 价格从低到高
        ((EditText) search.findViewById(R.id.et_search)).setText("赵");   // no such guide: no rows left
        // Every guide's name ends in 导, so no "导|" in any row's text means no guide rows are left.
        waitFor(() -> !texts(list).contains("导|"));
        ((EditText) search.findViewById(R.id.et_search)).setText("黄");
        waitFor(() -> names(list).equals("黄导|"));

        tapItem(list, 0, R.id.tv_schedule);
        View days = sheet(search, "guide");
        // The sheet's price shows only once the guide's days have loaded, so the day is picked
        // only after that.
        waitFor(() -> texts(days).contains("¥260"));
        pickDays(days.findViewById(R.id.cus_month_view), TOMORROW);
        eventTap(days.findViewById(R.id.tv_next));
        assertTrue(search.isFinishing());
        assertEquals("¥260", text(spot, R.id.tv_amount));
        assertTrue(texts(item(spot.findViewById(R.id.rv_recommend_personnel), 0)).contains("黄导"));

        ((TabLayout) spot.findViewById(R.id.tb_referred)).getTabAt(1).select();
        tapAgain(spot.findViewById(R.id.tv_more_person));                // 王师傅, ¥400 a day, both days
        RecommendSearchActivity drivers = reach(spot, RecommendSearchActivity.class);
        tapItem(drivers.findViewById(R.id.rv_search), 0, R.id.tv_schedule);
        View driver = sheet(drivers, "driver");
        waitFor(() -> texts(driver).contains("王师傅"));
        pickDays(driver.findViewById(R.id.cus_month_view), TOMORROW, DAY_AFTER);
        eventTap(driver.findViewById(R.id.tv_next));
        // The guide's ¥260 plus two driver days at ¥400 gives 260 + 800 = ¥1060.
        assertEquals("¥1060", text(spot, R.id.tv_amount));

        spot.findViewById(R.id.tv_more_hotel).performClick();             // 更多酒店: 广州's three
        RecyclerView hotels = reach(spot, RecommendSearchActivity.class).findViewById(R.id.rv_search);
        waitFor(() -> listed(hotels).contains("天河希尔顿酒店"));
        String shown = listed(hotels);
        assertTrue(shown, shown.contains("长隆熊猫酒店") && shown.contains("番禺如家酒店") && !shown.contains("阳朔") && !shown.contains("中山"));
    }

    /**
     * Reads the name view of each adapter position and joins the names with a trailing '|'.
     * Positions for which item gives no view, or whose view has no name, are skipped, so the
     * string holds only the rows actually shown, e.g. "黄导|" after the search.
     */
    private static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (row != null && row.findViewById(R.id.tv_name) != null) sb.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append('|');
        }
        return sb.toString();
    }
}
