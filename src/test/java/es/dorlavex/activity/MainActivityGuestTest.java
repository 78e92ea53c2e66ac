package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.dorlavex.AppTest;
import es.dorlavex.R;

/** AP-2: a guest's like on the home feed asks for a login; confirm opens the login screen. */
public class MainActivityGuestTest extends AppTest {

    // AP-2
    @Test
    public void guestLikeAsksToLogInAndConfirmOpensTheLoginScreen() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            waitFor(() -> main.findViewById(R.id.rv_page2) != null
                    && ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(0) != null);
            View video = ((RecyclerView) main.findViewById(R.id.rv_page2)).getLayoutManager().findViewByPosition(0);
            String likes = ((TextView) video.findViewById(R.id.tv_like)).getText().toString();
            video.findViewById(R.id.likeBtnBase).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing() && texts(ask.getWindow().getDecorView()).contains("请先登录"));
            assertEquals("no like counted", likes, ((TextView) video.findViewById(R.id.tv_like)).getText().toString());
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }
}
