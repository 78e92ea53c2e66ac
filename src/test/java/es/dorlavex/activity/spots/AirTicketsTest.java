package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.R;

/** Air tickets of a package ordered with 需要机票: departure city and passengers, the offer, the order, changing flights. */
public class AirTicketsTest extends SpotsTest {
    private static final String THIRD_DAY = java.time.LocalDate.now().plusDays(3).toString();

    @Test // AT-1
    public void theDepartureCityDaysAndPassengersGiveTheCheapestFlightsThereAndBack() throws Exception {
        AirTicketOrderActivity offer = flightOffer();
        RecyclerView flights = offer.findViewById(R.id.rv_air_ticket);
        waitFor(() -> listed(flights).contains("南方航空CZ3201") && listed(flights).contains("东方航空MU5102"));
        assertTrue(listed(flights).indexOf("去程") < listed(flights).indexOf("返程"));
        assertTrue(listed(flights).contains(THIRD_DAY));   // the return flies on the last day picked
        assertEquals("出游人数：1成人1儿童", text(offer, R.id.tv_travel_num));
        assertEquals("交通方式：飞机 北京—广州", text(offer, R.id.tv_transport));
    }

    @Test // AT-2
    public void theFlightsAreBookedForTheTravellersOntoThePackageOrder() throws Exception {
        AirTicketOrderActivity offer = flightOffer();
        RecyclerView travellers = offer.findViewById(R.id.rv_traveler);
        waitFor(() -> listed(travellers).contains("新增/更换 >"));
        String names = listed(travellers);
        assertTrue(names, names.indexOf("阿琳") < names.indexOf("林小宝") && names.indexOf("林小宝") < names.indexOf("新增/更换 >"));
        tapItem(travellers, 1, 0);
        tapItem(travellers, 0, 0);
        assertEquals("阿琳", text(offer, R.id.tv_travel_name));
        StringBuilder ticks = new StringBuilder();
        for (int i = 0; i < travellers.getAdapter().getItemCount(); i++)
            ticks.append(item(travellers, i).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE ? "✓" : "-");
        assertEquals("✓--", ticks.toString());   // one traveller at a time; the 新增/更换 chip has no tick
        offer.findViewById(R.id.tv_confirm_order).performClick();
        SpotConfirmOrderActivity confirm = reach(offer, SpotConfirmOrderActivity.class);
        assertEquals("机票预订成功", ShadowToast.getTextOfLatestToast());
        // 2 成人票 ¥600; CZ3201 ¥980 + ¥490 for the child, MU5102 ¥900 + ¥450
        waitFor(() -> "¥3420".equals(text(confirm, R.id.tv_amount)));
        assertTrue(listed(confirm.findViewById(R.id.rv_air_ticket)).contains("南方航空CZ3201"));
        JsonObject order = backendData("orders/get_place_order", "order_id=1").getAsJsonObject();
        assertEquals(2, order.getAsJsonArray("travel").size());   // the listed travellers fly
        confirm.findViewById(R.id.tv_confirm_order).performClick();  // with its flights booked, the order goes through
        reach(confirm, SpotOrderFinishActivity.class);
    }

    @Test // AT-3
    public void aSouthernFlightIsChosenEachWayByPriceAndReplacesTheOffer() throws Exception {
        AirTicketOrderActivity offer = flightOffer();
        waitFor(() -> listed(offer.findViewById(R.id.rv_air_ticket)).contains("CZ3201"));
        offer.findViewById(R.id.tv_change_air).performClick();
        Intent change = started(offer, AirTicketChangeActivity.class);
        AirTicketChangeActivity first = open(AirTicketChangeActivity.class, change);
        first.findViewById(R.id.tv_sift).performClick();                    // the filter sheet lists the airlines
        sheet(first, "sift");
        AirTicketChangeActivity list = turned(first);                       // turning the phone: the sheet comes back as the filter
        RecyclerView flights = list.findViewById(R.id.rv_air_ticket);
        waitFor(() -> flightNos(flights).equals("CZ3101|CZ3999|CZ3201|"));  // the screen's airline CZ, by departure
        View filter = sheet(list, "sift");
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rv_left).getVisibility());
        waitFor(() -> {                                                      // 航空公司, again until the options have come
            tapItem(filter.findViewById(R.id.rv_left), 1, 0);
            return listed(filter.findViewById(R.id.rv_right)).contains("东方航空");
        });
        tapItem(filter.findViewById(R.id.rv_right), 0, 0);                  // 南方航空
        tapItem(filter.findViewById(R.id.rv_left), 0, 0);
        tapItem(filter.findViewById(R.id.rv_right), 1, 0);                  // 起飞时间: 上午
        tapItem(filter.findViewById(R.id.rv_left), 2, 0);
        tapItem(filter.findViewById(R.id.rv_right), 0, 0);                  // 舱位: 经济舱
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals("departureId:2  airlinecodeId:CZ  cabinlevelId:1", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.tv_sort).performClick();
        View sort = sheet(list, "sort");
        tapItem(sort.findViewById(R.id.rv_right), 0, 0);                    // 价格从低到高
        waitFor(() -> flightNos(flights).equals("CZ3201|CZ3101|CZ3999|"));
        tapItem(flights, 0, 0);
        assertEquals("请选择返程机票", ShadowToast.getTextOfLatestToast());
        waitFor(() -> flightNos(flights).equals("CZ3202|CZ3102|"));          // back to 北京, still by price
        tapItem(flights, 1, 0);
        waitFor(list::isFinishing);
        shadowOf(offer).receiveResult(change, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        String shown = listed(offer.findViewById(R.id.rv_air_ticket));
        assertTrue(shown, shown.contains("去程") && shown.contains("南方航空CZ3201") && shown.contains("返程") && shown.contains("南方航空CZ3102"));
        assertTrue(shown, shown.contains(THIRD_DAY));   // the new return still flies on the last day picked
    }

    /**
     * A package of two 成人票 ordered with 需要机票; 北京 picked as the departure city, tomorrow to the
     * third day from now (the package ends the day after tomorrow), one adult and one child: the offer screen.
     */
    private AirTicketOrderActivity flightOffer() {
        TouristSpotActivity spot = openSpot();
        RecyclerView tickets = spot.findViewById(R.id.rv_ticket);
        tapItem(tickets, 0, R.id.tv_schedule);
        tapItem(tickets, 0, R.id.tv_add);
        tapItem(tickets, 0, R.id.tv_add);
        spot.findViewById(R.id.tv_need_plane).performClick();
        spot.findViewById(R.id.tv_settle).performClick();
        AirTicketSelectActivity select = reach(spot, AirTicketSelectActivity.class);

        Intent pick = started(select, SelectAirSiteActivity.class);        // the city picker opens first
        SelectAirSiteActivity cities = open(SelectAirSiteActivity.class, pick);
        RecyclerView groups = cities.findViewById(R.id.rv_site);
        waitFor(() -> listed(groups).contains("热门|"));
        tapItem(item(groups, 0).findViewById(R.id.rv_spot_city), 1, 0);    // 北京 among 热门, then at once
        tapItem(item(groups, 1).findViewById(R.id.rv_spot_city), 0, 0);    // 北京 again, B's only city
        waitFor(cities::isFinishing);
        shadowOf(select).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京出发", text(select, R.id.tv_start_city));

        pickDays(select.findViewById(R.id.cmv_airplane), TOMORROW, THIRD_DAY);
        View confirm = select.findViewById(R.id.tv_confirm_ticket);
        confirm.performClick();
        assertEquals("请选择2位出行人", ShadowToast.getTextOfLatestToast());  // both ticket holders fly
        select.findViewById(R.id.tv_add_ad).performClick();
        select.findViewById(R.id.tv_add_child).performClick();
        tapAgain(confirm);
        AirTicketOrderActivity offer = reach(select, AirTicketOrderActivity.class);
        assertEquals("长隆野生动物世界", text(offer, R.id.tv_spot_name));
        return offer;
    }

    private static String flightNos(RecyclerView flights) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flights.getAdapter().getItemCount(); i++) {
            String s = texts(item(flights, i));
            sb.append(s.replaceFirst("(?s).*?(CZ\\d+).*", "$1")).append('|');
        }
        return sb.toString();
    }
}
