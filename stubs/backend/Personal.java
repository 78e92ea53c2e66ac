package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Backend stand-in, personal pages: a user's page and counters, works, dynamics with their likes and
 * comments, follow and fan lists, user search, who liked my content, and collections.
 * Collections this class stores (others may list them):
 * - "dynamics": {share_id, user_id, share_type, msg_type (0 text, 1 images, 2 video), content,
 *   images [urls], video_url, video_cover, topics, address, city_name, latitude, longitude, create_t (s)}
 * - "dynamic_comments": {comment_id, share_id, user_id, content, to_comment_id (0 = top level),
 *   toplevel (the top-level comment a reply belongs to, 0 for a top-level one), create_t (s)}
 * - "dynamic_likes": {user_id, msg_id, type (1 a dynamic, 2 a dynamic comment), create_t (s)}
 * It reads "users", "follows" {user_id, follow_user_id}, "videos" (creator.user_id) with their
 * "video_likes" and "video_collects" (Videos), and "strategies" with "strategy_favorites" (Strategy).
 */
class Personal {
    private final BackendServer s;

    Personal(BackendServer s) {
        this.s = s;
        // 个人主页：other_user_id 的资料与计数，follow_state 相对 user_id
        s.route("personl/get_my_info", r -> {
            JsonObject u = s.one("users", eq("userId", r.param("other_user_id")));
            String id = str(u, "userId");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"userId", "userName", "userPhoto", "hxId", "backgroundUrl", "signature",
                    "certifLevel", "certifTitle", "is_guide", "bs_url"})
                if (u.has(k)) info.add(k, u.get(k));
            info.addProperty("friends", s.find("follows", eq("user_id", id)).size());
            info.addProperty("fans", s.find("follows", eq("follow_user_id", id)).size());
            info.addProperty("likes", likesOf(id).size());
            info.addProperty("favorites", collectedScenics(id).size() + favoriteStrategies(id).size());
            info.addProperty("follow_state", followState(r.param("user_id"), id));
            return info;
        });
        // 作品：被查看用户发布的视频，新的在前
        s.route("personl/get_my_production", r -> {
            s.one("users", eq("userId", r.param("other_user_id")));
            List<JsonObject> works = newestFirst(s.find("videos", v -> creatorOf(v).equals(r.param("other_user_id"))));
            return page(Videos.forViewer(s, works, r.intParam("user_id", 0)), r, "list");
        });

        // 动态列表：other_user_id 的动态，点赞/评论数与 user_id 是否点赞
        s.route("personl/get_share_message", r -> {
            s.one("users", eq("userId", r.param("other_user_id")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : newestFirst(s.find("dynamics", eq("user_id", r.param("other_user_id")))))
                list.add(shownDynamic(d, r.param("user_id")));
            return page(list, r, "list");
        });
        // 发布动态：文字、图片（七牛 key）或一个视频（七牛 key）
        s.route("personl/post_share_message", r -> {
            JsonObject u = s.one("users", eq("userId", r.param("user_id")));
            int type = r.intParam("msg_type", 0);
            JsonArray images = r.json.has("images") ? r.json.getAsJsonArray("images") : new JsonArray();
            String asset = r.param("asset_id");
            if (type == 0 && blank(r.param("content")))
                throw new BackendServer.ApiError("30001", "写点什么吧~");
            if (type == 1 && images.size() == 0 || type == 2 && blank(asset))
                throw new BackendServer.ApiError("30002", "请选择图片或视频");
            JsonObject d = new JsonObject();
            d.addProperty("share_id", s.nextId("dynamics", "share_id"));
            d.addProperty("user_id", intOf(u, "userId"));
            d.addProperty("share_type", 1);
            d.addProperty("msg_type", type);
            d.addProperty("content", r.param("content"));
            JsonArray urls = new JsonArray();
            for (JsonElement key : images) urls.add(mediaUrl(key.getAsString()));
            d.add("images", urls);
            if (type == 2) {
                d.addProperty("video_url", mediaUrl(asset));
                d.addProperty("video_cover", mediaUrl(asset) + "?vframe/jpg/offset/1");
            }
            for (String k : new String[]{"topics", "address", "city_name", "latitude", "longitude"})
                if (r.json.has(k)) d.add(k, r.json.get(k));
            d.addProperty("create_t", now());
            s.all("dynamics").add(d);
            return shownDynamic(d, str(u, "userId"));
        });
        // 动态（type 1）或动态评论（type 2）点赞：再点一次取消
        s.route("personl/post_share_like", r -> {
            String type = r.param("type"), msgId = r.param("msg_id");
            if ("1".equals(type)) s.one("dynamics", eq("share_id", msgId));
            else s.one("dynamic_comments", eq("comment_id", msgId));
            Predicate<JsonObject> mine = eq("user_id", r.param("user_id")).and(eq("msg_id", msgId)).and(eq("type", type));
            List<JsonObject> had = s.find("dynamic_likes", mine);
            JsonObject state = new JsonObject();
            if (had.isEmpty()) {
                JsonObject like = new JsonObject();
                like.addProperty("user_id", r.intParam("user_id", 0));
                like.addProperty("msg_id", Integer.parseInt(msgId));
                like.addProperty("type", Integer.parseInt(type));
                like.addProperty("create_t", now());
                s.all("dynamic_likes").add(like);
            } else s.all("dynamic_likes").remove(had.get(0));
            state.addProperty("state", had.isEmpty() ? 1 : 0);
            return state;
        });
        // 动态的一级评论，新的在前；comments_total 为该动态全部评论数
        s.route("personl/get_share_message_comment", r -> {
            s.one("dynamics", eq("share_id", r.param("share_id")));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : newestFirst(s.find("dynamic_comments", eq("share_id", r.param("share_id")).and(eq("toplevel", "0")))))
                top.add(shownComment(c, r.param("user_id")));
            JsonObject p = page(top, r, "list");
            p.addProperty("comments_total", s.find("dynamic_comments", eq("share_id", r.param("share_id"))).size());
            return p;
        });
        // 一条评论下的回复，早的在前
        s.route("personl/get_comment_more", r -> {
            s.one("dynamic_comments", eq("comment_id", r.param("comment_id")));
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : s.find("dynamic_comments", eq("toplevel", r.param("comment_id"))))
                replies.add(shownComment(c, r.param("user_id")));
            return page(replies, r, "list");
        });
        // 评论动态或回复一条评论（to_comment_id）
        s.route("personl/post_share_comment", r -> {
            JsonObject u = s.one("users", eq("userId", r.param("user_id")));
            s.one("dynamics", eq("share_id", r.param("share_id")));
            if (blank(r.param("content")))
                throw new BackendServer.ApiError("30003", "评论内容不能为空");
            int to = r.intParam("to_comment_id", 0), toplevel = 0;
            if (to != 0) {
                JsonObject parent = s.one("dynamic_comments", eq("comment_id", "" + to).and(eq("share_id", r.param("share_id"))));
                toplevel = intOf(parent, "toplevel") == 0 ? to : intOf(parent, "toplevel");
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", s.nextId("dynamic_comments", "comment_id"));
            c.addProperty("share_id", r.intParam("share_id", 0));
            c.addProperty("user_id", intOf(u, "userId"));
            c.addProperty("content", r.param("content"));
            c.addProperty("to_comment_id", to);
            c.addProperty("toplevel", toplevel);
            c.addProperty("create_t", now());
            s.all("dynamic_comments").add(c);
            return shownComment(c, str(u, "userId"));
        });
        // 删除自己的评论（一级评论连同其回复）；reply_count 为该动态剩下的评论数
        s.route("personl/post_del_comment", r -> {
            JsonObject c = s.one("dynamic_comments", eq("comment_id", r.param("comment_id")).and(eq("share_id", r.param("share_id"))));
            if (!str(c, "user_id").equals(r.param("user_id")))
                throw new BackendServer.ApiError("30004", "只能删除自己的评论");
            for (JsonObject gone : s.find("dynamic_comments", eq("comment_id", str(c, "comment_id")).or(eq("toplevel", str(c, "comment_id")))))
                s.all("dynamic_comments").remove(gone);
            JsonObject left = new JsonObject();
            left.addProperty("reply_count", s.find("dynamic_comments", eq("share_id", r.param("share_id"))).size());
            return left;
        });

        // 我的获赞：谁赞了我的视频和动态，新的在前
        s.route("users/get_like_data", r -> {
            s.one("users", eq("userId", r.param("user_id")));
            List<JsonObject> list = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonObject like : likesOf(r.param("user_id"))) {
                JsonObject liker = s.user(str(like, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("user_name", str(liker, "userName"));
                row.addProperty("user_photo", str(liker, "userPhoto"));
                row.addProperty("create_t", day.format(new Date(intOf(like, "create_t") * 1000L)));
                list.add(row);
            }
            return page(list, r, "list");
        });
        // 关注、粉丝：我的（状态相对我），他人的（状态相对 user_id）
        s.route("users/get_follow_info", r -> friends(r, r.param("user_id"), true));
        s.route("users/get_follow_me", r -> friends(r, r.param("user_id"), false));
        s.route("users/get_other_follows", r -> friends(r, r.param("other_user_id"), true));
        s.route("users/get_other_followme", r -> friends(r, r.param("other_user_id"), false));
        // 搜索用户：用户名含关键词或手机号相同，不含自己；无结果答 50001
        s.route("users/post_user_search", r -> {
            String key = String.valueOf(r.param("keyword")).trim();
            if (blank(r.param("keyword")))
                throw new BackendServer.ApiError("30005", "请输入用户名或手机号进行搜索");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : s.find("users", u -> !str(u, "userId").equals(r.param("user_id"))
                    && (String.valueOf(str(u, "userName")).contains(key) || key.equals(str(u, "mobile")))))
                found.add(friend(u, r.param("user_id")));
            if (found.isEmpty()) throw new BackendServer.ApiError("50001", "暂无数据");
            return page(found, r, "data");
        });
        // 收藏：type 1 收藏的视频的景点，type 2 收藏的攻略
        s.route("users/get_favorite", r -> {
            s.one("users", eq("userId", r.param("user_id")));
            return page("1".equals(r.param("type")) ? collectedScenics(r.param("user_id")) : favoriteStrategies(r.param("user_id")), r, "list");
        });
    }

    private List<JsonObject> collectedScenics(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : newestFirst(s.find("video_collects", eq("user_id", userId))))
            for (JsonObject v : s.find("videos", eq("video_id", str(c, "video_id")))) {
                JsonObject scenic = v.getAsJsonObject("scenic"), row = new JsonObject();
                row.addProperty("object_id", intOf(scenic, "scenic_id"));
                row.addProperty("name", str(scenic, "scenic_name"));
                row.addProperty("content", str(v, "video_description"));
                row.addProperty("cover_photo", str(v, "video_thumbnail"));
                list.add(row);
            }
        return list;
    }

    private List<JsonObject> favoriteStrategies(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : newestFirst(s.find("strategy_favorites", eq("user_id", userId))))
            for (JsonObject st : s.find("strategies", eq("strategy_id", str(f, "strategy_id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("object_id", intOf(st, "strategy_id"));
                row.addProperty("name", str(st, "title"));
                row.addProperty("content", str(st, "city_name"));
                row.addProperty("cover_photo", str(st, "photo_url"));
                list.add(row);
            }
        return list;
    }

    /** follows of the user (or their fans), each with its follow state towards the asking user_id. */
    private JsonElement friends(BackendServer.Request r, String of, boolean follows) throws BackendServer.ApiError {
        s.one("users", eq("userId", of));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : s.find("follows", eq(follows ? "user_id" : "follow_user_id", of)))
            list.add(friend(s.user(str(f, follows ? "follow_user_id" : "user_id")), r.param("user_id")));
        if (r.param("limit") == null) return toArray(list);
        return page(list, r, "list").get("list");
    }

    /** A user as MyFriendBean reads it: state 0 关注, 1 已关注, 2 互关, 3 回关 seen from viewer. */
    private JsonObject friend(JsonObject u, String viewer) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", intOf(u, "userId"));
        f.addProperty("user_name", str(u, "userName"));
        f.addProperty("user_photo", str(u, "userPhoto"));
        f.addProperty("msg", u.has("signature") ? str(u, "signature") : "");
        f.addProperty("state", followState(viewer, str(u, "userId")));
        return f;
    }

    int followState(String viewer, String other) {
        boolean out = !s.find("follows", eq("user_id", viewer).and(eq("follow_user_id", other))).isEmpty();
        boolean in = !s.find("follows", eq("user_id", other).and(eq("follow_user_id", viewer))).isEmpty();
        return out && in ? 2 : out ? 1 : in ? 3 : 0;
    }

    /** Likes others gave to the user's dynamics and videos, newest first. */
    private List<JsonObject> likesOf(String userId) {
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject d : s.find("dynamics", eq("user_id", userId)))
            likes.addAll(s.find("dynamic_likes", eq("type", "1").and(eq("msg_id", str(d, "share_id")))));
        for (JsonObject v : s.find("videos", v -> creatorOf(v).equals(userId)))
            likes.addAll(s.find("video_likes", eq("video_id", str(v, "video_id"))));
        likes.sort((a, b) -> intOf(b, "create_t") - intOf(a, "create_t"));
        return likes;
    }

    private JsonObject shownDynamic(JsonObject d, String viewer) {
        JsonObject o = d.deepCopy();
        JsonObject u = s.user(str(d, "user_id"));
        o.addProperty("user_name", str(u, "userName"));
        o.addProperty("user_photo", str(u, "userPhoto"));
        o.addProperty("comment_count", s.find("dynamic_comments", eq("share_id", str(d, "share_id"))).size());
        Predicate<JsonObject> likes = eq("type", "1").and(eq("msg_id", str(d, "share_id")));
        o.addProperty("like_count", s.find("dynamic_likes", likes).size());
        o.addProperty("is_like", s.find("dynamic_likes", likes.and(eq("user_id", viewer))).isEmpty() ? 0 : 1);
        return o;
    }

    private JsonObject shownComment(JsonObject c, String viewer) {
        JsonObject o = c.deepCopy();
        JsonObject u = s.user(str(c, "user_id"));
        o.addProperty("user_name", str(u, "userName"));
        o.addProperty("user_photo", str(u, "userPhoto"));
        o.addProperty("reply_count", s.find("dynamic_comments", eq("toplevel", str(c, "comment_id"))).size());
        Predicate<JsonObject> likes = eq("type", "2").and(eq("msg_id", str(c, "comment_id")));
        o.addProperty("like_amount", s.find("dynamic_likes", likes).size());
        o.addProperty("is_like", s.find("dynamic_likes", likes.and(eq("user_id", viewer))).isEmpty() ? 0 : 1);
        if (intOf(c, "to_comment_id") != 0)
            for (JsonObject to : s.find("dynamic_comments", eq("comment_id", str(c, "to_comment_id"))))
                o.addProperty("to_comment_user", str(s.user(str(to, "user_id")), "userName"));
        return o;
    }


    static String creatorOf(JsonObject video) {
        return video.has("creator") ? String.valueOf(str(video.getAsJsonObject("creator"), "user_id")) : "";
    }

    /** An uploaded file's key as the address it is served at; a full address stays as it is. */
    private String mediaUrl(String key) {
        return key.startsWith("http") ? key : s.baseUrl() + "media/" + key;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
