/*
 * Stand-in for the Realtek Bluetooth mesh library (com.realsil.sdk.mesh), which no public
 * repository serves. Only the members the mesh code in the tree uses.
 */
package com.realsil.sdk.mesh.dao;

import android.content.Context;
import android.content.SharedPreferences;

/** The current, previous and last disconnected proxy node addresses, kept in preferences. */
public final class MeshPreferences {
    private static final String FILE = "rtk_mesh";
    private static final String PROXY = "proxy_device";
    private static final String PREVIOUS = "previous_proxy_device";
    private static final String DISCONNECTED = "disconnect_proxy_device";

    private MeshPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getProxyDevice(Context context) {
        return prefs(context).getString(PROXY, null);
    }

    public static void setProxyDevice(Context context, String address) {
        prefs(context).edit().putString(PROXY, address).apply();
    }

    public static String getPreviousProxyDevice(Context context) {
        return prefs(context).getString(PREVIOUS, null);
    }

    public static void setPreviousProxyDevice(Context context, String address) {
        prefs(context).edit().putString(PREVIOUS, address).apply();
    }

    public static String getDisconnectProxyDevice(Context context) {
        return prefs(context).getString(DISCONNECTED, null);
    }

    public static void setDisconnectProxyDevice(Context context, String address) {
        prefs(context).edit().putString(DISCONNECTED, address).apply();
    }
}
