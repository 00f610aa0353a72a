/*
 * Stand-in for the device SDK's native core (liball-in-one) as its base and search modules use it:
 * module start, log level and protocol-type requests, and the LAN search. While the LAN search runs,
 * every simulated device (Sdk2Core) that has joined the router is announced once with
 * device_add_notify and then with device_update_notify each second, as the core reports the answers
 * to its search broadcasts; a device that goes off the router is reported with device_delete_notify.
 * A device reports the module software it runs (a module OTA changes it). While the SmartLink acks are
 * open, a device that took a SmartLink config acks it once with smartlink_ack_notify.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sdk1Core {

    /** The core's error for a module start without app id or key. */
    public static final int ERR_APPID_APPKEY_NULL = -10012;

    private static final Map<String, String[]> FIRMWARE = new ConcurrentHashMap<>();
    private static final Map<String, String> ANNOUNCED = new ConcurrentHashMap<>();
    private static volatile boolean lanSearching;
    private static volatile boolean smartLinkAcks;
    private static volatile int logLevel;
    private static volatile Thread ticker;
    private static boolean registered;

    private Sdk1Core() {
    }

    public static synchronized void register() {
        Sdk2Core.register();
        if (registered) {
            return;
        }
        registered = true;
        NativeCore.register("module_start_req", (n, b, out) -> {
            if (isEmpty(b.getString("appId")) || isEmpty(b.getString("appKey"))) {
                out.error(ERR_APPID_APPKEY_NULL);
                return;
            }
            out.reply();
        });
        NativeCore.register("set_log_level_req", (n, b, out) -> {
            logLevel = b.getIntValue("logLevel");
            out.reply();
        });
        NativeCore.register("device_get_protocol_type_req", (n, b, out) -> {
            String uplusId = b.getString("uplusId");
            JSONObject f = new JSONObject();
            // uplus ids of the standard protocol are the 64-character ones
            f.put("protocolType", uplusId != null && uplusId.length() == 64 ? 1 : 0);
            out.reply(f);
        });
    }

    /** The hardware and software versions a device reports on the LAN. */
    public static void firmware(String devId, String hardwareVer, String softwareVer) {
        FIRMWARE.put(devId, new String[]{hardwareVer, softwareVer});
    }

    /** A module OTA restarted the device with new module software; its hardware stays. */
    static void moduleSoftware(String devId, String softwareVer) {
        FIRMWARE.compute(devId, (k, fw) -> new String[]{fw == null ? null : fw[0], softwareVer});
    }

    /**
     * SearchNative.startUnconnectedDevSearch: the phone, on a device's hotspot (whose address is
     * 192.168.4.1), watches that device's Wi-Fi state; the core reports the hotspot it searched.
     */
    public static int unconnectedSearch(String key) {
        register();
        JSONObject n = new JSONObject();
        n.put("ip", "192.168.4.1");
        n.put("errNo", 0);
        n.put("infos", new com.alibaba.fastjson.JSONArray());
        NativeCore.push("unconnected_dev_search_notify", n);
        return 0;
    }

    public static int logLevel() {
        return logLevel;
    }

    /** SearchNative.startSearch / stopSearch of the Wi-Fi module. */
    public static synchronized void lanSearch(boolean on) {
        lanSearching = on;
        if (on && ticker == null) {
            ticker = new Thread(Sdk1Core::tick, "standin-lan-search");
            ticker.setDaemon(true);
            ticker.start();
        }
    }

    /** SearchNative.smlkOpenAck / smlkCloseAck: the core takes the devices' SmartLink acks, or stops. */
    public static int smartLinkAcks(boolean open) {
        smartLinkAcks = open;
        smartLinkAcks();
        return 0;
    }

    /**
     * Each device that took a SmartLink config acks it with its seed, while the acks are open. The ack comes
     * over the network, so it arrives after the call that opened the acks or sent the config has returned.
     */
    static void smartLinkAcks() {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (Sdk1Core.class) {
                for (Sdk2Core.Device d : Sdk2Core.devices()) {
                    if (smartLinkAcks && d.smartLinkSeed != null) {
                        JSONObject ack = new JSONObject();
                        ack.put("devId", d.devId);
                        ack.put("uplusId", d.uplusId);
                        ack.put("seed", d.smartLinkSeed);
                        d.smartLinkSeed = null;
                        NativeCore.push("smartlink_ack_notify", ack);
                    }
                }
            }
        }, "smartlink-ack");
        t.setDaemon(true);
        t.start();
    }

    public static boolean lanSearching() {
        return lanSearching;
    }

    /** Forgets what was announced, so a new test run finds the devices again. */
    public static void reset() {
        ANNOUNCED.clear();
        FIRMWARE.clear();
    }

    /** genPasswdMd5's answer: {"errNo":0,"password": MD5 of the text, lower-case hex}. */
    public static String genPasswdMd5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            JSONObject f = new JSONObject();
            f.put("errNo", 0);
            f.put("password", sb.toString());
            return f.toJSONString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tick() {
        for (int round = 0; ; round++) {
            if (lanSearching) {
                scan(round % 10 == 0);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A device answers every search round; the first answer is an add, later ones updates. */
    private static void scan(boolean answerAgain) {
        int i = 0;
        for (Sdk2Core.Device d : Sdk2Core.devices()) {
            i++;
            boolean onRouter = !"UNCONNECT".equals(d.state) && !"OFFLINE".equals(d.state)
                    && (d.bleDevId == null || d.onRouter);
            if (onRouter && !ANNOUNCED.containsKey(d.devId)) {
                ANNOUNCED.put(d.devId, d.uplusId);
                NativeCore.push("device_add_notify", announce(d, i));
            } else if (onRouter && answerAgain) {
                NativeCore.push("device_update_notify", announce(d, i));
            } else if (!onRouter && ANNOUNCED.remove(d.devId) != null) {
                JSONObject gone = new JSONObject();
                gone.put("module", "local");
                gone.put("devId", d.devId);
                NativeCore.push("device_delete_notify", gone);
            }
        }
    }

    private static JSONObject announce(Sdk2Core.Device d, int index) {
        JSONObject n = new JSONObject();
        n.put("module", "local");
        n.put("devId", d.devId);
        n.put("uplusId", d.uplusId);
        n.put("ip4hostAddress", "192.168.1." + (10 + index));
        n.put("port", 56800);
        n.put("isOnline", 1);
        n.put("isControllable", 1);
        n.put("supportNetworkQuality", 1);
        n.put("onlineVer", "v_normal");
        String[] fw = FIRMWARE.get(d.devId);
        if (fw != null) {
            n.put("hardwareVer", fw[0]);
            n.put("softwareVer", fw[1]);
            n.put("softwareType", "wifi");
        }
        return n;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
