/*
 * Drives a booked package order end to end. bookedOrderWithAGuide books a package of one ticket
 * and a guide for one day through the package and confirm screens, and each test starts from the
 * order screen it returns. The refund test follows the order into the refund form, turns the
 * phone, submits, then checks the stored order and a new copy of the same order screen. The
 * services test opens the extra-services sheet, turns the phone and walks on to the driver list
 * and its calendar. Every screen comes from reach, open or turned, so SpotsTest closes all of them
 * after each test.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.R;
import es.dorlavex.fragment.spots.SpotRefundedFragment;
import es.dorlavex.widget.calendar.CustomMonthView;

/** A booked package order (订单详情 after confirming): refunds and extra services. */
public class SpotOrderFinishActivityTest extends SpotsTest {

    @Test // SP-10
    public void theGuideOfABookedOrderIsRefundedAndTheOrderTurnsRefunding() throws Exception {
        SpotOrderFinishActivity order = bookedOrderWithAGuide();
        // ¥600 is the ¥300 ticket plus the guide's ¥300 for one day, as booked in
        // bookedOrderWithAGuide.
        assertEquals("¥600", text(order, R.id.tv_order_price));
        assertEquals("陈导", text(order, R.id.tv_person_name));
        order.findViewById(R.id.tv_refund_order).performClick();
        SpotRefundDetailActivity form = reach(order, SpotRefundDetailActivity.class);
        // The reasons must be loaded before the turn, so the recreation is tested on a form that
        // already had its data.
        waitFor(() -> listed(form.findViewById(R.id.rv_refund)).contains("行程有变，不需要了"));
        SpotRefundDetailActivity refund = turned(form);  // turning the phone: the form comes back for the same order
        RecyclerView reasons = refund.findViewById(R.id.rv_refund);
        // The wait is repeated on the recreated form's own list, because the old form's rows
        // belong to a destroyed screen.
        waitFor(() -> listed(reasons).contains("行程有变，不需要了"));
        refund.findViewById(R.id.tv_confirm).performClick();
        // The refunded ¥300 is the guide's one day alone; the ticket stays out of this refund.
        waitFor(() -> "退款申请已提交，退款¥300".equals(ShadowToast.getTextOfLatestToast()));
        Fragment shown = refund.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(shown instanceof SpotRefundedFragment);
        // A count of one means the refunded fragment was added a single time, after the server
        // answered, and not again by the recreation.
        assertEquals(1, refund.getSupportFragmentManager().getBackStackEntryCount());  // shown once, after the answer

        JsonObject stored = backendData("orders/get_place_order", "order_id=1").getAsJsonObject();
        assertEquals("退款中", stored.get("pay_state_name").getAsString());
        // refund_state 1 on the first guide entry marks the guide as the refunded part of order 1.
        assertEquals(1, stored.getAsJsonArray("guide").get(0).getAsJsonObject().get("refund_state").getAsInt());
        // the order opened again no longer offers the refund
        SpotOrderFinishActivity again = open(SpotOrderFinishActivity.class, order.getIntent());
        // Waiting for the guide's name means the reopened screen has loaded its order before the
        // button's visibility is read.
        waitFor(() -> "陈导".equals(text(again, R.id.tv_person_name)));
        assertEquals(View.GONE, again.findViewById(R.id.tv_refund_order).getVisibility());
    }

    @Test // SP-11
    public void exclusiveServicesListTheDriversOfTheOrdersCityForItsDays() throws Exception {
        SpotOrderFinishActivity booked = bookedOrderWithAGuide();
        booked.findViewById(R.id.tv_exclusive).performClick();
        // The sheet must be on screen before the turn, so the test checks that a shown sheet
        // survives recreation.
        sheet(booked, "travelService");
        SpotOrderFinishActivity order = turned(booked);  // turning the phone: the sheet comes back for the same city and days
        // The sheet is looked up again by its tag on the recreated screen, because the earlier
        // view belonged to the destroyed one.
        eventTap(sheet(order, "travelService").findViewById(R.id.ll_driver));
        RecommendSearchActivity drivers = reach(order, RecommendSearchActivity.class);
        assertEquals("司机推荐", text(drivers, R.id.tv_title));
        RecyclerView list = drivers.findViewById(R.id.rv_search);
        waitFor(() -> listed(list).contains("王师傅") && listed(list).contains("刘师傅"));
        // A driver from another city must be missing, so the list is filtered by the order's city.
        assertFalse(listed(list).contains("梁师傅"));            // 中山's driver
        tapItem(list, 0, R.id.tv_schedule);
        View days = sheet(drivers, "driver");
        waitFor(() -> texts(days).contains("王师傅"));
        // After this single tap, the calendar must hold exactly one selected day.
        pickDays(days.findViewById(R.id.cus_month_view), DAY_AFTER);  // within the order's days only
        assertEquals(1, ((CustomMonthView) days.findViewById(R.id.cus_month_view)).getSelectData().size());
    }

    /** A package of two 成人票 and 陈导 for tomorrow, ordered and confirmed. */
    private SpotOrderFinishActivity bookedOrderWithAGuide() {
        TouristSpotActivity spot = openSpot();
        RecyclerView tickets = spot.findViewById(R.id.rv_ticket);
        // Opening the first ticket row's schedule and tapping add once picks one ¥300 ticket.
        tapItem(tickets, 0, R.id.tv_schedule);
        tapItem(tickets, 0, R.id.tv_add);
        // The first person in the recommended list is the guide, and its sheet is found under the
        // "guide" tag.
        tapItem(spot.findViewById(R.id.rv_recommend_personnel), 0, R.id.tv_schedule);
        View guide = sheet(spot, "guide");
        waitFor(() -> texts(guide).contains("陈导"));
        pickDays(guide.findViewById(R.id.cus_month_view), TOMORROW);
        eventTap(guide.findViewById(R.id.tv_next));
        spot.findViewById(R.id.tv_settle).performClick();
        SpotConfirmOrderActivity confirm = reach(spot, SpotConfirmOrderActivity.class);
        // ¥600 is one ¥300 ticket plus the guide's ¥300 for TOMORROW, which the confirm screen
        // shows once its data is in.
        waitFor(() -> "¥600".equals(text(confirm, R.id.tv_amount)));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        SpotOrderFinishActivity order = reach(confirm, SpotOrderFinishActivity.class);
        // The screen is returned only after it shows the guide, so callers always start from a
        // loaded order.
        waitFor(() -> "陈导".equals(text(order, R.id.tv_person_name)));
        return order;
    }
}
