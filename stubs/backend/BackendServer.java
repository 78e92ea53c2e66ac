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
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, which is not available here: an HTTP server on 127.0.0.1 that
 * answers the API paths the app calls with the {code, msg, succ, data} envelope (code "0" and
 * succ true on success). State is kept in memory, seeded from the JSON files of stubs/backend/seed/
 * (a collection named in several files is their items together); what the app posts is stored, and
 * what it lists comes from that store, filtered and paged as asked. Each area's routes are in a class
 * of its own beside this one, which registers them with {@link #route}. GET media/NAME serves a file
 * the app uploaded, or one of stubs/backend/media/. Start it with {@link #start()}; {@link #baseUrl()}
 * is what the app's "dorlavex.api" setting takes.
 */
public class BackendServer {
    public static final String SEED = "stubs/backend/seed";
    public static final String MEDIA = "stubs/backend/media";

    /** A failure answered in the envelope: code and msg, succ false. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: form fields, query parameters, a JSON body or multipart parts; headers by lower-case name. */
    public static class Request {
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** multipart file parts: part name to content */
        public final Map<String, byte[]> files = new HashMap<>();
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

    public interface Route {
        JsonElement handle(Request r) throws ApiError;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> rawPaths = new HashSet<>();
    /** upload tokens for the routes that hand them out */
    Qiniu qiniu;
    final Map<String, JsonArray> store = new HashMap<>();
    /** files the app uploaded, by name under media/ */
    final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private BackendServer(HttpServer http, List<JsonObject> seeds) {
        this.http = http;
        for (JsonObject seed : seeds)
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) all(e.getKey()).addAll(e.getValue().getAsJsonArray());
        routes();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on a free port of 127.0.0.1 with the seed data folder (-Ddorlavex.seed overrides its path). */
    public static BackendServer start() throws IOException {
        List<JsonObject> seeds = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("dorlavex.seed", SEED)), "*.json")) {
            for (Path f : files)
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    seeds.add(JsonParser.parseReader(r).getAsJsonObject());
                }
        }
        BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), seeds);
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

    /** One class per area registers its routes. */
    private void routes() {
        new Accounts(this);
        new Videos(this);
        qiniu = new Qiniu(this);
        new AirTickets(this, new Orders(this, new Scenic(this)));
        new Strategy(this);
        new Search(this);
        new Certify(this);
        new Personal(this);
        new Wishes(this);
        new Hotels(this);
        new Travel(this);
        new Messages(this);
        new Posting(this);
    }

    /** Registers the answer for an API path; a path has one route only. */
    void route(String path, Route r) {
        if (routes.put(path, r) != null) throw new IllegalStateException("two routes for " + path);
    }

    /** A route of an outside service that this server also stands in for: its JSON goes out as it is, not in the envelope; a refusal is status 401 with {"error": msg}. */
    void rawRoute(String path, Route r) {
        route(path, r);
        rawPaths.add(path);
    }

    // ---------------------------------------------------------------- store helpers

    /** The signed-in user: the one whose login token the request carries (TokenInterceptor's "token" header). */
    JsonObject currentUser(Request r) throws ApiError {
        String token = r.headers.get("token");
        List<JsonObject> found = find("users", eq("token", token));
        if (token == null || token.isEmpty() || found.isEmpty()) throw new ApiError("40001", "登录失效，请重新登录");
        return found.get(0);
    }

    /** One more than the largest value of key in the collection. */
    synchronized int nextId(String collection, String key) {
        int max = 0;
        for (JsonElement e : all(collection)) max = Math.max(max, intOf(e.getAsJsonObject(), key));
        return max + 1;
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    String saveMedia(String name, byte[] content) {
        media.put(name, content);
        return baseUrl() + "media/" + name;
    }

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

    /** The stored user of that id; an empty object when there is none. */
    JsonObject user(String userId) {
        return find("users", eq("userId", userId)).stream().findFirst().orElse(new JsonObject());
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
        if (r.path.startsWith("media/")) {
            serveMedia(ex, r.path.substring("media/".length()));
            return;
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) r.json = JsonParser.parseString(body).getAsJsonObject();
        else if (type.contains("x-www-form-urlencoded")) parseForm(body, r.form);
        else if (type.contains("multipart/form-data")) parseMultipart(raw, type, r);

        JsonElement env;
        int status = 200;
        Route route = routes.get(r.path);
        try {
            if (route == null) {
                status = 404;
                throw new ApiError("404", "接口不存在: " + r.path);
            }
            JsonElement data = route.handle(r);
            env = rawPaths.contains(r.path) ? data : envelope("0", "ok", true, data);
        } catch (ApiError e) {
            if (rawPaths.contains(r.path)) status = 401;
            JsonObject err = new JsonObject();
            err.addProperty("error", e.getMessage());
            env = rawPaths.contains(r.path) ? err : envelope(e.code, e.getMessage(), false, null);
        }
        // seed values name this server as {base}
        byte[] out = env.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject envelope(String code, String msg, boolean succ, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.addProperty("succ", succ);
        env.add("data", data);
        return env;
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] out = media.get(name);
        Path file = Paths.get(MEDIA, name);
        if (out == null && !name.contains("..") && Files.isRegularFile(file)) out = Files.readAllBytes(file);
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Text parts go to the form, file parts (those with a filename) to files. */
    private static void parseMultipart(byte[] raw, String type, Request r) {
        byte[] boundary = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;  // past the boundary and its CRLF
            int next = indexOf(raw, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) r.files.put(name, content);
            else r.form.put(name, new String(content, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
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
