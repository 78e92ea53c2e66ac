package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Strategy.obj;
import static backend.Videos.follows;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Backend stand-in, search: the hot searches ("hot_searches" {search_text, amount}, seed/search.json) and the
 * result tabs for strategies, places and users (videos are searched in Videos). Strategies are Strategy's
 * "strategies" (title or strategy_name), places Scenic's "scenics" with their spot reviews ("reviews" of
 * type 4) counted; users are "users", with friends, fans and follow state counted from
 * "follows" {user_id, follow_user_id}. A search that finds nothing answers 50001, which the tabs show as
 * their empty view.
 */
class Search {
    private static final String[] TYPE_NAMES = {"购", "游", "喝", "吃"};
    private final BackendServer s;

    Search(BackendServer s) {
        this.s = s;
        // 热门搜索：按搜索量排序，分页
        s.route("search/get_hot_user_search_list", r -> {
            List<JsonObject> hot = s.find("hot_searches", h -> true);
            hot.sort(Comparator.comparingInt(h -> -intOf(h, "amount")));
            return page(hot, r, "data");
        });
        // 攻略：标题或城市含搜索词，点赞多的在前；标签为结果中的攻略类型，tag_id 不为 -1 时只留该类型
        s.route("search/post_strategy", r -> {
            List<JsonObject> found = found("strategies", r, "title", "strategy_name", "city_name");
            found.sort(Comparator.comparingInt(st -> -intOf(st, "likes_amount")));
            Set<Integer> types = new LinkedHashSet<>();
            for (JsonObject st : found) if (st.has("type")) types.add(intOf(st, "type"));
            JsonArray tags = new JsonArray();
            for (int t : types) tags.add(obj("topics_id", t, "topics_name", TYPE_NAMES[t]));
            int tag = r.intParam("tag_id", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject st : found)
                if (tag == -1 || st.has("type") && intOf(st, "type") == tag) {
                    JsonObject item = obj("strategy_id", str(st, "strategy_id"), "title", st.has("title") ? str(st, "title") : str(st, "strategy_name"),
                            "photo_url", st.has("photo_url") ? str(st, "photo_url") : str(st, "cover_photo"), "likes_amount", intOf(st, "likes_amount"));
                    for (JsonObject author : s.find("users", eq("userId", str(st, "user_id"))))
                        item.add("user", obj("user_name", str(author, "userName"), "user_photo", str(author, "userPhoto")));
                    list.add(item);
                }
            JsonObject data = new JsonObject();
            data.addProperty("select_tag", tag);
            data.add("tags", tags);
            data.add("strategy", page(list, r, "list"));
            return data;
        });
        // 地点：名称、城市或地址含搜索词；sort_type 1 离我最近，2 评分最高
        s.route("search/post_scenic", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : found("scenics", r, "scenic_name", "city_name", "scenic_addr"))
                list.add(obj("scenic_id", intOf(v, "scenic_id"), "scenic_name", str(v, "scenic_name"), "cover_photo", str(v, "cover_photo"),
                        "comprehensive", number(str(v, "comprehensive")), "introduction", str(v, "introduction"), "scenic_addr", str(v, "scenic_addr"),
                        "comment_amount", String.valueOf(s.find("reviews", eq("type", "4").and(eq("tag_id", str(v, "scenic_id")))).size()),
                        "latitude", number(str(v, "latitude")), "longitude", number(str(v, "longitude"))));
            double lat = number(r.param("latitude")), lng = number(r.param("longitude"));
            int sort = r.intParam("sort_type", -1);
            if (sort == 1) list.sort(Comparator.comparingDouble(v -> Math.hypot(
                    number(str(v, "latitude")) - lat, number(str(v, "longitude")) - lng)));
            if (sort == 2) list.sort(Comparator.comparingDouble(v -> -number(str(v, "comprehensive"))));
            JsonArray sorts = new JsonArray();
            sorts.add(obj("sort_type", 1, "sort_name", "离我最近"));
            sorts.add(obj("sort_type", 2, "sort_name", "评分最高"));
            JsonObject data = new JsonObject();
            data.addProperty("sort_type", sort);
            data.add("sort", sorts);
            data.add("scenic", page(list, r, "list"));
            return data;
        });
        // 用户：昵称或签名含搜索词(不含自己)，带关注数、粉丝数和我对他的关注状态
        s.route("search/post_userlist", r -> {
            int my = r.intParam("user_id", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : found("users", r, "userName", "signature")) {
                String id = str(u, "userId");
                int their = intOf(u, "userId");
                if (their == my) continue;
                boolean iFollow = follows(s, my, their), followsMe = follows(s, their, my);
                list.add(obj("user_id", their, "user_name", str(u, "userName"), "user_photo", str(u, "userPhoto"),
                        "signature", str(u, "signature"),
                        "friends", String.valueOf(s.find("follows", eq("user_id", id)).size()),
                        "fans", String.valueOf(s.find("follows", eq("follow_user_id", id)).size()),
                        "follow_state", iFollow ? (followsMe ? 2 : 1) : (followsMe ? 3 : 0)));
            }
            if (list.isEmpty()) throw new BackendServer.ApiError("50001", "暂无数据");
            return page(list, r, "list");
        });
    }

    /** The items of the collection with the search text in one of the fields; 50001 when none. */
    private List<JsonObject> found(String collection, BackendServer.Request r, String... fields) throws BackendServer.ApiError {
        String text = r.param("search_text");
        Predicate<JsonObject> match = o -> false;
        for (String f : fields) match = match.or(o -> text != null && !text.isEmpty() && String.valueOf(str(o, f)).contains(text));
        List<JsonObject> list = s.find(collection, match);
        if (list.isEmpty()) throw new BackendServer.ApiError("50001", "暂无数据");
        return list;
    }

    private static double number(String v) {
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
