package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.str;
import static backend.Scenic.array;
import static backend.Scenic.notPast;
import static backend.Scenic.objects;
import static backend.Scenic.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Backend stand-in, air tickets of a package order: departure cities, the flight offer for the
 * trip, other flights with sort and filter, and booking the flights onto the order.
 *
 * Collections (seed/airtickets.json):
 * - "air_cities": {city_code, city_name, initial, hot}
 * - "flights": a flight that flies every day: {flightno, realflightno, airlinecompany, airline_code,
 *   from_city, to_city (city codes), fromairportcode, fromairportname, fromterminal, toairportcode,
 *   toairportname, toterminal, departure, arrival (HH:mm), flyduration, cabinlevel, cabincode,
 *   cabinname, adultfareprice, adultsaleprice, childfareprice, childsaleprice, babyfareprice,
 *   babysaleprice, discount, isshareflight}; answered for a day as AirportBean reads it (fromdate,
 *   fromdatetime, todatetime "yyyy-MM-dd HH:mm:ss", journey 1 去程 / 2 返程)
 * - "flight_sorts" {sort_id, sort_name, field, desc}, "departure_slots" {departure_id,
 *   departure_text}, "cabins" {cab_code, cab_name}: the sort and filter sheet's choices
 * Booked flights go into the order's "airport" list (see Orders).
 */
class AirTickets {
    private final BackendServer s;

    AirTickets(BackendServer s, Orders orders) {
        this.s = s;
        // 出发城市：名字含 name 的城市，热门在前，其余按首字母分组
        s.route("airport/get_air_city", r -> {
            String name = r.param("name") == null ? "" : r.param("name");
            Map<String, JsonArray> groups = new TreeMap<>();
            JsonArray hot = new JsonArray();
            for (JsonObject c : s.find("air_cities", c -> str(c, "city_name").contains(name))) {
                JsonObject city = new JsonObject();
                city.add("city_code", c.get("city_code"));
                city.add("city_name", c.get("city_name"));
                if (intOf(c, "hot") == 1) hot.add(city);
                groups.computeIfAbsent(str(c, "initial"), k -> new JsonArray()).add(city.deepCopy());
            }
            JsonArray out = new JsonArray();
            if (!hot.isEmpty()) out.add(group("热门", hot));
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) out.add(group(g.getKey(), g.getValue()));
            return out;
        });
        // 机票确认：套餐订单的行程、出行人，及按出发城市与日期从航班中选出的最低价往返航班
        s.route("airport/ticket_confirmation", r -> {
            JsonObject order = orders.mine(r);
            if (intOf(order, "isneedairticket") != 1) throw new BackendServer.ApiError("30007", "该订单不需要机票");
            String from = r.param("from_city"), to = r.param("to_city");
            if (from == null || from.isEmpty() || to == null || to.isEmpty()) throw new BackendServer.ApiError("10002", "请选择出发地");
            if (from.equals(to)) throw new BackendServer.ApiError("10001", "出发地与目的地相同");
            String day = notPast(r.param("fromdate")).toString(), back = notPast(r.param("todate")).toString();
            int adults = r.intParam("adults_count", 0), children = r.intParam("children_count", 0);
            if (adults + children < 1) throw new BackendServer.ApiError("10002", "请选择出行人数");
            JsonObject request = new JsonObject();
            for (String key : new String[]{"from_city", "from_cityname", "to_city", "to_cityname", "fromdate", "todate", "adults_count", "children_count"})
                request.addProperty(key, r.param(key));
            order.add("air_request", request);
            JsonObject detail = new JsonObject();
            detail.add("name", order.getAsJsonObject("scenic").get("scenic_name"));
            detail.addProperty("transportation", "飞机 " + r.param("from_cityname") + "—" + r.param("to_cityname"));
            detail.addProperty("departure_time", day);
            detail.addProperty("departure_count", adults + "成人" + (children > 0 ? children + "儿童" : ""));
            JsonArray travellers = array(s.find("travellers", eq("user_id", str(order, "user_id"))));
            JsonObject add = new JsonObject();  // the chip that opens traveller management
            add.addProperty("trip_id", 0);
            add.addProperty("user_id", 0);
            travellers.add(add);
            JsonObject out = new JsonObject();
            out.add("ticket_detailed", detail);
            out.add("travel_list", travellers);
            out.add("air_ticket", cheapestPair(from, to, day, back));
            return out;
        });
        // 推荐机票：最低价的去程与返程
        s.route("airport/recommend_tickets", r ->
                cheapestPair(r.param("from_city"), r.param("to_city"), notPast(r.param("fromdate")).toString(), notPast(r.param("todate")).toString()));
        // 航班列表：某天从出发城市到到达城市，按航司、舱位筛选，按所选排序（默认起飞时间）；departureId 1 去程 2 返程
        s.route("airport/search_tickets", r -> {
            String day = notPast(r.param("fromdate")).toString(), airline = r.param("airLineCode");
            int cabin = r.intParam("cabinlevel", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : s.find("flights", eq("from_city", r.param("from_city")).and(eq("to_city", r.param("to_city")))
                    .and(f -> airline == null || airline.isEmpty() || airline.equals(str(f, "airline_code")))
                    .and(f -> cabin == 0 || intOf(f, "cabinlevel") == cabin)))
                list.add(onDay(f, day, r.intParam("departureId", 1)));
            List<JsonObject> sort = s.find("flight_sorts", eq("sort_id", r.param("sort_id")));
            String field = sort.isEmpty() ? "departure" : str(sort.get(0), "field");
            Comparator<JsonObject> by = Comparator.comparing(f -> str(f, field),
                    Comparator.comparing((String v) -> v.matches("\\d+") ? String.format("%08d", Integer.parseInt(v)) : v));
            list.sort(!sort.isEmpty() && sort.get(0).has("desc") ? by.reversed() : by);
            return array(list);
        });
        // 排序与筛选选项：排序方式、起飞时段、航空公司（航班中出现的）、舱位
        s.route("airport/get_airportscreen", r -> {
            JsonObject out = new JsonObject();
            out.add("recommend", choices("排序", "sort_id", 0, s.find("flight_sorts", o -> true), "sort_id", "sort_name"));
            out.add("departuretime", choices("起飞时间", "departureId", 0, s.find("departure_slots", o -> true), "departure_id", "departure_text"));
            Map<String, JsonObject> airlines = new LinkedHashMap<>();
            for (JsonObject f : s.find("flights", o -> true)) {
                JsonObject a = new JsonObject();
                a.add("air_code", f.get("airline_code"));
                a.add("air_name", f.get("airlinecompany"));
                airlines.putIfAbsent(str(f, "airline_code"), a);
            }
            out.add("airlinecode", choices("航空公司", "airLineCode", 1, new ArrayList<>(airlines.values()), "air_code", "air_name"));
            out.add("cabinlevel", choices("舱位", "cabinlevel", 0, s.find("cabins", o -> true), "cab_code", "cab_name"));
            return out;
        });
        // 预订机票：航班与乘机人记入订单，按成人、儿童人数计价
        s.route("airport/createorder", r -> {
            JsonObject order = orders.mine(r);
            JsonElement flights = r.json.get("flights"), passengers = r.json.get("passengers");
            if (flights == null || !flights.isJsonArray() || flights.getAsJsonArray().isEmpty()) throw new BackendServer.ApiError("10002", "请选择航班");
            if (passengers == null || !passengers.isJsonArray() || passengers.getAsJsonArray().isEmpty()) throw new BackendServer.ApiError("10002", "请选择乘机人");
            JsonObject request = order.has("air_request") ? order.getAsJsonObject("air_request") : new JsonObject();
            int adults = request.has("adults_count") ? intOf(request, "adults_count") : passengers.getAsJsonArray().size();
            int children = intOf(request, "children_count");
            int amount = 0;
            JsonArray booked = new JsonArray();
            for (JsonElement e : flights.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                List<JsonObject> known = s.find("flights", eq("flightno", str(f, "flightno")));
                if (known.isEmpty()) throw new BackendServer.ApiError("50002", "航班不存在");
                JsonObject flight = onDay(known.get(0), notPast(str(f, "fromdate")).toString(), intOf(f, "journey"));
                amount += adults * intOf(flight, "adultsaleprice") + children * intOf(flight, "childsaleprice");
                booked.add(flight);
            }
            for (JsonObject p : objects(order, "airport")) amount -= adults * intOf(p, "adultsaleprice") + children * intOf(p, "childsaleprice");
            order.add("airport", booked);
            order.add("travel", passengers);
            order.addProperty("amount", intOf(order, "amount") + amount);
            JsonObject out = new JsonObject();
            out.add("order_id", order.get("order_id"));
            out.add("amount", order.get("amount"));
            out.addProperty("message", "机票预订成功");
            return out;
        });
    }

    /**
     * The cheapest flight out on day and the cheapest back on back, as far as there are any. On a
     * one-day trip the return leaves after the outbound lands: the cheapest outbound that has such a
     * return is taken, else the cheapest outbound alone.
     */
    private JsonArray cheapestPair(String from, String to, String day, String back) {
        Comparator<JsonObject> price = Comparator.comparingInt(f -> intOf(f, "adultsaleprice"));
        List<JsonObject> outs = s.find("flights", eq("from_city", from).and(eq("to_city", to)));
        outs.sort(price);
        List<JsonObject> backs = s.find("flights", eq("from_city", to).and(eq("to_city", from)));
        for (JsonObject out : outs) {
            Optional<JsonObject> ret = backs.stream()
                    .filter(b -> !day.equals(back) || str(b, "departure").compareTo(str(out, "arrival")) > 0).min(price);
            if (ret.isPresent()) return array(List.of(onDay(out, day, 1), onDay(ret.get(), back, 2)));
        }
        return array(outs.isEmpty() ? List.of() : List.of(onDay(outs.get(0), day, 1)));
    }

    /** A daily flight on one day, as AirportBean reads it. */
    private static JsonObject onDay(JsonObject flight, String day, int journey) {
        JsonObject f = flight.deepCopy();
        f.addProperty("fromdate", day);
        f.addProperty("fromdatetime", day + " " + str(flight, "departure") + ":00");
        f.addProperty("todatetime", day + " " + str(flight, "arrival") + ":00");
        f.addProperty("journey", journey);
        return f;
    }

    private static JsonObject group(String title, JsonArray cities) {
        JsonObject g = new JsonObject();
        g.addProperty("title", title);
        g.add("list", cities);
        return g;
    }

    private static JsonObject choices(String name, String key, int multiple, List<JsonObject> items, String... fields) {
        JsonArray childs = new JsonArray();
        for (JsonObject i : items) {
            JsonObject c = new JsonObject();
            for (String f : fields) c.add(f, i.get(f));
            childs.add(c);
        }
        JsonObject out = wrap("childs", childs);
        out.addProperty("submitname", name);
        out.addProperty("submitkey", key);
        out.addProperty("is_multiple", multiple);
        return out;
    }
}
