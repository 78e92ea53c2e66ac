package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in, regions and partner certification (加入我们): roles, the steps of each role per
 * user (phone bound, basic information, certificates), certificate images, guide licences and the
 * deposit orders. The review of a partner's papers is the server's side: {@link #review} sets its
 * outcome. Collections (seed/certify.json):
 * - "regions": the province tree as CityListBean reads it {province_id, name, city: [{city_id, name,
 *   whole_name, per_pin_yin2 (index letter), latitude, longitude, areas: [{area_id, name}]}]}.
 * - "auth_roles": {type 1 guide .. 5 photographer, title, desc, icon, cost (fen), image_types (its image slots)}.
 * - "auth_members": one per user and role {member_id, user_id, auth, state (0 none, 1 certifying, 2 papers
 *   in, 3 joined, 4 refused), base_state, certificate_state (0 none, 1 pending, 2 passed, 3 refused), and
 *   the basic information under MemberBaseInfoBean's names}.
 * - "auth_mobiles": {user_id, mobile} the phone bound for certification.
 * - "auth_images": {user_id, member_id, auth, type (slot), image_url, state (1 in, 2 passed, 3 refused), msg}.
 * - "auth_orders": deposit orders under PostAuthConfirmOrderBean's names, plus member_id and user_id.
 *   orders/post_auth_confirm_order also confirms a hotel or package order of Orders' "orders" (pay_state 1 to 2 when paid).
 * - "guide_licences", "auth_notices" {type (0 every role; 22 隐私政策, 23 用户服务协议, 24 中国移动认证服务条款, the login
 *   screens' links), news_name, news_url}, "protocols", "auth_langs", "hot_cities".
 * A guide whose review passes gets is_guide "1" and bs_url (the workspace) on its "users" item.
 */
public class Certify {
    private static final String[] STRINGS = {"real_name", "birthday", "address", "lang", "company", "guide_level",
            "id_number", "personal_photo", "service_area_ids", "brand_name", "vehicle_type_name", "body_color_name",
            "photography_style", "hotel_name", "hotel_principal", "hotel_phone", "hotel_email", "hotel_addr",
            "scenic_name", "scenic_principal", "scenic_phone", "scenic_email", "scenic_addr", "scenic_level"};
    private final BackendServer s;

    Certify(BackendServer s) {
        this.s = s;
        for (JsonObject m : s.find("auth_members", eq("auth", "1").and(eq("state", "3")))) markGuide(s, m);
        // 省市：不带参数为整棵树；带经纬度时为离该点最近的城市（只含这一城市的省份）
        s.route("infrastructure/get_region_city", r -> {
            if (r.param("latitude") == null && r.param("longitude") == null) return s.all("regions");
            return nearestCity(number(r, "latitude"), number(r, "longitude"));
        });
        s.route("infrastructure/get_auth_dict", r -> {
            JsonObject dict = new JsonObject();
            dict.add("lang", s.all("auth_langs"));
            return dict;
        });
        s.route("authen/get_hot_cities", r -> s.all("hot_cities"));
        s.route("authen/get_protocol", r -> s.all("protocols"));
        // 须知：角色的（加入我们）连同各角色通用的 type 0；登录页的协议链接（22、23、24）只答所问的那一份
        s.route("authen/get_notice", r -> {
            Predicate<JsonObject> asked = eq("type", r.param("type"));
            return list(s.find("auth_notices", s.find("auth_roles", asked).isEmpty() ? asked : asked.or(eq("type", "0"))));
        });
        s.route("authen/get_auth_cost", r -> {
            JsonObject cost = new JsonObject();
            cost.addProperty("cost", intOf(role(r.param("type")), "cost"));
            return cost;
        });
        // 各角色及我的认证状态
        s.route("authen/get_auth_roles", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.all("auth_roles")) {
                JsonObject role = e.getAsJsonObject(), bean = new JsonObject();
                for (String k : new String[]{"type", "title", "desc", "icon"}) bean.add(k, role.get(k));
                JsonObject m = member(r.param("user_id"), str(role, "type"));
                JsonObject order = m == null ? null : order(m);
                bean.addProperty("state", m == null ? 0 : intOf(m, "state"));
                bean.addProperty("member_id", m == null ? 0 : intOf(m, "member_id"));
                bean.addProperty("order_id", order == null ? 0 : intOf(order, "order_id"));
                bean.addProperty("pay_state", order == null ? 0 : intOf(order, "pay_state"));
                out.add(bean);
            }
            return out;
        });
        s.route("authen/get_auth_state", r -> authState(r.param("user_id"), member(r.param("user_id"), r.param("type"))));
        // 申请进度：绑定手机、基本资料、证件、保证金、平台审核
        s.route("authen/get_auth_schedule", r -> {
            JsonObject m = member(r.param("user_id"), r.param("type"));
            if (m == null) throw new BackendServer.ApiError("50001", "暂无数据");
            JsonObject mobile = mobile(r.param("user_id")), order = order(m);
            JsonArray flows = new JsonArray();
            flows.add(flow("绑定手机", mobile != null ? 1 : 0, mobile == null ? "" : str(mobile, "time")));
            flows.add(flow("提交基本资料", stepState(intOf(m, "base_state")), str(m, "base_time")));
            flows.add(flow("上传证件资料", stepState(intOf(m, "certificate_state")), str(m, "certificate_time")));
            flows.add(flow("缴纳保证金", order != null && intOf(order, "pay_state") == 1 ? 1 : 0, order == null ? "" : str(order, "pay_time")));
            flows.add(flow("平台审核", intOf(m, "state") == 3 ? 1 : intOf(m, "state") == 4 ? 2 : 0, str(m, "review_time")));
            JsonObject schedule = new JsonObject();
            schedule.add("flows", flows);
            return schedule;
        });
        // 认证绑定手机：验证码须是发给该手机的
        s.route("authen/post_mobile_bind", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || mobile.isEmpty()) throw new BackendServer.ApiError("20003", "请输入手机号");
            Accounts.checkSmsCode(s, mobile, r.param("code"));
            JsonObject bound = mobile(r.param("user_id"));
            boolean first = bound == null;
            if (first) bound = new JsonObject();
            bound.addProperty("user_id", r.intParam("user_id", 0));
            bound.addProperty("mobile", mobile);
            bound.addProperty("time", now());
            if (first) s.all("auth_mobiles").add(bound);
            return null;
        });
        // 基本资料：保存后待审核
        s.route("authen/post_base_info", r -> {
            String type = r.param("type");
            String name = "3".equals(type) ? "hotel_name" : "4".equals(type) ? "scenic_name" : "real_name";
            if (r.param(name) == null || r.param(name).trim().isEmpty()) throw new BackendServer.ApiError("30002", "请填写" + ("real_name".equals(name) ? "真实姓名" : "名称"));
            JsonObject m = memberFor(r.param("user_id"), type);
            if (intOf(m, "base_state") == 2) throw new BackendServer.ApiError("30003", "基本资料已审核通过");
            for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                if (!e.getKey().equals("user_id") && !e.getKey().equals("type")) m.add(e.getKey().equals("user_gender") ? "gender" : e.getKey(), e.getValue());
            m.addProperty("base_state", 1);
            m.addProperty("base_time", now());
            JsonObject out = new JsonObject();
            out.addProperty("member_id", intOf(m, "member_id"));
            return out;
        });
        s.route("authen/get_base_info", r -> {
            JsonObject m = r.intParam("member_id", 0) != 0 ? s.one("auth_members", eq("member_id", r.param("member_id")))
                    : member(r.param("user_id"), r.param("auth"));
            if (m == null || intOf(m, "base_state") == 0) throw new BackendServer.ApiError("50001", "暂无数据");
            JsonObject info = m.deepCopy();
            for (String k : STRINGS) if (!info.has(k)) info.addProperty(k, "");
            return info;
        });
        // 认证图片：每个角色的图片位，未上传的 state 为 0
        s.route("authen/get_auth_all_images", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : role(r.param("auth")).getAsJsonArray("image_types")) {
                List<JsonObject> found = s.find("auth_images", eq("user_id", r.param("user_id")).and(eq("auth", r.param("auth"))).and(eq("type", t.getAsString())));
                JsonObject slot = found.isEmpty() ? new JsonObject() : found.get(0).deepCopy();
                if (found.isEmpty()) {
                    slot.add("type", t);
                    slot.addProperty("state", 0);
                }
                if (!slot.has("msg")) slot.addProperty("msg", "");
                out.add(slot);
            }
            return out;
        });
        s.route("authen/upload_image", r -> {
            byte[] file = r.files.get("file");
            String type = r.param("type");
            if (file == null || file.length == 0) throw new BackendServer.ApiError("30004", "请选择图片");
            boolean slot = false;
            for (JsonElement t : role(r.param("auth")).getAsJsonArray("image_types")) slot |= t.getAsString().equals(type);
            if (!slot) throw new BackendServer.ApiError("30005", "图片类型不正确");
            JsonObject m = memberFor(r.param("user_id"), r.param("auth"));
            List<JsonObject> found = s.find("auth_images", eq("member_id", str(m, "member_id")).and(eq("type", type)));
            JsonObject img = found.isEmpty() ? new JsonObject() : found.get(0);
            img.add("user_id", m.get("user_id"));
            img.add("member_id", m.get("member_id"));
            img.add("auth", m.get("auth"));
            img.addProperty("type", Integer.parseInt(type));
            img.addProperty("image_url", s.saveMedia("auth_" + str(m, "member_id") + "_" + type + "_" + System.nanoTime() + ".jpg", file));
            img.addProperty("state", 1);
            img.addProperty("msg", "");
            if (found.isEmpty()) s.all("auth_images").add(img);
            JsonObject out = authState(str(m, "user_id"), m);
            out.add("url", img.get("image_url"));
            return out;
        });
        // 导游证号核验：按登记的导游证
        s.route("authen/get_verfiy_guide", r -> {
            List<JsonObject> found = s.find("guide_licences", eq("guide_number", r.param("guide_card")));
            if (found.isEmpty()) throw new BackendServer.ApiError("30006", "未查询到该导游证");
            JsonObject licence = found.get(0).deepCopy();
            boolean valid = str(licence, "expiry_date_e").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
            licence.addProperty("vaild_code", valid ? 1 : 2);
            licence.addProperty("vaild_msg", valid ? "导游证核验通过" : "导游证已过期");
            for (JsonObject m : s.find("auth_members", eq("member_id", r.param("member_id")))) m.addProperty("guide_card", r.param("guide_card"));
            return licence;
        });
        // 提交证件（auth_type 3）：证件待审核，进入缴纳保证金
        s.route("authen/post_auth_state", r -> {
            JsonObject m = r.intParam("member_id", 0) != 0 ? s.one("auth_members", eq("member_id", r.param("member_id")))
                    : member(r.param("user_id"), r.param("type"));
            if (m == null || intOf(m, "base_state") == 0) throw new BackendServer.ApiError("30007", "请先提交基本资料");
            if (r.intParam("auth_type", 0) == 3) {
                m.addProperty("certificate_state", 1);
                m.addProperty("certificate_time", now());
                if (intOf(m, "state") != 3) m.addProperty("state", 2);
            }
            JsonObject order = order(m), out = new JsonObject();
            out.addProperty("order_id", order == null ? 0 : intOf(order, "order_id"));
            out.addProperty("pay_state", order == null ? 0 : intOf(order, "pay_state"));
            return out;
        });
        // 保证金订单：每个认证一笔，未支付的再下单时沿用
        s.route("orders/post_auth_order", r -> {
            int payType = r.intParam("pay_type", 0);
            if (payType != 1 && payType != 3) throw new BackendServer.ApiError("40003", "请选择支付方式");
            JsonObject m = s.one("auth_members", eq("member_id", r.param("member_id")).and(eq("user_id", r.param("user_id"))));
            if (intOf(m, "state") < 2) throw new BackendServer.ApiError("40004", "请先提交认证资料");
            JsonObject order = order(m);
            if (order != null && intOf(order, "pay_state") == 1) throw new BackendServer.ApiError("40005", "保证金已支付");
            if (order == null) order = newOrder(m);
            order.addProperty("pay_type", payType);
            order.addProperty("pay_type_name", payType == 1 ? "支付宝" : "微信支付");
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + str(order, "order_no") + "_" + System.nanoTime());
            charge.addProperty("object", "charge");
            charge.addProperty("order_no", str(order, "order_no"));
            charge.addProperty("amount", intOf(order, "amount"));
            charge.addProperty("channel", payType == 1 ? "alipay" : "wx");
            charge.addProperty("currency", "cny");
            order.addProperty("charge_object", charge.toString());
            return order;
        });
        s.route("orders/get_auth_order", r -> s.one("auth_orders", eq("order_id", r.param("order_id")).and(eq("user_id", r.param("user_id")))));
        // 支付结果确认：state 1 已支付，2 失败；不是保证金订单时为酒店/套餐订单（Orders 的 "orders"）
        s.route("orders/post_auth_confirm_order", r -> {
            int state = r.intParam("state", 0);
            if (state != 1 && state != 2) throw new BackendServer.ApiError("40006", "支付状态不正确");
            Predicate<JsonObject> mine = eq("order_id", r.param("order_id")).and(eq("user_id", r.param("user_id")));
            if (s.find("auth_orders", mine).isEmpty()) {
                JsonObject placed = s.one("orders", mine);
                if (state == 1 && intOf(placed, "pay_state") == 1) {
                    placed.addProperty("pay_state", 2);
                    placed.addProperty("pay_state_name", "已支付");
                }
                JsonObject out = new JsonObject();
                out.add("order_id", placed.get("order_id"));
                out.addProperty("pay_state", state);
                return out;
            }
            JsonObject order = s.one("auth_orders", mine);
            order.addProperty("pay_state", state);
            order.addProperty("pay_time", state == 1 ? now() : "");
            order.addProperty("order_state_name", state == 1 ? "已支付" : "支付失败");
            return order;
        });
    }

    /**
     * The server's review of a role's papers for a user: passed (the role is joined) or refused with
     * the reason on its certificate images.
     */
    public static void review(BackendServer s, int userId, int auth, boolean pass, String msg) throws BackendServer.ApiError {
        JsonObject m = s.one("auth_members", eq("user_id", "" + userId).and(eq("auth", "" + auth)));
        m.addProperty("state", pass ? 3 : 4);
        m.addProperty("certificate_state", pass ? 2 : 3);
        if (pass) m.addProperty("base_state", 2);
        m.addProperty("review_time", now());
        for (JsonObject img : s.find("auth_images", eq("member_id", str(m, "member_id")))) {
            if (!pass && isBasePhoto(intOf(img, "type"))) continue;
            img.addProperty("state", pass ? 2 : 3);
            img.addProperty("msg", pass ? "" : msg);
        }
        if (pass && auth == 1) markGuide(s, m);
    }

    private static void markGuide(BackendServer s, JsonObject m) {
        for (JsonObject u : s.find("users", eq("userId", str(m, "user_id")))) {
            u.addProperty("is_guide", "1");
            u.addProperty("bs_url", "{base}h5/guide/workspace?member_id=" + str(m, "member_id"));
        }
    }

    private static boolean isBasePhoto(int type) {
        return type == 1 || type == 13 || type == 14;
    }

    private JsonObject role(String type) throws BackendServer.ApiError {
        return s.one("auth_roles", eq("type", type));
    }

    private JsonObject member(String userId, String auth) {
        List<JsonObject> found = s.find("auth_members", eq("user_id", userId).and(eq("auth", auth)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's member for the role, made on the first step posted for it. */
    private synchronized JsonObject memberFor(String userId, String auth) throws BackendServer.ApiError {
        role(auth);
        JsonObject m = member(userId, auth);
        if (m != null) return m;
        m = new JsonObject();
        m.addProperty("member_id", s.nextId("auth_members", "member_id"));
        m.addProperty("user_id", Integer.parseInt(userId));
        m.addProperty("auth", Integer.parseInt(auth));
        m.addProperty("state", 1);
        m.addProperty("base_state", 0);
        m.addProperty("certificate_state", 0);
        s.all("auth_members").add(m);
        return m;
    }

    private JsonObject mobile(String userId) {
        List<JsonObject> found = s.find("auth_mobiles", eq("user_id", userId));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject order(JsonObject m) {
        List<JsonObject> found = s.find("auth_orders", eq("member_id", str(m, "member_id")));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private JsonObject newOrder(JsonObject m) throws BackendServer.ApiError {
        JsonObject o = new JsonObject();
        int id = s.nextId("auth_orders", "order_id");
        JsonObject mobile = mobile(str(m, "user_id"));
        o.addProperty("order_id", id);
        o.addProperty("order_no", "AU" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("contract_no", "HT" + id);
        o.add("member_id", m.get("member_id"));
        o.add("user_id", m.get("user_id"));
        o.add("auth_type", m.get("auth"));
        o.addProperty("amount", intOf(role(str(m, "auth")), "cost"));
        o.addProperty("pay_state", 0);
        o.addProperty("pay_time", "");
        o.addProperty("order_state_name", "待支付");
        o.addProperty("personal_name", first(m, "real_name", "hotel_principal", "scenic_principal"));
        o.addProperty("personal_mobile", mobile == null ? "" : str(mobile, "mobile"));
        o.addProperty("personal_birthday", first(m, "birthday"));
        o.addProperty("personal_addr", first(m, "address", "hotel_addr", "scenic_addr"));
        o.addProperty("id_number", first(m, "id_number"));
        s.all("auth_orders").add(o);
        return o;
    }

    private JsonObject authState(String userId, JsonObject m) {
        JsonObject state = new JsonObject();
        state.addProperty("member_id", m == null ? 0 : intOf(m, "member_id"));
        state.addProperty("mobile_state", mobile(userId) == null ? 0 : 1);
        state.addProperty("base_state", m == null ? 0 : intOf(m, "base_state"));
        state.addProperty("certificate_state", m == null ? 0 : intOf(m, "certificate_state"));
        return state;
    }

    private static int stepState(int state) {
        return state == 0 ? 0 : state == 3 ? 2 : 1;
    }

    private static JsonObject flow(String title, int state, String time) {
        JsonObject f = new JsonObject();
        f.addProperty("title", title);
        f.addProperty("state", state);
        f.addProperty("time", time == null ? "" : time);
        return f;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k) != null && !str(o, k).trim().isEmpty()) return str(o, k);
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private JsonArray nearestCity(double lat, double lng) {
        JsonObject province = null, city = null;
        double best = Double.MAX_VALUE;
        for (JsonElement p : s.all("regions"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject o = c.getAsJsonObject();
                double d = Math.pow(o.get("latitude").getAsDouble() - lat, 2) + Math.pow(o.get("longitude").getAsDouble() - lng, 2);
                if (d < best) {
                    best = d;
                    province = p.getAsJsonObject();
                    city = o;
                }
            }
        JsonObject one = province.deepCopy();
        JsonArray cities = new JsonArray();
        cities.add(city);
        one.add("city", cities);
        JsonArray out = new JsonArray();
        out.add(one);
        return out;
    }

    /** A required number; a missing or malformed one is refused. */
    private static double number(BackendServer.Request r, String key) throws BackendServer.ApiError {
        try {
            return Double.parseDouble(r.param(key));
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError("40002", "定位信息无效: " + key);
        }
    }
}
