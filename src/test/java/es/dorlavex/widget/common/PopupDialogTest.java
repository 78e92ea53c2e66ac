package es.dorlavex.widget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;

/** PopupDialog as BaseActivity.showConfirmBtnListener shows it: each button runs its listener and closes it; the cancel flag decides an outside touch. */
public class PopupDialogTest extends AppTest {

    private static Dialog shownAfter(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void touchOutside(Dialog d) {
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
    }

    @Test
    public void guestLoginDialogButtonsRunTheirListenersAndOutsideTouchClosesIt() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            ViewPager pager = main.findViewById(R.id.viewpager);

            pager.setCurrentItem(1);
            Dialog d = shownAfter(null);
            d.findViewById(R.id.tv_popup_cancel).performClick();   // 取消: back to the home page
            assertFalse(d.isShowing());
            assertEquals(0, pager.getCurrentItem());

            pager.setCurrentItem(1);
            Dialog d2 = shownAfter(d);
            d2.findViewById(R.id.tv_popup_confirm).performClick(); // 确认: the guest is sent to log in
            assertFalse(d2.isShowing());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            pager.setCurrentItem(0);
            pager.setCurrentItem(1);
            Dialog d3 = shownAfter(d2);
            touchOutside(d3);                                      // two-button form: cancelable
            assertFalse(d3.isShowing());
        }
    }

    @Test
    public void oneButtonFormStaysOnOutsideTouchAndConfirmRunsItsListener() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            boolean[] confirmed = {false};
            Dialog before = ShadowDialog.getLatestDialog();
            c.get().showConfirmBtnListener("提示", "举报成功", v -> confirmed[0] = true);
            Dialog d = shownAfter(before);
            assertTrue(texts(d.getWindow().getDecorView()).contains("举报成功"));

            touchOutside(d);
            assertTrue(d.isShowing());
            d.findViewById(R.id.tv_popup_confirm).performClick();
            assertTrue(confirmed[0]);
            assertFalse(d.isShowing());
        }
    }
}
