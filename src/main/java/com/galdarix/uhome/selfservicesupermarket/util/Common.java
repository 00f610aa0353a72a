package com.galdarix.uhome.selfservicesupermarket.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: the app's key/value preferences (userId, accessToken, history, splash, ...).
 */
public class Common {
    private static final String NAME = "common_data";
    private final SharedPreferences sp;

    public Common(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, "" when the key has none. */
    public String readData(String key) {
        String v = sp.getString(key, "");
        return v == null ? "" : v;
    }

    public void writeData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void cleanOneData(String key) {
        sp.edit().remove(key).apply();
    }

    /** Whether the key has no value stored yet (GuideActivity shows its guide until "splash" is written). */
    public boolean isNoData(String key) {
        return !sp.contains(key);
    }
}
