package es.dorlavex.widget.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** The main screen's pager, through MainActivity.setViewPagerScroll: a swipe turns the page unless it is set to no scroll. */
public class NoScrollViewPagerTest extends AppTest {

    /** A quick swipe from left to right across the lower part of the pager (the scenic page's texts). */
    private static void swipeRight(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() * 0.8f, x0 = pager.getWidth() * 0.1f, step = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + i * step, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x0 + 8 * step, y, 0));
    }

    @Test
    public void swipeIsIgnoredOnlyWhileNoScrollIsSet() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            ViewPager pager = main.findViewById(R.id.viewpager);

            pager.setCurrentItem(1, false);                 // the scenic page, back to the feed by a swipe
            shadowOf(Looper.getMainLooper()).idle();

            main.setViewPagerScroll(true);
            swipeRight(pager);
            assertEquals(1, pager.getCurrentItem());

            main.setViewPagerScroll(false);
            swipeRight(pager);
            assertEquals(0, pager.getCurrentItem());
        }
    }
}
