/*
 * Process-wide singleton over one private SharedPreferences file named by SHARED_STORE. Reads go
 * straight to the preferences and return the caller's default when a key is absent. Every write,
 * remove and clear goes through a single shared Editor and calls commit, so the change is written
 * to disk on the calling thread before the method returns.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description : SharedPreferences工具类
 */
public class SharedStore {
    private static final String SHARED_STORE = "uSDK_common_share_store";

    private static SharedStore mInstance;

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    private Context mContext;

    private SharedStore(Context context, String name, int mode) {
        mContext = context;
        mSharedPreferences = mContext
                .getSharedPreferences(name, mode);
        // The editor is created once and reused by all writers; the boolean returned by commit is
        // ignored throughout.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Only the first call's context is used, as its application context; later contexts are
     * ignored. A null context on that first call throws.
     */
    public synchronized static SharedStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedStore(context.getApplicationContext(),
                    SHARED_STORE, 0);
        }
        return mInstance;
    }

    public void clear() {
        // Removes every key in this file only; other preference files are untouched.
        mEditor.clear().commit();
    }

    public boolean getBoolean(String key, boolean defValues) {
        return mSharedPreferences.getBoolean(key, defValues);
    }

    public float getFloat(String key, float defValues) {
        return mSharedPreferences.getFloat(key, defValues);
    }

    public int getInt(String key, int defValues) {
        return mSharedPreferences.getInt(key, defValues);
    }

    public long getLong(String key, long defValues) {
        return mSharedPreferences.getLong(key, defValues);
    }

    public String getString(String key, String defValues) {
        return mSharedPreferences.getString(key, defValues);
    }

    public void putBoolean(String key, boolean values) {
        mEditor.putBoolean(key, values).commit();
    }

    public void putFloat(String key, float values) {
        mEditor.putFloat(key, values).commit();
    }

    public void putInt(String key, int values) {
        mEditor.putInt(key, values).commit();
    }

    public void putLong(String key, long values) {
        mEditor.putLong(key, values).commit();
    }

    public void putString(String key, String values) {
        mEditor.putString(key, values).commit();
    }

    public void remove(String key) {
        mEditor.remove(key).commit();
    }
}
