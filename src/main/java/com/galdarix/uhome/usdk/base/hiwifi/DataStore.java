/*
 * Singleton store for per-router client secrets, held in memory in bindedMac and on disk in the
 * "iot" SharedPreferences file, both keyed by the current searchedMac. setSearchedMac must be
 * called before setClientSecret or getClientSecret, because both act on whatever MAC is set at
 * that moment. The client id comes from the Android ID of the SDK runtime context.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;
import java.util.Map;

public class DataStore {

    private SharedPreferences preferences;

    private String searchedMac;

    private String clientId;

    private Map<String, String> bindedMac;

    static final class DataStoreHolder {
        private static DataStore instance = new DataStore();
    }

    /**
     * Reads the runtime context once. If it is null, the client id and preferences stay unset, and
     * the in-memory map is only created on the first setClientSecret call.
     */
    public DataStore() {
        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {
            setClientId(AndroidDeviceUtil.getAndroidID(context));
            setPreferences(context.getSharedPreferences("iot", Context.MODE_PRIVATE));
        }
    }

    public static DataStore getInstance() {
        return DataStoreHolder.instance;
    }

    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getAppName() {
        return "iot-app";
    }

    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Synchronized with setClientSecret so a read never sees the map mid-update. Returns null when
     * nothing is saved for the current MAC.
     */
    public synchronized String getClientSecret() {
        return bindedMac == null ? null : bindedMac.get(searchedMac);
    }

    public String getSearchedMac() {
        return searchedMac;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @SuppressLint("ApplySharedPref")
    public synchronized void setClientSecret(String clientSecret) {
        if (bindedMac == null) {
            bindedMac = new HashMap<>();
        }
        // An empty or null secret unbinds the current MAC from both memory and disk. commit()
        // writes synchronously, so the change is on disk before this method returns.
        if (TextUtils.isEmpty(clientSecret)) {
            bindedMac.remove(searchedMac);
            preferences.edit().remove(searchedMac).commit();
        } else {
            bindedMac.put(searchedMac, clientSecret);
            preferences.edit().putString(searchedMac, clientSecret).commit();
        }
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // Loads every saved MAC-to-secret pair from the file at once, so secrets persisted in
        // earlier runs are available without a separate read.
        bindedMac = (Map<String, String>) this.preferences.getAll();
    }

    public void setSearchedMac(String connectedMac) {
        uSDKLogger.d("save router mac <%s>", connectedMac);
        this.searchedMac = connectedMac;
    }
}
