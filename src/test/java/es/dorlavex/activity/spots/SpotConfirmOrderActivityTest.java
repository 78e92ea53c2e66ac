/*
 * Reaches the package order's confirm screen and checks its spot, use day and head count. A
 * traveller is then picked in the traveller screen, and its result is handed back to the confirm
 * screen by hand. The test waits for the protocol address to land in the screen's static field,
 * opens it through the notice's link and checks that the sheet's WebView loaded it. Confirming
 * leads to the finish screen, and the order's state is checked on the backend.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import es.dorlavex.R;
import es.dorlavex.utils.DateUtil;

/** The package order's confirm screen (订单详情). */
public class SpotConfirmOrderActivityTest extends SpotsTest {

    @Test // SP-8
    public void theOrderIsShownWithItsTravellerAndProtocolAndConfirmed() throws Exception {
        SpotConfirmOrderActivity confirm = confirmOrder(openSpot());
        assertEquals("长隆野生动物世界", text(confirm, R.id.tv_spot_name));
        // The expected use day is tomorrow's date, then its weekday from DateUtil, then the
        // validity mark.
        assertEquals(TOMORROW + DateUtil.getOneDayWeek(TOMORROW) + "(当前有效)", text(confirm, R.id.tv_use_day));
        assertEquals("人数：1人", text(confirm, R.id.tv_person));

        // 出行人: the grid's add cell opens my travellers, one is picked
        tapItem(confirm.findViewById(R.id.rv_travel), 0, 0);
        Intent manage = started(confirm, TravelerManageActivity.class);
        TravelerManageActivity travellers = open(TravelerManageActivity.class, manage);
        tapItem(travellers.findViewById(R.id.rv_travel), 0, 0);  // 阿琳
        travellers.findViewById(R.id.tv_finish).performClick();
        assertTrue(travellers.isFinishing());
        // The shadow does not carry results between activities by itself, so the picker's code and
        // intent are passed in explicitly.
        shadowOf(confirm).receiveResult(manage, shadowOf(travellers).getResultCode(), shadowOf(travellers).getResultIntent());
        assertEquals("阿琳", text(confirm, R.id.tv_travel_name));
        assertEquals("13800000101", text(confirm, R.id.tv_travel_phone));

        // the notice's link shows the protocol the server lists first, once its own request is answered
        String first = backendData("authen/get_protocol", "").getAsJsonArray().get(0).getAsJsonObject().get("news_url").getAsString();
        // The static field is read by reflection and compared until the protocol request has been
        // answered.
        waitFor(() -> first.equals(ReflectionHelpers.getStaticField(SpotConfirmOrderActivity.class, "PROTOCAL")));
        TextView notice = confirm.findViewById(R.id.tv_spot_notice);
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        WebView protocol = sheet(confirm, "相关政策").findViewById(R.id.wv_bottom);
        assertEquals(first, shadowOf(protocol).getLastLoadedUrl());

        confirm.findViewById(R.id.tv_confirm_order).performClick();
        SpotOrderFinishActivity finished = reach(confirm, SpotOrderFinishActivity.class);
        waitFor(() -> "长隆野生动物世界".equals(text(finished, R.id.tv_spot_name)));
        assertEquals("¥300", text(finished, R.id.tv_amount));
        // After confirming, the backend's copy of order 1 has order_state 1.
        assertEquals(1, backendData("orders/get_place_order", "order_id=1").getAsJsonObject().get("order_state").getAsInt());
    }
}
