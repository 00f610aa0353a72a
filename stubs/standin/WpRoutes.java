/*
 * Stand-in for the water-plane (maglev chiller) cloud and its side services, which the waterplane
 * screens reach through NetUtils, Retrofit and their own Volley requests: chat identity and groups,
 * the project's chillers with real-time state, remote commands, faults, energy, device info and
 * the operation log, password change, comments / replies / ratings and the service engineer, the
 * prize draw, the shake-to-win activities, the activity centre's games and the photo contest, and
 * the update check. Users and tokens are CloudState's (the same cloud); NetUtils requests must
 * carry a valid sign (user:MD5("POST" + url + date + bodyLength + accessToken)).
 * Envelope: {retCode "000000" = ok, retInfo, data}; an unknown token gets 021004.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.CloudState.fail;
import static standin.CloudState.obj;
import static standin.CloudState.ok;
import static standin.CloudState.str;

public final class WpRoutes {
    private static final String V1 = "/v1/app";
    public static final String SIGN_ERROR = "10003";

    /** The services' state; tests may read it and set up their input in it. */
    public static final class State {
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();    // topic -> chiller
        public final List<JsonObject> faults = new ArrayList<>();                // {topic, time, content, solution, type, idCode}
        public final List<JsonObject> opRecords = new ArrayList<>();             // {userId, time, deviceName, controlData{id,value}}
        public final Map<String, JsonObject> groups = new LinkedHashMap<>();     // groupId -> {groupId, groupName, members[]}
        public final Map<String, JsonObject> chatUsers = new LinkedHashMap<>();  // userId -> {userId, nickName, portraitUri, groupId}
        public final List<JsonObject> comments = new ArrayList<>();              // with replyModelList
        public final Map<String, List<JsonObject>> scores = new LinkedHashMap<>(); // innerCode -> [{userId, s1..s4}]
        public final JsonObject engineer = obj("rongUserId", "engineer1", "nickName", "李工",
                "portraitUri", "/images/portrait/engineer1.png", "position", "服务工程师", "introduce", "磁悬浮机组售后服务");
        public final JsonObject luckDraw = obj("luckDrawId", "LD1", "luckDrawstatus", "1");
        public final Map<String, String> luckDrawJoined = new LinkedHashMap<>(); // userId -> date
        public final List<JsonObject> lotteries = new ArrayList<>();              // {activity{token,status,endTime}, prize[]}
        public final Map<String, List<String>> lotteryJoined = new LinkedHashMap<>(); // token -> userIds
        public final List<JsonObject> games = new ArrayList<>();                 // {id, type, open, bannerLink}
        public final Map<String, List<String>> gameJoined = new LinkedHashMap<>();
        public final Map<String, String> contestImages = new LinkedHashMap<>();  // userId -> imageUrl
        public final Map<String, byte[]> pictures = new LinkedHashMap<>();       // path -> picture served there
        public final JsonObject update = obj("versionCode", "1", "versionName", "1.0", "url", "", "description", "");
        long nextId = 1;
    }

    private static State state;

    private WpRoutes() {
    }

    public static synchronized State state() {
        if (state == null) {
            state = new State();
            seed(state);
        }
        return state;
    }

    /** Drops every change and seeds again. */
    public static synchronized State reset() {
        state = null;
        return state();
    }

    private static void seed(State s) {
        s.devices.put("CXF001", obj("id", "CXF001", "topic", "CXF001", "deviceName", "1#磁悬浮机组", "unitId", "U001",
                "deviceType", "1", "deviceModel", "CXF-300", "imuSerialCode", "IMU0001", "deviceBarCode", "BC0001",
                "deviceCreateDate", "1577836800", "projectName", "滨江大厦", "online", true, "status", "1",
                "mode", "1", "workMode", "0", "setTemp", "7.0", "temp", "7.0", "onlyCoolMode", "0", "controlRight", "1",
                "lnInTemp", "30.5", "lnOutTemp", "35.2", "zfInTemp", "12.1", "zfOutTemp", "7.2", "energy", "120.5",
                "cop", "5.8", "coldAmount", "980", "coldPower", "300", "maxInputPower", "320", "maxRunningCurrent", "560",
                "imgUrl", "/images/cxf.png", "loads", CloudState.arr(Arrays.asList("65", "60"))));
        s.devices.put("CXF002", obj("id", "CXF002", "topic", "CXF002", "deviceName", "2#磁悬浮机组", "unitId", "U002",
                "deviceType", "1", "deviceModel", "CXF-300", "imuSerialCode", "IMU0002", "deviceBarCode", "BC0002",
                "deviceCreateDate", "1577836800", "projectName", "滨江大厦", "online", false, "status", "0",
                "mode", "0", "workMode", "0", "setTemp", "7.0", "temp", "7.0", "onlyCoolMode", "0", "controlRight", "0",
                "lnInTemp", "0", "lnOutTemp", "0", "zfInTemp", "0", "zfOutTemp", "0", "energy", "96.0", "cop", "5.4",
                "coldAmount", "0", "coldPower", "300", "maxInputPower", "320", "maxRunningCurrent", "560", "imgUrl", "",
                "loads", CloudState.arr(Arrays.asList("0", "0"))));
        long now = System.currentTimeMillis() / 1000;
        // each unit's runs [from, to] (s), drawn at its energy reading (kW) and cooling at its COP (offline 2#'s last ones,
        // which the app doesn't show): 1# eight hours on each of the 30 days before and on for the last three; 2# five
        // hours every other day and 10 to 6 hours ago
        for (JsonObject d : s.devices.values()) d.add("ran", new JsonArray());
        for (long k = 1; k <= 30; k++) {
            run(s, "CXF001", now - k * 86400 - 9 * 3600, now - k * 86400 - 3600);
            if (k % 2 == 0) run(s, "CXF002", now - k * 86400 - 7 * 3600, now - k * 86400 - 2 * 3600);
        }
        run(s, "CXF002", now - 10 * 3600, now - 6 * 3600);
        s.devices.get("CXF001").addProperty("onSince", now - 3 * 3600);
        s.faults.add(obj("topic", "CXF001", "time", String.valueOf(now - 3600), "content", "冷却水流量低",
                "solution", "检查冷却水泵", "type", "1", "idCode", "E101"));
        s.faults.add(obj("topic", "CXF001", "time", String.valueOf(now - 7200), "content", "冷凝压力偏高",
                "solution", "清洗冷凝器", "type", "2", "idCode", "W201"));
        s.groups.put("groupId1", obj("groupId", "groupId1", "groupName", "行业交流"));
        s.groups.put("group2", obj("groupId", "group2", "groupName", "暖通"));
        s.groups.put("group3", obj("groupId", "group3", "groupName", "物业"));
        for (JsonObject g : s.groups.values()) g.add("members", new JsonArray());
        s.comments.add(comment(s, "U001", "2001", "张工", "运行很稳定"));
        s.lotteries.add(obj("activity", obj("token", "LT1", "status", "1", "endTime", System.currentTimeMillis() + 86400000L),
                "prize", new JsonArray()));
        s.games.add(obj("id", "G1", "type", "SHAKE", "open", true, "bannerLink", "/images/banner/G1.png"));
        s.games.add(obj("id", "G2", "type", "LUCKY_DRAW", "open", true, "bannerLink", "/images/banner/G2.png"));
        s.pictures.put("/images/banner/G1.png", CloudState.plainPng(0x3F7FBF));
        s.pictures.put("/images/banner/G2.png", CloudState.plainPng(0xE0902F));
        // CXF001's picture: the device info screen loads a bare path from NetUtils.BASE_URL, this server
        s.pictures.put("/images/cxf.png", CloudState.plainPng(0x4F9F8F));
        s.pictures.put(str(s.engineer, "portraitUri"), CloudState.plainPng(0x8F5F3F));
    }

    private static void run(State s, String topic, long from, long to) {
        s.devices.get(topic).getAsJsonArray("ran").add(CloudState.arr(Arrays.asList(from, to)));
    }

    private static JsonObject comment(State s, String innerCode, String userId, String userName, String content) {
        return obj("id", s.nextId++, "innerCode", innerCode, "userId", userId, "userName", userName, "portraitUrl", "",
                "content", content, "createTime", System.currentTimeMillis(), "likeNum", 0, "like", false,
                "likers", new JsonArray(), "totalReply", 0, "replyModelList", new JsonArray());
    }

    public static void register(CloudServer server) {
        // ---- chat
        server.route("POST", V1 + "/chatInfo/logged/user/allInfo", r -> signed(r, (u, s) -> ok(chatInfo(u))));
        server.route("POST", V1 + "/chatInfo/logged/group/join", r -> signed(r, (u, s) -> {
            JsonObject g = s.groups.get(r.param("groupId"));
            if (g == null) return fail("130001", "群组不存在");
            JsonObject c = chatUser(s, u);
            for (JsonObject o : s.groups.values()) removeString(o.getAsJsonArray("members"), str(c, "userId"));
            g.getAsJsonArray("members").add(str(c, "userId"));
            c.addProperty("groupId", str(g, "groupId"));
            return ok(null);
        }));
        server.route("POST", V1 + "/chatInfo/logged/group/users", r -> signed(r, (u, s) -> {
            JsonObject g = s.groups.get(r.param("groupId"));
            if (g == null) return fail("130001", "群组不存在");
            JsonArray out = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                JsonObject c = s.chatUsers.get(id.getAsString());
                if (c != null) out.add(obj("userId", str(c, "userId"), "nickName", str(c, "nickName"), "portraitUri", str(c, "portraitUri")));
            }
            return ok(out);
        }));
        server.route("POST", V1 + "/chatInfo/logged/user/nickName", r -> signed(r, (u, s) -> {
            String nick = r.param("nickName");
            if (nick == null || nick.trim().isEmpty()) return fail("130002", "昵称不能为空");
            chatUser(s, u).addProperty("nickName", nick);
            return ok(null);
        }));
        server.route("POST", V1 + "/chatInfo/logged/user/uploadHeaderImage", r -> {
            State s = state();
            JsonObject u = CloudState.get().users.get(multipartField(r.body, "userId"));
            if (u == null) return fail("130004", "用户不存在");
            byte[] file = CloudState.multipartFile(r.raw, "file");
            if (file == null) return fail("130003", "没有图片");
            JsonObject c = chatUser(s, u);
            String path = "/images/portrait/" + str(c, "userId") + "_" + (s.nextId++) + ".jpg";
            s.pictures.put(path, file);
            String uri = "http://" + r.header("Host") + path;
            c.addProperty("portraitUri", uri);
            return ok(obj("portraitUri", uri));
        });
        server.route("GET", V1 + "/chatInfo/logged/serviceEngineer", r -> authed(r, (u, s) -> {
            JsonObject e = s.engineer.deepCopy(); // the seeded portrait is a picture of this server: its full address
            e.addProperty("portraitUri", "http://" + r.header("Host") + str(e, "portraitUri"));
            return ok(e);
        }));

        // ---- chillers
        server.route("POST", V1 + "/device/logged/projectInfo", r -> signed(r, (u, s) -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : s.devices.values()) {
                // the list reads mode as the work mode (cooling/heating) and temp as the set temperature,
                // and a switched-off unit as the real-time state does: offline
                JsonObject o = d.deepCopy();
                o.addProperty("mode", str(d, "workMode"));
                o.addProperty("temp", str(d, "setTemp"));
                o.addProperty("online", running(d));
                list.add(o);
            }
            return ok(obj("projectName", "滨江大厦", "cxfDetail", obj("deviceList", list)));
        }));
        server.route("POST", V1 + "/device/logged/realStatus", r -> signed(r, (u, s) -> {
            JsonObject d = s.devices.get(r.param("topic"));
            if (d == null) return fail("120001", "设备不存在");
            JsonObject o = d.deepCopy();
            o.addProperty("deviceId", str(d, "topic"));
            o.addProperty("updateTime", System.currentTimeMillis());
            // a unit switched off reports as an offline one does: none of its readings
            boolean running = running(d);
            o.addProperty("online", running);
            JsonArray load = new JsonArray();
            for (JsonElement l : d.getAsJsonArray("loads")) load.add(running ? l.getAsString() : "0");
            o.add("loadArr", load);
            o.add("powerArr", load);
            return ok(o);
        }));
        server.route("POST", "/v1/web/project/logged/magnetic/cmd/*", r -> signed(r, (u, s) -> {
            JsonObject d = s.devices.get(r.param("topic"));
            if (d == null) return fail("120001", "设备不存在");
            if (!"1".equals(str(d, "controlRight")) || !d.get("online").getAsBoolean()) return fail("120002", "设备不可远程控制");
            String power = r.param("power"), mode = r.param("mode"), temp = r.param("temp");
            if (power != null) {
                d.addProperty("status", "1".equals(power) ? "1" : "0");
                noteRun(d);
                record(s, u, d, "40599", power);
            }
            if (mode != null) {
                d.addProperty("workMode", mode);
                record(s, u, d, "61", mode);
            }
            if (temp != null) {
                d.addProperty("setTemp", temp);
                // the operation log reads set temperatures in tenths of a degree
                record(s, u, d, "1".equals(str(d, "workMode")) ? "40211" : "40210",
                        String.valueOf(Math.round(Double.parseDouble(temp) * 10)));
            }
            return ok(null);
        }));
        server.route("POST", V1 + "/device/logged/faultsWarns", r -> signed(r, (u, s) -> {
            long from = num(r.param("startTime")), to = num(r.param("endTime"));
            String type = r.param("type");
            JsonArray out = new JsonArray();
            for (JsonObject f : s.faults) {
                long t = num(str(f, "time"));
                boolean typeOk = type == null || type.isEmpty() || "0".equals(type) || type.equals(str(f, "type"));
                if (str(f, "topic").equals(r.param("topic")) && t >= from && (to == 0 || t <= to) && typeOk) out.add(f);
            }
            return ok(out);
        }));
        server.route("POST", V1 + "/device/logged/energyCost", r -> signed(r, (u, s) -> {
            JsonObject d = s.devices.get(r.param("topic"));
            if (d == null) return fail("120001", "设备不存在");
            long from = num(r.param("startTime")), to = num(r.param("endTime"));
            noteRun(d);
            double kw = Double.parseDouble(str(d, "energy")), cop = Double.parseDouble(str(d, "cop"));
            JsonArray line = new JsonArray();
            double power = 0, cold = 0;
            long step = Math.max(3600, (to - from) / 24);
            for (long t = from; t <= to && line.size() < 31; t += step) {
                long end = Math.min(t + step, to);
                double kwh = CloudState.ranWithin(d, t, end, System.currentTimeMillis() / 1000) / 3600d * kw, p = end > t ? kwh * 3600 / (end - t) : 0; // p: the step's mean kW
                power += kwh;
                cold += kwh * cop;
                line.add(obj("time", String.valueOf(t), "power", fmt(p), "coldAmount", fmt(p * cop), "nplv", fmt(p == 0 ? 0 : cop)));
            }
            return ok(obj("power", fmt(power), "coldAmount", fmt(cold), "nplv", fmt(power == 0 ? 0 : cold / power), "lineData", line));
        }));
        server.route("POST", V1 + "/device/logged/deviceInfo", r -> signed(r, (u, s) -> {
            JsonObject d = s.devices.get(r.param("topic"));
            return d == null ? fail("120001", "设备不存在") : ok(d);
        }));
        server.route("POST", V1 + "/device/logged/appToken/opRecords", r -> signed(r, (u, s) -> {
            long from = num(r.param("startTime")), to = num(r.param("endTime"));
            JsonArray out = new JsonArray();
            for (JsonObject o : s.opRecords) {
                long t = num(str(o, "time"));
                if (str(o, "userId").equals(str(u, "userId")) && t >= from && (to == 0 || t <= to)) out.add(o);
            }
            return ok(out);
        }));

        // ---- account
        server.route("POST", V1 + "/userInfo/logged/changePassword", r -> signed(r, (u, s) -> {
            CloudState cs = CloudState.get();
            String id = str(u, "userId");
            if (r.param("oldPassword") == null || !r.param("oldPassword").equalsIgnoreCase(cs.passwords.get(id))) {
                return fail("110005", "原密码错误");
            }
            cs.passwords.put(id, r.param("newPassword"));
            cs.logout(id);
            String token = cs.login(str(u, "mobile"), r.param("newPassword"));
            return ok(obj("accessToken", token));
        }));

        // ---- comments, replies, scores (Retrofit)
        server.route("GET", V1 + "/comment/logged/list", r -> authed(r, (u, s) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = s.comments.size() - 1; i >= 0; i--) {
                if (s.comments.get(i).get("innerCode").getAsString().equals(r.param("innerCode"))) list.add(view(s.comments.get(i), u));
            }
            int replyNum = (int) num(r.param("replyNum"));
            for (JsonObject c : list) {
                JsonArray all = c.getAsJsonArray("replyModelList"), some = new JsonArray();
                for (int i = 0; i < all.size() && i < replyNum; i++) some.add(all.get(i));
                c.add("replyModelList", some);
            }
            return ok(CloudState.page(list, (int) num(r.param("pageNum")), (int) num(r.param("pageSize"))));
        }));
        server.route("GET", V1 + "/comment/logged/status", r -> authed(r, (u, s) -> ok(obj("statusOn", true))));
        server.route("POST", V1 + "/comment/logged/save", r -> authed(r, (u, s) -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return fail("410004", "评论内容不能为空");
            JsonObject c = comment(s, r.param("innerCode"), str(u, "userId"), str(chatUser(s, u), "nickName"), content);
            s.comments.add(c);
            return ok(view(c, u));
        }));
        server.route("POST", V1 + "/comment/logged/like", r -> authed(r, (u, s) -> {
            JsonObject c = byId(s.comments, r.param("id"));
            if (c == null) return fail("410001", "评论已删除");
            like(c, u, Boolean.parseBoolean(r.param("like")));
            return ok(view(c, u));
        }));
        server.route("POST", V1 + "/comment/logged/remove", r -> authed(r, (u, s) -> {
            JsonObject c = byId(s.comments, r.param("id"));
            if (c == null) return fail("410001", "评论已删除");
            if (!str(c, "userId").equals(str(u, "userId"))) return fail("410003", "只能删除自己的评论");
            s.comments.remove(c);
            return ok(null);
        }));
        server.route("GET", V1 + "/comment/logged/reply/list", r -> authed(r, (u, s) -> {
            JsonObject c = byId(s.comments, r.param("commentId"));
            if (c == null) return fail("410001", "评论已删除");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("replyModelList")) list.add(view(e.getAsJsonObject(), u));
            return ok(CloudState.page(list, (int) num(r.param("pageNum")), (int) num(r.param("pageSize"))));
        }));
        server.route("POST", V1 + "/comment/logged/reply/save", r -> authed(r, (u, s) -> {
            JsonObject c = byId(s.comments, r.param("commentId"));
            if (c == null) return fail("410001", "评论已删除");
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return fail("410004", "回复内容不能为空");
            JsonObject reply = comment(s, str(c, "innerCode"), str(u, "userId"), str(chatUser(s, u), "nickName"), content);
            reply.remove("replyModelList");
            String parentId = r.param("replyId");
            if (parentId != null && !parentId.isEmpty()) {
                JsonObject p = byId(list(c.getAsJsonArray("replyModelList")), parentId);
                if (p == null) return fail("410002", "回复已删除");
                reply.add("parent", obj("id", p.get("id"), "userName", str(p, "userName")));
            }
            c.getAsJsonArray("replyModelList").add(reply);
            c.addProperty("totalReply", c.getAsJsonArray("replyModelList").size());
            return ok(view(reply, u));
        }));
        server.route("POST", V1 + "/comment/logged/reply/like", r -> authed(r, (u, s) -> {
            JsonObject reply = findReply(s, r.param("id"));
            if (reply == null) return fail("410002", "回复已删除");
            like(reply, u, Boolean.parseBoolean(r.param("like")));
            return ok(view(reply, u));
        }));
        server.route("POST", V1 + "/comment/logged/reply/remove", r -> authed(r, (u, s) -> {
            for (JsonObject c : s.comments) {
                JsonArray replies = c.getAsJsonArray("replyModelList");
                for (int i = 0; i < replies.size(); i++) {
                    JsonObject reply = replies.get(i).getAsJsonObject();
                    if (str(reply, "id").equals(r.param("id"))) {
                        if (!str(reply, "userId").equals(str(u, "userId"))) return fail("410003", "只能删除自己的回复");
                        replies.remove(i);
                        c.addProperty("totalReply", replies.size());
                        return ok(null);
                    }
                }
            }
            return fail("410002", "回复已删除");
        }));
        server.route("GET", V1 + "/score/logged/unit", r -> authed(r, (u, s) -> {
            List<JsonObject> list = s.scores.getOrDefault(r.param("innerCode"), new ArrayList<>());
            double sum = 0;
            boolean rated = false;
            for (JsonObject o : list) {
                sum += (num(str(o, "score1")) + num(str(o, "score2")) + num(str(o, "score3")) + num(str(o, "score4"))) / 4.0;
                rated |= str(o, "userId").equals(str(u, "userId"));
            }
            return ok(obj("totalScore", list.isEmpty() ? 0 : (float) (sum / list.size()), "canScore", !rated));
        }));
        server.route("POST", V1 + "/score/logged/submit", r -> authed(r, (u, s) -> {
            String code = r.param("innerCode");
            List<JsonObject> list = s.scores.computeIfAbsent(code, k -> new ArrayList<>());
            for (JsonObject o : list) {
                if (str(o, "userId").equals(str(u, "userId"))) return fail("420001", "您已评价过该机组");
            }
            for (String k : new String[]{"score1", "score2", "score3", "score4"}) {
                long v = num(r.param(k));
                if (v < 1 || v > 5) return fail("420002", "评分须为1到5星");
            }
            list.add(obj("userId", str(u, "userId"), "score1", r.param("score1"), "score2", r.param("score2"),
                    "score3", r.param("score3"), "score4", r.param("score4")));
            return ok(null);
        }));

        // ---- prize draw (NetUtils, JSON; BASE_UC_URL, the paths NetUtils starts with)
        server.route("POST", "/activities/luckDraw/content", r -> signed(r, (u, s) -> ok(luckDraw(s, u))));
        server.route("POST", "/activities/luckDraw/participate", r -> signed(r, (u, s) -> {
            if (!str(s.luckDraw, "luckDrawId").equals(r.param("luckDrawId"))) return fail("140001", "活动不存在");
            if (!"1".equals(str(s.luckDraw, "luckDrawstatus"))) return fail("140002", "活动未开始");
            if (s.luckDrawJoined.containsKey(str(u, "userId"))) return fail("140003", "您已参与过");
            s.luckDrawJoined.put(str(u, "userId"), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            JsonObject o = ok(luckDraw(s, u));
            o.addProperty("retInfo", "参与成功");
            return o;
        }));

        // ---- shake-to-win activities (portal host)
        server.route("POST", "/CloudPlatform/activities/list", r -> signed(r, (u, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : s.lotteries) {
                JsonObject o = l.deepCopy();
                List<String> joined = s.lotteryJoined.getOrDefault(str(l.getAsJsonObject("activity"), "token"), new ArrayList<>());
                o.addProperty("hasPartIn", joined.contains(str(u, "userId")));
                out.add(o);
            }
            return ok(out);
        }));
        server.route("POST", "/CloudPlatform/activities/*", r -> signed(r, (u, s) -> {
            Matcher m = Pattern.compile("/CloudPlatform/activities/([^/]+)/join").matcher(r.path);
            if (!m.find()) return fail("404", "no such path");
            for (JsonObject l : s.lotteries) {
                JsonObject a = l.getAsJsonObject("activity");
                if (str(a, "token").equals(m.group(1))) {
                    if (!"1".equals(str(a, "status")) || a.get("endTime").getAsLong() < System.currentTimeMillis()) {
                        return fail("150002", "活动已结束");
                    }
                    List<String> joined = s.lotteryJoined.computeIfAbsent(m.group(1), k -> new ArrayList<>());
                    if (joined.contains(str(u, "userId"))) return fail("150003", "您已参与过");
                    joined.add(str(u, "userId"));
                    return ok(null);
                }
            }
            return fail("150001", "活动不存在");
        }));

        // ---- activity centre (own Volley queue, accessToken header) and the photo contest
        server.route("GET", "/activity/list", r -> authed(r, (u, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : s.games) {
                // the banner is a picture of this server: its full address
                JsonObject o = g.deepCopy();
                o.addProperty("bannerLink", "http://" + r.header("Host") + str(g, "bannerLink"));
                out.add(o);
            }
            return ok(out);
        }));
        server.route("POST", "/wobbleContest/joinGame", r -> signed(r, (u, s) -> {
            JsonObject g = byId(s.games, r.param("gameId"));
            if (g == null) return fail("160001", "游戏不存在");
            if (!g.get("open").getAsBoolean()) return fail("160002", "活动未开始");
            List<String> joined = s.gameJoined.computeIfAbsent(str(g, "id"), k -> new ArrayList<>());
            if (!joined.contains(str(u, "userId"))) joined.add(str(u, "userId"));
            return ok(null);
        }));
        server.route("GET", "/luckydraw/image", r -> authed(r, (u, s) -> {
            String url = s.contestImages.get(str(u, "userId"));
            return url == null ? ok(null) : ok(obj("imageUrl", url));
        }));
        server.route("POST", "/game/luckydraw/upload", r -> {
            JsonObject u = CloudState.get().userByToken(multipartField(r.body, "token"));
            if (u == null) return CloudState.tokenExpired();
            byte[] file = CloudState.multipartFile(r.raw, "mFile");
            if (file == null) return fail("170001", "请上传图片");
            State s = state();
            synchronized (WpRoutes.class) {
                if (s.contestImages.containsKey(str(u, "userId"))) return fail("170002", "您已上传过图片");
                String path = "/images/contest/" + str(u, "userId") + ".jpg";
                s.pictures.put(path, file);
                s.contestImages.put(str(u, "userId"), "http://" + r.header("Host") + path);
            }
            JsonObject o = ok(null);
            o.addProperty("retInfo", "上传成功");
            return o;
        });

        // ---- the pictures above (uploads and banners) and CloudState's, at the addresses answered for them
        server.route("GET", "/images/*", r -> {
            byte[] picture = state().pictures.getOrDefault(r.path, CloudState.get().pictures.get(r.path));
            return picture != null ? picture : fail("404", "no picture at " + r.path);
        });

        // ---- update check (relative to BASE_URL; the newest version on offer)
        server.route("POST", "/haierV3/app/v1/update", r -> signed(r, (u, s) -> ok(s.update)));
    }

    // ------------------------------------------------------------------ helpers

    interface Action {
        Object run(JsonObject user, State s) throws Exception;
    }

    /** A call from the app's own requests: the token must be known. */
    private static Object authed(CloudServer.Request r, Action a) throws Exception {
        JsonObject u = CloudState.get().userByToken(r.header("accessToken"));
        if (u == null) return CloudState.tokenExpired();
        synchronized (WpRoutes.class) {
            return a.run(u, state());
        }
    }

    /** A NetUtils call: the token must be known and the sign must match the request. */
    private static Object signed(CloudServer.Request r, Action a) throws Exception {
        JsonObject u = CloudState.get().userByToken(r.header("accessToken"));
        if (u == null) return CloudState.tokenExpired();
        if (!signOk(r)) return fail(SIGN_ERROR, "签名错误");
        synchronized (WpRoutes.class) {
            return a.run(u, state());
        }
    }

    /** sign = loginName ":" MD5("POST" + url + date + bodyLength + accessToken), url as the app wrote it. */
    static boolean signOk(CloudServer.Request r) {
        String sign = r.header("sign"), date = r.header("date"), token = r.header("accessToken");
        if (sign == null || date == null || sign.indexOf(':') < 0) return false;
        String md5 = sign.substring(sign.lastIndexOf(':') + 1);
        int length = bodyLength(r);
        String host = r.header("Host");
        for (String url : new String[]{"http://" + host + r.path, r.path}) {
            if (CloudState.md5("POST" + url + date + length + (token == null ? "" : token)).equalsIgnoreCase(md5)) return true;
        }
        return false;
    }

    /** The URL-encoded form length of the request's fields, each counted as key, value and 2. */
    static int bodyLength(CloudServer.Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        JsonObject j = r.json();
        if (j.size() > 0) {
            for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            fields.putAll(r.form());
        }
        int sum = 0;
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                sum += URLEncoder.encode(e.getKey(), "UTF-8").length() + URLEncoder.encode(e.getValue(), "UTF-8").length() + 2;
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sum;
    }

    /** The user's chat identity (the main app's login gives the same): a new chat token, the user's group and all groups. */
    static synchronized JsonObject chatInfo(JsonObject u) {
        State s = state();
        JsonObject c = chatUser(s, u);
        JsonArray all = new JsonArray();
        for (JsonObject g : s.groups.values()) all.add(obj("groupId", str(g, "groupId"), "groupName", str(g, "groupName")));
        JsonArray had = new JsonArray();
        if (c.has("groupId")) had.add(str(c, "groupId"));  // none for one who has joined no group
        return obj("userId", str(c, "userId"), "nickName", str(c, "nickName"), "portraitUri", str(c, "portraitUri"),
                "chatToken", ImServer.issue(str(c, "userId")), "hadGroupIds", had, "allroupIds", all);
    }

    private static JsonObject chatUser(State s, JsonObject u) {
        String id = "c" + str(u, "userId");
        JsonObject c = s.chatUsers.get(id);
        if (c == null) {
            c = obj("userId", id, "nickName", str(u, "nick"), "portraitUri", str(u, "headImage"), "groupId", "groupId1");
            s.chatUsers.put(id, c);
            s.groups.get("groupId1").getAsJsonArray("members").add(id);
        }
        return c;
    }

    private static void record(State s, JsonObject u, JsonObject d, String id, String value) {
        s.opRecords.add(obj("userId", str(u, "userId"), "time", String.valueOf(System.currentTimeMillis() / 1000),
                "deviceName", str(d, "deviceName"), "controlData", obj("id", id, "value", value)));
    }

    private static JsonObject luckDraw(State s, JsonObject u) {
        JsonObject o = s.luckDraw.deepCopy();
        String date = s.luckDrawJoined.get(str(u, "userId"));
        o.addProperty("participationStatus", date == null ? "0" : "1");
        if (date != null) o.addProperty("participationDate", date);
        return o;
    }

    /** A comment or reply as the given user sees it (like = whether this user liked it). */
    private static JsonObject view(JsonObject c, JsonObject u) {
        JsonObject o = c.deepCopy();
        boolean liked = false;
        for (JsonElement e : c.getAsJsonArray("likers")) liked |= e.getAsString().equals(str(u, "userId"));
        o.addProperty("like", liked);
        o.remove("likers");
        if (o.has("replyModelList")) {
            JsonArray replies = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("replyModelList")) replies.add(view(e.getAsJsonObject(), u));
            o.add("replyModelList", replies);
        }
        return o;
    }

    private static void like(JsonObject c, JsonObject u, boolean like) {
        JsonArray likers = c.getAsJsonArray("likers");
        removeString(likers, str(u, "userId"));
        if (like) likers.add(str(u, "userId"));
        c.addProperty("likeNum", likers.size());
    }

    private static JsonObject findReply(State s, String id) {
        for (JsonObject c : s.comments) {
            JsonObject r = byId(list(c.getAsJsonArray("replyModelList")), id);
            if (r != null) return r;
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "id").equals(id)) return o;
        }
        return null;
    }

    private static void removeString(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) a.remove(i);
        }
    }

    /** A form field of a multipart/form-data body. */
    static String multipartField(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\\r?\\n\\r?\\n([^\\r\\n]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** Online and switched on (status bit 0 set). */
    private static boolean running(JsonObject d) {
        return d.get("online").getAsBoolean() && (num(str(d, "status")) & 1) == 1;
    }

    /** Notes a switch of the unit: a run opens when it starts running and closes when it stops. */
    private static void noteRun(JsonObject d) {
        CloudState.noteRun(d, running(d), System.currentTimeMillis() / 1000);
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.1f", v);
    }
}
