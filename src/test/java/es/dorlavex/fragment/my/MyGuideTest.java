/*
 * Checks that the drawer's guide row stays closed until the backend has approved the user as a
 * guide, and then opens the guide web workspace. Between two taps on the same row view, the test
 * approves the papers through Certify.review. It then refreshes the My page so the new state
 * reaches local preferences.
 */
package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Certify;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.certify.CertifyRun;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.webview.GuideWebActivity;
import es.dorlavex.widget.CustomCoordinatorLayout;

/** 我的导游 in the drawer: open once the server has passed me as a guide, at my workspace's address. */
public class MyGuideTest extends CertifyRun {

    // CE-11
    @Test
    public void theGuideWorkspaceOpensOnceTheReviewHasPassedMe() throws Exception {
        try (ActivityController<MainActivity> c = logIn("laochen", "123456")) {
            View page = MineFragmentTest.myTab(c.get());
            // Waiting for the display name ensures the page has loaded the profile before the menu
            // is opened.
            waitFor(() -> "老陈".equals(MineFragmentTest.text(page, R.id.user_name)));
            eventTap(page.findViewById(R.id.menu));
            View guide = c.get().findViewById(R.id.ll_my_guide);
            eventTap(guide);
            assertEquals("未认证导游，请加入我们", ShadowToast.getTextOfLatestToast());

            Certify.review(backend, 102, 1, true, null);  // the server's side passes the guide's papers
            ((CustomCoordinatorLayout) page.findViewById(R.id.cl_layout)).onRefreshData.onRefresh();  // pulled down: my page again
            // The refresh counts as done once the isGuide preference reads "1". A tap before then
            // would still see the unapproved state.
            waitFor(() -> "1".equals(SharedPreferencesUtils.getDataString("sp.selectCity", "isGuide")));
            eventTap(guide);
            GuideWebActivity web = screen(c.get(), GuideWebActivity.class);
            // The web screen must load the workspace page on the backend's base URL.
            assertEquals(backend.baseUrl() + "h5/guide/workspace?member_id=6", shadowOf(web(web)).getLastLoadedUrl());
        }
    }
}
