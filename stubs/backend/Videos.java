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
import java.util.function.Predicate;

/**
 * Backend stand-in, home video feed: categories, videos per category, search, visit counts and
 * watch levels, follows, likes and collects, comments, sharing, reports, and the videos of a music.
 * <p>
 * Collections (what other areas may read):
 * <ul>
 * <li>"videos" (seed/home.json): VideoBean.DataBean's names; like_amount, comment_amount,
 * share_amount and amount (visits) are kept up to date here. like_state, collect_state and
 * creator.follow_state are per user: answer videos through {@link #forViewer}.</li>
 * <li>"follows": {"user_id": follower, "follow_user_id": followed}.</li>
 * <li>"video_likes", "video_collects": {"user_id", "video_id", "create_t" (s)}, one per user and video.</li>
 * <li>"video_comments": CommentBean's names {comment_id, video_id, user_id, user_name, user_photo,
 * content, to_comment_id (0: top level), to_comment_user, toplevel (1: replies to a top-level
 * comment), parent_id (its top-level comment, 0 for one), create_t (s), follow: [{user_id, user_name}]};
 * "comment_likes": {"user_id", "comment_id"}.</li>
 * <li>"video_browse": {"user_id", "video_id", "state"}; "video_shares": {"user_id", "video_id",
 * wechat_friend_state, wechat_friend_group_state, sina_state, qq_friend_state, qq_space_state}.</li>
 * <li>"inform_items" (seed): {inform_id, inform_name}; "video_informs": {inform_id, user_id,
 * video_id, items ("1#3"), content}.</li>
 * <li>"music" (seed/home.json): MusicBean's names {music_id, music_name, music_url, cover_photo,
 * creator_id, creator: {user_name}}; quote_count is counted from the videos using it.</li>
 * </ul>
 */
class Videos {
    private final BackendServer s;

    Videos(BackendServer s) {
        this.s = s;
        // 视频分类
        s.route("video/get_category", r -> s.all("categories"));
        // 首页视频：按分类（"本地"按城市）分页
        s.route("video/get_videos", r -> {
            String city = r.param("city_name");
            boolean local = city != null && isLocalCategory(r.param("cate_id"));
            List<JsonObject> list = s.find("videos", eq("cate_id", r.param("cate_id"))
                    .or(v -> local && city.equals(str(v, "city_name"))));
            return page(forViewer(s, list, viewer(r)), r, "list");
        });
        // 搜索视频：名称或简介含搜索词的视频，分页
        s.route("search/post_videos", r -> {
            String text = String.valueOf(r.param("search_text"));
            JsonObject data = new JsonObject();
            data.add("videos", page(s.find("videos", v -> String.valueOf(str(v, "video_name")).contains(text)
                    || String.valueOf(str(v, "video_description")).contains(text)), r, "list"));
            return data;
        });
        s.route("video/update_visit_count", r -> {
            JsonObject v = video(r.param("video_id"));
            v.addProperty("amount", String.valueOf(intOf(v, "amount") + 1));
            return new JsonArray();
        });
        // 观看进度上报：0 (>10%)、1 (≥20%)、2 (≥80%)
        s.route("video/update_broswe_state", r -> {
            video(r.param("video_id"));
            int state = r.intParam("state", -1);
            if (state < 0 || state > 2) throw new BackendServer.ApiError("30001", "状态错误");
            JsonObject b = new JsonObject();
            b.addProperty("user_id", r.intParam("user_id", 0));
            b.addProperty("video_id", r.intParam("video_id", 0));
            b.addProperty("state", state);
            s.all("video_browse").add(b);
            return new JsonArray();
        });
        // 关注 / 取消关注（切换），回答关系：0 未关注，1 已关注，2 互相关注，3 对方关注了我
        s.route("users/post_follow_state", r -> {
            int me = intOf(s.currentUser(r), "userId");
            int other = r.intParam("follow_user_id", 0);
            s.one("users", eq("userId", String.valueOf(other)));
            if (other == me) throw new BackendServer.ApiError("30002", "不能关注自己");
            List<JsonObject> mine = s.find("follows", follow(me, other));
            if (mine.isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", me);
                f.addProperty("follow_user_id", other);
                s.all("follows").add(f);
            } else {
                s.all("follows").remove(mine.get(0));
            }
            boolean iFollow = mine.isEmpty(), theyFollow = follows(s, other, me);
            JsonObject data = new JsonObject();
            data.addProperty("state", iFollow ? (theyFollow ? 2 : 1) : (theyFollow ? 3 : 0));
            return data;
        });
        // 点赞(type 2) / 收藏(type 1)，再点一次取消
        s.route("video/update_like_favorite_state", r -> {
            int me = intOf(s.currentUser(r), "userId");
            JsonObject v = video(r.param("video_id"));
            String type = r.param("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new BackendServer.ApiError("30003", "类型错误");
            String collection = "1".equals(type) ? "video_collects" : "video_likes";
            List<JsonObject> had = s.find(collection, mark(me, str(v, "video_id")));
            if (had.isEmpty()) {
                JsonObject m = new JsonObject();
                m.addProperty("user_id", me);
                m.addProperty("video_id", intOf(v, "video_id"));
                m.addProperty("create_t", System.currentTimeMillis() / 1000);
                s.all(collection).add(m);
            } else {
                s.all(collection).remove(had.get(0));
            }
            if ("2".equals(type)) v.addProperty("like_amount", intOf(v, "like_amount") + (had.isEmpty() ? 1 : -1));
            return states(me, v);
        });
        s.route("video/get_like_favorite_state", r -> states(viewer(r), video(r.param("video_id"))));

        // 评论：一级评论分页（新的在前），每条带回复数
        s.route("video/get_video_comment", r -> {
            String videoId = str(video(r.param("video_id")), "video_id");
            List<JsonObject> top = comments(eq("video_id", videoId).and(eq("to_comment_id", "0")));
            top.sort(Comparator.comparingInt((JsonObject c) -> intOf(c, "comment_id")).reversed());
            return commentPage(top, videoId, r);
        });
        // 一条一级评论下的回复，分页（先回复的在前）
        s.route("video/get_video_comment_more", r -> {
            JsonObject parent = s.one("video_comments", eq("comment_id", r.param("comment_id")));
            return commentPage(comments(eq("parent_id", str(parent, "comment_id"))), str(parent, "video_id"), r);
        });
        s.route("video/post_video_comment", r -> postComment(s.currentUser(r), r));
        // 评论点赞，再点一次取消；回答 state 与点赞数
        s.route("video/post_video_comment_like", r -> {
            int me = intOf(s.currentUser(r), "userId");
            JsonObject c = s.one("video_comments", eq("comment_id", r.param("comment_id")));
            List<JsonObject> had = s.find("comment_likes", eq("user_id", String.valueOf(me)).and(eq("comment_id", str(c, "comment_id"))));
            if (had.isEmpty()) {
                JsonObject l = new JsonObject();
                l.addProperty("user_id", me);
                l.addProperty("comment_id", intOf(c, "comment_id"));
                s.all("comment_likes").add(l);
            } else {
                s.all("comment_likes").remove(had.get(0));
            }
            JsonObject data = new JsonObject();
            data.addProperty("state", had.isEmpty() ? 1 : 0);
            data.addProperty("like_amount", s.find("comment_likes", eq("comment_id", str(c, "comment_id"))).size());
            return data;
        });

        // 分享链接（H5 视频页）
        s.route("video/get_share_link", r -> {
            int me = intOf(s.currentUser(r), "userId");
            JsonObject v = video(r.param("video_id"));
            JsonObject data = new JsonObject();
            data.addProperty("link", s.baseUrl() + "h5/video_share?video_id=" + str(v, "video_id") + "&share_user=" + me);
            return data;
        });
        // 分享后上报平台，分享数加一
        s.route("video/update_share_state", r -> {
            int me = intOf(s.currentUser(r), "userId");
            JsonObject v = video(r.param("video_id"));
            JsonObject share = new JsonObject();
            share.addProperty("user_id", me);
            share.addProperty("video_id", intOf(v, "video_id"));
            boolean any = false;
            for (String k : new String[]{"wechat_friend_state", "wechat_friend_group_state", "sina_state", "qq_friend_state", "qq_space_state"}) {
                share.addProperty(k, r.intParam(k, 0));
                any |= r.intParam(k, 0) == 1;
            }
            if (!any) throw new BackendServer.ApiError("30004", "未选择分享平台");
            s.all("video_shares").add(share);
            v.addProperty("share_amount", intOf(v, "share_amount") + 1);
            JsonObject data = new JsonObject();
            data.addProperty("share_amount", intOf(v, "share_amount"));
            return data;
        });

        // 举报
        s.route("video/get_inform_video_items", r -> s.all("inform_items"));
        s.route("video/post_inform_video", r -> {
            int me = intOf(s.currentUser(r), "userId");
            JsonObject v = video(r.param("video_id"));
            String items = r.param("items");
            if (items == null || items.isEmpty()) throw new BackendServer.ApiError("30005", "请选择举报类型");
            for (String id : items.split("#")) s.one("inform_items", eq("inform_id", id));
            String content = String.valueOf(r.param("content"));
            if (content.length() > 140) throw new BackendServer.ApiError("30006", "最多可输入140字");
            JsonObject report = new JsonObject();
            report.addProperty("inform_id", s.nextId("video_informs", "inform_id"));
            report.addProperty("user_id", me);
            report.addProperty("video_id", intOf(v, "video_id"));
            report.addProperty("items", items);
            report.addProperty("content", content);
            s.all("video_informs").add(report);
            return report;
        });

        // 音乐详情（使用人数按视频数）与使用该音乐的视频分页
        s.route("video/get_music_info", r -> {
            JsonObject m = s.one("music", eq("music_id", r.param("music_id"))).deepCopy();
            m.addProperty("quote_count", videosOfMusic(str(m, "music_id")).size());
            return m;
        });
        s.route("video/get_video_music", r -> {
            s.one("music", eq("music_id", r.param("music_id")));
            return page(forViewer(s, videosOfMusic(r.param("music_id")), viewer(r)), r, "list");
        });
    }

    /** A video as the user sees it (0: a guest): like_state and collect_state "1"/"0", the creator's follow_state 1/0. */
    static JsonObject forViewer(BackendServer s, JsonObject video, int userId) {
        JsonObject v = video.deepCopy();
        String id = str(v, "video_id");
        v.addProperty("like_state", s.find("video_likes", mark(userId, id)).isEmpty() ? "0" : "1");
        v.addProperty("collect_state", s.find("video_collects", mark(userId, id)).isEmpty() ? "0" : "1");
        if (v.has("creator"))
            v.getAsJsonObject("creator").addProperty("follow_state", follows(s, userId, intOf(v.getAsJsonObject("creator"), "user_id")) ? 1 : 0);
        return v;
    }

    static List<JsonObject> forViewer(BackendServer s, List<JsonObject> videos, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) out.add(forViewer(s, v, userId));
        return out;
    }

    static boolean follows(BackendServer s, int follower, int followed) {
        return !s.find("follows", follow(follower, followed)).isEmpty();
    }

    private static Predicate<JsonObject> follow(int follower, int followed) {
        return eq("user_id", String.valueOf(follower)).and(eq("follow_user_id", String.valueOf(followed)));
    }

    private static Predicate<JsonObject> mark(int userId, String videoId) {
        return eq("user_id", String.valueOf(userId)).and(eq("video_id", videoId));
    }

    /** The signed-in user's id, 0 for a guest. */
    private int viewer(BackendServer.Request r) {
        try {
            return intOf(s.currentUser(r), "userId");
        } catch (BackendServer.ApiError e) {
            return 0;
        }
    }

    private JsonObject video(String id) throws BackendServer.ApiError {
        return s.one("videos", eq("video_id", id));
    }

    private JsonObject states(int userId, JsonObject video) {
        JsonObject v = forViewer(s, video, userId), data = new JsonObject();
        data.addProperty("like_state", intOf(v, "like_state"));
        data.addProperty("collect_state", intOf(v, "collect_state"));
        data.addProperty("like_amount", intOf(v, "like_amount"));
        return data;
    }

    private List<JsonObject> videosOfMusic(String musicId) {
        return s.find("videos", v -> v.has("music") && String.valueOf(musicId).equals(str(v.getAsJsonObject("music"), "music_id")));
    }

    private List<JsonObject> comments(Predicate<JsonObject> filter) {
        return s.find("video_comments", filter);
    }

    /** A CommentListBean page of the video's comments, each as the reader sees it. */
    private JsonObject commentPage(List<JsonObject> list, String videoId, BackendServer.Request r) throws BackendServer.ApiError {
        int me = viewer(r), creator = intOf(video(videoId).getAsJsonObject("creator"), "user_id");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : list) shown.add(asSeen(c, me, creator));
        JsonObject p = page(shown, r, "list");
        p.addProperty("comments_total", comments(eq("video_id", videoId)).size());
        return p;
    }

    /** A comment with its like count, the reader's is_like, is_author (by the video's creator) and its reply count. */
    private JsonObject asSeen(JsonObject c, int me, int creator) {
        JsonObject o = c.deepCopy();
        String id = str(c, "comment_id");
        o.addProperty("like_amount", s.find("comment_likes", eq("comment_id", id)).size());
        o.addProperty("is_like", s.find("comment_likes", eq("comment_id", id).and(eq("user_id", String.valueOf(me)))).isEmpty() ? 0 : 1);
        o.addProperty("is_author", intOf(c, "user_id") == creator ? 1 : 0);
        o.addProperty("reply_count", comments(eq("parent_id", id)).size());
        return o;
    }

    /** A comment or a reply (to_comment_id), with the users it @mentions (follow_ids / follow_names joined by '#'). */
    private JsonObject postComment(JsonObject user, BackendServer.Request r) throws BackendServer.ApiError {
        JsonObject v = video(r.param("video_id"));
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new BackendServer.ApiError("30007", "输入您要评论内容");
        String to = r.param("to_comment_id") == null || r.param("to_comment_id").isEmpty() ? "0" : r.param("to_comment_id");
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", s.nextId("video_comments", "comment_id"));
        c.addProperty("video_id", intOf(v, "video_id"));
        c.addProperty("user_id", intOf(user, "userId"));
        c.addProperty("user_name", str(user, "userName"));
        c.addProperty("user_photo", str(user, "userPhoto"));
        c.addProperty("content", content);
        c.addProperty("to_comment_id", Integer.parseInt(to));
        c.addProperty("parent_id", 0);
        c.addProperty("toplevel", 0);
        if (!"0".equals(to)) {
            JsonObject target = s.one("video_comments", eq("comment_id", to).and(eq("video_id", str(v, "video_id"))));
            boolean toTop = intOf(target, "parent_id") == 0;
            c.addProperty("parent_id", toTop ? intOf(target, "comment_id") : intOf(target, "parent_id"));
            c.addProperty("toplevel", toTop ? 1 : 0);
            c.addProperty("to_comment_user", str(target, "user_name"));
        }
        c.addProperty("create_t", System.currentTimeMillis() / 1000);
        c.add("follow", Posting.follows(r.param("follow_ids"), r.param("follow_names")));
        s.all("video_comments").add(c);
        v.addProperty("comment_amount", comments(eq("video_id", str(v, "video_id"))).size());
        return asSeen(c, intOf(user, "userId"), intOf(v.getAsJsonObject("creator"), "user_id"));
    }

    private boolean isLocalCategory(String cateId) {
        return !s.find("categories", eq("cate_id", cateId).and(c -> "本地".equals(str(c, "cate_name")))).isEmpty();
    }
}
