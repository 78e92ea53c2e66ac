package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Videos.follows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in, messages: the message tab's unread counts and notice list, system and order
 * notices and their read state, new followers, recommended people, friends matched from the phone's
 * contacts, and users by their IM (hx) id.
 * <p>
 * Collections:
 * "notices" (seed/messages.json): {id, user_id, type (1 system, 2 order), title, content, create_t, read},
 * the notices a user receives, read set by notice/post_notice_state;
 * "follows" (written by users/post_follow_state): {user_id: follower, follow_user_id: followed}, to which
 * this area adds read (set for the followed user by notice/post_follows_state) and reads create_t where a follow has it.
 */
class Messages {
    private static final int SYSTEM = 1, ORDER = 2, FOLLOW = 3;
    private final BackendServer s;

    Messages(BackendServer s) {
        this.s = s;
        // 消息首页：新关注、新好友、系统通知、订单通知的未读数，及按来源合并的最新通知
        s.route("notice/get_notice_index", r -> index(user(r)));
        // 系统通知、订单通知：新的在前，分页
        s.route("notice/get_notice_center", r -> page(notices(user(r), SYSTEM), r, "data"));
        s.route("notice/get_notice_orders", r -> page(notices(user(r), ORDER), r, "data"));
        // 某类通知全部已读
        s.route("notice/post_notice_state", r -> {
            int type = r.intParam("type", 0);
            if (type != SYSTEM && type != ORDER) throw new BackendServer.ApiError("10001", "通知类型错误");
            for (JsonObject n : notices(user(r), type)) n.addProperty("read", true);
            return null;
        });
        // 新关注全部已读
        s.route("notice/post_follows_state", r -> {
            for (JsonObject f : followsOf(user(r))) f.addProperty("read", true);
            return null;
        });
        // 新关注：关注了我的人，新的在前
        s.route("users/get_new_friends", r -> {
            JsonObject me = user(r);
            JsonArray out = new JsonArray();
            for (JsonObject f : followsOf(me)) out.add(friend(me, userById(str(f, "user_id")), "关注了你"));
            return out;
        });
        // 推荐的人：我还没关注的用户，共同关注多的在前
        s.route("users/get_referr_friends", r -> {
            JsonObject me = user(r);
            List<JsonObject> others = s.find("users", u -> !id(u).equals(id(me)) && !follows(s, intOf(me, "userId"), intOf(u, "userId")));
            others.sort(Comparator.comparingInt((JsonObject u) -> -common(me, u)));
            JsonArray out = new JsonArray();
            for (JsonObject u : others) {
                int n = common(me, u);
                out.add(friend(me, u, n > 0 ? n + "位共同关注" : follows(s, intOf(u, "userId"), intOf(me, "userId")) ? "关注了你" : "推荐给你"));
            }
            return out;
        });
        // 通讯录好友：手机号与通讯录相同的用户
        s.route("users/get_matched_friends", r -> {
            JsonObject me = user(r);
            JsonElement books = r.json.get("address_books");
            if (books == null || !books.isJsonArray() || books.getAsJsonArray().size() == 0)
                throw new BackendServer.ApiError("10001", "通讯录为空");
            Set<String> seen = new LinkedHashSet<>();
            JsonArray out = new JsonArray();
            for (JsonElement b : books.getAsJsonArray()) {
                JsonObject contact = b.getAsJsonObject();
                for (JsonObject u : s.find("users", eq("mobile", str(contact, "mobile"))))
                    if (!id(u).equals(id(me)) && seen.add(id(u)))
                        out.add(friend(me, u, "通讯录：" + str(contact, "name")));
            }
            return out;
        });
        // 按环信 id 查用户
        s.route("users/get_user_hxid", r -> {
            JsonElement ids = r.json.get("hxid");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0)
                throw new BackendServer.ApiError("10001", "环信ID为空");
            JsonArray out = new JsonArray();
            for (JsonElement hx : ids.getAsJsonArray())
                for (JsonObject u : s.find("users", eq("hxId", hx.getAsString()))) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"userId", "userName", "userPhoto", "hxId"}) o.add(k, u.get(k));
                    out.add(o);
                }
            return out;
        });
    }

    private JsonObject index(JsonObject me) {
        List<JsonObject> follows = followsOf(me), system = notices(me, SYSTEM), orders = notices(me, ORDER);
        int newFriends = 0;
        for (JsonObject f : follows) if (!read(f) && follows(s, intOf(me, "userId"), intOf(f, "user_id"))) newFriends++;
        JsonObject d = new JsonObject();
        d.addProperty("new_follows_count", unread(follows));
        d.addProperty("friend_notice_count", newFriends);
        d.addProperty("center_notice_count", unread(system));
        d.addProperty("order_notice_count", unread(orders));
        // 一个来源一行：系统通知、订单通知各一行（最新一条及其未读数），每个关注我的人一行
        List<JsonObject> rows = new ArrayList<>();
        if (!system.isEmpty()) rows.add(row("", "系统通知", str(system.get(0), "title"), system.get(0), unread(system), SYSTEM));
        if (!orders.isEmpty()) rows.add(row("", "订单通知", str(orders.get(0), "title"), orders.get(0), unread(orders), ORDER));
        for (JsonObject f : follows) {
            JsonObject u = userById(str(f, "user_id"));
            rows.add(row(str(u, "userPhoto"), str(u, "userName"), "关注了你", f, read(f) ? 0 : 1, FOLLOW));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "time"))).reversed());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        d.add("list", list);
        return d;
    }

    private static JsonObject row(String photo, String name, String content, JsonObject latest, int unread, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("user_photo", photo);
        o.addProperty("user_name", name);
        o.addProperty("user_content", content);
        o.addProperty("time", str(latest, "create_t"));
        o.addProperty("unread_quantity", String.valueOf(unread));
        o.addProperty("msg_type", type);
        return o;
    }

    /** A user as the friend lists read it, with my follow state to them: 0 none, 1 I follow, 2 both, 3 they follow me. */
    private JsonObject friend(JsonObject me, JsonObject u, String msg) {
        int my = intOf(me, "userId"), their = intOf(u, "userId");
        boolean mine = follows(s, my, their), theirs = follows(s, their, my);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", BackendServer.intOf(u, "userId"));
        o.addProperty("user_name", str(u, "userName"));
        o.addProperty("user_photo", str(u, "userPhoto"));
        o.addProperty("msg", msg);
        o.addProperty("state", mine ? (theirs ? 2 : 1) : (theirs ? 3 : 0));
        return o;
    }

    /** The user the request's user_id names. */
    private JsonObject user(BackendServer.Request r) throws BackendServer.ApiError {
        JsonObject u = userById(r.param("user_id"));
        if (u == null) throw new BackendServer.ApiError("10002", "用户不存在");
        return u;
    }

    private JsonObject userById(String userId) {
        String wanted = String.valueOf(userId).replaceFirst("\\.0$", "");
        return s.find("users", u -> id(u).equals(wanted)).stream().findFirst().orElse(null);
    }

    private static String id(JsonObject u) {
        return String.valueOf(BackendServer.intOf(u, "userId"));
    }

    /** Follows of me by users that exist, newest first. */
    private List<JsonObject> followsOf(JsonObject me) {
        List<JsonObject> list = s.find("follows", f -> id(me).equals(str(f, "follow_user_id")) && userById(str(f, "user_id")) != null);
        list.sort(newestFirst());
        return list;
    }

    /** How many of the people I follow follow u too. */
    private int common(JsonObject me, JsonObject u) {
        int n = 0;
        for (JsonObject f : s.find("follows", eq("user_id", id(me))))
            if (follows(s, intOf(f, "follow_user_id"), intOf(u, "userId"))) n++;
        return n;
    }

    private List<JsonObject> notices(JsonObject me, int type) {
        List<JsonObject> list = s.find("notices", n -> id(me).equals(str(n, "user_id")) && BackendServer.intOf(n, "type") == type);
        list.sort(newestFirst());
        return list;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "create_t")))
                .thenComparingInt(o -> BackendServer.intOf(o, "id")).reversed();
    }

    private static boolean read(JsonObject o) {
        return o.has("read") && o.get("read").getAsBoolean();
    }

    private static int unread(List<JsonObject> list) {
        int n = 0;
        for (JsonObject o : list) if (!read(o)) n++;
        return n;
    }
}
