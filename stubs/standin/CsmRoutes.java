/*
 * Stand-in for the cloud platform's servers as the model layer (cloudservermodel) calls them: the
 * gateway API (ApiService, CommentService), the cleaning, heat-pump and app-update services. Every
 * call answers from CloudState in the envelope the app parses; a call without a known accessToken
 * header gets the token-expired code.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static standin.CloudState.arr;
import static standin.CloudState.fail;
import static standin.CloudState.num;
import static standin.CloudState.obj;
import static standin.CloudState.ok;
import static standin.CloudState.page;
import static standin.CloudState.str;

public final class CsmRoutes {

    /** A handler for a logged-in user. */
    interface UserHandler {
        Object handle(CloudServer.Request r, JsonObject user) throws Exception;
    }

    /** The fields of an indoor unit that a control call sets. */
    static final List<String> SETTABLE = Arrays.asList("switchStatus", "runMode", "tempSetting", "windSpeed",
            "healthyFlag", "electricAuxiliaryHeatSwitch", "muteControl", "humiditySetting", "directBlowing",
            "upDownWindAuto", "upDownWindAngle1", "upDownWindAngle2", "upDownWindAngle3", "upDownWindAngle4");

    private CsmRoutes() {
    }

    static CloudState st() {
        return CloudState.get();
    }

    /** Wraps a handler: an unknown token gets the token-expired envelope. */
    static CloudServer.Handler authed(UserHandler h) {
        return r -> {
            JsonObject user = st().userByToken(r.header("accessToken"));
            if (user == null) return CloudState.tokenExpired();
            synchronized (st()) {
                return h.handle(r, user);
            }
        };
    }

    static void get(CloudServer s, String path, UserHandler h) {
        s.route("GET", "/" + path, authed(h));
    }

    static void post(CloudServer s, String path, UserHandler h) {
        s.route("POST", "/" + path, authed(h));
    }

    static String p(CloudServer.Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v;
    }

    static long n(CloudServer.Request r, String name) {
        String v = p(r, name);
        try {
            return v.isEmpty() || v.equals("null") ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void register(CloudServer s) {
        user(s);
        home(s);
        control(s);
        systems(s);
        timingAndAreas(s);
        linkage(s);
        energyAndOta(s);
        chargeAndMessages(s);
        clean(s);
        pump(s);
        chartPages(s);
        s.route("GET", "/app/getCurrentAppInfo", r -> ok(st().appVersion));
    }

    // ============================================================ users

    static JsonObject loginReply(JsonObject user) {
        JsonObject chat = WpRoutes.chatInfo(user);
        JsonObject reply = ok(obj("userInfo", user, "chatInfo", chat));
        reply.addProperty("cookie", "SESSION=" + str(user, "accessToken"));
        return reply;
    }

    static void user(CloudServer s) {
        s.route("POST", "/api/user/appLogin", r -> {
            JsonObject b = r.json();
            synchronized (st()) {
                String token = st().login(str(b, "username"), str(b, "password"));
                if (token == null) return fail("310007", "账号或密码错误");
                return loginReply(st().userByMobile(str(b, "username")));
            }
        });
        get(s, "api/user/getUserInfo", (r, u) -> ok(u));
        get(s, "api/user/updateUserInfo", (r, u) -> {
            for (String k : new String[]{"company", "nick", "realName"}) {
                if (!p(r, k).isEmpty()) u.addProperty(k, p(r, k));
            }
            return ok(u);
        });
        get(s, "api/user/updateDeviceType", (r, u) -> {
            u.addProperty("deviceType", p(r, "deviceType"));
            return ok(u);
        });
        post(s, "api/user/updateUserPortrait", (r, u) -> {
            byte[] file = CloudState.multipartFile(r.raw, "headImage");
            if (file == null) return fail("100001", "请选择头像");
            String path = "/images/portrait_" + str(u, "userId") + "_" + System.currentTimeMillis() + ".jpg";
            st().pictures.put(path, file);
            u.addProperty("headImage", "http://" + r.header("Host") + path);
            return ok(u);
        });
        post(s, "api/user/checkOldPhone", (r, u) -> {
            JsonObject b = r.json();
            if (!str(b, "mobile").equals(str(u, "mobile"))) return fail("310006", "手机号不存在");
            return st().checkSms(str(b, "mobile"), str(b, "code")) ? ok(null) : fail("310008", "验证码错误");
        });
        post(s, "api/user/checkNewPhone", (r, u) -> {
            JsonObject b = r.json();
            if (st().userByMobile(str(b, "mobile")) != null) return fail("310005", "手机号已存在");
            if (!st().checkSms(str(b, "mobile"), str(b, "code"))) return fail("310008", "验证码错误");
            u.addProperty("mobile", str(b, "mobile"));
            return ok(u);
        });
        s.route("POST", "/api/user/registerCheck", r -> {
            JsonObject b = r.json();
            synchronized (st()) {
                if (st().userByMobile(str(b, "mobile")) != null) return fail("310005", "手机号已存在");
                if (!str(b, "verificationCode").equals(st().smsCodes.get(str(b, "mobile")))) {
                    return fail("310008", "验证码错误");
                }
                return ok(null);
            }
        });
        s.route("POST", "/api/user/updatePass", r -> {
            JsonObject b = r.json();
            synchronized (st()) {
                JsonObject u = st().userByMobile(str(b, "mobile"));
                if (u == null) return fail("310006", "手机号不存在");
                if (!st().checkSms(str(b, "mobile"), str(b, "verificationCode"))) return fail("310008", "验证码错误");
                st().passwords.put(str(u, "userId"), str(b, "password"));
                st().logout(str(u, "userId"));
                return ok(u);
            }
        });
        s.route("GET", "/api/user/sendVerCode", r -> {
            synchronized (st()) {
                if (!imageCodeOk(r)) return fail("310009", "图形验证码错误");
                boolean exists = st().userByMobile(p(r, "mobile")) != null;
                if (Boolean.parseBoolean(p(r, "isPhone")) && exists) return fail("310005", "手机号已存在");
                if (!Boolean.parseBoolean(p(r, "isPhone")) && !exists) return fail("310006", "手机号不存在");
                st().sendSms(p(r, "mobile"));
                return ok(null);
            }
        });
        get(s, "api/user/sendCancelVerCode", (r, u) -> {
            if (!imageCodeOk(r)) return fail("310009", "图形验证码错误");
            if (!p(r, "mobile").equals(str(u, "mobile"))) return fail("310006", "手机号不存在");
            st().sendSms(p(r, "mobile"));
            return ok(null);
        });
        s.route("GET", "/api/user/getImageCode", r -> {
            String text = Integer.toString(1000 + new Random().nextInt(9000));
            synchronized (st()) {
                st().imageCodes.put(p(r, "key"), text);
            }
            return ok("data:image/png;base64," + png(text));
        });
        get(s, "api/user/cancelAccount", (r, u) -> {
            if (!p(r, "mobile").equals(str(u, "mobile"))) return fail("310006", "手机号不存在");
            if (!st().checkSms(p(r, "mobile"), p(r, "code"))) return fail("310008", "验证码错误");
            st().logout(str(u, "userId"));
            st().users.remove(str(u, "userId"));
            return ok(null);
        });
    }

    /** An image code is needed only when a key is given; it must be the text shown for that key. */
    static boolean imageCodeOk(CloudServer.Request r) {
        if (p(r, "key").isEmpty()) return true;
        String shown = st().imageCodes.remove(p(r, "key"));
        return shown != null && shown.equalsIgnoreCase(p(r, "imageCode"));
    }

    static String png(String text) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(text, 16, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ============================================================ home

    static List<JsonObject> innersOf(long projectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : st().inners) {
            if (num(i, "projectId") == projectId) l.add(i);
        }
        return l;
    }

    static List<JsonObject> systemsOf(long projectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sys : st().systems) {
            if (num(sys, "projectId") == projectId) l.add(sys);
        }
        return l;
    }

    static int countOn(List<JsonObject> inners) {
        int on = 0;
        for (JsonObject i : inners) if (num(i, "switchStatus") == 1) on++;
        return on;
    }

    static double openRate(List<JsonObject> inners) {
        return inners.isEmpty() ? 0 : Math.round(countOn(inners) * 1000.0 / inners.size()) / 10.0;
    }

    static List<JsonObject> faultsOf(long projectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : st().faults) {
            JsonObject sys = st().system(num(f, "systemId"));
            if (sys != null && num(sys, "projectId") == projectId) l.add(f);
        }
        return l;
    }

    /** The projects that belong to the user (their userIds name him). */
    static List<JsonObject> projectsOf(List<JsonObject> projects, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : projects) {
            if (p.getAsJsonArray("userIds").contains(user.get("userId"))) l.add(p);
        }
        return l;
    }

    /** The weather of a project's city, held with the project. */
    static JsonObject weather(JsonObject p) {
        if (p == null) return fail("200001", "项目不存在");
        return ok(obj("cityName", str(p, "cityName"), "provinceName", str(p, "provinceName"), "weatherModel", p.get("weather")));
    }

    static void home(CloudServer s) {
        get(s, "api/project/getProductType", (r, u) -> ok(obj("deviceType", str(u, "deviceType"),
                "haveWcmProject", false, "haveVrvProject", true)));
        get(s, "api/project/getProjectList", (r, u) -> ok(projectsOf(st().projects, u)));
        get(s, "api/project/getWeather", (r, u) -> weather(st().project(n(r, "projectId"))));
        get(s, "api/project/getIndexInfo", (r, u) -> {
            long pid = n(r, "projectId");
            if (st().project(pid) == null) return fail("200001", "项目不存在");
            List<JsonObject> inners = innersOf(pid);
            List<JsonObject> systems = systemsOf(pid);
            double temp = 0;
            int offline = 0, running = 0, tasks = 0;
            for (JsonObject i : inners) temp += Double.parseDouble(str(i, "indoorTemp"));
            for (JsonObject sys : systems) {
                if (!Boolean.parseBoolean(str(sys, "online"))) offline++;
                for (JsonObject i : inners) {
                    if (num(i, "systemId") == num(sys, "id") && num(i, "switchStatus") == 1) {
                        running++;
                        break;
                    }
                }
            }
            for (JsonObject t : st().timings.values()) if (num(t, "projectId") == pid) tasks++;
            int rules = 0;
            for (JsonObject rule : st().rules.values()) if (num(rule, "projectId") == pid) rules++;
            long method = num(st().project(pid), "chargingMethod");
            int owners = 0, ownersOff = 0, counted = 0;
            for (JsonObject o : st().owners) {
                if (num(o, "projectId") == pid) {
                    owners++;
                    if (num(o, "offline") == 1) ownersOff++;
                    if (method != 1 || num(o, "isArrears") == 1) counted++; // by balance, those in arrears count
                }
            }
            long today = today();
            double month = energy(systems, monthStart(), today);
            boolean charging = str(st().project(pid), "billingMethod").equals("1");
            return ok(obj(
                    "systemCentralized", obj("switchStatusON", String.valueOf(countOn(inners)),
                            "tempAvg", inners.isEmpty() ? "--" : String.format("%.1f", temp / inners.size())),
                    "projectSummary", obj("systemRunningNumber", String.valueOf(running),
                            "innerOpenRate", openRate(inners), "unhandledFault", String.valueOf(faultsOf(pid).size())),
                    "onlineData", obj("systemTotal", systems.size(), "abnormalOnlineNum", offline),
                    "taskInfo", obj("projectId", String.valueOf(pid), "number", String.valueOf(tasks), "latestTime", nextTiming(pid)),
                    "linkageNum", String.valueOf(rules),
                    "energyReport", obj("energyToday", energy(systems, today, today), "energyMonth", month,
                            "electricity", fee(pid, month), "energyYesterday", energy(systems, today - DAY, today - DAY)),
                    "charging", obj("chargingStatus", charging ? 1 : 0, "offLine", ownersOff, "ownerNumber", counted,
                            "chargingMethod", method, "ifChargeAddData", owners > 0 ? 1 : 0)));
        });
        post(s, "api/push/vrfSubscribe", (r, u) -> {
            st().subscriptions.add(r.json());
            return ok(null);
        });
        get(s, "api/push/subscribe", (r, u) -> {
            st().subscriptions.add(obj("projectId", p(r, "projectId"), "systemId", p(r, "systemId")));
            return ok(null);
        });
        get(s, "api/push/unsubscribe", (r, u) -> {
            st().subscriptions.removeIf(o -> str(o, "projectId").equals(p(r, "projectId"))
                    && str(o, "systemId").equals(p(r, "systemId")));
            return ok(null);
        });
        get(s, "api/project/flowDueNotice", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : st().flowNotices) {
                if (num(f, "projectId") == n(r, "projectId") && !str(f, "status").equals("0")
                        && !str(f, "snoozed").equals("true")) {
                    l.add(f);
                }
            }
            return ok(l);
        });
        get(s, "api/project/dueFlowStatus", (r, u) -> {
            JsonObject f = CloudState.find(st().flowNotices, "idStr", p(r, "idStr"));
            if (f == null) return fail("200002", "提醒不存在");
            if (p(r, "status").equals("0")) {
                f.addProperty("status", "0");
            } else {
                f.addProperty("snoozed", "true");
            }
            return ok(f);
        });
        get(s, "api/project/getSystemOfflineStatus", (r, u) -> {
            List<JsonObject> systems = systemsOf(n(r, "projectId"));
            int off = 0;
            for (JsonObject sys : systems) if (!Boolean.parseBoolean(str(sys, "online"))) off++;
            return ok(off == 0 ? 0 : off == systems.size() ? 1 : 2);
        });
        // 0: the user manages the project; 1: a sub-account with child permission only
        get(s, "api/project/getProjectManagerType", (r, u) -> ok(st().project(n(r, "projectId")) == null ? 1 : 0));
    }

    /** The energy a system uses in an hour that it runs (one of its units or more on). */
    static final double UNIT_HOUR_KWH = 2.5;
    static final long DAY = 86400_000L;

    static long today() {
        return System.currentTimeMillis() / DAY * DAY;
    }

    /** The systems' energy over the days from the day of first to the day of last (each day as energyOf reads it). */
    static double energy(List<JsonObject> systems, long first, long last) {
        double kwh = 0;
        for (JsonObject sys : systems) {
            for (long d = first / DAY * DAY; d <= last; d += DAY) kwh += energyOf(sys, d);
        }
        return Math.round(kwh * 10) / 10.0;
    }

    /** A system's energy of the day from start: its hours of the day at UNIT_HOUR_KWH an hour. */
    static double energyOf(JsonObject sys, long start) {
        return UNIT_HOUR_KWH * hoursOf(sys, start);
    }

    /** A system's whole hours of the day from start: those its record of the day holds and those of its open run (since onSince) within the day. */
    static long hoursOf(JsonObject sys, long start) {
        JsonObject days = sys.getAsJsonObject("days");
        String key = String.valueOf(start);
        double held = days != null && days.has(key) ? days.getAsJsonObject(key).get("runTime").getAsDouble() : 0;
        long now = System.currentTimeMillis(), open = Math.max(0, Math.min(now, start + DAY) - Math.max(onSince(scope(0, 0, num(sys, "id")), now), start));
        return (long) (held + open / 3600_000.0);
    }

    /** The first day of the month (UTC, as the day records). */
    static long monthStart() {
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC).withDayOfMonth(1).toEpochDay() * DAY;
    }

    /** The earliest day that the systems' records or their units' runs hold. */
    static long firstDay(List<JsonObject> systems) {
        long first = today();
        for (JsonObject sys : systems) {
            if (sys.has("days")) for (String d : sys.getAsJsonObject("days").keySet()) first = Math.min(first, Long.parseLong(d));
            for (JsonObject i : scope(0, 0, num(sys, "id"))) if (num(i, "switchOnTime") > 0) first = Math.min(first, num(i, "switchOnTime"));
        }
        return first;
    }

    /**
     * A project's fee for its energy of the month at its current price: a ladder by its steps, a time-of-use price
     * at its flat rate (the records keep no hours of the day); without one, at its charging price.
     */
    static double fee(long pid, double month) {
        JsonObject price = st().prices.get(pid);
        JsonObject ladder = price == null ? null : price.getAsJsonObject("ladder");
        JsonObject time = price == null ? null : price.getAsJsonObject("timeRange");
        double fee = 0, from = 0;
        if (ladder != null && Boolean.parseBoolean(str(ladder, "current"))) {
            String[] charges = {"chargeOne", "chargeTwo", "chargeThree"};
            JsonArray steps = ladder.getAsJsonArray("ranges");
            for (int k = 0; k < Math.min(3, steps.size()); k++) {
                String end = str(steps.get(k).getAsJsonObject(), "end");
                double to = end.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(end);
                fee += Math.max(0, Math.min(month, to) - from) * Double.parseDouble(str(ladder, charges[k]));
                from = to;
            }
        } else if (time != null && Boolean.parseBoolean(str(time, "current"))) {
            fee = month * Double.parseDouble(str(time, "chargeTwo"));
        } else {
            JsonObject charging = st().chargeSettings.get(pid);
            fee = month * (charging == null ? 0.8 : Double.parseDouble(str(charging, "price")));
        }
        return Math.round(fee * 100) / 100.0;
    }

    // ============================================================ indoor units

    /** The units of a project, within an area (and the areas below it) or a system when given. */
    static List<JsonObject> scope(long projectId, long areaId, long systemId) {
        List<String> areaIds = areaId > 0 ? st().areaAndBelow(String.valueOf(areaId)) : null;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : st().inners) {
            if (projectId > 0 && num(i, "projectId") != projectId) continue;
            if (areaIds != null && !areaIds.contains(str(i, "areaId"))) continue;
            if (systemId > 0 && num(i, "systemId") != systemId) continue;
            l.add(i);
        }
        return l;
    }

    static List<JsonObject> ofModel(List<JsonObject> l, long model) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : l) if (num(i, "model") == model) out.add(i);
        return out;
    }

    static List<JsonObject> where(List<JsonObject> l, String key, String value, boolean equal) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : l) if (str(i, key).equals(value) == equal) out.add(i);
        return out;
    }

    static JsonObject innerPage(List<JsonObject> l, JsonObject q) {
        return ok(page(l, (int) num(q, "pageNum"), (int) num(q, "pageCount")));
    }

    /** {existInner, innerList}: the units a batch call would change. */
    static JsonObject affected(List<JsonObject> l) {
        return ok(obj("existInner", !l.isEmpty(), "innerList", arr(l)));
    }

    static void set(List<JsonObject> l, String key, Object value, JsonObject user, String what) {
        for (JsonObject i : l) {
            i.add(key, CloudState.json(value));
            history(i, user, what);
        }
    }

    // the words the app shows for the units' codes (ModeUtils.WORKMODE and WINDLEVEL, WindSpeed.SevenStag
    // for fresh-air and full-heat units, ControlMode), by code
    static final String[] RUN_MODES = {"", "制冷", "制热", "除湿", "送风", "自动", "内循环", "全热", "旁通", "新风", "排风"};
    static final String[] WINDS = {"", "风速低", "风速中", "风速高", "自动风", "7档风", "5档风", "3档风", "1档风"};
    static final String[] FAN_WINDS = {"", "2档风", "4档风", "6档风", "自动风", "1档风", "3档风", "5档风", "7档风"};
    static final String[] CONTROL_MODES = {"", "无集中", "后入优先", "云集控", "云锁定"};

    static String word(String[] words, JsonObject i, String key) {
        long code = num(i, key);
        return code > 0 && code < words.length ? words[(int) code] : str(i, key);
    }

    /** Keeps when a unit was switched on (switchOnTime) as long as it stays on; switched off, its run goes into its system's record (ranToday). */
    static void switchedOn(JsonObject i) {
        if (num(i, "switchStatus") != 1) {
            if (num(i, "switchOnTime") > 0) ranToday(i);
            i.remove("switchOnTime");
        } else if (num(i, "switchOnTime") == 0) {
            i.addProperty("switchOnTime", System.currentTimeMillis());
        }
    }

    /** A unit switched off: the part of its system's open run that no unit still on covers goes into the record of each day it spans (hours, split at midnight). */
    static void ranToday(JsonObject i) {
        JsonObject sys = st().system(num(i, "systemId"));
        if (sys == null) return;
        long to = onSince(scope(0, 0, num(sys, "id")), System.currentTimeMillis()), from = Math.min(num(i, "switchOnTime"), to);
        for (long d = from / DAY * DAY; d < to; d += DAY) {
            JsonObject held = dayOf(sys, d);
            held.addProperty("runTime", held.get("runTime").getAsDouble() + (Math.min(to, d + DAY) - Math.max(from, d)) / 3600_000.0);
        }
    }

    /** A system's record of a day (its day start -> {runTime}, the hours it ran), an empty one when it holds none. */
    static JsonObject dayOf(JsonObject sys, long start) {
        if (!sys.has("days")) sys.add("days", new JsonObject());
        JsonObject days = sys.getAsJsonObject("days");
        if (!days.has(String.valueOf(start))) days.add(String.valueOf(start), obj("runTime", 0.0));
        return days.getAsJsonObject(String.valueOf(start));
    }

    /** The unit's state after a call (what: the kind of call), in the words the history shows. */
    static void history(JsonObject i, JsonObject user, String what) {
        switchedOn(i);
        boolean fan = num(i, "model") == 2 || num(i, "model") == 9;
        st().innerHistory.add(0, obj("imei", str(i, "imei"), "subCode", str(i, "subCode"),
                "createTime", System.currentTimeMillis(), "mobile", str(user, "mobile"), "operation", what,
                "operationType", num(i, "switchStatus") == 1 ? "开机" : "关机",
                "runMode", word(RUN_MODES, i, "runMode"), "controlMode", word(CONTROL_MODES, i, "controlMode"),
                "settingTemperature", str(i, "tempSetting"), "windSpeed", word(fan ? FAN_WINDS : WINDS, i, "windSpeed"),
                "upDownWindAngle", str(i, "upDownWindAngle1"), "directBlowing", num(i, "directBlowing") == 1 ? "开" : "关",
                "healthyFlag", num(i, "healthyFlag") == 1 ? "开" : "关"));
    }

    /** Copies the settable fields the body carries onto the unit. */
    static void apply(JsonObject unit, JsonObject body) {
        for (String k : SETTABLE) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) unit.add(k, e);
        }
        JsonElement mode = body.get("controlMode");
        if (mode != null && !mode.isJsonNull() && mode.getAsInt() > 0) unit.add("controlMode", mode);
    }

    static Object setup(JsonObject body, JsonObject user) {
        JsonObject unit = st().inner(str(body, "imei"), str(body, "subCode"));
        if (unit == null) return fail("300001", "设备不存在");
        if (num(unit, "onLineStatus") != 1) return fail("300002", "设备离线");
        apply(unit, body);
        history(unit, user, "单控");
        return ok("指令已下发");
    }

    static Object batch(List<JsonObject> units, JsonObject body, JsonObject user) {
        units = ofModel(units, num(body, "model"));
        if (units.isEmpty()) return fail("300003", "所选区域内没有该类设备");
        for (JsonObject unit : units) {
            if (num(unit, "onLineStatus") != 1) continue;
            apply(unit, body);
            history(unit, user, "批量控制");
        }
        return ok("指令已下发");
    }

    static void control(CloudServer s) {
        String area = "api/centralized/area/";
        get(s, area + "getInnerTotal", (r, u) -> innerTotal(scope(n(r, "projectId"), n(r, "areaId"), 0)));
        get(s, "api/centralized/getInnerTotal", (r, u) -> innerTotal(scope(n(r, "projectId"), 0, n(r, "systemId"))));
        post(s, area + "getInnerData", (r, u) -> {
            JsonObject q = r.json();
            return innerPage(scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId")), q);
        });
        post(s, "api/centralized/getInnerData/system", (r, u) -> {
            JsonObject q = r.json();
            return innerPage(scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId")), q);
        });
        post(s, area + "getInnerDataByType", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId"));
            if (num(q, "controlMode") > 0) l = where(l, "controlMode", String.valueOf(num(q, "controlMode")), true);
            return innerPage(l, q);
        });
        UserHandler aiData = (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = ofModel(scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId")), num(q, "model"));
            if (Boolean.parseBoolean(str(q, "ifSmartFlag"))) l = where(l, "smartFlag", "OFF", false);
            return innerPage(l, q);
        };
        post(s, area + "getInnerData/ai", aiData);
        post(s, "api/centralized/getInnerData/system/ai", aiData);
        post(s, area + "getInnerData/peak", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = ofModel(scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId")), num(q, "model"));
            if (Boolean.parseBoolean(str(q, "ifPeakValleyFlag"))) l = where(l, "peakValleyFlag", "1", true);
            return innerPage(l, q);
        });
        post(s, area + "getInnerData/directBlow", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = ofModel(scope(num(q, "projectId"), num(q, "areaId"), num(q, "systemId")), num(q, "model"));
            if (Boolean.parseBoolean(str(q, "ifDirectBlowingFlag"))) l = where(l, "directBlowing", "1", true);
            return innerPage(l, q);
        });
        post(s, "api/centralized/command/deviceSetup", (r, u) -> setup(r.json(), u));
        post(s, area + "command/batchSetup", (r, u) -> {
            JsonObject b = r.json();
            return batch(scope(num(b, "projectId"), num(b, "areaId"), num(b, "systemId")), b, u);
        });
        post(s, "api/centralized/command/batchSetup", (r, u) -> {
            JsonObject b = r.json();
            return batch(scope(num(b, "projectId"), 0, num(b, "systemId")), b, u);
        });
        post(s, "api/centralized/addOperationRecord", (r, u) -> {
            JsonObject unit = st().inner(str(r.json(), "imei"), str(r.json(), "subCode"));
            if (unit == null) return fail("300001", "设备不存在");
            history(unit, u, "记录");
            return ok(null);
        });
        post(s, "api/centralized/getCommandHistory", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : st().innerHistory) {
                if (str(h, "imei").equals(str(q, "imei")) && str(h, "subCode").equals(str(q, "subCode"))) l.add(h);
            }
            return innerPage(l, q);
        });
        // area (areaId) and system (systemId) flavours of the batch switches
        for (String[] sc : new String[][]{{area, "areaId"}, {"api/centralized/", "systemId"}}) {
            String base = sc[0], key = sc[1];
            UserHandler smartOpen = (r, u) -> affected(where(unitsFor(r, key), "smartFlag", "OFF", true));
            UserHandler smartClose = (r, u) -> affected(where(unitsFor(r, key), "smartFlag", "OFF", false));
            get(s, base + "command/getSmartFlagOpen", smartOpen);
            get(s, base + "command/getSmartFlagClose", smartClose);
            get(s, base + "command/openSmartFlag", (r, u) -> {
                set(where(unitsFor(r, key), "smartFlag", "OFF", true), "smartFlag", "EC", u, "开启智能节能");
                return ok(null);
            });
            get(s, base + "command/closeSmartFlag", (r, u) -> {
                set(where(unitsFor(r, key), "smartFlag", "OFF", false), "smartFlag", "OFF", u, "关闭智能节能");
                return ok(null);
            });
            // the units in the state asked for: "all on" asks for the units that are off
            get(s, base + "command/getOneTouchSwitchStatus", (r, u) ->
                    affected(where(all(r, key), "switchStatus", p(r, "switchStatus"), true)));
            get(s, base + "command/oneTouchSwitchStatus", (r, u) -> {
                List<JsonObject> l = where(where(all(r, key), "switchStatus", p(r, "switchStatus"), false), "onLineStatus", "1", true);
                set(l, "switchStatus", n(r, "switchStatus"), u, n(r, "switchStatus") == 1 ? "一键开机" : "一键关机");
                return ok("指令已下发");
            });
            get(s, base + "controlModel/batchUpdateInnerModel", (r, u) -> {
                set(all(r, key), "controlMode", n(r, "controlMode"), u, "批量集控模式");
                return ok("操作成功");
            });
        }
        get(s, area + "command/getPeakValleyFlagOpen", (r, u) -> affected(where(unitsFor(r, "areaId"), "peakValleyFlag", "0", true)));
        get(s, area + "command/getPeakValleyFlagClose", (r, u) -> affected(where(unitsFor(r, "areaId"), "peakValleyFlag", "0", false)));
        get(s, area + "command/openPeakValleyFlag", (r, u) -> {
            set(unitsFor(r, "areaId"), "peakValleyFlag", 1, u, "开启峰谷节能");
            return ok(null);
        });
        get(s, area + "command/closePeakValleyFlag", (r, u) -> {
            set(unitsFor(r, "areaId"), "peakValleyFlag", 0, u, "关闭峰谷节能");
            return ok(null);
        });
        get(s, area + "command/getDirectBlowNum", (r, u) ->
                affected(where(unitsFor(r, "areaId"), "directBlowing", p(r, "directBlowing"), false)));
        get(s, area + "command/openOrCloseDirectBlow", (r, u) -> {
            set(where(unitsFor(r, "areaId"), "directBlowing", p(r, "directBlowing"), false), "directBlowing",
                    p(r, "directBlowing"), u, "1".equals(p(r, "directBlowing")) ? "开启防直吹" : "关闭防直吹");
            return ok(null);
        });
        get(s, "api/centralized/controlModel/updateInnerModel", (r, u) -> {
            JsonObject unit = st().inner(p(r, "imei"), p(r, "subCode"));
            if (unit == null) return fail("300001", "设备不存在");
            set(Arrays.asList(unit), "controlMode", n(r, "controlMode"), u, "集控模式");
            return ok("操作成功");
        });
        get(s, "api/centralized/getInnerInfo", (r, u) -> {
            JsonObject unit = st().inner(p(r, "imei"), p(r, "subCode"));
            return unit == null ? fail("300001", "设备不存在") : ok(unit);
        });
        get(s, "api/centralized/updateInnerName", (r, u) -> {
            JsonObject unit = st().inner(p(r, "imei"), p(r, "subCode"));
            if (unit == null) return fail("300001", "设备不存在");
            unit.addProperty("machineRemarks", p(r, "machineRemarks"));
            return ok("操作成功");
        });
        get(s, "api/centralized/command/controlSmartFlag", (r, u) -> {
            JsonObject unit = st().inner(p(r, "imei"), p(r, "subCode"));
            if (unit == null) return fail("300001", "设备不存在");
            set(Arrays.asList(unit), "smartFlag", p(r, "smartFlag"), u, "智能节能");
            return ok(null);
        });
        get(s, "api/centralized/command/controlPeakValleyFlag", (r, u) -> {
            JsonObject unit = st().inner(p(r, "imei"), p(r, "subCode"));
            if (unit == null) return fail("300001", "设备不存在");
            set(Arrays.asList(unit), "peakValleyFlag", n(r, "peakValleyFlag"), u, "峰谷节能");
            return ok(null);
        });
    }

    static List<JsonObject> all(CloudServer.Request r, String key) {
        return scope(n(r, "projectId"), key.equals("areaId") ? n(r, "areaId") : 0, key.equals("systemId") ? n(r, "systemId") : 0);
    }

    /** The units of the scope that are of the device model asked for. */
    static List<JsonObject> unitsFor(CloudServer.Request r, String key) {
        return ofModel(all(r, key), n(r, "model"));
    }

    static JsonObject innerTotal(List<JsonObject> l) {
        int online = 0;
        for (JsonObject i : l) if (num(i, "onLineStatus") == 1) online++;
        return ok(obj("innerTotalNum", l.size(), "switchStatusON", countOn(l), "onlineNum", online));
    }

    // ============================================================ systems and monitoring

    static void systemHistory(JsonObject sys, JsonObject user, String message) {
        st().systemHistory.add(0, obj("systemId", str(sys, "id"), "createTime", System.currentTimeMillis(),
                "message", str(sys, "systemName") + message, "mobile", str(user, "mobile")));
    }

    static Object systemsSet(JsonObject body, JsonObject user, String key, String what) {
        JsonArray ids = body.has("systemIds") ? body.getAsJsonArray("systemIds") : new JsonArray();
        if (ids.size() == 0) return fail("400001", "请选择系统");
        for (JsonElement id : ids) {
            JsonObject sys = st().system(id.getAsLong());
            if (sys == null) return fail("400002", "系统不存在");
            sys.addProperty(key, str(body, "status"));
            if (key.equals("muteOperationSelect") && num(body, "status") > 0) sys.addProperty("muteHistory", num(body, "status"));
            systemHistory(sys, user, what + str(body, "status"));
        }
        return ok(obj("count", ids.size()));
    }

    static JsonObject systemPageInfo(JsonObject sys) {
        return obj("id", num(sys, "id"), "systemName", str(sys, "systemName"), "imuSerialCode", str(sys, "imuSerialCode"),
                "externalMachineNum", num(sys, "externalMachineNum"), "externalRunningNum", num(sys, "externalRunningNum"),
                "lowStandby", num(sys, "lowStandby"), "systemLowStandbyModeFlag", num(sys, "systemLowStandbyModeFlag"),
                "bootModePreference", str(sys, "bootModePreference"), "muteOperationSelect", str(sys, "muteOperationSelect"),
                "showStatus", num(sys, "showStatus"));
    }

    static void systems(CloudServer s) {
        post(s, "api/system/getSystemList", (r, u) -> {
            JsonObject q = r.json();
            String kw = str(q, "queryParam");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sys : systemsOf(num(q, "projectId"))) {
                if (kw.isEmpty() || str(sys, "systemName").contains(kw) || str(sys, "imuSerialCode").contains(kw)) {
                    l.add(systemPageInfo(sys));
                }
            }
            return ok(page(l, (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });
        post(s, "api/system/getSystemDetail", (r, u) -> {
            JsonObject sys = st().system(num(r.json(), "systemId"));
            if (sys == null) return fail("400002", "系统不存在");
            JsonObject pg = page(Arrays.asList(systemPageInfo(sys)), 1, 1);
            pg.addProperty("onlineNum", 1);
            return ok(pg);
        });
        post(s, "api/system/updateBootMode", (r, u) -> systemsSet(r.json(), u, "bootModePreference", "模式锁定设为"));
        post(s, "api/system/updateLowStandby", (r, u) -> systemsSet(r.json(), u, "lowStandby", "深度低待机设为"));
        post(s, "api/system/updateMuteOperator", (r, u) -> systemsSet(r.json(), u, "muteOperationSelect", "静音运转设为"));
        post(s, "api/system/getMuteOperatorHistory", (r, u) -> {
            JsonArray ids = r.json().getAsJsonArray("systemIds");
            JsonObject sys = ids == null || ids.size() == 0 ? null : st().system(ids.get(0).getAsLong());
            return sys == null ? fail("400002", "系统不存在") : ok(num(sys, "muteHistory"));
        });
        post(s, "api/system/updateSystemName", (r, u) -> {
            JsonObject sys = st().system(num(r.json(), "id"));
            if (sys == null) return fail("400002", "系统不存在");
            sys.addProperty("systemName", str(r.json(), "systemName"));
            systemHistory(sys, u, "重命名");
            return ok(obj("id", num(sys, "id")));
        });
        get(s, "api/system/getAllSystemInfo", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sys : systemsOf(n(r, "projectId"))) {
                l.add(obj("id", num(sys, "id"), "systemName", str(sys, "systemName")));
            }
            return ok(l);
        });
        post(s, "api/system/getSystemHistory", (r, u) -> {
            JsonObject q = r.json();
            return ok(page(where(st().systemHistory, "systemId", String.valueOf(num(q, "systemId")), true),
                    (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });

        get(s, "api/monitor/getProjectSummary", (r, u) -> {
            long pid = n(r, "projectId");
            List<JsonObject> inners = innersOf(pid);
            int running = 0;
            for (JsonObject sys : systemsOf(pid)) {
                if (countOn(scope(pid, 0, num(sys, "id"))) > 0) running++;
            }
            return ok(obj("reportTime", System.currentTimeMillis(), "unhandledFault", faultsOf(pid).size(),
                    "systemTotal", systemsOf(pid).size(), "systemRunningNumber", running, "innerOpenRate", openRate(inners)));
        });
        get(s, "api/monitor/getSystemList", (r, u) -> {
            long pid = n(r, "projectId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sys : systemsOf(pid)) {
                List<JsonObject> inners = scope(pid, 0, num(sys, "id"));
                l.add(obj("id", num(sys, "id"), "systemName", str(sys, "systemName"), "imuSerialCode", str(sys, "imuSerialCode"),
                        "cleanStatus", num(sys, "cleanStatus"), "cleanStatusInfo", num(sys, "cleanStatus") == 1 ? "清洗中" : "未清洗",
                        "innerOpenRate", openRate(inners), "powerConsumption", String.valueOf(energyOf(sys, today())),
                        "runningTime", String.valueOf(hoursOn(inners)), "showStatus", num(sys, "showStatus"),
                        "systemOnline", Boolean.parseBoolean(str(sys, "online")), "systemRunning", countOn(inners) > 0,
                        "systemWorkingMode", 1, "energyMonth", String.valueOf(energy(Arrays.asList(sys), monthStart(), today()))));
            }
            return ok(page(l, (int) n(r, "pageNum"), (int) n(r, "pageCount")));
        });
        get(s, "api/monitor/findFaultByRealTime", (r, u) ->
                ok(page(faultsOf(n(r, "projectId")), (int) n(r, "pageNum"), (int) n(r, "pageCount"))));
        get(s, "api/monitor/getSystemDetail", (r, u) -> {
            JsonObject sys = st().system(n(r, "systemId"));
            if (sys == null) return fail("400002", "系统不存在");
            List<JsonObject> inners = scope(0, 0, num(sys, "id"));
            JsonObject detail = sevenDays(sys);
            detail.addProperty("innerTotal", inners.size());
            detail.addProperty("innerOpenNumber", countOn(inners));
            detail.addProperty("innerOpenRate", openRate(inners));
            detail.addProperty("innerCop", 3.2);
            detail.addProperty("innerCopStr", "3.2");
            detail.add("faultDataPageData", page(where(st().faults, "systemId", str(sys, "id"), true),
                    (int) n(r, "pageNum"), (int) n(r, "pageCount")));
            return ok(detail);
        });
        get(s, "api/monitor/getLowStandbyStatus", (r, u) -> {
            JsonObject sys = st().system(n(r, "systemId"));
            if (sys == null) return fail("400002", "系统不存在");
            return ok(obj("lowStandby", num(sys, "lowStandby"), "lowStandbyRemainingtTime", 0,
                    "systemLowStandbyModeFlag", num(sys, "systemLowStandbyModeFlag")));
        });
    }

    /** The whole hours since the units that are on were switched on (0 when none is on). */
    static long hoursOn(List<JsonObject> inners) {
        long now = System.currentTimeMillis();
        return (now - onSince(inners, now)) / 3600_000L;
    }

    /** When the first of the units that are on was switched on: the start of their system's open run (now when none is on). */
    static long onSince(List<JsonObject> inners, long now) {
        long since = now;
        for (JsonObject i : inners) {
            if (num(i, "switchStatus") == 1 && num(i, "switchOnTime") > 0) since = Math.min(since, num(i, "switchOnTime"));
        }
        return since;
    }

    /** A system's last seven days: {powerConsumption:[{powerConsumption, time}], runTime:[{data, time}]}, each day's by hoursOf. */
    static JsonObject sevenDays(JsonObject sys) {
        long today = today();
        List<JsonObject> power = new ArrayList<>(), run = new ArrayList<>();
        for (int d = 6; d >= 0; d--) {
            power.add(obj("powerConsumption", energyOf(sys, today - d * DAY), "time", today - d * DAY));
            run.add(obj("data", (double) hoursOf(sys, today - d * DAY), "time", today - d * DAY));
        }
        return obj("powerConsumption", arr(power), "runTime", arr(run));
    }

    /** The chart pages the app's web views load: a system's seven days, a project's energy report. */
    static void chartPages(CloudServer s) {
        s.route("GET", "/static/charts/sevenDayRunChart.html", r -> {
            synchronized (st()) {
                JsonObject figures = new JsonObject();
                for (JsonObject sys : st().systems) {
                    JsonObject f = sevenDays(sys);
                    f.addProperty("systemName", str(sys, "systemName"));
                    figures.add(str(sys, "id"), f);
                }
                return CloudState.chartPage("近7天运行", "systemId", figures);
            }
        });
        s.route("GET", "/static/charts/powerReport.html", r -> {
            synchronized (st()) {
                JsonObject figures = new JsonObject();
                for (JsonObject p : st().projects) {
                    JsonObject f = energyTop(num(p, "projectId"));
                    JsonObject systems = new JsonObject();
                    for (JsonObject sys : systemsOf(num(p, "projectId"))) {
                        systems.addProperty(str(sys, "systemName"), energyOf(sys, today()));
                    }
                    f.addProperty("projectName", str(p, "projectName"));
                    f.add("systems", systems);
                    figures.add(str(p, "projectId"), f);
                }
                return CloudState.chartPage("能耗报表", "projectId", figures);
            }
        });
    }

    // ============================================================ timing, areas

    static JsonObject areaTree(JsonObject a, boolean rule) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject c : st().areas) {
            if (str(c, "parentId").equals(str(a, "id"))) subs.add(areaTree(c, rule));
        }
        JsonObject o = obj("id", num(a, "id"), "name", str(a, "name"), "subZone", arr(subs));
        if (rule) o.addProperty("level", num(a, "level"));
        return o;
    }

    static List<JsonObject> tree(long projectId, boolean rule) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : st().areas) {
            if (num(a, "projectId") == projectId && str(a, "parentId").isEmpty()) l.add(areaTree(a, rule));
        }
        return l;
    }

    static String areaPath(JsonObject a) {
        JsonObject parent = CloudState.find(st().areas, "id", str(a, "parentId"));
        return parent == null ? str(a, "name") : areaPath(parent) + ">" + str(a, "name");
    }

    static List<JsonObject> machines(long projectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : innersOf(projectId)) {
            JsonObject sys = st().system(num(i, "systemId"));
            l.add(obj("id", num(i, "id"), "machineCode", str(i, "imei") + str(i, "subCode"),
                    "machineRemarks", str(i, "machineRemarks"), "machineSn", str(i, "subCode"),
                    "systemInfoId", num(i, "systemId"), "systemName", str(sys, "systemName"),
                    "imuSerialCode", str(i, "imei"), "areaId", num(i, "areaId"), "timeTaskSet", "0"));
        }
        return l;
    }

    /** The run time (HH:mm) of the project's switched-on timing task that runs next from now; null when it has none. */
    static String nextTiming(long pid) {
        java.time.LocalDateTime now = java.time.LocalDateTime.now(), next = null;
        String at = null;
        for (JsonObject t : st().timings.values()) {
            JsonElement c = t.get("commandList");
            if (num(t, "projectId") != pid || num(t, "status") != 0 || c == null || !c.isJsonObject()
                    || !str(c.getAsJsonObject(), "runTime").matches("\\d\\d:\\d\\d")) continue;
            String time = str(c.getAsJsonObject(), "runTime");
            for (int d = 0; d < 8; d++) {
                java.time.LocalDateTime run = now.toLocalDate().plusDays(d).atTime(java.time.LocalTime.parse(time));
                if (run.isAfter(now) && runsOn(c.getAsJsonObject(), run.toLocalDate()) && (next == null || run.isBefore(next))) {
                    next = run;
                    at = time;
                }
            }
        }
        return at;
    }

    /**
     * Whether a task runs on a day, by its repetMode (RepeatMode's codes): 0 weekly on its weeks (1 Monday
     * to 7 Sunday), 2 legal workdays Monday to Friday, 3 holidays Saturday and Sunday (no holiday calendar
     * is held), 4 custom between its dates (the app's yyyy年MM月dd日), others (1) daily.
     */
    static boolean runsOn(JsonObject command, java.time.LocalDate day) {
        int weekday = day.getDayOfWeek().getValue();
        switch ((int) num(command, "repetMode")) {
            case 0:
                if (command.has("weeks") && command.get("weeks").isJsonArray()) {
                    for (JsonElement w : command.getAsJsonArray("weeks")) if (w.getAsInt() == weekday) return true;
                }
                return false;
            case 2:
                return weekday <= 5;
            case 3:
                return weekday >= 6;
            case 4:
                try {
                    java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日");
                    return !day.isBefore(java.time.LocalDate.parse(str(command, "beginTime"), f))
                            && !day.isAfter(java.time.LocalDate.parse(str(command, "endTime"), f));
                } catch (java.time.format.DateTimeParseException e) {
                    return false;
                }
            default:
                return true;
        }
    }

    static void timingAndAreas(CloudServer s) {
        get(s, "api/timing/getTaskList", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st().timings.values()) if (num(t, "projectId") == n(r, "projectId")) l.add(t);
            return ok(page(l, (int) n(r, "pageNum"), (int) n(r, "pageCount")));
        });
        post(s, "api/timing/addOrEditTiming", (r, u) -> {
            JsonObject t = r.json();
            if (!t.has("commandList") || t.get("commandList").isJsonNull()) return fail("500001", "请设置执行时间");
            long id = num(t, "id");
            if (id == 0 || !st().timings.containsKey(id)) {
                id = st().newId();
                t.addProperty("id", id);
                t.addProperty("userId", str(u, "userId"));
            }
            // the list names the top areas of the task's units (of its systems' units for a system task), as for the seeds
            boolean systems = num(t, "deviceType") == 0;
            List<String> ids = Arrays.asList(str(t, systems ? "systemIds" : "innerIds").split(","));
            java.util.Set<String> areas = new java.util.LinkedHashSet<>();
            for (JsonObject i : innersOf(num(t, "projectId"))) {
                if (ids.contains(str(i, systems ? "systemId" : "id"))) {
                    areas.add(areaPath(CloudState.find(st().areas, "id", str(i, "areaId"))).split(">")[0]);
                }
            }
            t.addProperty("areaName", String.join(",", areas));
            st().timings.put(id, t);
            return ok(String.valueOf(id));
        });
        get(s, "api/timing/getTimingInfo", (r, u) -> {
            JsonObject t = st().timings.get(n(r, "taskId"));
            if (t == null) return fail("500002", "定时任务不存在");
            // the project's units, those of the task checked
            List<String> ids = Arrays.asList(str(t, "innerIds").split(","));
            JsonArray units = new JsonArray();
            for (JsonObject i : innersOf(num(t, "projectId"))) {
                units.add(obj("id", num(i, "id"), "machineRemarks", str(i, "machineRemarks"), "areaId", num(i, "areaId"),
                        "systemInfoId", num(i, "systemId"), "imuSerialCode", str(i, "imei"),
                        "check", ids.contains(str(i, "id"))));
            }
            JsonObject out = t.deepCopy();
            out.add("innerMachineWithAreaIdList", units);
            return ok(out);
        });
        get(s, "api/timing/deleteTask", (r, u) ->
                st().timings.remove(n(r, "taskId")) == null ? fail("500002", "定时任务不存在") : ok("删除成功"));
        get(s, "api/timing/changeTaskStatus", (r, u) -> {
            JsonObject t = st().timings.get(n(r, "taskId"));
            if (t == null) return fail("500002", "定时任务不存在");
            t.addProperty("status", n(r, "status"));
            return ok("操作成功");
        });
        get(s, "api/area/getAreaTree", (r, u) -> ok(tree(n(r, "projectId"), false)));
        get(s, "api/area/getInnerDevices", (r, u) -> ok(innersOf(n(r, "projectId"))));
        get(s, "api/area/searchArea", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st().areas) {
                if (num(a, "projectId") == n(r, "projectId") && str(a, "name").contains(p(r, "keyword"))) {
                    l.add(obj("areaId", str(a, "id"), "areaName", areaPath(a)));
                }
            }
            return ok(page(l, (int) n(r, "pageNum"), (int) n(r, "pageCount")));
        });
        get(s, "api/area/innerMachines", (r, u) -> ok(machines(n(r, "projectId"))));
        get(s, "api/area/innerMachinesByProjectId", (r, u) -> ok(machines(n(r, "projectId"))));
    }

    // ============================================================ linkage rules

    static void linkage(CloudServer s) {
        post(s, "api/linkage/getRuleList", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rule : st().rules.values()) {
                if (str(rule, "projectId").equals(str(q, "projectId")) && str(rule, "ruleName").contains(str(q, "ruleName"))) {
                    l.add(rule);
                }
            }
            return ok(page(l, (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });
        post(s, "api/linkage/updateRuleStatus", (r, u) -> {
            JsonObject q = r.json();
            JsonArray ids = q.has("taskIds") ? q.getAsJsonArray("taskIds") : new JsonArray();
            if (ids.size() == 0) return fail("600001", "请选择规则");
            for (JsonElement id : ids) {
                JsonObject rule = st().rules.get(id.getAsString());
                if (rule != null) rule.addProperty("status", num(q, "status"));
            }
            return ok(obj("count", ids.size()));
        });
        get(s, "api/linkage/getRuleDetail", (r, u) -> {
            JsonObject rule = st().rules.get(p(r, "id"));
            return rule == null ? fail("600002", "规则不存在") : ok(rule);
        });
        get(s, "api/linkage/removeRule", (r, u) ->
                st().rules.remove(p(r, "id")) == null ? fail("600002", "规则不存在") : ok(obj("id", p(r, "id"))));
        post(s, "api/linkage/saveRule", (r, u) -> {
            JsonObject rule = r.json();
            if (str(rule, "ruleName").isEmpty()) return fail("600003", "请输入规则名称");
            String id = "r" + st().newId();
            rule.addProperty("id", id);
            rule.addProperty("createUser", str(u, "userId"));
            linkageName(rule);
            st().rules.put(id, rule);
            return ok(obj("id", id));
        });
        post(s, "api/linkage/updateRule", (r, u) -> {
            JsonObject rule = r.json();
            if (!st().rules.containsKey(str(rule, "id"))) return fail("600002", "规则不存在");
            linkageName(rule);
            st().rules.put(str(rule, "id"), rule);
            return ok(obj("id", str(rule, "id")));
        });
        get(s, "api/linkage/getAllLinkage", (r, u) -> ok(st().linkageTypes));
        get(s, "api/linkage/getRuleAreaTree", (r, u) -> ok(tree(n(r, "projectId"), true)));
        get(s, "api/linkage/getRuleAreaInner", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : innersOf(n(r, "projectId"))) {
                l.add(obj("id", num(i, "id"), "areaId", num(i, "areaId"), "machineRemarks", str(i, "machineRemarks"),
                        "model", num(i, "model")));
            }
            return ok(l);
        });
    }

    static void linkageName(JsonObject rule) {
        JsonObject type = CloudState.find(st().linkageTypes, "linkageCode", str(rule, "linkageCode"));
        if (type != null) rule.addProperty("linkageName", str(type, "linkageName"));
        JsonArray models = new JsonArray();
        if (rule.has("innerTargets") && rule.get("innerTargets").isJsonArray()) {
            for (JsonElement t : rule.getAsJsonArray("innerTargets")) {
                JsonElement m = t.getAsJsonObject().get("model");
                if (m != null && !models.contains(m)) models.add(m);
            }
        }
        rule.add("deviceType", models);
    }

    // ============================================================ energy, prices, OTA

    static String ranges(JsonObject charge, int type) {
        StringBuilder sb = new StringBuilder();
        if (charge.has("ranges") && charge.get("ranges").isJsonArray()) {
            for (JsonElement e : charge.getAsJsonArray("ranges")) {
                JsonObject rg = e.getAsJsonObject();
                if (num(rg, "chargeType") == type) {
                    if (sb.length() > 0) sb.append(";");
                    sb.append(str(rg, "start"));
                    if (!str(rg, "end").isEmpty()) sb.append("-").append(str(rg, "end")); // the top ladder step has no end
                }
            }
        }
        return sb.toString();
    }

    static JsonObject energyTop(long pid) {
        List<JsonObject> systems = systemsOf(pid);
        long today = today();
        double month = energy(systems, monthStart(), today), yesterday = energy(systems, today - DAY, today - DAY);
        JsonObject price = st().prices.get(pid);
        return obj("electricity", fee(pid, month), "energyDay", energy(systems, today, today), "energyMonth", month,
                "energyTotal", energy(systems, firstDay(systems), today), "scaleplate", st().project(pid).get("scaleplate"), "noElectricCharge", price == null,
                "energyYesterday", String.valueOf(yesterday), "carbonEmissionYesterday", yesterday * 0.58, "carbonEmissionMonth", month * 0.58);
    }

    static void energyAndOta(CloudServer s) {
        get(s, "api/energy/getTopData", (r, u) -> {
            long pid = n(r, "projectId");
            return st().project(pid) == null ? fail("200001", "项目不存在") : ok(energyTop(pid));
        });
        // a project without a price yet has an empty one; the first save creates it
        get(s, "api/energy/price/findByProjectId", (r, u) -> {
            if (st().project(n(r, "projectId")) == null) return fail("200001", "项目不存在");
            JsonObject price = st().prices.get(n(r, "projectId"));
            return ok(price == null ? new JsonObject() : price);
        });
        post(s, "api/energy/price/saveOrUpdate", (r, u) -> {
            JsonObject charge = r.json();
            if (st().project(num(charge, "projectId")) == null) return fail("200001", "项目不存在");
            JsonObject price = st().prices.computeIfAbsent(num(charge, "projectId"), k -> new JsonObject());
            long type = num(charge, "type");
            if (type != 1 && type != 2) return fail("700001", "电价类型错误");
            if (num(charge, "id") == 0) charge.addProperty("id", st().newId());
            charge.addProperty("updateTime", System.currentTimeMillis());
            charge.addProperty("current", true);
            JsonObject other = price.getAsJsonObject(type == 1 ? "ladder" : "timeRange");
            if (other != null) other.addProperty("current", false);
            price.add(type == 1 ? "timeRange" : "ladder", charge);
            st().priceLog.add(0, obj("projectId", num(charge, "projectId"), "type", String.valueOf(type),
                    "chargeOne", str(charge, "chargeOne"), "chargeTwo", str(charge, "chargeTwo"),
                    "chargeThree", str(charge, "chargeThree"), "rangeOne", ranges(charge, 1), "rangeTwo", ranges(charge, 2),
                    "rangeThree", ranges(charge, 3), "operatorMobile", str(u, "mobile"),
                    "updateTime", String.valueOf(System.currentTimeMillis())));
            return ok(obj("msg", "保存成功"));
        });
        get(s, "api/energy/price/findPageLog", (r, u) -> ok(page(where(st().priceLog, "projectId",
                String.valueOf(n(r, "projectId")), true), (int) n(r, "pageNum"), (int) n(r, "pageCount"))));

        get(s, "api/ota/getDeviceVersionList", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sys : systemsOf(n(r, "projectId"))) {
                if (!p(r, "systemId").isEmpty() && !p(r, "systemId").equals(str(sys, "id"))) continue;
                l.add(obj("systemName", str(sys, "systemName"), "version", str(sys, "version"),
                        "imuSerialCode", str(sys, "imuSerialCode"), "deviceType", str(sys, "deviceType"),
                        "externalNum", num(sys, "externalMachineNum"), "innerMachineNum", scope(0, 0, num(sys, "id")).size(),
                        "onlineStr", Boolean.parseBoolean(str(sys, "online")) ? "在线" : "离线"));
            }
            return ok(page(l, (int) n(r, "pageNum"), (int) n(r, "pageCount")));
        });
        get(s, "api/ota/getSystemDetail", (r, u) -> {
            JsonObject sys = st().systemByImu(p(r, "imuCode"));
            if (sys == null) return fail("400002", "系统不存在");
            JsonObject task = CloudState.find(st().otaTasks, "imuCode", p(r, "imuCode"));
            return ok(obj("id", str(task, "taskId"), "systemName", str(sys, "systemName"), "version", str(sys, "version"),
                    "imuSerialCode", str(sys, "imuSerialCode"), "deviceType", str(sys, "deviceType"),
                    "externalNum", num(sys, "externalMachineNum"), "innerMachineNum", scope(0, 0, num(sys, "id")).size(),
                    "status", task == null ? "0" : str(task, "status"), "content", str(task, "content"),
                    "updateTime", str(task, "updateTime")));
        });
        // status "0": the user confirms the update now; anything else puts it off. The answer is
        // the task's state: "2" upgrading, "5" already done (a done task stays done)
        get(s, "api/ota/updateOrCancel", (r, u) -> {
            JsonObject task = CloudState.find(st().otaTasks, "taskId", p(r, "taskId"));
            if (task == null) return fail("800001", "升级任务不存在");
            if (p(r, "status").equals("0") && str(task, "status").equals("1")) task.addProperty("status", "2");
            return ok(str(task, "status"));
        });
    }

    // ============================================================ charging, messages, SIM cards

    static JsonObject priceResult(JsonObject price) {
        JsonObject time = price.getAsJsonObject("timeRange"), ladder = price.getAsJsonObject("ladder");
        JsonArray timeRanges = new JsonArray(), ladderRanges = new JsonArray();
        for (JsonElement e : time.getAsJsonArray("ranges")) {
            JsonObject rg = e.getAsJsonObject();
            timeRanges.add(obj("id", str(rg, "id"), "uniqueCode", "t" + str(rg, "id"), "chargeType", str(rg, "chargeType"),
                    "start", str(rg, "start"), "end", str(rg, "end")));
        }
        for (JsonElement e : ladder.getAsJsonArray("ranges")) {
            JsonObject rg = e.getAsJsonObject();
            ladderRanges.add(obj("start", str(rg, "start"), "end", str(rg, "end")));
        }
        return obj("type", Boolean.parseBoolean(str(ladder, "current")) ? "2" : "1",
                "timeRange", obj("chargeOne", str(time, "chargeOne"), "chargeTwo", str(time, "chargeTwo"),
                        "chargeThree", str(time, "chargeThree"), "ranges", timeRanges),
                "ladder", obj("chargeOne", str(ladder, "chargeOne"), "chargeTwo", str(ladder, "chargeTwo"),
                        "chargeThree", str(ladder, "chargeThree"), "ranges", ladderRanges));
    }

    static boolean lowFlow(JsonObject sim) {
        return num(sim, "isCharge") == 0;
    }

    /**
     * An owner as a charging method reads it: by balance (1) its account balance; by owner (else) its
     * electricity fee, the sum of its deductions within the dates asked (yyyy-MM-dd, either may be absent).
     */
    static JsonObject owner(JsonObject o, JsonObject q) {
        if (num(q, "chargingMethod") == 1) return o;
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long from = str(q, "startTime").isEmpty() ? Long.MIN_VALUE
                : java.time.LocalDate.parse(str(q, "startTime")).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = str(q, "endTime").isEmpty() ? Long.MAX_VALUE
                : java.time.LocalDate.parse(str(q, "endTime")).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        double fee = 0;
        for (JsonObject d : st().deductions) {
            if (num(d, "ownerId") == num(o, "id") && num(d, "costType") == 1
                    && num(d, "createTime") >= from && num(d, "createTime") < to) {
                fee += Double.parseDouble(str(d, "amount"));
            }
        }
        JsonObject v = o.deepCopy();
        v.addProperty("accountBalanceStr", String.format(java.util.Locale.ROOT, "%.2f", fee));
        return v;
    }

    static void chargeAndMessages(CloudServer s) {
        post(s, "api/charge/findOwnerList", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st().owners) {
                if (num(o, "projectId") != num(q, "projectId")) continue;
                if (!str(q, "ownerName").isEmpty() && !str(o, "ownerName").contains(str(q, "ownerName"))) continue;
                if (num(q, "isArrears") == 1 && num(o, "isArrears") != 1) continue;
                if (num(q, "offline") == 1 && num(o, "innerOffSize") == 0) continue;
                l.add(owner(o, q));
            }
            return ok(l);
        });
        post(s, "api/charge/findRechargeByOwner", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st().owners) {
                if (num(o, "projectId") == num(q, "projectId")
                        && (str(q, "ownerId").isEmpty() || str(o, "id").equals(str(q, "ownerId")))) {
                    l.add(owner(o, q));
                }
            }
            return ok(l);
        });
        post(s, "api/charge/findDeductionList", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : st().deductions) {
                if (num(d, "ownerId") == num(q, "ownerId") && num(d, "costType") == num(q, "costType")) l.add(d);
            }
            return ok(l);
        });
        post(s, "api/charge/queryChargeSetting", (r, u) -> {
            JsonObject c = st().chargeSettings.get(num(r.json(), "projectId"));
            return c == null ? fail("200001", "项目不存在") : ok(c);
        });
        get(s, "api/charge/queryPrice", (r, u) -> {
            JsonObject price = st().prices.get(n(r, "projectId"));
            return price == null ? fail("200001", "项目不存在") : ok(priceResult(price));
        });
        get(s, "api/charge/getProjectChargeInfo", (r, u) -> {
            JsonObject p = st().project(n(r, "projectId"));
            if (p == null) return fail("200001", "项目不存在");
            boolean on = str(p, "billingMethod").equals("1");
            return ok(obj("billingMethod", str(p, "billingMethod"), "billingStatus", on ? "1" : "0",
                    "chargingMethod", str(p, "chargingMethod"), "openBillingService", on ? "1" : "0"));
        });

        get(s, "api/message/getUnreadState", (r, u) -> {
            int unread = 0;
            for (JsonObject m : st().messages) {
                if (str(m, "userId").equals(p(r, "userId")) && str(m, "isRead").equals("0")) unread++;
            }
            return ok(unread > 0 ? 1 : 0);
        });
        // "status" as the list reads it is the upgrade state of the message's OTA task: "1" to
        // upgrade, "0" upgraded, none for other messages; whether it was read is kept apart
        get(s, "api/message/getMessageList", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : where(st().messages, "userId", p(r, "userId"), true)) {
                JsonObject v = m.deepCopy();
                String task = str(CloudState.find(st().otaTasks, "taskId", str(m, "taskId")), "status");
                if (task.equals("1") || task.equals("5")) v.addProperty("status", task.equals("1") ? "1" : "0");
                l.add(v);
            }
            return ok(l);
        });
        get(s, "api/message/getSoundSetting", (r, u) -> ok(Arrays.asList(st().soundSetting)));
        get(s, "api/message/readAll", (r, u) -> {
            for (JsonObject m : where(st().messages, "userId", p(r, "userId"), true)) m.addProperty("isRead", "1");
            return ok(obj("userId", p(r, "userId")));
        });
        post(s, "api/message/saveSoundSetting", (r, u) -> {
            JsonObject b = r.json();
            st().soundSetting.addProperty("isSendMessage", num(b, "isSendMessage"));
            st().soundSetting.addProperty("messageWarnType", num(b, "messageWarnType"));
            return ok(st().soundSetting);
        });
        // a message (by its taskId) or, given a user id, that user's gateway flow notices
        get(s, "api/message/read", (r, u) -> {
            JsonObject m = CloudState.find(st().messages, "taskId", p(r, "messageId"));
            if (m != null) m.addProperty("isRead", "1");
            for (JsonObject sim : st().sims) {
                if (lowFlow(sim) && p(r, "messageId").equals(str(u, "userId"))) sim.addProperty("readBy" + str(u, "userId"), true);
            }
            return ok(obj("messageId", p(r, "messageId")));
        });
        get(s, "api/message/readByImu", (r, u) -> {
            JsonObject sim = CloudState.find(st().sims, "imuSerialCode", p(r, "imuCode"));
            if (sim == null) return fail("400002", "系统不存在");
            sim.addProperty("readBy" + str(u, "userId"), true);
            return ok(obj("imuCode", p(r, "imuCode")));
        });

        get(s, "api/sim/getICCIDList", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            String kw = p(r, "search");
            for (JsonObject sim : st().sims) {
                if (num(sim, "projectId") != n(r, "projectId")) continue;
                if (kw.isEmpty() || str(sim, "imuSerialCode").contains(kw) || str(sim, "iCCID").contains(kw)
                        || str(sim, "systemName").contains(kw)) {
                    l.add(sim);
                }
            }
            return ok(page(l, (int) n(r, "pageNum"), (int) n(r, "pageSize")));
        });
        get(s, "api/sim/getICCIDByImu", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sim : st().sims) if (str(sim, "imuSerialCode").contains(p(r, "imuCode"))) l.add(sim);
            return ok(l);
        });
        // the gateways with a low flow notice the user has not read yet
        get(s, "api/sim/getImuByUserId", (r, u) -> {
            List<String> names = new ArrayList<>();
            for (JsonObject sim : st().sims) {
                if (lowFlow(sim) && !sim.has("readBy" + p(r, "userId"))) names.add(str(sim, "systemName"));
            }
            return ok(names);
        });
        // the gateway of a device when it has an unread low flow notice, else ""; the app sends the
        // device id as userId and the user id as topic
        get(s, "api/sim/getImuByUserIdTopic", (r, u) -> {
            JsonObject device = WpRoutes.state().devices.get(p(r, "userId"));
            for (JsonObject sim : st().sims) {
                if (lowFlow(sim) && !sim.has("readBy" + p(r, "topic")) && device != null
                        && str(device, "imuSerialCode").equals(str(sim, "imuSerialCode"))) {
                    return ok(str(sim, "imuSerialCode"));
                }
            }
            return ok("");
        });
    }

    // ============================================================ cleaning service

    /** How long a self-clean runs; while it runs, statusInfo is the fraction of it done since its start. */
    static final long CLEAN_MS = 30 * 60_000L;

    /** A VRF system supports self-clean (ifCleanStatus 1); a clean that has run its time is complete. */
    static JsonObject cleanInfo(JsonObject sys) {
        boolean online = Boolean.parseBoolean(str(sys, "online"));
        long done = System.currentTimeMillis() - num(sys, "cleanStart");
        if (num(sys, "cleanStatus") == 1 && done >= CLEAN_MS) sys.addProperty("cleanStatus", 2);
        long clean = num(sys, "cleanStatus");
        return obj("imuCode", str(sys, "imuSerialCode"), "systemName", str(sys, "systemName"), "cleanStatus", clean,
                "ifCleanStatus", "VRF".equals(str(sys, "deviceType")) ? 1 : 0, "systemStatus", online ? 1 : 0,
                "statusInfo", clean == 1 ? String.format(java.util.Locale.ROOT, "%.3f", done / (double) CLEAN_MS)
                        : clean == 2 ? "清洗完成" : "未清洗");
    }

    /** A system a clean can start on: supported, online and not cleaning already. */
    static boolean cleanable(JsonObject sys) {
        JsonObject c = cleanInfo(sys);
        return num(c, "ifCleanStatus") == 1 && num(c, "systemStatus") == 1 && num(c, "cleanStatus") != 1;
    }

    static Object startCleaning(JsonObject sys, JsonObject user) {
        if (!Boolean.parseBoolean(str(sys, "online"))) return fail("900001", "系统离线，无法清洗");
        sys.addProperty("cleanStatus", 1);
        sys.addProperty("cleanStart", System.currentTimeMillis());
        for (JsonObject i : scope(0, 0, num(sys, "id"))) {
            i.addProperty("switchStatus", 0);
            switchedOn(i);
        }
        st().cleanLog.add(0, obj("projectId", num(sys, "projectId"), "systemId", num(sys, "id"),
                "systemName", str(sys, "systemName"), "cleanStatus", 1, "statusName", "开始清洗",
                "createTime", String.valueOf(System.currentTimeMillis()), "userPhone", str(user, "mobile")));
        return null;
    }

    static List<JsonObject> cleanScope(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sys : systemsOf(num(q, "projectId"))) {
            if (num(q, "systemId") > 0 && num(sys, "id") != num(q, "systemId")) continue;
            if (num(q, "areaId") > 0) {
                List<String> areaIds = st().areaAndBelow(String.valueOf(num(q, "areaId")));
                boolean in = false;
                for (JsonObject i : scope(0, 0, num(sys, "id"))) in |= areaIds.contains(str(i, "areaId"));
                if (!in) continue;
            }
            l.add(sys);
        }
        return l;
    }

    static void clean(CloudServer s) {
        post(s, "web/info/getSystemCleanData", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sys : cleanScope(r.json())) l.add(cleanInfo(sys));
            return ok(page(l, (int) num(r.json(), "pageNum"), (int) num(r.json(), "pageCount")));
        });
        post(s, "web/info/getCleanLog", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st().cleanLog) {
                if (num(c, "projectId") == num(q, "projectId") && (num(q, "systemId") == 0 || num(c, "systemId") == num(q, "systemId"))) {
                    l.add(c);
                }
            }
            return ok(page(l, (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });
        post(s, "web/info/command/getCleaningSetupCount", (r, u) -> {
            List<String> can = new ArrayList<>();
            for (String imu : p(r, "imuList").split(",")) {
                JsonObject sys = st().systemByImu(imu.trim());
                if (sys != null && cleanable(sys)) can.add(imu.trim());
            }
            return ok(obj("systemList", arr(can)));
        });
        post(s, "web/info/command/cleaningSetup", (r, u) -> {
            int started = 0;
            for (String imu : p(r, "imuList").split(",")) {
                JsonObject sys = st().systemByImu(imu.trim());
                if (sys != null && cleanable(sys) && startCleaning(sys, u) == null) started++;
            }
            return started == 0 ? fail("900002", "没有可清洗的系统") : ok(String.valueOf(started));
        });
        get(s, "api/centralized/command/systemCleaning", (r, u) -> {
            JsonObject sys = st().systemByImu(p(r, "imuCode"));
            if (sys == null) return fail("400002", "系统不存在");
            Object failed = startCleaning(sys, u);
            return failed != null ? failed : ok(cleanInfo(sys));
        });
        UserHandler status = (r, u) -> {
            JsonObject sys = st().systemByImu(p(r, "imuCode"));
            return sys == null ? fail("400002", "系统不存在") : ok(cleanInfo(sys));
        };
        get(s, "web/info/getSystemCleanStatus", status);
        get(s, "web/info/getSystemCleanStatusForInner", status);
    }

    // ============================================================ heat pumps

    static void pump(CloudServer s) {
        get(s, "api/app/getProjectList", (r, u) -> ok(projectsOf(st().pumpProjects, u)));
        get(s, "api/app/getProjectWeather", (r, u) -> weather(CloudState.find(st().pumpProjects, "id", p(r, "projectId"))));
        get(s, "api/app/getImuModels", (r, u) -> ok(where(st().pumpUnits, "projectId", p(r, "projectId"), true)));
        get(s, "api/app/getImuInfo", (r, u) -> {
            JsonObject unit = CloudState.find(st().pumpUnits, "imuCode", p(r, "imuCode"));
            return unit == null ? fail("300001", "设备不存在") : ok(unit);
        });
        get(s, "api/app/getImuRealTimeList", (r, u) -> ok(where(st().pumpUnits, "imuCode", p(r, "imuCode"), true)));
        get(s, "api/app/getDeviceInfo", (r, u) -> {
            JsonObject unit = CloudState.find(st().pumpUnits, "imuCode", p(r, "imuCode"));
            if (unit == null) return fail("300001", "设备不存在");
            return ok(obj("imuInfo", obj("imuName", str(unit, "imuName"), "imuCode", str(unit, "imuCode"),
                    "deviceTypeName", str(unit, "deviceTypeName")), "subInfoList", unit.get("subInfoList")));
        });
        get(s, "api/app/getTempRange", (r, u) -> {
            JsonObject unit = CloudState.find(st().pumpUnits, "imuCode", p(r, "imuCode"));
            return unit == null ? fail("300001", "设备不存在") : ok(unit.get("tempRangeModel"));
        });
        // the records keep the command's codes; the list names them in the app's words (setting_ON/OFF, ModeUtils.WORKMODE)
        post(s, "api/app/getOperationInfo", (r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : where(st().pumpHistory, "imuCode", str(q, "imuCode"), true)) {
                JsonObject o = h.deepCopy();
                o.addProperty("operationType", str(h, "operationType").equals("ON") ? "开机" : "关机");
                o.addProperty("runMode", str(h, "runMode").equals("Cold") ? "制冷" : "制热");
                l.add(o);
            }
            return ok(page(l, (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });
        post(s, "api/app/getImuFaultList", (r, u) -> {
            JsonObject q = r.json();
            return ok(page(where(st().pumpFaults, "imuCode", str(q, "imuCode"), true), (int) num(q, "pageNum"), (int) num(q, "pageCount")));
        });
        // the app sends the command over MQTT, then records it here; the record updates the unit
        post(s, "api/app/addOperationInfo", (r, u) -> {
            JsonObject b = r.json();
            JsonObject unit = CloudState.find(st().pumpUnits, "imuCode", str(b, "imuCode"));
            if (unit == null) return fail("300001", "设备不存在");
            if (!str(b, "switchStatus").isEmpty()) unit.addProperty("controllerSwitch", str(b, "switchStatus"));
            if (!str(b, "runModel").isEmpty()) unit.addProperty("controllerModel", str(b, "runModel"));
            if (!str(b, "setTempAir").isEmpty()) unit.addProperty("controllerSetBackwaterTemp", str(b, "setTempAir"));
            st().pumpHistory.add(0, obj("imuCode", str(b, "imuCode"), "createTime", String.valueOf(System.currentTimeMillis()),
                    "mobile", str(u, "mobile"), "operationType", str(b, "switchStatus"), "runMode", str(b, "runModel"),
                    "settingTemperature", str(b, "setTempAir")));
            return ok(null);
        });
    }
}
