/*
 * Checks the message tab after a login: its unread counts, the notice rows, that each entry opens
 * its own screen, and that visiting the followers, order or system list hides that count once the
 * main screen is resumed. Each test logs in, opens the tab through messageTab, moves to a list
 * screen with next, and polls with waitFor, because lists and counts fill in after the first
 * layout. rowWith finds a row by its text by scrolling the list one adapter position at a time,
 * since rows that are off screen have no view holder to read.
 */
package es.dorlavex.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** The message tab and its notices (MS-1, MS-4, MS-5, MS-6), as 阿琳 (user 101) sees them. */
public class NoticesTest extends AppTest {

    // MS-1
    @Test
    public void messageTabShowsUnreadCountsAndNoticesAndOpensEachList() {
        MainActivity main = logIn("alin", "123456").get();
        View tab = messageTab(main);
        assertEquals("3", ((TextView) tab.findViewById(R.id.tv_system_count)).getText().toString());
        assertEquals("6", ((TextView) tab.findViewById(R.id.tv_order_count)).getText().toString());
        assertTrue(tab.findViewById(R.id.tv_follow_count).isShown() && tab.findViewById(R.id.tv_friend_count).isShown());
        String rows = listed(main.findViewById(R.id.rv_list));
        assertTrue(rows, rows.contains("订单通知|订单 DL20240506 已评价|2024-05-06 10:00:00|6|")
                && rows.contains("系统通知|五一出行指南|2024-05-03 09:00:00|3|") && rows.contains("小美|关注了你|"));
        // The two arrays are parallel: index i of entries must match the screen class at index i
        // of screens, so an entry added to one needs its class at the same index in the other.
        int[] entries = {R.id.ll_new_follow, R.id.ll_friend, R.id.ll_system, R.id.ll_order};
        Class<?>[] screens = {NewAttentionActivity.class, MyFriendActivity.class, SystemNoticeActivity.class, OrderInformActivity.class};
        for (int i = 0; i < entries.length; i++) {
            eventTap(tab.findViewById(entries[i]));
            // getNextStartedActivity removes the intent it returns, so each tap is checked only
            // against the screen that tap started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // MS-4
    @Test
    public void newFollowersAreMarkedReadAndFollowedBack() {
        ActivityController<MainActivity> main = logIn("alin", "123456");
        messageTab(main.get()).findViewById(R.id.ll_new_follow).performClick();
        NewAttentionActivity followers = next(main.get(), NewAttentionActivity.class);
        RecyclerView list = followers.findViewById(R.id.rv_list);
        // The followers adapter fills after the data arrives, so the test waits for both rows
        // before reading the text.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        String shown = listed(list);
        assertTrue(shown, shown.contains("回关|小美|关注了你|") && shown.contains("互相关注|小周|关注了你|"));
        // The row is looked up again inside the wait below, because a rebind after the follow-back
        // can put a different item view at that row.
        rowWith(list, "小美").findViewById(R.id.tv_attention).performClick(); // 回关
        waitFor(() -> texts(rowWith(list, "小美")).contains("互相关注"));
        // back on the tab: the followers were marked read
        main.pause().resume();
        waitFor(() -> !main.get().findViewById(R.id.tv_follow_count).isShown());
    }

    // MS-5
    @Test
    public void orderNoticesPageAndAreMarkedRead() {
        ActivityController<MainActivity> main = logIn("alin", "123456");
        messageTab(main.get()).findViewById(R.id.ll_order).performClick();
        OrderInformActivity orders = next(main.get(), OrderInformActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String first = listed(list); // scrolled to its end, the list asks for page 2
        waitFor(() -> listed(list).contains("订单 DL20240501 已下单"));
        // The first snapshot holds only page one, so the newest order notice must come before an
        // older one and the oldest must be absent; the wait above has already shown the oldest
        // arriving with page two.
        assertTrue(first, first.indexOf("DL20240506") < first.indexOf("DL20240502") && !first.contains("DL20240501"));
        main.pause().resume();
        waitFor(() -> !main.get().findViewById(R.id.tv_order_count).isShown());
    }

    // MS-6
    @Test
    public void systemNoticesAreMarkedReadAndOpen() {
        ActivityController<MainActivity> main = logIn("alin", "123456");
        messageTab(main.get()).findViewById(R.id.ll_system).performClick();
        SystemNoticeActivity notices = next(main.get(), SystemNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_list);
        rowWith(list, "账号安全提醒").performClick();
        String detail = texts(next(notices, SystemNoticeDetailActivity.class).getWindow().getDecorView());
        assertTrue(detail, detail.contains("账号安全提醒|") && detail.contains("你的账号在新设备登录") && detail.contains("2024-05-01 09:00:00"));
        main.pause().resume();
        waitFor(() -> !main.get().findViewById(R.id.tv_system_count).isShown());
        // This checks against GONE rather than isShown, so it fails only if the order count was
        // removed from the layout, not if it is merely off screen.
        assertFalse(main.get().findViewById(R.id.tv_order_count).getVisibility() == View.GONE); // orders still unread
    }

    /** Opens the message tab and waits for its counts. */
    static View messageTab(MainActivity main) {
        // The counts are read only after the tab is clicked, because the tab's views are looked up
        // through the activity after that click.
        main.findViewById(R.id.tab_message).performClick();
        // Both conditions are needed: the count view can be absent until the tab's layout is
        // inflated, and present but hidden until the counts arrive.
        waitFor(() -> main.findViewById(R.id.tv_system_count) != null && main.findViewById(R.id.tv_system_count).isShown());
        // The root view is returned rather than the count itself, so callers can look up every
        // entry of the tab from it.
        return main.findViewById(R.id.tv_system_count).getRootView();
    }

    /** The row at position of the list, once shown. */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // getChildAt counts only attached children, so position means the n-th visible row, not an
        // adapter position.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The item of the list that shows the text, scrolled into view (waits for it). */
    static View rowWith(RecyclerView list, String text) {
        // A one-element array lets the lambda hand the found view out, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // Idling the main looper after the scroll runs the pending layout; without it
                // findViewHolderForAdapterPosition returns null for a row that was off screen.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                // The assignment inside the return records the view and yields true, which ends
                // waitFor; the scan stops at the first row whose text contains the string.
                if (h != null && texts(h.itemView).contains(text)) return (found[0] = h.itemView) != null;
            }
            // Returning false makes waitFor repeat the whole scan, for instance while the adapter
            // is still empty.
            return false;
        });
        return found[0];
    }
}
