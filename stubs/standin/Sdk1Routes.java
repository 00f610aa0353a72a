/*
 * Stand-in for the device cloud the SDK binds devices through (the user web service of the SDK's
 * area, reached through uAccount) and for the NFC tag service (iot.service). A device can be bound
 * to a user once it is on the router (the simulated devices of Sdk2Core); until then the cloud
 * answers -40004 and the SDK retries. A user with a token is given a new bind code and its seed for the
 * MD5 of a router password (a SmartLink bind). An unbind needs the binding user's token. NFC tags are looked
 * up by serial number; an update writes the bound device into the tag's record. Also the SDK's log
 * server (usdklog), which keeps the trace nodes the analytics module posts to it.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Sdk1Routes {

    public static final String OK = "00000", NO_TOKEN = "B00001", OFFLINE = "-40004", NOT_BOUND = "B00004";

    private static final Map<String, JsonObject> NFC_TAGS = new LinkedHashMap<>();
    private static final List<JsonObject> TRACE_NODES = new ArrayList<>();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private Sdk1Routes() {
    }

    static void register(CloudServer s) {
        CloudServer.Handler log = r -> {
            JsonObject node = r.json();
            boolean ok = node.has("eventId") && node.has("tags");
            if (ok) {
                synchronized (TRACE_NODES) {
                    TRACE_NODES.add(node);
                }
            }
            return envelope(ok ? OK : "B00400", ok ? "成功" : "无效日志");
        };
        s.route("POST", "/logserver/v3/usdklog", log);
        s.route("POST", "/loggateway/v3/usdklog", log);
        s.route("POST", "/dcs/device-service-2c/add/user/device/binding", r -> bind(r, r.param("deviceId")));
        s.route("POST", "/uds/v1/protected/bindDevice", r -> bind(r, r.param("deviceId")));
        s.route("POST", "/dcs/device-service-2c/get/device/binding/bindCode", r -> {
            String token = r.header("accessToken");
            if (token == null || token.isEmpty()) {
                return envelope(NO_TOKEN, "令牌无效");
            }
            String md5pwd = r.param("md5pwd");
            if (md5pwd == null || !md5pwd.matches("[0-9a-f]{32}")) {
                return envelope("B00400", "参数错误");
            }
            int code = RANDOM.nextInt(Integer.MAX_VALUE);
            JsonObject o = envelope(OK, "成功");
            JsonObject p = new JsonObject();
            p.addProperty("bindCode", code);
            p.addProperty("seed", code & 0xffff);
            p.addProperty("traceIdB", Integer.toHexString(code));
            o.add("payload", p);
            return o;
        });
        s.route("POST", "/uds/v1/protected/*", r -> {
            // /uds/v1/protected/{deviceId}/unbindDevice
            String[] parts = r.path.split("/");
            if (parts.length != 6 || !"unbindDevice".equals(parts[5])) {
                return envelope("B00404", "no such call");
            }
            String token = r.header("accessToken");
            if (token == null || token.isEmpty()) {
                return envelope(NO_TOKEN, "令牌无效");
            }
            Sdk2Core.Device d = Sdk2Core.device(parts[4]);
            if (d == null || !token.equals(d.boundToken)) {
                return envelope(NOT_BOUND, "设备未绑定");
            }
            d.boundToken = null;
            return envelope(OK, "成功");
        });
        s.route("POST", "/dcs/device-service-2c/get/device/nfc/full-info", r -> {
            JsonObject tag;
            synchronized (NFC_TAGS) {
                tag = NFC_TAGS.get(r.param("nfcSerialNumber"));
            }
            return nfcEnvelope(tag == null ? "D00003" : OK, tag);
        });
        s.route("POST", "/dcs/device-service-2c/update/device/nfc/full-info", r -> {
            synchronized (NFC_TAGS) {
                JsonObject tag = NFC_TAGS.get(r.param("nfcSerialNumber"));
                if (tag == null) {
                    return nfcEnvelope("D00003", null);
                }
                tag.addProperty("deviceId", r.param("deviceId"));
                tag.addProperty("mac", r.param("mac"));
                return nfcEnvelope(OK, null);
            }
        });
    }

    /** The trace nodes the log server took, oldest first. */
    public static List<JsonObject> traceNodes() {
        synchronized (TRACE_NODES) {
            return new ArrayList<>(TRACE_NODES);
        }
    }

    /** A tag the NFC service knows: its serial number, hardware product and product code. */
    public static void nfcTag(String serial, String hwProductId, String productCode) {
        JsonObject tag = new JsonObject();
        tag.addProperty("nfcSerialNumber", serial);
        tag.addProperty("hwProductId", hwProductId);
        tag.addProperty("productCode", productCode);
        synchronized (NFC_TAGS) {
            NFC_TAGS.put(serial, tag);
        }
    }

    /** The record of a tag as the service holds it (null when unknown). */
    public static JsonObject nfcRecord(String serial) {
        synchronized (NFC_TAGS) {
            JsonObject tag = NFC_TAGS.get(serial);
            return tag == null ? null : tag.deepCopy();
        }
    }

    private static JsonObject bind(CloudServer.Request r, String deviceId) {
        String token = r.header("accessToken");
        if (token == null || token.isEmpty()) {
            return envelope(NO_TOKEN, "令牌无效");
        }
        Sdk2Core.Device d = deviceId == null ? null : Sdk2Core.device(deviceId);
        if (d == null || "UNCONNECT".equals(d.state) || "OFFLINE".equals(d.state)) {
            return envelope(OFFLINE, "设备不在线");
        }
        d.boundToken = token;
        JsonObject o = envelope(OK, "成功");
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", d.devId);
        p.addProperty("uplusId", d.uplusId);
        p.addProperty("onLine", 1);
        p.addProperty("bts", System.currentTimeMillis());
        o.add("payload", p);
        return o;
    }

    private static JsonObject envelope(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retInfo", info);
        return o;
    }

    /** The NFC service's envelope {code, message, data}; data is the tag record as a string. */
    private static JsonObject nfcEnvelope(String code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", OK.equals(code) ? "success" : "not found");
        if (data != null) {
            o.addProperty("data", data.toString());
        }
        return o;
    }
}
