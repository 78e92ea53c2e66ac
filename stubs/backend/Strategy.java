package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in, strategy articles (攻略) and merchants: the place pickers' lists and history,
 * likes, favourites and comments of a strategy, merchant reviews and recommended merchants.
 * Collections (seed/strategy.json):
 * "strategies" {strategy_id, title, type (3 吃, 2 喝, 1 游, 0 购), city_id, city_name, scenic_id, user_id (author),
 * photo_url, likes_amount, favorite_amount, comment_amount; and strategy_name, strategy_introduction, cover_photo,
 * the names Scenic's spot page lists them by (Scenic seeds strategies of its own in that shape)};
 * "strategy_likes", "strategy_favorites" {user_id, strategy_id}; "strategy_comment_likes" {user_id, comment_id};
 * "strategy_comments" {comment_id, strategy_id, user_id, content, to_comment_id (0: top level), create_t};
 * "strategy_history" {user_id, type (1 景点, 2 城市), search_id, search_text};
 * "strategy_cities" {city_id, city_name, province, cover_photo, latitude, longitude (the centre)};
 * the spots are Scenic's "scenics" {scenic_id, scenic_name, city_id, city_name, introduction, scenic_addr, latitude, longitude, ...};
 * "businesses" {business_id, business_name, logo_photo, address, phone, city_id, scenic_id};
 * "business_comments" {comment_id, user_id, business_id, appraise, consume, content, photo_url, to_comment_id}.
 */
class Strategy {
    private final BackendServer s;

    Strategy(BackendServer s) {
        this.s = s;
        // 选城市：我的历史、攻略最多的热门城市、同省可即玩即走的城市
        s.route("strategy/get_play_hot", r -> {
            JsonObject data = new JsonObject();
            JsonArray history = new JsonArray();
            for (JsonObject h : history(r, "2")) history.add(obj("region_id", intOf(h, "search_id"), "region_name", str(h, "search_text")));
            data.add("history", history);
            List<JsonObject> cities = s.find("strategy_cities", c -> true);
            cities.sort(Comparator.comparingInt(c -> -s.find("strategies", eq("city_id", str(c, "city_id"))).size()));
            JsonArray hot = new JsonArray();
            for (JsonObject c : cities) hot.add(obj("target_id", intOf(c, "city_id"), "title", str(c, "city_name")));
            data.add("hot_place", hot);
            String province = s.find("strategy_cities", eq("city_name", r.param("city_name"))).stream()
                    .map(c -> str(c, "province")).findFirst().orElse(null);
            JsonArray now = new JsonArray();
            for (JsonObject c : s.find("strategy_cities", eq("province", province).and(eq("city_name", r.param("city_name")).negate())))
                now.add(obj("target_id", intOf(c, "city_id"), "title", str(c, "city_name"), "cover_photo", str(c, "cover_photo")));
            data.add("play_now", now);
            return data;
        });
        // 选景点：我的历史、攻略最多的热门景点、所在城市的景点
        s.route("strategy/get_scenic_hot", r -> {
            JsonObject data = new JsonObject();
            JsonArray history = new JsonArray();
            for (JsonObject h : history(r, "1"))
                for (JsonObject spot : s.find("scenics", eq("scenic_id", str(h, "search_id"))))
                    history.add(obj("scenic_id", intOf(spot, "scenic_id"), "scenic_name", str(spot, "scenic_name"),
                            "city_id", intOf(spot, "city_id"), "city_name", str(spot, "city_name")));
            data.add("history", history);
            List<JsonObject> spots = s.find("scenics", v -> true);
            spots.sort(Comparator.comparingInt(v -> -s.find("strategies", eq("scenic_id", str(v, "scenic_id"))).size()));
            JsonArray hot = new JsonArray();
            for (JsonObject v : spots.subList(0, Math.min(4, spots.size())))
                hot.add(obj("target_id", intOf(v, "scenic_id"), "title", str(v, "scenic_name"),
                        "city_id", str(v, "city_id"), "city_name", str(v, "city_name")));
            data.add("hot_scenic", hot);
            JsonArray inCity = new JsonArray();
            JsonObject centre = s.find("strategy_cities", eq("city_name", r.param("city_name"))).stream().findFirst().orElse(null);
            for (JsonObject v : s.find("scenics", eq("city_name", r.param("city_name"))))
                inCity.add(obj("scenic_id", intOf(v, "scenic_id"), "scenic_name", str(v, "scenic_name"),
                        "scenic_description", String.valueOf(str(v, "introduction")), "cover_photo", str(v, "cover_photo"),
                        "address", String.valueOf(str(v, "scenic_addr")), "distance", centre == null ? "" : String.valueOf(metres(centre, v)),
                        "city_id", str(v, "city_id"), "city_name", str(v, "city_name")));
            data.add("scenic", inCity);
            return data;
        });
        // 记下选过的城市(type 2)或景点(type 1)，同一地点只留最新一条
        s.route("strategy/post_strategy_history", r -> {
            String user = r.param("user_id"), type = r.param("type"), id = r.param("search_id");
            if (id == null || id.isEmpty() || r.param("search_text") == null || r.param("search_text").isEmpty())
                throw new BackendServer.ApiError("40002", "地点不能为空");
            JsonArray all = s.all("strategy_history");
            for (JsonObject h : s.find("strategy_history", eq("user_id", user).and(eq("type", type)).and(eq("search_id", id)))) all.remove(h);
            all.add(obj("user_id", user, "type", type, "search_id", id, "search_text", r.param("search_text")));
            return null;
        });
        s.route("strategy/post_strategy_like", r -> toggle(r, "strategy_likes", "likes_amount"));
        s.route("strategy/post_strategy_favorite", r -> toggle(r, "strategy_favorites", "favorite_amount"));
        // 攻略的一级评论，新的在前，分页；comments_total 为全部评论数
        s.route("strategy/get_strategy_comment", r -> {
            String id = str(strategy(r), "strategy_id");
            List<JsonObject> top = s.find("strategy_comments", eq("strategy_id", id).and(eq("to_comment_id", "0")));
            JsonObject data = comments(top, r);
            data.addProperty("comments_total", s.find("strategy_comments", eq("strategy_id", id)).size());
            return data;
        });
        // 一条评论的回复，分页
        s.route("strategy/get_strategy_comment_more", r ->
                comments(s.find("strategy_comments", eq("strategy_id", r.param("strategy_id")).and(eq("to_comment_id", r.param("comment_id")))), r));
        s.route("strategy/post_strategy_comment", r -> {
            JsonObject user = s.currentUser(r), strategy = strategy(r);
            String content = r.param("content"), to = r.param("to_comment_id");
            if (content == null || content.trim().isEmpty()) throw new BackendServer.ApiError("40002", "评论内容不能为空");
            if (!"0".equals(to) && s.find("strategy_comments", eq("comment_id", to)).isEmpty())
                throw new BackendServer.ApiError("40004", "评论不存在");
            JsonObject c = obj("comment_id", s.nextId("strategy_comments", "comment_id"), "strategy_id", intOf(strategy, "strategy_id"),
                    "user_id", intOf(user, "userId"), "content", content, "to_comment_id", Integer.parseInt(to),
                    "create_t", System.currentTimeMillis() / 1000);
            s.all("strategy_comments").add(c);
            strategy.addProperty("comment_amount", intOf(strategy, "comment_amount") + 1);
            return comment(c, str(user, "userId"));
        });
        // 评论点赞/取消：state 1 点赞，0 取消
        s.route("strategy/post_strategy_comment_like", r -> {
            String user = str(s.currentUser(r), "userId");
            JsonObject c = s.find("strategy_comments", eq("comment_id", r.param("comment_id"))).stream().findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError("40004", "评论不存在"));
            boolean liked = flip("strategy_comment_likes", obj("user_id", user, "comment_id", str(c, "comment_id")));
            return obj("state", liked ? 1 : 0, "like_amount", intOf(comment(c, user), "like_amount"));
        });
        // 商家评价：需登录、商家存在、已评分
        s.route("business/post_comment", r -> {
            JsonObject user = s.currentUser(r);
            if (s.find("businesses", eq("business_id", r.param("business_id"))).isEmpty())
                throw new BackendServer.ApiError("40004", "商家不存在");
            int appraise = r.intParam("appraise", 0);
            if (appraise < 1 || appraise > 5) throw new BackendServer.ApiError("40002", "请为商家评分");
            JsonObject c = r.json.deepCopy();
            c.addProperty("comment_id", s.nextId("business_comments", "comment_id"));
            c.addProperty("user_id", intOf(user, "userId"));
            s.all("business_comments").add(c);
            return c;
        });
        // 推荐商家：所选城市(及景点)中本人还没评价过的商家，分页
        s.route("business/get_referr_business", r -> {
            String scenic = r.param("scenic_id");
            List<JsonObject> list = s.find("businesses", eq("city_id", r.param("city_id"))
                    .and(b -> "0".equals(scenic) || eq("scenic_id", scenic).test(b))
                    .and(b -> s.find("business_comments", eq("business_id", str(b, "business_id")).and(eq("user_id", r.param("user_id")))).isEmpty()));
            return page(list, r, "list");
        });
    }

    private JsonObject strategy(BackendServer.Request r) throws BackendServer.ApiError {
        return s.find("strategies", eq("strategy_id", r.param("strategy_id"))).stream().findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("40004", "攻略不存在"));
    }

    /** The user's place history of one type, newest first. */
    private List<JsonObject> history(BackendServer.Request r, String type) {
        List<JsonObject> list = s.find("strategy_history", eq("user_id", r.param("user_id")).and(eq("type", type)));
        java.util.Collections.reverse(list);
        return list;
    }

    /** Likes or unlikes (favours or unfavours) a strategy for the signed-in user; the count follows. */
    private JsonElement toggle(BackendServer.Request r, String relation, String countKey) throws BackendServer.ApiError {
        String user = str(s.currentUser(r), "userId");
        JsonObject strategy = strategy(r);
        boolean on = flip(relation, obj("user_id", user, "strategy_id", str(strategy, "strategy_id")));
        strategy.addProperty(countKey, intOf(strategy, countKey) + (on ? 1 : -1));
        return obj("state", on ? 1 : 0, countKey, intOf(strategy, countKey));
    }

    /** Adds the relation when absent (answers true) or removes it (false). */
    private boolean flip(String collection, JsonObject relation) {
        synchronized (s) {
            List<JsonObject> found = s.find(collection, o -> relation.keySet().stream().allMatch(k -> str(relation, k).equals(str(o, k))));
            if (found.isEmpty()) s.all(collection).add(relation);
            else found.forEach(s.all(collection)::remove);
            return found.isEmpty();
        }
    }

    /** One page of comments, newest first, as CommentListBean reads them. */
    private JsonObject comments(List<JsonObject> list, BackendServer.Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) out.add(comment(list.get(i), r.param("user_id")));
        return page(out, r, "list");
    }

    /** A stored comment as CommentBean reads it, seen by the given user. */
    private JsonObject comment(JsonObject c, String viewer) {
        JsonObject out = c.deepCopy();
        String id = str(c, "comment_id");
        JsonObject author = s.user(str(c, "user_id"));
        out.addProperty("user_name", str(author, "userName"));
        out.addProperty("user_photo", str(author, "userPhoto"));
        out.addProperty("like_amount", s.find("strategy_comment_likes", eq("comment_id", id)).size());
        out.addProperty("is_like", s.find("strategy_comment_likes", eq("comment_id", id).and(eq("user_id", viewer))).isEmpty() ? 0 : 1);
        out.addProperty("reply_count", s.find("strategy_comments", eq("to_comment_id", id)).size());
        JsonObject to = s.find("strategy_comments", eq("comment_id", str(c, "to_comment_id"))).stream().findFirst().orElse(null);
        out.addProperty("toplevel", to == null || "0".equals(str(to, "to_comment_id")) ? 1 : 0);
        out.addProperty("to_comment_user", to == null ? "" : str(s.user(str(to, "user_id")), "userName"));
        out.addProperty("is_author", s.find("strategies", eq("strategy_id", str(c, "strategy_id")).and(eq("user_id", str(c, "user_id")))).isEmpty() ? 0 : 1);
        return out;
    }

    /** Metres between two places with latitude and longitude, rounded to 100 m. */
    static long metres(JsonObject a, JsonObject b) {
        return Math.round(Hotels.distance(a, b) / 100) * 100;
    }

    /** A JSON object of key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }
}
