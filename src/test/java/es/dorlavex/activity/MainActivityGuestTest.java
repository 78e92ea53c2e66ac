/*
 * Runs MainActivity with no logged-in user and checks two gates: turning to the second page and
 * liking a feed video both raise a dialog containing 请先登录. Cancel returns the pager to page 0,
 * while confirm starts LoginActivity and finishes the home.
 */
package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.dorlavex.AppTest;
import es.dorlavex.R;

/** AP-2: a guest on the second page or liking a video on the home feed is asked to log in; confirm opens the login screen. */
public class MainActivityGuestTest extends AppTest {

    // AP-2
    @Test
    public void guestLikeAsksToLogInAndConfirmOpensTheLoginScreen() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Waits until the list's first item is laid out, since both the like button and the
            // like count are read from that item view.
            waitFor(() -> main.findViewById(R.id.rv_page2) != null
                    && ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(0) != null);
            // the second page asks too; 取消 turns back to the feed
            ViewPager pager = main.findViewById(R.id.viewpager);
            pager.setCurrentItem(1);
            // Turning the page shows the dialog asynchronously, hence the wait; the latest dialog
            // is the one Robolectric recorded most recently.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(texts(page.getWindow().getDecorView()).contains("请先登录"));
            page.findViewById(R.id.tv_popup_cancel).performClick();
            assertEquals(0, pager.getCurrentItem());

            View video = ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(0);
            // The count text is captured before the tap so the later comparison shows the guest's
            // tap changed nothing.
            String likes = ((TextView) video.findViewById(R.id.tv_like)).getText().toString();
            video.findViewById(R.id.likeBtnBase).performClick();
            // Read right after the click with no wait, so the test expects the click itself to
            // have shown the dialog.
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing() && texts(ask.getWindow().getDecorView()).contains("请先登录"));
            assertEquals("no like counted", likes, ((TextView) video.findViewById(R.id.tv_like)).getText().toString());
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }
}
