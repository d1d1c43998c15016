/*
 * Routes each request by HTTP method and path to a private handler and answers any other pair with
 * FAIL. sendCode puts a six-digit code under the mobile in store.codes. Code login, password reset
 * and phone change check it there, but only the last two remove it once it has been used. Handlers
 * that take a token find the user through store.userByToken and return TOKEN_TIMEOUT when none
 * matches. Successful calls change the shared user records in place and issue fresh tokens through
 * store.newToken. certify takes birthday from characters 6 to 13 of the 18-character number and
 * gender from the parity of character 16, so "…19900101…1…" gives 1990-01-01 and "1".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

import static stubserver.Store.s;

/**
 * The sign-in half: a plain stand-in for the account module's sign-in server (SDKModel's REST
 * calls under the SDK base URL). Replies are {code, msg, data}; code 0 is success. It keeps its own
 * user records in the Store: codes sent to a mobile are logged to stdout and kept for the check;
 * logins hand out tokens. Face-image login always refuses, as the face licence stays in force.
 */
final class SignIn {

    static final int FAIL = 90001;
    static final int TOKEN_TIMEOUT = 92008;
    static final int TIMES_OUT = 91006;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    SignIn(Store store) {
        this.store = store;
    }

    /** path is the part after the SDK base, e.g. "/mobile/code". */
    JsonObject handle(String method, String path, Map<String, String> query, JsonObject body) {
        if ("GET".equals(method) && "/mobile/code".equals(path)) {
            return sendCode(query);
        }
        if ("GET".equals(method) && "/mobile/user".equals(path)) {
            return userInfo(query.get("token"));
        }
        if ("POST".equals(method) && "/mobile/registration/code".equals(path)) {
            return loginByCode(body);
        }
        if ("POST".equals(method) && "/mobile/registration/password".equals(path)) {
            return loginByPassword(body);
        }
        if ("POST".equals(method) && "/mobile/registration/veriface".equals(path)) {
            return reply(TIMES_OUT, "人脸识别不可用，请使用验证码登录", null);
        }
        if ("POST".equals(method) && "/mobile/registration/fingerprint".equals(path)) {
            return loginByToken(body);
        }
        if ("POST".equals(method) && "/authentication/name".equals(path)) {
            return certify(body);
        }
        if ("PUT".equals(method) && "/mobile/password".equals(path)) {
            return resetPassword(body);
        }
        if ("PUT".equals(method) && "/mobile".equals(path)) {
            return resetPhone(body);
        }
        if ("PUT".equals(method) && "/authentication/pinyin".equals(path)) {
            return englishName(body);
        }
        return reply(FAIL, "不支持的请求: " + method + " " + path, null);
    }

    private JsonObject sendCode(Map<String, String> query) {
        String type = query.containsKey("messageType") ? query.get("messageType") : "0";
        String mobile = query.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            JsonObject u = store.users.get(query.get("userId"));
            if (u == null) {
                return reply(FAIL, "用户不存在", null);
            }
            mobile = s(u, "mobile");
        }
        mobile = mobile.replace(" ", "");
        if (!mobile.matches("1\\d{10}")) {
            return reply(FAIL, "手机号格式不正确", null);
        }
        boolean known = store.userByMobile(mobile) != null;
        if ("3".equals(type) && known) {
            return reply(FAIL, "该手机号已被使用", null);
        }
        if (!"3".equals(type) && !known) {
            return reply(FAIL, "该手机号未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.codes.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + " (messageType " + type + "): " + code);
        return reply(0, "验证码已发送", null);
    }

    private boolean codeMatches(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(store.codes.get(mobile));
    }

    /** The user a login names by userId, else by mobile. */
    private JsonObject named(JsonObject body) {
        JsonObject u = store.users.get(s(body, "userId"));
        return u != null ? u : store.userByMobile(s(body, "mobile").replace(" ", ""));
    }

    private JsonObject loginByCode(JsonObject body) {
        JsonObject u = named(body);
        if (u == null) {
            return reply(FAIL, "该手机号未注册", null);
        }
        if (!codeMatches(s(u, "mobile"), s(body, "code"))) {
            return reply(FAIL, "验证码错误", null);
        }
        return login(u);
    }

    private JsonObject loginByPassword(JsonObject body) {
        JsonObject u = named(body);
        if (u == null) {
            return reply(FAIL, "该手机号未注册", null);
        }
        if (!s(u, "passwordMd5").equalsIgnoreCase(s(body, "password"))) {
            return reply(FAIL, "密码错误", null);
        }
        return login(u);
    }

    private JsonObject loginByToken(JsonObject body) {
        JsonObject u = store.userByToken(s(body, "token"));
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", null);
        }
        return login(u);
    }

    /** A login reply: data is the UACUser (the device is always the known one). */
    private JsonObject login(JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", s(u, "userId"));
        data.addProperty("token", store.newToken(s(u, "userId")));
        data.addProperty("certificated", u.get("certificated").getAsBoolean());
        data.addProperty("mobile", s(u, "mobile"));
        data.addProperty("deviceChanged", false);
        return reply(0, "登录成功", data);
    }

    private JsonObject userInfo(String token) {
        JsonObject u = store.userByToken(token);
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", null);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"name", "mobile", "gender", "certificateType", "certificateCode", "firstName", "lastName", "birthday"}) {
            data.addProperty(key, s(u, key));
        }
        return reply(0, "成功", data);
    }

    private JsonObject certify(JsonObject body) {
        JsonObject u = store.userByToken(s(body, "token"));
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", JsonNull.INSTANCE);
        }
        String number = s(body, "certificateCode").replace(" ", "").toUpperCase();
        String name = s(body, "name").trim();
        if (!number.matches("\\d{17}[\\dX]") || name.isEmpty()
                || s(body, "firstName").isEmpty() || s(body, "lastName").isEmpty()) {
            return reply(FAIL, "实名信息不完整", JsonNull.INSTANCE);
        }
        if (s(body, "faceImageData").isEmpty()) {
            return reply(FAIL, "缺少人脸照片", JsonNull.INSTANCE);
        }
        u.addProperty("certificated", true);
        u.addProperty("certificateType", "0");
        u.addProperty("certificateCode", number);
        u.addProperty("name", name);
        u.addProperty("firstName", s(body, "firstName").toUpperCase());
        u.addProperty("lastName", s(body, "lastName").toUpperCase());
        u.addProperty("birthday", number.substring(6, 10) + "-" + number.substring(10, 12) + "-" + number.substring(12, 14));
        u.addProperty("gender", (number.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        JsonObject data = new JsonObject();
        data.addProperty("userId", s(u, "userId"));
        return reply(0, "实名认证成功", data);
    }

    private JsonObject resetPassword(JsonObject body) {
        JsonObject u = store.userByToken(s(body, "token"));
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", null);
        }
        if (!codeMatches(s(u, "mobile"), s(body, "code"))) {
            return reply(FAIL, "验证码错误", null);
        }
        String password = s(body, "password");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            return reply(FAIL, "密码格式不正确", null);
        }
        u.addProperty("passwordMd5", password.toLowerCase());
        store.codes.remove(s(u, "mobile"));
        JsonObject data = new JsonObject();
        data.addProperty("token", store.newToken(s(u, "userId")));
        data.addProperty("mobile", s(u, "mobile"));
        return reply(0, "密码修改成功", data);
    }

    private JsonObject resetPhone(JsonObject body) {
        JsonObject u = store.userByToken(s(body, "token"));
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", null);
        }
        String mobile = s(body, "mobile").replace(" ", "");
        if (store.userByMobile(mobile) != null) {
            return reply(FAIL, "该手机号已被使用", null);
        }
        if (!codeMatches(mobile, s(body, "code"))) {
            return reply(FAIL, "验证码错误", null);
        }
        store.codes.remove(mobile);
        u.addProperty("mobile", mobile);
        JsonObject data = new JsonObject();
        store.mobileChanged.add(s(u, "userId"));
        data.addProperty("token", store.newToken(s(u, "userId")));
        data.addProperty("mobile", mobile);
        return reply(0, "手机号修改成功", data);
    }

    private JsonObject englishName(JsonObject body) {
        JsonObject u = store.userByToken(s(body, "token"));
        if (u == null) {
            return reply(TOKEN_TIMEOUT, "登录已过期，请重新登录", null);
        }
        String first = s(body, "firstName").trim().toUpperCase();
        String last = s(body, "lastName").trim().toUpperCase();
        if (!first.matches("[A-Z ]+") || !last.matches("[A-Z ]+")) {
            return reply(FAIL, "拼音格式不正确", null);
        }
        u.addProperty("firstName", first);
        u.addProperty("lastName", last);
        return reply(0, "修改成功", null);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
