package com.zalbelix.biz.cp.waterplane_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.PasswordAccountJobsTest;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;

import standin.CloudServer;
import standin.CloudState;
import standin.StandIns;
import standin.WpRoutes;

/**
 * Starts the stand-ins fresh and reaches the water-plane screens as a user does: taps that refuse a
 * view a finger can't find, and screens that open only when the manifest declares them.
 */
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

    /**
     * The main app from its launcher: the agreement, the login of the seeded user (a water-plane
     * account), and Home with its device tab.
     */
    public static Activity waterHome() throws Exception {
        AppRig.start();
        WpRoutes.reset();
        CloudState.get().users.get("1001").addProperty("deviceType", "1");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));
        Activity login = AppRig.follow(welcome);
        type(login, R.id.edt_phone, CloudState.SEED_MOBILE);
        type(login, R.id.edt_pw, CloudState.SEED_PASSWORD);
        tap(login, R.id.btn_login);
        return follow(login);
    }

    /**
     * Opens the screen an intent names, or the one the manifest's intent filters route it to, as the
     * system does: only a screen that the manifest declares.
     */
    public static <T extends Activity> T open(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (intent.getComponent() == null) {
            ResolveInfo r = pm.resolveActivity(intent, 0);
            if (r == null) throw new AssertionError("the manifest routes no screen for " + intent);
            intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        try {
            pm.getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("the manifest declares no " + intent.getComponent().getClassName());
        }
        return AppRig.open(intent);
    }

    /**
     * The water-plane main screen of the signed-in user, opened directly: the app opens it only after
     * a failed login (see {@link #mainAfterFailedLogin()}), which leaves it without a session, so no
     * path of taps gives it one. Waits for the group picker that a new chat user gets.
     */
    public static MainActivity_ waterMain() {
        MainActivity_ main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        AppRig.nextStarted(main, 5000);
        return main;
    }

    /**
     * The water-plane main screen as the app opens it, from its launcher: on the login screen a new
     * account is registered, the network drops as the registration is answered, and the login after
     * it fails (RegisterActivity's doNewLogin). No one is signed in there; the network is back once
     * the screen's start-up request has failed.
     */
    public static MainActivity_ mainAfterFailedLogin() throws Exception {
        String phone = "13900009999";
        Activity register = PasswordAccountJobsTest.filledRegistration(phone);
        press(register.findViewById(R.id.btn_login));
        // the server takes the registration; the network drops once it is answered, and its answer waits on the main looper
        long end = System.currentTimeMillis() + 10000;
        while (CloudState.get().userByMobile(phone) == null && System.currentTimeMillis() < end) Thread.sleep(10);
        CloudServer server = StandIns.server();
        server.stop();
        try {
            Intent toMain = AppRig.nextStarted(register, 10000);
            if (toMain == null) throw new AssertionError("no screen after the failed login: " + AppRig.visibleTexts(register));
            MainActivity_ main = open(toMain);
            AppRig.waitFor(() -> false, 1000);
            return main;
        } finally {
            server.start(StandIns.port(0));
        }
    }

    /** Opens the screen the activity starts next (failing when it starts none). */
    public static <T extends Activity> T follow(Activity from) {
        Intent i = AppRig.nextStarted(from, 10000);
        if (i == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        return open(i);
    }

    /**
     * Taps a view as a finger does: it must be shown, laid out with a width and a height, and show a
     * word or an image in itself or its children.
     */
    public static void tap(View v) {
        press(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as {@link #tap(View)} makes it, with the main looper left still until the caller moves it. */
    private static void press(View v) {
        if (v == null) throw new AssertionError("no such view to tap");
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        if (!showsSomething(v)) throw new AssertionError(name + " shows neither a word nor an image");
        v.performClick();
    }

    /** Taps a view of the screen, or of the dialog shown above it. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) v = d.findViewById(id);
        tap(v);
    }

    /** Taps the view that shows the text (or its nearest clickable parent); false when none shows it. */
    public static boolean tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) return false;
        tap(v);
        return true;
    }

    /**
     * Opens the side drawer by its icon and taps one of its entries. The drawer slides in frame by
     * frame as the screen is drawn, so the screen is drawn here while its clock moves on.
     */
    public static void drawerEntry(Activity main, int entry) {
        tap(main, R.id.left_icon);
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the drawer's entries, not the copies of their ids in the screen below it
        tap(((View) main.findViewById(R.id.textview_name).getParent()).findViewById(entry));
    }

    /**
     * Picks a new photo as a user does: the view that opens the camera-or-gallery dialog, its 相册,
     * and the system picker answered with the photo.
     */
    public static void pickPhoto(Activity a, int opener) {
        tap(a, opener);
        TextView gallery = ShadowDialog.getLatestDialog().findViewById(com.zalbelix.biz.cp.waterplane.R.id.dialog_right);
        if (!"相册".contentEquals(gallery.getText())) throw new AssertionError("no gallery: " + gallery.getText());
        tap(gallery);
        AppRig.answerPicker(a);
    }

    /** Types into a field that the screen shows. */
    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        if (e == null || !e.isShown()) throw new AssertionError("no field to type in");
        e.setText(text);
    }

    /**
     * Pulls a list down to refresh it: a finger from the list's top to its bottom and up again, then
     * frames of 16 ms until the layout has run the refresh and closed its header. Its spring posts
     * itself until its clock has moved, so the frames run the due tasks one by one instead of idling.
     */
    public static void pull(PtrFrameLayout ptr) throws Exception {
        if (!ptr.isShown() || ptr.getHeight() == 0) throw new AssertionError("no list to pull");
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, ptr.getHeight() * i / 10f, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, ptr.getHeight(), 0));
        if (!ptr.isRefreshing()) throw new AssertionError("the pull let go before the refresh mark");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        do {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int k = 0; k < 20 && !looper.isIdle(); k++) looper.runOneTask();
            Thread.sleep(5);
        } while ((ptr.isRefreshing() || !looper.isIdle()) && System.currentTimeMillis() < end);
    }

    /** Drags a list up by its height with a finger, as a user scrolls it down. */
    public static void swipeUp(View list) {
        swipeUp(list, list.getHeight() - 1);
    }

    /** Drags a view up with a finger from a height in it to its top. */
    public static void swipeUp(View list, float h) {
        if (!list.isShown() || list.getHeight() == 0) throw new AssertionError("no list to drag");
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, h * (10 - i) / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger's tap on a shown row of a list: down and up on the row, then the moment the list keeps it pressed. */
    public static void tapListRow(android.widget.AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || row.getHeight() == 0 || !showsSomething(row)) throw new AssertionError("row " + position + " is not shown");
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean showsSomething(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().toString().trim().length() > 0 || t.getHint() != null && t.getHint().length() > 0) return true;
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) if (d != null) return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
