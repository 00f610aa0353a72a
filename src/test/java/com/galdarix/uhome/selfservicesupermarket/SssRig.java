package com.galdarix.uhome.selfservicesupermarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galdarix.uhome.selfservicesupermarket.util.Common;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.SssRoutes;
import standin.StandIns;

/** Drives the second app under Robolectric against the stand-ins: waits on its requests, opens its screens. */
public final class SssRig {
    private SssRig() {
    }

    public static void start() {
        try {
            StandIns.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The next screen the activity started (waits up to 10 s; null when none). */
    public static Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return found[0];
    }

    /** Opens the screen an intent names, as the system would: only one the app's manifest declares. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null)
            throw new IllegalStateException(intent.getComponent().getClassName() + " is declared in no manifest");
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError("the manifest declares no " + intent.getComponent().getClassName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(c.get(), c);
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /** The screen comes back to the front (after another screen above it closed). */
    public static void returnTo(Activity a) {
        CONTROLLERS.get(a).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the second app at its launcher, as the system does (not its first start: the guide was seen), and opens the screen the welcome screen leads to. */
    public static Activity launch() {
        new com.galdarix.uhome.selfservicesupermarket.util.Common(RuntimeEnvironment.getApplication()).writeData("splash", "1");
        Intent start = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                com.galdarix.uhome.selfservicesupermarket.guide.GuideActivity.class);
        return follow(open(start));
    }

    /** Opens the screen that from started (waits up to 10 s for it). */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = nextStarted(from);
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        return open(next);
    }

    /** The main screen's shop tab, as a logged-in user reaches it from the launcher. */
    public static Activity shops() {
        Activity main = launch();
        click(main.getWindow().getDecorView(), R.id.layout_menu_scene);
        rows(main.getWindow().getDecorView(), R.id.scene_recycler, 1);
        return main;
    }

    /** A unit's control screen: the shop tab, the shop in row shopRow, then the unit's row. */
    public static Activity unit(int shopRow, String deviceId) {
        Activity main = shops();
        tapRow(main.getWindow().getDecorView(), R.id.scene_recycler, shopRow);
        Activity shop = follow(main);
        View root = shop.getWindow().getDecorView();
        java.util.List<?> units = rows(root, R.id.detail_recycler, 1);
        for (int i = 0; i < units.size(); i++) {
            if (deviceId.equals(((com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity.MarketInfoBean.DeviceListBean)
                    units.get(i)).getDeviceId())) {
                tapRow(root, R.id.detail_recycler, i);
                return follow(shop);
            }
        }
        throw new AssertionError("the shop lists no " + deviceId);
    }

    /** The state the app keeps after a login of the seeded user u1 (a session the stand-in knows). */
    public static void loggedIn() {
        String token = UUID.randomUUID().toString();
        SssRoutes.state().tokens.put(token, "u1");
        Context c = RuntimeEnvironment.getApplication();
        new Common(c).writeData("userId", "u1");
        new Common(c).writeData("accessToken", token);
    }

    /** The hours a unit's finished runs (its ran record in the stand-in's state) lie within today. */
    public static double ranToday(String unit) {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), ms = 0;
        for (com.google.gson.JsonElement e : SssRoutes.state().devices.get(unit).getAsJsonArray("ran")) {
            ms += Math.max(0, e.getAsJsonArray().get(1).getAsLong() - Math.max(today, e.getAsJsonArray().get(0).getAsLong()));
        }
        return ms / 3600_000d;
    }

    /** Waits until the latest toast says text. */
    public static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    public static boolean shows(View root, int id, String text) {
        return waitFor(() -> text.equals(((TextView) root.findViewById(id)).getText().toString()), 10000);
    }

    /** Taps the shown view with this id (the first one when none is shown, which the tap then refuses). */
    public static void click(View root, int id) {
        View shown = shown(root, id);
        tap(shown != null ? shown : root.findViewById(id));
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a view as a finger would: it must be shown, laid out with a size, and show a word or an image. */
    public static void tap(View v) {
        tappable(v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a page up with a finger: drags that scroll its front page to the end, then one more. */
    public static void pullUp(View root, int id) {
        View v = shown(root, id);
        for (int i = 0; i < 50 && v instanceof android.view.ViewGroup
                && ((android.view.ViewGroup) v).getChildAt(0).canScrollVertically(1); i++) dragUp(v);
        dragUp(v);
    }

    /** A drag with a finger from near the view's bottom to near its top. */
    public static void dragUp(View v) {
        laidOut(v);
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.9f;
        float to = v.getHeight() * 0.2f;
        long down = android.os.SystemClock.uptimeMillis();
        touch(v, down, android.view.MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) touch(v, down, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        touch(v, down, android.view.MotionEvent.ACTION_UP, x, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Swipes a view from right to left with a finger (a month grid turns to the next month). */
    public static void swipeLeft(View v) {
        tappable(v);
        long down = android.os.SystemClock.uptimeMillis();
        touch(v, down, android.view.MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, v.getHeight() / 2f);
        touch(v, down, android.view.MotionEvent.ACTION_UP, v.getWidth() * 0.1f, v.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day in a calendar's month grid (seven columns, six rows, the month's first day in its weekday's column). */
    public static void pickDay(com.haibin.calendarview.CalendarView calendar, int day) {
        View grid = tappable(calendar).getChildAt(calendar.getChildCount() - 1);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getCurYear(), calendar.getCurMonth() - 1, 1);
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * grid.getHeight() / 6f;
        long down = android.os.SystemClock.uptimeMillis();
        touch(grid, down, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(grid, down, android.view.MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, long down, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static <V extends View> V tappable(V v) {
        if (!showsWordOrImage(laidOut(v))) throw new AssertionError(name(v) + " shows neither a word nor an image");
        return v;
    }

    /** The view is shown and laid out with a size (a finger can reach it). */
    private static <V extends View> V laidOut(V v) {
        if (v == null) throw new AssertionError("no such view");
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isShown()) throw new AssertionError(name(v) + " is not shown");
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.getRootView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name(v) + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        return v;
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
    }

    private static boolean showsWordOrImage(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && (((TextView) v).getText().toString().trim().length() > 0
                || ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0)) return true;
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).getButtonDrawable() != null) return true;
        if (v.getBackground() != null && (v.getBackground().getCurrent() instanceof android.graphics.drawable.BitmapDrawable
                || v.getBackground().getCurrent() instanceof android.graphics.drawable.GradientDrawable)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsWordOrImage(g.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The rows a BRVAH list holds (waits until it has at least min). */
    @SuppressWarnings("rawtypes")
    public static java.util.List rows(View root, int id, int min) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData().size() >= min, 10000);
        return rv.getAdapter() == null ? java.util.Collections.emptyList()
                : ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** Taps row pos of a list, as a finger would. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void tapRow(View root, int id, int pos) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(id);
        com.chad.library.adapter.base.BaseQuickAdapter a = (com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter();
        a.getOnItemClickListener().onItemClick(a, tappable(holder(rv, pos).itemView), pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (childId) inside row pos of a list. */
    public static void tapRowChild(View root, int id, int pos, int childId) {
        tap(rowChild(root, id, pos, childId));
    }

    /** The view childId inside row pos of a list, as the list shows it. */
    public static View rowChild(View root, int id, int pos, int childId) {
        return holder(root.findViewById(id), pos).itemView.findViewById(childId);
    }

    /** The row's holder as the list shows it (scrolled to when the list has not laid it out). */
    private static androidx.recyclerview.widget.RecyclerView.ViewHolder holder(androidx.recyclerview.widget.RecyclerView rv, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.scrollToPosition(pos);
            rv.getRootView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        if (h == null) throw new AssertionError("row " + pos + " of " + name(rv) + " is not shown");
        return h;
    }

    /** The shown view whose text is text (null when none). */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The word a user reads on a control: the shown text drawn over its middle, its own or a word laid over it (null when none). */
    public static String wordOn(View control) {
        laidOut(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        return wordAt(control.getRootView(), at[0] + control.getWidth() / 2, at[1] + control.getHeight() / 2);
    }

    private static String wordAt(View v, int x, int y) {
        if (!v.isShown()) return null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                String w = wordAt(g.getChildAt(i), x, y);
                if (w != null) return w;
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean over = x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight();
        return over && v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText().toString() : null;
    }

    /** What a view shows: the colours of its background and its image in their present state. */
    public static List<Object> look(View v) {
        List<Object> pictures = new ArrayList<>();
        for (android.graphics.drawable.Drawable d : new android.graphics.drawable.Drawable[]{laidOut(v).getBackground(),
                v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null}) {
            d = d == null ? null : d.getCurrent();
            if (d instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
                pictures.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            } else {
                pictures.add(d instanceof android.graphics.drawable.GradientDrawable ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() : d);
            }
        }
        return pictures;
    }

    /** Types into the first text field under v (a dialog's input). */
    public static void typeFirstEdit(View v, String text) {
        android.widget.EditText e = firstEdit(v);
        e.setText(text);
    }

    private static android.widget.EditText firstEdit(View v) {
        if (v instanceof android.widget.EditText && v.isShown()) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText f = firstEdit(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
