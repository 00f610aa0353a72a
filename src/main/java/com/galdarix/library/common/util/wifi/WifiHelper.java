/*
 * Static helpers that read Wi-Fi state: whether Wi-Fi is on, the unquoted SSID of the fully
 * connected network, and the security type parsed from a scan result's capability string. Missing
 * services or connection data yield "" or false rather than null.
 */
package com.galdarix.library.common.util.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiHelper {
    // Parses scan capabilities such as "[WPA2-PSK-CCMP][ESS]"
    private static Security getSecurity(String capabilities) {
        // Brackets turn into commas, so "[WPA2-PSK-CCMP][ESS]" splits into WPA2-PSK-CCMP and ESS.
        // A part counts only when it contains the name and differs from it, so the first part
        // gives WPA here.
        for (String part : capabilities.replaceAll("\\[", "").replaceAll("]", ",").split(",")) {
            if (part.toUpperCase().contains("WPA") && !part.toUpperCase().equals("WPA")) {
                return Security.WPA;
            }
            if (part.toUpperCase().contains("WPA2") && !part.toUpperCase().equals("WPA2")) {
                return Security.WPA;
            }
            if (part.toUpperCase().contains("WEP") && !part.toUpperCase().equals("WEP")) {
                return Security.WEP;
            }
        }
        return Security.NONE;
    }

    private static String getSecurityToString(ScanResult scanResult) {
        if (scanResult == null) {
            return "";
        }
        // Only the first capability part decides: "[WPA-PSK-TKIP][ESS]" gives "WPA", and an empty
        // string splits into one empty part, which gives "OPEN".
        String[] parts = scanResult.capabilities.replaceAll("\\[", "").replaceAll("]", ",").split(",");
        if (parts.length <= 0) {
            return "";
        }
        String first = parts[0];
        return (!first.toUpperCase().contains("WPA") || "WPA".equals(first.toUpperCase())) ? (!first.toUpperCase().contains("WPA2") || "WPA2".equals(first.toUpperCase())) ? (!first.toUpperCase().contains("WEP") || "WEP".equals(first.toUpperCase())) ? "OPEN" : "WEP" : "WPA2" : "WPA";
    }

    // SSID of the network the device is fully connected to, or "" otherwise
    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return "";
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return "";
        }
        SupplicantState supplicantState = connectionInfo.getSupplicantState();
        // Any state other than COMPLETED, such as an association still in progress, yields "".
        return SupplicantState.COMPLETED != supplicantState ? "" : handleSsid(connectionInfo.getSSID());
    }

    // Maps placeholder SSIDs to "" and strips surrounding quotes
    private static String handleSsid(String ssid) {
        if (ssid == null) {
            ssid = "";
        }
        if ("<unknown ssid>".equals(ssid)) {
            ssid = "";
        }
        if ("0x".equals(ssid)) {
            ssid = "";
        }
        // Quotes are removed by dropping the first and last characters whenever the value starts
        // with one, so a quoted Home becomes Home, while a name without a leading quote passes
        // through unchanged.
        return (!TextUtils.isEmpty(ssid) && ssid.length() >= 2 && ssid.startsWith("\"")) ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static boolean isWiFiOpened(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }
}
