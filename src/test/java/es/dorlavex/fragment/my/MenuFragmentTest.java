/*
 * Drives MainActivity under Robolectric to check the My tab's side menu, both for a logged-in user
 * and for a guest. A test gets its activity from logIn, or builds it directly as a guest. It then
 * taps menu rows and reads back the next started intent, the latest toast or the latest dialog
 * from Robolectric's shadows. openMenu reaches the drawer through MineFragmentTest.myTab. It then
 * looks the MenuFragment up in that activity's fragment manager, so the menu view it answers
 * belongs to that activity.
 */
package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.certify.EntryRoleActivity;
import es.dorlavex.activity.mine.CouponActivity;
import es.dorlavex.activity.mine.CreditSystemActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyTravelActivity;
import es.dorlavex.activity.mine.MyWalletActivity;
import es.dorlavex.activity.mine.ScenicTicketActivity;
import es.dorlavex.activity.mine.TravelOrderActivity;
import es.dorlavex.fragment.MainFragment;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UserInfoUtil;

/** The side menu of the My tab (ME-9), the screens without an API it opens (ME-10 to ME-13), logout (LA-8). */
public class MenuFragmentTest extends AppTest {

    // ME-9
    @Test
    public void menuItemsOpenTheirScreens() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View menu = openMenu(c.get());
            // items and screens are parallel arrays: the row at index i must start the activity at
            // the same index. A new row needs an entry in both, in the same position.
            int[] items = {R.id.ll_my_collect, R.id.ll_travel, R.id.ll_my_order, R.id.ll_join_us};
            Class<?>[] screens = {MyCollectActivity.class, MyTravelActivity.class, TravelOrderActivity.class, EntryRoleActivity.class};
            for (int i = 0; i < items.length; i++) {
                eventTap(menu.findViewById(items[i]));
                // getNextStartedActivity pops the intent off the shadow's queue, so each pass
                // checks only what its own tap started. A row that starts nothing would make
                // getComponent fail on null.
                assertEquals(screens[i].getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            }
            eventTap(menu.findViewById(R.id.ll_my_guide)); // alin is no certified guide
            // For this user the guide row starts no screen; it only shows a toast, which is read
            // back as the latest one.
            assertEquals("未认证导游，请加入我们", ShadowToast.getTextOfLatestToast());
            // For a logged-in user the bottom row shows the logout label, not the login label a
            // guest sees in guestIsAskedToLogIn.
            assertEquals("退出登录", ((TextView) menu.findViewById(R.id.tv_login)).getText().toString());
        }
    }

    // ME-10, ME-11, ME-12, ME-13
    @Test
    public void walletCouponsTicketsAndCreditShowWhatTheirCodeShows() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View menu = openMenu(c.get());
            eventTap(menu.findViewById(R.id.ll_my_wallet));
            // Each screen is checked inside its own block before the next row is tapped on the
            // same menu view.
            try (ActivityController<MyWalletActivity> a = opened(c.get(), MyWalletActivity.class)) {
                assertEquals("我的钱包", title(a.get()));
            }
            eventTap(menu.findViewById(R.id.ll_coupon));
            try (ActivityController<CouponActivity> a = opened(c.get(), CouponActivity.class)) {
                assertEquals("我的优惠券", title(a.get()));
                // These screens have no API behind them, so the count of 4 here, the 3 below and
                // the empty-ticket line are whatever the screens build themselves.
                assertEquals(4, ((RecyclerView) a.get().findViewById(R.id.rv_like)).getAdapter().getItemCount());
            }
            eventTap(menu.findViewById(R.id.ll_ticket));
            try (ActivityController<ScenicTicketActivity> a = opened(c.get(), ScenicTicketActivity.class)) {
                assertEquals("景点门票", title(a.get()));
                // The check needs only the empty-state line among the texts the list shows.
                assertTrue(listed(a.get().findViewById(R.id.rv_like)).contains("暂无门票,快去抢票吧"));
            }
            eventTap(menu.findViewById(R.id.ll_credit));
            try (ActivityController<CreditSystemActivity> a = opened(c.get(), CreditSystemActivity.class)) {
                assertEquals("信用管理", title(a.get()));
                // The credit screen shows the user's display name, not the account name alin used
                // to log in.
                assertEquals("阿琳", ((TextView) a.get().findViewById(R.id.tv_user_name)).getText().toString());
                assertEquals(3, ((RecyclerView) a.get().findViewById(R.id.rv_my_protected)).getAdapter().getItemCount());
            }
        }
    }

    /** A guest: the My tab and each menu item ask for a login, which opens the login screen. */
    @Test
    public void guestIsAskedToLogIn() {
        // Built without logIn, so no user is stored and the activity runs as a guest.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.tab_my).performClick();
            // The prompt can appear after the click returns, so the test waits until the latest
            // dialog's view tree holds the login text before dismissing it.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
            ShadowDialog.getLatestDialog().dismiss();
            MainFragment.openSlideMenu(); // as a swipe from the right edge does
            View menu = fragment(c.get().getSupportFragmentManager(), MenuFragment.class).requireView();
            assertEquals("登录", ((TextView) menu.findViewById(R.id.tv_login)).getText().toString());
            // The dismissed prompt is still the latest dialog. Keeping it by identity shows that
            // tapping the backdrop adds no new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            eventTap(menu.findViewById(R.id.backgroundSlide)); // the backdrop closes the menu, with no login prompt
            assertTrue(ShadowDialog.getLatestDialog() == before);
            MainFragment.openSlideMenu();
            eventTap(menu.findViewById(R.id.ll_my_wallet));
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate.isShowing() && texts(gate.getWindow().getDecorView()).contains("请先登录"));
            // With the started-activity queue empty here, the intent read after the confirm click
            // can only come from that click.
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
            gate.findViewById(R.id.tv_popup_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // LA-8
    @Test
    public void logOutFromTheSideMenu() {
        // xiaozhou is user 100, with IM id hx100. Checking the IM id first lets the later null
        // show that logout signed out of the IM client.
        try (ActivityController<MainActivity> c = logIn("xiaozhou", "123456")) {
            assertEquals("hx100", EMClient.getInstance().getCurrentUser());
            openMenu(c.get()).findViewById(R.id.ll_exit_login).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).contains("您确认要退出登录?"));
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            // The checks wait until MainActivity is finishing, since the logout steps need not be
            // done when the click returns.
            waitFor(c.get()::isFinishing);
            assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, UserInfoUtil.getUserId());
            assertNull(EMClient.getInstance().getCurrentUser());
            // The flag reads false even though true is the default, so logout wrote it as false
            // rather than removing it.
            assertFalse(SharedPreferencesUtils.getBoolean("sp.userData", "sp.isConfirmPolicy", true));
            // Accounts.user reads the backend's stored user directly; users/post_logout removes
            // its token field there.
            assertFalse("the login token is void", Accounts.user(backend, 100).has("token"));
        }
    }

    /** The menu button of the My tab opens the drawer; answers its menu. */
    private static View openMenu(MainActivity a) {
        MineFragmentTest.myTab(a).findViewById(R.id.menu).performClick();
        // requireView throws if the fragment's view does not exist, so a drawer that fails to open
        // fails here rather than with a null later.
        return fragment(a.getSupportFragmentManager(), MenuFragment.class).requireView();
    }

    private static String title(Activity a) {
        // Reads the tv_title header shared by these screens; the cast fails if a layout uses that
        // id for something other than a TextView.
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }
}
