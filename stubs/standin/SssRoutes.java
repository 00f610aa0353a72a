/*
 * Stand-in for the self-service supermarket's cloud service (the second app, launched from GuideActivity):
 * its REST calls under /selfsupermarket/ (accounts with SMS codes, organisations, shops, air
 * conditioners and their state, schedules and timers, batch control, messages, profile and photo,
 * the update check) answered from the state below, and its device-state WebSocket (StandIns port +
 * PORT_WEBSOCKET) that pushes a device's state to each client registered for it.
 * Envelope: {retCode "000000" = ok, retInfo, data}; D00003 = session expired.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SssRoutes {
    private static final String P = "/selfsupermarket/";
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final AtomicInteger IDS = new AtomicInteger(100);

    /** The service's state; tests may read it and set up their input in it. */
    public static final class State {
        public final Map<String, JsonObject> users = new LinkedHashMap<>();      // userId -> user
        public final Map<String, String> tokens = new ConcurrentHashMap<>();     // accessToken -> userId
        public final Map<String, String> codes = new ConcurrentHashMap<>();      // verifyType:phone -> code
        public final Map<String, JsonObject> orgs = new LinkedHashMap<>();       // organizationId -> org
        public final Map<String, JsonObject> shops = new LinkedHashMap<>();      // marketId -> shop
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();    // deviceId -> device (with "state")
        public final Map<String, JsonObject> rules = new LinkedHashMap<>();      // rule id -> rule (with timer ids)
        public final Map<String, JsonObject> timers = new LinkedHashMap<>();     // timer id -> timer
        public final Map<String, JsonObject> groups = new LinkedHashMap<>();     // group schedule id -> group
        public final Map<String, JsonObject> messages = new LinkedHashMap<>();   // messageId -> message
        public final Map<String, String> registrations = new ConcurrentHashMap<>(); // registerId -> deviceId
        public final List<String> photos = new ArrayList<>();
        public final JsonObject update = new JsonObject();
    }

    private static State state;
    private static Socket socket;

    private SssRoutes() {
    }

    public static synchronized State state() {
        return state;
    }

    /** The SMS code last sent to a phone for a verifyType ("01" login, "02" reset, "03" register). */
    public static String lastCode(String verifyType, String phone) {
        return state.codes.get(verifyType + ":" + phone);
    }

    static synchronized void register(CloudServer s, int webSocketPort) {
        state = new State();
        seed(state);
        s.route("POST", P + "user/login", r -> login(r));
        s.route("POST", P + "user/sendVerifyCode", r -> sendCode(r));
        s.route("POST", P + "user/checkVerifyCode", r -> checkCode(r));
        s.route("POST", P + "user/resetPassword", r -> resetPassword(r));
        s.route("POST", P + "user/register", r -> registerUser(r));
        s.route("POST", P + "user/getUserInfo", r -> authed(r, u -> ok(profile(u))));
        s.route("POST", P + "user/modifyUserInfo", r -> authed(r, u -> modifyUser(u, r.json())));
        s.route("POST", P + "user/checkPassword", r -> authed(r, u -> ok(String.valueOf(str(u, "password").equals(str(r.json(), "password"))))));
        s.route("POST", P + "user/logout", r -> authed(r, u -> logout(r)));
        s.route("POST", P + "market/getMarketList", r -> authed(r, u -> marketList(u, r.json())));
        s.route("POST", P + "market/getMarket", r -> authed(r, u -> market(r.json())));
        s.route("POST", P + "market/getOrgList", r -> authed(r, u -> orgList(r.json())));
        s.route("POST", P + "device/getDeviceList", r -> authed(r, u -> deviceList(u, r.json())));
        s.route("POST", P + "device/getDevice", r -> authed(r, u -> deviceDetail(r.json())));
        s.route("POST", P + "device/powerOn", r -> authed(r, u -> powerOn(r.json())));
        s.route("POST", P + "device/setDevOperate", r -> authed(r, u -> operate(str(r.json(), "deviceId"), r.json())));
        s.route("POST", P + "device/setBatchDevOperate", r -> authed(r, u -> batchOperate(r.json())));
        s.route("POST", P + "device/enableSmartPower", r -> authed(r, u -> flag(r.json(), "smartPower", "true")));
        s.route("POST", P + "device/disableSmartPower", r -> authed(r, u -> flag(r.json(), "smartPower", "false")));
        s.route("POST", P + "device/enableComfort", r -> authed(r, u -> flag(r.json(), "comfort", "true")));
        s.route("POST", P + "device/disableComfort", r -> authed(r, u -> flag(r.json(), "comfort", "false")));
        s.route("POST", P + "device/rename", r -> authed(r, u -> rename(r.json())));
        s.route("POST", P + "device/setDeviceGroupOpt", r -> authed(r, u -> groupOpt(r.json())));
        s.route("POST", P + "device/unBindDevice", r -> authed(r, u -> unbind(r.json())));
        s.route("POST", P + "statistics/*", r -> authed(r, u -> statistics(r.path, r.json())));
        s.route("POST", P + "schedule/getList", r -> authed(r, u -> ok(rulesOf(str(r.json(), "deviceId")))));
        s.route("POST", P + "schedule/saveRule", r -> authed(r, u -> saveRule(r.json())));
        s.route("POST", P + "schedule/deleteRule", r -> authed(r, u -> deleteRules(r.json())));
        s.route("POST", P + "schedule/getRuleById", r -> authed(r, u -> ruleById(r.json())));
        s.route("POST", P + "schedule/saveTiming", r -> authed(r, u -> saveTimer(r.json())));
        s.route("POST", P + "schedule/deleteTimer", r -> authed(r, u -> deleteTimer(r.json())));
        s.route("POST", P + "schedule/getTimerById", r -> authed(r, u -> timerById(r.json())));
        s.route("POST", P + "schedule/getMonthOfRule", r -> authed(r, u -> ok(rulesIn(str(r.json(), "deviceId"), str(r.json(), "selectedDate")))));
        s.route("POST", P + "schedule/getDayOfTimer", r -> authed(r, u -> ok(timersOn(str(r.json(), "deviceId"), str(r.json(), "selectedDate")))));
        s.route("POST", P + "schedule/getAllList", r -> authed(r, u -> ok(groupList())));
        s.route("POST", P + "schedule/batchSaveRule", r -> authed(r, u -> saveGroup(r.json())));
        s.route("POST", P + "schedule/getRuleByGroup", r -> authed(r, u -> groupById(r.json())));
        s.route("POST", P + "schedule/deleteRuleByGroup", r -> authed(r, u -> deleteGroups(r.json())));
        s.route("POST", P + "schedule/deviceBind", r -> authed(r, u -> bindGroup(r.json())));
        s.route("POST", P + "websocket/registerDevice", r -> authed(r, u -> registerSocket(r.json())));
        s.route("POST", P + "websocket/unRegisterDevice", r -> authed(r, u -> {
            state.registrations.remove(str(r.json(), "registerId"));
            return ok(null);
        }));
        s.route("POST", P + "message/getMessageList", r -> authed(r, u -> messages(u, r.json())));
        s.route("POST", P + "message/getMessage", r -> authed(r, u -> message(r.json())));
        s.route("POST", P + "message/clearMessage", r -> authed(r, u -> clearMessages(r.json())));
        s.route("POST", P + "app/checkUpdate", r -> ok(state.update));
        s.route("POST", P + "delwithImage", r -> upload(r));
        // the uploaded photos, at the address the app builds from the answered path
        s.route("GET", P + "upload/*", r -> CloudState.get().pictures.get(r.path));
        s.route("GET", P + "content.html", r -> "<html><body><h3>服务使用协议</h3><p>使用本服务即表示同意以下条款。</p></body></html>");
        s.route("GET", P + "statistics/*", r -> "<html><body><div id=\"chart\"></div><script>"
                + "var d = window.android ? JSON.parse(window.android.getDataInfo()) : {};"
                + "document.getElementById('chart').innerText = JSON.stringify(d);</script></body></html>");
        if (socket == null) {
            socket = new Socket(webSocketPort);
            socket.setReuseAddr(true);
            socket.start();
        }
    }

    // ---- state ----

    private static void seed(State st) {
        JsonObject u = obj("userId", "u1", "username", "13800000001", "phone", "13800000001", "password", "Abcd1234",
                "name", "店长", "companyName", "示例超市", "mail", "", "photo", "");
        st.users.put("u1", u);
        org(st, "o1", "华东区", "0", "0");
        org(st, "o11", "上海", "o1", "1");
        org(st, "o2", "华北区", "0", "1");
        shop(st, "m1", "一号店", "上海路1号", "o11");
        shop(st, "m2", "二号店", "北京路2号", "o2");
        shop(st, "m3", "三号店", "上海路3号", "o11");
        device(st, "d1", "收银区空调", "m1", true, true, "1", 26f, "25", "18", "52", 3.5, null);
        device(st, "d2", "仓库空调", "m1", false, false, "1", 25f, "24", "18", "60", 2.6, null);
        device(st, "d3", "生鲜区空调", "m2", true, true, "4", 22f, "20", "12", "70", 5.0, "outdoorModuleErr");
        device(st, "d4", "入口空调", "m3", true, false, "0", 24f, "23", "19", "48", 2.8, null);
        device(st, "d5", "办公室空调", "m1", true, true, "2", 27f, "27", "18", "46", 1.5, null);
        st.devices.get("d5").getAsJsonObject("state").addProperty("energySavingStatus", "true");
        // the hours each unit has run today: those switched on since, 入口空调 for two hours this morning
        long now = System.currentTimeMillis(), hour = 3600_000L;
        st.devices.get("d1").addProperty("onSince", now - 3 * hour);
        st.devices.get("d3").addProperty("onSince", now - 5 * hour);
        st.devices.get("d5").addProperty("onSince", now - hour);
        for (String id : new String[]{"d1", "d3", "d5"}) st.devices.get(id).addProperty("onMode", mode(st.devices.get(id)));
        st.devices.get("d4").getAsJsonArray("ran").add(span(now - 6 * hour, now - 4 * hour, "Custom"));
        for (int i = 1; i <= 9; i++) {
            st.messages.put("msg" + i, obj("messageId", "msg" + i, "userId", "u1", "title", "设备告警 " + i,
                    "time", "2026-12-0" + i + " 10:00", "content", "设备状态变化通知 " + i, "state", i % 2 == 0 ? "1" : "0"));
        }
        st.update.addProperty("versionCode", "1");
        st.update.addProperty("versionName", "1.0");
        st.update.addProperty("url", "");
        st.update.addProperty("content", "");
        st.update.addProperty("force", "0");
    }

    private static void org(State st, String id, String name, String parent, String leaf) {
        st.orgs.put(id, obj("organizationId", id, "name", name, "parentId", parent, "tree_leaf", leaf));
    }

    private static void shop(State st, String id, String name, String addr, String org) {
        st.shops.put(id, obj("marketId", id, "marketName", name, "marketAddr", addr, "organizationId", org, "userId", "u1"));
    }

    private static void device(State st, String id, String name, String shop, boolean online, boolean on, String mode,
                               float target, String room, String outdoor, String humidity, double kw, String fault) {
        JsonObject d = obj("deviceId", id, "deviceName", name, "marketId", shop, "deviceType", "嵌入机",
                "wifiType", "0", "data", id.toUpperCase(Locale.ROOT), "version", "1.0.0", "bound", "true");
        d.addProperty("ratedPower", kw);        // kW drawn while it runs
        JsonObject s = obj("online", online ? "1" : "0", "onOffStatus", on ? "true" : "false", "operationMode", mode,
                "windSpeed", "2", "indoorTemperature", room, "outdoorTemperature", outdoor, "indoorHumidity", humidity,
                "smartPower", "false", "comfort", "false",
                "energySavingStatus", "false", "electricHeatingStatus", "false", "rapidMode", "false", "localFilterChangeFlag", "false",
                "selfCleaningStatus", "false", "windDirectionVertical", "0", "windDirectionHorizontal", "0",
                "4SidesWindType", "1", "4SidesWindDirection1", "0", "4SidesWindDirection2", "0",
                "4SidesWindDirection3", "0", "4SidesWindDirection4", "0");
        s.addProperty("targetTemperature", target);
        s.addProperty("filterChangeTimeRemainPercent", 60.0);
        s.addProperty("selfCleanTimeRemainPercent", 60.0);
        JsonArray faults = new JsonArray();
        if (fault != null) {
            faults.add(fault);
            s.addProperty("faultTime", "2026-12-01 08:00");
        }
        s.add("faults", faults);
        d.add("state", s);
        d.add("ran", new JsonArray());          // [from, to (ms), mode] of each time the unit ran
        d.add("readings", new JsonArray());     // {time, room, outdoor, target} whenever they change
        d.getAsJsonArray("readings").add(reading(s, startOfToday()));
        st.devices.put(id, d);
    }

    // ---- accounts ----

    private static Object login(CloudServer.Request r) {
        JsonObject b = r.json();
        String name = str(b, "username");
        JsonObject u = userByPhone(name);
        if (u == null) return err("100001", "账号不存在");
        if ("02".equals(str(b, "loginType"))) {
            if (!str(b, "password").equals(state.codes.get("01:" + name))) return err("100003", "验证码错误");
            state.codes.remove("01:" + name);
        } else if (!str(u, "password").equals(str(b, "password"))) {
            return err("100002", "账号或密码错误");
        }
        return ok(session(u));
    }

    private static JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString();
        state.tokens.put(token, str(u, "userId"));
        return obj("userId", str(u, "userId"), "accessToken", token, "bindToken", UUID.randomUUID().toString());
    }

    private static Object sendCode(CloudServer.Request r) {
        JsonObject b = r.json();
        String phone = str(b, "phone"), type = str(b, "verifyType");
        boolean exists = userByPhone(phone) != null;
        if ("03".equals(type) && exists) return err("100004", "该手机号已注册");
        if (!"03".equals(type) && !exists) return err("100001", "账号不存在");
        state.codes.put(type + ":" + phone, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        return ok(null);
    }

    private static Object checkCode(CloudServer.Request r) {
        JsonObject b = r.json();
        String code = state.codes.get(str(b, "verifyType") + ":" + str(b, "phone"));
        return code != null && code.equals(str(b, "verifyCode")) ? ok(null) : err("100003", "验证码错误");
    }

    private static Object resetPassword(CloudServer.Request r) {
        JsonObject b = r.json();
        String id = str(b, "userId");
        JsonObject u = state.users.containsKey(id) ? state.users.get(id) : userByPhone(id);
        if (u == null) return err("100001", "账号不存在");
        if (!str(b, "password").equals(str(b, "rePassword"))) return err("100005", "两次密码不一致");
        u.addProperty("password", str(b, "password"));
        return ok(null);
    }

    private static Object registerUser(CloudServer.Request r) {
        JsonObject b = r.json();
        String phone = str(b, "username");
        if (userByPhone(phone) != null) return err("100004", "该手机号已注册");
        if (!str(b, "verifyCode").equals(state.codes.get("03:" + phone))) return err("100003", "验证码错误");
        state.codes.remove("03:" + phone);
        String id = "u" + IDS.incrementAndGet();
        JsonObject u = obj("userId", id, "username", phone, "phone", phone, "password", str(b, "password"),
                "name", phone, "companyName", "", "mail", "", "photo", "");
        state.users.put(id, u);
        return ok(session(u));
    }

    private static Object logout(CloudServer.Request r) {
        state.tokens.remove(r.header("accessToken"));
        return ok(null);
    }

    private static JsonObject profile(JsonObject u) {
        return obj("userId", str(u, "userId"), "name", str(u, "name"), "phone", str(u, "phone"),
                "companyName", str(u, "companyName"), "mail", str(u, "mail"), "photo", str(u, "photo"));
    }

    private static Object modifyUser(JsonObject u, JsonObject b) {
        if (b.has("mail")) u.addProperty("mail", str(b, "mail"));
        if (b.has("photo")) u.addProperty("photo", str(b, "photo"));
        return ok(null);
    }

    private static Object upload(CloudServer.Request r) {
        String user = r.header("userId");
        byte[] file = CloudState.multipartFile(r.raw, "uploadfile");
        if (user == null || !state.users.containsKey(user) || file == null) {
            return err("100006", "上传失败");
        }
        String photo = "upload/" + user + "_" + IDS.incrementAndGet() + ".jpg";
        state.photos.add(photo);
        CloudState.get().pictures.put(P + photo, file);
        state.users.get(user).addProperty("photo", photo);
        return ok(obj("photo", photo));
    }

    // ---- shops and organisations ----

    private static Object orgList(JsonObject b) {
        String parent = str(b, "parentId");
        JsonArray list = new JsonArray();
        for (JsonObject o : state.orgs.values()) {
            if (parent.equals(str(o, "parentId"))) list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("orgList", list);
        return ok(data);
    }

    private static boolean inOrg(String org, String wanted) {
        while (org != null && !org.isEmpty() && !"0".equals(org)) {
            if (org.equals(wanted)) return true;
            JsonObject o = state.orgs.get(org);
            org = o == null ? null : str(o, "parentId");
        }
        return false;
    }

    private static List<JsonObject> devicesOf(String shop) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : state.devices.values()) {
            if (shop.equals(str(d, "marketId")) && "true".equals(str(d, "bound"))) l.add(d);
        }
        return l;
    }

    private static JsonObject summary(String shop) {
        int offline = 0, warning = 0, error = 0, online = 0;
        List<JsonObject> devs = devicesOf(shop);
        for (JsonObject d : devs) {
            String st = deviceState(d);
            if ("02".equals(st)) offline++;
            else online++;
            if ("01".equals(st)) error++;
            if ("03".equals(st)) warning++;
        }
        return obj("offlineCount", "" + offline, "warningCount", "" + warning, "errorCount", "" + error,
                "onlineCount", "" + online, "devicequantity", "" + devs.size(), "energyDay", fmt(energy(devs, startOfToday(), Long.MAX_VALUE)));
    }

    /** Adds the shop's room and outdoor temperatures and humidity: the mean of its online units' (empty when none is). */
    private static JsonObject readings(String shop, JsonObject into) {
        List<JsonObject> online = new ArrayList<>();
        for (JsonObject d : devicesOf(shop)) if ("1".equals(str(d.getAsJsonObject("state"), "online"))) online.add(d);
        String[][] keys = {{"roomTemperature", "indoorTemperature"}, {"temperature", "outdoorTemperature"}, {"humidity", "indoorHumidity"}};
        for (String[] k : keys) {
            double sum = 0;
            for (JsonObject d : online) sum += d.getAsJsonObject("state").get(k[1]).getAsDouble();
            into.addProperty(k[0], online.isEmpty() ? "" : deg(sum / online.size()));
        }
        return into;
    }

    private static String marketStatus(String shop) {
        JsonObject s = summary(shop);
        if (!"0".equals(str(s, "errorCount"))) return "01";
        if (!"0".equals(str(s, "warningCount"))) return "03";
        if (!"0".equals(str(s, "offlineCount"))) return "02";
        return "06";
    }

    private static Object marketList(JsonObject u, JsonObject b) {
        String org = str(b, "organizationID"), status = str(b, "marketStatus"), name = str(b, "marketName");
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject s : state.shops.values()) {
            if (!str(u, "userId").equals(str(s, "userId"))) continue;
            if (!org.isEmpty() && !inOrg(str(s, "organizationId"), org)) continue;
            if (!name.isEmpty() && !str(s, "marketName").contains(name)) continue;
            if (!status.isEmpty() && !status.equals(marketStatus(str(s, "marketId")))) continue;
            JsonObject row = readings(str(s, "marketId"), s.deepCopy());
            row.add("marketSummery", summary(str(s, "marketId")));
            all.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("marketList", page(all, b, data));
        return ok(data);
    }

    private static Object market(JsonObject b) {
        JsonObject s = state.shops.get(str(b, "marketId"));
        if (s == null) return err("100007", "商铺不存在");
        JsonObject info = readings(str(s, "marketId"), s.deepCopy());
        info.add("marketSummery", summary(str(s, "marketId")));
        JsonArray devs = new JsonArray();
        for (JsonObject d : devicesOf(str(s, "marketId"))) devs.add(row(d));
        info.add("deviceList", devs);
        JsonObject data = new JsonObject();
        data.add("marketInfo", info);
        return ok(data);
    }

    // ---- devices ----

    /** 01 fault, 02 offline, 03 reminder, 04 energy-saving, 06 normal, 07 off. */
    static String deviceState(JsonObject d) {
        JsonObject s = d.getAsJsonObject("state");
        if (!"1".equals(str(s, "online"))) return "02";
        if (s.getAsJsonArray("faults").size() > 0) return "01";
        if (s.get("filterChangeTimeRemainPercent").getAsDouble() <= 0 || s.get("selfCleanTimeRemainPercent").getAsDouble() <= 0) return "03";
        if (!"true".equals(str(s, "onOffStatus"))) return "07";
        if ("true".equals(str(s, "energySavingStatus")) || "true".equals(str(s, "smartPower"))) return "04";
        return "06";
    }

    private static final Map<String, String> LIST_MODE = new HashMap<>();

    static {
        LIST_MODE.put("1", "03");
        LIST_MODE.put("4", "04");
        LIST_MODE.put("6", "05");
        LIST_MODE.put("2", "06");
        LIST_MODE.put("0", "07");
    }

    private static JsonObject row(JsonObject d) {
        JsonObject s = d.getAsJsonObject("state");
        JsonObject shop = state.shops.get(str(d, "marketId"));
        JsonObject r = obj("deviceId", str(d, "deviceId"), "deviceName", str(d, "deviceName"), "deviceType", str(d, "deviceType"),
                "marketId", str(d, "marketId"), "marketName", shop == null ? "" : str(shop, "marketName"),
                "addr", shop == null ? "" : str(shop, "marketAddr"), "wifiType", str(d, "wifiType"), "data", str(d, "data"),
                "online", "1".equals(str(s, "online")) ? "Y" : "N", "powerOn", "true".equals(str(s, "onOffStatus")) ? "Y" : "N",
                "mode", LIST_MODE.containsKey(str(s, "operationMode")) ? LIST_MODE.get(str(s, "operationMode")) : "",
                "temperature", str(s, "targetTemperature"), "targetTemperature", str(s, "targetTemperature"));
        r.addProperty("deviceState", deviceState(d));
        return r;
    }

    private static Object deviceList(JsonObject u, JsonObject b) {
        String wanted = str(b, "deviceState"), org = str(b, "organizationID");
        boolean unbind = "true".equals(str(b, "unBind"));
        int total = 0, error = 0, warning = 0, normal = 0, saving = 0, off = 0, offline = 0;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject d : state.devices.values()) {
            JsonObject shop = state.shops.get(str(d, "marketId"));
            if (shop == null || !str(u, "userId").equals(str(shop, "userId")) || !"true".equals(str(d, "bound"))) continue;
            if (!org.isEmpty() && !inOrg(str(shop, "organizationId"), org)) continue;
            String st = deviceState(d);
            total++;
            switch (st) {
                case "01": error++; break;
                case "02": offline++; break;
                case "03": warning++; break;
                case "04": saving++; break;
                case "07": off++; break;
                default: normal++; break;
            }
            if (!wanted.isEmpty() && !wanted.equals(st)) continue;
            rows.add(row(d));
        }
        JsonObject data = new JsonObject();
        data.add("deviceSummary", obj("total", "" + total, "errorCount", "" + error, "warningCount", "" + warning,
                "normalCount", "" + normal, "savingCount", "" + saving, "powerOffCount", "" + off, "offlineCount", "" + offline));
        data.add("deviceList", page(rows, b, data));
        if (unbind) data.addProperty("unBind", "true");
        return ok(data);
    }

    private static Object deviceDetail(JsonObject b) {
        JsonObject d = state.devices.get(str(b, "deviceId"));
        if (d == null) return err("G20301", "设备查询失败");
        JsonObject shop = state.shops.get(str(d, "marketId"));
        JsonObject data = new JsonObject();
        data.add("marketShortInfo", readings(str(shop, "marketId"), obj("marketId", str(shop, "marketId"), "marketName", str(shop, "marketName"))));
        data.add("deviceInfo", obj("deviceId", str(d, "deviceId"), "deviceName", str(d, "deviceName"), "deviceType", str(d, "deviceType"),
                "version", str(d, "version"), "mac", str(d, "data"), "online", str(d.getAsJsonObject("state"), "online")));
        return ok(data);
    }

    private static JsonObject device(String id) {
        JsonObject d = state.devices.get(id);
        if (d == null) throw new IllegalArgumentException("no device " + id);
        return d;
    }

    private static Object refuseOffline(JsonObject d) {
        return "1".equals(str(d.getAsJsonObject("state"), "online")) ? null : err("G20302", "设备离线");
    }

    private static Object powerOn(JsonObject b) {
        JsonObject d = device(str(b, "deviceId"));
        Object off = refuseOffline(d);
        if (off != null) return off;
        d.getAsJsonObject("state").addProperty("onOffStatus", "true".equals(str(b, "powerOn")) ? "true" : "false");
        push(d);
        return ok(null);
    }

    private static Object operate(String deviceId, JsonObject b) {
        JsonObject d = device(deviceId);
        Object off = refuseOffline(d);
        if (off != null) return off;
        JsonElement st = b.get("status");
        if (st != null && st.isJsonObject()) {
            JsonObject s = d.getAsJsonObject("state");
            for (Map.Entry<String, JsonElement> e : st.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonNull() || e.getKey().equals("online") || e.getKey().equals("faults")) continue;
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()
                        && e.getValue().getAsDouble() == 0) continue;
                s.add(e.getKey(), e.getValue());
            }
            if ("true".equals(str(s, "localFilterChangeFlag"))) {
                s.addProperty("filterChangeTimeRemainPercent", 100.0);
                s.addProperty("localFilterChangeFlag", "false");
            }
            if ("true".equals(str(s, "selfCleaningStatus"))) {
                s.addProperty("selfCleanTimeRemainPercent", 100.0);
                s.addProperty("selfCleaningStatus", "false");
            }
        }
        push(d);
        return ok(null);
    }

    private static Object batchOperate(JsonObject b) {
        for (String id : str(b, "deviceIds").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject d = device(id);
            if (refuseOffline(d) == null) operate(id, b);
        }
        return ok(null);
    }

    private static Object flag(JsonObject b, String key, String value) {
        JsonObject d = device(str(b, "deviceId"));
        Object off = refuseOffline(d);
        if (off != null) return off;
        d.getAsJsonObject("state").addProperty(key, value);
        push(d);
        return ok(null);
    }

    private static Object rename(JsonObject b) {
        String name = str(b, "deviceName");
        for (JsonObject d : state.devices.values()) {
            if (str(d, "data").equals(str(b, "deviceId")) || str(d, "deviceId").equals(str(b, "deviceId"))) {
                d.addProperty("deviceName", name);
                return ok("修改成功");
            }
        }
        return err("G20301", "设备查询失败");
    }

    /** type 0 off, 1 on, 2 energy-saving; offline devices are left alone. */
    private static Object groupOpt(JsonObject b) {
        String type = str(b, "type");
        for (String id : str(b, "deviceIds").split(",")) {
            JsonObject d = state.devices.get(id);
            if (d == null || refuseOffline(d) != null) continue;
            JsonObject s = d.getAsJsonObject("state");
            if ("2".equals(type)) {
                s.addProperty("energySavingStatus", "true");
            } else {
                s.addProperty("onOffStatus", "1".equals(type) ? "true" : "false");
            }
            push(d);
        }
        return ok(null);
    }

    private static Object unbind(JsonObject b) {
        JsonObject d = state.devices.get(str(b, "deviceId"));
        if (d == null || !str(d, "marketId").equals(str(b, "marketId"))) return err("G20301", "设备查询失败");
        d.addProperty("bound", "false");
        return ok(null);
    }

    private static Object statistics(String path, JsonObject b) {
        String kind = path.substring(path.lastIndexOf('/') + 1);
        List<JsonObject> devs = new ArrayList<>();
        if (!str(b, "deviceId").isEmpty()) devs.add(device(str(b, "deviceId")));
        else if (!str(b, "marketId").isEmpty()) devs.addAll(devicesOf(str(b, "marketId")));
        else for (JsonObject d : state.devices.values()) if ("true".equals(str(d, "bound"))) devs.add(d);
        long today = startOfToday(), month = millis(java.time.LocalDate.now().withDayOfMonth(1)), end = Long.MAX_VALUE;
        double dayHours = hours(devs, today, end, null), monthHours = hours(devs, month, end, null);
        double dayEnergy = energy(devs, today, end), monthEnergy = energy(devs, month, end);
        JsonObject data = new JsonObject();
        switch (kind) {
            case "energy":
                data.add("statisticsInfo", obj("dayEnergy", fmt(dayEnergy), "dayDuration", fmt(dayHours),
                        "dayEnergyPerHour", fmt(dayHours == 0 ? 0 : dayEnergy / dayHours), "monthEnergy", fmt(monthEnergy),
                        "monthDuration", fmt(monthHours), "monthEnergyPerHour", fmt(monthHours == 0 ? 0 : monthEnergy / monthHours),
                        "selfDuration", fmt(hours(devs, today, end, "Adaptive"))));
                break;
            case "energyTrack":
                data.add("energyInfoWeek", track(devs, 7, false));
                data.add("energyInfoMonth", track(devs, 30, false));
                data.add("energyInfoYear", track(devs, 12, true));
                break;
            case "temprature":
                data.add("tempratureInfo", temperatures(devs));
                break;
            default:
                data.add("Adaptive", new JsonArray());
                data.add("Custom", new JsonArray());
                SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ROOT);
                for (JsonObject d : devs) {
                    for (JsonArray sp : spans(d)) {
                        if (sp.get(1).getAsLong() < today) continue;
                        data.getAsJsonArray(sp.get(2).getAsString()).add(obj("startTime", hm.format(Math.max(today, sp.get(0).getAsLong())),
                                "endTime", hm.format(sp.get(1).getAsLong())));
                    }
                }
                break;
        }
        return ok(data);
    }

    /** The hours the units ran between from and to (ms), under the mode or under any when it is null. */
    private static double hours(List<JsonObject> devs, long from, long to, String mode) {
        double ms = 0;
        for (JsonObject d : devs) {
            for (JsonArray sp : spans(d)) {
                if (mode != null && !mode.equals(sp.get(2).getAsString())) continue;
                ms += Math.max(0, Math.min(to, sp.get(1).getAsLong()) - Math.max(from, sp.get(0).getAsLong()));
            }
        }
        return ms / 3600_000d;
    }

    /** The kWh the units used between from and to: the hours each ran times its rated power. */
    private static double energy(List<JsonObject> devs, long from, long to) {
        double kwh = 0;
        for (JsonObject d : devs) kwh += hours(Collections.singletonList(d), from, to, null) * d.get("ratedPower").getAsDouble();
        return kwh;
    }

    /** The energy of each of the n days (or months) up to today's, keyed by the day of the month (or the month). */
    private static JsonObject track(List<JsonObject> devs, int n, boolean months) {
        java.time.LocalDate today = java.time.LocalDate.now();
        List<String> k = new ArrayList<>(), v = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) {
            java.time.LocalDate from = months ? today.withDayOfMonth(1).minusMonths(i) : today.minusDays(i);
            k.add("" + (months ? from.getMonthValue() : from.getDayOfMonth()));
            v.add(fmt(energy(devs, millis(from), millis(months ? from.plusMonths(1) : from.plusDays(1)))));
        }
        return obj("keyStr", String.join(",", k), "valueStr", String.join(",", v), "day", "" + today.getDayOfMonth(),
                "dayValue", fmt(energy(devs, startOfToday(), Long.MAX_VALUE)), "month", "" + today.getMonthValue(),
                "monthValue", fmt(energy(devs, millis(today.withDayOfMonth(1)), Long.MAX_VALUE)));
    }

    private static long millis(java.time.LocalDate day) {
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long startOfToday() {
        return millis(java.time.LocalDate.now());
    }

    private static JsonArray span(long from, long to, String mode) {
        return CloudState.arr(java.util.Arrays.asList(from, to, mode));
    }

    /** The mode the unit runs under: Adaptive with smart power or energy saving on, else Custom. */
    private static String mode(JsonObject d) {
        JsonObject s = d.getAsJsonObject("state");
        return "true".equals(str(s, "smartPower")) || "true".equals(str(s, "energySavingStatus")) ? "Adaptive" : "Custom";
    }

    private static JsonObject reading(JsonObject s, long time) {
        return CloudState.obj("time", time, "room", s.get("indoorTemperature").getAsDouble(),
                "outdoor", s.get("outdoorTemperature").getAsDouble(), "target", s.get("targetTemperature").getAsDouble());
    }

    /** Notes a change of the unit: a span opens when it is switched on and closes when it is switched off or its mode changes; new temperatures join its readings. */
    private static void record(JsonObject d) {
        JsonObject s = d.getAsJsonObject("state");
        long now = System.currentTimeMillis();
        boolean on = "true".equals(str(s, "onOffStatus"));
        if (d.has("onSince") && (!on || !mode(d).equals(str(d, "onMode")))) {
            d.getAsJsonArray("ran").add(span(d.remove("onSince").getAsLong(), now, d.remove("onMode").getAsString()));
        }
        if (on && !d.has("onSince")) {
            d.addProperty("onSince", now);
            d.addProperty("onMode", mode(d));
        }
        JsonArray readings = d.getAsJsonArray("readings");
        JsonObject last = readings.get(readings.size() - 1).getAsJsonObject(), r = reading(s, now);
        for (String k : new String[]{"room", "outdoor", "target"}) {
            if (!last.get(k).equals(r.get(k))) {
                readings.add(r);
                return;
            }
        }
    }

    /** The spans [from, to, mode] the unit ran, the one it runs now up to now. */
    private static List<JsonArray> spans(JsonObject d) {
        record(d);
        List<JsonArray> spans = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("ran")) spans.add(e.getAsJsonArray());
        if (d.has("onSince")) spans.add(span(d.get("onSince").getAsLong(), System.currentTimeMillis(), str(d, "onMode")));
        return spans;
    }

    /** The unit's reading of a temperature at a time: the last one taken by then (the day's first before it). */
    private static double readingAt(JsonObject d, String which, long time) {
        JsonArray readings = d.getAsJsonArray("readings");
        double v = readings.get(0).getAsJsonObject().get(which).getAsDouble();
        for (JsonElement e : readings) {
            if (e.getAsJsonObject().get("time").getAsLong() <= time) v = e.getAsJsonObject().get(which).getAsDouble();
        }
        return v;
    }

    /** Today's room, outdoor and set temperatures every two hours and now, of the unit or the mean of a shop's online units. */
    private static JsonObject temperatures(List<JsonObject> devs) {
        List<JsonObject> online = new ArrayList<>();
        for (JsonObject d : devs) {
            if ("1".equals(str(d.getAsJsonObject("state"), "online"))) online.add(d);
            record(d);
        }
        long today = startOfToday(), now = System.currentTimeMillis();
        int hour = (int) ((now - today) / 3600_000L);
        List<String> keys = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (int h = 0; h < hour; h += 2) {
            keys.add("" + h);
            times.add(today + h * 3600_000L);
        }
        keys.add("" + hour);
        times.add(now);
        Map<String, List<String>> series = new HashMap<>();
        for (String which : new String[]{"room", "outdoor", "target"}) {
            List<String> values = new ArrayList<>();
            for (long t : times) {
                double sum = 0;
                for (JsonObject d : online) sum += readingAt(d, which, t);
                if (!online.isEmpty()) values.add(deg(sum / online.size()));
            }
            series.put(which, values);
        }
        List<String> room = series.get("room"), outdoor = series.get("outdoor");
        return obj("keyStr", String.join(",", keys), "roomTemperatureStr", String.join(",", room),
                "outTemperatureStr", String.join(",", outdoor), "targetTemperatureStr", String.join(",", series.get("target")),
                "roomTemperature", online.isEmpty() ? "" : room.get(room.size() - 1),
                "outTemperature", online.isEmpty() ? "" : outdoor.get(outdoor.size() - 1), "hour", "" + hour);
    }

    /** A temperature as the readings give it: whole degrees without a decimal. */
    private static String deg(double t) {
        return t == Math.rint(t) ? String.valueOf((long) t) : fmt(t);
    }

    // ---- schedules ----

    private static JsonArray rulesOf(String deviceId) {
        JsonArray a = new JsonArray();
        for (JsonObject r : state.rules.values()) {
            if (deviceId.equals(str(r, "deviceId"))) a.add(withTimers(r));
        }
        return a;
    }

    /** The device's rules whose dates reach into the month of the date (yyyy-MM-dd); an empty date leaves that side open. */
    private static JsonArray rulesIn(String deviceId, String date) {
        String month = date.length() < 7 ? date : date.substring(0, 7);
        JsonArray a = new JsonArray();
        for (JsonElement e : rulesOf(deviceId)) {
            String begin = str(e.getAsJsonObject(), "beginDate"), end = str(e.getAsJsonObject(), "endDate");
            if (begin.compareTo(month + "-99") < 0 && (end.isEmpty() || end.startsWith("0000") || end.compareTo(month) > 0)) a.add(e);
        }
        return a;
    }

    private static JsonObject withTimers(JsonObject r) {
        JsonObject out = r.deepCopy();
        JsonArray ts = new JsonArray();
        for (JsonObject t : state.timers.values()) if (str(r, "id").equals(str(t, "ruleId"))) ts.add(t);
        out.add("deviceScheduleTimerList", ts);
        JsonObject d = state.devices.get(str(r, "deviceId"));
        if (d != null) out.addProperty("deviceName", str(d, "deviceName"));
        return out;
    }

    private static Object saveRule(JsonObject b) {
        String id = str(b, "id");
        if (id.isEmpty() || "-1".equals(id) || !state.rules.containsKey(id)) {
            if (rulesOf(str(b, "deviceId")).size() >= 20) return err("S00001", "日程最多20条");
            id = "r" + IDS.incrementAndGet();
        }
        JsonObject r = obj("id", id, "deviceId", str(b, "deviceId"), "name", str(b, "name"), "beginDate", str(b, "beginDate"),
                "endDate", str(b, "endDate"), "type", str(b, "type"), "opt", str(b, "opt"), "groupId", str(b, "groupId"));
        state.rules.put(id, r);
        return ok(id);
    }

    private static Object deleteRules(JsonObject b) {
        for (String id : str(b, "id").split(",")) {
            state.rules.remove(id);
            state.timers.values().removeIf(t -> id.equals(str(t, "ruleId")));
            JsonObject g = state.groups.get(str(b, "groupId"));
            if (g != null && !str(b, "deviceId").isEmpty()) {
                List<String> ids = new ArrayList<>(java.util.Arrays.asList(str(g, "deviceIds").split(",")));
                ids.remove(str(b, "deviceId"));
                g.addProperty("deviceIds", String.join(",", ids));
            }
        }
        return ok(null);
    }

    private static Object ruleById(JsonObject b) {
        String id = str(b, "id").isEmpty() ? str(b, "ruleId") : str(b, "id");
        JsonObject r = state.rules.get(id);
        if (r == null) r = state.groups.get(id);
        return r == null ? err("S00002", "日程不存在") : ok(withTimers(r));
    }

    private static Object saveTimer(JsonObject b) {
        String ruleId = str(b, "ruleId");
        String id = str(b, "id");
        if (id.isEmpty() || "-1".equals(id) || !state.timers.containsKey(id)) {
            int n = 0;
            for (JsonObject t : state.timers.values()) if (ruleId.equals(str(t, "ruleId"))) n++;
            if (n >= 10) return err("S00003", "定时最多10个");
            id = "t" + IDS.incrementAndGet();
        }
        JsonObject t = obj("id", id, "ruleId", ruleId, "time", str(b, "time"), "powerOn", str(b, "powerOn"),
                "isSelfMode", str(b, "isSelfMode"), "electricHeating", str(b, "electricHeating"), "mode", str(b, "mode"),
                "windMode", str(b, "windMode"), "temperature", str(b, "temperature"), "opt", str(b, "opt"));
        state.timers.put(id, t);
        return ok(id);
    }

    private static Object deleteTimer(JsonObject b) {
        return state.timers.remove(str(b, "id")) == null ? err("S00004", "定时不存在") : ok(null);
    }

    private static Object timerById(JsonObject b) {
        String id = str(b, "id").isEmpty() ? str(b, "ruleId") : str(b, "id");
        JsonObject t = state.timers.get(id);
        return t == null ? err("S00004", "定时不存在") : ok(t);
    }

    /** The timers of the device's rules that run on the date (yyyy-MM-dd): in range and on its weekday. */
    private static JsonArray timersOn(String deviceId, String date) {
        JsonArray out = new JsonArray();
        for (JsonObject r : state.rules.values()) {
            if (!deviceId.equals(str(r, "deviceId"))) continue;
            String begin = str(r, "beginDate"), end = str(r, "endDate");
            if (date.compareTo(begin) < 0 || (!end.isEmpty() && !end.startsWith("0000") && date.compareTo(end) > 0)) continue;
            if (!runsOn(str(r, "type"), date)) continue;
            for (JsonObject t : state.timers.values()) if (str(r, "id").equals(str(t, "ruleId"))) out.add(t);
        }
        return out;
    }

    /** type: "0" every day, else the weekdays 1 (Monday) to 7 (Sunday), comma-joined. */
    private static boolean runsOn(String type, String date) {
        if (type.isEmpty() || "0".equals(type)) return true;
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date));
            int dow = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            String day = String.valueOf(dow == 0 ? 7 : dow);
            for (String t : type.split(",")) if (t.trim().equals(day)) return true;
        } catch (java.text.ParseException e) {
            return false;
        }
        return false;
    }

    private static JsonArray groupList() {
        JsonArray a = new JsonArray();
        for (JsonObject g : state.groups.values()) a.add(withTimers(g));
        return a;
    }

    private static Object saveGroup(JsonObject b) {
        String id = str(b, "groupId").isEmpty() ? str(b, "id") : str(b, "groupId");
        if (id.isEmpty() || "-1".equals(id) || !state.groups.containsKey(id)) id = "g" + IDS.incrementAndGet();
        String devices = str(b, "deviceIds").isEmpty() ? str(b, "deviceId") : str(b, "deviceIds");
        JsonObject g = obj("id", id, "groupId", id, "name", str(b, "name"), "beginDate", str(b, "beginDate"),
                "endDate", str(b, "endDate"), "type", str(b, "type"), "opt", str(b, "opt"),
                "deviceIds", devices.isEmpty() && state.groups.containsKey(id) ? str(state.groups.get(id), "deviceIds") : devices);
        state.groups.put(id, g);
        return ok(id);
    }

    private static Object groupById(JsonObject b) {
        String id = str(b, "groupId").isEmpty() ? str(b, "id") : str(b, "groupId");
        JsonObject g = state.groups.get(id);
        if (g == null) return err("S00002", "日程不存在");
        JsonObject data = new JsonObject();
        JsonArray info = new JsonArray();
        for (String d : str(g, "deviceIds").split(",")) {
            JsonObject dev = state.devices.get(d);
            if (dev == null) continue;
            JsonObject one = g.deepCopy();
            JsonObject r = row(dev);
            one.addProperty("deviceId", d);
            one.addProperty("deviceName", str(r, "deviceName"));
            one.addProperty("marketName", str(r, "marketName"));
            info.add(one);
        }
        if (info.size() == 0) info.add(g);
        data.add("scheduleInfoList", info);
        JsonArray ts = new JsonArray();
        for (JsonObject t : state.timers.values()) if (id.equals(str(t, "ruleId"))) ts.add(t);
        data.add("timeList", ts);
        return ok(data);
    }

    private static Object deleteGroups(JsonObject b) {
        for (String id : (str(b, "id").isEmpty() ? str(b, "groupId") : str(b, "id")).split(",")) {
            state.groups.remove(id);
            state.timers.values().removeIf(t -> id.equals(str(t, "ruleId")));
        }
        return ok(null);
    }

    private static Object bindGroup(JsonObject b) {
        JsonObject g = state.groups.get(str(b, "groupId"));
        if (g == null) return err("S00002", "日程不存在");
        g.addProperty("deviceIds", str(b, "deviceId"));
        return ok(null);
    }

    // ---- messages ----

    private static Object messages(JsonObject u, JsonObject b) {
        List<JsonElement> mine = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(state.messages.values());
        Collections.reverse(all);
        for (JsonObject m : all) if (str(u, "userId").equals(str(m, "userId"))) mine.add(m);
        JsonObject data = new JsonObject();
        data.add("messageList", page(mine, b, data));
        return ok(data);
    }

    private static Object message(JsonObject b) {
        JsonObject m = state.messages.get(str(b, "messageId"));
        if (m == null) return err("M00001", "消息不存在");
        m.addProperty("state", "1");
        JsonObject data = new JsonObject();
        data.add("messageInfo", m);
        return ok(data);
    }

    private static Object clearMessages(JsonObject b) {
        for (String id : str(b, "messageIds").split(",")) state.messages.remove(id);
        return ok(null);
    }

    // ---- device-state socket ----

    private static Object registerSocket(JsonObject b) {
        String reg = str(b, "registerId"), id = str(b, "deviceId");
        device(id);
        state.registrations.put(reg, id);
        push(state.devices.get(id));
        return ok(null);
    }

    /** Sends the device's state to every socket registered for it. */
    private static void push(JsonObject d) {
        record(d);
        if (socket == null) return;
        String id = str(d, "deviceId");
        JsonObject sent = d.getAsJsonObject("state").deepCopy();
        // the app hides 故障 only when the list holds "alarmCancel": a unit with no active fault says so
        if (sent.getAsJsonArray("faults").size() == 0) sent.getAsJsonArray("faults").add("alarmCancel");
        String text = GSON.toJson(sent);
        for (WebSocket c : socket.getConnections()) {
            String reg = c.getAttachment();
            if (reg != null && id.equals(state.registrations.get(reg)) && c.isOpen()) c.send(text);
        }
    }

    private static final class Socket extends WebSocketServer {
        Socket(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String q = handshake.getResourceDescriptor();
            int i = q.indexOf("registerId=");
            if (i >= 0) {
                String reg = q.substring(i + "registerId=".length());
                int amp = reg.indexOf('&');
                conn.setAttachment(amp < 0 ? reg : reg.substring(0, amp));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    // ---- helpers ----

    private interface UserCall {
        Object call(JsonObject user) throws Exception;
    }

    private static Object authed(CloudServer.Request r, UserCall call) throws Exception {
        synchronized (SssRoutes.class) {
            String user = state.tokens.get(String.valueOf(r.header("accessToken")));
            if (user == null) return err("D00003", "登录已失效");
            return call.call(state.users.get(user));
        }
    }

    private static JsonArray page(List<JsonElement> all, JsonObject b, JsonObject data) {
        int size = b.has("pageSize") && b.get("pageSize").getAsInt() > 0 ? b.get("pageSize").getAsInt() : all.size() + 1;
        int no = b.has("pageNo") && b.get("pageNo").getAsInt() > 0 ? b.get("pageNo").getAsInt() : 1;
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) out.add(all.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("totalSize", all.size());
        info.addProperty("totalPages", (all.size() + size - 1) / size);
        data.add("pageInfo", info);
        return out;
    }

    private static JsonObject userByPhone(String phone) {
        for (JsonObject u : state.users.values()) {
            if (phone.equals(str(u, "phone")) || phone.equals(str(u, "username"))) return u;
        }
        return null;
    }

    public static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String fmt(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("retInfo", "操作成功");
        if (data instanceof String) o.addProperty("data", (String) data);
        else if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.add("data", JsonParser.parseString(GSON.toJson(data)));
        return o;
    }

    private static JsonObject err(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retInfo", info);
        return o;
    }
}
