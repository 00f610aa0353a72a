/*
 * Starts and stops a native smart-link configuration through one ConfigNative instance, which the
 * constructor wires to deliver incoming packages to a MessageCommunication instance.
 * startSmartConfig2 turns null strings into empty ones and the type-id list into an array. Only
 * when the device is running a Wi-Fi hotspot does it look up the local hotspot address to pass
 * along. It logs the inputs, calls native code and returns the native code unchanged. sendReq
 * returns 0 without calling native code.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class SmartConfigManager implements INativeSender {

    /**
     * The constructor is private, so the holder below creates the only instance. It relies on the
     * field initializer having already set nativeConfig before this body runs.
     */
    private SmartConfigManager() {
        nativeConfig.setUserPackageReceive(MessageCommunication.newInstance());
    }

    /**
     * The JVM initialises this nested class on the first getInstance call, so the instance is
     * built once and lazily, without locking.
     */
    private static class SmartConfigHolder {
        private static SmartConfigManager instance = new SmartConfigManager();
    }

    public static SmartConfigManager getInstance() {
        return SmartConfigHolder.instance;
    }

    private ConfigNative nativeConfig = new ConfigNative();


    public int startSmartConfig2(String ssid, String bssid, String password, String devId, List<String> typeIdList, int security, int seedId, int txtimeout) {
        ssid = null == ssid ? "" : ssid;
        bssid = null == bssid ? "" : bssid;
        password = null == password ? "" : password;
        devId = null == devId ? "" : devId;
        // A null or blank list becomes an empty array, so native code never receives null. For
        // example, ["a","b"] is passed as a two-element array and logged as "a|b".
        Object[] typeArray = ListUtil.isNullOrBlank(typeIdList) ? new String[]{} : typeIdList.toArray();

        String localIp = "";
        // localIp stays "" unless the hotspot is on. Even then it stays "" if getWifiApIp finds no
        // match.
        if (NetUtil.isWifiApEnabled(SDKRuntime.getInstance().getContext())) {
            localIp = getWifiApIp();
        }
        // the password is masked so that it never reaches the log
        uSDKLogger.d("CFG&BD", "SMLK", "startSmartConfig(\n ssid = %s,\n bssid = %s,\n password = %s,\n devId = %s,\n typeIdList = %s,\n security = %d,\n seedId = %d,\n txtimeout = %d,\n localIp = %s).",
                ssid, bssid, "******", devId, joinArray(typeArray), security, seedId, txtimeout, localIp);

        int ret = nativeConfig.startSmartConfig(ssid, bssid, password, devId, localIp, typeArray, security, seedId, txtimeout);

        uSDKLogger.d("CFG&BD", "SMLK", "startSmartConfig %s ret %d", devId, ret);
        return ret;
    }

    /**
     * Joins items with "|" and no trailing separator. A null or empty array yields "".
     */
    private String joinArray(Object[] arr) {
        if (arr == null) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        for (Object item : arr) {
            if (all.length() > 0) {
                all.append("|");
            }
            all.append(item);
        }
        return all.toString();
    }

    /**
     * 获取本地硬热点ip地址
     */
    private String getWifiApIp() {
        // Only an interface address exactly equal to this literal counts as a match. Loopback and
        // link-local addresses are skipped first.
        String wifiApIP = "192.168.43.1";
        String strIPAddress = "";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        strIPAddress = null != inetAddress.getHostAddress() ? inetAddress.getHostAddress() : "";
                        if (strIPAddress.equals(wifiApIP)) {
                            return wifiApIP;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged, and the method then falls through to
            // return "".
            uSDKLogger.e("CFG&BD", "SMLK", "get my wifi ap ip fail -> %s", e);
        }
        // Reached when no interface holds the expected address.
        return "";
    }


    public int stopSmartConfig2() {
        uSDKLogger.d("CFG&BD", "SMLK", "stopSmartConfig().");
        int ret = nativeConfig.stopSmartConfig();
        uSDKLogger.d("CFG&BD", "SMLK", "stopSmartConfig() ret %d", ret);
        return ret;
    }

    /**
     * Returns 0 for every request without calling native code.
     */
    @Override
    public int sendReq(BasicReq req) {
        return 0;
    }
}
