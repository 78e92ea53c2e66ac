package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Scenic.date;
import static backend.Scenic.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, custom travel: the spots a request may name, travel requests (demand/) with the
 * plans guides make for them, and the travel orders that confirmed plans become (the orders/ paths
 * of consume orders), paid through a Ping++ charge.
 *
 * Collections (seed/travel.json), in the JSON names of the app's beans:
 * - "travel_demands": {tdi_id, user_id, video_id, depart_province_id, depart_province_name,
 *   depart_city_id, depart_city_name, arrive_province_id, arrive_province_name, arrive_city_id,
 *   arrive_city_name, travel_time_s, travel_time_e (yyyy-MM-dd, also as travel_time_s_date and
 *   travel_time_e_date), travel_time_z (days), adult_amount, child_amount, agedness_amount,
 *   scenic_list [{scenic_id, scenic_name}], demand_comment, estimated_cost, guide_id, create_t (ms),
 *   travel_demand_state (0 待接单, 1 制作中, 2 已上传方案, 3 已确认, 9 已取消)} (TravelDemandBean)
 * - "travel_plans": {tdp_id, tdi_id, guide_id, plan_name, plan_description, plan_price,
 *   update_content (the change the user asked for), travel_demand_plan_detail [{tdpd_id, tdp_id,
 *   day_code, play_time, flow_content, breakfast_content, lunch_content, supper_content,
 *   tdp_description, plan_images [{photo_url}]}]} (TravelDemandBean.TravelDemandPlanBean, TravelPlanBean)
 * - "consume_orders", the travel orders: {order_id, order_num, user_id, tdi_id, tdp_id, guide_id,
 *   guide_name, plan_name, subject, cover_photo, amount, travel_people, adult_amount, child_amount,
 *   agedness_amount, travel_time_s, travel_time_e, order_state (0 待支付, 1 待出行, 2 已完成, 3 已取消),
 *   order_state_name, pay_state (0 未支付, 1 已支付, 2 支付失败), pay_state_name, pay_type, pay_time,
 *   principal_name, principal_mobile, principal_mail, consume_orders_trip [{trip_id, user_name,
 *   user_phone, id_number}], charge_id, create_t (yyyy-MM-dd HH:mm:ss)}
 *   (TravelOrderBean.ConsumeOrdersListBean, TravelOrderDetailBean)
 * Reads "scenics" (Scenic), "regions" (Certify: province and city names), "travellers" (Orders).
 * The guides who answer a request work in another app: a run adds a guide's plan with {@link #addPlan}.
 */
public class Travel {
    static final String[] DEMAND_STATES = {"待接单", "制作中", "已上传方案", "已确认"};
    static final String[] ORDER_STATES = {"待支付", "待出行", "已完成", "已取消"};
    static final String[] PAY_STATES = {"未支付", "已支付", "支付失败"};
    static final int CANCELLED = 9;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer s;

    Travel(BackendServer s) {
        this.s = s;
        // 定制出游可选景点：省内各城市的景点（省份为 0 时取城市所在的省）
        s.route("scenic/travel_demand_scenic", r -> {
            s.currentUser(r);
            String province = r.param("province_id");
            if (r.intParam("province_id", 0) == 0)
                province = s.find("scenics", eq("city_id", r.param("city_id"))).stream().map(c -> str(c, "province_id")).findFirst().orElse(null);
            List<JsonObject> spots = s.find("scenics", eq("province_id", province));
            if (spots.isEmpty()) throw new BackendServer.ApiError("50001", "暂无可选景点");
            Map<String, JsonObject> cities = new LinkedHashMap<>();
            for (JsonObject spot : spots) {
                JsonObject city = cities.computeIfAbsent(str(spot, "city_id"), id -> {
                    JsonObject c = new JsonObject();
                    c.add("city_name", spot.get("city_name"));
                    c.add("list", new JsonArray());
                    return c;
                });
                city.getAsJsonArray("list").add(spotOf(spot));
            }
            JsonObject out = new JsonObject();
            out.add("province_name", spots.get(0).get("province_name"));
            out.add("city", Scenic.array(new java.util.ArrayList<>(cities.values())));
            return out;
        });
        // 提交定制需求
        s.route("demand/post_travel_demand", r -> {
            JsonObject user = s.currentUser(r);
            JsonObject demand = new JsonObject();
            demand.addProperty("tdi_id", s.nextId("travel_demands", "tdi_id"));
            demand.add("user_id", user.get("userId"));
            demand.addProperty("travel_demand_state", 0);
            demand.addProperty("guide_id", 0);
            demand.addProperty("create_t", System.currentTimeMillis());
            fill(demand, r.json);
            s.all("travel_demands").add(demand);
            return demand;
        });
        // 修改需求：未确认方案、未取消的需求
        s.route("demand/edit_travel_demand", r -> {
            JsonObject demand = demand(r, r.param("td_id"));
            int state = intOf(demand, "travel_demand_state");
            if (state == 3 || state == CANCELLED) throw new BackendServer.ApiError("30011", "需求" + stateName(state) + "，不能修改");
            fill(demand, r.json);
            return demand;
        });
        // 需求详情及导游上传的方案
        s.route("demand/get_travel_demand", r -> {
            JsonObject demand = demand(r, r.param("tdi_id")).deepCopy();
            demand.add("travel_demand_plan", Scenic.array(s.find("travel_plans", eq("tdi_id", str(demand, "tdi_id")))));
            return demand;
        });
        // 取消需求
        s.route("demand/cancel_travel_demand", r -> {
            JsonObject demand = demand(r, r.param("tdi_id"));
            int state = intOf(demand, "travel_demand_state");
            if (state == 3 || state == CANCELLED) throw new BackendServer.ApiError("30011", "需求" + stateName(state) + "，不能取消");
            demand.addProperty("travel_demand_state", CANCELLED);
            JsonObject out = new JsonObject();
            out.add("tdi_id", demand.get("tdi_id"));
            return out;
        });
        // 我的需求，按状态（-1 全部），新的在前，分页
        s.route("demand/get_travel_demand_list", r -> {
            JsonObject user = s.currentUser(r);
            String state = r.param("travel_demand_state");
            List<JsonObject> mine = s.find("travel_demands", eq("user_id", str(user, "userId"))
                    .and(d -> "-1".equals(state) || eq("travel_demand_state", state).test(d)));
            mine.sort(Comparator.comparingLong((JsonObject d) -> d.get("create_t").getAsLong()).reversed());
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject d : mine) {
                JsonObject row = d.deepCopy();
                row.addProperty("travel_name", str(d, "depart_city_name") + " - " + str(d, "arrive_city_name") + " " + intOf(d, "travel_time_z") + "日游");
                row.addProperty("travel_demand_name", stateName(intOf(d, "travel_demand_state")));
                row.addProperty("travel_people", people(d));
                row.addProperty("travel_price", (int) Double.parseDouble(str(d, "estimated_cost")));
                StringBuilder names = new StringBuilder();
                for (JsonObject spot : objects(d, "scenic_list")) names.append(names.length() > 0 ? "、" : "").append(str(spot, "scenic_name"));
                row.addProperty("scenic_name", names.toString());
                rows.add(row);
            }
            if (rows.isEmpty()) throw new BackendServer.ApiError("50001", "暂无数据");
            return page(rows, r, "get_travel_demand_list");
        });
        // 方案详情：需求连同方案
        s.route("demand/get_plan_detail", r -> {
            JsonObject plan = s.find("travel_plans", eq("tdp_id", r.param("tdp_id"))).stream().findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError("50002", "方案不存在"));
            return planDetail(demand(r, str(plan, "tdi_id")), plan);
        });
        // 对方案提出修改意见，导游据此修改
        s.route("demand/edit_travel_demand_plan_content", r -> {
            JsonObject demand = demand(r, r.param("tdi_id"));
            JsonObject plan = plan(demand, r.param("tdp_id"));
            String content = r.param("update_content");
            if (content == null || content.trim().isEmpty()) throw new BackendServer.ApiError("10004", "请填写具体旅行需求");
            if (content.length() > 300) throw new BackendServer.ApiError("10004", "最多可输入300字");
            plan.addProperty("update_content", content);
            return planDetail(demand, plan);
        });
        // 确认方案：需求确认，生成待支付的旅游订单
        s.route("demand/affirm_travel_demand", r -> {
            JsonObject demand = demand(r, r.param("tdi_id"));
            JsonObject plan = plan(demand, r.param("tdp_id"));
            if (intOf(demand, "travel_demand_state") != 2) throw new BackendServer.ApiError("30011", "需求" + stateName(intOf(demand, "travel_demand_state")) + "，不能确认方案");
            demand.addProperty("travel_demand_state", 3);
            demand.add("guide_id", plan.get("guide_id"));
            return order(demand, plan);
        });
        // 订单的行程方案
        s.route("orders/get_orders_plan_detail", r -> {
            JsonObject order = travelOrder(r);
            JsonObject demand = s.one("travel_demands", eq("tdi_id", str(order, "tdi_id")));
            return planDetail(demand, s.one("travel_plans", eq("tdp_id", str(order, "tdp_id"))));
        });
        // 旅游订单详情
        s.route("orders/get_consume_orders", r -> travelOrder(r));
        // 填写出行人与联系人
        s.route("orders/add_consume_orders_trip", r -> {
            JsonObject order = unpaid(travelOrder(r));
            String name = r.param("principal_name"), mobile = r.param("principal_mobile"), mail = r.param("principal_mail");
            if (name == null || name.trim().isEmpty()) throw new BackendServer.ApiError("10004", "请填写联系人姓名");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new BackendServer.ApiError("10004", "请填写正确的手机号");
            if (mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.ApiError("10004", "请填写正确的邮箱");
            JsonArray trip = new JsonArray();
            String ids = String.valueOf(r.param("consume_orders_trip"));
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject t = s.find("travellers", eq("trip_id", id.trim()).and(eq("user_id", str(order, "user_id")))).stream()
                        .findFirst().orElseThrow(() -> new BackendServer.ApiError("50002", "出行人不存在"));
                JsonObject traveller = new JsonObject();
                traveller.add("trip_id", t.get("trip_id"));
                traveller.add("user_name", t.get("name"));
                traveller.add("user_phone", t.get("mobile"));
                traveller.add("id_number", t.get("id_number"));
                trip.add(traveller);
            }
            order.addProperty("principal_name", name);
            order.addProperty("principal_mobile", mobile);
            order.addProperty("principal_mail", mail);
            order.add("consume_orders_trip", trip);
            return order;
        });
        // 取消待支付的订单
        s.route("orders/cancel_consume_orders", r -> {
            JsonObject order = unpaid(travelOrder(r));
            state(order, 3);
            order.addProperty("pay_state_name", "已取消");
            return payResult(order);
        });
        // 我的旅游订单，按状态（-1 全部），新的在前，分页
        s.route("orders/get_consume_orders_list", r -> {
            JsonObject user = s.currentUser(r);
            String state = r.param("order_state");
            List<JsonObject> mine = s.find("consume_orders", eq("user_id", str(user, "userId"))
                    .and(o -> "-1".equals(state) || eq("order_state", state).test(o)));
            mine.sort(Comparator.comparing((JsonObject o) -> str(o, "create_t")).reversed());
            if (mine.isEmpty()) throw new BackendServer.ApiError("50001", "暂无数据");
            return page(mine, r, "consume_orders_list");
        });
        // 确认出行结束：待出行的订单完成
        s.route("orders/confirm_orders", r -> {
            JsonObject order = travelOrder(r);
            if (intOf(order, "order_state") != 1) throw new BackendServer.ApiError("30001", "订单" + str(order, "order_state_name"));
            state(order, 2);
            return payResult(order);
        });
        // 旅游订单发起支付：Ping++ 支付凭据；联系人须已填写
        s.route("orders/post_consume_orders_number", r -> {
            JsonObject order = unpaid(travelOrder(r));
            if (str(order, "principal_mobile") == null) throw new BackendServer.ApiError("30012", "请先填写联系人");
            JsonObject bean = new JsonObject();
            bean.add("order_id", order.get("order_id"));
            bean.addProperty("charge_object", charge(order, r.intParam("pay_type", 0), order.get("amount").getAsDouble()));
            return bean;
        });
        // 支付结果：state 1 已支付（订单待出行），2 支付失败；须先发起过支付
        s.route("orders/consume_orders_confirm_pay", r -> {
            JsonObject order = unpaid(travelOrder(r));
            if (!order.has("charge_id")) throw new BackendServer.ApiError("30013", "订单未发起支付");
            int state = r.intParam("state", 0);
            if (state != 1 && state != 2) throw new BackendServer.ApiError("10004", "支付状态错误");
            order.addProperty("pay_state", state);
            order.addProperty("pay_state_name", PAY_STATES[state]);
            if (state == 1) {
                order.addProperty("pay_time", LocalDateTime.now().format(TIME));
                state(order, 1);
            }
            JsonObject result = payResult(order);
            result.addProperty("order_state_name", state == 1 ? "支付成功" : "支付失败");
            return result;
        });
    }

    /**
     * What the guides' app does when a guide answers a request with a plan: the plan, one day per
     * travel day through the request's spots, is stored for the request, which is then 已上传方案.
     */
    public static JsonObject addPlan(BackendServer s, int tdiId, int guideId, String guideName, String planName, int price) throws BackendServer.ApiError {
        JsonObject demand = s.one("travel_demands", eq("tdi_id", String.valueOf(tdiId)));
        JsonObject plan = new JsonObject();
        int tdpId = s.nextId("travel_plans", "tdp_id");
        plan.addProperty("tdp_id", tdpId);
        plan.addProperty("tdi_id", tdiId);
        plan.addProperty("guide_id", guideId);
        plan.addProperty("guide_name", guideName);
        plan.addProperty("plan_name", planName);
        plan.addProperty("plan_price", String.valueOf(price));
        List<JsonObject> spots = objects(demand, "scenic_list");
        plan.addProperty("plan_description", guideName + "为您安排" + intOf(demand, "travel_time_z") + "天行程");
        JsonArray days = new JsonArray();
        for (int day = 1; day <= intOf(demand, "travel_time_z"); day++) {
            JsonObject d = new JsonObject();
            d.addProperty("tdpd_id", tdpId * 100 + day);
            d.addProperty("tdp_id", tdpId);
            d.addProperty("day_code", day);
            d.addProperty("play_time", 240);
            d.addProperty("tdp_description", spots.isEmpty() ? "自由活动" : str(spots.get((day - 1) % spots.size()), "scenic_name"));
            d.addProperty("flow_content", "09:00~17:00");
            d.addProperty("breakfast_content", "酒店早餐");
            d.addProperty("lunch_content", "当地特色");
            d.addProperty("supper_content", "自理");
            d.add("plan_images", new JsonArray());
            days.add(d);
        }
        plan.add("travel_demand_plan_detail", days);
        s.all("travel_plans").add(plan);
        demand.addProperty("travel_demand_state", 2);
        return plan;
    }

    /** A Ping++ charge for paying the order by Alipay (1) or WeChat Pay (3), kept on the order; answers its JSON. */
    static String charge(JsonObject order, int payType, double amountYuan) throws BackendServer.ApiError {
        if (payType != 1 && payType != 3) throw new BackendServer.ApiError("10004", "请选择支付方式");
        // The charge is assembled locally and never sent to Ping++, so it carries no credential
        // and stays unpaid. A real Ping++ charge is created through Ping++'s API, which returns
        // the channel credential that the client SDK needs to open Alipay or WeChat Pay.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + str(order, "order_num") + "_" + System.nanoTime());
        charge.addProperty("object", "charge");
        charge.addProperty("channel", payType == 1 ? "alipay" : "wx");
        charge.add("order_no", order.get("order_num"));
        charge.addProperty("amount", Math.round(amountYuan * 100));
        charge.addProperty("currency", "cny");
        charge.addProperty("paid", false);
        order.addProperty("charge_id", str(charge, "id"));
        order.addProperty("pay_type", payType);
        return charge.toString();
    }

    /** The request's fields from a TravelDemandRequest, checked; names of the places from their ids. */
    private void fill(JsonObject demand, JsonObject body) throws BackendServer.ApiError {
        if (intOf(body, "depart_city_id") == 0) throw new BackendServer.ApiError("10004", "请填写出发地");
        if (intOf(body, "travel_days") == 0) throw new BackendServer.ApiError("10004", "请填写出游时间");
        if (date(str(body, "travel_time_e")).isBefore(date(str(body, "travel_time_s")))) throw new BackendServer.ApiError("10004", "出游时间错误");
        if (intOf(body, "adult_amount") + intOf(body, "child_amount") + intOf(body, "agedness_amount") == 0)
            throw new BackendServer.ApiError("10004", "请选择出游人数");
        try {
            Double.parseDouble(str(body, "estimated_cost"));
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError("10004", "请填写人均预算");
        }
        JsonArray spots = new JsonArray();
        for (String id : String.valueOf(str(body, "scenic_list")).split(","))
            for (JsonObject spot : s.find("scenics", eq("scenic_id", id.trim()))) spots.add(spotOf(spot));
        if (spots.isEmpty()) throw new BackendServer.ApiError("10004", "请选择出游景点");
        for (String key : new String[]{"video_id", "depart_province_id", "depart_city_id", "arrive_province_id", "arrive_city_id",
                "travel_time_s", "travel_time_e", "adult_amount", "child_amount", "agedness_amount", "demand_comment", "estimated_cost"})
            demand.add(key, body.get(key));
        demand.add("travel_time_s_date", body.get("travel_time_s"));
        demand.add("travel_time_e_date", body.get("travel_time_e"));
        demand.add("travel_time_z", body.get("travel_days"));
        demand.add("scenic_list", spots);
        for (String end : new String[]{"depart", "arrive"}) {
            String[] names = placeNames(str(body, end + "_province_id"), str(body, end + "_city_id"));
            demand.addProperty(end + "_province_name", names[0]);
            demand.addProperty(end + "_city_name", names[1] != null ? names[1] : String.valueOf(str(body, end + "_city_name")));
        }
    }

    /** Province and city names of the ids, from the regions, else from the spots; null where unknown. */
    private String[] placeNames(String provinceId, String cityId) {
        String[] names = new String[2];
        for (JsonObject p : s.find("regions", eq("province_id", provinceId))) {
            names[0] = str(p, "name");
            for (JsonObject c : objects(p, "city")) if (cityId != null && cityId.equals(str(c, "city_id"))) names[1] = str(c, "name");
        }
        for (JsonObject spot : s.find("scenics", eq("province_id", provinceId))) {
            if (names[0] == null) names[0] = str(spot, "province_name");
            if (names[1] == null && cityId != null && cityId.equals(str(spot, "city_id"))) names[1] = str(spot, "city_name");
        }
        if (names[0] == null) names[0] = "";
        return names;
    }

    /** The travel order a confirmed plan becomes: to pay, at the plan's price. */
    private JsonObject order(JsonObject demand, JsonObject plan) {
        JsonObject order = new JsonObject();
        int id = s.nextId("consume_orders", "order_id");
        order.addProperty("order_id", id);
        order.addProperty("order_num", "TR" + (100000 + id));
        for (String key : new String[]{"user_id", "tdi_id", "adult_amount", "child_amount", "agedness_amount", "travel_time_s", "travel_time_e"})
            order.add(key, demand.get(key));
        order.add("tdp_id", plan.get("tdp_id"));
        order.add("guide_id", plan.get("guide_id"));
        order.add("guide_name", plan.get("guide_name"));
        order.add("plan_name", plan.get("plan_name"));
        order.add("subject", plan.get("plan_name"));
        List<JsonObject> spots = objects(demand, "scenic_list");
        order.add("cover_photo", spots.isEmpty() ? null : s.find("scenics", eq("scenic_id", str(spots.get(0), "scenic_id")))
                .stream().findFirst().map(spot -> spot.get("cover_photo")).orElse(null));
        order.addProperty("amount", Double.parseDouble(str(plan, "plan_price")));
        order.addProperty("travel_people", people(demand));
        order.addProperty("pay_state", 0);
        order.addProperty("pay_state_name", PAY_STATES[0]);
        order.add("consume_orders_trip", new JsonArray());
        order.addProperty("create_t", LocalDateTime.now().format(TIME));
        state(order, 0);
        s.all("consume_orders").add(order);
        return order;
    }

    /** The request with its plan, as TravelPlanBean reads it. */
    private static JsonObject planDetail(JsonObject demand, JsonObject plan) {
        JsonObject detail = demand.deepCopy();
        for (Map.Entry<String, JsonElement> e : plan.entrySet()) detail.add(e.getKey(), e.getValue());
        detail.add("travel_day", demand.get("travel_time_z"));
        return detail;
    }

    private JsonObject demand(BackendServer.Request r, String tdiId) throws BackendServer.ApiError {
        JsonObject user = s.currentUser(r);
        return s.find("travel_demands", eq("tdi_id", tdiId).and(eq("user_id", str(user, "userId")))).stream().findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("50002", "需求不存在"));
    }

    private JsonObject plan(JsonObject demand, String tdpId) throws BackendServer.ApiError {
        return s.find("travel_plans", eq("tdp_id", tdpId).and(eq("tdi_id", str(demand, "tdi_id")))).stream().findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("50002", "方案不存在"));
    }

    private JsonObject travelOrder(BackendServer.Request r) throws BackendServer.ApiError {
        JsonObject user = s.currentUser(r);
        return s.find("consume_orders", eq("order_id", r.param("order_id")).and(eq("user_id", str(user, "userId")))).stream()
                .findFirst().orElseThrow(() -> new BackendServer.ApiError("50002", "订单不存在"));
    }

    private static JsonObject unpaid(JsonObject order) throws BackendServer.ApiError {
        if (intOf(order, "order_state") != 0) throw new BackendServer.ApiError("30001", "订单" + str(order, "order_state_name"));
        return order;
    }

    private static void state(JsonObject order, int state) {
        order.addProperty("order_state", state);
        order.addProperty("order_state_name", ORDER_STATES[state]);
    }

    /** The order as PostAuthConfirmOrderBean reads it. */
    private static JsonObject payResult(JsonObject order) {
        JsonObject bean = new JsonObject();
        bean.add("order_id", order.get("order_id"));
        bean.add("order_no", order.get("order_num"));
        bean.add("contract_no", order.get("order_num"));
        bean.add("amount", order.get("amount"));
        bean.add("pay_type", order.get("pay_type"));
        bean.addProperty("pay_type_name", intOf(order, "pay_type") == 1 ? "支付宝" : intOf(order, "pay_type") == 3 ? "微信支付" : "");
        bean.addProperty("pay_time", order.has("pay_time") ? str(order, "pay_time") : "");
        bean.add("pay_state", order.get("pay_state"));
        bean.add("order_state_name", order.get("order_state_name"));
        return bean;
    }

    private static int people(JsonObject d) {
        return intOf(d, "adult_amount") + intOf(d, "child_amount") + intOf(d, "agedness_amount");
    }

    private static String stateName(int state) {
        return state == CANCELLED ? "已取消" : DEMAND_STATES[state];
    }

    private static JsonObject spotOf(JsonObject spot) {
        JsonObject s = new JsonObject();
        s.add("scenic_id", spot.get("scenic_id"));
        s.add("scenic_name", spot.get("scenic_name"));
        return s;
    }
}
