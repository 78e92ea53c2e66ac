package es.dorlavex.activity.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import es.dorlavex.AppTest;
import es.dorlavex.R;

/** SE-1: the search screen keeps its history in LocalSearchBeanDao, newest first, one row per keyword; the trash icon clears it. */
public class SearchActivityTest extends AppTest {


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
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            waitFor(() -> a.findViewById(R.id.rl_history_title).getVisibility() == View.GONE);

            search(a, "长隆");
            waitFor(() -> history(a).equals("长隆|"));
            Thread.sleep(1100); // the stored time counts whole seconds
            search(a, "漓江");
            waitFor(() -> history(a).equals("漓江|长隆|"));
            Thread.sleep(1100);
            search(a, "长隆");
            waitFor(() -> history(a).equals("长隆|漓江|"));
        }
        // a new screen reads the stored history back; its trash icon clears it for good
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            waitFor(() -> history(c.get()).equals("长隆|漓江|"));
            c.get().findViewById(R.id.iv_trash).performClick();
            waitFor(() -> history(c.get()).isEmpty());
        }
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            waitFor(() -> c.get().findViewById(R.id.rl_history_title).getVisibility() == View.GONE);
            assertEquals("", history(c.get()));
        }
    }
}
