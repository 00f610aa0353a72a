/*
 * Stand-in for the cloud platform's data: the state the stand-in cloud server (CloudServer with
 * CsmRoutes and the other parts' routes) answers from, held in memory and seeded at start. Records
 * are JSON objects with the field names the app parses, so a control call changes a record and the
 * next read returns it. Other parts' routes use the same users, tokens and envelope helpers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The synchronized methods lock on this instance. The public collections are plain LinkedHashMap
 * and ArrayList objects that callers edit directly, except pictures, which is a ConcurrentHashMap.
 */
public final class CloudState {
    /**
     * The retCode of a successful call; ok() builds its envelope by calling fail with this code
     * and then adding data.
     */
    public static final String OK = "000000";
    /** The code the app reads as "token expired" (AcErrorCode.TOKEN_INVALID). */
    public static final String TOKEN_EXPIRED = "021004";
    /** The seeded user: log in with this phone and password. */
    public static final String SEED_MOBILE = "13800000001", SEED_PASSWORD = "abc12345";

    /**
     * The shared instance: get() creates it on first use and reset() replaces it, so a reference
     * kept from before a reset still points at the old state.
     */
    private static CloudState instance;

    /**
     * Each user's userId field is also its key here, and passwords and the token values use the
     * same id.
     */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();      // by userId
    /**
     * md5() always gives lowercase hex, while login compares ignoring case, so an uppercase hash
     * from the client also matches.
     */
    public final Map<String, String> passwords = new LinkedHashMap<>();      // userId -> MD5 hex
    /**
     * Several tokens can map to one user, because each successful login adds one and none is
     * removed until logout.
     */
    public final Map<String, String> tokens = new LinkedHashMap<>();         // token -> userId
    /**
     * A later sendSms to the same phone overwrites the code, so only the newest code passes
     * checkSms.
     */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();       // mobile -> last code sent
    public final Map<String, String> imageCodes = new LinkedHashMap<>();     // key -> text shown
    public final List<JsonObject> projects = new ArrayList<>();
    public final List<JsonObject> areas = new ArrayList<>();                 // {id, name, parentId, level, projectId}
    public final List<JsonObject> systems = new ArrayList<>();
    public final List<JsonObject> inners = new ArrayList<>();                // InnerInfo fields
    public final List<JsonObject> innerHistory = new ArrayList<>();
    public final List<JsonObject> systemHistory = new ArrayList<>();
    public final List<JsonObject> cleanLog = new ArrayList<>();
    public final List<JsonObject> faults = new ArrayList<>();
    /**
     * Keyed by the timing's id as a Long; the seeded entry under key 1 also carries "id": 1 inside
     * the record.
     */
    public final Map<Long, JsonObject> timings = new LinkedHashMap<>();
    public final Map<String, JsonObject> rules = new LinkedHashMap<>();
    public final List<JsonObject> linkageTypes = new ArrayList<>();
    public final Map<Long, JsonObject> prices = new LinkedHashMap<>();       // projectId -> {timeRange, ladder}
    public final List<JsonObject> priceLog = new ArrayList<>();
    public final List<JsonObject> owners = new ArrayList<>();
    public final List<JsonObject> deductions = new ArrayList<>();
    public final Map<Long, JsonObject> chargeSettings = new LinkedHashMap<>(); // projectId -> QueryInfoResult
    public final List<JsonObject> messages = new ArrayList<>();              // isRead "0"/"1"; taskId names its OTA task
    public final List<JsonObject> flowNotices = new ArrayList<>();
    public final List<JsonObject> sims = new ArrayList<>();
    public final List<JsonObject> subscriptions = new ArrayList<>();
    public final List<JsonObject> otaTasks = new ArrayList<>();              // status "1" waits, "2" upgrading, "5" done
    public final List<JsonObject> pumpProjects = new ArrayList<>();
    public final List<JsonObject> pumpUnits = new ArrayList<>();              // PumpInnerInfo fields
    public final List<JsonObject> pumpHistory = new ArrayList<>();
    public final List<JsonObject> pumpFaults = new ArrayList<>();
    public final Map<String, byte[]> pictures = new java.util.concurrent.ConcurrentHashMap<>(); // path under /images/ -> picture (the ads, avatars)
    /**
     * Single records that seed() sets and that routes read or replace as a whole.
     */
    public JsonObject soundSetting;
    public JsonObject appVersion;
    /**
     * Shared by login, for token salt, and by sendSms, for codes; the instance lock guards it
     * because both methods are synchronized.
     */
    private final Random random = new Random();
    /**
     * newId pre-increments, so the first id handed out is 5001, above every seeded numeric id.
     */
    private long nextId = 5000;

    private CloudState() {
        seed();
    }

    /** The one state of this JVM, seeded on first use. */
    public static synchronized CloudState get() {
        // The static lock on the class stops two threads from both seeing null and seeding twice.
        if (instance == null) {
            instance = new CloudState();
        }
        return instance;
    }

    /** Drops every change and seeds again (tests start from the same state). */
    public static synchronized CloudState reset() {
        // Seeding runs again from scratch, so every time-relative field (fault start, owner begin
        // times, message times) is measured from the moment of this reset.
        instance = new CloudState();
        return instance;
    }

    // ---------------------------------------------------------------- users and tokens

    public synchronized JsonObject userByMobile(String mobile) {
        // A linear scan that returns the first match. Because str gives "" for a missing field, a
        // null mobile never matches and the result is null.
        for (JsonObject u : users.values()) {
            if (str(u, "mobile").equals(mobile)) return u;
        }
        return null;
    }

    /** The user a token belongs to, or null when the token is unknown (expired). */
    public synchronized JsonObject userByToken(String token) {
        // A null token returns null without a map lookup, and a token whose userId has no user
        // record also returns null.
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Checks the MD5 hex of the password; a new token on success (older ones stay valid), else null. */
    public synchronized String login(String mobile, String passwordMd5) {
        JsonObject u = userByMobile(mobile);
        // Login fails on an unknown phone, a null hash, or a hash that differs. A user with no
        // entry in passwords also fails, because equalsIgnoreCase(null) is false.
        if (u == null || passwordMd5 == null || !passwordMd5.equalsIgnoreCase(passwords.get(str(u, "userId")))) {
            return null;
        }
        // A 32-hex-character token built from the phone, the clock and a random int, so two logins
        // in a row get different tokens.
        String token = md5(mobile + System.nanoTime() + random.nextInt());
        tokens.put(token, str(u, "userId"));
        // The user record shows only the newest token, while earlier tokens stay usable through
        // the tokens map.
        u.addProperty("accessToken", token);
        return token;
    }

    /** Ends every session of a user (after a password or phone change). */
    public synchronized void logout(String userId) {
        // Removing through the values view deletes the matching entries from the map itself. A
        // null userId throws NullPointerException when the method reference is created.
        tokens.values().removeIf(userId::equals);
    }

    public synchronized String sendSms(String mobile) {
        // Zero-padded to six digits, so a draw of 42 gives "000042".
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Whether the code is the last one sent to the phone; a good code is used up. */
    public synchronized boolean checkSms(String mobile, String code) {
        // A wrong or null code leaves the stored code in place, so the user can retry with the
        // right one.
        if (code == null || !code.equals(smsCodes.get(mobile))) return false;
        // Removing the code after a match means a second check with the same code fails.
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized long newId() {
        // The increment runs under the instance lock, so concurrent callers never get the same id.
        return ++nextId;
    }

    // ---------------------------------------------------------------- lookups

    public synchronized JsonObject project(long id) {
        // find compares text forms, so project(1) matches the seeded record whose projectId is the
        // number 1, because str turns that number into "1".
        return find(projects, "projectId", String.valueOf(id));
    }

    public synchronized JsonObject system(long id) {
        return find(systems, "id", String.valueOf(id));
    }

    public synchronized JsonObject systemByImu(String imuCode) {
        return find(systems, "imuSerialCode", imuCode);
    }

    public synchronized JsonObject inner(String imei, String subCode) {
        // Both fields must match; the same subCode under another gateway imei is a different unit.
        for (JsonObject i : inners) {
            if (str(i, "imei").equals(imei) && str(i, "subCode").equals(subCode)) return i;
        }
        return null;
    }

    /** The area and every area below it. */
    public synchronized List<String> areaAndBelow(String areaId) {
        List<String> ids = new ArrayList<>();
        ids.add(areaId);
        // A breadth-first walk over a list that grows while it is scanned by index. For example,
        // "11" gives [11, 111, 112, 1111, 1112, 1121]: first its floors, then each floor's rooms.
        for (int k = 0; k < ids.size(); k++) {
            for (JsonObject a : areas) {
                if (str(a, "parentId").equals(ids.get(k))) ids.add(str(a, "id"));
            }
        }
        return ids;
    }

    /**
     * This method is static and takes no lock; callers that need a consistent view go through the
     * synchronized lookups above. It returns the first record whose field, read as text, equals
     * the value.
     */
    public static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- envelope and JSON helpers

    /** {"retCode":"000000","retInfo":"操作成功","data":data}. */
    public static JsonObject ok(Object data) {
        // Building from fail keeps the same two header fields. Data passes through json(), so a
        // null becomes JSON null and a List becomes an array.
        JsonObject o = fail(OK, "操作成功");
        o.add("data", json(data));
        return o;
    }

    public static JsonObject fail(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retInfo", info);
        return o;
    }

    public static JsonObject tokenExpired() {
        return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
    }

    /** {pageData:[...], total:n} for page pageNum (from 1) of pageCount items; pageCount <= 0 means all. */
    public static JsonObject page(List<JsonObject> all, int pageNum, int pageCount) {
        JsonArray arr = new JsonArray();
        // The page number is counted from 1, and values below 1 act as page 1. With 7 items,
        // pageNum 2 and pageCount 3, from is 3 and to is 6, giving items 3 to 5; pageNum 4 gives
        // from 9 and to 7, so the page is empty.
        int from = pageCount <= 0 ? 0 : Math.max(0, (Math.max(pageNum, 1) - 1) * pageCount);
        int to = pageCount <= 0 ? all.size() : Math.min(all.size(), from + pageCount);
        for (int i = from; i < to; i++) arr.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("pageData", arr);
        // total is always the full list size, not the size of this page.
        o.addProperty("total", all.size());
        return o;
    }

    /** A JSON object of key, value pairs (values: String, Number, Boolean, JsonElement, null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys must be Strings or the cast throws. An odd trailing key with no value is skipped by
        // the i + 1 bound, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        // Each element goes through json(), so nested lists become nested arrays.
        for (Object o : items) a.add(json(o));
        return a;
    }

    /** Notes a switch of a unit: a run opens ("onSince") when it is on and closes into its runs ("ran": [from, to]) when it is off. */
    public static void noteRun(JsonObject d, boolean on, long now) {
        // The record must already hold a "ran" array, or getAsJsonArray returns null and the add
        // throws. For example, onSince 1000 switched off at 4000 appends [1000, 4000] and removes
        // onSince. Switching off a unit that is already off does nothing.
        if (!on && d.has("onSince")) d.getAsJsonArray("ran").add(arr(Arrays.asList(d.remove("onSince").getAsLong(), now)));
        // Switching on a unit that is already on keeps its first start time, so repeated "on"
        // commands do not shorten the open run.
        if (on && !d.has("onSince")) d.addProperty("onSince", now);
    }

    /** How long a unit ran between from and to: its recorded runs and the one it runs now (up to now). */
    public static long ranWithin(JsonObject d, long from, long to, long now) {
        // The open run counts only up to now and only inside [from, to]; max(0, …) turns a run
        // outside the window into 0.
        long sum = d.has("onSince") ? Math.max(0, Math.min(to, now) - Math.max(from, d.get("onSince").getAsLong())) : 0;
        for (JsonElement e : d.getAsJsonArray("ran")) {
            // The same clipping applies to each closed run. With from 0, to 10000, now 6000,
            // onSince 5000 and ran [[1000, 3000]], the open run gives 1000 and the closed run
            // 2000, for a total of 3000.
            sum += Math.max(0, Math.min(to, e.getAsJsonArray().get(1).getAsLong()) - Math.max(from, e.getAsJsonArray().get(0).getAsLong()));
        }
        return sum;
    }

    public static JsonElement json(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        // This is checked before Iterable because a JsonArray is itself Iterable; otherwise it
        // would be copied element by element instead of kept as it is.
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) return arr((Iterable<?>) v);
        // Anything else, such as a Map or a char, is stored as its String.valueOf text.
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A field as text ("" when absent or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        // Numbers come back in their stored form, so 1 reads as "1" and 26.0 as "26.0"; objects
        // and arrays come back as their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            // The value is parsed as a double and truncated toward zero, so "3.9" gives 3 and
            // "-8.00" gives -8; text that is not a number gives 0.
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads leading zeros so the result is
            // always 32 characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A chart page as the app's web views load it: the figures of every system, project, shop or
     * device as they are now, keyed by id ("*" for all); the app's initData(json) shows those of
     * the id its json carries under key.
     */
    public static String chartPage(String title, String key, JsonObject figures) {
        // CloudServer sends any answer that starts with "<!DOCTYPE html>" as text/html. In the
        // page, initData looks up figures by the value under key in the JSON it is given, falls
        // back to the "*" entry, then to an empty object, and writes each field as a paragraph.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><div id=\"chart\"></div><script>\nvar key = \"" + key + "\";\n"
                + "var figures = " + figures + ";\n"
                + "function initData(json){var d=JSON.parse(json),f=figures[d[key]]||figures['*']||{},h='';"
                + "for(var k in f){h+='<p>'+k+': '+JSON.stringify(f[k])+'</p>';}"
                + "document.getElementById('chart').innerHTML=h;}\n</script></body></html>";
    }

    /** The bytes of a multipart body's file part of that name (null when it has none). */
    public static byte[] multipartFile(byte[] raw, String name) {
        // ISO-8859-1 maps each byte to exactly one char, so indexes in s are byte offsets into raw
        // and the copy below cuts the exact file bytes.
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        // Only a part whose name is followed directly by "; filename=" matches, so a plain form
        // field of the same name is not taken as a file.
        int part = s.indexOf("name=\"" + name + "\"; filename=");
        int start = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : s.indexOf("\r\n--", start + 4);
        // The file starts after the blank line that ends the part headers (start + 4) and ends
        // before the next "\r\n--" boundary; a part with no closing boundary gives null.
        return end < 0 ? null : Arrays.copyOfRange(raw, start + 4, end);
    }

    /** A plain picture of one colour (PNG). */
    public static byte[] plainPng(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Each pixel of the 160 by 80 image is set to the same RGB value.
        for (int x = 0; x < 160; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        JsonObject user = obj("userId", "1001", "mobile", SEED_MOBILE, "email", "demo@example.com",
                "company", "示例物业", "realName", "王工", "nick", "王工", "headImage", "",
                "deviceType", "0", "accessToken", "",
                "roles", arr(Arrays.asList(obj("roleId", "4", "roleType", "1"))));
        users.put("1001", user);
        // The password is stored as a hash, so logging in needs md5(SEED_PASSWORD), not the plain
        // text.
        passwords.put("1001", md5(SEED_PASSWORD));

        // a project belongs to its users (userIds); its weather is that of its city; chargingMethod 1
        // charges by balance (the owners in arrears count), 0 by owner (the owners count); scaleplate: its energy
        // efficiency on the energy report's ruler (1 to 6)
        projects.add(obj("projectId", 1, "projectName", "滨江大厦", "billingMethod", "1", "chargingMethod", 1, "scaleplate", 3.2,
                "provinceName", "浙江省", "cityName", "杭州市", "userIds", arr(Arrays.asList("1001")),
                "weather", weather("18", "60", "晴", "东风", "2级")));
        // Both projects list the seeded user in userIds.
        projects.add(obj("projectId", 2, "projectName", "西湖广场", "billingMethod", "0", "chargingMethod", 0, "scaleplate", 2.4,
                "provinceName", "浙江省", "cityName", "宁波市", "userIds", arr(Arrays.asList("1001")),
                "weather", weather("21", "75", "小雨", "南风", "3级")));

        // Top-level areas have parentId "" and level 1; floors and rooms hang below them at levels
        // 2 and 3, and areaAndBelow walks them through parentId.
        area("11", "A座", "", 1, 1);
        area("111", "1层", "11", 2, 1);
        area("1111", "101室", "111", 3, 1);
        area("1112", "102室", "111", 3, 1);
        area("112", "2层", "11", 2, 1);
        area("1121", "201室", "112", 3, 1);
        area("21", "主楼", "", 1, 2);
        area("211", "1层", "21", 2, 2);
        area("2111", "大厅", "211", 3, 2);

        // Each of the six trailing numbers becomes one day's runTime: for system 101, 6 hours six
        // days ago through 7 hours yesterday.
        system(101, 1, "1号系统", "IMU0001", "V1.2.0", 6, 4, 9, 0, 5, 7);
        system(102, 1, "2号系统", "IMU0002", "V1.1.0", 2, 8, 3, 3, 0, 10);
        system(201, 2, "主系统", "IMU0201", "V1.2.0", 0, 0, 4, 6, 2, 1);

        // Units get ids 1 to 6 in this order, so the rule's innerId 1 and the timing's innerIds
        // "1,2" refer to the first two lines here.
        inner("IMU0001", "01", 101, 1, "1111", "101室空调", 0, 5);
        inner("IMU0001", "02", 101, 1, "1112", "102室空调", 0, 0);
        inner("IMU0001", "03", 101, 1, "1121", "201室新风", 2, 0);
        inner("IMU0002", "01", 102, 1, "1121", "201室空调", 0, 3);
        inner("IMU0002", "02", 102, 1, "1121", "201室全热", 9, 0);
        inner("IMU0201", "01", 201, 2, "2111", "大厅空调", 0, 0);

        // The fault started an hour before seeding, so its age depends on when seed() or reset()
        // last ran.
        faults.add(obj("systemId", "101", "deviceType", "室内机", "imuCode", "IMU0001", "faultCode", 7,
                "faultDefinition", "E7", "faultDescription", "通信故障", "faultReason", "通信线松动",
                "faultStartTime", System.currentTimeMillis() - 3600_000L, "systemName", "1号系统",
                "faultDetermine", "检查通信线", "troubleshootingMethod", "重新接线"));

        for (Object[] t : new Object[][]{{1, "温度联动"}, {2, "定时联动"}, {3, "人感联动"}}) {
            linkageTypes.add(obj("linkageCode", t[0], "linkageName", t[1]));
        }
        // linkageCode 2 matches the second linkage type above, and its linkageName repeats that
        // type's name.
        JsonObject rule = obj("id", "r1", "projectId", "1", "ruleName", "夜间关机", "linkageCode", 2,
                "linkageName", "定时联动", "status", 1, "dateType", 0, "createUser", "1001",
                "weekCycle", arr(Arrays.asList(1, 2, 3, 4, 5)), "monthCycle", new JsonArray(), "cycleEntity", new JsonArray(),
                "innerTargets", arr(Arrays.asList(obj("innerId", 1, "machineRemarks", "101室空调", "model", 0))),
                "deviceType", arr(Arrays.asList(0)));
        rules.put("r1", rule);

        JsonObject command = obj("beginTime", "08:00", "endTime", "18:00", "runTime", "08:00", "repetMode", 1,
                "weeks", arr(Arrays.asList(1, 2, 3, 4, 5)), "switchStatus", "ON", "runMode", "Cold", "temperature", 26.0,
                "windSpeed", "Auto", "healthyFlag", 0, "controlMode", 0, "enabled", "1",
                "bootModePreference", 0, "lowStandby", 0, "muteOperationSelect", 0);
        // The map key 1L and the record's id 1 must agree, because timings are looked up by key.
        timings.put(1L, obj("id", 1, "projectId", 1, "userId", "1001", "remark", "工作日开机", "status", 0,
                "model", 0, "deviceType", 1, "systemIds", "", "innerIds", "1,2", "areaName", "A座", "ifAll", "",
                "commandList", command, "areaList", new JsonArray(), "innerMachineWithAreaIdList", new JsonArray()));

        // Both projects get the same prices and settings; only the table ids differ, p * 10 + 1
        // and p * 10 + 2, so project 2 gets 21 and 22.
        for (long p : new long[]{1, 2}) {
            JsonArray timeRanges = arr(Arrays.asList(
                    obj("id", 1, "chargeType", 1, "start", "08:00", "end", "12:00"),
                    obj("id", 2, "chargeType", 2, "start", "12:00", "end", "22:00"),
                    obj("id", 3, "chargeType", 3, "start", "22:00", "end", "08:00")));
            JsonArray ladderRanges = arr(Arrays.asList(
                    obj("id", 4, "chargeType", 1, "start", "0", "end", "200"),
                    obj("id", 5, "chargeType", 2, "start", "200", "end", "400"),
                    obj("id", 6, "chargeType", 3, "start", "400", "end", "")));
            // Only the time-of-day table is marked current, and the ladder table is not.
            prices.put(p, obj(
                    "timeRange", obj("id", p * 10 + 1, "type", 1, "projectId", p, "chargeOne", 1.2, "chargeTwo", 0.8, "chargeThree", 0.4,
                            "ranges", timeRanges, "current", true),
                    "ladder", obj("id", p * 10 + 2, "type", 2, "projectId", p, "chargeOne", 0.6, "chargeTwo", 0.7, "chargeThree", 0.9,
                            "ranges", ladderRanges, "current", false)));
            chargeSettings.put(p, obj("fixedFee", 10.0, "fixedStatus", 1, "balanceReminderThreshold", 50.0,
                    "shutdownThreshold", 0.0, "time", 30, "price", "0.8"));
        }

        // Each owner's projectId ties it to a project record, and chargingMethod matches that
        // project's.
        owners.add(obj("id", 1, "projectId", 1, "ownerName", "101室业主", "ownerContactName", "李先生",
                "mobile", "13900000001", "accountBalanceStr", "120.50", "isArrears", 0, "innerNumber", 1,
                "innerOffSize", 0, "beginTime", System.currentTimeMillis() - 30L * 86400_000L, "endTime", 0,
                "chargingMethod", 1, "offline", 0));
        owners.add(obj("id", 2, "projectId", 1, "ownerName", "201室业主", "ownerContactName", "赵女士",
                "mobile", "13900000002", "accountBalanceStr", "-8.00", "isArrears", 1, "innerNumber", 2,
                "innerOffSize", 1, "beginTime", System.currentTimeMillis() - 60L * 86400_000L, "endTime", 0,
                "chargingMethod", 1, "offline", 1));
        owners.add(obj("id", 3, "projectId", 2, "ownerName", "大厅商户", "ownerContactName", "钱经理",
                "mobile", "13900000003", "accountBalanceStr", "0.00", "isArrears", 0, "innerNumber", 1,
                "innerOffSize", 0, "beginTime", System.currentTimeMillis() - 90L * 86400_000L, "endTime", 0,
                "chargingMethod", 0, "offline", 0));
        // Deductions refer to owners by ownerId; owner 2 has none.
        deductions.add(obj("ownerId", 1, "costType", 0, "amount", 200.0, "rechargeBalance", 200.0,
                "ownerName", "101室业主", "createTime", System.currentTimeMillis() - 10L * 86400_000L));
        deductions.add(obj("ownerId", 1, "costType", 1, "amount", 79.5, "rechargeBalance", 120.5,
                "ownerName", "101室业主", "createTime", System.currentTimeMillis() - 86400_000L));
        deductions.add(obj("ownerId", 3, "costType", 1, "amount", 35.6, "rechargeBalance", 0.0,
                "ownerName", "大厅商户", "createTime", System.currentTimeMillis()));
        deductions.add(obj("ownerId", 3, "costType", 1, "amount", 50.0, "rechargeBalance", 0.0,
                "ownerName", "大厅商户", "createTime", System.currentTimeMillis() - 40L * 86400_000L));

        // This message's number taskId 1 and the OTA task's text taskId "1" match through str(),
        // which gives "1" for both.
        messages.add(obj("taskId", 1, "userId", "1001", "title", "网关升级", "content", "1号系统有新版本 V1.3.0",
                "createTime", System.currentTimeMillis() - 7200_000L, "isRead", "0"));
        messages.add(obj("taskId", 2, "userId", "1001", "title", "故障提醒", "content", "1号系统 E7 通信故障",
                "createTime", System.currentTimeMillis() - 3600_000L, "isRead", "0"));
        // The userId here is the number 1001, while users are keyed by the text "1001"; lookups
        // that go through str() still match.
        soundSetting = obj("isSendMessage", 1, "messageWarnType", 1, "userId", 1001);

        flowNotices.add(obj("idStr", "f1", "projectId", 1, "noticeType", 1, "systemName", "2号系统",
                "dueTime", System.currentTimeMillis() + 7L * 86400_000L, "due", true));
        sims.add(obj("projectId", 1, "imuSerialCode", "IMU0001", "systemName", "1号系统", "iCCID", "8986000000000000001",
                "flag", "1", "isCharge", 1, "unusedFlow", "512MB", "flowUpdateTime", "2026-12-01"));
        sims.add(obj("projectId", 1, "imuSerialCode", "IMU0002", "systemName", "2号系统", "iCCID", "8986000000000000002",
                "flag", "0", "isCharge", 0, "unusedFlow", "20MB", "flowUpdateTime", "2026-12-01"));
        // Status "1" means the task is waiting, per the otaTasks field note.
        otaTasks.add(obj("taskId", "1", "imuCode", "IMU0002", "version", "V1.2.0", "status", "1",
                "content", "修复通信问题", "updateTime", "2026-12-10 10:00"));

        appVersion = obj("version", "4.6.0", "downloadUrl", "", "forceUpdate", 0, "updateDetail", "当前为最新版本");

        // Heat-pump projects use ids 3 and 4 in a list apart from projects, so they do not collide
        // with projects 1 and 2.
        pumpProjects.add(obj("id", 3, "name", "热泵示范项目", "cityName", "杭州市", "provinceName", "浙江省",
                "userIds", arr(Arrays.asList("1001")), "weather", weather("12", "70", "多云", "北风", "3级")));
        pumpProjects.add(obj("id", 4, "name", "热泵二期", "cityName", "温州市", "provinceName", "浙江省",
                "userIds", arr(Arrays.asList("1001")), "weather", weather("16", "80", "阴", "东南风", "1级")));
        // Unit HP0001 is on and heating; its name, its mode and its temperatures are strings, as
        // the seeded records hold them.
        pumpUnit(3, "HP0001", "1号热泵", "ON", "Warm", "45", "12", "40", "46", pumpSpec("KFXRS-38", "6.5", "38", "32", "4.1", "25", "12"));
        pumpUnit(4, "HP0002", "2号热泵", "OFF", "Cold", "12", "16", "14", "10", pumpSpec("KFXRS-65", "11.2", "65", "58", "3.8", "42", "21"));
        pumpFaults.add(obj("imuCode", "HP0001", "faultCode", "P1", "faultName", "水流开关故障",
                "faultDescription", "水流不足", "faultReason", "过滤器堵塞", "startTime", System.currentTimeMillis() - 86400_000L,
                "endTime", "", "subCode", 1));
    }

    private static JsonObject weather(String temperature, String humidity, String phenomena, String windDirection, String windPower) {
        return obj("temperature", temperature, "humidity", humidity, "weatherPhenomena", phenomena,
                "windDirection", windDirection, "windPower", windPower);
    }

    /** A heat-pump unit (one module) with its state and its rated spec. */
    private void pumpUnit(int projectId, String imu, String name, String on, String mode, String setTemp,
                          String ambient, String backwater, String effluent, JsonObject spec) {
        // Every unit is one module with subCode 1; deviceId adds "-1" to the gateway code, for
        // example "HP0001-1", and the rated spec sits in subInfoList.
        pumpUnits.add(obj("projectId", projectId, "imuCode", imu, "imuName", name, "deviceId", imu + "-1",
                "dataSource", imu, "subCode", 1, "onLineStatus", "ON", "isAuthority", 1, "isImuFault", 0,
                "controllerSwitch", on, "controllerModel", mode, "controllerSetBackwaterTemp", setTemp,
                "ambientTemp", ambient, "backwaterTempAir", backwater, "effluentTempAir", effluent,
                "sysCodeList", arr(Arrays.asList("1")),
                "tempRangeModel", obj("coldWaterTempHigh", "20", "coldWaterTempLow", "7",
                        "hotWaterTempHigh", "55", "hotWaterTempLow", "30"),
                "deviceTypeName", "空气源热泵", "subInfoList", arr(Arrays.asList(spec))));
    }

    /** A heat-pump module's rated spec (its getDeviceInfo entry). */
    private static JsonObject pumpSpec(String model, String waterPower, String hot, String cold, String cop,
                                       String current, String power) {
        // The full model name adds "II" to the display model, so "KFXRS-38" becomes "KFXRS-38II".
        return obj("subCode", 1, "displayModel", model, "model", model + "II", "waterPower", waterPower, "systemNum", "1",
                "ratedHotPower", hot, "ratedColdPower", cold, "ratedCop", cop, "maxOperatCurrent", current,
                "maxOutputPower", power, "tankTempHigh", "55", "tankTempLow", "30", "hotWaterTempHigh", "55",
                "hotWaterTempLow", "30", "coldWaterTempHigh", "20", "coldWaterTempLow", "7");
    }

    private void area(String id, String name, String parentId, int level, int projectId) {
        areas.add(obj("id", id, "name", name, "parentId", parentId, "level", level, "projectId", projectId));
    }

    /**
     * showStatus as the app reads it: 1 offline, 2 on, 3 cooling, 4 heating, 5 standby; muteHistory:
     * the last mute level (1 to 6), which "mute on" sends again; days: its record of each day (day
     * start -> {runTime}), seeded with the hours run on the days before today, six days ago first.
     */
    private void system(int id, int projectId, String name, String imu, String version, int... hoursRun) {
        JsonObject days = new JsonObject();
        // today is the current time floored to a whole day of epoch milliseconds, a UTC midnight;
        // each key is one such day start written as text.
        long day = 86400_000L, today = System.currentTimeMillis() / day * day;
        for (int d = 0; d < hoursRun.length; d++) {
            // Index d maps to today minus (length − d) days, so the first number is six days back
            // and the last one is yesterday; today has no entry.
            days.add(String.valueOf(today - (hoursRun.length - d) * day), obj("runTime", hoursRun[d]));
        }
        systems.add(obj("days", days, "id", id, "projectId", projectId, "systemName", name, "imuSerialCode", imu,
                "version", version, "deviceType", "VRF", "externalMachineNum", 1, "externalRunningNum", 1,
                "online", true, "lowStandby", 0, "systemLowStandbyModeFlag", 1, "bootModePreference", "0",
                "muteOperationSelect", "0", "showStatus", 2, "cleanStatus", 0, "muteHistory", 1));
    }

    /** hoursOn: how long ago the unit was switched on (switchOnTime), 0 for a unit that is off. */
    private void inner(String imei, String subCode, int systemId, int projectId, String areaId, String name,
                       int model, int hoursOn) {
        // The id is the position plus one, so ids follow insertion order. An off unit (hoursOn 0)
        // gets switchOnTime null, written as JSON null. A unit on for 5 hours gets now −
        // 18,000,000 ms. dataSource joins imei and subCode, for example "IMU0001" + "01".
        inners.add(obj("id", inners.size() + 1, "imei", imei, "subCode", subCode, "systemId", systemId,
                "projectId", projectId, "areaId", areaId, "machineRemarks", name, "model", model,
                "switchOnTime", hoursOn > 0 ? System.currentTimeMillis() - hoursOn * 3600_000L : null,
                "dataSource", imei + subCode, "switchStatus", hoursOn > 0 ? 1 : 0, "runMode", 1, "tempSetting", 26.0,
                "windSpeed", 4, "indoorTemp", 27.5, "online", 1, "onLineStatus", 1, "controlMode", 2,
                "smartFlag", "OFF", "peakValleyFlag", 0, "directBlowing", "0", "healthyFlag", 0,
                "isAuthority", 1, "humiditySetting", 50.0, "indoorHumidity", 55.0, "muteControl", "OFF",
                "electricAuxiliaryHeatSwitch", "OFF"));
    }
}
