/*
 * As alin, taps the not-joined photographer role and checks what its joining screen loads: the
 * three notice tabs, one of which opens a question page with a web view. The join button is then
 * tried before the agreement is ticked and again before a city is chosen, and each try is refused
 * with its own toast. After 广州市 is picked in the city picker, joining starts the certification
 * steps for role 5 and closes the joining screen. cityRow is also used by the city picker's own
 * test.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.R;

/** A role's joining conditions and questions, the agreement and the city to take orders in. */
public class JoinUsActivityTest extends CertifyRun {

    // CE-2
    @Test
    public void agreeingAndChoosingTheOrderCityLeadToTheSteps() {
        EntryRoleActivity roles = joinUs("alin");
        tapRole(roles, 5);
        ActivityController<JoinUsActivity> c = launch(roles, JoinUsActivity.class);
        JoinUsActivity join = c.get();
        // Waits until all three tabs have loaded, so the tap below finds the second one.
        waitFor(() -> texts(join.findViewById(R.id.rv_tab)).equals("入驻须知|审核说明|保证金说明|"));

        // a question opens the three tabs on its own page
        ((androidx.recyclerview.widget.RecyclerView) join.findViewById(R.id.rv_tab)).getChildAt(1).performClick();
        ComProblemActivity faq = screen(join, ComProblemActivity.class);
        waitFor(() -> ((TextView) faq.findViewById(R.id.rb_problem3)).getText().toString().equals("保证金说明"));
        // The second tab's page loads the review notes from the backend's h5/join/review address.
        assertEquals(backend.baseUrl() + "h5/join/review", shadowOf((WebView) faq.findViewById(R.id.wv_bottom)).getLastLoadedUrl());

        eventTap(join.findViewById(R.id.toJoin));
        // The agreement is checked before the city, so this toast comes first.
        assertEquals("请先勾选同意加入按钮~~", ShadowToast.getTextOfLatestToast());
        eventTap(join.findViewById(R.id.ll_agree_wrap));
        eventTap(join.findViewById(R.id.toJoin));
        assertEquals("请先选择接单城市~~", ShadowToast.getTextOfLatestToast());

        eventTap(join.findViewById(R.id.ll_select_city));
        // The joining screen is paused while the picker is in front and resumed after it closes,
        // so the chosen city is only read once it resumes.
        c.pause();
        SelectOrderCityActivity picker = screen(join, SelectOrderCityActivity.class);
        cityRow(picker, "广州市").performClick();
        assertTrue(picker.isFinishing());
        c.resume();
        // The row holds the whole name 广州市, but the label and the button show the short name 广州.
        assertEquals("广州", ((TextView) join.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("加入广州", ((TextView) join.findViewById(R.id.toJoin)).getText().toString());

        eventTap(join.findViewById(R.id.toJoin));
        assertEquals(5, nextIntent(join, CertifyProcessActivity.class).getIntExtra("TypeId", 0));
        assertTrue(join.isFinishing());
    }

    /** The picker's row of the city, once the list shows it. */
    static android.view.View cityRow(SelectOrderCityActivity picker, String wholeName) {
        // Waits until the list shows the name, then looks only at the rows that are laid out. It
        // returns the tappable item of the row whose only text is the name. If no laid-out row
        // matches, it fails with the name.
        androidx.recyclerview.widget.RecyclerView rv = picker.findViewById(R.id.rv_city);
        waitFor(() -> texts(rv).contains(wholeName));
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).equals(wholeName + "|")) return rv.getChildAt(i).findViewById(R.id.ll_city_item);
        throw new AssertionError(wholeName);
    }
}
