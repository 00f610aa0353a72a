package com.zalbelix.biz.cp.cloudplatformandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.waterplane_new.WelcomeActivity;

import org.eclipse.paho.android.service.MqttService;
import org.jaaksi.pickerview.widget.PickerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import standin.CloudState;
import standin.StandIns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the main app under Robolectric: waits on its network and timers, reads its screens. */
public final class AppRig {

    private AppRig() {
    }

    /**
     * Starts the stand-ins on a fresh server state and gives the app the Paho service that its
     * manifest declares, as Android would bind it.
     */
    public static void start() throws Exception {
        StandIns.start();
        CloudState.reset();
        // the app's SPUtils keeps its preferences object across the tests of a class: start clean
        SPUtils.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // and its utilcode keeps the first test's application (and that test's window size): give it this one
        com.blankj.utilcode.util.Utils.init(app);
        // the seeded user has picked an industry group before: the first-login group picker stays shut
        com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils.putBoolean(app, "1001-chat", true);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    /** Runs the main looper (moving its clock on) until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** True once the image view holds a picture decoded from its bytes (waiting up to 10 s). */
    public static boolean decoded(ImageView iv) {
        return waitFor(() -> iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() > 0, 10000);
    }

    /** Answers the system picker the activity has just started with a new photo (a PNG). */
    public static void answerPicker(Activity a) {
        Intent pick = nextStarted(a, 5000);
        if (pick == null || !Intent.ACTION_GET_CONTENT.equals(pick.getAction())) throw new AssertionError("no picker: " + pick);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri chosen = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis());
        shadowOf(a.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    /** The next screen the activity started, waiting for it up to timeoutMs (null when none). */
    public static Intent nextStarted(Activity activity, long timeoutMs) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    /** Creates, starts and resumes the screen an intent names, as the system would: only one the manifest declares. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("the manifest declares no " + intent.getComponent().getClassName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees on the screen (and on a dialog above it), top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The first view of a type on a screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity a, Class<T> type) {
        return (T) first(a.getWindow().getDecorView(), type);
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

    /** The texts shown inside one view (a list row). */
    public static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence s = tv.getText();
            if ((s == null || s.length() == 0) && v instanceof EditText) {
                s = tv.getHint();
            }
            if (s != null && s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Starts the app at its launcher on a first launch: agrees to the service agreement and
     * returns the login screen that the splash moves on to.
     */
    public static Activity login() throws Exception {
        start();
        Activity welcome = open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000)) {
            throw new AssertionError("no service agreement on the first launch: " + visibleTexts(welcome));
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));
        Intent toLogin = nextStarted(welcome, 60000);
        if (toLogin == null) throw new AssertionError("the splash moves on to no login: " + visibleTexts(welcome));
        return open(toLogin);
    }

    /**
     * From the launcher, signs the seeded user in on the login screen and returns the Home
     * screen it opens once the first project shows, with its cards (once its figures arrive).
     */
    public static Activity home() throws Exception {
        return home(() -> { });
    }

    /** The same, the stand-in's state given more (seeded on the login screen, before the sign-in). */
    public static Activity home(Runnable more) throws Exception {
        Activity login = login();
        more.run();
        type(login, R.id.edt_phone, CloudState.SEED_MOBILE);
        type(login, R.id.edt_pw, CloudState.SEED_PASSWORD);
        tap(login, R.id.btn_login);
        Intent toHome = nextStarted(login, 20000);
        if (toHome == null) {
            throw new AssertionError("no Home after login: " + visibleTexts(login));
        }
        Activity home = open(toHome);
        if (!waitFor(() -> visibleTexts(home).contains("滨江大厦") && home.findViewById(R.id.rl_home).isShown(), 20000)) {
            throw new AssertionError("Home shows no project: " + visibleTexts(home));
        }
        return home;
    }

    /** Gives the stand-in more systems like the one of that id, named n号系统 for n from first to last. */
    public static void moreSystems(long like, int first, int last) {
        for (int n = first; n <= last; n++) {
            com.google.gson.JsonObject more = CloudState.get().system(like).deepCopy();
            more.addProperty("id", 1000 + n);
            more.addProperty("systemName", n + "号系统");
            more.addProperty("imuSerialCode", "IMU-MORE-" + n);
            CloudState.get().systems.add(more);
        }
    }

    /** Taps the n-th tab of Home's bottom bar. */
    public static void tab(Activity home, int index) {
        RecyclerView bar = home.findViewById(R.id.home_bottom);
        waitFor(() -> bar.getChildCount() > index, 2000);
        tap(bar.getChildAt(index));
    }

    /** The visible fragment of a type on a screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return (T) f;
        }
        return null;
    }

    /** The pop-up window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the pop-up shown last, laid out on the screen's width at the pop-up's own height, as drawing it would. */
    public static View popupLaidOut(Activity a) {
        PopupWindow w = popup();
        View root = w.getContentView().getRootView();
        int height = w.getHeight() > 0 ? w.getHeight() : a.getWindow().getDecorView().getHeight();
        root.measure(View.MeasureSpec.makeMeasureSpec(a.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, w.getHeight() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return w.getContentView();
    }

    /** Taps a row of a list, once it is laid out, dragging the list up until the row shows. */
    public static void tapRow(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            layOut(rv);
            if ((row[0] = rv.findViewHolderForAdapterPosition(position)) != null) return true;
            if (rv.getChildCount() > 0 && rv.canScrollVertically(1)) dragUp(rv);
            return false;
        }, 5000);
        if (row[0] == null) throw new AssertionError("row " + position + " of " + name(rv.getContext(), rv.getId()) + " is not shown");
        tap(row[0].itemView);
    }

    /** Drags a list up by most of its height with a finger, slowly, so that it does not fling. */
    private static void dragUp(RecyclerView rv) {
        float x = rv.getWidth() / 2f;
        float from = rv.getHeight() * 0.8f;
        float to = rv.getHeight() * 0.2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, down, down, MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) touch(rv, down, down + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        touch(rv, down, down + 1500, MotionEvent.ACTION_MOVE, x, to);
        touch(rv, down, down + 1600, MotionEvent.ACTION_UP, x, to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lays a list out on a phone-sized area (a list in a pop-up is laid out only when drawn). */
    private static int layOut(RecyclerView rv) {
        if (rv.getChildCount() == 0 && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 1));
        }
        return rv.getChildCount();
    }

    /** The first row of a list that shows the text, dragging the list up to it (null when none does within 10 s). */
    public static View rowWith(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        View[] row = new View[1];
        waitFor(() -> {
            layOut(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                for (String t : textsOf(rv.getChildAt(i))) {
                    if (t.contains(text)) {
                        row[0] = rv.getChildAt(i);
                        return true;
                    }
                }
            }
            if (rv.getChildCount() > 0 && rv.canScrollVertically(1)) dragUp(rv);
            return false;
        }, 10000);
        return row[0];
    }

    /** Taps the first row of a list that shows the text, once there is one. */
    public static void tapRowWith(View list, String text) {
        View row = rowWith(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        tap(row);
    }

    /** True once the screen shows the text (waiting up to 10 s). */
    public static boolean shows(Activity a, String text) {
        return waitFor(() -> {
            for (String t : visibleTexts(a)) if (t.contains(text)) return true;
            return false;
        }, 10000);
    }

    /** Fails unless the screen shows the text within 10 s; the message lists what it shows. */
    public static void assertShows(Activity a, String text) {
        if (!shows(a, text)) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\": " + visibleTexts(a));
        }
    }

    /** Opens the screen the activity starts next (failing when it starts none). */
    public static <T extends Activity> T follow(Activity from) {
        Intent i = nextStarted(from, 10000);
        if (i == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        return open(i);
    }

    /** Types into a field the user sees and taps a view of the screen. */
    public static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        if (field == null || !field.isShown()) throw new AssertionError("no field " + name(a, id) + " shown");
        field.setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError(a.getClass().getSimpleName() + " has no " + name(a, id));
        tap(v);
    }

    /** Taps a view of a pop-up or dialog by its id. */
    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new AssertionError("no " + name(root.getContext(), id) + " in " + textsOf(root));
        tap(v);
    }

    /**
     * Taps a view as a finger does: only one that is shown, has a size once laid out, and shows a
     * word or an image in itself or its children.
     */
    public static void tap(View v) {
        check(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless a view is shown, has a size once laid out, and shows a word or an image. */
    private static void check(View v) {
        String what = name(v.getContext(), v.getId());
        if (!v.isShown()) throw new AssertionError(what + " is not shown");
        View root = v.getRootView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // a pop-up's window is laid out only when drawn: lay it out on a phone-sized area
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(what + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        if (!says(v)) throw new AssertionError(what + " shows neither a word nor an image");
    }

    /**
     * Taps a control as a finger does with a touch down and up at its middle, for one that acts only
     * while it is pressed: only one that the checked tap takes.
     */
    public static void press(View v) {
        check(v);
        touchTap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /**
     * Taps the middle of a view through its window, as a finger does: the touch goes to whatever
     * takes it there (a box that takes no tap of its own passes it to its row).
     */
    public static void tapOn(View v) {
        check(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touchTap(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /**
     * Taps, through the window, the word that a control's image shows over or beside it: the one
     * shown view of the image's parent with that text (failing when there is none).
     */
    public static void tapWord(View image, String word) {
        ArrayList<View> found = new ArrayList<>();
        ((View) image.getParent()).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        if (found.size() != 1) throw new AssertionError(name(image.getContext(), image.getId()) + " shows no word " + word + ": " + textsOf((View) image.getParent()));
        tapOn(found.get(0));
    }

    /**
     * Fails unless the rows of views (by id) read top to bottom on the screen in the order given, each row's
     * views side by side, left to right, each centred within the height of the first.
     */
    public static void assertReadsInOrder(Activity a, int[]... rows) {
        assertReadsInOrder(a.getWindow().getDecorView(), rows);
    }

    /** The same, for the views of a part of a screen (a fragment's, a dialog's). */
    public static void assertReadsInOrder(View a, int[]... rows) {
        int bottom = Integer.MIN_VALUE;
        for (int[] row : rows) {
            Rect first = place(a, row[0]);
            int right = first.left;
            for (int id : row) {
                Rect r = place(a, id);
                if (r.top < bottom || r.left < right || r.centerY() < first.top || r.centerY() > first.bottom) {
                    throw new AssertionError(name(a.getContext(), id) + " at " + r + " is out of the order (below " + bottom + ", right of " + right + ", beside " + first + ")");
                }
                right = r.right;
            }
            for (int id : row) bottom = Math.max(bottom, place(a, id).bottom);
        }
    }

    /** Fails unless a bottom pop-up or picker reads its bar (取消, its title, 确定) above its first choice. */
    public static void assertBarAbove(View pop, int choice) {
        assertReadsInOrder(pop, new int[]{R.id.btn_cancel, R.id.tv_title, R.id.btn_confirm}, new int[]{choice});
    }

    /** Fails unless a view lies whole in the window: shown, at its full width and height, which are more than 0. */
    public static void assertWhole(View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (v.getHeight() == 0 || !v.getGlobalVisibleRect(seen) || seen.width() != v.getWidth() || seen.height() != v.getHeight()) {
            throw new AssertionError(textsOf(v) + " lies outside the window: " + seen + " of " + v.getWidth() + "x" + v.getHeight());
        }
    }

    /**
     * Fails unless two buttons lie apart side by side, each a word of its own: neither over the other, each its word
     * centred, 48dp high or more and two fifths of their row wide or more (a half, with nothing between them), their
     * words 48dp apart or more.
     */
    public static void assertApart(View root, int left, int right) {
        Rect l = place(root, left), r = place(root, right);
        TextView a = root.findViewById(left), b = root.findViewById(right);
        float row = ((View) a.getParent()).getWidth(), dp = a.getResources().getDisplayMetrics().density;
        for (TextView t : new TextView[]{a, b}) {
            if (t.getHeight() < 48 * dp - 1 || t.getWidth() < row * 0.4
                    || (t.getGravity() & (android.view.Gravity.HORIZONTAL_GRAVITY_MASK | android.view.Gravity.VERTICAL_GRAVITY_MASK)) != android.view.Gravity.CENTER) {
                throw new AssertionError(t.getText() + " is no button of its own: " + t.getWidth() + "x" + t.getHeight() + " in a row " + row + " wide");
            }
        }
        float gap = r.left + b.getTotalPaddingLeft() + b.getLayout().getLineLeft(0) - (l.left + a.getTotalPaddingLeft() + a.getLayout().getLineRight(0));
        if (r.left < l.right || r.centerY() < l.top || r.centerY() > l.bottom || gap < 48 * dp) {
            throw new AssertionError(a.getText() + " at " + l + " and " + b.getText() + " at " + r + " run together, their words " + gap + " apart");
        }
    }

    private static Rect place(View a, int id) {
        View v = a.findViewById(id);
        if (v == null || !v.isShown()) throw new AssertionError(name(a.getContext(), id) + " is not shown");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * Fails unless a progress bar is drawn, at least 4dp high, in an opaque colour of its own over its track
     * (its parent) of trackDp, as long as the part done of the track.
     */
    public static void assertBar(View bar, int trackDp, double done) {
        View track = (View) bar.getParent();
        float dp = bar.getResources().getDisplayMetrics().density;
        if (Math.abs(track.getWidth() - trackDp * dp) > 1 || Math.abs(bar.getWidth() - trackDp * dp * done) > 1
                || !bar.isShown() || bar.getHeight() < 4 * dp) {
            throw new AssertionError("bar " + bar.getWidth() + "x" + bar.getHeight() + " on a track " + track.getWidth() + " wide, " + done + " done");
        }
        int color = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        if (android.graphics.Color.alpha(color) != 255 || color == ((android.graphics.drawable.ColorDrawable) track.getBackground()).getColor()) {
            throw new AssertionError("the bar's colour doesn't stand out from its track");
        }
    }

    /** Scrolls the screen until the view shows whole in its window, then taps its middle through the window. */
    public static void scrollToAndTap(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        tapOn(v);
    }

    /** Scrolls a bar of steps whole into its window, then touches it through the window at x across it, half its height up. */
    public static void touchAt(View v, float x) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touchTap(v.getRootView(), at[0] + x, at[1] + v.getHeight() / 2f);
    }

    /** Turns each wheel of a picker dialog with a finger to its row (0 the first: an hour, a minute) and confirms. */
    public static void pick(Dialog picker, int... rows) {
        List<PickerView> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) {
            turn(wheels.get(i), 100); // to its first row
            turn(wheels.get(i), -rows[i]);
        }
        tap(picker.getWindow().getDecorView(), R.id.btn_confirm);
    }

    private static void wheels(View v, List<PickerView> found) {
        if (v instanceof PickerView) found.add((PickerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Drags a wheel by so many rows (positive: down, to earlier rows), as a finger does. */
    private static void turn(PickerView wheel, int rows) {
        float row = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 100, MotionEvent.ACTION_MOVE, x, y + rows * row);
        touch(wheel, t, t + 200, MotionEvent.ACTION_UP, x, y + rows * row);
    }

    private static void touchTap(View target, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(target, down, down, MotionEvent.ACTION_DOWN, x, y);
        touch(target, down, down + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger along a slider at half its height, from one x to another: only one that is shown at a finger's height (48dp). */
    public static void drag(View v, float fromX, float toX) {
        if (!v.isShown() || v.getHeight() < 48 * v.getResources().getDisplayMetrics().density - 1) {
            throw new AssertionError(name(v.getContext(), v.getId()) + " can't be dragged: " + v.getWidth() + "x" + v.getHeight());
        }
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, down, MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 5; i++) touch(v, down, down + i * 50, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y);
        touch(v, down, down + 300, MotionEvent.ACTION_UP, toX, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a shown view shows a word or an image, itself or in a child. */
    private static boolean says(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().toString().trim().length() > 0) return true;
            if (tv.length() == 0 && tv.getHint() != null && tv.getHint().length() > 0) return true; // a blank field shows its hint
            for (Drawable d : tv.getCompoundDrawables()) if (d != null) return true;
        }
        if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) return true;
        if (v instanceof Switch && ((Switch) v).getThumbDrawable() != null) return true;
        if (v instanceof SwitchCompat && ((SwitchCompat) v).getThumbDrawable() != null) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (says(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static String name(android.content.Context c, int id) {
        try {
            return c.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "view " + id;
        }
    }
}
