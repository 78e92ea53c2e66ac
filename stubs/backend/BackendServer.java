package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, which is not available here: an HTTP server on 127.0.0.1 that
 * answers the API paths the app calls with the {code, msg, succ, data} envelope (code "0" and
 * succ true on success). State is kept in memory, seeded from stubs/backend/seed.json; what the
 * app posts is stored, and what it lists comes from that store, filtered and paged as asked.
 * Start it with {@link #start()}; {@link #baseUrl()} is what the app's "dorlavex.api" setting takes.
 */
public class BackendServer {
    public static final String SEED = "stubs/backend/seed.json";

    /** A failure answered in the envelope: code and msg, succ false. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: form fields, query parameters or a JSON body. */
    public static class Request {
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public JsonObject json = new JsonObject();

        Request(String path) {
            this.path = path;
        }

        public String param(String key) {
            if (form.containsKey(key)) return form.get(key);
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int intParam(String key, int def) {
            String v = param(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Route {
        JsonElement handle(Request r) throws ApiError;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, JsonArray> store = new HashMap<>();

    private BackendServer(HttpServer http, JsonObject seed) {
        this.http = http;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) store.put(e.getKey(), e.getValue().getAsJsonArray());
        routes();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on a free port of 127.0.0.1 with the seed data file (-Ddorlavex.seed overrides its path). */
    public static BackendServer start() throws IOException {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("dorlavex.seed", SEED)), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), seed);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // 版本检查：该类型的最新版本
        routes.put("infrastructure/get_version_info", r -> {
            JsonObject latest = null;
            for (JsonObject v : find("versions", eq("version_type", r.param("version_type"))))
                if (latest == null || v.get("id").getAsInt() > latest.get("id").getAsInt()) latest = v;
            return latest;
        });
        // 视频分类
        routes.put("video/get_category", r -> all("categories"));
        // 首页视频：按分类（"本地"按城市）分页
        routes.put("video/get_videos", r -> {
            String city = r.param("city_name");
            boolean local = city != null && isLocalCategory(r.param("cate_id"));
            List<JsonObject> list = find("videos", eq("cate_id", r.param("cate_id"))
                    .or(v -> local && city.equals(str(v, "city_name"))));
            return page(list, r, "list");
        });
        // 搜索视频：名称或简介含搜索词的视频，分页
        routes.put("search/post_videos", r -> {
            String text = String.valueOf(r.param("search_text"));
            JsonObject data = new JsonObject();
            data.add("videos", page(find("videos", v -> String.valueOf(str(v, "video_name")).contains(text)
                    || String.valueOf(str(v, "video_description")).contains(text)), r, "list"));
            return data;
        });
        routes.put("video/update_visit_count", r -> {
            JsonObject v = one("videos", eq("video_id", r.param("video_id")));
            v.addProperty("amount", String.valueOf(intOf(v, "amount") + 1));
            return new JsonArray();
        });
    }

    private boolean isLocalCategory(String cateId) {
        return !find("categories", eq("cate_id", cateId).and(c -> "本地".equals(str(c, "cate_name")))).isEmpty();
    }

    // ---------------------------------------------------------------- store helpers

    synchronized JsonArray all(String collection) {
        return store.computeIfAbsent(collection, k -> new JsonArray());
    }

    synchronized List<JsonObject> find(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject one(String collection, Predicate<JsonObject> filter) throws ApiError {
        List<JsonObject> found = find(collection, filter);
        if (found.isEmpty()) throw new ApiError("50001", "暂无数据");
        return found.get(0);
    }

    static Predicate<JsonObject> eq(String key, String value) {
        return o -> value != null && value.equals(str(o, key));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** One page of a list as the app pages it: page, pagecount, total and the items under listKey. */
    static JsonObject page(List<JsonObject> items, Request r, String listKey) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) data.add(items.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("page", page);
        p.addProperty("pagecount", (items.size() + limit - 1) / limit);
        p.addProperty("total", items.size());
        p.add(listKey, data);
        return p;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestURI().getPath().replaceFirst("^/+", ""));
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) r.json = JsonParser.parseString(body).getAsJsonObject();
        else if (type.contains("x-www-form-urlencoded")) parseForm(body, r.form);

        JsonObject env = new JsonObject();
        int status = 200;
        Route route = routes.get(r.path);
        try {
            if (route == null) {
                status = 404;
                throw new ApiError("404", "接口不存在: " + r.path);
            }
            JsonElement data = route.handle(r);
            env.addProperty("code", "0");
            env.addProperty("msg", "ok");
            env.addProperty("succ", true);
            env.add("data", data);
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.addProperty("succ", false);
        }
        // seed values name this server as {base}
        byte[] out = env.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
