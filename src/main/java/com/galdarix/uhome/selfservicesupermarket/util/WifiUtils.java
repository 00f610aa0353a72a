package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

/**
 * WiFi 工具类: state of the phone's WiFi, the joined network, and joining a given one again.
 */
public class WifiUtils {
    /** Hotspots that the devices open for their configuration start with this. */
    private static final String DEVICE_AP_PREFIX = "U-";
    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    /** The network request currently held by connect8, if any. */
    private static ConnectivityManager.NetworkCallback networkCallback;

    public WifiUtils(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean wifiIsOpen() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnect() {
        if (connectivityManager == null) return false;
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** The SSID of the joined network without quotes ("" when none). */
    public String getConnectWifiName() {
        if (wifiManager == null) return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) return "";
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Whether the phone is joined to a device's hotspot. */
    public boolean getConnectedIsHaiEr() {
        return getConnectWifiName().startsWith(DEVICE_AP_PREFIX);
    }

    /** Joins a WPA network (or an open one when psw is empty) through WifiManager, Android 8 and lower. */
    @SuppressWarnings("deprecation")
    public void connect6(String ssid, String psw) {
        if (wifiManager == null) return;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (psw == null || psw.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + psw + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = wifiManager.addNetwork(config);
        if (netId == -1) return;
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /** Joins the network through a network request (Android 10 and later), else as connect6. */
    public void connect8(String ssid, String psw) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || connectivityManager == null) {
            connect6(ssid, psw);
            return;
        }
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (psw != null && !psw.isEmpty()) spec.setWpa2Passphrase(psw);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(spec.build())
                .build();
        if (networkCallback != null) {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivityManager.bindProcessToNetwork(network);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }
}
