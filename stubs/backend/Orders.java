package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.str;
import static backend.Scenic.KINDS;
import static backend.Scenic.array;
import static backend.Scenic.date;
import static backend.Scenic.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, orders of scenic packages and of hotels (orders/post_placeorder takes either
 * body: SpotBookOrderRequest or HotelOrderSubmitRequest), their check and refunds; the travellers
 * of a user (trip/); a package saved as a wish (wish/post_wish).
 *
 * "orders" collection, one item per order, stored in the shape both SpotOrderDetailBean and
 * HotelOrderDetailBean read it (orders/get_place_order answers it as stored):
 *   {order_id, order_num, user_id, order_type (1 package, 2 hotel), pay_state (1 待支付, 2 已支付,
 *    3 退款中), pay_state_name, order_state (0 placed, 1 checked), isneedairticket, start_date,
 *    stop_date, travel_time_start, travel_time_end, adult_count, children_count, travel_people,
 *    travel_adult, travel_children, amount (int, yuan),
 *    scenic {scenic_id, scenic_name, city_id, city_name, cover_photo, introduction, bussine_time,
 *            ticket [{ticket_setting_id, ticket_name, ticket_count, ticket_money, service_desc, book_date}]}
 *            (package orders only),
 *    guide / dirver / cameraman [the person as GuideBean/DriverBean/CameramanBean reads it, with
 *            consum (its total), book_dates [days], order_num (the part's number), refund_state],
 *    hotel [the hotel as HotelBean reads it, consum (its total), order_num, refund_state,
 *            rooms [{order_num, room_id, room_name, live_count, booking_date[]}] (HotelBean.OrderRooms),
 *            hotel_rooms [{order_num, room_id, room_name, book_date, datecount, live_count, amount}] (HotelRoomsBean)],
 *    airport [flights as AirportBean reads them, see AirTickets], air_request {from_city, to_city,
 *            fromdate, todate, adults_count, children_count}, travel [TravelerInfoBean]}
 * "wishes": a package saved as a wish, the same shape as a package order plus what WishListBean
 *   and WishDetailBean read: order_id (the wish id), wish_name, photo_url, stop_datetime,
 *   wish_state (1 未实现, 2 已实现), scenic.comment_amount/comprehensive (int), travel [],
 *   implementer [], crowdfunding {people, amount}.
 * "travellers": {trip_id, user_id, name, id_number, mobile} (TravelerInfoBean).
 * "refund_reasons": {reason_id, reason_desc}.
 * The owner of an order, wish or traveller is the user of the request's login token.
 */
class Orders {
    private final BackendServer s;
    private final Scenic scenic;

    Orders(BackendServer s, Scenic scenic) {
        this.s = s;
        this.scenic = scenic;
        // 下单：景点套餐（有 scenic）或酒店（只有 hotel）；按库存、人员档期、房量核对后计价并保存
        s.route("orders/post_placeorder", r -> {
            JsonObject user = s.currentUser(r);
            JsonObject order = r.json.has("scenic") ? packageOf(r.json) : hotelOrder(r.json);
            order.addProperty("order_id", s.nextId("orders", "order_id"));
            order.addProperty("order_num", (order.has("scenic") ? "SP" : "HT") + (100000 + intOf(order, "order_id")));
            order.add("user_id", user.get("userId"));
            numberParts(order);
            s.all("orders").add(order);
            return message(order, "下单成功");
        });
        // 订单详情（SpotOrderDetailBean / HotelOrderDetailBean）
        s.route("orders/get_place_order", r -> mine(r));
        // 提交前核对：只有待支付的订单可提交；要机票的套餐须已订机票
        s.route("orders/check_placeorder", r -> {
            JsonObject order = mine(r);
            if (intOf(order, "pay_state") != 1) throw new BackendServer.ApiError("30001", "订单" + str(order, "pay_state_name"));
            if (intOf(order, "isneedairticket") == 1 && order.getAsJsonArray("airport").isEmpty())
                throw new BackendServer.ApiError("30006", "请先预订机票");
            order.addProperty("order_state", 1);
            JsonObject out = message(order, "验证成功");
            out.addProperty("amount", Math.round(order.get("amount").getAsDouble() * 100)); // 支付页按分读
            return out;
        });
        // 退款页：所选子单（导游 1、司机 2、酒店 3、摄影师 5）的人员或酒店，及退款原因
        s.route("orders/get_refund", r -> {
            JsonObject order = refundable(r);
            int type = r.intParam("type", 0);
            JsonObject out = new JsonObject();
            out.addProperty("type", type);
            JsonArray people = new JsonArray();
            JsonArray hotels = new JsonArray();
            for (JsonObject part : parts(order, r)) {
                if (type == 3) {
                    hotels.add(part);
                    continue;
                }
                String kind = kindOf(type);
                JsonObject p = new JsonObject();
                p.add("people_id", part.get(kind + "_id"));
                p.add("people_name", part.get(kind + "_name"));
                p.add("people_photo", part.get(kind + "_photo"));
                p.add("people_description", part.get(kind + "_description"));
                p.add("total_price", part.get("consum"));
                p.add("travel_count", order.get("travel_people"));
                p.add("order_num", part.get("order_num"));
                p.add("booking_date", part.get("book_dates"));
                if (part.has("car")) p.add("car", part.get("car"));
                people.add(p);
            }
            out.add("people", people);
            out.add("hotel", hotels);
            out.add("refund_reason", s.all("refund_reasons"));
            return out;
        });
        // 申请退款：子单记为已申请，订单进入退款中
        s.route("orders/post_refund", r -> {
            JsonObject order = refundable(r);
            int refund = 0;
            for (JsonObject part : parts(order, r)) {
                part.addProperty("refund_state", 1);
                refund += intOf(part, "consum");
            }
            order.addProperty("refund_amount", intOf(order, "refund_amount") + refund);
            order.addProperty("pay_state", 3);
            order.addProperty("pay_state_name", "退款中");
            JsonObject out = message(order, "退款申请已提交，退款¥" + refund);
            out.addProperty("amount", refund);
            return out;
        });
        // 保存心愿：与下单同样的套餐，存为心愿（WishListBean / WishDetailBean）
        s.route("wish/post_wish", r -> {
            JsonObject user = s.currentUser(r);
            JsonObject wish = packageOf(r.json);
            JsonObject spot = wish.getAsJsonObject("scenic");
            wish.addProperty("order_id", s.nextId("wishes", "order_id"));
            wish.add("user_id", user.get("userId"));
            wish.add("wish_name", spot.get("scenic_name"));
            wish.add("photo_url", spot.get("cover_photo"));
            wish.add("stop_datetime", wish.get("stop_date"));
            wish.addProperty("wish_state", 1);
            spot.addProperty("comprehensive", Math.round(scenic.spot(str(spot, "scenic_id")).get("comprehensive").getAsDouble()));
            spot.addProperty("comment_amount", s.find("reviews", eq("type", "4").and(eq("tag_id", str(spot, "scenic_id")))).size());
            wish.add("travel", new JsonArray());
            wish.add("implementer", new JsonArray());
            JsonObject crowdfunding = new JsonObject();
            crowdfunding.addProperty("people", 0);
            crowdfunding.addProperty("amount", 0);
            wish.add("crowdfunding", crowdfunding);
            s.all("wishes").add(wish);
            return message(wish, "保存心愿清单成功");
        });
        // 出行人列表（BasePageBean1），分页；没有时为 50001
        s.route("trip/get_trip_info_list", r -> {
            List<JsonObject> list = s.find("travellers", eq("user_id", str(s.currentUser(r), "userId")));
            if (list.isEmpty()) throw new BackendServer.ApiError("50001", "暂无出行人");
            return BackendServer.page(list, r, "data");
        });
        // 新增（trip_id 0）或修改出行人：姓名、证件号、手机号必填，同一用户证件号不重复
        s.route("trip/post_trip_info", r -> {
            JsonObject user = s.currentUser(r);
            for (String key : new String[]{"name", "id_number", "mobile"})
                if (r.param(key) == null || r.param(key).trim().isEmpty()) throw new BackendServer.ApiError("10002", "出行人信息不完整");
            String tripId = r.param("trip_id");
            List<JsonObject> same = s.find("travellers", eq("user_id", str(user, "userId")).and(eq("id_number", r.param("id_number")))
                    .and(t -> !str(t, "trip_id").equals(tripId)));
            if (!same.isEmpty()) throw new BackendServer.ApiError("10004", "该出行人已存在");
            JsonObject t;
            if (r.intParam("trip_id", 0) == 0) {
                t = new JsonObject();
                t.addProperty("trip_id", s.nextId("travellers", "trip_id"));
                t.add("user_id", user.get("userId"));
                s.all("travellers").add(t);
            } else t = traveller(user, tripId);
            for (String key : new String[]{"name", "id_number", "mobile"}) t.addProperty(key, r.param(key).trim());
            return t;
        });
        s.route("trip/delete_trip_info", r -> {
            s.all("travellers").remove(traveller(s.currentUser(r), r.param("trip_id")));
            return null;
        });
    }

    // ---------------------------------------------------------------- building an order

    /** A package order (or wish) from a SpotBookOrderRequest, checked and priced from the store. */
    JsonObject packageOf(JsonObject body) throws BackendServer.ApiError {
        JsonObject req = body.getAsJsonObject("scenic");
        JsonObject spot = scenic.spot(str(req, "scenic_id"));
        LocalDate start = date(str(body, "start_date")), stop = date(str(body, "stop_date"));
        if (start.isBefore(LocalDate.now()) || stop.isBefore(start)) throw new BackendServer.ApiError("10001", "出行日期错误");
        JsonObject order = base(body);
        JsonObject sc = new JsonObject();
        for (String key : new String[]{"scenic_id", "scenic_name", "city_id", "city_name", "cover_photo", "introduction", "bussine_time"})
            sc.add(key, spot.get(key));
        JsonArray tickets = new JsonArray();
        int amount = 0, people = 0, children = 0;
        for (JsonObject t : objects(req, "ticket")) {
            JsonObject setting = s.find("scenic_tickets", eq("ticket_id", str(t, "ticket_setting_id")).and(eq("scenic_id", str(spot, "scenic_id"))))
                    .stream().findFirst().orElseThrow(() -> new BackendServer.ApiError("50002", "门票不存在"));
            int count = intOf(t, "ticket_count");
            String day = date(str(t, "book_date")).toString();
            if (count < 1) continue;
            if (scenic.ticketsLeft(setting, day) < count) throw new BackendServer.ApiError("30002", "门票余量不足");
            JsonObject ticket = new JsonObject();
            ticket.add("ticket_setting_id", setting.get("ticket_id"));
            ticket.add("ticket_name", setting.get("ticket_name"));
            ticket.addProperty("ticket_count", count);
            ticket.add("ticket_money", setting.get("ticket_money"));
            ticket.add("service_desc", setting.get("service_desc"));
            ticket.addProperty("book_date", day);
            tickets.add(ticket);
            amount += count * intOf(setting, "ticket_money");
            people += count;
            if (str(setting, "ticket_name").contains("儿童")) children += count;
        }
        if (tickets.isEmpty()) throw new BackendServer.ApiError("10002", "请选择景区门票");
        sc.add("ticket", tickets);
        order.add("scenic", sc);
        String[] keys = {"guide", "dirver", "cameraman"};
        for (int k = 0; k < keys.length; k++) {
            JsonArray booked = people(k, objects(body, keys[k]), start, stop);
            order.add(keys[k], booked);
            for (JsonElement p : booked) amount += intOf(p.getAsJsonObject(), "consum");
        }
        amount += addHotels(order, body);
        order.addProperty("amount", amount);
        order.addProperty("travel_people", people);
        order.addProperty("travel_adult", people - children);
        order.addProperty("travel_children", children);
        order.addProperty("isneedairticket", intOf(body, "isneedairticket"));
        return order;
    }

    /** A hotel order from a HotelOrderSubmitRequest. */
    private JsonObject hotelOrder(JsonObject body) throws BackendServer.ApiError {
        LocalDate start = date(str(body, "start_date"));
        if (start.isBefore(LocalDate.now()) || date(str(body, "stop_date")).isBefore(start)) throw new BackendServer.ApiError("10001", "入住日期错误");
        JsonObject order = base(body);
        int amount = addHotels(order, body);
        if (order.getAsJsonArray("hotel").isEmpty()) throw new BackendServer.ApiError("10002", "请选择房间");
        order.addProperty("amount", amount);
        order.addProperty("travel_adult", intOf(body, "adult_count"));
        order.addProperty("travel_children", intOf(body, "children_count"));
        order.addProperty("travel_people", intOf(body, "adult_count") + intOf(body, "children_count"));
        return order;
    }

    private static JsonObject base(JsonObject body) {
        JsonObject order = new JsonObject();
        order.addProperty("order_type", body.has("scenic") ? 1 : 2);
        order.addProperty("pay_state", 1);
        order.addProperty("pay_state_name", "待支付");
        order.addProperty("order_state", 0);
        for (String key : new String[]{"start_date", "stop_date", "adult_count", "children_count"})
            if (body.has(key)) order.add(key, body.get(key));
        order.add("travel_time_start", body.get("start_date"));
        order.add("travel_time_end", body.get("stop_date"));
        order.add("travel", new JsonArray());
        order.add("airport", new JsonArray());
        return order;
    }

    /** The guides, drivers or photographers of the request, one entry each with their days (within the trip, free) and total. */
    private JsonArray people(int type, List<JsonObject> wanted, LocalDate start, LocalDate stop) throws BackendServer.ApiError {
        String kind = KINDS[type], idKey = type == 1 ? "dirver_id" : kind + "_id";
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject w : wanted) {
            JsonObject person = scenic.person(type, str(w, idKey));
            LocalDate day = date(str(w, "book_date"));
            if (day.isBefore(start) || day.isAfter(stop)) throw new BackendServer.ApiError("10001", "预约日期不在行程内");
            if (scenic.bookedDays(kind, str(person, kind + "_id")).contains(day.toString()))
                throw new BackendServer.ApiError("30003", str(person, kind + "_name") + day + "已被预约");
            JsonObject entry = byId.computeIfAbsent(str(person, kind + "_id"), id -> {
                JsonObject p = person.deepCopy();
                p.add("day_price", person.get("consum"));
                p.addProperty("consum", 0);
                p.add("book_dates", new JsonArray());
                return p;
            });
            entry.getAsJsonArray("book_dates").add(day.toString());
            entry.addProperty("consum", intOf(entry, "consum") + intOf(entry, "day_price"));
        }
        return array(new ArrayList<>(byId.values()));
    }

    /** The hotel rooms of the request (one entry a room), grouped per hotel; answers their total. */
    private int addHotels(JsonObject order, JsonObject body) throws BackendServer.ApiError {
        Map<String, JsonObject> byHotel = new LinkedHashMap<>();
        int amount = 0;
        for (JsonObject w : objects(body, "hotel")) {
            JsonObject hotel = scenic.hotel(str(w, "hotel_id"));
            JsonObject type = objects(hotel, "room_types").stream().filter(t -> str(t, "room_id").equals(str(w, "hotel_rooms_id")))
                    .findFirst().orElseThrow(() -> new BackendServer.ApiError("50002", "房型不存在"));
            LocalDate in = date(str(w, "chekin_date")), out = date(str(w, "chekout_date"));
            int nights = Scenic.nights(in, out);
            if (scenic.roomsLeft(hotel, type, in, in.plusDays(nights)) < 1) throw new BackendServer.ApiError("30004", str(type, "room_name") + "已订满");
            JsonObject h = byHotel.computeIfAbsent(str(hotel, "hotel_id"), id -> {
                JsonObject c = hotel.deepCopy();
                c.remove("room_types");
                c.addProperty("consum", 0);
                c.add("rooms", new JsonArray());
                c.add("hotel_rooms", new JsonArray());
                return c;
            });
            int price = nights * intOf(type, "price");
            JsonObject room = new JsonObject();
            room.add("room_id", type.get("room_id"));
            room.add("room_name", type.get("room_name"));
            room.addProperty("book_date", in.toString());
            room.addProperty("datecount", nights);
            room.addProperty("live_count", 2);
            room.addProperty("amount", String.valueOf(price));
            h.getAsJsonArray("hotel_rooms").add(room);
            JsonObject stay = new JsonObject();
            stay.add("room_id", type.get("room_id"));
            stay.add("room_name", type.get("room_name"));
            stay.addProperty("live_count", 2);
            JsonArray dates = new JsonArray();
            for (int n = 0; n < nights; n++) dates.add(in.plusDays(n).toString());
            stay.add("booking_date", dates);
            h.getAsJsonArray("rooms").add(stay);
            h.addProperty("consum", intOf(h, "consum") + price);
            amount += price;
        }
        order.add("hotel", array(new ArrayList<>(byHotel.values())));
        return amount;
    }

    /** Gives every part of a new order (person, hotel, room) its number: the order's number and a part number. */
    private static void numberParts(JsonObject order) {
        int n = 0;
        for (String key : new String[]{"guide", "dirver", "cameraman", "hotel"})
            for (JsonObject part : objects(order, key)) {
                part.addProperty("order_num", str(order, "order_num") + "-" + (++n));
                part.addProperty("refund_state", 0);
                for (JsonObject room : objects(part, "hotel_rooms")) room.add("order_num", part.get("order_num"));
                for (JsonObject room : objects(part, "rooms")) room.add("order_num", part.get("order_num"));
            }
    }

    private static JsonObject message(JsonObject order, String text) {
        JsonObject out = new JsonObject();
        out.add("order_id", order.get("order_id"));
        out.add("amount", order.get("amount"));
        out.addProperty("message", text);
        return out;
    }

    // ---------------------------------------------------------------- reading orders

    /** The request's order (order_id), which must be the signed-in user's. */
    JsonObject mine(BackendServer.Request r) throws BackendServer.ApiError {
        JsonObject user = s.currentUser(r);
        List<JsonObject> found = s.find("orders", eq("order_id", r.param("order_id")).and(eq("user_id", str(user, "userId"))));
        if (found.isEmpty()) throw new BackendServer.ApiError("50002", "订单不存在");
        return found.get(0);
    }

    /** The user's order holding the request's part numbers (order_num[]), none of them refunded yet. */
    private JsonObject refundable(BackendServer.Request r) throws BackendServer.ApiError {
        JsonObject user = s.currentUser(r);
        if (kindOf(r.intParam("type", 0)) == null) throw new BackendServer.ApiError("10001", "退款类型错误");
        for (JsonObject order : s.find("orders", eq("user_id", str(user, "userId")))) {
            List<JsonObject> parts = parts(order, r);
            if (parts.isEmpty()) continue;
            for (JsonObject part : parts)
                if (intOf(part, "refund_state") != 0) throw new BackendServer.ApiError("30005", "已申请退款");
            return order;
        }
        throw new BackendServer.ApiError("50002", "订单不存在");
    }

    /** The parts of the order of the request's type whose numbers the request lists. */
    private static List<JsonObject> parts(JsonObject order, BackendServer.Request r) {
        List<String> nums = new ArrayList<>();
        if (r.json.has("order_num") && r.json.get("order_num").isJsonArray())
            for (JsonElement n : r.json.getAsJsonArray("order_num")) if (!n.isJsonNull()) nums.add(n.getAsString());
        String kind = kindOf(r.intParam("type", 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject part : objects(order, "driver".equals(kind) ? "dirver" : kind))
            if (nums.contains(str(part, "order_num"))) out.add(part);
        return out;
    }

    /** Refund types: 1 guide, 2 driver, 3 hotel, 5 photographer. */
    private static String kindOf(int type) {
        switch (type) {
            case 1: return "guide";
            case 2: return "driver";
            case 3: return "hotel";
            case 5: return "cameraman";
            default: return null;
        }
    }

    private JsonObject traveller(JsonObject user, String tripId) throws BackendServer.ApiError {
        List<JsonObject> found = s.find("travellers", eq("trip_id", tripId).and(eq("user_id", str(user, "userId"))));
        if (found.isEmpty()) throw new BackendServer.ApiError("50002", "出行人不存在");
        return found.get(0);
    }
}
