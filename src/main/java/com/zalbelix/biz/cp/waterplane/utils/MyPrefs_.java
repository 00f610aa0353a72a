/*
 * Gives typed access to the private SharedPreferences file MyPrefs: detail() reads the stored
 * string, and edit() returns an editor whose detail() field sets it. The key "detail" and the
 * default "nothing" must match the MyPrefs declaration.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_ extends SharedPreferencesHelper {

    public MyPrefs_(Context context) {
        super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor on each call; its changes are written when its apply() is called.
     */
    public MyPrefsEditor_ edit() {
        return new MyPrefsEditor_(getSharedPreferences());
    }

    public StringPrefField detail() {
        return stringField("detail", "nothing");
    }

    public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {

        MyPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MyPrefsEditor_> detail() {
            return stringField("detail");
        }
    }
}
