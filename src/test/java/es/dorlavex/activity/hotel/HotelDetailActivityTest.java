/*
 * Drives the hotel page end to end under Robolectric. openHotel logs in, opens the strategy tab's
 * web view and calls its JavaScript bridge until the main screen starts HotelDetailActivity, then
 * builds that activity from the captured intent. The first test checks the page's data, the room
 * sheet, the date sheet, the evaluation screen, the dial and map intents, and a recreate while
 * each sheet is shown. The second books a room, follows the order and pay screens, and reads the
 * backend's order record after a cancelled payment and then after a successful one. shown and
 * pickNextMonth are public helpers that find a displayed DialogFragment and turn a date sheet's
 * calendar ahead by one month.
 */
package es.dorlavex.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.order.HotelOrderDetailActivity;
import es.dorlavex.activity.order.HotelOrderPayActivity;
import es.dorlavex.activity.spots.SpotEvaluationActivity;
import es.dorlavex.activity.trip.TravelOrderTest;
import es.dorlavex.activity.trip.TravelRequestTest;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.fragment.bottomsheet.HotelBottomRoomFragment;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.utils.agentweb.AndroidInterface;
import es.dorlavex.widget.calendar.MonthView;

/** The hotel page (HO-1) and booking from it (HO-2), reached from a strategy page's link. */
public class HotelDetailActivityTest extends AppTest {

    // HO-1
    @Test
    public void hotelPageShowsRoomsSurroundingsSimilarHotelsAndTheWayThere() {
        // The controller is kept, not only the activity, so the test can call recreate later;
        // after each recreate, c.get() returns the rebuilt instance.
        ActivityController<HotelDetailActivity> c = openHotel("21");
        HotelDetailActivity hotel = c.get();
        View page = hotel.getWindow().getDecorView();
        // Waiting for the distance line first ensures the hotel's data has arrived before any
        // other text is checked.
        waitFor(() -> texts(page).contains("距你"));
        // the device's fix in Zhongshan is about 1.8 km from the hotel: the stand-in's taxi takes 4 minutes
        assertTrue(texts(page), texts(page).contains("中山温泉宾馆|") && texts(page).contains("距你1km 打车约4分钟"));
        assertTrue(texts(page).contains("温泉大床房") && texts(page).contains("园景双床房"));
        // The tab count is polled because the tabs are added after the page loads, so it is not 3
        // straight away.
        waitFor(() -> ((TabLayout) hotel.findViewById(R.id.tab_hotel_layout)).getTabCount() == 3);
        assertEquals("景点", ((TabLayout) hotel.findViewById(R.id.tab_hotel_layout)).getTabAt(0).getText());
        waitFor(() -> texts(hotel.findViewById(R.id.rv_hotel_reffer)).contains("岐江假日酒店"));

        // the room's detail sheet
        RecyclerView rooms = hotel.findViewById(R.id.rv_hotel_room);
        // Clicking the first room row opens its sheet; shown() polls the fragment manager until
        // that sheet is attached.
        rooms.getChildAt(0).performClick();
        HotelBottomRoomFragment sheet = shown(hotel, HotelBottomRoomFragment.class);
        waitFor(() -> texts(sheet.getDialog().getWindow().getDecorView()).contains("大床"));

        // dates for the stay: the 10th to the 12th of next month, at the calendar's prices
        sheet.dismiss();
        hotel.findViewById(R.id.ll_check_info_wrap).performClick();
        DateSelectBottomFragment dates = shown(hotel, DateSelectBottomFragment.class);
        View sheetView = dates.getDialog().getWindow().getDecorView();
        MonthView month = pickNextMonth(sheetView);
        // The price check reads entry 9 of the list, so the wait needs both the list and that
        // entry's bottom string, and these can arrive after the month itself.
        waitFor(() -> month.getCalendarString() != null && month.getCalendarString().get(9).getBottomString() != null);
        assertEquals("¥580", month.getCalendarString().get(9).getBottomString());
        // pickNextMonth checked that getSelectMonth is one-based, so subtracting 1 gives the
        // zero-based month clickThisMonth takes; the first call picks the check-in day and the
        // second the check-out day.
        month.clickThisMonth(month.getSelectYear(), month.getSelectMonth() - 1, 10);
        month.clickThisMonth(month.getSelectYear(), month.getSelectMonth() - 1, 12);
        eventTap(sheetView.findViewById(R.id.tv_add_ad));
        eventTap(sheetView.findViewById(R.id.tv_add_ad));
        eventTap(sheetView.findViewById(R.id.tv_next));
        // The 10th to the 12th gives 12 − 10 = 2 nights.
        assertEquals("2晚", ((TextView) hotel.findViewById(R.id.tv_hotel_time_total)).getText().toString());
        assertEquals("2人", ((TextView) hotel.findViewById(R.id.tv_room_person)).getText().toString());

        // its reviews, as those of a spot with type 3
        assertTrue(texts(page).contains("2条点评") && texts(page).contains("房间有点旧，服务不错"));
        assertTrue(texts(page).contains("￥580/人") && !texts(page).contains("null"));   // the lowest room price a night
        hotel.findViewById(R.id.tv_hotel_score).performClick();
        // opened() returns the controller of the screen the score tap started; its intent tells
        // the evaluation screen which kind of item to load.
        SpotEvaluationActivity reviews = opened(hotel, SpotEvaluationActivity.class).get();
        assertEquals(3, reviews.getIntent().getIntExtra("commentType", 0));
        waitFor(() -> texts(reviews.getWindow().getDecorView()).contains("总评分 4.5|房间有点旧，服务不错|"));

        // call the hotel, and its place on the map
        hotel.findViewById(R.id.ll_call_phone).performClick();
        EitherOrFragment call = shown(hotel, EitherOrFragment.class);
        // tv_sel1 is the call option; the intent it starts must be a dial intent carrying the
        // hotel's number, not a direct call.
        call.getDialog().findViewById(R.id.tv_sel1).performClick();
        Intent dial = shadowOf(hotel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0760-86683888", dial.getDataString());
        hotel.findViewById(R.id.ll_hotel_address).performClick();
        // getNextStartedActivity consumes each intent it returns, so this reads the map intent and
        // not the earlier dial intent; the location is given as latitude, then longitude.
        assertEquals("baidumap://map/geocoder?location=22.531,113.401", shadowOf(hotel).getNextStartedActivity().getDataString());

        // turning the phone while a room's sheet shows, then while the call sheet shows: each comes back as it was
        rooms.getChildAt(0).performClick();
        HotelBottomRoomFragment shownRoom = shown(hotel, HotelBottomRoomFragment.class);
        waitFor(() -> texts(shownRoom.getDialog().getWindow().getDecorView()).contains("大床"));
        // recreate destroys and rebuilds the activity, so the sheet must be looked up again on
        // c.get() and must load its text again.
        c.recreate();
        HotelBottomRoomFragment room = shown(c.get(), HotelBottomRoomFragment.class);
        waitFor(() -> texts(room.getDialog().getWindow().getDecorView()).contains("大床"));
        room.dismiss();
        c.get().findViewById(R.id.ll_call_phone).performClick();
        shown(c.get(), EitherOrFragment.class);
        c.recreate();
        EitherOrFragment again = shown(c.get(), EitherOrFragment.class);
        assertEquals("呼叫\t\t\t0760-86683888", ((TextView) again.getDialog().findViewById(R.id.tv_sel1)).getText().toString());
        again.getDialog().findViewById(R.id.tv_sel1).performClick();  // the page that asked is gone: the sheet just closes
    }

    // HO-2, PA-2
    @Test
    public void bookingRoomsAndPayingTheHotelOrder() throws Exception {
        // Hotel 22 has two rooms; the row count is polled because the rows bind only after the
        // data loads.
        HotelDetailActivity hotel = openHotel("22").get();
        RecyclerView rooms = hotel.findViewById(R.id.rv_hotel_room);
        waitFor(() -> rooms.getChildCount() == 2);
        hotel.findViewById(R.id.tv_appointment_hotel_btn).performClick();  // 预订 with no room chosen
        // The expected tip comes from the string resource, so the assertion follows the app's own
        // wording.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hotel.getString(R.string.hotel_no_appointment_tip)));
        ShadowDialog.getLatestDialog().dismiss();
        View room = rooms.getChildAt(0);  // 江景大床房, 420 a night, today to tomorrow
        // tv_apprise_btn chooses the room, then tv_room_add_btn is tapped twice; the expected
        // total of ¥ 840 is 2 × 420 for one night.
        room.findViewById(R.id.tv_apprise_btn).performClick();
        room.findViewById(R.id.tv_room_add_btn).performClick();
        room.findViewById(R.id.tv_room_add_btn).performClick();
        assertEquals("¥ 840", ((TextView) hotel.findViewById(R.id.tv_price_total)).getText().toString());
        // This button was already clicked above with no room chosen, so this press goes through
        // tapAgain.
        tapAgain(hotel.findViewById(R.id.tv_appointment_hotel_btn));

        // The order screen is awaited through TravelOrderTest.started first, so its intent exists
        // when opened() fetches it.
        waitFor(() -> TravelOrderTest.started(HotelOrderDetailActivity.class));
        HotelOrderDetailActivity order = opened(hotel, HotelOrderDetailActivity.class).get();
        waitFor(() -> "¥ 840".equals(((TextView) order.findViewById(R.id.tv_hotel_total_price)).getText().toString()));
        assertEquals("岐江假日酒店", ((TextView) order.findViewById(R.id.tv_hotel_name)).getText().toString());
        order.findViewById(R.id.tv_confirm_order).performClick();  // 去支付, after the order's check
        waitFor(() -> TravelOrderTest.started(HotelOrderPayActivity.class));
        HotelOrderPayActivity pay = opened(order, HotelOrderPayActivity.class).get();
        // This order id keys both backend lookups below; 0 would mean the extra was absent.
        int orderId = pay.getIntent().getIntExtra("orderId", 0);

        // with Alipay on the device: the charge goes to Ping++, which takes no payment; the order stays to pay
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // Registering a ResolveInfo for the alipays: view intent makes the shadow package manager
        // resolve that intent, so the app appears to be installed.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "AlipayEntry";
        shadowOf(pay.getPackageManager()).addResolveInfoForIntent(alipay, app);
        eventTap(pay.findViewById(R.id.ll_alipay));
        eventTap(pay.findViewById(R.id.btn_pay));
        // answer() returns the PaymentActivity that was started; with the empty lambda, pay_result
        // reads cancel and the pay screen must stay open.
        PaymentActivity pingpp = TravelRequestTest.answer(pay, PaymentActivity.class, p -> { });
        assertEquals("cancel", shadowOf(pingpp).getResultIntent().getStringExtra("pay_result"));
        assertFalse(pay.isFinishing());
        JsonObject placed = backendData("orders/get_place_order", "order_id=" + orderId).getAsJsonObject();
        assertEquals("待支付", placed.get("pay_state_name").getAsString());
        assertEquals(1, placed.get("pay_type").getAsInt());

        // a payment made (the test's own Ping++ answer): the screen says so and closes; the order is paid
        shadowOf(pay).receiveResult(pingpp.getIntent(), Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor(pay::isFinishing);
        assertEquals(pay.getString(R.string.order_pay_auth_success), ShadowToast.getTextOfLatestToast());
        assertEquals("已支付", backendData("orders/get_place_order", "order_id=" + orderId).getAsJsonObject().get("pay_state_name").getAsString());
    }

    /** Logs in, opens the strategy tab and follows the page's link to the hotel, as the page's script would. */
    static ActivityController<HotelDetailActivity> openHotel(String hotelId) {
        // logIn returns a controller; get() gives the main screen, whose strategy tab holds the
        // web page.
        MainActivity main = logIn("alin", "123456").get();
        main.findViewById(R.id.tab_strategy).performClick();
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.ll_web)).getChildAt(0);
        // The object registered under the name android is the bridge the page's script calls, so
        // the test calls toHotelDetail on it directly.
        AndroidInterface android = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");
        // A one-element array lets the lambda store the intent, because a local captured by a
        // lambda must be effectively final.
        Intent[] opened = {null};
        // the link is taken once a second: a jump of the login within the last second drops it
        waitFor(() -> {
            android.toHotelDetail(hotelId);
            // A null here means the call was dropped, and waitFor calls the bridge again.
            return (opened[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        // The captured intent, which carries the hotel id, builds a fresh HotelDetailActivity that
        // setup takes through create, start and resume.
        return Robolectric.buildActivity(HotelDetailActivity.class, opened[0]).setup();
    }

    /**
     * Polls until a fragment of the class is attached, then returns the first match; the
     * AssertionError is thrown only if that fragment is gone by the second scan.
     */
    public static <T extends DialogFragment> T shown(FragmentActivity a, Class<T> cls) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError();
    }

    /** Turns the calendar of a date sheet to next month; answers its days. */
    public static MonthView pickNextMonth(View sheet) {
        ViewGroup calendar = sheet.findViewById(R.id.cus_month_view);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        MonthView month = (MonthView) calendar.getChildAt(2);
        // The expected month comes from the device clock, so the check follows today's date; for
        // example, in December Calendar.add rolls the year, MONTH becomes 0, and +1 gives 1 for
        // January.
        assertEquals(next.get(Calendar.MONTH) + 1, month.getSelectMonth());
        return month;
    }
}
