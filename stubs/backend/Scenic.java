package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in, scenic spots and what a package is built from: the spot page, its likes,
 * tickets and ticket calendar, its strategies; guides, drivers and photographers with their
 * calendars and filters; hotels near a spot with their rooms; reviews of spots (type 4) and hotels
 * (type 3).
 *
 * Collections (seed/scenic.json), in the JSON names of the app's beans:
 * - "scenics": {scenic_id, scenic_name, province_id, province_name, city_id, city_name, area_id,
 *   airport{city_name, city_code}, introduction, comprehensive, like_count, share_amount,
 *   scenic_addr, longitude, latitude, bussine_time, cover_photo, images[]} (SpotDetailBean.ScenicBean)
 * - "scenic_tickets": {ticket_id, scenic_id, ticket_name, ticket_money, inventory (a day),
 *   quantitysold, service_desc, changes_desc, ticket_desc, booking_desc, fee_desc, tags[]}
 * - "scenic_likes": {user_id, scenic_id}
 * - "strategies": {strategy_id, scenic_id, strategy_name, strategy_introduction, cover_photo}
 * - "areas": {area_id, city_id, area_name}
 * - "guides" / "drivers" / "cameramen": {guide_id|driver_id|cameraman_id, ..._name, ..._photo,
 *   ..._description, city_id, area_id, appraise, consum (a day), is_hot, is_auth, tags[],
 *   service_days, work_days, order_num; drivers also car{jh_brand_id, jh_brand_name, series_id,
 *   series_name, photo_url}} (GuideBean, DriverBean, CameramanBean)
 * - "hotels": {hotel_id, hotel_name, city_id, city_name, area_id, hotel_addr, appraise, hotel_level,
 *   brand_id, brand_name, is_auth, is_commodity, checkin_count, city_rankings, opening_date,
 *   longitude, latitude, cover_photo, hotel_description, tags[{tag_name, tag_color}],
 *   supply_info[{supply_id, supply_name, icon_photo}], room_types[{room_id, room_name, price (a
 *   night), count, bed_id, bed_name, cover_photo, room_desc, cancel_state, cancel_time}]}
 * - "recommend_sorts", "person_stars", "hotel_stars": the filter choices of RecommendSearchActivity
 * - "reviews": {comment_id, type (4 spot, 3 hotel), tag_id (the spot or hotel id), user_id,
 *   content, images[], create_t (ms), appraise_score, appraise_1..3}; "review_tags": {tag_id, tag_name,
 *   min, max | images}: the review filter chips
 * A day of a guide, driver or photographer, or a room, is taken when a part of an order of "orders"
 * holds it that is not refunded.
 */
class Scenic {
    static final String[] KINDS = {"guide", "driver", "cameraman"};
    static final String[] PEOPLE = {"guides", "drivers", "cameramen"};

    private final BackendServer s;

    Scenic(BackendServer s) {
        this.s = s;
        // 景点详情（SpotDetailBean 与 TravelScenicBean 共用）：景点、门票、门票日历、攻略，及本城推荐的导游、司机、摄影师、酒店
        s.route("scenic/get_scenic", r -> {
            JsonObject user = s.currentUser(r);
            JsonObject spot = spot(r.param("scenic_id"));
            String start = r.param("start_date"), stop = r.param("stop_date");
            LocalDate from = start == null || start.isEmpty() ? LocalDate.now().plusDays(1) : date(start);
            JsonObject scenic = spot.deepCopy();
            String id = str(spot, "scenic_id");
            scenic.addProperty("is_like", s.find("scenic_likes", eq("scenic_id", id).and(eq("user_id", str(user, "userId")))).isEmpty() ? 0 : 1);
            List<JsonObject> reviews = reviews("4", id);
            scenic.addProperty("comment_count", reviews.size());
            if (!reviews.isEmpty()) scenic.addProperty("comprehensive", average(reviews, "appraise_score"));
            scenic.add("scenic_ticket_settings", array(tickets(id, from)));
            JsonArray calendar = new JsonArray();
            for (int d = 0; d < 7; d++) calendar.add(ticketDay(id, from.plusDays(d)));
            scenic.add("ticket_calendar", calendar);
            JsonObject out = new JsonObject();
            out.add("scenic", scenic);
            out.add("strategy", array(s.find("strategies", eq("scenic_id", id))));
            for (int k = 0; k < KINDS.length; k++) {
                List<JsonObject> people = s.find(PEOPLE[k], eq("city_id", str(spot, "city_id")));
                people.sort(Comparator.comparingDouble(p -> -p.get("appraise").getAsDouble()));
                out.add(KINDS[k], array(people.subList(0, Math.min(3, people.size()))));
            }
            out.add("hotel", array(hotelsNear(spot, from, stop == null || stop.isEmpty() ? from.plusDays(1) : date(stop))));
            return out;
        });
        // 景点点赞：已赞则取消
        s.route("scenic/post_scenid_like", r -> {
            String user = str(s.currentUser(r), "userId");
            JsonObject spot = spot(r.param("scenic_id"));
            String id = str(spot, "scenic_id");
            List<JsonObject> mine = s.find("scenic_likes", eq("scenic_id", id).and(eq("user_id", user)));
            JsonObject out = new JsonObject();
            if (mine.isEmpty()) {
                JsonObject like = new JsonObject();
                like.addProperty("user_id", intOf(s.currentUser(r), "userId"));
                like.addProperty("scenic_id", intOf(spot, "scenic_id"));
                s.all("scenic_likes").add(like);
            } else s.all("scenic_likes").remove(mine.get(0));
            spot.addProperty("like_count", intOf(spot, "like_count") + (mine.isEmpty() ? 1 : -1));
            out.addProperty("is_like", mine.isEmpty() ? 1 : 0);
            return out;
        });
        // 某天的门票：库存为当天余量
        s.route("scenic/get_scenic_ticket", r -> {
            s.currentUser(r);
            JsonObject spot = spot(r.param("scenic_id"));
            return array(tickets(str(spot, "scenic_id"), notPast(r.param("start_date"))));
        });
        // 景点附近（同城）的酒店，按与景点的距离排序，附入住日期内的最低房价
        s.route("scenic/get_hotels", r -> {
            s.currentUser(r);
            return array(hotelsNear(spot(r.param("scenic_id")), date(r.param("start_date")), date(r.param("stop_date"))));
        });
        // 导游/司机/摄影师某月的日历价格：已被订单占用或已过去的日子不可选
        s.route("scenic/get_calendarprice", r -> {
            int type = r.intParam("type", -1);
            if (type < 0 || type > 2) throw new BackendServer.ApiError("10001", "类型错误");
            JsonObject person = person(type, r.param("occupation_id"));
            LocalDate first = date(r.param("date")).withDayOfMonth(1);
            List<String> booked = bookedDays(KINDS[type], r.param("occupation_id"));
            JsonArray days = new JsonArray();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                boolean free = !d.isBefore(LocalDate.now()) && !booked.contains(d.toString());
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("price", intOf(person, "consum"));
                day.addProperty("is_enabled", free ? 1 : 0);
                day.addProperty("date_state", booked.contains(d.toString()) ? "已约" : "可约");
                day.addProperty("holiday_name", "");
                days.add(day);
            }
            JsonObject out = new JsonObject();
            String kind = KINDS[type];
            out.addProperty("user_name", str(person, kind + "_name"));
            out.addProperty("user_photo", str(person, kind + "_photo"));
            out.addProperty("user_description", str(person, kind + "_description"));
            out.add("appraise", person.get("appraise"));
            out.add("consum", person.get("consum"));
            out.add("calendar_list", days);
            return out;
        });
        // 人员筛选条件：排序、城市的区域、星级与价格区间（该城该类人员的最低、最高价）、司机的车辆品牌车系
        s.route("scenic/get_userscreen", r -> {
            int type = r.intParam("type", -1);
            if (type < 0 || type > 2) throw new BackendServer.ApiError("10001", "类型错误");
            List<JsonObject> people = s.find(PEOPLE[type], eq("city_id", r.param("city_id")));
            JsonObject out = new JsonObject();
            out.add("recommend", wrap("data", s.all("recommend_sorts")));
            out.add("area", wrap("childs", array(s.find("areas", eq("city_id", r.param("city_id"))))));
            out.add("starprice", starPrice(s.all("person_stars"), people, p -> intOf(p, "consum")));
            if (type == 1) {
                Map<String, JsonObject> brands = new LinkedHashMap<>();
                for (JsonObject d : people) {
                    JsonObject car = d.getAsJsonObject("car");
                    JsonObject brand = brands.computeIfAbsent(str(car, "jh_brand_id"), k -> {
                        JsonObject b = new JsonObject();
                        b.add("brand_id", car.get("jh_brand_id"));
                        b.add("brand_name", car.get("jh_brand_name"));
                        b.add("childs", new JsonArray());
                        return b;
                    });
                    JsonObject series = new JsonObject();
                    series.add("series_id", car.get("series_id"));
                    series.add("name", car.get("series_name"));
                    brand.getAsJsonArray("childs").add(series);
                }
                out.add("vehicle", wrap("data", array(new ArrayList<>(brands.values()))));
            }
            return out;
        });
        for (int k = 0; k < KINDS.length; k++) {
            int type = k;
            // 推荐导游/司机/摄影师：按城市、区域、名字、星级、价格、车辆筛选，按所选排序，分页
            s.route(KINDS[k] + "/get_" + KINDS[k] + "_recommendation", r -> {
                s.currentUser(r);
                String kind = KINDS[type];
                List<JsonObject> list = s.find(PEOPLE[type], inCityArea(r).and(nameHas(kind + "_name", r.param(kind + "_name")))
                        .and(starAndPrice(r, p -> p.get("appraise").getAsDouble(), p -> intOf(p, "consum"))).and(carIn(r)));
                sort(list, r.intParam("sort_id", 0));
                return page(list, r, "data");
            });
        }
        // 推荐酒店：按城市、区域、名字、星级、价格、品牌、设施、床型、评分筛选，按所选排序，分页
        s.route("hotel/get_hotel_recommendation", r -> {
            s.currentUser(r);
            LocalDate from = date(r.param("start_date")), to = date(r.param("stop_date"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : s.find("hotels", inCityArea(r).and(nameHas("hotel_name", r.param("hotel_name")))
                    .and(in(r, "brand_id", h -> List.of(intOf(h, "brand_id")))).and(in(r, "supply_id", h -> ids(h, "supply_info", "supply_id")))
                    .and(in(r, "bed_id", h -> ids(h, "room_types", "bed_id"))).and(h -> h.get("appraise").getAsDouble() * 10 >= r.intParam("gid", 0))))
                list.add(priced(h, from, to));
            list.removeIf(starAndPrice(r, h -> intOf(h, "hotel_level"), h -> intOf(h, "consum")).negate());
            sort(list, r.intParam("sort_id", 0));
            return page(list, r, "data");
        });
        // 酒店筛选条件（按城市名）：排序、区域、星级与价格区间、综合（品牌、设施、床型、评分）
        s.route("hotel/get_hotelscreen", r -> {
            List<JsonObject> cities = s.find("scenics", eq("city_name", r.param("city_name")));
            String cityId = cities.isEmpty() ? null : str(cities.get(0), "city_id");
            List<JsonObject> hotels = s.find("hotels", eq("city_name", r.param("city_name")));
            JsonObject out = new JsonObject();
            out.add("recommend", wrap("data", array(s.find("recommend_sorts", o -> !"service_days".equals(str(o, "field"))))));
            out.add("area", wrap("childs", array(s.find("areas", eq("city_id", cityId)))));
            out.add("starprice", starPrice(s.all("hotel_stars"), hotels, h -> lowestPrice(h)));
            JsonArray comprehensive = new JsonArray();
            comprehensive.add(choice("品牌", hotels, h -> List.of(h), "brand_id", "brand_name"));
            comprehensive.add(choice("设施", hotels, h -> objects(h, "supply_info"), "supply_id", "supply_name"));
            comprehensive.add(choice("床型", hotels, h -> objects(h, "room_types"), "bed_id", "bed_name"));
            JsonObject rating = choice("评分", List.of(), h -> List.of(), "", "");
            rating.addProperty("is_multiple", 0);
            for (int g : new int[]{45, 40}) rating.getAsJsonArray("childs").add(option(g, g / 10.0 + "分以上"));
            comprehensive.add(rating);
            out.add("comprehensive", comprehensive);
            return out;
        });
        // 酒店可订房型（BookRoomBean）：入住到离店每天的房价，余量为房间数减去订单已占用
        s.route("hotel/get_booking_rooms", r -> {
            s.currentUser(r);
            JsonObject hotel = hotel(r.param("hotel_id"));
            LocalDate from = notPast(r.param("start_date")), to = date(r.param("stop_date"));
            if (!to.isAfter(from)) throw new BackendServer.ApiError("10001", "离店日期须晚于入住日期");
            JsonObject out = hotel.deepCopy();
            out.remove("room_types");
            out.add("comprehensive", hotel.get("appraise"));
            out.addProperty("comment_amount", reviews("3", str(hotel, "hotel_id")).size());
            JsonArray rooms = new JsonArray();
            for (JsonObject type : objects(hotel, "room_types")) {
                JsonObject room = type.deepCopy();
                JsonArray prices = new JsonArray();
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("date", d.toString());
                    p.add("price", type.get("price"));
                    prices.add(p);
                }
                room.add("prices", prices);
                room.addProperty("count", roomsLeft(hotel, type, from, to));
                rooms.add(room);
            }
            out.add("room_list", rooms);
            return out;
        });
        // 点评标签：总评分与三项分的平均，及每个标签下的点评数
        s.route("comment/get_tags", r -> {
            s.currentUser(r);
            List<JsonObject> reviews = reviews(r.param("type"), r.param("tag_id"));
            JsonObject evaluate = new JsonObject();
            evaluate.addProperty("appraise_score", String.valueOf(average(reviews, "appraise_score")));
            String[] names = subScoreNames(r.intParam("type", 0));
            for (int i = 1; i <= 3; i++) {
                JsonObject part = new JsonObject();
                part.addProperty("name", names[i - 1]);
                part.addProperty("star", String.valueOf(average(reviews, "appraise_" + i)));
                evaluate.add("appraise_" + i, part);
            }
            JsonArray tags = new JsonArray();
            for (JsonObject tag : s.find("review_tags", o -> true)) {
                JsonObject t = new JsonObject();
                t.add("tag_id", tag.get("tag_id"));
                t.add("tag_name", tag.get("tag_name"));
                t.addProperty("count", String.valueOf(reviews.stream().filter(matches(tag)).count()));
                tags.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("evaluate", evaluate);
            out.add("tags", tags);
            return out;
        });
        // 点评列表：某景点或酒店的点评，按标签筛选（tag_code 0 为全部），新的在前，分页
        s.route("comment/get_list", r -> {
            JsonObject user = s.currentUser(r);
            List<JsonObject> tag = s.find("review_tags", eq("tag_id", r.param("tag_code")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : reviews(r.param("type"), r.param("tag_id")))
                if (tag.isEmpty() || matches(tag.get(0)).test(c)) list.add(shown(c, user));
            list.sort(Comparator.comparingLong(c -> -c.get("create_t").getAsLong()));
            return page(list, r, "data");
        });
        // 发表点评：须有总评分，文字与图片至少一样
        s.route("comment/post_comment", r -> {
            JsonObject user = s.currentUser(r);
            int type = r.intParam("type", 0);
            if (type == 4) spot(r.param("tag_id"));
            else if (type == 3) hotel(r.param("tag_id"));
            else throw new BackendServer.ApiError("10001", "点评类型错误");
            int score = r.intParam("appraise_score", 0);
            if (score < 1 || score > 5) throw new BackendServer.ApiError("10002", "请给出总评分");
            JsonElement images = r.json.get("images");
            String content = r.param("content");
            if ((content == null || content.trim().isEmpty()) && (images == null || !images.isJsonArray() || images.getAsJsonArray().isEmpty()))
                throw new BackendServer.ApiError("10003", "请填写点评内容");
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", s.nextId("reviews", "comment_id"));
            c.addProperty("type", type);
            c.addProperty("tag_id", r.intParam("tag_id", 0));
            c.add("user_id", user.get("userId"));
            c.addProperty("content", content == null ? "" : content.trim());
            JsonArray shownImages = new JsonArray();  // a picture uploaded to the Qiniu host comes as its key, served at media/KEY
            if (images != null && images.isJsonArray())
                for (JsonElement i : images.getAsJsonArray()) shownImages.add(i.getAsString().startsWith("http") ? i.getAsString() : s.baseUrl() + "media/" + i.getAsString());
            c.add("images", shownImages);
            c.addProperty("create_t", System.currentTimeMillis());
            c.addProperty("appraise_score", score);
            for (int i = 1; i <= 3; i++) c.addProperty("appraise_" + i, Math.max(0, Math.min(5, r.intParam("appraise_" + i, 0))));
            s.all("reviews").add(c);
            return shown(c, user);
        });
    }

    // ---------------------------------------------------------------- spots and tickets

    JsonObject spot(String id) throws BackendServer.ApiError {
        List<JsonObject> found = s.find("scenics", eq("scenic_id", id));
        if (found.isEmpty()) throw new BackendServer.ApiError("50002", "景点不存在");
        return found.get(0);
    }

    JsonObject hotel(String id) throws BackendServer.ApiError {
        List<JsonObject> found = s.find("hotels", eq("hotel_id", id));
        if (found.isEmpty()) throw new BackendServer.ApiError("50002", "酒店不存在");
        return found.get(0);
    }

    /** A guide (type 0), driver (1) or photographer (2) by id. */
    JsonObject person(int type, String id) throws BackendServer.ApiError {
        List<JsonObject> found = s.find(PEOPLE[type], eq(KINDS[type] + "_id", id));
        if (found.isEmpty()) throw new BackendServer.ApiError("50002", "服务人员不存在");
        return found.get(0);
    }

    /** The spot's tickets on a day, each with start_date that day and inventory what is left of it. */
    List<JsonObject> tickets(String scenicId, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.find("scenic_tickets", eq("scenic_id", scenicId))) {
            JsonObject copy = t.deepCopy();
            copy.addProperty("start_date", day.toString());
            copy.addProperty("inventory", ticketsLeft(t, day.toString()));
            out.add(copy);
        }
        return out;
    }

    /** A day's inventory less the tickets of that day in stored orders. */
    int ticketsLeft(JsonObject ticket, String day) {
        int sold = 0;
        for (JsonObject o : s.find("orders", o -> o.has("scenic")))
            for (JsonObject t : objects(o.getAsJsonObject("scenic"), "ticket"))
                if (str(t, "ticket_setting_id").equals(str(ticket, "ticket_id")) && day.equals(str(t, "book_date")))
                    sold += intOf(t, "ticket_count");
        return Math.max(0, intOf(ticket, "inventory") - sold);
    }

    private JsonObject ticketDay(String scenicId, LocalDate day) {
        List<JsonObject> tickets = tickets(scenicId, day);
        JsonObject d = new JsonObject();
        d.addProperty("use_date", day.toString());
        d.addProperty("ticket_money", tickets.stream().mapToDouble(t -> t.get("ticket_money").getAsDouble()).min().orElse(0));
        d.addProperty("stock", tickets.stream().mapToInt(t -> intOf(t, "inventory")).sum());
        return d;
    }

    /** The days of a guide, driver or photographer that stored orders hold. */
    List<String> bookedDays(String kind, String id) {
        String key = kind.equals("driver") ? "dirver" : kind;
        List<String> days = new ArrayList<>();
        for (JsonObject o : s.find("orders", o -> true))
            for (JsonObject p : objects(o, key))
                if (id != null && id.equals(str(p, kind + "_id")) && intOf(p, "refund_state") == 0)
                    for (JsonElement d : p.getAsJsonArray("book_dates")) days.add(d.getAsString());
        return days;
    }

    // ---------------------------------------------------------------- hotels

    /** Hotels of the spot's city, nearest first, each priced for the stay. */
    private List<JsonObject> hotelsNear(JsonObject spot, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.find("hotels", eq("city_id", str(spot, "city_id")))) out.add(priced(h, from, to));
        out.sort(Comparator.comparingDouble(h -> Math.hypot(h.get("latitude").getAsDouble() - spot.get("latitude").getAsDouble(),
                h.get("longitude").getAsDouble() - spot.get("longitude").getAsDouble())));
        return out;
    }

    /** A hotel as HotelBean reads it: its lowest room price a night and for the stay, its review count; no room types. */
    private JsonObject priced(JsonObject hotel, LocalDate from, LocalDate to) {
        JsonObject h = hotel.deepCopy();
        h.remove("room_types");
        int night = lowestPrice(hotel);
        h.addProperty("consum", night);
        h.addProperty("bottom_price", night);
        h.addProperty("total_price", night * nights(from, to));
        h.addProperty("comment_amount", reviews("3", str(hotel, "hotel_id")).size());
        return h;
    }

    static int lowestPrice(JsonObject hotel) {
        return objects(hotel, "room_types").stream().mapToInt(t -> intOf(t, "price")).min().orElse(0);
    }

    static int nights(LocalDate from, LocalDate to) {
        return (int) Math.max(1, to.toEpochDay() - from.toEpochDay());
    }

    /** Rooms of a type free on every night of the stay, given the rooms stored orders hold. */
    int roomsLeft(JsonObject hotel, JsonObject type, LocalDate from, LocalDate to) {
        int taken = 0;
        for (JsonObject o : s.find("orders", o -> true))
            for (JsonObject h : objects(o, "hotel"))
                if (str(h, "hotel_id").equals(str(hotel, "hotel_id")) && intOf(h, "refund_state") == 0)
                    for (JsonObject room : objects(h, "hotel_rooms"))
                        if (str(room, "room_id").equals(str(type, "room_id"))) {
                            LocalDate in = LocalDate.parse(str(room, "book_date"));
                            LocalDate out = in.plusDays(intOf(room, "datecount"));
                            if (in.isBefore(to) && out.isAfter(from)) taken++;
                        }
        return Math.max(0, intOf(type, "count") - taken);
    }

    // ---------------------------------------------------------------- reviews

    private List<JsonObject> reviews(String type, String targetId) {
        return s.find("reviews", eq("type", type).and(eq("tag_id", targetId)));
    }

    private static Predicate<JsonObject> matches(JsonObject tag) {
        if (tag.has("images")) return c -> !c.getAsJsonArray("images").isEmpty();
        return c -> intOf(c, "appraise_score") >= intOf(tag, "min") && intOf(c, "appraise_score") <= intOf(tag, "max");
    }

    private static String[] subScoreNames(int type) {
        return type == 3 ? new String[]{"服务", "设备", "性价比"} : new String[]{"景点", "趣味", "性价比"};
    }

    /** A review as SpotCommentBean reads it, with its writer's name and photo and whether it is the reader's. */
    private JsonObject shown(JsonObject c, JsonObject reader) {
        JsonObject out = c.deepCopy();
        List<JsonObject> writer = s.find("users", eq("userId", str(c, "user_id")));
        out.addProperty("user_name", writer.isEmpty() ? "" : str(writer.get(0), "userName"));
        out.addProperty("user_photo", writer.isEmpty() ? "" : str(writer.get(0), "userPhoto"));
        out.addProperty("is_mine", str(c, "user_id").equals(str(reader, "userId")) ? 1 : 0);
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("appraise_score", str(c, "appraise_score"));
        String[] names = subScoreNames(intOf(c, "type"));
        for (int i = 1; i <= 3; i++) {
            JsonObject part = new JsonObject();
            part.addProperty("name", names[i - 1]);
            part.addProperty("star", str(c, "appraise_" + i));
            evaluate.add("appraise_" + i, part);
        }
        out.add("evaluate", evaluate);
        return out;
    }

    private static double average(List<JsonObject> list, String key) {
        return Math.round(list.stream().mapToInt(o -> intOf(o, key)).average().orElse(0) * 10) / 10.0;
    }

    // ---------------------------------------------------------------- filters

    private static Predicate<JsonObject> inCityArea(BackendServer.Request r) {
        int city = r.intParam("city_id", 0), area = r.intParam("area_id", 0);
        return o -> (city == 0 || intOf(o, "city_id") == city) && (area == 0 || intOf(o, "area_id") == area);
    }

    private static Predicate<JsonObject> nameHas(String key, String text) {
        return o -> text == null || text.isEmpty() || String.valueOf(str(o, key)).contains(text);
    }

    /** Chosen stars (any of them: a person's lowest appraise, a hotel's level) and the price range {from, to} (to 0: no top). */
    private Predicate<JsonObject> starAndPrice(BackendServer.Request r, java.util.function.ToDoubleFunction<JsonObject> grade,
                                               java.util.function.ToIntFunction<JsonObject> price) {
        JsonObject range = r.json.has("price") && r.json.get("price").isJsonObject() ? r.json.getAsJsonObject("price") : new JsonObject();
        int from = intOf(range, "from"), to = intOf(range, "to");
        List<JsonObject> stars = new ArrayList<>();
        if (r.json.has("star_id") && r.json.get("star_id").isJsonArray())
            for (JsonElement id : r.json.getAsJsonArray("star_id")) {
                stars.addAll(s.find("person_stars", eq("star_id", id.getAsString())));
                stars.addAll(s.find("hotel_stars", eq("star_id", id.getAsString())));
            }
        return o -> price.applyAsInt(o) >= from && (to == 0 || price.applyAsInt(o) <= to)
                && (stars.isEmpty() || stars.stream().anyMatch(st -> st.has("level") ? grade.applyAsDouble(o) == intOf(st, "level")
                : grade.applyAsDouble(o) >= st.get("min").getAsDouble()));
    }

    /** Drivers whose car is of a chosen brand (and series, if any are chosen). */
    private static Predicate<JsonObject> carIn(BackendServer.Request r) {
        if (!r.json.has("car") || !r.json.get("car").isJsonArray() || r.json.getAsJsonArray("car").isEmpty()) return o -> true;
        return o -> {
            JsonObject car = o.getAsJsonObject("car");
            for (JsonElement e : r.json.getAsJsonArray("car")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray series = c.has("series_id") && c.get("series_id").isJsonArray() ? c.getAsJsonArray("series_id") : new JsonArray();
                if (car != null && str(car, "jh_brand_id").equals(str(c, "jh_brand_id"))
                        && (series.isEmpty() || series.contains(car.get("series_id"))))
                    return true;
            }
            return false;
        };
    }

    /** Items whose values (ids) hold one of the ids the request lists under key, or all when it lists none. */
    private static Predicate<JsonObject> in(BackendServer.Request r, String key, java.util.function.Function<JsonObject, List<Integer>> values) {
        if (!r.json.has(key) || !r.json.get(key).isJsonArray() || r.json.getAsJsonArray(key).isEmpty()) return o -> true;
        List<Integer> wanted = new ArrayList<>();
        for (JsonElement id : r.json.getAsJsonArray(key)) wanted.add(id.getAsInt());
        return o -> values.apply(o).stream().anyMatch(wanted::contains);
    }

    private void sort(List<JsonObject> list, int sortId) {
        List<JsonObject> sort = s.find("recommend_sorts", eq("sort_id", String.valueOf(sortId)));
        if (sort.isEmpty()) return;
        String field = str(sort.get(0), "field");
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.has(field) ? o.get(field).getAsDouble() : 0);
        list.sort(sort.get(0).get("desc").getAsBoolean() ? by.reversed() : by);
    }

    private static JsonObject starPrice(JsonArray stars, List<JsonObject> items, java.util.function.ToIntFunction<JsonObject> price) {
        JsonObject range = new JsonObject();
        range.addProperty("min", items.stream().mapToInt(price).min().orElse(0));
        range.addProperty("max", items.stream().mapToInt(price).max().orElse(0));
        JsonArray childs = new JsonArray();
        for (JsonElement e : stars) {
            JsonObject star = new JsonObject();
            star.add("star_id", e.getAsJsonObject().get("star_id"));
            star.add("star_name", e.getAsJsonObject().get("star_name"));
            childs.add(star);
        }
        JsonObject out = new JsonObject();
        out.add("star", wrap("childs", childs));
        out.add("price", range);
        return out;
    }

    /** A multiple-choice group of the comprehensive filter: the distinct key/name pairs of the hotels' parts. */
    private static JsonObject choice(String name, List<JsonObject> hotels, java.util.function.Function<JsonObject, List<JsonObject>> parts,
                                     String idKey, String nameKey) {
        Map<String, JsonObject> options = new LinkedHashMap<>();
        for (JsonObject h : hotels)
            for (JsonObject p : parts.apply(h)) options.putIfAbsent(str(p, idKey), option(intOf(p, idKey), str(p, nameKey)));
        JsonObject out = new JsonObject();
        out.addProperty("name", name);
        out.addProperty("is_multiple", 1);
        out.add("childs", array(new ArrayList<>(options.values())));
        return out;
    }

    private static JsonObject option(int key, String values) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("values", values);
        return o;
    }

    // ---------------------------------------------------------------- JSON and dates

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The objects of an array member, none when it is missing. */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<Integer> ids(JsonObject o, String arrayKey, String idKey) {
        return objects(o, arrayKey).stream().map(p -> intOf(p, idKey)).toList();
    }

    /** A yyyy-MM-dd date of the request; refused when it is missing or malformed. */
    static LocalDate date(String value) throws BackendServer.ApiError {
        try {
            return LocalDate.parse(String.valueOf(value));
        } catch (DateTimeParseException e) {
            throw new BackendServer.ApiError("10001", "日期错误");
        }
    }

    /** A date that is today or later. */
    static LocalDate notPast(String value) throws BackendServer.ApiError {
        LocalDate d = date(value);
        if (d.isBefore(LocalDate.now())) throw new BackendServer.ApiError("10001", "日期已过");
        return d;
    }
}
