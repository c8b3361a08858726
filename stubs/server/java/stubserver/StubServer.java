/*
 * Stand-in for the app's own server, for local runs and tests. Not the real server: a small
 * in-memory imitation of the calls the app makes (api/ApiService.java), seeded from one JSON file
 * (stubs/server/data.json). Plain JDK HttpServer + Gson, listening on 127.0.0.1 only.
 *
 * Run:   java -cp gson-2.8.6.jar:classes -Dstub.port=8088 -Dstub.data=stubs/server/data.json stubserver.StubServer
 * Tests: StubServer s = StubServer.start(0); ... s.port() ... s.stop();
 *
 * Every JSON reply is {"code":1,"status":1,"msg":"...","data":...}; errors: code 0 (bad password,
 * missing field), code -100 (missing/unknown token). The token (and uuid) is read from the query,
 * form body, multipart fields or headers.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();        // token -> user uuid
    final Map<String, byte[]> files = new HashMap<>();         // stored name -> bytes
    final Map<String, String> fileTypes = new HashMap<>();     // stored name -> content type
    private final Api api;

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stub.port", 8088));
        System.out.println("stub server on http://127.0.0.1:" + s.port() + " data=" + dataPath());
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String dataPath() {
        return System.getProperty("stub.data", "stubs/server/data.json");
    }

    private StubServer(int port) throws IOException {
        db = seed();
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    private static JsonObject seed() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(dataPath()), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }

    /** Back to the data file, as a new server starts: forgets logins, uploads and all that was sent. */
    public synchronized void reset() throws IOException {
        for (String key : new java.util.ArrayList<>(db.keySet())) db.remove(key);
        for (Map.Entry<String, JsonElement> entry : seed().entrySet()) db.add(entry.getKey(), entry.getValue());
        api.normalizeTasks();
        tokens.clear();
        files.clear();
        fileTypes.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The whole in-memory state (seed data plus everything the app has sent), for test assertions. */
    public JsonObject state() {
        return db;
    }

    // ------------------------------------------------------------------ request plumbing

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        String path, route, base, msg = "ok";
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail(0, "missing field: " + k);
            return v;
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                byte[] f;
                synchronized (this) {
                    f = files.get(name);
                }
                if (f != null) {
                    ex.getResponseHeaders().set("Content-Type", fileTypes.get(name));
                    send(ex, 200, f);
                    return;
                }
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            } else if (ct != null && ct.startsWith("multipart/")) {
                parseMultipart(body, ct, r);
            }
            for (String h : new String[]{"token", "uuid"}) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v != null && !r.p.containsKey(h)) r.p.put(h, v);
            }
            String route = r.path.toLowerCase(Locale.ROOT).replaceAll("^/+", "");
            r.route = route.startsWith("api/") ? route.substring(4) : route;
            String json;
            synchronized (this) { // state is shared; serialize under the lock as replies may hold live objects
                try {
                    JsonElement data = api.call(r);
                    json = data == null ? null : GSON.toJson(envelope(1, r.msg, data));
                } catch (Fail f) {
                    json = GSON.toJson(envelope(f.code, f.getMessage(), null));
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (json == null) {
                send(ex, 404, GSON.toJson(envelope(0, "no such route: " + r.path, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, ("{\"code\":0,\"status\":0,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Minimal multipart/form-data reader: text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // strip CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, filename);
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON helpers

    /** Builds an object from key/value pairs; values go through Gson unless already JSON. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k, int def) {
        try {
            return o.get(k).getAsInt();
        } catch (Exception e) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** Like arr but read-only: a missing key gives a fresh empty array and is not added. */
    static JsonArray list(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject find(JsonArray a, String key, String val) {
        for (JsonElement e : a) if (e.isJsonObject() && val.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray strs(Collection<String> c) {
        JsonArray a = new JsonArray();
        c.forEach(a::add);
        return a;
    }

    /** Sorts attachment URLs into {img_list, audio_list, video_list} by file extension. */
    static JsonObject attach(Iterable<String> urls) {
        JsonArray img = new JsonArray(), audio = new JsonArray(), video = new JsonArray();
        for (String u : urls) {
            if (u == null || u.isEmpty()) continue;
            String l = u.toLowerCase(Locale.ROOT);
            if (l.matches(".*\\.(amr|mp3|aac|m4a|wav|ogg)$")) audio.add(u);
            else if (l.matches(".*\\.(mp4|3gp|mov|avi|mkv)$")) video.add(u);
            else img.add(u);
        }
        return o("img_list", img, "audio_list", audio, "video_list", video);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
