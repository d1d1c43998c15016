/*
 * The backend half: answers every request code of POST api from the seed and the per-user state
 * in the Store. A reply is {"respCode", "respBizMsg"}; "01" is success, and a failure still carries
 * respBizMsg.errorMsg.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.array;
import static stubserver.Store.i;
import static stubserver.Store.list;
import static stubserver.Store.millis;
import static stubserver.Store.now;
import static stubserver.Store.s;

final class Backend {

    static final String OK = "01";
    static final String FAIL = "02";
    static final String BOOKING = "821350000";
    static final String BOOKED = "821350001";
    static final String REFUSED = "821350002";

    /** Thrown to end a request with a failure reply. */
    static final class Failure extends RuntimeException {
        final String respCode;

        Failure(String respCode, String message) {
            super(message);
            this.respCode = respCode;
        }
    }

    private final Store store;

    Backend(Store store) {
        this.store = store;
    }

    JsonObject handle(String code, JsonObject req) {
        store.requestLog.add(code);
        JsonObject envelope = new JsonObject();
        try {
            JsonObject biz = dispatch(code, req);
            envelope.addProperty("respCode", OK);
            envelope.add("respBizMsg", biz);
        } catch (Failure f) {
            JsonObject biz = new JsonObject();
            biz.addProperty("errorMsg", f.getMessage());
            if ("100000007".equals(code)) {
                // MessageSettingActivity reads the message one level deeper on failure.
                JsonObject inner = new JsonObject();
                inner.addProperty("errorMsg", f.getMessage());
                biz.addProperty("respCode", f.respCode);
                biz.add("respBizMsg", inner);
            }
            envelope.addProperty("respCode", f.respCode);
            envelope.add("respBizMsg", biz);
        }
        return envelope;
    }

    private JsonObject dispatch(String code, JsonObject r) {
        session(r);
        switch (code) {
            case "100000001": return banners();
            case "100000002": return submitSuggest(r);
            case "100000003": return commentList(r);
            case "100000004": return adverts();
            case "100000006": return activities(r);
            case "100000007": return saveMessageSet(r);
            case "100000008": return upload(r);
            case "100000009": return serviceDetail(r);
            case "100000012": return reserve(r);
            case "100000013": return turnInterest(r);
            case "100000016": return enjoyTab(r);
            case "100000017": return reserveStatus(r);
            case "100000018": return checkLogin(r);
            case "100000020": return saveIcon(r);
            case "100000022": return reviseEmail(r);
            case "100000024": return latestMessages(r);
            case "100000025": return messages(r);
            case "100000028": return myServiceDetail(r);
            case "100000031": return messageStatus(r);
            case "100000033": return butlers(r);
            case "100000034": return articleList(r);
            case "100000035": return statistic(r);
            case "100000036": return agents(r);
            case "100000040": return articleDetail(r);
            case "100000041": return turnCollect(r);
            case "100000042": return search(r);
            case "100000043": return hotSearch();
            case "100000046": return shareData(r);
            case "100000048": return collections(r);
            case "100000049": return deleteCollections(r);
            case "100000050": return interests(r);
            case "100000051": return deleteInterests(r);
            case "100000052": return articleHead();
            case "100000053": return reservations(r);
            case "100000054": return reservationDetail(r);
            case "100000055": return enjoyHome();
            case "100000056": return saveSteps(r);
            case "100000057": return weather(r);
            case "100000058": return saveSportSet(r);
            case "100000059": return steps(r);
            case "100000060": return stepRank(r);
            case "100000062": return localServices(r);
            case "100000064": return cityList();
            case "100000065": return citySearch(r);
            case "100000067": return restWork(r);
            case "100000068": return happyAppointments(r);
            default: throw new Failure(FAIL, "未知的请求代码: " + code);
        }
    }

    // ---- lookups ----

    /** A request that carries a sign-in token (the step calls) needs a live one: a token replaced by
     *  a later login answers 2100 (2101 once the user's number changed), an unknown one 2010. */
    private void session(JsonObject r) {
        String token = s(r, "token");
        if (token.isEmpty() || store.tokens.containsKey(token)) {
            return;
        }
        String owner = store.retired.get(token);
        if (owner != null && store.mobileChanged.contains(owner)) {
            throw new Failure("2101", "您的手机号已变更，请重新登录");
        }
        if (owner != null) {
            throw new Failure("2100", "您的账号已在其他设备登录");
        }
        throw new Failure("2010", "登录已过期，请重新登录");
    }

    private JsonObject user(JsonObject r) {
        String id = s(r, "uacUserId");
        if (id.isEmpty()) {
            throw new Failure(FAIL, "请先登录");
        }
        JsonObject u = store.users.get(id);
        if (u == null) {
            throw new Failure(FAIL, "用户不存在");
        }
        return u;
    }

    private Store.UserState state(JsonObject r) {
        return store.states.get(s(user(r), "userId"));
    }

    /** The state of the user named in the request, or null when the request names none. */
    private Store.UserState optionalState(JsonObject r) {
        return s(r, "uacUserId").isEmpty() ? null : state(r);
    }

    private JsonObject service(String id) {
        JsonObject svc = store.services.get(id);
        if (svc == null) {
            throw new Failure(FAIL, "服务不存在或已下线");
        }
        return svc;
    }

    private JsonObject article(String id, String respCode) {
        JsonObject a = store.articles.get(id);
        if (a == null) {
            throw new Failure(respCode, "文章不存在或已下线");
        }
        return a;
    }

    private static String required(JsonObject r, String key) {
        String v = s(r, key).trim();
        if (v.isEmpty()) {
            throw new Failure(FAIL, "缺少参数: " + key);
        }
        return v;
    }

    private static String flag(JsonObject r, String key) {
        String v = s(r, key);
        if (!"0".equals(v) && !"1".equals(v)) {
            throw new Failure(FAIL, "参数错误: " + key);
        }
        return v;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorMsg", message);
        return o;
    }

    // ---- shapes ----

    /** The card of a service every list of services shows. */
    private JsonObject card(JsonObject svc) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"privateServiceId", "serviceType", "skipUrl", "serviceCode", "serviceName",
                "smallImage", "bannerMediaUrl", "campaignStartTime", "campaignEndTime", "managePerson"}) {
            o.addProperty(key, s(svc, key));
        }
        o.addProperty("currentTime", now());
        o.addProperty("groupType", s(svc, "groupType"));
        o.addProperty("interestCount", s(svc, "interestCount"));
        o.addProperty("signupCount", s(svc, "signupCount"));
        return o;
    }

    private JsonObject articleItem(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "author", "pubTime", "detailUrl", "refDetailType", "frontImageUrl",
                "frontImageFlag", "advertType", "advertUrl", "iconType", "readCount", "collectCount", "topFlag"}) {
            o.addProperty(key, s(a, key));
        }
        o.addProperty("currentTime", now());
        return o;
    }

    private List<JsonObject> sortedArticles() {
        List<JsonObject> all = new ArrayList<>(store.articles.values());
        all.sort(Comparator.comparing((JsonObject a) -> s(a, "topFlag")).reversed()
                .thenComparing(Comparator.comparing((JsonObject a) -> s(a, "pubTime")).reversed()));
        return all;
    }

    private static int count(JsonObject o, String key, int delta) {
        int v = Math.max(0, i(o, key, 0) + delta);
        o.addProperty(key, v);
        return v;
    }

    // ---- home ----

    private JsonObject banners() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject svc = store.services.get(s(b, "privateServiceId"));
            b.addProperty("serviceCode", s(svc, "serviceCode"));
            b.addProperty("serviceName", s(svc, "serviceName"));
            items.add(b);
        }
        JsonObject o = ok("");
        o.add("mainBannerList", array(items));
        return o;
    }

    private JsonObject adverts() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            JsonObject svc = store.services.get(s(a, "privateServiceId"));
            a.addProperty("serviceCode", s(svc, "serviceCode"));
            a.addProperty("serviceName", s(svc, "serviceName"));
            JsonObject extra = new JsonObject();
            extra.addProperty("currentTime", now());
            extra.addProperty("campaignStartTime", s(svc, "campaignStartTime"));
            extra.addProperty("campaignEndTime", s(svc, "campaignEndTime"));
            a.add("extraCode", extra);
            items.add(a);
        }
        JsonObject o = ok("");
        o.add("mainAdvertList", array(items));
        return o;
    }

    private JsonObject activities(JsonObject r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject svc : store.services.values()) {
            if ("1".equals(s(svc, "serviceType")) || "3".equals(s(svc, "serviceType"))) {
                JsonObject c = card(svc);
                c.addProperty("startTime", s(svc, "campaignStartTime"));
                c.addProperty("endTime", s(svc, "campaignEndTime"));
                all.add(c);
            }
        }
        all.sort(Comparator.comparing((JsonObject c) -> s(c, "startTime")).reversed());
        JsonObject o = ok("");
        o.add("actList", array(Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject happyAppointments(JsonObject r) {
        boolean index = "1".equals(s(r, "isIndex"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("happyAppointments")) {
            if (!index || "1".equals(s(e.getAsJsonObject(), "isIndex"))) {
                rows.add(e.deepCopy());
            }
        }
        JsonObject o = ok("");
        o.addProperty("seeMoreUrl", s(store.seed, "happySeeMoreUrl"));
        o.add("happyAppointmentList", rows);
        return o;
    }

    /** By the app's group (and tab) numbers: 1 company, 2 medical and travel, 3 legal, 4 art, 5 health, 6 personal. */
    private static final String[] GROUP_LISTS = {"corporateConsultantList", "cureAndTravelList", "legalAdviceList",
            "artCollectionList", "fitnessRegimenList", "personalizationList"};

    private JsonObject enjoyHome() {
        JsonObject groups = new JsonObject();
        for (String name : GROUP_LISTS) {
            groups.add(name, new JsonArray());
        }
        for (JsonObject svc : store.services.values()) {
            int group = i(svc, "groupType", 0);
            if (group >= 1 && group <= GROUP_LISTS.length) {
                JsonObject c = card(svc);
                c.addProperty("privateServiceId", i(svc, "privateServiceId", 0));
                c.addProperty("groupType", group);
                groups.getAsJsonArray(GROUP_LISTS[group - 1]).add(c);
            }
        }
        JsonObject o = ok("");
        o.add("mainPrivateServiceList", groups);
        return o;
    }

    private JsonObject enjoyTab(JsonObject r) {
        int tab = i(r, "serviceTab", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject svc : store.services.values()) {
            if (i(svc, "serviceTab", 0) == tab) {
                all.add(card(svc));
            }
        }
        JsonObject o = ok("");
        o.addProperty("serviceCount", all.size());
        o.add("privateServiceList", array(Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10))));
        return o;
    }

    // ---- services: detail, interest, reservation ----

    private JsonObject serviceDetail(JsonObject r) {
        JsonObject svc = service(required(r, "privateServiceId"));
        Store.UserState st = optionalState(r);
        JsonObject d = new JsonObject();
        for (String key : new String[]{"serviceCreateType", "latitude", "longitude", "address", "serviceName",
                "bannerMediaUrl", "serviceType", "serviceCode", "privateServiceId", "reservationTemplet"}) {
            d.addProperty(key, s(svc, key));
        }
        d.addProperty("interestStatus", st != null && st.interests.contains(s(svc, "privateServiceId")) ? "1" : "0");
        d.addProperty("interestCount", s(svc, "interestCount"));
        d.addProperty("campaignStartTime", millis(s(svc, "campaignStartTime")));
        d.addProperty("campaignEndTime", millis(s(svc, "campaignEndTime")));
        d.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        d.addProperty("campaignStartDate", s(svc, "campaignStartTime"));
        d.addProperty("status", s(svc, "status"));
        JsonObject o = ok("");
        o.add("data", d);
        return o;
    }

    private JsonObject turnInterest(JsonObject r) {
        Store.UserState st = state(r);
        JsonObject svc = service(required(r, "privateServiceId"));
        String id = s(svc, "privateServiceId");
        boolean want = !"0".equals(s(r, "interestStatus"));
        if (want && st.interests.add(id)) {
            count(svc, "interestCount", 1);
        } else if (!want && st.interests.remove(id)) {
            count(svc, "interestCount", -1);
        }
        JsonObject o = ok(want ? "已感兴趣" : "已取消感兴趣");
        o.addProperty("interestStatus", want ? "1" : "0");
        o.addProperty("interestCount", s(svc, "interestCount"));
        o.addProperty("currentTime", now());
        return o;
    }

    private JsonObject latestReservation(Store.UserState st, String serviceId) {
        JsonObject last = null;
        for (JsonObject res : st.reservations) {
            if (s(res, "privateServiceId").equals(serviceId)) {
                last = res;
            }
        }
        return last;
    }

    private JsonObject reserveStatus(JsonObject r) {
        JsonObject svc = service(required(r, "privateServiceId"));
        Store.UserState st = optionalState(r);
        JsonObject last = st == null ? null : latestReservation(st, s(svc, "privateServiceId"));
        String status = "0";
        if (last != null) {
            switch (s(last, "serviceStatus")) {
                case BOOKING: status = "1"; break;
                case BOOKED: status = "2"; break;
                default: status = "3"; break;
            }
        }
        JsonObject o = ok("");
        o.addProperty("status", status);
        o.addProperty("signtype", last == null ? "1" : s(last, "agentSign").equals("1") ? "0" : "1");
        return o;
    }

    private JsonObject reserve(JsonObject r) {
        JsonObject u = user(r);
        Store.UserState st = store.states.get(s(u, "userId"));
        JsonObject svc = service(required(r, "privateServiceId"));
        String template = s(r, "reservationTemplet");
        if ("1".equals(template) || "2".equals(template)) {
            required(r, "joinDate");
        }
        if ("1".equals(template) && i(r, "adultAmount", 0) <= 0) {
            throw new Failure(FAIL, "请填写成人人数");
        }
        if (i(u, "userLevel", 0) < 40) {
            throw new Failure("16", "您的会员等级暂不能预约该服务");
        }
        JsonObject last = latestReservation(st, s(svc, "privateServiceId"));
        if (last != null && BOOKING.equals(s(last, "serviceStatus"))) {
            throw new Failure(FAIL, "您已提交过该服务的预约，请勿重复提交");
        }
        JsonObject res = new JsonObject();
        res.addProperty("serviceCrmRecordId", store.nextId("R"));
        res.addProperty("privateServiceId", s(svc, "privateServiceId"));
        res.addProperty("serviceStatus", BOOKING);
        res.addProperty("applicationTime", now());
        res.addProperty("auditingTime", "");
        res.addProperty("joinDate", s(r, "joinDate"));
        int persons = i(r, "adultAmount", 0) + i(r, "childrenAmount", 0) + i(r, "babyAmount", 0);
        res.addProperty("personNumber", String.valueOf(Math.max(persons, 1)));
        res.addProperty("serviceCity", s(r, "serviceCity"));
        res.addProperty("serviceRemark", s(r, "serviceRemark"));
        res.addProperty("agentSign", "0");
        st.reservations.add(res);
        count(svc, "signupCount", 1);
        if ("1".equals(s(st.messageSet, "sysMsgFlag"))) {
            JsonObject msg = new JsonObject();
            msg.addProperty("msgId", store.nextId("M"));
            msg.addProperty("uacUserId", s(u, "userId"));
            msg.addProperty("msgType", "1");
            msg.addProperty("systemMsgType", "1");
            msg.addProperty("title", "预约提交成功");
            msg.addProperty("pushContent", "您预约的「" + s(svc, "serviceName") + "」已提交，请等待审核。");
            msg.addProperty("createTime", now());
            msg.addProperty("readFlag", "0");
            msg.addProperty("pictureUrl", s(svc, "smallImage"));
            msg.addProperty("privateServiceId", s(svc, "privateServiceId"));
            msg.addProperty("serviceCode", s(svc, "serviceCode"));
            msg.addProperty("serviceName", s(svc, "serviceName"));
            msg.addProperty("serviceType", s(svc, "serviceType"));
            msg.addProperty("skipUrl", s(svc, "skipUrl"));
            JsonObject extras = new JsonObject();
            extras.addProperty("status", "1");
            extras.addProperty("signType", "1");
            extras.addProperty("serviceCrmRecordId", s(res, "serviceCrmRecordId"));
            extras.addProperty("serviceCode", s(svc, "serviceCode"));
            extras.addProperty("serviceName", s(svc, "serviceName"));
            extras.addProperty("serviceType", s(svc, "serviceType"));
            extras.addProperty("pictureUrl", s(svc, "smallImage"));
            msg.add("extras", extras);
            st.messages.add(msg);
        }
        JsonObject o = ok("提交成功");
        o.addProperty("crmCode", "0");
        o.addProperty("serviceCrmRecordId", s(res, "serviceCrmRecordId"));
        return o;
    }

    private JsonObject reservations(JsonObject r) {
        Store.UserState st = state(r);
        String status = s(r, "status");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject res : st.reservations) {
            if (status.isEmpty() || status.equals(s(res, "serviceStatus"))) {
                JsonObject svc = store.services.get(s(res, "privateServiceId"));
                JsonObject o = new JsonObject();
                o.addProperty("serviceCrmRecordId", s(res, "serviceCrmRecordId"));
                o.addProperty("serviceName", s(svc, "serviceName"));
                o.addProperty("serviceStatus", s(res, "serviceStatus"));
                o.addProperty("applicationTime", s(res, "applicationTime"));
                o.addProperty("auditingTime", s(res, "auditingTime"));
                o.addProperty("groupType", s(svc, "groupType"));
                o.addProperty("agentSign", s(res, "agentSign"));
                o.addProperty("smallImage", s(svc, "smallImage"));
                all.add(o);
            }
        }
        Collections.reverse(all);
        JsonObject o = ok("");
        o.addProperty("myReservationCount", all.size());
        o.add("reservationList", array(Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject ownReservation(JsonObject r, String key) {
        Store.UserState st = state(r);
        String id = required(r, key);
        for (JsonObject res : st.reservations) {
            if (s(res, "serviceCrmRecordId").equals(id)) {
                return res;
            }
        }
        throw new Failure(FAIL, "预约记录不存在");
    }

    /** The agent who made a booking for the user (agentSign "1"), by the mobile number the booking names. */
    private JsonObject agentOf(JsonObject res) {
        for (JsonElement e : store.seed.getAsJsonArray("agents")) {
            if ("1".equals(s(res, "agentSign")) && s(e.getAsJsonObject(), "mobileNo").equals(s(res, "agentMobileNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject reservationDetail(JsonObject r) {
        JsonObject u = user(r);
        JsonObject res = ownReservation(r, "serviceCrmRecordId");
        JsonObject svc = store.services.get(s(res, "privateServiceId"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"bannerMediaUrl", "serviceName", "campaignStartTime", "address", "longitude",
                "latitude", "skipUrl", "privateServiceId", "serviceType", "serviceCode"}) {
            info.addProperty(key, s(svc, key));
        }
        for (String key : new String[]{"serviceStatus", "applicationTime", "auditingTime", "joinDate", "serviceCity",
                "personNumber", "serviceRemark"}) {
            info.addProperty(key, s(res, key));
        }
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userName", s(u, "name"));
        userInfo.addProperty("userMobileNo", s(u, "mobile"));
        userInfo.addProperty("userCertiNo", s(u, "certificateCode"));
        JsonObject o = ok("");
        o.add("reservationInfo", info);
        o.add("userInfo", userInfo);
        JsonObject agent = agentOf(res);
        if (agent != null) {
            JsonObject a = new JsonObject();
            a.addProperty("agentName", s(agent, "name"));
            a.addProperty("mobileNo", s(agent, "mobileNo"));
            a.addProperty("positionName", s(agent, "positionName"));
            a.addProperty("comName", s(agent, "comName"));
            o.add("agentInfo", a);
        }
        return o;
    }

    private JsonObject myServiceDetail(JsonObject r) {
        JsonObject u = user(r);
        JsonObject res = ownReservation(r, "crmId");
        JsonObject svc = store.services.get(s(res, "privateServiceId"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"serviceName", "groupType", "skipUrl", "privateServiceId", "serviceType", "serviceCode"}) {
            info.addProperty(key, s(svc, key));
        }
        info.addProperty("serviceStatus", s(res, "serviceStatus"));
        info.addProperty("serviceTime", s(res, "applicationTime"));
        info.addProperty("agentSign", s(res, "agentSign"));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userName", s(u, "name"));
        userInfo.addProperty("userSex", s(u, "userSex"));
        userInfo.addProperty("userMobileNo", s(u, "mobile"));
        userInfo.addProperty("userCertiType", s(u, "certificateType"));
        userInfo.addProperty("userCertiNo", s(u, "certificateCode"));
        JsonObject o = ok("");
        o.add("serviceInfo", info);
        o.add("userInfo", userInfo);
        JsonObject agent = agentOf(res);
        if (agent != null) {
            JsonObject a = new JsonObject();
            a.addProperty("agentName", s(agent, "name"));
            a.addProperty("agentMobileNo", s(agent, "mobileNo"));
            a.addProperty("positionName", s(agent, "positionName"));
            a.addProperty("comName", s(agent, "comName"));
            a.add("honorList", new JsonArray());
            o.add("agentInfo", a);
        }
        return o;
    }

    private JsonObject interests(JsonObject r) {
        Store.UserState st = state(r);
        List<JsonObject> all = new ArrayList<>();
        for (String id : st.interests) {
            JsonObject svc = store.services.get(id);
            if (svc != null) {
                all.add(card(svc));
            }
        }
        Collections.reverse(all);
        JsonObject o = ok("");
        o.addProperty("myInterestCount", all.size());
        o.add("psInterestCollection", array(Store.slice(all, i(r, "startIndex", 0), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject deleteInterests(JsonObject r) {
        Store.UserState st = state(r);
        List<JsonElement> ids = list(r, "psInterestIdCollection");
        if (ids.isEmpty()) {
            throw new Failure(FAIL, "请选择要删除的服务");
        }
        for (JsonElement e : ids) {
            String id = s(e);
            if (st.interests.remove(id)) {
                count(store.services.get(id), "interestCount", -1);
            }
        }
        return ok("删除成功");
    }

    // ---- articles and collections ----

    private JsonObject articleList(JsonObject r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : sortedArticles()) {
            all.add(articleItem(a));
        }
        JsonObject o = ok("");
        o.add("data", array(Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject articleHead() {
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> advert = new ArrayList<>();
        List<JsonObject> happy = new ArrayList<>();
        for (JsonObject a : sortedArticles()) {
            switch (s(a, "column")) {
                case "hot": hot.add(articleItem(a)); break;
                case "advert": advert.add(articleItem(a)); break;
                case "happyRoom": happy.add(articleItem(a)); break;
                default: break;
            }
        }
        JsonObject o = ok("");
        o.add("hotList", array(hot));
        o.add("advertList", array(advert));
        o.add("happyRoomList", array(happy));
        return o;
    }

    private boolean collected(Store.UserState st, String refId) {
        if (st != null) {
            for (JsonObject c : st.collections) {
                if (s(c, "id").equals(refId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject articleDetail(JsonObject r) {
        JsonObject a = article(required(r, "refId"), "22");
        Store.UserState st = optionalState(r);
        count(a, "readCount", 1);
        JsonObject o = articleItem(a);
        o.addProperty("refId", s(a, "id"));
        o.addProperty("richText", s(a, "richText"));
        o.addProperty("readTime", now());
        o.addProperty("collectStatus", collected(st, s(a, "id")) ? "1" : "0");
        o.addProperty("errorMsg", "");
        return o;
    }

    private JsonObject turnCollect(JsonObject r) {
        JsonObject u = user(r);
        Store.UserState st = store.states.get(s(u, "userId"));
        JsonObject a = article(required(r, "refId"), FAIL);
        String refId = s(a, "id");
        boolean want = "1".equals(flag(r, "collectStatus"));
        if (want && !collected(st, refId)) {
            JsonObject c = new JsonObject();
            c.addProperty("collectId", store.nextId("C"));
            c.addProperty("id", refId);
            c.addProperty("sourceType", "0");
            st.collections.add(c);
            count(a, "collectCount", 1);
        } else if (!want && collected(st, refId)) {
            st.collections.removeIf(c -> s(c, "id").equals(refId));
            count(a, "collectCount", -1);
        }
        JsonObject o = ok(want ? "收藏成功" : "已取消收藏");
        o.addProperty("collectStatus", want ? "1" : "0");
        o.addProperty("collectCount", s(a, "collectCount"));
        return o;
    }

    private JsonObject collections(JsonObject r) {
        Store.UserState st = state(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.collections) {
            JsonObject a = store.articles.get(s(c, "id"));
            if (a != null) {
                JsonObject o = articleItem(a);
                o.addProperty("collectId", s(c, "collectId"));
                o.addProperty("sourceType", s(c, "sourceType"));
                all.add(o);
            }
        }
        Collections.reverse(all);
        JsonObject o = ok("");
        o.addProperty("count", all.size());
        o.add("referenceList", array(Store.slice(all, i(r, "startIndex", 0), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject deleteCollections(JsonObject r) {
        Store.UserState st = state(r);
        List<JsonElement> items = list(r, "collectList");
        if (items.isEmpty()) {
            throw new Failure(FAIL, "请选择要删除的收藏");
        }
        for (JsonElement e : items) {
            String collectId = e.isJsonObject() ? s(e.getAsJsonObject(), "collectId") : s(e);
            String refId = e.isJsonObject() ? s(e.getAsJsonObject(), "Id") : "";
            for (JsonObject c : new ArrayList<>(st.collections)) {
                if (s(c, "collectId").equals(collectId) || s(c, "id").equals(refId)) {
                    st.collections.remove(c);
                    JsonObject a = store.articles.get(s(c, "id"));
                    if (a != null) {
                        count(a, "collectCount", -1);
                    }
                }
            }
        }
        JsonObject o = ok("删除成功");
        o.addProperty("count", st.collections.size());
        return o;
    }

    private JsonObject statistic(JsonObject r) {
        String type = s(r, "targetType");
        String id = "1".equals(type) ? s(r, "privateServiceId") : s(r, "refId");
        if (id.isEmpty()) {
            id = s(r, "refId").isEmpty() ? s(r, "privateServiceId") : s(r, "refId");
        }
        if (id.isEmpty()) {
            throw new Failure(FAIL, "缺少参数: refId");
        }
        store.statistics.merge(type + ":" + id, 1, Integer::sum);
        return ok("");
    }

    private JsonObject shareData(JsonObject r) {
        String type = required(r, "shareType");
        String id = required(r, "shareId");
        Store.UserState st = optionalState(r);
        JsonObject o = ok("");
        switch (type) {
            case "1":
            case "2": {
                JsonObject svc = service(id);
                o.addProperty("skipUrl", s(svc, "skipUrl"));
                o.addProperty("title", s(svc, "serviceName"));
                o.addProperty("shareContext", s(svc, "address"));
                o.addProperty("shareImageUrl", s(svc, "smallImage"));
                o.addProperty("serviceCode", s(svc, "serviceCode"));
                o.addProperty("collectStatus", "0");
                break;
            }
            case "3": {
                JsonObject a = article(id, FAIL);
                o.addProperty("skipUrl", "1".equals(s(a, "refDetailType")) ? s(a, "detailUrl") + "?refId=" + id : s(a, "detailUrl"));
                o.addProperty("title", s(a, "title"));
                o.addProperty("shareContext", s(a, "author"));
                o.addProperty("shareImageUrl", s(a, "frontImageUrl"));
                o.addProperty("serviceCode", "");
                o.addProperty("collectStatus", collected(st, id) ? "1" : "0");
                break;
            }
            case "4": {
                JsonObject h = null;
                for (JsonElement e : store.seed.getAsJsonArray("happyAppointments")) {
                    if (s(e.getAsJsonObject(), "id").equals(id)) {
                        h = e.getAsJsonObject();
                    }
                }
                if (h == null) {
                    throw new Failure(FAIL, "内容不存在");
                }
                o.addProperty("skipUrl", s(h, "detailUrl") + "?id=" + id);
                o.addProperty("title", s(h, "topic"));
                o.addProperty("shareContext", s(h, "subTopic"));
                o.addProperty("shareImageUrl", s(h, "imgUrl"));
                o.addProperty("serviceCode", "");
                o.addProperty("collectStatus", "0");
                break;
            }
            default:
                throw new Failure(FAIL, "参数错误: shareType");
        }
        return o;
    }

    // ---- search ----

    private static String highlight(String text, String keyword) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return text;
        }
        return text.substring(0, at) + "<font color=\"#C9A063\">" + text.substring(at, at + keyword.length())
                + "</font>" + text.substring(at + keyword.length());
    }

    private static boolean matches(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private JsonObject search(JsonObject r) {
        String keyword = required(r, "searchKeyword");
        String type = s(r, "searchType");
        int pageNo = i(r, "pageNo", 1);
        int pageSize = i(r, "pageSize", 10);
        List<JsonObject> services = new ArrayList<>();
        List<JsonObject> refs = new ArrayList<>();
        if (!"3".equals(type)) {
            for (JsonObject svc : store.services.values()) {
                if (matches(s(svc, "serviceName"), keyword)) {
                    JsonObject c = card(svc);
                    c.addProperty("highLightServiceName", highlight(s(svc, "serviceName"), keyword));
                    services.add(c);
                }
            }
        }
        if (!"2".equals(type)) {
            for (JsonObject a : sortedArticles()) {
                if (matches(s(a, "title"), keyword) || matches(s(a, "author"), keyword)) {
                    JsonObject item = articleItem(a);
                    item.addProperty("highLightTitle", highlight(s(a, "title"), keyword));
                    refs.add(item);
                }
            }
        }
        JsonObject o = ok("1001");
        o.add("serviceList", array(Store.page(services, pageNo, pageSize)));
        o.add("referenceList", array(Store.page(refs, pageNo, pageSize)));
        return o;
    }

    private JsonObject hotSearch() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("hotSearch")) {
            JsonObject o = new JsonObject();
            o.addProperty("serviceName", s(e));
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("hotSearchResult", list);
        return o;
    }

    // ---- user: login check, settings, icon, email, uploads, suggestions ----

    private JsonObject checkLogin(JsonObject r) {
        JsonObject u = user(r);
        Store.UserState st = store.states.get(s(u, "userId"));
        if (r.has("deviceName")) {
            st.deviceName = s(r, "deviceName");
            st.loginAddress = s(r, "loginAddress");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userName", s(u, "name"));
        d.addProperty("iconUrl", s(u, "iconUrl"));
        d.addProperty("userSex", s(u, "userSex"));
        d.addProperty("levelName", s(u, "levelName"));
        d.addProperty("partyId", s(u, "partyId"));
        d.addProperty("userLevel", s(u, "userLevel"));
        d.addProperty("email", s(u, "email"));
        String birthday = s(u, "birthday");
        d.addProperty("birthDate", birthday.isEmpty() ? "" : birthday + " 00:00:00");
        d.add("messageSetVo", st.messageSet.deepCopy());
        JsonObject o = ok("");
        o.addProperty("highToNormalAlertFlag", i(u, "highToNormalAlertFlag", 0));
        o.addProperty("levelSign", i(u, "levelSign", 0));
        o.add("data", d);
        return o;
    }

    private JsonObject saveMessageSet(JsonObject r) {
        Store.UserState st = state(r);
        String sys = flag(r, "sysMsgFlag");
        String activity = flag(r, "activityMsgFlag");
        String steward = flag(r, "stewardMsgFlag");
        st.messageSet.addProperty("sysMsgFlag", sys);
        st.messageSet.addProperty("activityMsgFlag", activity);
        st.messageSet.addProperty("stewardMsgFlag", steward);
        return ok("保存成功");
    }

    private JsonObject saveIcon(JsonObject r) {
        JsonObject u = user(r);
        u.addProperty("iconUrl", required(r, "iconUrl"));
        return ok("头像已保存");
    }

    private JsonObject reviseEmail(JsonObject r) {
        JsonObject u = user(r);
        String email = required(r, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(FAIL, "邮箱格式不正确");
        }
        u.addProperty("email", email);
        return ok("邮箱已保存");
    }

    private JsonObject upload(JsonObject r) {
        user(r);
        List<JsonElement> images = list(r, "imageMsg");
        images.addAll(list(r, "audioMsg"));
        if (images.isEmpty()) {
            throw new Failure(FAIL, "没有上传的文件");
        }
        JsonArray urls = new JsonArray();
        for (JsonElement e : images) {
            if (!e.isJsonObject()) {
                throw new Failure(FAIL, "文件格式错误");
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(s(e.getAsJsonObject(), "fileIO"));
            } catch (IllegalArgumentException ex) {
                throw new Failure(FAIL, "文件内容无法解码");
            }
            if (bytes.length == 0) {
                throw new Failure(FAIL, "文件内容为空");
            }
            String ext = s(e.getAsJsonObject(), "fileType").replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
            String name = store.nextId("F") + "." + (ext.isEmpty() ? "png" : ext);
            store.uploads.put(name, bytes);
            urls.add("/upload/" + name);
        }
        JsonObject o = ok("上传成功");
        o.add("imageUrl", urls);
        return o;
    }

    private JsonObject submitSuggest(JsonObject r) {
        Store.UserState st = state(r);
        String content = required(r, "feedbackContent");
        List<JsonElement> types = list(r, "FeedbacktypeList");
        StringBuilder type = new StringBuilder();
        for (JsonElement t : types) {
            type.append(type.length() == 0 ? "" : ",").append(s(t));
        }
        JsonObject f = new JsonObject();
        f.addProperty("feedbackContent", content);
        f.addProperty("feedbackType", type.toString());
        f.addProperty("feedbackInfo", s(r, "feedbackInfo"));
        f.addProperty("appType", s(r, "appType"));
        f.addProperty("feedbackUploadTime", now());
        JsonArray pictures = new JsonArray();
        for (JsonElement p : list(r, "feedbackPictureUrl")) {
            pictures.add(s(p));
        }
        f.add("feedbackPictureUrl", pictures);
        st.suggestions.add(f);
        JsonObject o = ok("提交成功");
        o.addProperty("feedbackCount", String.valueOf(st.suggestions.size()));
        return o;
    }

    private JsonObject commentList(JsonObject r) {
        Store.UserState own = state(r);
        List<JsonObject> all = new ArrayList<>();
        if ("1".equals(s(r, "type"))) {
            all.addAll(own.suggestions);
        } else {
            for (Store.UserState st : store.states.values()) {
                all.addAll(st.suggestions);
            }
        }
        all.sort(Comparator.comparing((JsonObject f) -> s(f, "feedbackUploadTime")).reversed());
        int pageNo = r.has("pageNu") ? i(r, "pageNu", 1) : i(r, "pageNo", 1);
        JsonObject o = ok("");
        o.add("feedbackList", array(Store.page(all, pageNo, i(r, "pageSize", 10))));
        return o;
    }

    // ---- messages ----

    private boolean typeOn(Store.UserState st, String msgType) {
        switch (msgType) {
            case "1": return "1".equals(s(st.messageSet, "sysMsgFlag"));
            case "2": return "1".equals(s(st.messageSet, "activityMsgFlag"));
            case "3": return "1".equals(s(st.messageSet, "stewardMsgFlag"));
            default: return true;
        }
    }

    private JsonObject latestMessages(JsonObject r) {
        Store.UserState st = state(r);
        Map<String, JsonObject> latest = new TreeMap<>();
        for (JsonObject m : st.messages) {
            latest.put(s(m, "msgType"), m);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : latest.values()) {
            JsonObject copy = m.deepCopy();
            boolean unread = false;
            for (JsonObject x : st.messages) {
                unread |= s(x, "msgType").equals(s(m, "msgType")) && "0".equals(s(x, "readFlag"));
            }
            copy.addProperty("readFlag", unread ? "0" : "1");
            out.add(copy);
        }
        JsonObject o = ok("");
        o.add("messageLists", array(out));
        return o;
    }

    private JsonObject messages(JsonObject r) {
        Store.UserState st = state(r);
        String type = s(r, "msgType");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : st.messages) {
            if (type.isEmpty() || type.equals(s(m, "msgType"))) {
                all.add(m);
            }
        }
        Collections.reverse(all);
        List<JsonObject> page = Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : page) {
            out.add(m.deepCopy());
            m.addProperty("readFlag", "1");
        }
        JsonObject o = ok("");
        o.add("messageLists", array(out));
        return o;
    }

    private JsonObject messageStatus(JsonObject r) {
        JsonObject u = user(r);
        Store.UserState st = store.states.get(s(u, "userId"));
        int unread = 0;
        for (JsonObject m : st.messages) {
            if ("0".equals(s(m, "readFlag")) && typeOn(st, s(m, "msgType"))) {
                unread++;
            }
        }
        JsonObject o = ok("");
        o.addProperty("newMsgFlag", unread > 0 ? "1" : "0");
        o.addProperty("notReadCount", String.valueOf(unread));
        o.addProperty("levelName", s(u, "levelName"));
        o.addProperty("levelSign", i(u, "levelSign", 0));
        return o;
    }

    // ---- people ----

    /** The seed rows whose list under key names the owner, each without that list. */
    private static JsonArray whose(JsonArray rows, String key, String owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.remove(key).getAsJsonArray().contains(new JsonPrimitive(owner))) {
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject butlers(JsonObject r) {
        user(r);
        JsonObject o = ok("");
        o.add("privateServiceList", whose(store.seed.getAsJsonArray("butlers"), "partyIds", s(r, "partyId")));
        return o;
    }

    private JsonObject agents(JsonObject r) {
        JsonObject u = user(r);
        JsonObject o = ok("");
        o.add("agentList", whose(store.seed.getAsJsonArray("agents"), "userIds", s(u, "userId")));
        return o;
    }

    // ---- steps ----

    private JsonObject saveSteps(JsonObject r) {
        Store.UserState st = state(r);
        String step = required(r, "step");
        if (!step.matches("\\d+")) {
            throw new Failure(FAIL, "步数格式错误");
        }
        JsonObject day = new JsonObject();
        day.addProperty("step", step);
        day.addProperty("sportsTime", s(r, "sportsTime"));
        day.addProperty("distance", s(r, "distance"));
        day.addProperty("calorie", s(r, "calorie"));
        st.stepsByDate.put(Store.today(), day);
        JsonObject o = ok("");
        o.addProperty("step", step);
        o.addProperty("currentDate", Store.today());
        return o;
    }

    private static String todaySteps(Store.UserState st) {
        JsonObject day = st.stepsByDate.get(Store.today());
        return day == null ? "0" : s(day, "step");
    }

    private JsonObject steps(JsonObject r) {
        Store.UserState st = state(r);
        JsonObject o = ok("");
        o.addProperty("step", todaySteps(st));
        o.addProperty("currentDate", Store.today());
        return o;
    }

    private JsonObject saveSportSet(JsonObject r) {
        Store.UserState st = state(r);
        String rank = flag(r, "rankFlag");
        String stage = flag(r, "stageNameFlag");
        st.rankFlag = rank;
        st.stageNameFlag = stage;
        return ok("设置已保存");
    }

    private JsonObject sportsInfo(JsonObject u, Store.UserState st, int rank) {
        JsonObject o = new JsonObject();
        String name = s(u, "name");
        if (name.isEmpty() || "1".equals(st.stageNameFlag)) {
            String m = s(u, "mobile");
            name = m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
        }
        o.addProperty("sportRank", String.valueOf(rank));
        o.addProperty("userName", name);
        o.addProperty("step", todaySteps(st));
        o.addProperty("iconUrl", s(u, "iconUrl"));
        return o;
    }

    private JsonObject stepRank(JsonObject r) {
        JsonObject me = user(r);
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            Store.UserState st = store.states.get(s(u, "userId"));
            if ("1".equals(st.rankFlag) || u == me) {
                ranked.add(u);
            }
        }
        ranked.sort(Comparator.comparingInt((JsonObject u) ->
                Integer.parseInt(todaySteps(store.states.get(s(u, "userId"))))).reversed());
        JsonArray all = new JsonArray();
        int myRank = 0;
        int rank = 0;
        for (JsonObject u : ranked) {
            Store.UserState st = store.states.get(s(u, "userId"));
            if ("1".equals(st.rankFlag)) {
                rank++;
                all.add(sportsInfo(u, st, rank));
            }
            if (u == me) {
                myRank = "1".equals(st.rankFlag) ? rank : 0;
            }
        }
        Store.UserState mine = store.states.get(s(me, "userId"));
        JsonObject self = sportsInfo(me, mine, myRank);
        self.addProperty("rankFlag", mine.rankFlag);
        self.addProperty("stageNameFlag", mine.stageNameFlag);
        JsonArray selfList = new JsonArray();
        selfList.add(self);
        JsonObject o = ok("");
        o.add("userSportsInfo", selfList);
        o.add("allUserSportsInfo", all);
        return o;
    }

    // ---- cities, weather, local services ----

    /** A city by its id, or by its Chinese name. */
    private JsonObject city(String id) {
        JsonObject c = store.cities.get(id);
        for (JsonObject x : store.cities.values()) {
            if (c == null && (s(x, "cityCn").equals(id) || (s(x, "cityCn") + "市").equals(id))) {
                c = x;
            }
        }
        if (c == null) {
            throw new Failure(FAIL, "城市不存在");
        }
        return c;
    }

    private JsonObject cityList() {
        Map<Character, List<JsonObject>> byLetter = new TreeMap<>();
        for (JsonObject c : store.cities.values()) {
            char letter = Character.toUpperCase(s(c, "cityEn").charAt(0));
            JsonObject o = new JsonObject();
            for (String key : new String[]{"cityCn", "cityId", "cityEn", "longitude", "latitude"}) {
                o.addProperty(key, s(c, key));
            }
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(o);
        }
        JsonArray data = new JsonArray();
        for (List<JsonObject> group : byLetter.values()) {
            JsonObject g = new JsonObject();
            g.add("cityArr", array(group));
            data.add(g);
        }
        JsonObject o = ok("");
        o.add("cityData", data);
        return o;
    }

    private JsonObject citySearch(JsonObject r) {
        String keyword = required(r, "keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.cities.values()) {
            if (s(c, "cityCn").contains(keyword) || s(c, "cityEn").startsWith(keyword.toLowerCase(Locale.ROOT))
                    || s(c, "province").contains(keyword)) {
                JsonObject o = new JsonObject();
                o.addProperty("cityCn", s(c, "cityCn"));
                o.addProperty("cityId", s(c, "cityId"));
                o.addProperty("showName", s(c, "cityCn").equals(s(c, "province"))
                        ? s(c, "cityCn") : s(c, "cityCn") + "，" + s(c, "province"));
                found.add(o);
            }
        }
        JsonObject o = ok("");
        o.add("cityData", array(found));
        return o;
    }

    private JsonObject weather(JsonObject r) {
        String where = required(r, "city");
        JsonObject c = "1".equals(s(r, "type")) ? nearestCity(where) : city(where);
        JsonObject w = store.seed.getAsJsonObject("weather").getAsJsonObject(s(c, "cityId"));
        if (w == null) {
            throw new Failure(FAIL, "暂无该城市天气");
        }
        JsonObject o = ok("");
        JsonObject live = w.getAsJsonObject("live").deepCopy();
        live.addProperty("cityCn", s(c, "cityCn"));
        live.addProperty("cityId", s(c, "cityId"));
        o.add("liveWeather", live);
        JsonArray forecast = new JsonArray();
        long day = 24L * 3600 * 1000;
        int n = 0;
        for (JsonElement e : w.getAsJsonArray("forecast")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("date", new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(System.currentTimeMillis() + n * day)));
            forecast.add(f);
            n++;
        }
        o.add("forectWeather", forecast);
        return o;
    }

    /** The city nearest to "longitude,latitude". */
    private JsonObject nearestCity(String where) {
        String[] parts = where.split(",");
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new Failure(FAIL, "坐标格式错误");
        }
        JsonObject c = null;
        double best = Double.MAX_VALUE;
        for (JsonObject x : store.cities.values()) {
            double dx = Double.parseDouble(s(x, "longitude")) - lng;
            double dy = Double.parseDouble(s(x, "latitude")) - lat;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                c = x;
            }
        }
        return c;
    }

    private JsonObject localServices(JsonObject r) {
        // The app sends a city id, or "longitude,latitude" when it has a location.
        String where = required(r, "city");
        JsonObject c = where.contains(",") ? nearestCity(where) : city(where);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject svc : store.services.values()) {
            if (s(svc, "city").equals(s(c, "cityId"))) {
                all.add(card(svc));
            }
        }
        JsonObject o = ok("");
        o.add("commendLocalPriSer", array(Store.page(all, i(r, "pageNo", 1), i(r, "pageSize", 10))));
        return o;
    }

    private JsonObject restWork(JsonObject r) {
        JsonObject o = ok("");
        o.add("holidays", comingYear(store.seed.getAsJsonObject("holidays")));
        o.add("workdays", comingYear(store.seed.getAsJsonObject("workdays")));
        return o;
    }

    /**
     * The seed's days (months and days, no year) dated in the year that the booking calendar, the
     * twelve months from today, meets the more of them in: this year while most are still ahead,
     * else next year.
     */
    private static JsonObject comingYear(JsonObject days) {
        java.time.LocalDate today = java.time.LocalDate.now();
        int ahead = 0;
        int past = 0;
        for (JsonElement m : days.getAsJsonArray("months")) {
            for (JsonElement d : m.getAsJsonObject().getAsJsonArray("day")) {
                if (i(m.getAsJsonObject(), "month", 0) * 100 + Integer.parseInt(s(d).trim())
                        >= today.getMonthValue() * 100 + today.getDayOfMonth()) {
                    ahead++;
                } else {
                    past++;
                }
            }
        }
        JsonObject o = days.deepCopy();
        o.addProperty("year", String.valueOf(today.getYear() + (past > ahead ? 1 : 0)));
        return o;
    }
}
