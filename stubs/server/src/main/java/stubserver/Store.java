/*
 * The stand-in server's data: the seed file (stubs/server/seed.json) loaded once, plus the state
 * that requests change (users, tokens, sent codes, collections, interests, reservations, messages,
 * settings, steps, suggestions, uploads, statistics). Every request runs under StubServer's lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** What one user has done on the backend. */
    static final class UserState {
        final List<JsonObject> collections = new ArrayList<>();
        final Set<String> interests = new LinkedHashSet<>();
        final List<JsonObject> reservations = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final JsonObject messageSet = new JsonObject();
        final Map<String, JsonObject> stepsByDate = new HashMap<>();
        String rankFlag = "1";
        String stageNameFlag = "0";
        final List<JsonObject> suggestions = new ArrayList<>();
        String deviceName = "";
        String loginAddress = "";
    }

    final JsonObject seed;
    /** userId → user record (mutable copy of the seed user; password kept as MD5 in passwordMd5). */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, UserState> states = new HashMap<>();
    /** token → userId; the latest login or change of a user hands out a new token. */
    final Map<String, String> tokens = new HashMap<>();
    /** token → its user, once a later sign-in replaced it; and the users whose number changed since. */
    final Map<String, String> retired = new HashMap<>();
    final Set<String> mobileChanged = new HashSet<>();
    /** mobile → last six-digit code sent by GET /mobile/code. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> services = new LinkedHashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>();
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    /** upload name → bytes, served back under /upload/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** "targetType:id" → count of statistic calls. */
    final Map<String, Integer> statistics = new HashMap<>();
    /** request codes in the order they came, for tests. */
    final List<String> requestLog = new ArrayList<>();
    private int sequence = 1000;

    Store(Path seedFile) throws Exception {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("passwordMd5", md5(u.remove("password").getAsString()));
            users.put(s(u, "userId"), u);
            UserState st = new UserState();
            st.messageSet.addProperty("sysMsgFlag", "1");
            st.messageSet.addProperty("activityMsgFlag", "1");
            st.messageSet.addProperty("stewardMsgFlag", "1");
            for (JsonElement m : seed.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject().deepCopy();
                msg.addProperty("msgId", nextId("M"));
                msg.addProperty("uacUserId", s(u, "userId"));
                msg.addProperty("readFlag", "0");
                st.messages.add(msg);
            }
            states.put(s(u, "userId"), st);
        }
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String key : new String[]{"campaignStartTime", "campaignEndTime"}) {
                o.addProperty(key, fromToday(s(o, key)));
            }
            services.put(s(o, "privateServiceId"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            articles.put(s(o, "id"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject o = e.getAsJsonObject();
            cities.put(s(o, "cityId"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("reservations")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String userId = s(o.remove("userId"));
            o.addProperty("serviceCrmRecordId", nextId("R"));
            states.get(userId).reservations.add(o);
        }
        // A seed booking message (extras.privateServiceId) points at the user's booking of that service.
        for (UserState st : states.values()) {
            for (JsonObject msg : st.messages) {
                JsonObject extras = msg.getAsJsonObject("extras");
                for (JsonObject res : st.reservations) {
                    if (extras != null && s(extras, "privateServiceId").equals(s(res, "privateServiceId"))) {
                        extras.addProperty("serviceCrmRecordId", s(res, "serviceCrmRecordId"));
                    }
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("steps")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject day = new JsonObject();
            day.addProperty("step", s(o, "step"));
            states.get(s(o, "userId")).stepsByDate.put(today(), day);
        }
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (s(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Hands out a new token for the user; older tokens stop working. */
    String newToken(String userId) {
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            if (userId.equals(t.getValue())) {
                retired.put(t.getKey(), userId);
            }
        }
        tokens.values().removeIf(userId::equals);
        String token = "tk" + Long.toHexString(System.nanoTime()) + userId;
        tokens.put(token, userId);
        return token;
    }

    // ---- small helpers shared by both halves ----

    /** The string of a member, "" when absent or null; numbers and booleans as their text. */
    static String s(JsonObject o, String key) {
        return o == null ? "" : s(o.get(key));
    }

    static String s(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    /** The int of a member given as number or numeric string, else the default. */
    static int i(JsonObject o, String key, int def) {
        try {
            String v = s(o, key).trim();
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A list member. The app's org.json may send a Java list as its toString text ("[a, b]") rather
     * than a JSON array, so a string is read as JSON first and else split on commas.
     */
    static List<JsonElement> list(JsonObject o, String key) {
        List<JsonElement> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            try {
                JsonElement parsed = new JsonParser().parse(text);
                if (parsed.isJsonArray()) {
                    e = parsed;
                }
            } catch (RuntimeException ignored) {
                // not JSON: split below
            }
            if (e.isJsonPrimitive()) {
                if (text.startsWith("[") && text.endsWith("]")) {
                    text = text.substring(1, text.length() - 1);
                }
                for (String part : text.split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(new JsonPrimitive(part.trim()));
                    }
                }
                return out;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x);
            }
        } else {
            out.add(e);
        }
        return out;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** One page of a list: pageNo counts from 1. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        return slice(all, (Math.max(pageNo, 1) - 1) * pageSize, pageSize);
    }

    /** pageSize items from offset start. */
    static <T> List<T> slice(List<T> all, int start, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 10;
        }
        int from = Math.max(0, Math.min(start, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A seed time "<days from today> HH:mm:ss" as "yyyy-MM-dd HH:mm:ss"; "" stays "". */
    static String fromToday(String seedTime) {
        String[] p = seedTime.split(" ");
        return seedTime.isEmpty() ? "" : java.time.LocalDate.now().plusDays(Integer.parseInt(p[0])) + " " + p[1];
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time, "" when it has none. */
    static String millis(String time) {
        try {
            return time.isEmpty() ? "" : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
