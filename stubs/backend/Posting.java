package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Backend stand-in, posting a video: recommended music, topics, the @friend search, scenic spots
 * to tag (by city and name) and the suggested spots and categories, the cover's upload token and
 * the post itself.
 * <p>
 * Collections:
 * <ul>
 * <li>"video_topics" (seed/posting.json): VideoTopicBean's names {topics_id, title, sign_referr};
 * quote_count is counted from the videos that name the topic. A topic a post names with id 0 is
 * added.</li>
 * <li>"videos": a post is stored in the shape the feed reads (see {@link Videos}), with creator,
 * music and scenic filled in from "users", "music" and "scenics", plus topics [{topics_id, title}],
 * follow [{user_id, user_name}] (the @friends), longitude, latitude, create_t (s).</li>
 * </ul>
 * It reads "music" (Videos), "users", "follows", "scenics" (Scenic) and "categories".
 */
class Posting {
    private final BackendServer s;

    Posting(BackendServer s) {
        this.s = s;
        // 推荐音乐：按使用次数从多到少，可按名称搜索，分页
        s.route("video/get_recommend_music", r -> {
            String keyword = String.valueOf(r.param("keyword") == null ? "" : r.param("keyword"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.find("music", m -> String.valueOf(str(m, "music_name")).contains(keyword))) {
                JsonObject shown = m.deepCopy();
                shown.addProperty("quote_count", s.find("videos", v -> v.has("music")
                        && str(m, "music_id").equals(str(v.getAsJsonObject("music"), "music_id"))).size());
                list.add(shown);
            }
            list.sort(Comparator.comparingInt((JsonObject m) -> intOf(m, "quote_count")).reversed());
            return page(list, r, "data");
        });
        // 话题：标题含关键字的话题，引用多的在前
        s.route("video/get_topics", r -> {
            String title = r.param("title") == null ? "" : r.param("title");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : s.find("video_topics", t -> String.valueOf(str(t, "title")).contains(title))) {
                JsonObject shown = t.deepCopy();
                shown.addProperty("quote_count", s.find("videos", v -> namesTopic(v, str(t, "topics_id"))).size());
                list.add(shown);
            }
            list.sort(Comparator.comparingInt((JsonObject t) -> intOf(t, "quote_count")).reversed());
            JsonArray data = new JsonArray();
            page(list, r, "list").getAsJsonArray("list").forEach(data::add);
            return data;
        });
        // @好友：昵称含关键字的用户（不含自己），我关注的在前，分页
        s.route("video/post_search", r -> {
            String me = str(s.currentUser(r), "userId");
            String name = r.param("name") == null ? "" : r.param("name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : s.find("users", u -> !me.equals(str(u, "userId")) && String.valueOf(str(u, "userName")).contains(name))) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", intOf(u, "userId"));
                row.addProperty("user_name", str(u, "userName"));
                row.addProperty("user_photo", str(u, "userPhoto"));
                list.add(row);
            }
            list.sort(Comparator.comparing((JsonObject u) -> !Videos.follows(s, Integer.parseInt(me), intOf(u, "user_id"))));
            return page(list, r, "data");
        });
        // 搜索景点：有名称时按名称（本城的在前），无名称时列本城景点（未定位时列全部）；带到城市中心的距离(米)
        s.route("scenic/search_info", r -> {
            String city = city(r.param("city_name")), name = r.param("scenic_name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject spot : s.find("scenics", spot -> name == null || name.isEmpty()
                    ? inCity(spot, city) : String.valueOf(str(spot, "scenic_name")).contains(name)))
                list.add(asSearched(spot));
            list.sort(Comparator.comparing((JsonObject spot) -> !city.equals(city(str(spot, "city_name")))));
            return page(list, r, "data");
        });
        // 发布页推荐景点：本城景点（未定位时全部），点赞多的在前
        s.route("scenic/get_recommend_scenic", r -> {
            String city = city(r.param("city_name"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject spot : s.find("scenics", spot -> inCity(spot, city))) {
                JsonObject row = new JsonObject();
                row.addProperty("scenic_id", intOf(spot, "scenic_id"));
                row.addProperty("scenic_name", str(spot, "scenic_name"));
                row.addProperty("address", str(spot, "scenic_addr"));
                row.addProperty("like_count", intOf(spot, "like_count"));
                list.add(row);
            }
            list.sort(Comparator.comparingInt((JsonObject spot) -> intOf(spot, "like_count")).reversed());
            return page(list, r, "data");
        });
        // 发布视频可选的分类：首页的视频分类（"推荐"与"心愿清单"不是发布分类）
        s.route("personl/get_category", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : s.find("categories", c -> !"推荐".equals(str(c, "cate_name")) && !"心愿清单".equals(str(c, "cate_name"))))
                data.add(c);
            return data;
        });
        // 封面上传凭证：七牛 token 与文件名
        s.route("video/post_cover_img", r -> {
            JsonObject t = s.qiniu.token();
            t.addProperty("filename", "cover/" + str(s.currentUser(r), "userId") + "/" + UUID.randomUUID() + ".png");
            return t;
        });
        s.route("video/post_video_info", r -> post(s.currentUser(r), r));
    }

    /** Stores a post as a feed video; refuses empty text, files not uploaded, an unknown category, spot or music. */
    private JsonObject post(JsonObject user, BackendServer.Request r) throws BackendServer.ApiError {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new BackendServer.ApiError("30011", "请输入视频描述");
        for (String key : new String[]{r.param("video_url"), r.param("video_thumbnail")})
            if (key == null || !s.media.containsKey(key)) throw new BackendServer.ApiError("30012", "视频或封面未上传");
        List<JsonObject> category = s.find("categories", eq("cate_id", r.param("cate_id")));
        if (category.isEmpty()) throw new BackendServer.ApiError("30013", "请选择分类");
        JsonObject v = new JsonObject();
        int id = s.nextId("videos", "video_id");
        v.addProperty("id", id);
        v.addProperty("video_id", id);
        v.addProperty("cate_id", intOf(category.get(0), "cate_id"));
        v.addProperty("video_name", content);
        v.addProperty("video_description", content);
        v.addProperty("video_url", s.baseUrl() + "media/" + r.param("video_url"));
        v.addProperty("video_thumbnail", s.baseUrl() + "media/" + r.param("video_thumbnail"));
        v.addProperty("video_attribute", r.intParam("video_attribute", 0));
        v.addProperty("audit_state", 1);
        v.addProperty("like_amount", 0);
        v.addProperty("comment_amount", 0);
        v.addProperty("share_amount", 0);
        v.addProperty("amount", "0");
        JsonObject creator = new JsonObject();
        creator.addProperty("user_id", intOf(user, "userId"));
        creator.addProperty("user_name", str(user, "userName"));
        creator.addProperty("user_photo", str(user, "userPhoto"));
        v.add("creator", creator);
        if (r.intParam("music_id", 0) > 0) {
            JsonObject m = s.one("music", eq("music_id", r.param("music_id"))), music = new JsonObject();
            music.addProperty("music_id", str(m, "music_id"));
            music.addProperty("music_name", str(m, "music_name"));
            v.add("music", music);
        }
        if (r.intParam("scenic_id", 0) > 0) {
            JsonObject spot = s.one("scenics", eq("scenic_id", r.param("scenic_id"))), scenic = new JsonObject();
            for (String k : new String[]{"scenic_id", "scenic_name", "city_id", "city_name"}) scenic.add(k, spot.get(k));
            v.add("scenic", scenic);
            v.addProperty("city_name", str(spot, "city_name"));
        }
        v.add("topics", topics(r.param("topics")));
        v.add("follow", follows(r.param("follow_ids"), r.param("follow_names")));
        v.addProperty("longitude", r.param("longitude"));
        v.addProperty("latitude", r.param("latitude"));
        v.addProperty("create_t", System.currentTimeMillis() / 1000);
        s.all("videos").add(v);
        return Videos.forViewer(s, v, intOf(user, "userId"));
    }

    /** "id#title" entries joined by commas; a title with id 0 becomes a new topic (or the one of that title). */
    private JsonArray topics(String raw) {
        JsonArray out = new JsonArray();
        if (raw == null || raw.isEmpty()) return out;
        for (String entry : raw.split(",")) {
            String[] idTitle = entry.split("#", 2);
            String title = idTitle.length > 1 ? idTitle[1] : idTitle[0];
            List<JsonObject> known = s.find("video_topics", "0".equals(idTitle[0]) ? eq("title", title) : eq("topics_id", idTitle[0]));
            JsonObject topic;
            if (known.isEmpty()) {
                topic = new JsonObject();
                topic.addProperty("topics_id", s.nextId("video_topics", "topics_id"));
                topic.addProperty("title", title);
                topic.addProperty("sign_referr", 0);
                s.all("video_topics").add(topic);
            } else {
                topic = known.get(0);
            }
            JsonObject t = new JsonObject();
            t.addProperty("topics_id", intOf(topic, "topics_id"));
            t.addProperty("title", str(topic, "title"));
            out.add(t);
        }
        return out;
    }

    private static boolean namesTopic(JsonObject video, String topicId) {
        if (!video.has("topics")) return false;
        for (com.google.gson.JsonElement t : video.getAsJsonArray("topics"))
            if (topicId.equals(str(t.getAsJsonObject(), "topics_id"))) return true;
        return false;
    }

    static JsonArray follows(String ids, String names) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.isEmpty()) return out;
        String[] i = ids.split("#"), n = String.valueOf(names).split("#");
        for (int k = 0; k < i.length; k++) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", Integer.parseInt(i[k]));
            f.addProperty("user_name", k < n.length ? n[k] : "");
            out.add(f);
        }
        return out;
    }

    /** A spot as ScenicDetailBean reads it, with its distance (m) from the centre of its city's spots. */
    private JsonObject asSearched(JsonObject spot) {
        List<JsonObject> city = s.find("scenics", eq("city_name", str(spot, "city_name")));
        double lat = city.stream().mapToDouble(c -> c.get("latitude").getAsDouble()).average().orElse(0);
        double lng = city.stream().mapToDouble(c -> c.get("longitude").getAsDouble()).average().orElse(0);
        JsonObject row = new JsonObject();
        row.addProperty("scenic_id", intOf(spot, "scenic_id"));
        row.addProperty("scenic_name", str(spot, "scenic_name"));
        row.addProperty("address", str(spot, "scenic_addr"));
        row.addProperty("cover_photo", str(spot, "cover_photo"));
        row.addProperty("scenic_description", str(spot, "introduction"));
        row.add("longitude", spot.get("longitude"));
        row.add("latitude", spot.get("latitude"));
        row.addProperty("distance_center", Math.round(Hotels.metres(lat, lng, spot.get("latitude").getAsDouble(), spot.get("longitude").getAsDouble())));
        return row;
    }

    /** Whether the spot is in the city; with no city (not located) every spot is. */
    private static boolean inCity(JsonObject spot, String city) {
        return city.isEmpty() || city.equals(city(str(spot, "city_name")));
    }

    /** A city name without its "市" (the app's located city is "中山市", a spot's city "中山"). */
    private static String city(String name) {
        return name == null ? "" : name.replaceFirst("市$", "");
    }
}
