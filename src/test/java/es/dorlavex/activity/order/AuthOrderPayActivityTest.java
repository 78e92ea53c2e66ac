/*
 * Walks a driver's certification deposit: the role list shows the unpaid state, the pay screen
 * shows the price, paying without a method asks for one, and the Ping++ activity's own answer
 * leaves the order unpaid. A success answer made by the test then finishes the detail screen and
 * opens the result screen, and the role list finally shows the next state. pingpp and stubAnswers
 * capture the intent started for result and feed a result back into the asking screen. backTo
 * waits for the role list to reload, and order() reads member 5's stored order to check pay state,
 * type and amount.
 */
package es.dorlavex.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Stored;
import es.dorlavex.R;
import es.dorlavex.activity.certify.CertifyRun;
import es.dorlavex.activity.certify.EntryRoleActivity;

/** The certification deposit: its order, the Ping++ charge, what the app does with the answer, the result and the order's detail. */
public class AuthOrderPayActivityTest extends CertifyRun {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String driverButton(EntryRoleActivity roles) {
        // Row 2 of the role list is the driver role; its button text is the role's state.
        return ((TextView) row(roles, 2).findViewById(R.id.btn_joinUsTourism)).getText().toString();
    }

    /** The Ping++ screen the app opened; answers its intent. */
    private static Intent pingpp(Activity a) {
        // This returns the intent the screen started for result towards PaymentActivity, so it can
        // be answered with receiveResult.
        return startedForResult(a, PaymentActivity.class);
    }

    /** The Ping++ stand-in's own answer (unpaid) handed back to the screen. */
    private static void stubAnswers(Activity a, Intent asked) {
        // The library's PaymentActivity is really built with the app's intent, and whatever result
        // it set is forwarded, so the screen handles that activity's own answer rather than one
        // made up here.
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, asked).setup().get();
        shadowOf(a).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private JsonObject order() {
        // Takes the first stored deposit order of member 5, and throws if there is none yet.
        return Stored.find(backend, "auth_orders", o -> o.get("member_id").getAsInt() == 5).get(0);
    }

    /** Back on the role list: it loads the states again. */
    private static void backTo(ActivityController<EntryRoleActivity> roles) {
        // The current adapter is kept so the wait can tell a reload, which gives a new adapter
        // instance, from the stale list.
        Object before = rows(roles.get()).getAdapter();
        roles.resume();
        // Five rows means the whole reloaded role list is there before its buttons are read.
        waitFor(() -> rows(roles.get()).getAdapter() != before && rows(roles.get()).getAdapter().getItemCount() == 5);
    }

    // PA-1
    @Test
    public void theDepositOrderStaysUnpaidOnPingppsAnswerAndAPaidAnswerShowsTheResult() {
        ActivityController<EntryRoleActivity> roles = joinUsScreen("laochen");  // driver: papers in, no order yet
        install("com.tencent.mm");  // the host: WeChat is installed
        assertEquals("待缴费", driverButton(roles.get()));
        tapRole(roles.get(), 2);
        // The role list is paused as the next screen covers it, so the later resume in backTo is
        // what prompts a reload.
        roles.pause();
        AuthOrderPayActivity pay = screen(roles.get(), AuthOrderPayActivity.class);
        waitFor(() -> text(pay, R.id.btn_pay).equals("确认支付 ￥300.0"));   // cost in fen, shown in yuan
        assertEquals("300.0", text(pay, R.id.tv_auth_price));
        eventTap(pay.findViewById(R.id.btn_pay));
        // Tapping pay before a method is chosen brings up a prompt, which is confirmed before the
        // method is picked.
        confirm("请选择支付方式");
        eventTap(pay.findViewById(R.id.ll_wechat));
        eventTap(pay.findViewById(R.id.btn_pay));
        stubAnswers(pay, pingpp(pay));  // "cancel": nothing paid, the screen stays
        assertFalse(pay.isFinishing());
        assertNull(nextIntent(pay, AuthOrderPayResultActivity.class));
        // The amount is stored as 30000 in fen, which is the 300.0 shown in yuan; pay_state 0 is
        // checked as the unpaid state, with the order kept as it was created.
        assertEquals("0/3/30000", order().get("pay_state").getAsString() + "/" + order().get("pay_type").getAsString() + "/" + order().get("amount").getAsString());
        eventTap(pay.findViewById(R.id.tv_back));

        // the pending order from the role list: its detail, paid again
        backTo(roles);
        assertEquals("待缴费", driverButton(roles.get()));
        tapRole(roles.get(), 2);
        roles.pause();
        AuthOrderDetailActivity detail = screen(roles.get(), AuthOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_pay_state).equals("未支付"));
        assertEquals("司机入驻保证金|300.0|陈师傅", text(detail, R.id.tv_auth_type) + "|" + text(detail, R.id.tv_auth_order_detail_price) + "|" + text(detail, R.id.tv_name));
        eventTap(detail.findViewById(R.id.tv_pay_btn));
        stubAnswers(detail, pingpp(detail));
        assertFalse(detail.isFinishing());
        eventTap(detail.findViewById(R.id.tv_pay_btn));
        // RESULT_OK with pay_result "success" is the answer that makes the detail screen finish
        // and open the result screen.
        shadowOf(detail).receiveResult(pingpp(detail), Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));  // this test's own paid answer
        waitFor(detail::isFinishing);
        assertEquals("支付成功，认证已提交", ShadowToast.getTextOfLatestToast());

        AuthOrderPayResultActivity result = screen(detail, AuthOrderPayResultActivity.class);
        waitFor(() -> text(result, R.id.tv_order_state).equals("支付成功"));
        // The shown order number must equal the stored one, so the result screen is checked
        // against the same order.
        assertEquals(order().get("order_no").getAsString() + "|微信支付|300.0", text(result, R.id.tv_order_no) + "|" + text(result, R.id.tv_pay_method) + "|" + text(result, R.id.tv_pay_price));
        eventTap(result.findViewById(R.id.tv_detail));
        AuthOrderDetailActivity paid = screen(result, AuthOrderDetailActivity.class);
        waitFor(() -> text(paid, R.id.tv_pay_state).equals("支付成功"));
        // The paid date shown must equal the stored pay_time exactly, as it was written when the
        // payment was recorded.
        assertEquals(order().get("pay_time").getAsString(), text(paid, R.id.tv_auth_date));
        backTo(roles);
        assertEquals("待审核", driverButton(roles.get()));
    }
}
