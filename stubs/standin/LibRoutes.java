/*
 * Stand-in for the uSDK's device center (the uws domain of the SDK's area, reached through
 * sumhttp's HttpRequestManager): product look-ups by mac, short code and hotspot name, the devices
 * a device can be grouped with, BLE bind codes, camera access tokens and OTA status reports, all
 * answered from the catalog a run puts in. Answers use the device center's envelope
 * {retCode, retInfo, payload|data}; "00000" is success, "D00003" an unknown mac or code.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LibRoutes {

    public static final String OK = "00000", NOT_FOUND = "D00003", NO_TOKEN = "D00001";

    /** One product model and the device (mac) of that model a run knows. */
    public static final class Product {
        public final String mac, productCode, typeId, shortCode, hotspotName;
        public String appTypeCode = "", appTypeName = "", configMode = "softap";

        Product(String mac, String productCode, String typeId, String shortCode, String hotspotName) {
            this.mac = mac;
            this.productCode = productCode;
            this.typeId = typeId;
            this.shortCode = shortCode;
            this.hotspotName = hotspotName;
        }
    }

    private static final Map<String, Product> products = new LinkedHashMap<>();
    private static final Map<String, List<String>> groups = new LinkedHashMap<>();
    private static final List<JsonObject> otaReports = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    private LibRoutes() {
    }

    /** Puts a device of a product model into the catalog. */
    public static synchronized Product product(String mac, String productCode, String typeId, String shortCode,
                                               String hotspotName) {
        Product p = new Product(mac, productCode, typeId, shortCode, hotspotName);
        products.put(mac, p);
        return p;
    }

    /** Says which devices the given device can form a group with. */
    public static synchronized void group(String deviceId, List<String> members) {
        groups.put(deviceId, new ArrayList<>(members));
    }

    public static synchronized List<JsonObject> otaReports() {
        return new ArrayList<>(otaReports);
    }

    static void register(CloudServer s) {
        s.route("POST", "/uds/v1/protected/queryProductCodeByMac", r -> answer(r, () -> {
            Product p = find(x -> x.mac.equalsIgnoreCase(r.param("mac")));
            return p == null ? null : new com.google.gson.JsonPrimitive(p.productCode);
        }));
        s.route("POST", "/uds/v1/protected/shortCodeToLongCode", r -> {
            Product p = find(x -> x.shortCode != null && x.shortCode.equals(r.param("shortCode")));
            JsonObject o = envelope(r, p != null);
            if (p != null && OK.equals(o.get("retCode").getAsString())) {
                JsonObject d = new JsonObject();
                d.addProperty("productCode", p.productCode);
                d.addProperty("typeId", p.typeId);
                d.addProperty("appTypeCode", p.appTypeCode);
                d.addProperty("midTypeCode", "");
                o.add("data", d);
            }
            return o;
        });
        s.route("POST", "/uds/v1/protected/getDeviceModelInfo", r -> answer(r, () -> {
            String name = r.param("selfDiscoveryInformationCode");
            Product p = find(x -> x.hotspotName != null && name != null && name.startsWith(x.hotspotName));
            if (p == null) return null;
            JsonObject d = new JsonObject();
            d.addProperty("productCode", p.productCode);
            d.addProperty("typeId", p.typeId);
            d.addProperty("hotspotName", p.hotspotName);
            d.addProperty("apptypeCode", p.appTypeCode);
            d.addProperty("apptypeName", p.appTypeName);
            d.addProperty("configMode", p.configMode);
            return d;
        }));
        s.route("POST", "/uds/v1/protected/getCreateGroupDevList", r -> answer(r, () -> {
            List<String> members;
            synchronized (LibRoutes.class) {
                members = groups.get(r.param("deviceId"));
            }
            JsonArray a = new JsonArray();
            if (members != null) {
                for (String id : members) {
                    JsonObject m = new JsonObject();
                    m.addProperty("deviceId", id);
                    a.add(m);
                }
            }
            return a;
        }));
        s.route("POST", "/uds/v1/protected/queryDevBindCodeSessionKey", r -> answer(r, () -> {
            if (find(x -> x.mac.equalsIgnoreCase(r.param("mac"))) == null) return null;
            JsonObject d = new JsonObject();
            d.addProperty("bindCode", Math.abs(random.nextInt()));
            d.addProperty("sessionKey", hex(16));
            d.addProperty("factor", hex(8));
            d.addProperty("token", hex(16));
            return d;
        }));
        s.route("POST", "/uds/v1/protected/getTempAccessInfo", r -> answer(r, () -> {
            String id = r.param("deviceId");
            if (id == null || id.isEmpty()) return null;
            JsonObject d = new JsonObject();
            d.addProperty("accessId", String.valueOf(Math.abs(random.nextLong() % 1000000000000L)));
            d.addProperty("accessToken", hex(16));
            d.addProperty("tId", "t" + id);
            d.addProperty("serviceId", "service-" + id);
            d.addProperty("expireTime", System.currentTimeMillis() + 6 * 3600 * 1000L);
            return d;
        }));
        s.route("POST", "/ota/v1/protected/upgradeOtaMsgReport", r -> {
            JsonObject o = envelope(r, true);
            if (OK.equals(o.get("retCode").getAsString())) {
                synchronized (LibRoutes.class) {
                    otaReports.add(r.json());
                }
            }
            return o;
        });
    }

    private interface Payload {
        com.google.gson.JsonElement get();
    }

    private interface Match {
        boolean test(Product p);
    }

    private static synchronized Product find(Match m) {
        for (Product p : products.values()) {
            if (m.test(p)) return p;
        }
        return null;
    }

    /** The envelope: no access token is refused, nothing found is D00003. */
    private static JsonObject envelope(CloudServer.Request r, boolean found) {
        JsonObject o = new JsonObject();
        String token = r.header("accessToken");
        String code = token == null || token.isEmpty() ? NO_TOKEN : found ? OK : NOT_FOUND;
        o.addProperty("retCode", code);
        o.addProperty("retInfo", OK.equals(code) ? "成功" : NO_TOKEN.equals(code) ? "令牌无效" : "未找到");
        return o;
    }

    private static JsonObject answer(CloudServer.Request r, Payload payload) {
        com.google.gson.JsonElement p = payload.get();
        JsonObject o = envelope(r, p != null);
        if (p != null && OK.equals(o.get("retCode").getAsString())) o.add("payload", p);
        return o;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
