package com.zalbelix.biz.cp.market_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;
import standin.CloudState;
import standin.MktRoutes;
import standin.StandIns;

/** Drives the market module: a login on the shop platform, its screens and the shop stand-in. */
public final class MktRig {

    private MktRig() {
    }

    /**
     * Signs the seeded user in with the shop platform as its business (deviceType "3") and returns
     * Home once its shop tab shows the shops.
     */
    public static Activity home() throws Exception {
        AppRig.start();
        // the market file outlives the app between tests (SPUtils keeps it): a new install has none
        com.zalbelix.biz.cp.market_new.sp.MarketPref.clear();
        CloudState.get().users.get("1001").addProperty("deviceType", "3");
        Activity login = AppRig.open(LoginActivity_.intent(RuntimeEnvironment.getApplication()).get());
        AppRig.type(login, R.id.edt_phone, CloudState.SEED_MOBILE);
        AppRig.type(login, R.id.edt_pw, CloudState.SEED_PASSWORD);
        AppRig.tap(login, R.id.btn_login);
        Intent toHome = AppRig.nextStarted(login, 20000);
        if (toHome == null) throw new AssertionError("no Home after login: " + AppRig.visibleTexts(login));
        Activity home = AppRig.open(toHome);
        if (!AppRig.shows(home, "文三路店")) throw new AssertionError("no shops on Home: " + AppRig.visibleTexts(home));
        // what Home opened on its own (the chat group choice) is not under test here
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drained
        }
        return home;
    }

    /** The shop platform's state. */
    public static MktRoutes.State shop() {
        return MktRoutes.state();
    }

    /** A device of the stand-in by id. */
    public static com.google.gson.JsonObject device(String id) {
        return shop().device("deviceId", id);
    }

    /** Opens a screen of the market module with the extras its caller puts. */
    public static <T extends Activity> T open(Activity from, Class<T> screen, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(from, screen);
        return AppRig.open(i);
    }

    /** Taps the first view on the screen or the dialog above it that shows the text. */
    public static void tapText(Activity a, String text) {
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) v = withText(d.getWindow().getDecorView(), text);
        if (v == null) v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text + ": " + AppRig.visibleTexts(a));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The input field of the dialog shown last. */
    public static android.widget.EditText dialogInput() {
        View v = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class);
        if (v == null) throw new AssertionError("the dialog has no input");
        return (android.widget.EditText) v;
    }

    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The calls the stand-in server got on a path, oldest first. */
    public static List<CloudServer.Request> calls(String path) {
        List<CloudServer.Request> out = new ArrayList<>();
        for (CloudServer.Request r : StandIns.server().log()) if (r.path.equals(path)) out.add(r);
        return out;
    }

    /** Waits until the stand-in got a call on the path (true) or 10 s passed. */
    public static boolean called(String path) {
        return AppRig.waitFor(() -> !calls(path).isEmpty(), 10000);
    }
}
