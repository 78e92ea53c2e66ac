package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Backend stand-in, home video feed: categories, videos per category, search, visit counts. */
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
            return page(list, r, "list");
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
            JsonObject v = s.one("videos", eq("video_id", r.param("video_id")));
            v.addProperty("amount", String.valueOf(intOf(v, "amount") + 1));
            return new JsonArray();
        });
    }

    private boolean isLocalCategory(String cateId) {
        return !s.find("categories", eq("cate_id", cateId).and(c -> "本地".equals(str(c, "cate_name")))).isEmpty();
    }
}
