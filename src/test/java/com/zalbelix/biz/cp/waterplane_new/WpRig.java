package com.zalbelix.biz.cp.waterplane_new;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import standin.CloudState;
import standin.StandIns;
import standin.WpRoutes;

/** Starts the stand-ins fresh and signs the seeded user in, leaving the settings the login leaves. */
public final class WpRig {

    private WpRig() {
    }

    /** The stand-ins running with seeded state; returns the signed-in user's access token. */
    public static String signedIn() throws Exception {
        StandIns.start();
        CloudState.reset();
        WpRoutes.reset();
        String token = CloudState.get().login(CloudState.SEED_MOBILE, CloudState.md5(CloudState.SEED_PASSWORD));
        Context c = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(c, "pref_accessToken", token);
        PreferencesUtils.putString(c, "pref_userId", "1001");
        PreferencesUtils.putString(c, "pref_loginName", CloudState.SEED_MOBILE);
        PreferencesUtils.putString(c, "pref_tel", CloudState.SEED_MOBILE);
        PreferencesUtils.putString(c, "pref_email", "demo@example.com");
        PreferencesUtils.putString(c, "pref_chatuserId", "c1001");
        PreferencesUtils.putString(c, "PREF_nickname", "王工");
        PreferencesUtils.putString(c, "PREF_portrait", "");
        return token;
    }

    /** Taps the view that shows the text (or its nearest clickable parent); false when none shows it. */
    public static boolean tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) return false;
        v.performClick();
        return true;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
