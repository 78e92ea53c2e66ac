package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backend stand-in, wish list: a user's wishes by state, and one wish's detail.
 * "wishes" items (wish/post_wish stores them in Orders; seed/wishes.json): {order_id, user_id, wish_state
 * (1 未实现, 2 已实现), wish_name, photo_url, stop_datetime, amount, travel_time_start, travel_time_end,
 * travel_people, scenic {scenic_name, cover_photo, introduction, comprehensive, comment_amount},
 * guide [...], dirver [...], hotel [...], cameraman [...], travel [...], implementer [...],
 * crowdfunding {people, amount}}; the lists hold the items WishDetailBean reads.
 */
class Wishes {
    private static final String[] LISTS = {"guide", "dirver", "hotel", "cameraman", "travel", "implementer"};

    Wishes(BackendServer s) {
        // 心愿列表：该用户该状态的心愿，新的在前
        s.route("wish/get_wish_list", r -> {
            List<JsonObject> list = new ArrayList<>(s.find("wishes", eq("user_id", r.param("user_id")).and(eq("wish_state", r.param("type")))));
            Collections.reverse(list);
            return page(list, r, "list");
        });
        // 心愿详情（order_id 为心愿 id）
        s.route("wish/get_wish", r -> {
            JsonObject wish = s.find("wishes", eq("order_id", r.param("order_id"))).stream().findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError("50001", "心愿不存在")).deepCopy();
            for (String list : LISTS)
                if (!wish.has(list)) wish.add(list, new JsonArray());
            if (!wish.has("crowdfunding")) wish.add("crowdfunding", new JsonObject());
            return wish;
        });
    }
}
