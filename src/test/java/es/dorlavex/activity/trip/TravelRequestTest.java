/*
 * These Robolectric tests drive the app's custom-trip screens as a user would: they log in through
 * the AppTest base, tap views, and check the text the screens show or the toasts they raise. One
 * test fills in and submits the request form, starting from a spot on the home feed. The other
 * three reach the list of requests through the My tab's drawer and follow a request into its
 * detail, its plans, the change form and the resulting order. The static helpers at the end locate
 * fragments, tab pages, list rows and dialogs. They also answer screens started for a result by
 * building each one from the captured intent and handing its result back to the caller. TR-2
 * changes the shared backend with Travel.addPlan before it reopens the request.
 */
package es.dorlavex.activity.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import backend.Travel;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.certify.SelectOrderCityActivity;
import es.dorlavex.activity.hotel.HotelDetailActivityTest;
import es.dorlavex.activity.mine.MyTravelActivity;
import es.dorlavex.adapter.mine.TravelAdapter;
import es.dorlavex.bean.mine.TravelDemandListsBean;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.bottomsheet.spot.TravelerSelBottomFragment;
import es.dorlavex.fragment.my.MenuFragment;
import es.dorlavex.fragment.my.MineFragment;
import es.dorlavex.widget.calendar.MonthView;
import es.dorlavex.widget.common.MyDialog;

/** Custom travel requests: my requests from the drawer (TR-3), one request (TR-2), its plans (TR-4). */
public class TravelRequestTest extends AppTest {

    // TR-1
    @Test
    public void fillingInAndSubmittingARequest() {
        MainActivity main = logIn("alin", "123456").get();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("长隆野生动物世界，一起去看看"));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);  // the swipe to the home video's spot
        // The spot title must change before the button is tapped; otherwise the form would be
        // asked for whichever spot the pager showed before.
        waitFor(() -> "长隆野生动物世界".equals(((TextView) main.findViewById(R.id.tv_spot_title)).getText().toString()));
        main.findViewById(R.id.tv_get_method_button).performClick();  // 获取方案
        PrivateCustomerActivity form = opened(main, PrivateCustomerActivity.class).get();
        // An empty form is submitted first, so the toast shows which required field the form
        // checks first: the origin city.
        form.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals("请填写出发地", ShadowToast.getTextOfLatestToast());

        // from: where the device is; dates: the 10th to the 12th of next month
        form.findViewById(R.id.tv_start_city).performClick();
        // The form started the city picker for a result. Tapping ll_location there picks the
        // device's location, and answer() passes the picker's result back to the form, which then
        // shows the city.
        SelectOrderCityActivity city = answer(form, SelectOrderCityActivity.class, picker -> picker.findViewById(R.id.ll_location).performClick());
        assertEquals("广东中山", ((TextView) form.findViewById(R.id.tv_start_city)).getText().toString());
        form.findViewById(R.id.cl_date_wrap).performClick();
        View dates = shown(form, DateSelectBottomFragment.class);
        // pickNextMonth returns the calendar's MonthView once it has moved one month ahead.
        MonthView month = HotelDetailActivityTest.pickNextMonth(dates);
        // The code passes getSelectMonth() minus one. The first tap sets the start day (the 10th)
        // and the second sets the end day (the 12th).
        month.clickThisMonth(month.getSelectYear(), month.getSelectMonth() - 1, 10);
        month.clickThisMonth(month.getSelectYear(), month.getSelectMonth() - 1, 12);
        eventTap(dates.findViewById(R.id.tv_next));
        // Both ends of the range count, so days 10, 11 and 12 give 共3日.
        assertTrue(((TextView) form.findViewById(R.id.tv_go_date)).getText().toString().endsWith("共3日"));
        // two adults and a child, a budget, a note
        form.findViewById(R.id.cl_persion_wrap).performClick();
        View party = shown(form, TravelerSelBottomFragment.class);
        // Two adult taps and one child tap are followed by the sheet's 下一步. The summary checked at
        // the end reads 成人2 老人0 儿童1, so every count starts at zero.
        for (int id : new int[]{R.id.tv_add_ad, R.id.tv_add_ad, R.id.tv_add_child, R.id.tv_next}) eventTap(party.findViewById(id));
        ((EditText) form.findViewById(R.id.et_tourism_price)).setText("2000");
        ((EditText) form.findViewById(R.id.et_mark)).setText("想看熊猫");
        tapAgain(form.findViewById(R.id.tv_submit_btn));
        // Origin, dates, party, budget and note are now set, so the next missing field the form
        // reports is the spots.
        assertEquals("请选择出游景点", ShadowToast.getTextOfLatestToast());
        // the destination's spots: the province's cities, 广州 with its spot picked
        form.findViewById(R.id.cl_want_to_place).performClick();
        // The left list holds the cities of the origin's province. The right list holds the spots
        // of the city tapped on the left.
        answer(form, PlaceListActivity.class, places -> {
            RecyclerView cities = places.findViewById(R.id.ns_left);
            waitFor(() -> cities.getAdapter().getItemCount() == 2);
            // Each row's text is followed by a bar, so two cities give two bar-terminated names.
            assertEquals("广州|中山|", listed(cities));
            row(cities, 0).performClick();
            row(places.findViewById(R.id.ns_right), 0).performClick();
            eventTap(places.findViewById(R.id.tv_bottom_sure_btn));
        });
        tapAgain(form.findViewById(R.id.tv_submit_btn));
        // A valid submit first asks for confirmation in a MyDialog. Its yes button sends the
        // request and opens the request's detail.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        CustomizeFinishActivity request = opened(form, CustomizeFinishActivity.class).get();
        View page = request.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("等待导游接单"));
        // The second check pieces the request back together: 共3天 from the calendar, 广东广州 from the
        // picked spot, the party counts, the 2000 budget and the 广东中山 origin.
        assertTrue(texts(page), texts(page).contains("想看熊猫|将在23小时5") && texts(page).contains("共3天|广东广州|成人2 老人0 儿童1|2000元|广东中山|"));
    }

    // TR-3
    @Test
    public void myRequestsByStateAndCancellingOne() {
        // The controller is kept rather than just its activity, because recreate() is called on it
        // further down.
        ActivityController<MyTravelActivity> c = opened(fromDrawer(logIn("alin", "123456").get(), R.id.ll_travel), MyTravelActivity.class);
        MyTravelActivity travel = c.get();
        // Page tags follow ViewPager2's scheme, so "f0" is the 全部 page.
        RecyclerView all = list(travel, "f0");
        waitFor(() -> all.getChildCount() > 0);
        // newest first: the request of 2026-12-10, then that of 12-01 with its plans
        assertTrue(texts(all.getChildAt(0)), texts(all.getChildAt(0)).endsWith("2027-02-05\t3人|中山 - 中山 2日游|¥1500|待接单|"));
        // The adapter's data covers all six requests, including rows not laid out on screen. Row 1
        // is the request whose plans TR-4 opens.
        List<TravelDemandListsBean.GetTravelDemandListBean> rows = ((TravelAdapter) all.getAdapter()).getData();
        assertEquals(6, rows.size());
        assertEquals("已上传方案", rows.get(1).getTravel_demand_name());

        // Page 1 filters to requests still waiting for a guide, which is only the newest one.
        tab(travel, 1);  // 待接单: that request alone
        RecyclerView waiting = list(travel, "f1");
        waitFor(() -> waiting.getChildCount() > 0);
        // Cancels the only waiting request. confirm() then taps the confirmation dialog's confirm
        // button.
        waiting.getChildAt(0).findViewById(R.id.tv_cancel_plan).performClick();
        confirm();
        // Once the cancellation is done, the waiting page has no rows left and shows its empty
        // text.
        waitFor(() -> texts(waiting).contains("暂无行程方案"));  // it leaves 待接单
        assertFalse(texts(waiting), texts(waiting).contains("2027-02-05"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        // After recreate() the activity is a new instance, so the tab and list are looked up again
        // through c.get() and never through the old reference.
        c.recreate();  // turning the phone: the pages come back, and 全部 shows it cancelled
        tab(c.get(), 0);
        RecyclerView again = list(c.get(), "f0");
        // The same request now heads the 全部 list with the state 已取消.
        waitFor(() -> again.getChildCount() > 0 && texts(again.getChildAt(0)).endsWith("中山 - 中山 2日游|¥1500|已取消|"));
    }

    // TR-2
    @Test
    public void followingARequestItsPlansChangingAndCancellingIt() throws Exception {
        MyTravelActivity travel = opened(fromDrawer(logIn("alin", "123456").get(), R.id.ll_travel), MyTravelActivity.class).get();
        RecyclerView all = list(travel, "f0");
        waitFor(() -> all.getChildCount() > 0);
        // The first row is the newest request, which is still waiting for a guide.
        all.getChildAt(0).performClick();
        CustomizeFinishActivity request = opened(travel, CustomizeFinishActivity.class).get();
        waitFor(() -> texts(request.getWindow().getDecorView()).contains("等待导游接单"));
        // Its detail shows the request's days, place, party of two adults and one elderly person,
        // and the 1500 budget.
        assertTrue(texts(request.getWindow().getDecorView()), texts(request.getWindow().getDecorView()).contains("共2天|广东中山|成人2 老人1 儿童0|1500元|"));

        // a guide answers in the guides' app; the request, opened again, shows the plan
        Travel.addPlan(backend, 2, 4, "周导", "中山慢游两日", 1400);
        // The request is opened a second time so its detail loads again and picks up the plan the
        // backend now holds.
        all.getChildAt(0).performClick();
        CustomizeFinishActivity again = opened(travel, CustomizeFinishActivity.class).get();
        View page = again.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("行程方案已上传"));
        // The plan row shows the plan's price of 1400, the guide's line for two days, and the plan
        // title.
        assertTrue(texts(page), texts(page).contains("行程方案已上传|") && texts(page).contains("|1400|周导为您安排2天行程|中山慢游两日|"));

        // change it: the form opens filled in; a new budget
        eventTap(again.findViewById(R.id.tv_change_demand));
        // The change form opens filled in with the request's current values, so the budget field
        // already reads 1500.
        PrivateCustomerActivity form = opened(again, PrivateCustomerActivity.class).get();
        assertEquals("1500", ((EditText) form.findViewById(R.id.et_tourism_price)).getText().toString());
        ((EditText) form.findViewById(R.id.et_tourism_price)).setText("1800");
        form.findViewById(R.id.tv_submit_btn).performClick();
        // A successful change raises 修改成功. The dialog's yes button then opens the request's detail
        // again.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        CustomizeFinishActivity changed = opened(form, CustomizeFinishActivity.class).get();
        // The new detail shows the changed budget.
        waitFor(() -> texts(changed.getWindow().getDecorView()).contains("1800元"));

        // 取消需求 asks for confirmation; the 取消成功 toast shows the backend accepted the cancellation.
        eventTap(changed.findViewById(R.id.tv_cancel_demand));
        confirm();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // TR-4
    @Test
    public void readingAPlanAskingForChangesAndConfirmingIt() throws Exception {
        MyTravelActivity travel = opened(fromDrawer(logIn("alin", "123456").get(), R.id.ll_travel), MyTravelActivity.class).get();
        RecyclerView all = list(travel, "f0");
        // The check is on the adapter's item count rather than on laid-out children, because row 1
        // may not be on screen yet. row() scrolls it into view.
        waitFor(() -> all.getAdapter().getItemCount() > 1);
        row(all, 1).performClick();  // the request with two plans
        CustomizeFinishActivity request = opened(travel, CustomizeFinishActivity.class).get();
        RecyclerView plans = request.findViewById(R.id.rv_travel_plan);
        // The request that reached 已上传方案 has two plans.
        waitFor(() -> plans.getChildCount() == 2);
        plans.getChildAt(0).performClick();
        TravelDetailActivity plan = opened(request, TravelDetailActivity.class).get();
        View page = plan.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("第1天"));
        // The plan detail shows its price of 2880 and the spot of its first day.
        assertTrue(texts(page), texts(page).contains("¥2880|") && texts(page).contains("长隆野生动物世界|"));

        plan.findViewById(R.id.tv_change_route).performClick();
        // 修改行程 opens a form for free-text change requests on this plan.
        ModifyTravelActivity change = opened(plan, ModifyTravelActivity.class).get();
        ((EditText) change.findViewById(R.id.et_plan)).setText("第二天想看大马戏");
        change.findViewById(R.id.tv_confirm_plan).performClick();
        // The change screen finishes itself once the backend has taken the request.
        waitFor(change::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // backendData reads the stored plan 1 directly, proving the typed text reached the backend
        // and not only the toast.
        assertEquals("第二天想看大马戏", backendData("demand/get_plan_detail", "tdp_id=1").getAsJsonObject().get("update_content").getAsString());

        plan.findViewById(R.id.tv_confirm_route).performClick();
        confirm();
        // Confirming the route starts the order screen only after the backend answers. The wait
        // lets opened() find that started activity.
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        TravelOrderDetailActivity order = opened(plan, TravelOrderDetailActivity.class).get();
        waitFor(() -> texts(order.getWindow().getDecorView()).contains("长隆亲子三日游"));
        // The order shows the same price written as a decimal, 2880.0.
        assertTrue(texts(order.getWindow().getDecorView()).contains("2880.0|"));
    }

    /** Opens the drawer of the my tab and taps the item. */
    static MainActivity fromDrawer(MainActivity main, int item) {
        // The My tab holds MineFragment, whose menu button opens the MenuFragment drawer. The item
        // tapped there starts the screen the caller then opens, and main is returned so calls can
        // chain.
        main.findViewById(R.id.tab_my).performClick();
        eventTap(fragment(main, MineFragment.class).requireView().findViewById(R.id.menu));
        eventTap(fragment(main, MenuFragment.class).requireView().findViewById(item));
        return main;
    }

    /**
     * The wait requires an instance with a view, because requireView() on a fragment whose view is
     * not yet created throws. The first instance of the class is returned.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.getView() != null));
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /** The list of a tab page (ViewPager2 tags its pages f0, f1...). */
    static RecyclerView list(FragmentActivity a, String page) {
        // The page fragment is created only when the tab page is built, so the tag lookup is
        // polled before its view is read.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(page) != null);
        return a.getSupportFragmentManager().findFragmentByTag(page).requireView().findViewById(R.id.rv_center);
    }

    /** The bottom sheet of that class the screen shows; answers its view. */
    static View shown(FragmentActivity a, Class<? extends DialogFragment> cls) {
        // A bottom sheet's views live in its dialog's window, not in the activity's view tree, so
        // the dialog window's decor view is returned.
        return HotelDetailActivityTest.shown(a, cls).getDialog().getWindow().getDecorView();
    }

    /** Opens the screen the activity started for a result, lets the user act there, and hands its result back. */
    public static <T extends Activity> T answer(Activity from, Class<T> cls, Consumer<T> act) {
        // Waits until the target screen has been started, then takes the next intent the caller
        // started for a result. The class assertion ensures it is the intent for the expected
        // screen.
        waitFor(() -> TravelOrderTest.started(cls));
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume with the captured intent,
        // as the system would.
        T screen = Robolectric.buildActivity(cls, asked.intent).setup().get();
        act.accept(screen);
        waitFor(screen::isFinishing);
        // receiveResult delivers the finished screen's result code and data to the caller's
        // onActivityResult, under the request that started it.
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Taps the tab of a screen's ViewPager2 and lets its page slide in. */
    static void tab(FragmentActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.tl_collect)).getTabAt(index).select();
        // Idling the main looper for one second lets the page's slide animation run and its
        // fragment attach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the list at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The row's view holder exists only once the list has laid it out after scrolling, so the
        // lookup is polled before itemView is read.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 确认 in the dialog shown last. */
    static void confirm() {
        // Waits for the newest dialog to be showing, so the tap does not land on a dialog that has
        // not opened yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm).performClick();
    }
}
