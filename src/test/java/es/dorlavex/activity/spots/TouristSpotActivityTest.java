/*
 * Checks the scenic package screen that openSpot reaches from the strategy page. The pricing test
 * builds a package one step at a time: tickets on two days, a guide, a driver and a hotel room. It
 * checks the running total after each step and the stored order amount after settling. The wish
 * test checks that settling without a ticket is refused, and that a package with one child ticket
 * is saved as a wish, shown on the wish screen and listed by the server.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.R;
import es.dorlavex.activity.hotel.HotelDetailActivity;
import es.dorlavex.activity.wish.WishDetailActivity;

/** The scenic package screen that the strategy page opens. */
public class TouristSpotActivityTest extends SpotsTest {

    @Test // SP-2
    public void aPackageOfTicketsGuideDriverAndHotelIsPricedAndOrdered() throws Exception {
        TouristSpotActivity spot = openSpot();
        View content = spot.findViewById(R.id.cl_content);
        assertEquals(View.GONE, content.getVisibility());         // the ticket part starts folded
        // Tapping the arrow unfolds the ticket part; the tickets below can only be tapped once it
        // is visible.
        spot.findViewById(R.id.iv_arrow).performClick();          // 展开
        assertEquals(View.VISIBLE, content.getVisibility());
        RecyclerView tickets = spot.findViewById(R.id.rv_ticket);
        tapItem(tickets, 0, R.id.tv_schedule);
        tapItem(tickets, 0, R.id.tv_add);
        // The redraw keeps the picks, so tapping add on row 0 again counts on the same ticket and
        // the count reads 2.
        spot.findViewById(R.id.tv_more_ticket).performClick();    // 更多门票 redraws the rows
        tapItem(tickets, 0, R.id.tv_add);                        // 2 成人票 at ¥300
        assertEquals("2", ((TextView) item(tickets, 0).findViewById(R.id.tv_ticketNum)).getText().toString());
        // Two adult tickets at ¥300 each make ¥600.
        assertEquals("¥600", text(spot, R.id.tv_amount));
        RecyclerView days = spot.findViewById(R.id.rv_ticket_date);
        days.scrollToPosition(1);
        // An id of 0 taps the date row itself, which switches to that day; the total reads ¥0
        // because nothing is picked on it.
        tapItem(days, 1, 0);                                    // another day: its tickets, none picked yet
        waitFor(() -> "¥0".equals(text(spot, R.id.tv_amount)));
        tapItem(tickets, 0, R.id.tv_schedule);
        tapItem(tickets, 0, R.id.tv_add);
        tapItem(tickets, 0, R.id.tv_add);
        // Two tickets on the new day give ¥600 again, not ¥1200, so the earlier day's picks are
        // not added to the total.
        assertEquals("¥600", text(spot, R.id.tv_amount));

        RecyclerView people = spot.findViewById(R.id.rv_recommend_personnel);
        tapItem(people, 0, R.id.tv_schedule);                   // 陈导, ¥300 a day
        View guide = sheet(spot, "guide");
        waitFor(() -> texts(guide).contains("陈导"));
        pickDays(guide.findViewById(R.id.cus_month_view), TOMORROW);
        eventTap(guide.findViewById(R.id.tv_next));
        // ¥600 in tickets plus the guide's ¥300 for one day makes ¥900.
        assertEquals("¥900", text(spot, R.id.tv_amount));

        ((TabLayout) spot.findViewById(R.id.tb_referred)).getTabAt(1).select();
        // With the second tab selected, the same list shows drivers, and row 0 costs ¥400 a day.
        tapItem(people, 0, R.id.tv_schedule);                   // 王师傅, ¥400 a day, both days
        View driver = sheet(spot, "driver");
        waitFor(() -> texts(driver).contains("王师傅"));
        pickDays(driver.findViewById(R.id.cus_month_view), TOMORROW, DAY_AFTER);
        eventTap(driver.findViewById(R.id.tv_next));
        // ¥900 plus two days at ¥400 makes ¥1700.
        assertEquals("¥1700", text(spot, R.id.tv_amount));

        // HO-1 from the package: the hotel's card opens its page, which takes the package's "" dates
        tapItem(spot.findViewById(R.id.rv_hotel), 0, 0);
        // The hotel page is set up and only read; the booking below is still done on the package
        // screen.
        View hotelPage = reach(spot, HotelDetailActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(hotelPage).contains("长隆熊猫酒店|") && texts(hotelPage).contains("熊猫亲子房"));

        tapItem(spot.findViewById(R.id.rv_hotel), 0, R.id.tv_schedule);   // 长隆熊猫酒店, the nearest
        View hotel = sheet(spot, "bookHotel");
        // Row 0 of the room list is the family room at ¥900 a night.
        tapItem(hotel.findViewById(R.id.rv_room), 0, R.id.tv_apprise_btn); // 熊猫亲子房 ¥900 a night
        View room = sheet(spot, "roomDate");
        tapItem(room.findViewById(R.id.rv_room_date), 0, 0);
        eventTap(room.findViewById(R.id.tv_room_add_btn));
        // The room sheet's next button is tapped before the hotel sheet's, because the room choice
        // has to be closed before the hotel is.
        eventTap(room.findViewById(R.id.tv_next));
        eventTap(hotel.findViewById(R.id.tv_next));
        // ¥1700 plus one night at ¥900 makes ¥2600.
        assertEquals("¥2600", text(spot, R.id.tv_amount));

        spot.findViewById(R.id.tv_settle).performClick();
        reach(spot, SpotConfirmOrderActivity.class);
        // The settled order 1 carries the same ¥2600 that the screen showed.
        assertEquals(2600, backendData("orders/get_place_order", "order_id=1").getAsJsonObject().get("amount").getAsInt());
    }

    @Test // WI-3
    public void aPackageIsSavedAsAWishOnceItHasATicket() throws Exception {
        TouristSpotActivity spot = openSpot();
        spot.findViewById(R.id.tv_settle).performClick();
        // With no ticket picked, settling only shows this toast and no confirm screen is reached.
        assertEquals("请选择景区门票", ShadowToast.getTextOfLatestToast());  // no order or wish without one

        RecyclerView tickets = spot.findViewById(R.id.rv_ticket);
        // Row 1 is the child ticket, and one tap of add picks a single one.
        tapItem(tickets, 1, R.id.tv_schedule);
        tapItem(tickets, 1, R.id.tv_add);                        // 1 儿童票
        spot.findViewById(R.id.iv_spot_wish).performClick();
        // started waits for the intent fired by the wish button, so the wish screen can be set up
        // from it after the toast is checked.
        Intent wish = started(spot, WishDetailActivity.class);
        assertEquals("保存心愿清单成功", ShadowToast.getTextOfLatestToast());
        View detail = open(WishDetailActivity.class, wish).getWindow().getDecorView();
        waitFor(() -> texts(detail).contains("长隆野生动物世界"));
        // The wish shows the child ticket's price, so the saved package holds that one ticket.
        assertTrue(texts(detail).contains("210.0|"));           // the 儿童票's price
        // and it is in my wishes of WI-1 (未实现)
        assertTrue(backendData("wish/get_wish_list", "user_id=101&type=1&page=1&limit=10").toString()
                .contains("\"order_id\":" + wish.getIntExtra("wishId", 0) + ","));
    }
}
