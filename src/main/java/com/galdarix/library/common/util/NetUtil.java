/*
 * Static helpers that read the device's network state from Android's WifiManager and
 * ConnectivityManager and from Java's NetworkInterface and InetAddress. getNetworkName and
 * getNetworkID both pick a label through getType, and getNetworkID also appends getIp. getBSSID
 * passes the raw router address through correctBSSID. The only shared state is one static
 * multicast lock: allowMulticast acquires it and unAllowMulticast releases it, so calls should
 * come in pairs. Most failures give a fallback value (UNKNOWN_SSID, "", null, -1 or false) instead
 * of throwing.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.galdarix.library.common.logger.uSDKLogger;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * @Description : 网络工具类
 */

public class NetUtil {

    /**
     * Action name of the hotspot state broadcast; the two ints below are hotspot state values that
     * go with it.
     */
    public static final String WIFI_AP_STATE_CHANGED_ACTION =
            "android.net.wifi.WIFI_AP_STATE_CHANGED";

    public static final int WIFI_AP_STATE_DISABLED = 11;

    public static final int WIFI_AP_STATE_ENABLED = 13;

    private NetUtil() {

    }

    /**
     * Created lazily by allowMulticast and kept after release, so the same lock object is acquired
     * again each time.
     */
    private static WifiManager.MulticastLock multicastLock;

    /**
     * Description : 无法获取ssid时返回的默认值
     */
    public static String UNKNOWN_SSID = "<unknown ssid>";

    /**
     *
     *<p>Description  : 开启组播</p>
     * @param context  上下文
     */
    public static void allowMulticast(Context context) {
        if (context == null) {
            uSDKLogger.i("uSDK start opened multicast fail!context is null");
            return;
        }
        // Only the first successful call creates the lock; later calls acquire it again only when
        // it has been released, so the lock is never acquired twice.
        if (multicastLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Returns before anything is assigned, so the lock stays null and the next call tries
            // to create it again.
            if(wifiManager == null){
                return;
            }
            multicastLock = wifiManager.createMulticastLock("multicast.test");
            multicastLock.acquire();
            uSDKLogger.d("uSDK start opened multicast!");
        } else if (!multicastLock.isHeld()) {
            multicastLock.acquire();
            uSDKLogger.d("uSDK start opened multicast!");
        }
    }

    /**
     * 纠正mac地址，aa:bb:c:dd -> aa:bb:0c:dd
     *
     * @param bssid String
     * @return String
     */
    public static String correctBSSID(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            uSDKLogger.e("correctBSSID bssid is empty");
            return bssid;
        }
        // Upper-casing first lets the range check below accept lowercase hex such as "a" as "A".
        String upper = bssid.toUpperCase(Locale.getDefault());
        for (int i = 0; i < upper.length(); i++) {
            char ch = upper.charAt(i);
            // Every non-hex character, whether '-', '.' or ' ', becomes ':', so all separator
            // styles split the same way.
            if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'F')) {
                upper = upper.replace(ch, ':');
            }
        }
        String replacement = upper.replaceAll("-", ":");
        if (replacement.contains(":")) {
            // split drops trailing empty parts, but empty parts in the middle (from "::") remain
            // and are skipped below.
            String[] temp = replacement.split(":");
            StringBuilder buffer = new StringBuilder();
            for (String t : temp) {
                // Segments longer than two characters are logged and left out of the result, so a
                // malformed input gives a shorter string.
                if (TextUtils.isEmpty(t) || t.length() > 2) {
                    uSDKLogger.e("correctBSSID bssid <%s>, sub Illegal %s",
                            bssid, t);
                    continue;
                }
                // One-digit segments are zero-padded and segments are joined with no separator:
                // "aa:bb:c:dd" becomes "AABB0CDD".
                if (t.length() < 2) {
                    buffer.append("0");
                }
                buffer.append(t);
            }
            replacement = buffer.toString();
            uSDKLogger.d("correctBSSID bssid <%s>, result =  %s", bssid, replacement);
        }
        // With no separator in the input, only the upper-cased string is returned, e.g.
        // "aabbccddeeff" gives "AABBCCDDEEFF".
        return replacement;
    }

    /**
     * 获取ap的名称
     *
     * @param context Context
     * @return String
     */
    public static String getApSSID(Context context) {
        if (context == null) {
            return UNKNOWN_SSID;
        }
        WifiInfo info = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifiManager == null){
                return UNKNOWN_SSID;
            }
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.getStackTrace();
        }
        // info stays null when the lookup above threw, which also falls through to UNKNOWN_SSID.
        if (info != null) {
            String ssid = info.getSSID();
            if (TextUtils.isEmpty(ssid)) {
                return UNKNOWN_SSID;
            }
            // A name wrapped in double quotes has the quotes removed: "\"HomeNet\"" gives
            // "HomeNet". A bare pair of quotes (length 2) is returned unchanged.
            if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } else {
            return UNKNOWN_SSID;
        }
    }

    /**
     * 获取router的bssid
     *
     * @param context Context
     * @return BSSID
     */
    public static String getBSSID(Context context) {
        if (context == null) {
            uSDKLogger.w("getBSSID with a null context");
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null){
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        String bssid = info.getBSSID();
        if (bssid == null) {
            return "";
        }
        // The raw BSSID is normalised, so callers receive the separator-free upper-case form.
        return correctBSSID(bssid);
    }

    /**
     *
     *<p>Description  : 获取IP地址</p>
     * @return string IP地址
     */
    public static String getIp() {
        Enumeration<NetworkInterface> enumeration;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // Returns the first non-loopback IPv4 address, in whatever order the
                    // interfaces are listed; IPv6 addresses are skipped. The result is null if
                    // none is found or the lookup throws.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            uSDKLogger.e("getIp get excp %s", e);
        }
        return null;
    }

    /**
     *
     * <p>Description  : 获取当前网络唯一标识</p>
     * @param context 上下文
     * @return string 网络ID
     */
    public static String getNetworkID(Context context) {
        String name = "";
        String ip = "";
        int type = getType(context);
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                name = getApSSID(context);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                name = "mobile";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                name = "ethernet";
                break;
        }
        ip = getIp();
        return name + "_" + ip;
    }

    /**
     * 获取router的名称
     *
     * @param context Context
     * @return String
     */
    public static String getNetworkName(Context context) {
        String name = "";
        int type = getType(context);
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                name = getApSSID(context);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                name = "mobile";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                name = "ethernet";
                break;
        }
        return name;
    }

    /**
     * 获取router的ip
     *
     * @param context Context
     * @return String
     */
    public static String getRouterIp(Context context) {
        if (context == null) {
            uSDKLogger.w("getRouterIp with a null context");
            return null;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifiManager == null){
                return null;
            }
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo.gateway == 0) {
                return null;
            }
            return Formatter.formatIpAddress(dhcpInfo.gateway);
        } catch (Exception e) {
            uSDKLogger.e("getRouterIp get excp %s", e);
        }
        return null;
    }

    /**
     * 获取网络类型
     *
     * @param context Context
     * @return int
     */
    public static int getType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager == null){
            return -1;
        }
        // With no active network, the result is -1, which matches none of the labels in
        // getNetworkID and getNetworkName.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }
        // Returns a ConnectivityManager.TYPE_* value such as TYPE_WIFI.
        return networkInfo.getType();
    }

    /**
     * 判断wifi热点是否开启
     *
     * @param context the context
     * @return true, if is wifi ap enabled
     */
    public static boolean isWifiApEnabled(Context context) {
        if (context == null) {
            uSDKLogger.i("uSDK checkWifiApEnabled fail!context is null");
            return false;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifiManager == null){
                return false;
            }
            // isWifiApEnabled is looked up by reflection; a missing method, access error or
            // invocation error is caught and gives false.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            uSDKLogger.e("isWifiApEnabled get excp %s", e);
        }
        return false;
    }

    /**
     * 判断wifi开关是否打开
     *
     * @param context the context
     * @return true, if is wifi enabled
     */
    public static boolean isWifiEnabled(Context context) {
        // A null context throws inside the try and is caught, so the result is false.
        boolean result = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null && wifiManager.isWifiEnabled())
            {
                result = true;
            }
        } catch (Exception e) {
            uSDKLogger.e("isWifiEnabled when obtain from wifiManager error", e);
        }
        return result;
    }

    /**
     * 通过域名解析IP地址
     *
     * @param domainName domainName
     * @return String
     */
    public static String resolveIpByName(String domainName) {
        uSDKLogger.d("resolveIpByName " + domainName);

        if (domainName == null || domainName.length() == 0) {
            uSDKLogger.d("resolveIpByName hostname is null or length is 0");
            return null;
        }
        String ip = null;
        try {
            // Blocking call: a hostname triggers a DNS query, while an IP literal is parsed
            // without one. Only UnknownHostException is caught; other runtime exceptions reach the
            // caller. The first address, IPv4 or IPv6, is returned as text.
            InetAddress address = InetAddress.getByName(domainName);
            ip = address.getHostAddress();
            uSDKLogger.i("resolveIpByName %s -> %s", domainName, ip);
        } catch (UnknownHostException e) {
            uSDKLogger.i("resolveIpByName get Exception : %s", e.toString());
            return null;
        }
        return ip;
    }

    /**
     *
     *<p>Description  : 关闭组播</p>
     */
    public static void unAllowMulticast() {
        // The held check keeps a call without an earlier allowMulticast, or a repeated call, from
        // releasing a lock that is not held.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

}
