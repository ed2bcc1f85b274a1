// Stub server: stands in for the app's real book server, chapter server, package server and
// remote-config values, which can't be had. Every answer is computed from the request and the
// data file (books.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookServer {
    public final JsonObject data;
    private HttpServer server;
    private ExecutorService pool;

    public BookServer(File dataFile) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
    }

    public int start() throws IOException { return start(0); }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            List<String> p = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) p.add(dec(s));
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                q.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            out = route(p, q, ex);
            if (out == null) {
                code = 404;
                out = obj("error", "not found");
            }
        } catch (RuntimeException e) {
            code = 500;
            out = obj("error", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Returns the answer for the request, or null for 404. */
    private JsonElement route(List<String> p, Map<String, String> q, HttpExchange ex) {
        String a = p.isEmpty() ? "" : p.get(0);
        String b = p.size() > 1 ? p.get(1) : null;
        JsonObject book = b == null ? null : book(b);
        if (p.size() == 2 && a.equals("user") && b.equals("login")) {
            String uid = q.getOrDefault("platform_uid", ""), token = q.getOrDefault("platform_token", "");
            JsonObject r = new JsonObject();
            r.addProperty("ok", !uid.isEmpty() && !token.isEmpty());
            if (!uid.isEmpty() && !token.isEmpty()) r.add("user", obj("_id", uid, "nickname", "读者" + uid));
            return r;
        }
        if (p.size() == 1 && a.equals("book") && "updated".equals(q.get("view"))) {
            JsonArray arr = new JsonArray();
            for (String id : q.getOrDefault("id", "").split(",")) {
                JsonObject bk = book(id.trim());
                if (bk != null) arr.add(obj("_id", str(bk, "_id"), "lastChapter", lastChapter(bk), "updated", str(bk, "updated")));
            }
            return arr;
        }
        if (p.size() == 2 && a.equals("ranking")) {
            for (JsonElement e : data.getAsJsonArray("rankings")) {
                JsonObject rk = e.getAsJsonObject();
                if (!str(rk, "_id").equals(b)) continue;
                JsonArray list = new JsonArray();
                for (JsonObject bk : books()) if (bk.getAsJsonArray("rankings").contains(rk.get("_id"))) list.add(brief(bk));
                JsonObject r = obj("_id", b, "title", str(rk, "title"));
                r.add("books", list);
                JsonObject w = new JsonObject();
                w.add("ranking", r);
                return w;
            }
            return null;
        }
        if (p.size() == 2 && a.equals("book") && b.equals("by-categories")) {
            int start = num(q.get("start"), 0), limit = num(q.get("limit"), Integer.MAX_VALUE), i = 0;
            JsonArray list = new JsonArray();
            for (JsonObject bk : books()) {
                if (!match(q.get("gender"), bk, "gender") || !match(q.get("major"), bk, "major")) continue;
                if (i++ >= start && list.size() < limit) list.add(brief(bk));
            }
            return wrap("books", list);
        }
        if (p.size() == 2 && a.equals("book") && b.equals("recommend")) {
            JsonArray list = new JsonArray();
            for (JsonObject bk : books()) {
                if (!match(q.get("gender"), bk, "gender") || !bk.get("recommend").getAsBoolean()) continue;
                JsonObject o = brief(bk);
                o.addProperty("updated", str(bk, "updated"));
                o.addProperty("chaptersCount", bk.get("chaptersCount").getAsInt());
                list.add(o);
            }
            return wrap("books", list);
        }
        if (p.size() == 2 && a.equals("book") && b.equals("fuzzy-search")) {
            String query = q.getOrDefault("query", "");
            JsonArray list = new JsonArray();
            for (JsonObject bk : books())
                if (!query.isEmpty() && (str(bk, "title").contains(query) || str(bk, "author").contains(query))) list.add(brief(bk));
            return wrap("books", list);
        }
        if (p.size() == 2 && a.equals("mix-toc")) {
            return book == null ? null : toc(b, "mix", sources(book).get(0).getAsJsonObject());
        }
        if (p.size() == 2 && a.equals("zxs-toc")) {
            JsonObject src = book == null ? null : sourceNamed(book, "zxs");
            return src == null ? null : toc(str(src, "_id"), "zxs", src);
        }
        if (p.size() == 1 && a.equals("toc")) {
            JsonObject bk = book(q.getOrDefault("book", ""));
            if (bk == null) return null;
            JsonArray arr = new JsonArray();
            for (JsonElement e : sources(bk)) {
                JsonObject s = e.getAsJsonObject();
                arr.add(obj("_id", str(s, "_id"), "source", str(s, "source"), "name", s.has("name") ? str(s, "name") : str(s, "source")));
            }
            return arr;
        }
        if (p.size() == 2 && a.equals("toc")) {
            for (JsonObject bk : books())
                for (JsonElement e : sources(bk))
                    if (str(e.getAsJsonObject(), "_id").equals(b)) return toc(b, str(e.getAsJsonObject(), "source"), e.getAsJsonObject());
            return null;
        }
        if (p.size() == 3 && a.equals("ks-toc")) {
            JsonObject bk = ksBook(p.get(2));
            JsonObject src = bk == null || !str(bk, "_id").equals(b) ? null : sourceNamed(bk, "ks");
            return src == null ? null : toc(p.get(2), "ks", src);
        }
        if (p.size() == 2 && a.equals("mix-atoc")) {
            if (book == null) return null;
            JsonArray list = new JsonArray();
            for (JsonElement c : sources(book).get(0).getAsJsonObject().getAsJsonArray("chapters"))
                list.add(obj("title", str(c.getAsJsonObject(), "title"), "link", str(c.getAsJsonObject(), "link")));
            JsonObject m = obj("book", b);
            m.add("chapters", list);
            return wrap("mixToc", m);
        }
        if (p.size() == 2 && a.equals("chapter")) {
            JsonObject c = findChapter(null, "link", b);
            // The app turns shuhaha links ".../12/Index.html" into ".../12/" before asking.
            if (c == null && b.endsWith("/")) c = findChapter(null, "link", b + "Index.html");
            return chapter(c);
        }
        if (p.size() == 3 && a.equals("ks-chapter")) {
            JsonObject bk = ksBook(b);
            return bk == null ? null : chapter(findChapter(bk, "ksChapterId", p.get(2)));
        }
        if (p.size() == 1 && a.equals("packageService")) {
            JsonObject pk = data.getAsJsonObject("packages");
            String id = q.getOrDefault("packageId", "");
            if (pk == null || !pk.has(id)) return obj("success", false);
            JsonObject r = pk.getAsJsonObject(id).deepCopy();
            r.addProperty("success", true);
            return r;
        }
        if (p.size() == 1 && a.equals("remoteConfig")) {
            JsonObject r = data.getAsJsonObject("remoteConfig").deepCopy();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
            r.addProperty("package_url", "http://" + host);
            return r;
        }
        return null;
    }

    private List<JsonObject> books() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("books")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject book(String id) {
        for (JsonObject bk : books()) if (str(bk, "_id").equals(id)) return bk;
        return null;
    }

    private JsonObject ksBook(String ksBookId) {
        for (JsonObject bk : books()) if (bk.has("ksBookId") && str(bk, "ksBookId").equals(ksBookId)) return bk;
        return null;
    }

    private static JsonArray sources(JsonObject bk) { return bk.getAsJsonArray("sources"); }

    private static JsonObject sourceNamed(JsonObject bk, String name) {
        for (JsonElement e : sources(bk)) if (str(e.getAsJsonObject(), "source").equals(name)) return e.getAsJsonObject();
        return null;
    }

    /** First chapter whose key equals value, in the given book or (bk null) in any book. */
    private JsonObject findChapter(JsonObject bk, String key, String value) {
        for (JsonObject b : bk == null ? books() : List.of(bk))
            for (JsonElement s : sources(b))
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters"))
                    if (c.getAsJsonObject().has(key) && str(c.getAsJsonObject(), key).equals(value)) return c.getAsJsonObject();
        return null;
    }

    private static String lastChapter(JsonObject bk) {
        JsonArray ch = sources(bk).get(0).getAsJsonObject().getAsJsonArray("chapters");
        return ch.size() == 0 ? "" : str(ch.get(ch.size() - 1).getAsJsonObject(), "title");
    }

    private static JsonObject brief(JsonObject bk) {
        return obj("_id", str(bk, "_id"), "title", str(bk, "title"), "author", str(bk, "author"),
                "cover", str(bk, "cover"), "shortIntro", str(bk, "shortIntro"), "lastChapter", lastChapter(bk));
    }

    private static JsonObject toc(String id, String source, JsonObject src) {
        JsonArray list = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = obj("title", str(c, "title"), "link", str(c, "link"), "isVip", c.has("isVip") && c.get("isVip").getAsBoolean());
            if (c.has("ksChapterId")) o.addProperty("ksChapterId", str(c, "ksChapterId"));
            list.add(o);
        }
        JsonObject r = obj("_id", id, "source", source);
        r.add("chapters", list);
        return r;
    }

    private static JsonObject chapter(JsonObject c) {
        return c == null ? null : wrap("chapter", obj("title", str(c, "title"), "body", str(c, "body"), "cpContent", str(c, "cpContent")));
    }

    private static boolean match(String want, JsonObject o, String key) {
        return want == null || want.isEmpty() || want.equals(str(o, key));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Builds an object from key/value pairs (String, Boolean or Number values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    /** Decodes a raw path segment; a literal '+' stays '+'. */
    private static String dec(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return raw;
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File file = new File(args.length > 1 ? args[1] : "stubs/stubserver/books.json");
        BookServer s = new BookServer(file);
        s.start(port);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
