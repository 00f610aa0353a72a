/*
 * Stand-in for the vendor cloud's REST services that the device SDK's control modules call
 * (uws domain), their answers beside retCode in the body: firmware check and upgrade-status report, module local-upgrade check, device
 * network quality, and device authorisation tokens. Answers come from what the tests put in:
 * firmware per device, and the simulated devices of Sdk2Core (the firmware check reports the device's
 * version and offers the firmware only while the device runs another).
 * Also the shop router's open API (a HiWiFi router, client.openapi.hiwifi.com and m.hiwifi.com)
 * that the no-password config uses: router info, the app's bind to the router, and the command
 * that lets the router put devices on its Wi-Fi.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sdk2Routes {

    static final String OK = "00000", NOT_FOUND = "D00003", NO_TOKEN = "D00001";
    /** What the url of a firmware's module package adds to the url of its ciphered package. */
    static final String MODULE_PACKAGE = ".img";

    /**
     * A newer firmware offered for a device: version, download url, size (a multiple of 16). The
     * package served at the url is the image (the version, then filler up to size) ciphered with
     * AES/CBC, no padding, a zero iv and a key of the firmware's own; digest is the MD5 of the image.
     * The Wi-Fi module's package (the local upgrade) is the image unciphered, at the url plus ".img".
     */
    public static final class Firmware {
        public final String newVersion;
        public final String url;
        public final int size;
        public final String key;
        final byte[] image;

        public Firmware(String newVersion, String url, int size) {
            this.newVersion = newVersion;
            this.url = url;
            this.size = size;
            byte[] k = new byte[32];
            new java.security.SecureRandom().nextBytes(k);
            this.key = hex(k);
            image = java.util.Arrays.copyOf(newVersion.getBytes(StandardCharsets.UTF_8), size);
        }

        byte[] pack() throws Exception {
            return aes(Cipher.ENCRYPT_MODE, key, image);
        }

        String digest() throws Exception {
            return hex(MessageDigest.getInstance("MD5").digest(image));
        }
    }

    /** A firmware package's cipher: AES/CBC, no padding, a zero iv, the key in hex. */
    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(unhex(key), "AES"), new IvParameterSpec(new byte[16]));
        return c.doFinal(data);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static final Map<String, Firmware> FIRMWARE = new ConcurrentHashMap<>();
    private static final Map<String, String> DEVICE_TOKENS = new ConcurrentHashMap<>();
    private static final List<JsonObject> UPGRADE_REPORTS = new ArrayList<>();
    /** The router's MAC and the secret it gave the app when the app bound to it. */
    static final String ROUTER_MAC = "D4EE07000001";
    private static volatile String routerClientSecret;

    private Sdk2Routes() {
    }

    public static void firmware(String devId, Firmware firmware) {
        FIRMWARE.put(devId, firmware);
    }

    public static synchronized List<JsonObject> upgradeReports() {
        return new ArrayList<>(UPGRADE_REPORTS);
    }

    static void register(CloudServer s) {
        registerRouter(s);
        s.route("POST", "/ota/v2/protected/module/localupgrade/check", r -> {
            String devId = r.param("deviceId");
            Firmware f = devId == null ? null : FIRMWARE.get(devId);
            // This service goes by the app id header, not by the user token.
            boolean found = devId != null && Sdk2Core.device(devId) != null;
            JsonObject o = new JsonObject();
            o.addProperty("retCode", found ? OK : NOT_FOUND);
            o.addProperty("retInfo", found ? "成功" : "未找到");
            if (found) {
                String softVer = r.param("softVer");
                boolean need = f != null && softVer != null && !softVer.endsWith(f.newVersion);
                JsonObject data = new JsonObject();
                data.addProperty("need", need);
                if (need) {
                    JsonObject pack = new JsonObject();
                    // a module package is the image itself, signed with its MD5
                    pack.addProperty("url", f.url + MODULE_PACKAGE);
                    pack.addProperty("softVer", f.newVersion);
                    pack.addProperty("fileSign", f.digest());
                    data.add("packInfo", pack);
                }
                o.add("data", data);
            }
            return o;
        });
        s.route("POST", "/ota/v1/protected/fota/checkDevFMVersion", r -> {
            String devId = r.param("deviceId");
            Firmware f = devId == null ? null : FIRMWARE.get(devId);
            Sdk2Core.Device d = devId == null ? null : Sdk2Core.device(devId);
            JsonObject o = envelope(r, d != null);
            if (d != null && OK.equals(o.get("retCode").getAsString())) {
                JsonObject dto = new JsonObject();
                dto.addProperty("model", d.uplusId);
                dto.addProperty("vers", d.version);
                if (f != null && !f.newVersion.equals(d.version)) {
                    JsonObject fw = new JsonObject();
                    fw.addProperty("vers", f.newVersion);
                    fw.addProperty("desc", "firmware " + f.newVersion);
                    fw.addProperty("timeout", 300);
                    fw.addProperty("url", f.url);
                    fw.addProperty("digestAlg", "MD5");
                    fw.addProperty("digest", f.digest());
                    fw.addProperty("keyAlg", "AES");
                    fw.addProperty("key", f.key);
                    fw.addProperty("size", f.size);
                    dto.add("firmware", fw);
                }
                o.add("devFWVersionDto", dto);
            }
            return o;
        });
        s.route("GET", "/fw/*", r -> {
            for (Firmware f : FIRMWARE.values()) {
                if (f.url.endsWith(r.path)) {
                    return f.pack();
                }
                if ((f.url + MODULE_PACKAGE).endsWith(r.path)) {
                    return f.image;
                }
            }
            throw new java.io.FileNotFoundException(r.path);
        });
        s.route("POST", "/channel-m2m/dev-rpt-gw/add/device/upgrade-status", r -> {
            JsonObject o = envelope(r, r.param("deviceId") != null);
            if (OK.equals(o.get("retCode").getAsString())) {
                synchronized (Sdk2Routes.class) {
                    UPGRADE_REPORTS.add(r.json());
                }
            }
            return o;
        });
        s.route("GET", "/uds/v1/protected/*", r -> {
            // /uds/v1/protected/{deviceId}/deviceNetQuality
            String[] parts = r.path.split("/");
            String devId = parts.length > 4 ? parts[4] : null;
            Sdk2Core.Device d = devId == null ? null : Sdk2Core.device(devId);
            JsonObject o = envelope(r, d != null && r.path.endsWith("/deviceNetQuality"));
            if (OK.equals(o.get("retCode").getAsString())) {
                JsonObject q = new JsonObject();
                q.addProperty("netType", "wifi");
                q.addProperty("strength", -55);
                q.addProperty("hardwareType", "module");
                q.addProperty("hardwareVers", "1.0");
                q.addProperty("softwareType", "wifi");
                q.addProperty("softwareVers", "2.0");
                o.add("deviceNetQualityDto", q);
            }
            return o;
        });
        s.route("POST", "/dcs/device-service-2c/get/device/net/quality", r -> {
            String devId = r.param("deviceId");
            Sdk2Core.Device d = devId == null ? null : Sdk2Core.device(devId);
            JsonObject o = envelope(r, d != null);
            if (d != null && OK.equals(o.get("retCode").getAsString())) {
                JsonObject p = new JsonObject();
                p.addProperty("machineId", d.devId);
                p.addProperty("onLine", !"UNCONNECT".equals(d.state));
                p.addProperty("netType", "wifi");
                p.addProperty("rssi", -55);
                p.addProperty("signalLevel", 3);
                o.add("payload", p);
            }
            return o;
        });
        s.route("POST", "/uds/v1/protected/dcd/auth", r -> {
            String devId = r.param("deviceId");
            boolean found = devId != null && Sdk2Core.device(devId) != null;
            JsonObject o = envelope(r, found);
            if (found && OK.equals(o.get("retCode").getAsString())) {
                String token = "dt-" + devId;
                DEVICE_TOKENS.put(devId, token);
                o.addProperty("deviceToken", token);
            }
            return o;
        });
        s.route("POST", "/uds/v1/protected/dcd/invalid", r -> {
            String devId = r.param("deviceId");
            boolean found = devId != null && DEVICE_TOKENS.remove(devId) != null;
            return envelope(r, found);
        });
        s.route("POST", "/uds/v1/protected/dcd/list", r -> {
            JsonObject o = envelope(r, true);
            JsonArray list = new JsonArray();
            for (String devId : DEVICE_TOKENS.keySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("deviceId", devId);
                list.add(item);
            }
            o.add("tokenList", list);
            return o;
        });
    }

    private static void registerRouter(CloudServer s) {
        s.route("GET", "/router_info", r -> router(0, "{\"version\":\"1.4.2\",\"mac\":\"" + ROUTER_MAC + "\"}"));
        s.route("GET", "/generate_iot_local_token", r ->
                router(0, "{\"iot_local_token\":\"lt-1\",\"mac\":\"" + ROUTER_MAC + "\"}"));
        s.route("POST", "/api/Open/IotLocalBind", r -> {
            JsonObject o = new JsonObject();
            boolean ok = "lt-1".equals(r.param("iot_local_token")) && ROUTER_MAC.equals(r.param("mac"));
            o.addProperty("code", ok ? 0 : 1);
            o.addProperty("msg", ok ? "ok" : "bad token");
            if (ok) {
                routerClientSecret = "cs-" + Long.toHexString(System.nanoTime());
                o.addProperty("client_secret", routerClientSecret);
            }
            return o;
        });
        s.route("POST", "/v1/call", r -> {
            JsonObject body = r.json();
            if (!ROUTER_MAC.equals(r.param("dev_id")) || routerClientSecret == null) {
                return router(100005, null);
            }
            String method = body.has("method") ? body.get("method").getAsString() : "";
            if (!"device.iot.add".equals(method)) {
                return router(0, "{\"list\":[]}");
            }
            JsonArray macs = body.getAsJsonObject("data").getAsJsonObject("arguments").getAsJsonArray("macs");
            for (int i = 0; i < macs.size(); i++) {
                Sdk2Core.Device d = Sdk2Core.device(macs.get(i).getAsString());
                if (d != null) {
                    Sdk2Core.joinRouter(d, "shop-router", ROUTER_MAC, "");
                }
            }
            return router(0, "{}");
        });
    }

    private static JsonObject router(int code, String appData) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("app_code", code);
        if (appData != null) {
            o.addProperty("app_data", appData);
        }
        return o;
    }

    private static JsonObject envelope(CloudServer.Request r, boolean found) {
        JsonObject o = new JsonObject();
        String token = r.header("accessToken");
        String code = token == null || token.isEmpty() ? NO_TOKEN : found ? OK : NOT_FOUND;
        o.addProperty("retCode", code);
        o.addProperty("retInfo", OK.equals(code) ? "成功" : NO_TOKEN.equals(code) ? "令牌无效" : "未找到");
        return o;
    }
}
