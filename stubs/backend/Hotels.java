package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.str;
import static backend.Scenic.array;
import static backend.Scenic.date;
import static backend.Scenic.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, the hotel page: details with rooms and reviews, surroundings, similar hotels,
 * distance and taxi time, room details, the price calendar; and the charge for paying a hotel order.
 *
 * Reads "hotels" in the shape Scenic documents (hotel_id, hotel_name, city_id, hotel_addr, appraise,
 * hotel_level, city_rankings, opening_date, longitude, latitude, cover_photo, tags, supply_info,
 * room_types [{room_id, room_name, price, count, cover_photo, room_desc, bed_name, cancel_time}]),
 * which seed/hotels.json extends for its hotels with the page's own fields: hotel_phone,
 * hotel_policy (html), hotel_images [], checkin_time, departure_time, fitment_date,
 * supply_pledge [{supply_name, color}]. Also reads "reviews" (type 3: tag_id is the hotel id),
 * "users", and "orders" (Orders: the booked rooms of hotel orders, hotel[].rooms[{room_id,
 * live_count, booking_date[]}]).
 * "hotel_places": {place_id, type (the tab: 景点, 美食, 交通), name, thumb, longitude, latitude},
 * the places shown around a hotel.
 */
class Hotels {
    /** how far around a hotel its surroundings and similar hotels are looked for, in metres */
    static final int NEAR = 20_000;
    /** a taxi in town, metres a second */
    static final double TAXI_SPEED = 25_000 / 3600.0;

    private final BackendServer s;

    Hotels(BackendServer s) {
        this.s = s;
        // 酒店详情：入住日期内的房型、余房，点评；不带日期（套餐页、更多酒店打开的）时房型为全部房间，不按日期算
        s.route("hotel/get_hotel_details1", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            boolean undated = "".equals(r.param("start_date")) && "".equals(r.param("end_date"));
            LocalDate in = undated ? null : date(r.param("start_date")), out = undated ? null : date(r.param("end_date"));
            if (!undated && !out.isAfter(in)) throw new BackendServer.ApiError("10001", "离店日期须晚于入住日期");
            JsonObject d = new JsonObject();
            d.add("hotel_name", hotel.get("hotel_name"));
            d.add("hotel_level", hotel.get("hotel_level"));
            d.addProperty("hotel_policy", or(hotel, "hotel_policy", ""));
            d.add("hotel_address", hotel.get("hotel_addr"));
            d.addProperty("hotel_phone", or(hotel, "hotel_phone", ""));
            d.add("hotel_images", hotel.has("hotel_images") ? hotel.get("hotel_images") : list(str(hotel, "cover_photo")));
            d.add("latitude", hotel.get("latitude"));
            d.add("longitude", hotel.get("longitude"));
            d.addProperty("checkin_time", or(hotel, "checkin_time", "14:00"));
            d.addProperty("departure_time", or(hotel, "departure_time", "12:00"));
            d.add("opening_date", hotel.get("opening_date"));
            d.addProperty("fitment_date", or(hotel, "fitment_date", str(hotel, "opening_date")));
            d.add("comprehensive", hotel.get("appraise"));
            d.add("city_rankings", hotel.get("city_rankings"));
            d.add("province_id", hotel.get("province_id"));
            d.add("city_id", hotel.get("city_id"));
            d.add("area_id", hotel.get("area_id"));
            d.add("supply_info", hotel.get("supply_info"));
            d.add("supply_pledge", hotel.has("supply_pledge") ? hotel.get("supply_pledge") : new JsonArray());
            JsonArray rooms = new JsonArray();
            int roomCount = 0;
            for (JsonObject type : objects(hotel, "room_types")) {
                roomCount += intOf(type, "count");
                JsonObject room = new JsonObject();
                room.addProperty("room_id", str(type, "room_id"));
                room.add("room_name", type.get("room_name"));
                room.add("room_desc", type.get("room_desc"));
                room.addProperty("unit_price", str(type, "price"));
                room.add("photo_url", type.get("cover_photo"));
                room.add("tags", hotel.get("tags"));
                room.add("cancel_time", type.get("cancel_time"));
                room.addProperty("count", undated ? intOf(type, "count") : roomsLeft(hotel, type, in, out));
                rooms.add(room);
            }
            d.addProperty("room_count", roomCount);
            d.add("hotel_rooms", rooms);
            JsonArray comments = new JsonArray();
            for (JsonObject review : reviews(hotel)) comments.add(comment(review, hotel));
            d.addProperty("comment_amount", comments.size());
            d.add("comment", comments);
            return d;
        });
        // 酒店周边：按类别分页签，10 公里内由近到远
        s.route("hotel/get_hotel_details2", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            Map<String, List<JsonObject>> tabs = new LinkedHashMap<>();
            for (JsonElement e : s.all("hotel_places")) {
                JsonObject place = e.getAsJsonObject().deepCopy();
                int metres = (int) distance(hotel, place);
                if (metres > NEAR) continue;
                place.addProperty("distance", metres);
                tabs.computeIfAbsent(str(place, "type"), k -> new ArrayList<>()).add(place);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> tab : tabs.entrySet()) {
                tab.getValue().sort(Comparator.comparingInt(p -> intOf(p, "distance")));
                JsonObject t = new JsonObject();
                t.addProperty("tab_name", tab.getKey());
                t.add("tab_list", array(tab.getValue()));
                out.add(t);
            }
            return out;
        });
        // 相似酒店：同城其他酒店，由近到远，至多 limit 家
        s.route("hotel/get_hotel_details3", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            List<JsonObject> near = s.find("hotels", h -> eq("city_id", str(hotel, "city_id")).test(h)
                    && !str(h, "hotel_id").equals(str(hotel, "hotel_id")));
            near.sort(Comparator.comparingDouble(h -> distance(hotel, h)));
            JsonArray out = new JsonArray();
            for (JsonObject h : near.subList(0, Math.min(near.size(), r.intParam("limit", 5)))) {
                JsonObject bean = h.deepCopy();
                bean.remove("room_types");
                int low = Integer.MAX_VALUE, high = 0;
                for (JsonObject type : objects(h, "room_types")) {
                    low = Math.min(low, intOf(type, "price"));
                    high = Math.max(high, intOf(type, "price"));
                }
                bean.addProperty("bottom_price", low == Integer.MAX_VALUE ? 0 : low);
                if (!bean.has("consum")) bean.addProperty("consum", high);
                bean.addProperty("comment_amount", reviews(h).size());
                out.add(bean);
            }
            return out;
        });
        // 与酒店的距离（米）及打车时间（秒）：两点 [经度, 纬度]
        s.route("hotel/get_local_usetime", r -> {
            s.currentUser(r);
            double[] hotel = point(r.json.get("hotel")), local = point(r.json.get("local"));
            double metres = metres(hotel[1], hotel[0], local[1], local[0]);
            JsonObject use = new JsonObject();
            use.addProperty("distance", Math.round(metres));
            use.addProperty("duration", Math.round(metres / TAXI_SPEED));
            return use;
        });
        // 房型详情：图片、设施、预订须知
        s.route("hotel/get_hotel_room", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            JsonObject type = roomType(hotel, r.param("hotel_rooms_id"));
            JsonObject room = new JsonObject();
            room.add("images", list(str(type, "cover_photo")));
            JsonArray supply = list(str(type, "bed_name"), str(type, "room_desc"));
            for (JsonObject sup : objects(hotel, "supply_info")) supply.add(sup.get("supply_name"));
            room.add("supply", supply);
            room.addProperty("booking_desc", "<p>入住时间 " + or(hotel, "checkin_time", "14:00") + " 以后，离店时间 "
                    + or(hotel, "departure_time", "12:00") + " 以前</p><p>入住当天" + str(type, "cancel_time") + "前可免费取消</p>");
            return room;
        });
        // 酒店日历价：date 所在月每天的最低价，过去的日子和满房不可订
        s.route("hotel/get_hotelcalendarprice", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            int roomId = r.intParam("hotel_rooms_id", 0);
            LocalDate first = date(r.param("date")).withDayOfMonth(1);
            JsonArray days = new JsonArray();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                int price = 0;
                if (!d.isBefore(LocalDate.now()))
                    for (JsonObject type : objects(hotel, "room_types"))
                        if ((roomId == 0 || intOf(type, "room_id") == roomId) && roomsLeft(hotel, type, d, d.plusDays(1)) > 0
                                && (price == 0 || intOf(type, "price") < price)) price = intOf(type, "price");
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("date_state", price > 0 ? "可订" : d.isBefore(LocalDate.now()) ? "" : "满房");
                day.addProperty("holiday_name", "");
                day.addProperty("is_enabled", price > 0 ? 1 : 0);
                day.addProperty("price", price);
                days.add(day);
            }
            JsonObject cal = new JsonObject();
            cal.add("hotel_photo", hotel.get("cover_photo"));
            cal.add("hotel_name", hotel.get("hotel_name"));
            cal.add("appraise", hotel.get("appraise"));
            cal.add("city_rankings", hotel.get("city_rankings"));
            cal.add("hotel_description", hotel.get("hotel_description"));
            cal.add("hotel_supply", hotel.get("supply_info"));
            JsonArray tags = new JsonArray();
            for (JsonObject tag : objects(hotel, "tags")) tags.add(tag.get("tag_name"));
            cal.add("hotel_tags", tags);
            cal.add("calendar_list", days);
            return cal;
        });
        // 酒店（或套餐）订单发起支付：待支付的订单得到一笔 Ping++ 支付凭据
        s.route("orders/submit_placeorder", r -> {
            JsonObject user = s.currentUser(r);
            JsonObject order = s.find("orders", eq("order_id", r.param("order_id")).and(eq("user_id", str(user, "userId"))))
                    .stream().findFirst().orElseThrow(() -> new BackendServer.ApiError("50002", "订单不存在"));
            if (intOf(order, "pay_state") != 1) throw new BackendServer.ApiError("30001", "订单" + str(order, "pay_state_name"));
            JsonObject bean = new JsonObject();
            bean.add("order_id", order.get("order_id"));
            bean.addProperty("charge_object", Travel.charge(order, r.intParam("pay_type", 0), intOf(order, "amount")));
            return bean;
        });
    }

    private JsonObject hotel(String id) throws BackendServer.ApiError {
        return s.find("hotels", eq("hotel_id", id)).stream().findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("50002", "酒店不存在"));
    }

    private static JsonObject roomType(JsonObject hotel, String roomId) throws BackendServer.ApiError {
        return objects(hotel, "room_types").stream().filter(t -> str(t, "room_id").equals(roomId)).findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("50002", "房型不存在"));
    }

    /** Rooms of the type free on every night from in to the night before out: its count less those the hotel orders hold. */
    private int roomsLeft(JsonObject hotel, JsonObject type, LocalDate in, LocalDate out) {
        int left = intOf(type, "count");
        for (LocalDate night = in; night.isBefore(out); night = night.plusDays(1)) {
            int taken = 0;
            for (JsonObject order : s.find("orders", o -> o.has("hotel")))
                for (JsonObject h : objects(order, "hotel"))
                    if (str(h, "hotel_id").equals(str(hotel, "hotel_id")))
                        for (JsonObject stay : objects(h, "rooms"))
                            if (str(stay, "room_id").equals(str(type, "room_id")) && stay.getAsJsonArray("booking_date").toString().contains("\"" + night + "\""))
                                taken++;
            left = Math.min(left, intOf(type, "count") - taken);
        }
        return Math.max(left, 0);
    }

    private List<JsonObject> reviews(JsonObject hotel) {
        return s.find("reviews", eq("type", "3").and(eq("tag_id", str(hotel, "hotel_id"))));
    }

    /**
     * A review as HotelCommentBean reads it, with its writer's name and photo; its spend a person
     * is the hotel's lowest room price a night where the review holds none.
     */
    private JsonObject comment(JsonObject review, JsonObject hotel) {
        JsonObject c = new JsonObject();
        JsonObject writer = s.user(str(review, "user_id"));
        c.add("user_name", writer.get("userName"));
        c.add("user_photo", writer.get("userPhoto"));
        c.add("content", review.get("content"));
        c.add("comprehensive", review.get("appraise_score"));
        if (review.has("consum")) c.add("consum", review.get("consum"));
        else c.addProperty("consum", Scenic.lowestPrice(hotel));
        c.add("create_t", review.get("create_t"));
        c.add("images", review.get("images"));
        return c;
    }

    /** Great-circle distance in metres between two places with latitude and longitude. */
    static double distance(JsonObject a, JsonObject b) {
        return metres(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** [longitude, latitude] of the body. */
    private static double[] point(JsonElement e) throws BackendServer.ApiError {
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() != 2) throw new BackendServer.ApiError("10003", "缺少位置");
        JsonArray a = e.getAsJsonArray();
        return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }

    private static String or(JsonObject o, String key, String def) {
        return o.has(key) ? str(o, key) : def;
    }

    private static JsonArray list(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) if (v != null) a.add(v);
        return a;
    }
}
