// Backend stand-in (not the real backend): answers the app's HTTP API on 127.0.0.1:443 (TLS) and :80 for every host
// in stubs/server/hosts. It keeps engineers, orders and the rest in memory, loaded from stubs/server/seed.json, checks
// passwords and tokens, filters and pages lists and applies the state changes that requests ask for. In the seed,
// ${today} / ${today-3} stand for dates relative to the day it is loaded, and keys starting with "_" are the stand-in's
// own (passwords, receipts, prices...) and never sent.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    interface Handler { JsonElement on(Req r) throws Exception; }

    /** An answer with a failure status, e.g. new Fail("500", "账号或密码错误"). */
    static final class Fail extends RuntimeException {
        final String status;
        Fail(String status, String message) { super(message); this.status = status; }
    }

    /** One request: its parameters from the query string and the body, files, headers and the engineer logged in. */
    static final class Req {
        String path, method, token;
        final JsonObject p = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> cookies = new ArrayList<>();
        JsonObject user;

        String s(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return "null".equals(v) ? null : v;
        }
        String str(String k) { String v = s(k); return v == null ? "" : v; }
        int i(String k, int def) { try { return Integer.parseInt(str(k).trim()); } catch (NumberFormatException e) { return def; } }
        boolean b(String k) { return "true".equalsIgnoreCase(str(k)) || "1".equals(str(k)); }
        /** A list field: a raw JSON array (JSON body) or a JSON string of one (form body). */
        JsonArray arr(String k) {
            JsonElement e = p.get(k);
            if (e != null && e.isJsonPrimitive()) e = parse(e.getAsString());
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
        JsonObject me() { if (user == null) throw new Fail("401", "登录已失效，请重新登录"); return user; }
        String code() { return Db.str(me(), "employeeCode"); }
    }

    static final Random RND = new Random();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer running;

    final Map<String, Handler> routes = new HashMap<>();
    /** Paths answered without a login. */
    final Set<String> open = new HashSet<>();
    JsonObject db;
    final Map<String, String> tokens = new HashMap<>(), tempTokens = new HashMap<>(), keys = new HashMap<>(), sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> calls = new ArrayList<>();
    final Map<String, JsonObject> last = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the stand-in once (later calls return the running one). */
    public static synchronized StubServer start() {
        if (running != null) return running;
        StubServer s = new StubServer();
        s.load();
        Account.register(s);
        Install.register(s);
        Other.register(s);
        try {
            String bind = System.getProperty("stub.bind", "127.0.0.1");
            SSLContext ctx = SSLContext.getInstance("TLS");
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.jks"))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(bind, Integer.getInteger("stub.port.https", 443)), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(ctx));
            s.serve(tls);
            s.serve(HttpServer.create(new InetSocketAddress(bind, Integer.getInteger("stub.port.http", 80)), 0));
        } catch (Exception e) {
            s.stopServers();
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
        running = s;
        return s;
    }

    /** Stops the stand-in and frees its ports. */
    public static synchronized void stop() {
        if (running != null) running.stopServers();
        running = null;
    }

    /** Reloads the seed and forgets tokens, keys, codes, uploads and the call log. */
    public static synchronized void reset() { start().load(); }

    /** The SMS code last "sent" to this mobile (tests only; never in a response). */
    public static String lastSmsCode(String mobile) {
        StubServer s = start();
        synchronized (s) { return s.sms.get(mobile); }
    }

    /** A copy of the order with this id (install, delay, e-rebate, repair, clean or recycle), or null. */
    public static JsonObject order(String id) {
        StubServer s = start();
        synchronized (s) { JsonObject o = s.anyOrder(id); return o == null ? null : o.deepCopy(); }
    }

    /** A copy of the engineer with this mobile, or null. */
    public static JsonObject engineer(String mobile) {
        StubServer s = start();
        synchronized (s) { JsonObject e = Db.find(s.list("engineers"), "mobile", mobile); return e == null ? null : e.deepCopy(); }
    }

    /** The live data (seed plus changes); callers lock on server() while they change it. */
    public static JsonObject data() { return start().db; }
    public static StubServer server() { return start(); }

    /** The requests answered so far, as "METHOD /path". */
    public static List<String> calls() {
        StubServer s = start();
        synchronized (s) { return new ArrayList<>(s.calls); }
    }

    /** The last request to this path as read here: "params" (query, body, text parts) and the "token" header; or null (tests only). */
    public static JsonObject lastRequest(String path) {
        StubServer s = start();
        synchronized (s) { JsonObject o = s.last.get(path); return o == null ? null : o.deepCopy(); }
    }

    /** The bytes stored for an uploaded file url, or null. */
    public static byte[] upload(String url) {
        StubServer s = start();
        synchronized (s) { return s.uploads.get(url.substring(url.lastIndexOf('/') + 1)); }
    }

    synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(new File(System.getProperty("stub.seed", "stubs/server/seed.json")).toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Calendar c = Calendar.getInstance();
                if (m.group(1) != null) c.add(Calendar.DATE, Integer.parseInt(m.group(1).replace("+", "")));
                m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
            m.appendTail(sb);
            db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed could not be read: " + e, e);
        }
        tokens.clear(); tempTokens.clear(); keys.clear(); sms.clear(); uploads.clear(); calls.clear(); last.clear();
    }

    JsonArray coll(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : coll(name)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject anyOrder(String id) {
        String[][] k = {{"installOrders", "insOrderId"}, {"delayOrders", "insExtOrderId"}, {"eOrders", "eorderId"},
                {"repairOrders", "repOrderId"}, {"cleanOrders", "repOrderId"}, {"recycleOrders", "recOrderId"}};
        for (String[] c : k) { JsonObject o = Db.find(list(c[0]), c[1], id); if (o != null) return o; }
        return null;
    }

    void on(String path, Handler h) { routes.put(path, h); }
    void onOpen(String path, Handler h) { routes.put(path, h); open.add(path); }

    private void serve(HttpServer hs) {
        hs.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        hs.createContext("/", this::exchange);
        hs.start();
        servers.add(hs);
    }

    private void stopServers() { for (HttpServer hs : servers) hs.stop(0); servers.clear(); }

    private void exchange(HttpExchange x) {
        try {
            byte[] body = read(x.getRequestBody());
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/upload/") || path.startsWith("/static/")) { file(x, path); return; }
            Handler h = routes.get(path);
            if (h == null && x.getRequestMethod().equals("GET") && !path.startsWith("/app/")) { page(x, path); return; }
            Req r = new Req();
            r.path = path;
            r.method = x.getRequestMethod();
            form(r.p, x.getRequestURI().getRawQuery());
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.startsWith("multipart/")) multipart(r, body, type);
            else if (type.contains("json")) { JsonElement j = parse(new String(body, StandardCharsets.UTF_8)); if (j != null && j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue()); }
            else form(r.p, new String(body, StandardCharsets.UTF_8));
            r.token = x.getRequestHeaders().getFirst("token");
            JsonObject out = new JsonObject();
            synchronized (this) {
                calls.add(r.method + " " + path);
                JsonObject seen = new JsonObject();
                seen.add("params", r.p.deepCopy());
                seen.addProperty("token", r.token);
                last.put(path, seen);
                if (r.token != null && tokens.containsKey(r.token)) r.user = Db.find(list("engineers"), "mobile", tokens.get(r.token));
                try {
                    if (h == null) throw new Fail("404", "接口不存在：" + path);
                    if (r.user == null && !open.contains(path)) throw new Fail("401", "登录已失效，请重新登录");
                    JsonElement data = h.on(r);
                    out.addProperty("status", "200");
                    out.addProperty("message", "操作成功");
                    out.add("data", data == null ? JsonNull.INSTANCE : Db.out(data));
                } catch (Fail f) {
                    out.addProperty("status", f.status);
                    out.addProperty("message", f.getMessage());
                    out.add("data", JsonNull.INSTANCE);
                }
            }
            for (String c : r.cookies) x.getResponseHeaders().add("Set-Cookie", c);
            send(x, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("status", "500");
            out.addProperty("message", "服务器错误：" + e);
            try { send(x, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    /** An uploaded file, or a plain placeholder for /static/ names (avatars, tips pictures; the update package). */
    private void file(HttpExchange x, String path) throws Exception {
        byte[] b;
        synchronized (this) { b = uploads.get(path.substring(path.lastIndexOf('/') + 1)); }
        if (b == null && path.startsWith("/static/")) b = path.endsWith(".apk") ? apk(path) : Db.png(0xFF3F7FD9);
        if (b == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", b);
    }

    /** The update package for /static/*.apk: a zip that names the file (no app inside). */
    private static byte[] apk(String path) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bo)) {
            z.putNextEntry(new java.util.zip.ZipEntry("stand-in.txt"));
            z.write(path.getBytes(StandardCharsets.UTF_8));
        }
        return bo.toByteArray();
    }

    /** The in-app web pages (H5 order lists, disclaimer, maintenance) are not rebuilt: a plain page names them. */
    private void page(HttpExchange x, String path) throws Exception {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
        send(x, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static JsonElement parse(String s) {
        try {
            JsonReader jr = new JsonReader(new StringReader(s));
            jr.setLenient(true);
            return JsonParser.parseReader(jr);
        } catch (Exception e) {
            return null;
        }
    }

    private static void form(JsonObject p, String q) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            p.add(URLDecoder.decode(kv.substring(0, i), "UTF-8"), new JsonPrimitive(URLDecoder.decode(kv.substring(i + 1), "UTF-8")));
        }
    }

    private static void multipart(Req r, byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        byte[] sep = ("--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i + sep.length <= body.length; i++) {
            int j = 0;
            while (j < sep.length && body[i + j] == sep[j]) j++;
            if (j == sep.length) { at.add(i); i += sep.length - 1; }
        }
        for (int n = 0; n + 1 < at.size(); n++) {
            int from = at.get(n) + sep.length, to = at.get(n + 1);
            String part = new String(body, from, to - from, StandardCharsets.ISO_8859_1);
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            int start = from + h + 4, end = to;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            byte[] v = new byte[end - start];
            System.arraycopy(body, start, v, 0, v.length);
            if (head.contains("filename=") || head.toLowerCase().contains("content-type: image") || head.toLowerCase().contains("octet-stream")) r.files.put(name.group(1), v);
            else r.p.addProperty(name.group(1), new String(v, StandardCharsets.UTF_8));
        }
    }

    static String id(String prefix) { return prefix + System.currentTimeMillis() % 100000000L + (100 + RND.nextInt(900)); }

    static String random(int n) {
        String a = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(a.charAt(RND.nextInt(a.length())));
        return sb.toString();
    }
}
