/*
 * Stand-in for the app's two servers, which cannot be had here: its backend (every
 * TelperApiStores call, POST api with the form fields reqCode and request, replies
 * {"respCode", "respBizMsg"}) and the account module's sign-in server (SDKModel's REST calls
 * under the SDK base URL, replies {code, msg, data}). One small program on 127.0.0.1 at the
 * port of src/main/res/values/settings.xml, JDK com.sun.net.httpserver and Gson only.
 * The backend half does the real work from stubs/server/seed.json and in-memory state; the
 * sign-in half is a plain stand-in (codes are logged to stdout, face login always refuses).
 * Images under /img/ are one placeholder PNG; pages under /h5/ are plain HTML; uploads are served
 * back under /upload/. Compiled for tests and the start command only, never into the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    /** Every request and every accessor runs under this lock. */
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static Store store;
    private static Backend backend;
    private static SignIn signIn;
    private static int port;
    private static byte[] placeholder;
    private static String base;
    private static Path seedFile;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM (daemon threads); later calls do nothing. Robolectric loads
     * test classes again in each sandbox: every copy hands on to the copy of the system class
     * loader, so one server and one state serve them all.
     */
    public static synchronized void start() {
        if (!isHome()) {
            remote("start");
            return;
        }
        if (server != null) {
            return;
        }
        try {
            Path project = projectDir();
            port = readPort(project.resolve("src/main/res/values/settings.xml"));
            base = "http://127.0.0.1:" + port;
            seedFile = project.resolve("stubs/server/seed.json");
            store = new Store(seedFile);
            backend = new Backend(store);
            signIn = new SignIn(store);
            placeholder = placeholderPng();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.out.println("[stub-server] listening on " + base);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- static accessors for tests ----

    /** Drops every change requests made and starts again from the seed (codes, tokens, state). */
    public static void reset() {
        if (!isHome()) {
            remote("reset");
            return;
        }
        synchronized (started()) {
            try {
                Store fresh = new Store(seedFile);
                backend = new Backend(fresh);
                signIn = new SignIn(fresh);
                store = fresh;
            } catch (Exception e) {
                throw new IllegalStateException("stub server: seed", e);
            }
        }
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public static String baseUrl() {
        if (!isHome()) {
            return (String) remote("baseUrl");
        }
        start();
        return base;
    }

    public static int port() {
        if (!isHome()) {
            return (Integer) remote("port");
        }
        start();
        return port;
    }

    /** The last six-digit code GET /mobile/code made for the mobile, or null. */
    public static String lastCode(String mobile) {
        if (!isHome()) {
            return (String) remote("lastCode", mobile);
        }
        synchronized (started()) {
            return store.codes.get(mobile);
        }
    }

    /** The current token of a user (after a login or a change), or null. */
    public static String token(String userId) {
        if (!isHome()) {
            return (String) remote("token", userId);
        }
        synchronized (started()) {
            for (Map.Entry<String, String> e : store.tokens.entrySet()) {
                if (e.getValue().equals(userId)) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    /** A copy of a user's record (userId, mobile, name, email, iconUrl, certificated, passwordMd5 ...). */
    public static JsonObject user(String userId) {
        if (!isHome()) {
            return (JsonObject) remote("user", userId);
        }
        synchronized (started()) {
            JsonObject u = store.users.get(userId);
            return u == null ? null : u.deepCopy();
        }
    }

    /** The ids of the articles a user has collected, in order of collection. */
    public static List<String> collections(String userId) {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<String> r = (List<String>) remote("collections", userId);
            return r;
        }
        synchronized (started()) {
            List<String> ids = new ArrayList<>();
            for (JsonObject c : stateOf(userId).collections) {
                ids.add(Store.s(c, "id"));
            }
            return ids;
        }
    }

    /** The ids of the services a user is interested in. */
    public static List<String> interests(String userId) {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<String> r = (List<String>) remote("interests", userId);
            return r;
        }
        synchronized (started()) {
            return new ArrayList<>(stateOf(userId).interests);
        }
    }

    /** Copies of a user's reservations (serviceCrmRecordId, privateServiceId, serviceStatus, joinDate ...). */
    public static List<JsonObject> reservations(String userId) {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<JsonObject> r = (List<JsonObject>) remote("reservations", userId);
            return r;
        }
        synchronized (started()) {
            return copies(stateOf(userId).reservations);
        }
    }

    /** Copies of a user's messages (msgType, title, readFlag ...). */
    public static List<JsonObject> messages(String userId) {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<JsonObject> r = (List<JsonObject>) remote("messages", userId);
            return r;
        }
        synchronized (started()) {
            return copies(stateOf(userId).messages);
        }
    }

    /** A user's message settings {sysMsgFlag, activityMsgFlag, stewardMsgFlag}. */
    public static JsonObject messageSettings(String userId) {
        if (!isHome()) {
            return (JsonObject) remote("messageSettings", userId);
        }
        synchronized (started()) {
            return stateOf(userId).messageSet.deepCopy();
        }
    }

    /** A user's steps saved for today ("0" when none). */
    public static String steps(String userId) {
        if (!isHome()) {
            return (String) remote("steps", userId);
        }
        synchronized (started()) {
            JsonObject day = stateOf(userId).stepsByDate.get(Store.today());
            return day == null ? "0" : Store.s(day, "step");
        }
    }

    /** A user's sport settings {rankFlag, stageNameFlag}. */
    public static JsonObject sportSettings(String userId) {
        if (!isHome()) {
            return (JsonObject) remote("sportSettings", userId);
        }
        synchronized (started()) {
            Store.UserState st = stateOf(userId);
            JsonObject o = new JsonObject();
            o.addProperty("rankFlag", st.rankFlag);
            o.addProperty("stageNameFlag", st.stageNameFlag);
            return o;
        }
    }

    /** Copies of the suggestions a user submitted. */
    public static List<JsonObject> suggestions(String userId) {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<JsonObject> r = (List<JsonObject>) remote("suggestions", userId);
            return r;
        }
        synchronized (started()) {
            return copies(stateOf(userId).suggestions);
        }
    }

    /** How many statistic calls named this target ("0" article refId, "1" service id). */
    public static int statistic(String targetType, String id) {
        if (!isHome()) {
            return (Integer) remote("statistic", targetType, id);
        }
        synchronized (started()) {
            Integer n = store.statistics.get(targetType + ":" + id);
            return n == null ? 0 : n;
        }
    }

    /** Names under /upload/ of the files uploaded so far. */
    public static Set<String> uploads() {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            Set<String> r = (Set<String>) remote("uploads");
            return r;
        }
        synchronized (started()) {
            return Collections.unmodifiableSet(new java.util.TreeSet<>(store.uploads.keySet()));
        }
    }

    /** The backend request codes received so far, in order. */
    public static List<String> requestCodes() {
        if (!isHome()) {
            @SuppressWarnings("unchecked")
            List<String> r = (List<String>) remote("requestCodes");
            return r;
        }
        synchronized (started()) {
            return new ArrayList<>(store.requestLog);
        }
    }

    /** The lock of all state, starting the server first when a test asks before it started it. */
    private static Object started() {
        start();
        return LOCK;
    }

    /** True in the copy of this class that the system class loader holds (the one that serves). */
    private static boolean isHome() {
        try {
            return ClassLoader.getSystemClassLoader().loadClass(StubServer.class.getName()) == StubServer.class;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /** Calls the same public method on the serving copy and brings its answer into this loader. */
    private static Object remote(String name, String... args) {
        try {
            Class<?> home = ClassLoader.getSystemClassLoader().loadClass(StubServer.class.getName());
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method m = home.getMethod(name, types);
            return bring(m.invoke(null, (Object[]) args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stub server: " + name, e);
        }
    }

    /** Gson objects of another class loader come back through their JSON text. */
    private static Object bring(Object o) {
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) o) {
                out.add(bring(x));
            }
            return out;
        }
        if (o != null && o.getClass().getName().equals(JsonObject.class.getName()) && !(o instanceof JsonObject)) {
            return new JsonParser().parse(o.toString()).getAsJsonObject();
        }
        return o;
    }

    private static Store.UserState stateOf(String userId) {
        Store.UserState st = store.states.get(userId);
        if (st == null) {
            throw new IllegalArgumentException("stub server: no user " + userId);
        }
        return st;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/api") || path.equals("/jsonapi")) {
                Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                JsonObject reply;
                synchronized (LOCK) {
                    reply = path.equals("/api") ? api(fields) : jsonapi();
                }
                sendJson(ex, reply);
            } else if (path.startsWith("/sdk/") || path.equals("/sdk")) {
                JsonObject json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    try {
                        JsonElement e = new JsonParser().parse(text);
                        if (e.isJsonObject()) {
                            json = e.getAsJsonObject();
                        }
                    } catch (RuntimeException ignored) {
                        // a body that is no JSON counts as empty
                    }
                }
                JsonObject reply;
                synchronized (LOCK) {
                    reply = signIn.handle(method, path.substring(4), query, json);
                }
                sendJson(ex, reply);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder);
            } else if (path.startsWith("/upload/")) {
                byte[] data;
                synchronized (LOCK) {
                    data = store.uploads.get(path.substring("/upload/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (LOCK) {
                    html = page(path, query);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject api(Map<String, String> fields) {
        String code = fields.get("reqCode");
        JsonObject request = new JsonObject();
        String text = fields.get("request");
        try {
            if (text != null && !text.trim().isEmpty() && !"null".equals(text.trim())) {
                request = new JsonParser().parse(text).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return failure("请求格式错误");
        }
        if (code == null) {
            return failure("缺少请求代码");
        }
        JsonObject reply = backend.handle(code, request);
        absolute(reply);
        return reply;
    }

    /** checkUpdate and the login record (never reached by the app): a plain answer. */
    private static JsonObject jsonapi() {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", Backend.OK);
        o.add("respBizMsg", new JsonObject());
        return o;
    }

    private static JsonObject failure(String message) {
        JsonObject biz = new JsonObject();
        biz.addProperty("errorMsg", message);
        JsonObject o = new JsonObject();
        o.addProperty("respCode", Backend.FAIL);
        o.add("respBizMsg", biz);
        return o;
    }

    /** Puts this server's address before every /img/, /h5/ and /upload/ path in a reply. */
    private static void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && local(v.getAsString())) {
                    o.addProperty(m.getKey(), base + v.getAsString());
                } else {
                    absolute(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && local(v.getAsString())) {
                    a.set(i, new com.google.gson.JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v);
                }
            }
        }
    }

    private static boolean local(String v) {
        return v.startsWith("/img/") || v.startsWith("/h5/") || v.startsWith("/upload/");
    }

    /** A plain page for the web views: the service or article it names. */
    private static String page(String path, Map<String, String> query) {
        String id = query.containsKey("id") ? query.get("id") : query.get("refId");
        String title = "幸福生活";
        String text = "";
        if (path.startsWith("/h5/service") && id != null && store.services.containsKey(id)) {
            JsonObject svc = store.services.get(id);
            title = Store.s(svc, "serviceName");
            text = Store.s(svc, "address");
        } else if (path.startsWith("/h5/article") || path.startsWith("/h5/advert")) {
            JsonObject a = store.articles.get(path.startsWith("/h5/article") ? query.get("refId") : id);
            if (a != null) {
                title = Store.s(a, "title");
                text = Store.s(a, "richText");
            }
        } else if (path.startsWith("/h5/luckysign")) {
            title = "每日一签";
            text = "<p>" + escape(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                    + "</p><p>宜：出门走走，见见老朋友</p><p><a href=\"javascript:Android.close()\">关闭</a></p>";
        } else if (query.containsKey("topic")) {
            title = query.get("topic");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h3>" + escape(title) + "</h3>" + text + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- set-up ----

    /** The project folder: the working directory, or the folder named by -Dstubserver.project. */
    private static Path projectDir() {
        String p = System.getProperty("stubserver.project");
        return Paths.get(p != null ? p : "").toAbsolutePath();
    }

    /** The port of setting_backend_base_url in settings.xml. */
    static int readPort(Path settings) throws IOException {
        String xml = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"setting_backend_base_url\"[^>]*>\\s*https?://[^:/<]+:(\\d+)").matcher(xml);
        if (!m.find()) {
            throw new IOException("no port in setting_backend_base_url of " + settings);
        }
        return Integer.parseInt(m.group(1));
    }

    /** A 96x96 PNG of one colour, written by hand (no AWT in the test JVM). */
    private static byte[] placeholderPng() throws IOException {
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(0xC9);
                raw.write(0xA0);
                raw.write(0x63);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
