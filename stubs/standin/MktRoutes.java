/*
 * Stand-in for the shop platform's server (the shop API at HostUrlManager.getShopHost() and its
 * energy chart pages at getShopEnergyHtmlHost()), and for the shop air conditioners behind it: it
 * answers the market module's calls from state it holds (companies and areas, shops, devices with
 * their state, schedules, messages, each user's market role) in the envelope
 * {retCode:"000000", retInfo, data}. A control call changes a device and the device reports its new
 * state as an ESDK push (dataSource WIFI_UPLUS) to every app client that subscribed through
 * api/deviceManager/subscribeDevice, over the stand-in MQTT broker in the ESDK frame (head 00 00,
 * JSON, 4-byte time, Base64) on /app/{appId}/{topic}/get.
 *
 * Tokens: authorityManager/getUserInfoByToken takes the cloud login's token (CloudState) and hands
 * out the shop's own token; every other call wants the shop token in the accessToken header.
 * The state is seeded again whenever CloudState is reset.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.CloudState.arr;
import static standin.CloudState.fail;
import static standin.CloudState.num;
import static standin.CloudState.obj;
import static standin.CloudState.ok;
import static standin.CloudState.page;
import static standin.CloudState.str;

public final class MktRoutes {

    /** The push type ids the app takes for the shop ACs (embedded, ducted). */
    public static final String TYPE_EMBEDDED = "85834DD97588FC88", TYPE_DUCT = "769304957824BE22";
    /** The keys a command may set on a device. */
    static final List<String> SETTABLE = Arrays.asList("switchStatus", "runMode", "windSpeed", "tempSetting",
            "lockStatus", "electricHeatingStatus", "smartPowerStatus", "fourSidesWindDirection1",
            "fourSidesWindDirection2", "fourSidesWindDirection3", "fourSidesWindDirection4");

    /** The shop platform's data. */
    public static final class State {
        public final List<JsonObject> companies = new ArrayList<>();   // {companyId, companyName}
        public final List<JsonObject> areas = new ArrayList<>();       // {id, areaId, areaName, parentId, companyId}
        public final List<JsonObject> shops = new ArrayList<>();       // ShopEntity fields + companyId, areaId
        public final List<JsonObject> devices = new ArrayList<>();     // EquipInfoEntity + PanelStateEntity fields + readings
        public final List<JsonObject> schedules = new ArrayList<>();   // {id, scheduleName, scheduleType, dateBegin, dateEnd, dateType, deviceIds[], tasks[]}
        public final List<JsonObject> messages = new ArrayList<>();    // {id, userId, messageType, isRead, title, typeName, createTimeStr, content; a report: from, to (ms)}
        public final Map<String, String> roles = new LinkedHashMap<>();   // userId -> roleId
        public final Map<String, String> tokens = new LinkedHashMap<>();  // shop token -> userId
        public final Set<String> subscribers = new LinkedHashSet<>();    // ESDK client ids
        public final List<String> holidays = new ArrayList<>();          // yyyy-MM-dd
        private long nextId = 900;

        long newId() {
            return ++nextId;
        }

        public JsonObject device(String key, String value) {
            return CloudState.find(devices, key, value);
        }

        public JsonObject shop(String shopId) {
            return CloudState.find(shops, "shopId", shopId);
        }
    }

    private static State state;
    private static CloudState seededFor;
    private static MqttClient pusher;
    private static final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "shop-ac-push");
        t.setDaemon(true);
        return t;
    });

    private MktRoutes() {
    }

    /** The shop state, seeded anew after CloudState.reset(). */
    public static synchronized State state() {
        CloudState cloud = CloudState.get();
        if (state == null || seededFor != cloud) {
            state = seed();
            seededFor = cloud;
        }
        return state;
    }

    interface UserHandler {
        Object handle(CloudServer.Request r, State st, JsonObject user) throws Exception;
    }

    private static CloudServer.Handler authed(UserHandler h) {
        return r -> {
            synchronized (MktRoutes.class) {
                State st = state();
                String userId = st.tokens.get(r.header("accessToken"));
                JsonObject user = userId == null ? null : CloudState.get().users.get(userId);
                if (user == null) return CloudState.tokenExpired();
                return h.handle(r, st, user);
            }
        };
    }

    private static void get(CloudServer s, String path, UserHandler h) {
        s.route("GET", "/" + path, authed(h));
    }

    private static void post(CloudServer s, String path, UserHandler h) {
        s.route("POST", "/" + path, authed(h));
    }

    private static String p(CloudServer.Request r, String name) {
        String v = r.query.get(name);
        return v == null ? "" : v;
    }

    private static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    public static void register(CloudServer s) {
        user(s);
        shops(s);
        devices(s);
        control(s);
        messages(s);
        schedules(s);
        pages(s);
    }

    // ============================================================ user and roles

    private static void user(CloudServer s) {
        s.route("GET", "/authorityManager/getUserInfoByToken", r -> {
            synchronized (MktRoutes.class) {
                State st = state();
                String token = r.header("accessToken");
                String userId = st.tokens.get(token);
                JsonObject user = userId != null ? CloudState.get().users.get(userId) : CloudState.get().userByToken(token);
                if (user == null) return CloudState.tokenExpired();
                userId = str(user, "userId");
                String role = st.roles.get(userId);
                if (role == null) return fail("220001", "该账号未开通商铺权限");
                String shopToken = userId.equals(st.tokens.get(token)) ? token
                        : CloudState.md5("shop" + token + System.nanoTime());
                st.tokens.put(shopToken, userId);
                return ok(obj("roles", arr(Arrays.asList(obj("roleId", role))), "accessToken", shopToken,
                        "companyShortName", str(user, "company"), "email", str(user, "email"), "id", userId,
                        "mobile", str(user, "mobile"), "userName", str(user, "realName"),
                        "password", CloudState.get().passwords.get(userId)));
            }
        });
        post(s, "authorityManager/updateUser", (r, st, u) -> {
            JsonObject b = r.json();
            if (b.has("email") && !b.get("email").isJsonNull()) u.addProperty("email", str(b, "email"));
            if (b.has("userName") && !b.get("userName").isJsonNull()) u.addProperty("realName", str(b, "userName"));
            return ok("修改成功");
        });
    }

    // ============================================================ companies, areas, shops

    private static void shops(CloudServer s) {
        get(s, "dropdownMenu/getCompanies", (r, st, u) -> ok(arr(st.companies)));
        get(s, "dropdownMenu/getAreas", (r, st, u) -> ok(areaTree(st, p(r, "companyId"), "0")));
        get(s, "shopManager/getShopList", (r, st, u) -> {
            List<JsonObject> list = new ArrayList<>();
            String name = p(r, "shopName"), shopId = p(r, "shopId");
            String company = p(r, "companyId"), area = p(r, "areaId");
            List<String> inAreas = area.isEmpty() ? null : areaAndBelow(st, area);
            for (JsonObject shop : st.shops) {
                if (!name.isEmpty() && !str(shop, "shopName").contains(name)) continue;
                if (!shopId.isEmpty() && !str(shop, "shopId").equals(shopId)) continue;
                if (!company.isEmpty() && !str(shop, "companyId").equals(company)) continue;
                if (inAreas != null && !inAreas.contains(str(shop, "areaId"))) continue;
                list.add(shopView(st, shop));
            }
            return ok(page(list, (int) num(obj("n", p(r, "pageNum")), "n"), (int) num(obj("n", p(r, "pageCount")), "n")));
        });
        get(s, "shopManager/detail/getShopInfo", (r, st, u) -> {
            JsonObject shop = st.shop(p(r, "shopId"));
            if (shop == null) return fail("300001", "商铺不存在");
            JsonObject v = shopView(st, shop);
            return ok(obj("shopName", str(shop, "shopName"), "outDoorTemp", str(v, "outDoorTempAver"),
                    "roomTemp", str(v, "roomTempAver"), "roomHumidity", str(v, "indoorHumidity")));
        });
        get(s, "shopManager/detail/getDeviceList", (r, st, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : st.devices) if (str(d, "shopId").equals(p(r, "shopId"))) list.add(deviceView(st, d));
            return ok(arr(list));
        });
    }

    private static JsonArray areaTree(State st, String companyId, String parentId) {
        JsonArray a = new JsonArray();
        for (JsonObject area : st.areas) {
            if (str(area, "companyId").equals(companyId) && str(area, "parentId").equals(parentId)) {
                JsonObject o = area.deepCopy();
                o.remove("companyId");
                o.add("children", areaTree(st, companyId, str(area, "areaId")));
                a.add(o);
            }
        }
        return a;
    }

    private static List<String> areaAndBelow(State st, String areaId) {
        List<String> ids = new ArrayList<>(Arrays.asList(areaId));
        for (int k = 0; k < ids.size(); k++) {
            for (JsonObject a : st.areas) if (str(a, "parentId").equals(ids.get(k))) ids.add(str(a, "areaId"));
        }
        return ids;
    }

    /** A shop with the counts, sums and averages of its devices as they are now. */
    private static JsonObject shopView(State st, JsonObject shop) {
        JsonObject v = shop.deepCopy();
        int all = 0, on = 0, off = 0, online = 0, offline = 0, error = 0, warn = 0;
        double temp = 0, outdoor = 0, humidity = 0, energy = 0;
        for (JsonObject d : st.devices) {
            if (!str(d, "shopId").equals(str(shop, "shopId"))) continue;
            all++;
            energy += energyToday(d);
            if ("ON".equals(str(d, "onLineStatus"))) {
                online++;
                temp += Double.parseDouble(str(d, "indoorTemp"));
                outdoor += Double.parseDouble(str(d, "outdoorTemp"));
                humidity += Double.parseDouble(str(d, "indoorHumidity"));
                if ("ON".equals(str(d, "switchStatus"))) on++; else off++;
            } else {
                offline++;
            }
            if (isError(d)) error++;
            if ("true".equals(str(d, "warn"))) warn++;
        }
        v.addProperty("deviceCount", all);
        v.addProperty("onDeviceCount", on);
        v.addProperty("offDeviceCount", off);
        v.addProperty("onLineDeviceCount", online);
        v.addProperty("offLineDeviceCount", offline);
        v.addProperty("errorDeviceCount", error);
        v.addProperty("warnDeviceCount", warn);
        v.addProperty("roomTempAver", online == 0 ? "--" : String.format(Locale.US, "%.1f", temp / online));
        v.addProperty("outDoorTempAver", online == 0 ? "" : String.format(Locale.US, "%.1f", outdoor / online));
        v.addProperty("indoorHumidity", online == 0 ? "" : String.format(Locale.US, "%.0f", humidity / online));
        v.addProperty("energyToday", Math.round(energy * 100) / 100.0);
        return v;
    }

    private static JsonObject deviceView(State st, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject shop = st.shop(str(d, "shopId"));
        v.addProperty("shopName", str(shop, "shopName"));
        v.addProperty("shopAddress", str(shop, "shopAddress"));
        return v;
    }

    private static boolean isError(JsonObject d) {
        String e = str(d, "errCode");
        return !e.isEmpty() && !"0".equals(e);
    }

    // ============================================================ device manager

    /** Whether a device falls in a dataType of getDeviceListByType (0 all ... 7 locked). */
    private static boolean inType(JsonObject d, int type) {
        boolean online = "ON".equals(str(d, "onLineStatus")), on = "ON".equals(str(d, "switchStatus"));
        boolean save = "true".equals(str(d, "smartPowerStatus"));
        switch (type) {
            case 1: return isError(d);
            case 2: return "true".equals(str(d, "warn"));
            case 3: return online && on && !save;
            case 4: return online && on && save;
            case 5: return online && !on;
            case 6: return !online;
            case 7: return "true".equals(str(d, "lockStatus"));
            default: return true;
        }
    }

    private static void devices(CloudServer s) {
        get(s, "api/deviceManager/getDeviceCount", (r, st, u) -> {
            int[] c = new int[8];
            int onCount = 0;
            for (JsonObject d : st.devices) {
                for (int t = 0; t < 8; t++) if (inType(d, t)) c[t]++;
                if ("ON".equals(str(d, "onLineStatus")) && "ON".equals(str(d, "switchStatus"))) onCount++;
            }
            return ok(obj("deviceCount", c[0], "errorCount", c[1], "warnCount", c[2], "generalCount", c[3],
                    "saveCount", c[4], "offCount", c[5], "offlineCount", c[6], "lockCount", c[7], "onCount", onCount));
        });
        get(s, "api/deviceManager/getDeviceListByType", (r, st, u) -> {
            int type = Integer.parseInt(p(r, "dataType"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : st.devices) if (inType(d, type)) list.add(deviceView(st, d));
            return ok(page(list, Integer.parseInt(p(r, "pageNum")), Integer.parseInt(p(r, "pageCount"))));
        });
        get(s, "api/deviceManager/checkPassword", (r, st, u) ->
                p(r, "password").equalsIgnoreCase(CloudState.get().passwords.get(str(u, "userId")))
                        ? ok("密码正确") : fail("220010", "密码错误"));
        get(s, "deviceManager/unbindDevice", (r, st, u) -> {
            JsonObject d = st.device("deviceId", p(r, "deviceId"));
            if (d == null) return fail("220011", "设备不存在");
            st.devices.remove(d);
            for (JsonObject sc : st.schedules) sc.getAsJsonArray("deviceIds").remove(new com.google.gson.JsonPrimitive(p(r, "deviceId")));
            return ok("解绑成功");
        });
        post(s, "api/deviceManager/bindDevice", (r, st, u) -> {
            JsonObject b = r.json();
            if (str(b, "deviceMac").isEmpty()) return fail("220012", "设备MAC不能为空");
            if (st.shop(str(b, "shopId")) == null) return fail("300001", "商铺不存在");
            JsonObject d = st.device("deviceMac", str(b, "deviceMac"));
            boolean rename = d != null;
            if (d == null) {
                d = device(st, str(b, "shopId"), String.valueOf(st.newId()), str(b, "deviceMac"), str(b, "deviceName"),
                        str(b, "deviceType"), "OFF", "Cold", "26");
            }
            d.addProperty("deviceName", str(b, "deviceName"));
            d.addProperty("deviceType", str(b, "deviceType"));
            d.addProperty("deviceVersion", str(b, "deviceVersion"));
            d.addProperty("shopId", str(b, "shopId"));
            d.addProperty("frequency", (int) num(b, "frequency"));
            d.addProperty("bindUser", str(b, "bindUser"));
            JsonObject o = ok(null);
            o.addProperty("retInfo", rename ? "修改成功" : "绑定成功");
            return o;
        });
        get(s, "api/deviceManager/subscribeDevice", (r, st, u) -> {
            if (!p(r, "clientId").startsWith("app_")) return fail("220013", "clientId错误");
            st.subscribers.add(p(r, "clientId"));
            return ok("订阅成功");
        });
        get(s, "api/deviceManager/getSmartPowerStatus", (r, st, u) -> {
            JsonObject d = st.device("deviceMac", p(r, "deviceMac"));
            return d == null ? fail("220011", "设备不存在") : ok(String.valueOf("true".equals(str(d, "smartPowerStatus"))));
        });
    }

    // ============================================================ centralized control

    private static void control(CloudServer s) {
        get(s, "centralizedControl/getRealTimeDeviceInfo", (r, st, u) -> {
            JsonObject d = st.device("deviceMac", p(r, "mac"));
            return d == null ? fail("220011", "设备不存在") : ok(d);
        });
        get(s, "centralizedControl/sendCommand", (r, st, u) -> {
            JsonObject d = st.device("deviceMac", p(r, "deviceMac"));
            if (d == null) return fail("220011", "设备不存在");
            String result = command(st, d, r.query);
            return result.contains("执行成功") ? ok(result) : fail("220020", result);
        });
        get(s, "centralizedControl/sendBatchCommand", (r, st, u) -> {
            JsonObject results = new JsonObject();
            boolean known = false;
            for (String mac : csv(p(r, "deviceMacs"))) {
                JsonObject d = st.device("deviceMac", mac);
                known |= d != null;
                results.addProperty(mac, d == null ? "设备不存在" : command(st, d, r.query));
            }
            // a batch that names no device the server knows is refused, as a single command is
            return known ? ok(results) : fail("220011", "设备不存在");
        });
    }

    /** Carries out a command on one device as the device would: offline or locked devices refuse. */
    private static String command(State st, JsonObject d, Map<String, String> q) {
        if (!"ON".equals(str(d, "onLineStatus"))) return "设备离线，执行失败";
        if ("true".equals(str(d, "lockStatus")) && !q.containsKey("lockStatus") && q.size() > 1) {
            return "设备已锁定，执行失败";
        }
        for (String k : SETTABLE) {
            if (!q.containsKey(k)) continue;
            String v = q.get(k);
            if (k.equals("tempSetting")) {
                double t = Double.parseDouble(v);
                if (t < 16 || t > 30) return "温度超出范围，执行失败";
                // the device reports whole degrees without a decimal
                v = t == Math.rint(t) ? String.valueOf((int) t) : String.valueOf(t);
            }
            d.addProperty(k, v);
        }
        record(d);
        push(st, d);
        return "指令执行成功";
    }

    /** The device reports its state to every subscribed app client. */
    private static void push(State st, JsonObject d) {
        JsonObject ac = new JsonObject();
        for (String k : SETTABLE) if (d.has(k)) ac.add(k, d.get(k));
        ac.addProperty("acType", str(d, "acType"));
        ac.addProperty("errCode", str(d, "errCode"));
        ac.addProperty("indoorTemp", str(d, "indoorTemp"));
        JsonObject msg = obj("deviceId", str(d, "deviceId"), "mac", str(d, "deviceMac"),
                "onLineStatus", str(d, "onLineStatus"), "dataSource", "WIFI_UPLUS",
                "typeId", "2".equals(str(d, "deviceType")) ? TYPE_DUCT : TYPE_EMBEDDED,
                "time", String.valueOf(System.currentTimeMillis()), "ACState", ac);
        byte[] json = new Gson().toJson(msg).getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(json.length + 6);
        frame.put((byte) 0).put((byte) 0).put(json).putInt((int) (System.currentTimeMillis() / 1000));
        byte[] payload = Base64.getEncoder().encode(frame.array());
        // a subscriber "app_{appId}_{topic}" gets the push on its topic under the app id its ESDK
        // connected to the broker with (the client id of that connection ends in the same topic)
        List<String> topics = new ArrayList<>();
        List<String> connected = MqttBroker.clients();
        for (String client : st.subscribers) {
            int i = client.lastIndexOf('_');
            String topic = client.substring(i + 1), appId = client.substring(4, i);
            for (String c : connected) {
                if (c.startsWith("app_") && c.endsWith("_" + topic)) appId = c.substring(4, c.length() - topic.length() - 1);
            }
            topics.add("/app/" + appId + "/" + topic + "/get");
        }
        // the report leaves the device after the cloud has answered the command that caused it
        sender.schedule(() -> {
            try {
                MqttClient c = pusher();
                for (String t : topics) c.publish(t, payload, 1, false);
            } catch (MqttException | RuntimeException ignored) {
                // no broker: the device's report is lost, as over a dead link
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    private static synchronized MqttClient pusher() throws MqttException {
        if (pusher == null || !pusher.isConnected()) {
            MqttClient c = new MqttClient("tcp://127.0.0.1:" + StandIns.port(StandIns.PORT_MQTT), "shop-acs",
                    new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            o.setUserName("shop-acs");
            o.setPassword("standin".toCharArray());
            c.connect(o);
            pusher = c;
        }
        return pusher;
    }

    // ============================================================ messages

    private static List<JsonObject> messagesOf(State st, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : st.messages) if (str(m, "userId").equals(str(u, "userId"))) l.add(m);
        return l;
    }

    private static void messages(CloudServer s) {
        get(s, "businessManager/message/getMessageListForApp", (r, st, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : messagesOf(st, u)) {
                JsonObject v = m.deepCopy();
                v.remove("content");
                l.add(0, v);
            }
            return ok(page(l, Integer.parseInt(p(r, "pageNum")), Integer.parseInt(p(r, "pageCount"))));
        });
        get(s, "businessManager/message/getMessageInfoForApp", (r, st, u) -> {
            JsonObject m = CloudState.find(messagesOf(st, u), "id", p(r, "id"));
            return m == null ? fail("400001", "消息不存在") : ok(m);
        });
        get(s, "businessManager/message/updateIsRead", (r, st, u) -> {
            JsonObject m = CloudState.find(messagesOf(st, u), "id", p(r, "id"));
            if (m == null) return fail("400001", "消息不存在");
            m.addProperty("isRead", 1);
            return ok(null);
        });
        get(s, "businessManager/message/deleteMessageBatch", (r, st, u) -> {
            List<String> ids = csv(p(r, "ids"));
            st.messages.removeIf(m -> str(m, "userId").equals(str(u, "userId")) && ids.contains(str(m, "id")));
            return ok(null);
        });
    }

    // ============================================================ schedules

    private static final String[] TASK_FIELDS = {"taskTime", "lockStatus", "switchStatus", "smartPowerStatus",
            "runMode", "windSpeed", "tempSetting", "electricHeatingStatus"};

    /** A day as the app writes it ("2026/12/28"; "2026-12-28" taken too) to its start in ms. */
    private static long day(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.replace('/', '-')).getTime();
    }

    /** A schedule as ScheduleEntity: its devices named, its tasks in time order. */
    private static JsonObject scheduleView(State st, JsonObject sc) {
        JsonArray devs = new JsonArray();
        for (JsonElement id : sc.getAsJsonArray("deviceIds")) {
            JsonObject d = st.device("deviceId", id.getAsString());
            if (d != null) devs.add(obj("deviceId", num(d, "deviceId"), "deviceName", str(d, "deviceName"),
                    "shopName", str(st.shop(str(d, "shopId")), "shopName")));
        }
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement t : sc.getAsJsonArray("tasks")) tasks.add(t.getAsJsonObject());
        tasks.sort((a, b) -> str(a, "taskTime").compareTo(str(b, "taskTime")));
        return obj("id", num(sc, "id"), "scheduleName", str(sc, "scheduleName"), "scheduleType", num(sc, "scheduleType"),
                "dateBegin", num(sc, "dateBegin"), "dateEnd", num(sc, "dateEnd"), "dateType", str(sc, "dateType"),
                "count", devs.size(), "deviceList", devs, "scheduleTaskList", arr(tasks));
    }

    private static JsonObject schedule(State st, String id) {
        return CloudState.find(st.schedules, "id", id);
    }

    /** Whether a schedule runs on a day (start of day, ms): in its date range and on one of its day codes. */
    private static boolean runsOn(State st, JsonObject sc, long date) {
        if (date < num(sc, "dateBegin") || date > num(sc, "dateEnd")) return false;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        String dayText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        for (String code : csv(str(sc, "dateType"))) {
            if (code.equals("0") || code.equals(String.valueOf(c.get(Calendar.DAY_OF_WEEK)))
                    || (code.equals("8") && st.holidays.contains(dayText))) return true;
        }
        return false;
    }

    private static JsonObject task(JsonObject from, long scheduleId, long id) {
        JsonObject t = obj("id", id, "scheduleId", scheduleId);
        for (String k : TASK_FIELDS) t.addProperty(k, str(from, k));
        return t;
    }

    private static void schedules(CloudServer s) {
        get(s, "scheduleManager/getGroupScheduleList", (r, st, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sc : st.schedules) if (num(sc, "scheduleType") == 1) l.add(scheduleView(st, sc));
            return ok(arr(l));
        });
        get(s, "scheduleManager/getSingleScheduleList", (r, st, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sc : st.schedules) {
                if (sc.getAsJsonArray("deviceIds").contains(new com.google.gson.JsonPrimitive(p(r, "deviceId")))) {
                    l.add(scheduleView(st, sc));
                }
            }
            return ok(arr(l));
        });
        get(s, "scheduleManager/getScheduleTaskById", (r, st, u) -> {
            long date = Long.parseLong(p(r, "date"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sc : st.schedules) {
                if (sc.getAsJsonArray("deviceIds").contains(new com.google.gson.JsonPrimitive(p(r, "deviceId")))
                        && runsOn(st, sc, date)) {
                    for (JsonElement t : scheduleView(st, sc).getAsJsonArray("scheduleTaskList")) l.add(t.getAsJsonObject());
                }
            }
            l.sort((a, b) -> str(a, "taskTime").compareTo(str(b, "taskTime")));
            return ok(arr(l));
        });
        post(s, "scheduleManager/addOrUpdateSchedule", (r, st, u) -> {
            JsonObject b = r.json();
            if (str(b, "scheduleName").isEmpty()) return fail("500001", "日程名称不能为空");
            if (str(b, "dateBegin").isEmpty() || str(b, "dateEnd").isEmpty()) return fail("500002", "请选择日程日期");
            long id = num(b, "id");
            JsonObject sc = id == 0 ? null : schedule(st, String.valueOf(id));
            if (id != 0 && sc == null) return fail("500003", "日程不存在");
            long begin = day(str(b, "dateBegin")), end = day(str(b, "dateEnd"));
            if (sc == null) {
                id = st.newId();
                sc = obj("id", id, "deviceIds", new JsonArray(), "tasks", new JsonArray());
                st.schedules.add(sc);
            }
            sc.addProperty("scheduleName", str(b, "scheduleName"));
            sc.addProperty("scheduleType", num(b, "scheduleType"));
            sc.addProperty("dateBegin", begin);
            sc.addProperty("dateEnd", end);
            sc.addProperty("dateType", str(b, "dateType"));
            if (b.has("deviceIds") && b.get("deviceIds").isJsonArray()) {
                JsonArray ids = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("deviceIds")) ids.add(e.getAsString());
                sc.add("deviceIds", ids);
            }
            if (b.has("scheduleTaskModels") && b.get("scheduleTaskModels").isJsonArray()) {
                JsonArray tasks = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("scheduleTaskModels")) tasks.add(task(e.getAsJsonObject(), id, st.newId()));
                sc.add("tasks", tasks);
            }
            return ok(null);
        });
        post(s, "scheduleManager/addOrUpdateScheduleTask", (r, st, u) -> {
            JsonObject b = r.json();
            JsonObject sc = schedule(st, String.valueOf(num(b, "scheduleId")));
            if (sc == null) return fail("500003", "日程不存在");
            JsonArray tasks = sc.getAsJsonArray("tasks");
            long id = num(b, "id");
            JsonObject old = id == 0 ? null : CloudState.find(asList(tasks), "id", String.valueOf(id));
            JsonObject t = task(b, num(sc, "id"), id == 0 ? st.newId() : id);
            if (old != null) tasks.remove(old);
            tasks.add(t);
            return ok(t);
        });
        get(s, "scheduleManager/removeScheduleTask", (r, st, u) -> {
            for (JsonObject sc : st.schedules) {
                JsonObject t = CloudState.find(asList(sc.getAsJsonArray("tasks")), "id", p(r, "id"));
                if (t != null) sc.getAsJsonArray("tasks").remove(t);
            }
            return ok(null);
        });
        get(s, "scheduleManager/removeOrUnbindSchedules", (r, st, u) -> {
            // a device's own schedule goes; from a group schedule only the device is taken
            for (String id : csv(p(r, "scheduleIds"))) {
                JsonObject sc = schedule(st, id);
                if (sc == null) continue;
                if (num(sc, "scheduleType") == 2) st.schedules.remove(sc);
                else sc.getAsJsonArray("deviceIds").remove(new com.google.gson.JsonPrimitive(p(r, "deviceId")));
            }
            return ok(null);
        });
        get(s, "scheduleManager/removeSchedules", (r, st, u) -> {
            List<String> ids = csv(p(r, "scheduleIds"));
            st.schedules.removeIf(sc -> ids.contains(str(sc, "id")));
            return ok(null);
        });
        get(s, "scheduleManager/deleteDeviceForGroupSchedule", (r, st, u) -> {
            JsonObject sc = schedule(st, p(r, "scheduleId"));
            if (sc == null) return fail("500003", "日程不存在");
            sc.getAsJsonArray("deviceIds").remove(new com.google.gson.JsonPrimitive(p(r, "deviceId")));
            return ok(null);
        });
        get(s, "scheduleManager/bindGroupSchedule", (r, st, u) -> {
            List<String> devs = csv(p(r, "deviceIds"));
            int n = 0;
            for (String id : csv(p(r, "scheduleId"))) {
                JsonObject sc = schedule(st, id);
                if (sc == null) continue;
                JsonArray ids = sc.getAsJsonArray("deviceIds");
                for (String d : devs) {
                    if (st.device("deviceId", d) != null && !ids.contains(new com.google.gson.JsonPrimitive(d))) ids.add(d);
                }
                n++;
            }
            return n == 0 ? fail("500003", "日程不存在") : ok("已关联" + n + "个日程");
        });
    }

    private static List<JsonObject> asList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    // ============================================================ energy chart pages

    /** The energy of today of the devices of a shop (null: of every shop), by device name, and their sum. */
    private static JsonObject energy(State st, String shopId) {
        return energy(st, shopId, "energyToday", startOfToday(), Long.MAX_VALUE);
    }

    /** The energy between from and to of the devices of a shop (null: of every shop), by device name, and their sum (named so). */
    private static JsonObject energy(State st, String shopId, String name, long from, long to) {
        JsonObject byDevice = new JsonObject();
        double sum = 0;
        for (JsonObject d : st.devices) {
            if (shopId != null && !str(d, "shopId").equals(shopId)) continue;
            double kwh = energyWithin(d, from, to);
            byDevice.addProperty(str(d, "deviceName"), Math.round(kwh * 100) / 100.0);
            sum += kwh;
        }
        return obj(name, Math.round(sum * 100) / 100.0, "devices", byDevice);
    }

    /** Notes a switch of the unit: a run opens when it is switched on and closes when it is switched off. */
    private static void record(JsonObject d) {
        CloudState.noteRun(d, "ON".equals(str(d, "switchStatus")), System.currentTimeMillis());
    }

    /** The kWh the unit used today: the hours of its runs since midnight (the one it is on up to now) times its rated power. */
    private static double energyToday(JsonObject d) {
        return energyWithin(d, startOfToday(), Long.MAX_VALUE);
    }

    /** The kWh the unit used between from and to: the hours of its runs within them (the one it is on up to now) times its rated power. */
    private static double energyWithin(JsonObject d, long from, long to) {
        record(d);
        return CloudState.ranWithin(d, from, to, System.currentTimeMillis()) / 3600_000d * d.get("ratedPower").getAsDouble();
    }

    /** The time (ms) today began. */
    private static long startOfToday() {
        return startOf(java.time.LocalDate.now());
    }

    /** The chart pages: each takes initData(json) and shows the energy of its shop, device, message or of all devices. */
    private static void pages(CloudServer s) {
        s.route("GET", "/charts/shopDetails.html", r -> {
            synchronized (MktRoutes.class) {
                JsonObject figures = new JsonObject();
                for (JsonObject shop : state().shops) {
                    JsonObject f = energy(state(), str(shop, "shopId"));
                    f.addProperty("shopName", str(shop, "shopName"));
                    figures.add(str(shop, "shopId"), f);
                }
                return CloudState.chartPage("商铺能耗", "shopId", figures);
            }
        });
        s.route("GET", "/charts/deviceDetailsChart.html", r -> {
            synchronized (MktRoutes.class) {
                JsonObject figures = new JsonObject();
                for (JsonObject d : state().devices) {
                    figures.add(str(d, "deviceId"), obj("deviceName", str(d, "deviceName"),
                            "energyToday", Math.round(energyToday(d) * 100) / 100.0));
                }
                return CloudState.chartPage("设备能耗", "deviceId", figures);
            }
        });
        s.route("GET", "/charts/deviceEnergy.html", r -> {
            synchronized (MktRoutes.class) {
                return CloudState.chartPage("设备能耗", "*", obj("*", energy(state(), null)));
            }
        });
        s.route("GET", "/charts/energyReport.html", r -> {
            synchronized (MktRoutes.class) {
                JsonObject figures = new JsonObject();
                for (JsonObject m : state().messages) {
                    if (!m.has("from")) continue;   // no report
                    JsonObject f = energy(state(), null, "energy", m.get("from").getAsLong(), m.get("to").getAsLong());
                    f.addProperty("title", str(m, "title"));
                    figures.add(str(m, "id"), f);
                }
                return CloudState.chartPage("节能报告", "messageId", figures);
            }
        });
    }

    // ============================================================ seed

    private static JsonObject device(State st, String shopId, String id, String mac, String name, String type,
                                     String sw, String mode, String temp) {
        JsonObject d = obj("deviceId", id, "deviceMac", mac, "deviceName", name, "deviceType", type,
                "deviceVersion", "1.0.0/2.1.0", "acType", "Cold_Warm", "shopId", shopId, "frequency", 1,
                "onLineStatus", "ON", "switchStatus", sw, "lockStatus", "false", "runMode", mode,
                "windSpeed", "Auto", "tempSetting", temp, "indoorTemp", "27", "electricHeatingStatus", "false",
                "smartPowerStatus", "false", "errCode", "0", "warn", "false",
                "outdoorTemp", "12", "indoorHumidity", "45", "ratedPower", "2".equals(type) ? 3.2 : 2.4,
                "fourSidesWindDirection1", "Position1", "fourSidesWindDirection2", "Position1",
                "fourSidesWindDirection3", "Position1", "fourSidesWindDirection4", "Position1");
        d.add("ran", new JsonArray());   // [from, to] (ms) of each time it ran; onSince (ms) while it is on
        st.devices.add(d);
        return d;
    }

    private static State seed() {
        State st = new State();
        st.roles.put("1001", "1");
        st.companies.add(obj("companyId", 1, "companyName", "鲜丰超市"));
        st.companies.add(obj("companyId", 2, "companyName", "好邻居便利"));
        Object[][] areas = {{1, 1, "浙江省", 0}, {2, 1, "杭州市", 1}, {3, 1, "西湖区", 2}, {4, 1, "滨江区", 2},
                {5, 1, "宁波市", 1}, {6, 2, "江苏省", 0}, {7, 2, "南京市", 6}};
        for (Object[] a : areas) {
            st.areas.add(obj("id", a[0], "areaId", a[0], "companyId", a[1], "areaName", a[2], "parentId", a[3]));
        }
        shop(st, "1", 1, 3, "文三路店", "杭州市西湖区文三路100号", "西湖区", "30.2775", "120.1300");
        shop(st, "2", 1, 4, "江南大道店", "杭州市滨江区江南大道200号", "滨江区", "30.2080", "120.2100");
        shop(st, "3", 1, 5, "天一广场店", "宁波市海曙区中山东路1号", "宁波市", "29.8700", "121.5500");
        shop(st, "4", 2, 7, "新街口店", "南京市秦淮区中山路1号", "南京市", "32.0400", "118.7800");
        device(st, "1", "101", "A0B1C2D3E401", "收银台空调", "1", "ON", "Cold", "24");
        device(st, "1", "102", "A0B1C2D3E402", "生鲜区空调", "2", "OFF", "Cold", "26");
        JsonObject broken = device(st, "2", "103", "A0B1C2D3E403", "门口空调", "1", "ON", "Warm", "22");
        broken.addProperty("errCode", "E1");
        JsonObject offline = device(st, "3", "104", "A0B1C2D3E404", "仓库空调", "2", "OFF", "Cold", "26");
        offline.addProperty("onLineStatus", "OFF");
        JsonObject locked = device(st, "4", "105", "A0B1C2D3E405", "大厅空调", "1", "ON", "Cold", "25");
        locked.addProperty("lockStatus", "true");
        locked.addProperty("warn", "true");
        // each device's own readings: outdoor temperature, humidity, rated power (kW); the hours back
        // it was switched on (the units that are on) and from and to of an earlier run; the hours it
        // ran from 09:00 two days ago and on the 10th of last month
        String[][] readings = {{"101", "12", "45", "2.2", "3", "7", "5.5", "9", "6"}, {"102", "13", "49", "3.5", "", "6", "4", "10", "8"},
                {"103", "15", "52", "2.5", "5", "", "", "12", "11"}, {"104", "9", "60", "1.6", "", "9", "8.25", "3", "5"},
                {"105", "18", "40", "2.75", "2", "", "", "8", "4"}};
        long now = System.currentTimeMillis(), hour = 3600_000L;
        java.time.LocalDate day = java.time.LocalDate.now(), lastMonth = day.minusMonths(1).withDayOfMonth(1);
        long[] earlier = {startOf(day.minusDays(2)) + 9 * hour, startOf(lastMonth.withDayOfMonth(10)) + 9 * hour};
        for (String[] x : readings) {
            JsonObject d = st.device("deviceId", x[0]);
            d.addProperty("outdoorTemp", x[1]);
            d.addProperty("indoorHumidity", x[2]);
            d.addProperty("ratedPower", Double.parseDouble(x[3]));
            if (!x[4].isEmpty()) d.addProperty("onSince", now - (long) (Double.parseDouble(x[4]) * hour));
            if (!x[5].isEmpty()) d.getAsJsonArray("ran").add(arr(Arrays.asList(now - (long) (Double.parseDouble(x[5]) * hour),
                    now - (long) (Double.parseDouble(x[6]) * hour))));
            for (int i = 0; i < earlier.length; i++) {
                d.getAsJsonArray("ran").add(arr(Arrays.asList(earlier[i], earlier[i] + (long) (Double.parseDouble(x[7 + i]) * hour))));
            }
        }

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis(), dayMs = 86400_000L;
        JsonObject work = obj("id", 11, "scheduleName", "营业时间", "scheduleType", 1, "dateBegin", today - 30 * dayMs,
                "dateEnd", today + 60 * dayMs, "dateType", "0", "deviceIds", arr(Arrays.asList("101", "102")),
                "tasks", arr(Arrays.asList(
                        obj("id", 21, "scheduleId", 11, "taskTime", "08:30", "lockStatus", "false", "switchStatus", "ON",
                                "smartPowerStatus", "false", "runMode", "Cold", "windSpeed", "Auto", "tempSetting", "26",
                                "electricHeatingStatus", "false"),
                        obj("id", 22, "scheduleId", 11, "taskTime", "22:00", "lockStatus", "false", "switchStatus", "OFF",
                                "smartPowerStatus", "", "runMode", "", "windSpeed", "", "tempSetting", "",
                                "electricHeatingStatus", ""))));
        st.schedules.add(work);
        JsonObject own = obj("id", 12, "scheduleName", "周末预冷", "scheduleType", 2, "dateBegin", today - 7 * dayMs,
                "dateEnd", today + 30 * dayMs, "dateType", "1,7", "deviceIds", arr(Arrays.asList("101")),
                "tasks", arr(Arrays.asList(obj("id", 23, "scheduleId", 12, "taskTime", "07:30", "lockStatus", "false",
                        "switchStatus", "ON", "smartPowerStatus", "false", "runMode", "Cold", "windSpeed", "High",
                        "tempSetting", "24", "electricHeatingStatus", "false"))));
        st.schedules.add(own);

        String month = lastMonth.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.CHINA);
        String[][] msgs = {{"1", "一般消息", "设备离线提醒", "仓库空调已离线，请检查网络"},
                {"2", "周报", "能耗周报", "本周能耗报告已生成"},
                {"3", "月报", month + "门店能耗月报", month + "能耗报告已生成"},
                {"6", "系统消息", "系统维护通知", "平台将于周日凌晨维护"}};
        // the period [from, to) a report names: the seven days before today, last month
        java.time.LocalDate[][] periods = {null, {day.minusDays(7), day}, {lastMonth, day.withDayOfMonth(1)}, null};
        for (int i = 0; i < msgs.length; i++) {
            String[] m = msgs[i];
            JsonObject msg = obj("id", st.newId(), "userId", "1001", "messageType", Integer.parseInt(m[0]), "isRead", 0,
                    "typeName", m[1], "title", m[2], "content", m[3], "createTimeStr", "2026-12-16 09:00");
            if (periods[i] != null) {
                msg.addProperty("from", startOf(periods[i][0]));
                msg.addProperty("to", startOf(periods[i][1]));
                msg.addProperty("createTimeStr", periods[i][1] + " 00:00");
            }
            st.messages.add(msg);
        }
        return st;
    }

    /** The time (ms) a day begins. */
    private static long startOf(java.time.LocalDate day) {
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static void shop(State st, String id, int company, int area, String name, String address, String areaName,
                             String lat, String lng) {
        st.shops.add(obj("shopId", id, "companyId", company, "areaId", area, "shopName", name, "shopAddress", address,
                "areaName", areaName, "createTime", "2026-01-01", "createUser", "admin", "shopLatitude", lat,
                "shopLongititude", lng, "shopAdminCount", "2"));
    }
}
