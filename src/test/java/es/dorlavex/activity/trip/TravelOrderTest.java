/*
 * Exercises the travel-order screens reached from the drawer's order list, using helpers from
 * TravelRequestTest and AppTest. openRow taps a row of the all-orders list and sets up the screen
 * it starts; position 0 is order 4, 1 is order 3 and 2 is order 1. The tests complete an unpaid
 * order with travellers and a contact, cancel one, and pay one through Ping++, first cancelled and
 * then succeeded. They also confirm a to-travel order into the done tab and open a paid order's
 * plan and its guide chat. After each change the server's state is read back through backendData.
 */
package es.dorlavex.activity.trip;

import static es.dorlavex.activity.trip.TravelRequestTest.answer;
import static es.dorlavex.activity.trip.TravelRequestTest.confirm;
import static es.dorlavex.activity.trip.TravelRequestTest.fromDrawer;
import static es.dorlavex.activity.trip.TravelRequestTest.list;
import static es.dorlavex.activity.trip.TravelRequestTest.row;
import static es.dorlavex.activity.trip.TravelRequestTest.tab;
import static es.dorlavex.activity.trip.TravelRequestTest.tapAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.hotel.HotelDetailActivityTest;
import es.dorlavex.activity.message.ChatActivity;
import es.dorlavex.activity.mine.TravelOrderActivity;
import es.dorlavex.activity.spots.SpotOrderPayActivity;
import es.dorlavex.activity.spots.SpotOrderResultActivity;
import es.dorlavex.activity.spots.TravelerManageActivity;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.fragment.bottomsheet.WebBottomFragment;

/** My travel orders from the drawer (TR-6): completing one (TR-5), paying it (PA-3), a paid one with its guide (TR-7). */
public class TravelOrderTest extends AppTest {

    // TR-5
    @Test
    public void completingATravelOrderWithTravellersAndContact() throws Exception {
        TravelOrderActivity orders = myOrders();
        // Position 0 is the newest row, order 4, which is read back from the server at the end.
        TravelOrderDetailActivity order = openRow(orders, 0, TravelOrderDetailActivity.class);  // the newest, to pay
        View page = order.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("中山美食一日游"));
        assertTrue(texts(page), texts(page).contains("500.0|"));

        // the protocol the order is under, from the server's protocols, once their own request is answered
        String certify = backend.baseUrl() + "h5/protocol/certify";
        // PROTOCAL is a static field of the detail screen, read by reflection; once it holds the
        // certify URL, the protocol request has been answered and the link can be tapped.
        waitFor(() -> certify.equals(ReflectionHelpers.getStaticField(TravelOrderDetailActivity.class, "PROTOCAL")));
        TextView protocol = order.findViewById(R.id.tv_protocal);
        Spanned link = (Spanned) protocol.getText();
        // Calls the first clickable span's onClick directly, as a tap on the linked text would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(protocol);
        WebView sheet = HotelDetailActivityTest.shown(order, WebBottomFragment.class).getDialog().findViewById(R.id.wv_bottom);
        // The bottom sheet's web view loads the same URL that the static field held.
        assertEquals(certify, shadowOf(sheet).getLastLoadedUrl());

        order.findViewById(R.id.tv_add_traveler).performClick();
        // answer runs the block on the traveller screen the order started; the block picks a
        // traveller and taps finish.
        answer(order, TravelerManageActivity.class, travellers -> {
            RecyclerView rows = travellers.findViewById(R.id.rv_travel);
            waitFor(() -> rows.getChildCount() > 0);
            // Child 1 is the second listed traveller, whose name then shows on the order.
            rows.getChildAt(1).performClick();  // 林小宝
            travellers.findViewById(R.id.tv_finish).performClick();
        });
        waitFor(() -> texts(order.findViewById(R.id.rv_travel_name)).contains("林小宝"));
        ((EditText) order.findViewById(R.id.et_traveler_name)).setText("阿琳");
        ((EditText) order.findViewById(R.id.et_traveler_phone)).setText("1380000010");
        ((EditText) order.findViewById(R.id.et_traveler_email)).setText("alin@example.com");
        // The first phone number has ten digits and is refused with a toast; the eleven-digit
        // number set next is accepted.
        order.findViewById(R.id.tv_confirm_order).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_traveler_phone)).setText("13800000101");
        tapAgain(order.findViewById(R.id.tv_confirm_order));

        // Waits until the next started screen is the pay screen before setting it up.
        SpotOrderPayActivity pay = waitOpened(order, SpotOrderPayActivity.class);
        // The pay screen carries the 500.0 shown on the detail page.
        assertEquals("500.0", ((TextView) pay.findViewById(R.id.tv_auth_price)).getText().toString());
        JsonObject saved = backendData("orders/get_consume_orders", "order_id=4").getAsJsonObject();
        // The corrected phone number and the picked traveller are stored on order 4.
        assertEquals("13800000101", saved.get("principal_mobile").getAsString());
        assertEquals("林小宝", saved.getAsJsonArray("consume_orders_trip").get(0).getAsJsonObject().get("user_name").getAsString());
    }

    /** An unpaid order cancelled. */
    @Test
    public void cancellingAnUnpaidOrder() {
        // Position 1 is order 3, which is still unpaid.
        TravelOrderDetailActivity order = openRow(myOrders(), 1, TravelOrderDetailActivity.class);
        waitFor(() -> texts(order.getWindow().getDecorView()).contains("岐江夜游一日游"));
        order.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        // The state label turns to cancelled once the cancel request is answered.
        waitFor(() -> "已取消".equals(((TextView) order.findViewById(R.id.tv_pay_state)).getText().toString()));
    }

    // PA-3
    @Test
    public void payingATravelOrder() throws Exception {
        TravelOrderActivity orders = myOrders();
        RecyclerView all = list(orders, "f0");
        // More than one item is needed, because row 1 is tapped next.
        waitFor(() -> all.getAdapter().getItemCount() > 1);
        // The row's own pay button opens the detail screen with its saved contact, which the wait
        // on the phone field checks.
        row(all, 1).findViewById(R.id.tv_order_pay).performClick();  // 去支付: its contact is filled in
        TravelOrderDetailActivity order = opened(orders, TravelOrderDetailActivity.class).get();
        waitFor(() -> "13800000101".equals(((EditText) order.findViewById(R.id.et_traveler_phone)).getText().toString()));
        order.findViewById(R.id.tv_confirm_order).performClick();
        SpotOrderPayActivity pay = waitOpened(order, SpotOrderPayActivity.class);

        // Alipay is on the device; Ping++ takes no payment: the pay screen stays, the order unpaid
        install("com.eg.android.AlipayGphone");
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Waits until the Ping++ PaymentActivity is the next started screen.
        waitFor(() -> started(PaymentActivity.class));
        // Peeking leaves the request queued for answer, and keeps its intent and request code for
        // receiveResult below.
        ShadowActivity.IntentForResult asked = shadowOf(pay).peekNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, asked.requestCode);
        // The empty block leaves the payment screen as it is, and its result is cancel.
        PaymentActivity pingpp = answer(pay, PaymentActivity.class, p -> { });
        assertEquals("cancel", shadowOf(pingpp).getResultIntent().getStringExtra("pay_result"));
        // A cancelled payment keeps the pay screen open, and order 3 stays unpaid on the server.
        assertTrue(!pay.isFinishing());
        JsonObject unpaid = backendData("orders/get_consume_orders", "order_id=3").getAsJsonObject();
        assertEquals("待支付", unpaid.get("order_state_name").getAsString());

        // a payment made: the result screen, and the order is to travel
        shadowOf(pay).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        SpotOrderResultActivity result = waitOpened(pay, SpotOrderResultActivity.class);
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_order_state)).getText().toString());
        // The result lists the payment method with 600.0, order 3's amount.
        assertTrue(texts(result.getWindow().getDecorView()), texts(result.getWindow().getDecorView()).contains("支付宝|600.0|"));
        // After success the server holds order 3 as to travel.
        assertEquals("待出行", backendData("orders/get_consume_orders", "order_id=3").getAsJsonObject().get("order_state_name").getAsString());
        result.findViewById(R.id.btn_order_detail).performClick();
        // The detail button opens the finished-order screen for order 3.
        assertEquals(3, opened(result, TravelOrderFinishActivity.class).get().getIntent().getIntExtra("spotOrderId", 0));
    }

    // TR-6
    @Test
    public void myOrdersByStateAndConfirmingAFinishedTrip() {
        // The controller is kept so the screen can be recreated at the end.
        ActivityController<TravelOrderActivity> c = opened(fromDrawer(logIn("alin", "123456").get(), R.id.ll_my_order), TravelOrderActivity.class);
        TravelOrderActivity orders = c.get();
        // Tab 2 is the to-travel tab, whose list sits under tag f2.
        tab(orders, 2);  // 待出行
        RecyclerView toTravel = list(orders, "f2");
        waitFor(() -> toTravel.getChildCount() > 0);
        assertTrue(texts(toTravel), texts(toTravel).contains("订单号：TR100001|") && texts(toTravel).contains("中山文化两日游|"));
        // The first row's tv_recommend button confirms the trip, and the dialog that follows is
        // confirmed.
        toTravel.getChildAt(0).findViewById(R.id.tv_recommend).performClick();
        confirm();
        waitFor(() -> "订单已确认".equals(ShadowToast.getTextOfLatestToast()));
        // The to-travel list shows its empty text once the confirmed order has left it.
        waitFor(() -> texts(toTravel).contains("暂无订单"));  // the confirmed order leaves 待出行
        assertFalse(texts(toTravel), texts(toTravel).contains("TR100001"));
        tab(orders, 3);  // 已完成
        RecyclerView done = list(orders, "f3");
        // At least two rows are needed: the order just confirmed and order 2, which was already
        // done.
        waitFor(() -> done.getAdapter().getItemCount() >= 2);
        assertTrue(listed(done), listed(done).contains("TR100001") && listed(done).contains("TR100002"));

        // After the recreate, the list is looked up again on the new screen, because the old
        // screen's views are gone.
        c.recreate();  // turning the phone: the page comes back with the same state's orders
        RecyclerView again = list(c.get(), "f3");
        waitFor(() -> listed(again).contains("TR100002"));
    }

    // TR-7
    @Test
    public void aPaidOrderItsPlanAndAChatWithItsGuide() {
        // Position 2 is order 1, paid and to travel, so its row opens the finished-order screen.
        TravelOrderFinishActivity order = openRow(myOrders(), 2, TravelOrderFinishActivity.class);  // paid, to travel
        View page = order.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("中山文化两日游"));
        assertTrue(texts(page), texts(page).contains("已支付|") && texts(page).contains("阿琳|"));

        order.findViewById(R.id.cl_travel_plan).performClick();
        TravelDetailActivity plan = opened(order, TravelDetailActivity.class).get();
        waitFor(() -> texts(plan.getWindow().getDecorView()).contains("孙文纪念公园"));

        order.findViewById(R.id.tv_contact).performClick();  // 联系
        ChatActivity chat = opened(order, ChatActivity.class).get();
        // The chat screen gets the guide as a serialized user in its intent.
        UserBaseBean guide = (UserBaseBean) chat.getIntent().getSerializableExtra("chat_user");
        assertEquals("陈导", guide.getUserName());
        // The guide's chat id is "1".
        assertEquals("1", guide.getHxId());
        assertTrue(texts(chat.getWindow().getDecorView()), texts(chat.getWindow().getDecorView()).contains("陈导"));
    }

    /**
     * Each call logs in again and opens the orders screen from the drawer's order item.
     */
    private static TravelOrderActivity myOrders() {
        return opened(fromDrawer(logIn("alin", "123456").get(), R.id.ll_my_order), TravelOrderActivity.class).get();
    }

    /** Taps the row of the 全部 list (newest first: orders 4 and 3 to pay, 1 to travel, 2 done); answers the screen it opens. */
    private static <T extends Activity> T openRow(TravelOrderActivity orders, int position, Class<T> cls) {
        RecyclerView all = list(orders, "f0");
        // Waits until the adapter has the position, so the tap lands on a real row.
        waitFor(() -> all.getAdapter().getItemCount() > position);
        row(all, position).performClick();
        return opened(orders, cls).get();
    }

    private static <T extends Activity> T waitOpened(Activity from, Class<T> cls) {
        // Waits until the next started screen is of this class before setting it up.
        waitFor(() -> started(cls));
        return opened(from, cls).get();
    }

    /** Whether the screen started last is of that class. */
    public static boolean started(Class<? extends Activity> cls) {
        // Peeking on the application does not remove the intent, so it is still there to set up
        // the screen afterwards.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Matches on the component's class name, and is false while nothing has been started.
        return last != null && cls.getName().equals(last.getComponent().getClassName());
    }
}
