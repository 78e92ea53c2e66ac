/*
 * Checks that the manifest launcher is MainActivity under MyApp, and that its home tab shows only
 * the videos of the served 推荐 category. It also checks that swipe paging depends on the selected
 * tab: the same drag is sent once on the strategy tab and once on home. swipeLeft builds a
 * synthetic drag, so ViewPager's own touch handling decides the page.
 */
package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.core.MyApp;

/** AP-1: the app starts on its home feed with what the backend serves; only the home tab turns to the second page by a swipe. */
public class MainActivityStartTest extends AppTest {

    @Test
    public void launcherOpensHomeFeedWhichASwipeTurnsToTheSecondPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, cls);

        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
            Activity main = c.get();
            // the home tab shows the feed of the served "推荐" category
            waitFor(() -> texts(main.getWindow().getDecorView()).contains("长隆野生动物世界，一起去看看"));
            assertEquals("推荐", MyApp.videoCategoryName);
            assertEquals(1, MyApp.videoCategoryId);
            assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_home)).isChecked());
            // A title from another category must be absent, showing that the feed holds only
            // category id 1.
            assertFalse("only the selected category's videos", texts(main.getWindow().getDecorView()).contains("沙溪凉茶"));

            // a swipe to the left turns to the second page on the home tab only
            ViewPager pager = main.findViewById(R.id.viewpager);
            // With the strategy tab checked, the same swipe must leave the pager on page 0.
            main.findViewById(R.id.tab_strategy).performClick();
            swipeLeft(pager);
            assertEquals(0, pager.getCurrentItem());
            main.findViewById(R.id.tab_home).performClick();
            swipeLeft(pager);
            assertEquals(1, pager.getCurrentItem());
        }
    }

    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // Starts at 90% of the width and moves 10% per step; after 8 moves x ends at 10%, so on a
        // 1080 px pager the drag goes from 972 to 108, 864 px in all.
        float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.9f, step = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight MOVE events 10 ms apart give the pager a drag history to compute velocity from;
        // the UP at t+90 ends the gesture at the last position.
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - 8 * step, y, 0));
    }
}
