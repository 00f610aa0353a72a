/*
 * Stand-in for the native core's device side (liball-in-one) as the control, config and cloud
 * modules of the device SDK use it, with simulated appliances: a device has attributes and alarms;
 * a write or an operation changes its attributes, a read returns them, and every change is
 * reported with device_attr_notify. Config requests answer for the device that is being put on the
 * router, and binds are recorded per user token. A BLE OTA installs the version of the package it is sent;
 * a cloud FOTA fetches the package from its url, checks it and installs its version; a module OTA
 * installs the module software of the package it is sent. The cloud user's link, device logins, P2P
 * resource links and QR bind keys are answered here too (the natives the shadows join to the core).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sdk2Core {

    /** The error number the core reports for an unknown device or attribute. */
    public static final int ERR_INVALID_PARAM = -10001;
    /** Board FOTA statuses: 0 idle or done, then downloading and installing. */
    public static final int FOTA_DOWNLOADING = 1, FOTA_INSTALLING = 2;
    /** The upgrade error of a package that could not be fetched or failed its check (106 and up: refused). */
    public static final int FOTA_ERR_PACKAGE = 107;

    /** A simulated appliance. */
    public static final class Device {
        public final String devId;
        public final String uplusId;
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public final Map<String, String> alarms = new LinkedHashMap<>();
        public volatile String state = "UNCONNECT";
        public volatile String bleDevId;
        public volatile String boundToken;
        /** The firmware version; a BLE OTA installs the one in the package it was sent. */
        public volatile String version = "1.0.0";
        /** Set once the device joined the router; a device with a bleDevId is only on BLE before. */
        public volatile boolean onRouter;
        /** The last board FOTA status and its upgrade error. */
        public volatile int fotaStatus;
        public volatile int fotaErrNo;
        /** The bind key the device shows in its QR code. */
        public volatile String bindKey;
        /** The seed of the SmartLink config the device took, until it has acked it. */
        volatile Integer smartLinkSeed;

        Device(String devId, String uplusId) {
            this.devId = devId;
            this.uplusId = uplusId;
        }
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    /** Each user's mesh network (net key, app key hex), made at the user's first request. */
    private static final Map<String, String[]> MESH_NETS = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger RESOURCE_HANDLES = new java.util.concurrent.atomic.AtomicInteger();
    /** The device whose hotspot the phone joined (soft AP) or that is being configured. */
    private static volatile String configDevice;
    private static volatile String routerSsid;
    private static volatile String routerBssid;
    private static volatile String routerPassword;
    private static volatile boolean cloudUp;
    private static boolean registered;

    private Sdk2Core() {
    }

    public static synchronized Device addDevice(String devId, String uplusId) {
        register();
        Device d = new Device(devId, uplusId);
        DEVICES.put(devId, d);
        return d;
    }

    public static Device device(String devId) {
        return DEVICES.get(devId);
    }

    public static java.util.Collection<Device> devices() {
        return DEVICES.values();
    }

    /** The next config (soft AP, BLE, no-password, direct link) is answered for this device. */
    public static void configuring(String devId) {
        register();
        configDevice = devId;
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        NativeCore.register("device_connect_req", (n, b, out) -> connect(b, out, "CONNECTED"));
        NativeCore.register("device_disconnect_req", (n, b, out) -> connect(b, out, "UNCONNECT"));
        NativeCore.register("device_get_state_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            out.reply();
            if (d != null) {
                out.notify("device_state_notify", state(b.getString("module"), d));
            }
        });
        NativeCore.register("device_attr_read_req", (n, b, out) -> read(b, out));
        NativeCore.register("device_attr_write_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            out.reply();
            write(out, b.getString("module"), d, b.getString("name"), b.getString("value"));
        });
        NativeCore.register("device_oper_req", (n, b, out) -> oper(b, out));
        NativeCore.register("device_get_all_property_cache_req", (n, b, out) -> cache(b, out, false));
        NativeCore.register("device_get_all_alarm_cache_req", (n, b, out) -> cache(b, out, true));
        NativeCore.register("device_get_network_quality_req", (n, b, out) -> {
            JSONObject f = new JSONObject();
            f.put("strength", -45);
            f.put("lplr", 0);
            f.put("lrtt", 20);
            f.put("rplr", 1);
            f.put("rrtt", 35);
            out.reply(f);
        });
        NativeCore.register("device_get_bind_info_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            JSONObject f = new JSONObject();
            f.put("info", "bind:" + d.devId + ":" + d.uplusId);
            out.reply(f);
        });
        // cloud
        NativeCore.register("cloud_bind_device_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            d.boundToken = b.getString("token");
            JSONObject f = new JSONObject();
            f.put("devId", d.devId);
            f.put("protocol", 1);
            out.reply(f);
            JSONObject bind = new JSONObject();
            bind.put("devId", d.devId);
            bind.put("typeId", d.uplusId);
            bind.put("token", d.boundToken);
            out.notify("device_bind_notify", bind);
        });
        NativeCore.register("cloud_get_device_bind_result_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            JSONObject f = new JSONObject();
            f.put("devId", b.getString("devId"));
            f.put("result", d != null && d.boundToken != null ? 1 : 0);
            f.put("uplusId", d == null ? null : d.uplusId);
            f.put("protocol", 1);
            f.put("bindTimeStamp", System.currentTimeMillis());
            out.reply(f);
        });
        NativeCore.register("device_start_board_fota_req", (n, b, out) -> startBoardFota(b, out));
        NativeCore.register("device_get_fota_status_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            out.reply(fotaStatus(d));
        });
        NativeCore.register("module_start_ota_req", (n, b, out) -> moduleOta(b, out));
        NativeCore.register("get_device_ble_ota_info_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            JSONObject f = new JSONObject();
            f.put("devId", d.devId);
            f.put("session", 0);
            f.put("isOtaActive", 1);
            f.put("isOtaResume", 0);
            f.put("hwType", "ble");
            f.put("hwVersion", "1.0");
            f.put("swType", "ble");
            f.put("swVersion", d.version);
            f.put("devVers", d.version);
            f.put("isOtaAble", "1");
            f.put("mac", b.getString("bleDevId"));
            f.put("moduleType", 1);
            out.reply(f);
        });
        NativeCore.register("start_device_ble_ota_req", (n, b, out) -> startBleOta(b, out));
        // config
        NativeCore.register("softap_get_config_info_req", (n, b, out) -> {
            Device d = DEVICES.get(String.valueOf(configDevice));
            if (d == null) {
                JSONObject f = new JSONObject();
                f.put("errNo", ERR_INVALID_PARAM);
                f.put("apList", new JSONArray());
                out.reply(f);
                return;
            }
            JSONObject ap = new JSONObject();
            ap.put("ssid", "shop-wifi");
            ap.put("power", 80);
            ap.put("encryptionType", 3);
            JSONArray aps = new JSONArray();
            aps.add(ap);
            JSONObject f = new JSONObject();
            f.put("apList", aps);
            f.put("devId", d.devId);
            f.put("uplusId", d.uplusId);
            f.put("ip", "192.168.4.1");
            f.put("eProtocolVer", "2.0");
            f.put("mode", 1);
            f.put("capability", 1);
            f.put("softapConfigMode", 1);
            out.reply(f);
        });
        NativeCore.register("softap_config_req", (n, b, out) -> {
            Device d = DEVICES.get(String.valueOf(configDevice));
            if (d == null || b.getString("ssid") == null || b.getString("ssid").isEmpty()) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            joinRouter(d, b.getString("ssid"), b.getString("bssid"), b.getString("password"));
            JSONObject f = new JSONObject();
            f.put("softapConfigMode", 1);
            f.put("lastMatch", 0);
            f.put("lastErr", 0);
            out.reply(f);
        });
        NativeCore.register("config_get_smartlink_errno_req", (n, b, out) -> {
            JSONObject f = new JSONObject();
            f.put("smartlinkErrNo", 0);
            out.reply(f);
        });
        NativeCore.register("nopassword_rx_ack_req", (n, b, out) -> {
            Device d = DEVICES.get(String.valueOf(b.getString("devId")));
            if (d == null || !"CONNECTED".equals(d.state)) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            JSONObject f = new JSONObject();
            f.put("scm", 1);
            out.reply(f);
        });
        NativeCore.register("new_direct_link_bind_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            JSONObject p = new JSONObject();
            p.put("devId", b.getString("devId"));
            if (d == null) {
                p.put("progress", 0);
                p.put("result", 0);
                p.put("errNo", ERR_INVALID_PARAM);
                out.notify("new_direct_link_bind_progress_notify", p);
                out.error(ERR_INVALID_PARAM);
                return;
            }
            out.reply();
            for (int progress = 1; progress <= 3; progress++) {
                JSONObject step = new JSONObject();
                step.put("devId", d.devId);
                step.put("progress", progress);
                step.put("result", progress == 3 ? 0 : 0);
                step.put("errNo", 0);
                out.notify("new_direct_link_bind_progress_notify", step);
            }
            d.boundToken = b.getString("token");
        });
        NativeCore.register("device_get_wifi_info_req", (n, b, out) -> {
            if (routerSsid == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            JSONObject f = new JSONObject();
            f.put("ssid", routerSsid);
            f.put("bssid", routerBssid);
            f.put("password", routerPassword);
            out.reply(f);
        });
        NativeCore.register("device_ble_security_auth_req", (n, b, out) -> {
            Device d = byBle(b.getString("bleDevId"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            JSONObject f = new JSONObject();
            f.put("devId", d.devId);
            f.put("uplusId", d.uplusId);
            out.reply(f);
        });
        // a BLE device is given the router: it reports its steps, then joins
        NativeCore.register("begin_update_router_ssid_password_req", (n, b, out) -> {
            Device d = DEVICES.get(b.getString("devId"));
            if (d == null || b.getString("ssid") == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            out.reply();
            for (int progress = 1; progress <= 3; progress++) {
                JSONObject p = new JSONObject();
                p.put("devId", d.devId);
                p.put("bleDevId", b.getString("bleDevId"));
                p.put("progress", progress);
                p.put("result", 0);
                p.put("state", progress == 3 ? 1 : 0);
                p.put("stateCode", progress == 3 ? 1000 : 0);
                out.notify("update_router_ssid_password_notify", p);
            }
            joinRouter(d, b.getString("ssid"), b.getString("bssid"), b.getString("password"));
        });
        // the old BLE config: the device gets the router over BLE and reports its steps
        NativeCore.register("ble_config_req", (n, b, out) -> {
            Device d = byBle(b.getString("bleDevId"));
            int sn = b.getIntValue("sn");
            for (int state = 1; state <= 3; state++) {
                JSONObject p = new JSONObject();
                p.put("sn", sn);
                p.put("state", state);
                p.put("error", d == null && state == 3 ? ERR_INVALID_PARAM : 0);
                out.notify("ble_config_progress_notify", p);
            }
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            joinRouter(d, b.getString("ssid"), b.getString("bssid"), b.getString("password"));
            JSONObject f = new JSONObject();
            f.put("uplusId", d.uplusId);
            f.put("channel", "ble");
            f.put("productCode", d.uplusId);
            f.put("companyId", 1);
            out.reply(f);
        });
        // the new BLE config: with the router, or without it (the device then only proves itself)
        NativeCore.register("config_device_by_ble_req", (n, b, out) -> {
            Device d = byBle(b.getString("BLEDevID"));
            if (d == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            out.reply();
            JSONObject withWifi = b.getJSONObject("withWifi");
            JSONObject step = new JSONObject();
            step.put("wifiMAC", b.getString("wifiMAC"));
            step.put("uplusID", d.uplusId);
            step.put("progress", "BEGIN_BIND");
            out.notify("config_progress_notify", step);
            if (withWifi != null) {
                joinRouter(d, withWifi.getString("ssid"), withWifi.getString("bssid"), withWifi.getString("password"));
            }
            JSONObject state = new JSONObject();
            state.put("wifiMAC", b.getString("wifiMAC"));
            state.put("uplusID", d.uplusId);
            state.put("code", withWifi != null ? 1000 : 1004);
            out.notify("module_config_state_notify", state);
        });
        // one-key connect: the router reports the devices in its reach that are not on a Wi-Fi yet
        NativeCore.register("subscribe_configrable_device_list_req", (n, b, out) -> {
            out.reply();
            int sn = 1;
            for (Device d : DEVICES.values()) {
                if (!"UNCONNECT".equals(d.state)) {
                    continue;
                }
                JSONObject c = new JSONObject();
                c.put("sn", sn++);
                c.put("MAC", d.devId);
                c.put("hotspotName", "U-" + d.devId.substring(Math.max(0, d.devId.length() - 4)));
                c.put("hostname", d.uplusId);
                c.put("configVer", "1");
                c.put("productID", d.uplusId);
                c.put("fromDevice", b.getString("deviceID"));
                JSONObject add = new JSONObject();
                add.put("configurable", c);
                out.notify("one_key_connect_device_add_notify", add);
            }
        });
        NativeCore.register("config_device_by_one_key_connect_req", (n, b, out) -> {
            com.alibaba.fastjson.JSONArray targets = b.getJSONArray("devices");
            out.reply();
            for (int i = 0; targets != null && i < targets.size(); i++) {
                Device d = DEVICES.get(targets.getString(i));
                if (d == null) {
                    continue;
                }
                joinRouter(d, "router-" + b.getString("routerDeviceID"), b.getString("routerDeviceID"), "");
                JSONObject p = new JSONObject();
                p.put("devId", d.devId);
                p.put("progress", 100);
                out.notify("one_key_connect_progress_notify", p);
            }
        });
        NativeCore.register("ble_mesh_device_info_req", (n, b, out) -> {
            JSONObject f = new JSONObject();
            f.put("oob", Base64.getEncoder().encodeToString(new byte[16]));
            f.put("elementAddr", 2);
            out.reply(f);
        });
        NativeCore.register("create_group_req", (n, b, out) -> {
            Device base = DEVICES.get(b.getString("baseDeviceId"));
            if (base == null) {
                out.error(ERR_INVALID_PARAM);
                return;
            }
            // the cloud makes the group device and announces it to the user as a new cloud device
            Device group = addDevice(String.format("GRP%09d", DEVICES.size()), base.uplusId);
            JSONObject f = new JSONObject();
            f.put("devId", group.devId);
            out.reply(f);
            JSONObject added = new JSONObject();
            added.put("module", "cloud");
            added.put("devId", group.devId);
            added.put("uplusId", group.uplusId);
            added.put("isOnline", 1);
            added.put("channel", 1 << 2);
            added.put("isGroup", true);
            out.notify("device_cloud_add_notify", added);
        });
        NativeCore.register("ble_mesh_self_node_info_req", (n, b, out) -> {
            String[] keys = MESH_NETS.computeIfAbsent(b.getString("userId"), u -> new String[] {randomHex(), randomHex()});
            JSONObject f = new JSONObject();
            f.put("netkey", keys[0]);
            f.put("netkeyIndex", 0);
            f.put("appkey", keys[1]);
            f.put("appkeyIndex", 0);
            f.put("elementAddr", 1);
            f.put("ivIndex", 0);
            f.put("netID", Math.abs(keys[0].hashCode() % 10000));
            out.reply(f);
        });
    }

    /**
     * The device takes the package (deciphered with the key it was given), reports the transfer,
     * restarts with the version the package holds and is seen again over BLE.
     */
    private static void startBleOta(JSONObject b, NativeCore.Out out) {
        Device d = DEVICES.get(b.getString("devId"));
        String version;
        try {
            version = leading(Sdk2Routes.aes(javax.crypto.Cipher.DECRYPT_MODE, b.getString("key"),
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(b.getString("otaFilePath")))));
        } catch (Exception | Error e) {
            version = null;
        }
        if (d == null || version == null || version.isEmpty()) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        out.reply();
        int session = b.getIntValue("bleOTASession");
        String installed = version;
        new Thread(() -> {
            for (int progress : new int[] {50, 100}) {
                pause();
                NativeCore.push("device_ble_ota_progress_notify", otaNotify(d, session, "progress", progress, "result", 0));
            }
            pause();
            NativeCore.push("device_ble_ota_module_progress_notify", otaNotify(d, session, "state", 0, "error", 0));
            pause();
            // result 1: the module restarts
            NativeCore.push("device_ble_ota_progress_notify", otaNotify(d, session, "progress", 100, "result", 1));
            pause();
            d.version = installed;
            JSONObject seen = new JSONObject();
            seen.put("module", "ble");
            seen.put("devId", d.devId);
            seen.put("uplusId", d.uplusId);
            seen.put("bleDevId", d.bleDevId);
            seen.put("isOnline", 1);
            seen.put("isControllable", 1);
            NativeCore.push("device_add_notify", seen);
        }).start();
    }

    /**
     * The device fetches the package from the url, deciphers it with the key, checks its size and
     * digest, and installs the version it holds, reporting each status; a package that fails ends
     * the FOTA refused, with the version unchanged.
     */
    private static void startBoardFota(JSONObject b, NativeCore.Out out) {
        Device d = DEVICES.get(b.getString("devId"));
        if (d == null || b.getString("url") == null) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        out.reply();
        new Thread(() -> {
            fotaStatus(d, FOTA_DOWNLOADING, 0);
            String version;
            try (java.io.InputStream in = new java.net.URL(b.getString("url")).openStream()) {
                byte[] pack = in.readAllBytes();
                byte[] image = Sdk2Routes.aes(javax.crypto.Cipher.DECRYPT_MODE, b.getString("key"), pack);
                String digest = Sdk2Routes.hex(java.security.MessageDigest.getInstance(b.getString("digestAlg")).digest(image));
                version = pack.length == b.getLongValue("size") && digest.equalsIgnoreCase(b.getString("digest"))
                        ? leading(image) : null;
            } catch (Exception | Error e) {
                version = null;
            }
            if (version == null || version.isEmpty()) {
                fotaStatus(d, 0, FOTA_ERR_PACKAGE);
                return;
            }
            fotaStatus(d, FOTA_INSTALLING, 0);
            d.version = version;
            fotaStatus(d, 0, 0);
        }).start();
    }

    private static void fotaStatus(Device d, int status, int errNo) {
        pause();
        d.fotaStatus = status;
        d.fotaErrNo = errNo;
        NativeCore.push("device_board_fota_status_notify", fotaStatus(d));
    }

    private static JSONObject fotaStatus(Device d) {
        JSONObject f = new JSONObject();
        f.put("devId", d.devId);
        f.put("upgradeStatus", d.fotaStatus);
        f.put("upgradeErrNo", d.fotaErrNo);
        return f;
    }

    /**
     * The Wi-Fi module takes the package sent from the phone, reports the transfer, and restarts
     * with the module software the package holds ("e_" and its version), as the LAN search then shows.
     */
    private static void moduleOta(JSONObject b, NativeCore.Out out) {
        Device d = DEVICES.get(b.getString("devId"));
        String version;
        try {
            version = leading(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(b.getString("otaFilePath"))));
        } catch (Exception | Error e) {
            version = null;
        }
        if (d == null || version == null || version.isEmpty()) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        for (int progress : new int[] {50, 100}) {
            JSONObject p = new JSONObject();
            p.put("devId", d.devId);
            p.put("progress", progress);
            out.notify("module_ota_progress_notify", p);
        }
        out.reply();
        Sdk1Core.moduleSoftware(d.devId, "e_" + version);
    }

    /** The text at the start of a firmware image, up to its first zero byte. */
    private static String leading(byte[] image) {
        int end = 0;
        while (end < image.length && image[end] != 0) {
            end++;
        }
        return new String(image, 0, end, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static JSONObject otaNotify(Device d, int session, String k1, int v1, String k2, int v2) {
        JSONObject f = new JSONObject();
        f.put("devId", d.devId);
        f.put("session", session);
        f.put(k1, v1);
        f.put(k2, v2);
        return f;
    }

    private static void pause() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String randomHex() {
        byte[] key = new byte[16];
        new java.security.SecureRandom().nextBytes(key);
        return Sdk2Routes.hex(key);
    }

    /** CloudControlNative.userStart / userStop: the core's link to the cloud comes up or goes down. */
    public static int cloudLink(boolean up) {
        register();
        cloudUp = up;
        JSONObject state = new JSONObject();
        state.put("state", up ? "CONNECTED" : "UNCONNECTED");
        state.put("errNo", 0);
        NativeCore.push("cloud_state_notify", state);
        return 0;
    }

    /** CloudControlNative.caeCloudState: 2 (online) while the core's link to the cloud is up, else 0. */
    public static int cloudState() {
        return cloudUp ? 2 : 0;
    }

    /** CloudControlNative.devLogin: the device logs in through the cloud; returns the core's error number. */
    public static int devLogin(String devId) {
        Device d = DEVICES.get(String.valueOf(devId));
        if (d == null) {
            return ERR_INVALID_PARAM;
        }
        d.state = "CONNECTED";
        NativeCore.push("device_state_notify", state("cloud", d));
        return 0;
    }

    /** ResourceNative.connect: a new P2P link to a device's resources and its handle. */
    public static String resourceConnect() {
        JSONObject f = new JSONObject();
        f.put("errNo", 0);
        f.put("handle", RESOURCE_HANDLES.incrementAndGet());
        return f.toJSONString();
    }

    /**
     * ConfigNative.getDeviceBindInfo(token, bind key) of a QR-code bind: the bind info of the device
     * that shows this bind key, for a user with a token; dev_bind_rsp.ret tells the error.
     */
    public static String qrBindInfo(String token, String bindKey) {
        Device found = null;
        for (Device d : DEVICES.values()) {
            if (bindKey != null && !bindKey.isEmpty() && bindKey.equals(d.bindKey)) {
                found = d;
            }
        }
        JSONObject rsp = new JSONObject();
        boolean ok = found != null && token != null && !token.isEmpty();
        rsp.put("ret", ok ? 0 : ERR_INVALID_PARAM);
        rsp.put("retInfo", ok ? "bind:" + found.devId + ":" + found.uplusId : found == null ? "unknown bind key" : "no user token");
        JSONObject f = new JSONObject();
        f.put("dev_bind_rsp", rsp);
        return f.toJSONString();
    }

    /** ConfigNative.startSmartConfig: the device that listens for SmartLink takes the router and acks the seed. */
    public static int smartConfig(String devId, String ssid, String bssid, String password, int seed) {
        register();
        Device d = DEVICES.get(String.valueOf(devId));
        if (d != null) {
            joinRouter(d, ssid, bssid, password);
            d.smartLinkSeed = seed;
            Sdk1Core.smartLinkAcks();
        }
        return 0;
    }

    /** The configured device goes on the router: it remembers the router and comes online. */
    public static void joinRouter(Device d, String ssid, String bssid, String password) {
        routerSsid = ssid;
        routerBssid = bssid;
        routerPassword = password;
        d.state = "CONNECTED";
        d.onRouter = true;
    }

    private static Device byBle(String bleDevId) {
        for (Device d : DEVICES.values()) {
            if (bleDevId != null && bleDevId.equals(d.bleDevId)) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject state(String module, Device d) {
        JSONObject s = new JSONObject();
        s.put("module", module);
        s.put("devId", d.devId);
        s.put("state", d.state);
        s.put("errNo", 0);
        return s;
    }

    private static void connect(JSONObject b, NativeCore.Out out, String newState) {
        Device d = DEVICES.get(b.getString("devId"));
        if (d == null) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        out.reply();
        d.state = newState;
        out.notify("device_state_notify", state(b.getString("module"), d));
    }

    private static void read(JSONObject b, NativeCore.Out out) {
        Device d = DEVICES.get(b.getString("devId"));
        String value = d == null ? null : d.attrs.get(b.getString("name"));
        if (value == null) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        JSONObject f = new JSONObject();
        f.put("value", value);
        out.reply(f);
    }

    private static void write(NativeCore.Out out, String module, Device d, String name, String value) {
        d.attrs.put(name, value);
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("value", value);
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject notify = new JSONObject();
        notify.put("module", module);
        notify.put("devId", d.devId);
        notify.put("attrs", list);
        out.notify("device_attr_notify", notify);
    }

    private static void oper(JSONObject b, NativeCore.Out out) {
        Device d = DEVICES.get(b.getString("devId"));
        if (d == null) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        String op = b.getString("op");
        String module = b.getString("module");
        if ("getAllProperty".equals(op) || "getAllAlarm".equals(op)) {
            out.reply();
            all(out, module, d, "getAllAlarm".equals(op));
            return;
        }
        if ("getResInfo".equals(op)) {
            JSONObject f = new JSONObject();
            f.put("addr", "127.0.0.1");
            f.put("port", 0);
            f.put("channelId", d.devId);
            f.put("password", "p2p");
            out.reply(f);
            return;
        }
        out.reply();
        JSONArray args = b.getJSONArray("args");
        for (int i = 0; args != null && i < args.size(); i++) {
            JSONObject arg = args.getJSONObject(i);
            write(out, module, d, arg.getString("name"), arg.getString("value"));
        }
    }

    private static void cache(JSONObject b, NativeCore.Out out, boolean alarms) {
        Device d = DEVICES.get(b.getString("devId"));
        if (d == null) {
            out.error(ERR_INVALID_PARAM);
            return;
        }
        out.reply();
        all(out, b.getString("module"), d, alarms);
    }

    private static void all(NativeCore.Out out, String module, Device d, boolean alarms) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : (alarms ? d.alarms : d.attrs).entrySet()) {
            JSONObject item = new JSONObject();
            item.put("name", e.getKey());
            item.put("value", e.getValue());
            list.add(item);
        }
        JSONObject notify = new JSONObject();
        notify.put("module", module);
        notify.put("devId", d.devId);
        notify.put(alarms ? "alarms" : "attrs", list);
        out.notify(alarms ? "device_alarm_notify" : "device_attr_notify", notify);
    }
}
