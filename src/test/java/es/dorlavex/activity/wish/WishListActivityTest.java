/*
 * These Robolectric tests cover the wish list, reached from two places: the home screen's 心愿清单
 * category and the My tab's 心愿 button. They check which wishes each state page holds, what a guest
 * sees, what a wish's detail shows, and how an unknown wish is reported. Screens are opened inside
 * try-with-resources on their ActivityController, so each controller is closed when its block
 * ends. The private helpers swipe the home category picker, read the lists of the pager's pages or
 * of every wish list fragment, and search a dialog for a view by its text.
 */
package es.dorlavex.activity.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.home.WishListFragment;
import es.dorlavex.fragment.my.MineFragment;
import es.dorlavex.fragment.wish.WishListFragment2;
import es.dorlavex.utils.ActivityCollectorUtil;

/** The wish list (WI-1) and a wish's detail (WI-2). */
public class WishListActivityTest extends AppTest {

    // WI-1
    @Test
    public void wishesListedByStateOnHomeAndFromMyPage() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            RecyclerView home = homeWishes(main);
            // The home category lists the logged-in user's wishes.
            waitFor(() -> listed(home).contains("长隆亲子两日游"));

            main.findViewById(R.id.tab_my).performClick();
            // The My tab's fragment is created only after the tab is tapped, so it is polled
            // before its button is used.
            waitFor(() -> fragment(main.getSupportFragmentManager(), MineFragment.class) != null);
            fragment(main.getSupportFragmentManager(), MineFragment.class).requireView().findViewById(R.id.tv_wish_btn).performClick();
            try (ActivityController<WishListActivity> w = opened(main, WishListActivity.class)) {
                ViewPager pager = w.get().findViewById(R.id.vp_wish_list);
                // Page 0 is the first state's list, and the wait ends once its rows have loaded.
                waitFor(() -> listed(list(pager, 0)).contains("中山孙文纪念公园一日游"));
                String open = listed(list(pager, 0));
                // A row reads title, date, amount and the 查看详情 button, each followed by a bar.
                assertTrue(open, open.contains("长隆亲子两日游|2026-05-01|3000.0|查看详情|"));
                // Page 0 holds neither the other state's wish nor a wish of another user.
                assertFalse(open, open.contains("沙溪凉茶之旅") || open.contains("小周的心愿"));
                // Page 1 holds the other state's wishes and none of page 0's.
                pager.setCurrentItem(1);
                waitFor(() -> listed(list(pager, 1)).contains("沙溪凉茶之旅"));
                assertTrue(listed(list(pager, 1)).contains("漓江竹筏漂流"));
                assertFalse(listed(list(pager, 1)).contains("长隆亲子两日游"));

                // the phone turned: both lists come back with their own wishes
                androidx.fragment.app.FragmentManager fm = w.recreate().get().getSupportFragmentManager();
                // After recreate() the new fragment manager is read through shownLists, which
                // joins every restored list. Wishes of both states must appear, so each restored
                // page kept its own state.
                waitFor(() -> shownLists(fm).contains("沙溪凉茶之旅") && shownLists(fm).contains("长隆亲子两日游"));
            }
        }
    }

    /** A guest on the home category 心愿清单 sees no one's wishes. */
    @Test
    public void guestSeesNoWishesOnHome() {
        // The main screen is built without logIn, so the home screen is seen by a guest.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView home = homeWishes(c.get());
            // A guest's wish category shows the empty text 暂无心愿.
            waitFor(() -> listed(home).contains("暂无心愿"));
        }
    }

    // WI-2
    @Test
    public void wishDetailShowsSpotAmountProgressAndPeople() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            c.get().findViewById(R.id.tab_my).performClick();
            waitFor(() -> fragment(c.get().getSupportFragmentManager(), MineFragment.class) != null);
            fragment(c.get().getSupportFragmentManager(), MineFragment.class).requireView().findViewById(R.id.tv_wish_btn).performClick();
            try (ActivityController<WishListActivity> w = opened(c.get(), WishListActivity.class)) {
                RecyclerView open = list(w.get().findViewById(R.id.vp_wish_list), 0);
                waitFor(() -> listed(open).contains("长隆亲子两日游"));
                // The second row's button opens that wish's detail.
                open.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_wish_list_btn).performClick();
                try (ActivityController<WishDetailActivity> d = opened(w.get(), WishDetailActivity.class)) {
                    View page = d.get().getWindow().getDecorView();
                    waitFor(() -> texts(page).contains("长隆野生动物世界"));
                    String shown = texts(page);
                    // The detail shows the 3000.0 target and 750.0 raised, which is 750 / 3000 =
                    // 25%, plus the number of backers and the spot's score and review count.
                    assertTrue(shown, shown.contains("3000.0") && shown.contains("750.0") && shown.contains("25%")
                            && shown.contains("众筹人数：3人") && shown.contains("5分") && shown.contains("12条评论"));
                    assertTrue(shown, shown.contains("13800****00101") && shown.contains("440101199****01011234")); // the traveller's middle character masked
                    // The detail lists one tourism item and one user.
                    assertEquals(1, ((RecyclerView) d.get().findViewById(R.id.rv_tourism_item)).getAdapter().getItemCount());
                    assertEquals(1, ((RecyclerView) d.get().findViewById(R.id.rv_user_list)).getAdapter().getItemCount());
                    assertEquals(View.GONE, d.get().findViewById(R.id.cl_done_wrap).getVisibility()); // not fulfilled: no implementers
                }
            }
        }
    }

    /** A wish that is no longer there: the detail says so and closes. */
    @Test
    public void unknownWishIsReportedAndTheDetailCloses() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            // The detail is opened directly for a wish id of 99 and user 101, skipping the list.
            ActivityCollectorUtil.toWishDetail(c.get(), 99, 101);
            try (ActivityController<WishDetailActivity> d = opened(c.get(), WishDetailActivity.class)) {
                // An unknown wish is reported in a dialog once the detail's request has answered.
                waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(texts(dialog.getWindow().getDecorView()).contains("心愿不存在"));
                // The dialog's button is found by its 确认 label.
                withText(dialog.getWindow().getDecorView(), "确认").performClick();
                // Confirming the dialog finishes the detail.
                assertTrue(d.get().isFinishing());
            }
        }
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals text, or
     * null if none does. contentEquals compares against any CharSequence, including spanned text.
     */
    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The home category picker, swiped twice to the left (推荐 → 本地 → 心愿清单): its first wish list. */
    private static RecyclerView homeWishes(MainActivity main) {
        View picker = main.findViewById(R.id.tabPicker);
        // The picker is swiped only after the home feed's video fragment is present, so the picker
        // has been laid out.
        waitFor(() -> fragment(main.getSupportFragmentManager(), es.dorlavex.fragment.home.VideoFragment2.class) != null);
        // Two leftward swipes move the picker across two categories.
        for (int i = 0; i < 2; i++) swipeLeft(picker);
        waitFor(() -> fragment(main.getSupportFragmentManager(), WishListFragment.class) != null);
        // WishListFragment hosts the list pages. The returned list belongs to the first
        // WishListFragment2 the fragment manager holds.
        return fragment(main.getSupportFragmentManager(), WishListFragment2.class).requireView().findViewById(R.id.rv_list);
    }

    /** What the wish lists that the screen's fragment manager holds show. */
    private static String shownLists(androidx.fragment.app.FragmentManager fm) {
        // Concatenates the rows of every WishListFragment2 that has a view. Pages without a view
        // add nothing, so both pages must be built for both states' wishes to appear.
        StringBuilder shown = new StringBuilder();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof WishListFragment2 && f.getView() != null) shown.append(listed(f.getView().findViewById(R.id.rv_list)));
        }
        return shown.toString();
    }

    /** The list of the pager's page. */
    private static RecyclerView list(ViewPager pager, int page) {
        // Asks the pager's FragmentStatePagerAdapter for the page's fragment and reads that
        // fragment's list.
        WishListFragment2 f = (WishListFragment2) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        return f.requireView().findViewById(R.id.rv_list);
    }

    private static void swipeLeft(View v) {
        // Both events share the same down time t. The up event comes 50 ms after the down.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // The finger goes down at x = 200 and lifts at x = 100, halfway up the view, which is a
        // 100-pixel move to the left with no move events in between.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
    }
}
