package com.zalbelix.biz.cp.market_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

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
     * From the launcher, signs the seeded user in and switches Home to the shop platform on the Me
     * tab's module switch ("切换模块", "商用空调"); returns Home once its shop tab shows the shops.
     */
    public static Activity home() throws Exception {
        // the market file outlives the app between tests (SPUtils keeps it): a new install has none
        com.zalbelix.biz.cp.market_new.sp.MarketPref.clear();
        Activity home = AppRig.home();
        AppRig.waitFor(() -> false, 1000); // Home's one-time guide comes up over the screen
        ViewGroup content = home.findViewById(android.R.id.content);
        if (content.getChildCount() > 1) {
            // a tap on the guide beside its button closes it
            View guide = content.getChildAt(content.getChildCount() - 1);
            long t = android.os.SystemClock.uptimeMillis();
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        AppRig.tab(home, 2);
        tap(home, R.id.lly_change);
        View pop = AppRig.popup().getContentView();
        AppRig.tap(pop, R.id.tv_market);
        AppRig.tap(pop, R.id.btn_confirm);
        if (!AppRig.shows(home, "文三路店")) throw new AssertionError("no shops on Home: " + AppRig.visibleTexts(home));
        // what Home opened on its own (the chat group choice) is not under test here
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drained
        }
        return home;
    }

    /** The device tab's list of all devices, once the tab has counted them. */
    public static Activity allDevices(Activity home) {
        AppRig.tab(home, 1);
        TextView total = home.findViewById(R.id.equipment_total);
        if (!AppRig.waitFor(() -> total.getText().length() > 0, 10000)) throw new AssertionError("the device tab counts nothing");
        tap(home, R.id.layout_all);
        Activity all = follow(home);
        if (!(all instanceof com.zalbelix.biz.cp.market_new.module.equipment.all.AllEquipmentActivity)) throw new AssertionError(all);
        return all;
    }

    /** The list of all devices in its group mode ("组控") with the named devices chosen. */
    public static Activity chooseDevices(Activity home, String... names) {
        Activity all = allDevices(home);
        if (!AppRig.shows(all, names[0])) throw new AssertionError("no " + names[0] + ": " + AppRig.visibleTexts(all));
        tap(all, R.id.tv_head_right);
        for (String n : names) tapRowWith(all.findViewById(R.id.all_equip_list), n);
        return all;
    }

    /** The shop platform's state. */
    public static MktRoutes.State shop() {
        return MktRoutes.state();
    }

    /** A device of the stand-in by id. */
    public static com.google.gson.JsonObject device(String id) {
        return shop().device("deviceId", id);
    }

    private static long startOfToday() {
        return startOf(java.time.LocalDate.now());
    }

    /** The time (ms) a day begins. */
    public static long startOf(java.time.LocalDate day) {
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The kWh the devices used today up to a time by the stand-in's record: their hours run since midnight times their rated power. */
    public static double usedToday(long until, String... ids) {
        return used(startOfToday(), until, ids);
    }

    /** The kWh the devices used between two times (the second not after now) by the stand-in's record: their hours run within them times their rated power. */
    public static double used(long from, long until, String... ids) {
        double kwh = 0;
        for (String id : ids) {
            com.google.gson.JsonObject d = device(id);
            com.google.gson.JsonArray runs = d.getAsJsonArray("ran").deepCopy();
            if (d.has("onSince")) runs.add(CloudState.arr(java.util.Arrays.asList(d.get("onSince").getAsLong(), until)));
            long ms = 0;
            for (com.google.gson.JsonElement e : runs) {
                ms += Math.max(0, Math.min(until, e.getAsJsonArray().get(1).getAsLong()) - Math.max(from, e.getAsJsonArray().get(0).getAsLong()));
            }
            kwh += ms / 3600_000d * d.get("ratedPower").getAsDouble();
        }
        return kwh;
    }

    /** Fails unless the figure (kWh, to two places) is what the devices used today as of a time between since and now. */
    public static void assertUsedToday(double figure, long since, String... ids) {
        double low = usedToday(since, ids), high = usedToday(System.currentTimeMillis(), ids);
        if (figure < low - 0.006 || figure > high + 0.006) {
            throw new AssertionError(figure + " kWh is not what " + java.util.Arrays.toString(ids) + " used today: " + low + " to " + high);
        }
    }

    /** The figure of the text among texts that begins with the caption (今日耗能 8.75kWh: 8.75). */
    public static double figure(List<String> texts, String caption) {
        for (String t : texts) if (t.startsWith(caption)) return Double.parseDouble(t.replaceAll("[^0-9.]", ""));
        throw new AssertionError("no " + caption + ": " + texts);
    }

    /** Records in the stand-in that the device (off) ran for the last half hour (since midnight, when that is nearer). */
    public static void ranLately(String id) {
        long now = System.currentTimeMillis();
        device(id).getAsJsonArray("ran").add(CloudState.arr(java.util.Arrays.asList(Math.max(startOfToday(), now - 1800_000L), now)));
    }

    /** Adds n units to a shop of the stand-in, each like the first device, named 01号机 on; returns their names. */
    public static String[] moreDevices(String shopId, int n) {
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            com.google.gson.JsonObject d = device("101").deepCopy();
            names[i] = String.format("%02d号机", i + 1);
            d.addProperty("deviceId", String.valueOf(600 + i));
            d.addProperty("deviceMac", String.format("A0B1C2D3F6%02d", i + 1));
            d.addProperty("deviceName", names[i]);
            d.addProperty("shopId", shopId);
            shop().devices.add(d);
        }
        return names;
    }

    /**
     * Fails unless the dialog's layout draws an opaque panel behind its text (its window is clear),
     * each text stands out from the panel (a contrast of 3 or more), and its button lies whole in the window.
     */
    public static void assertPanel(Dialog d, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        assertPanel(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0));
        android.graphics.Rect seen = new android.graphics.Rect();
        View b = d.findViewById(button);
        if (b.getHeight() == 0 || !b.getGlobalVisibleRect(seen) || seen.height() != b.getHeight()) {
            throw new AssertionError(AppRig.textsOf(b) + " lies outside the window: " + seen + " of " + b.getHeight());
        }
    }

    /** Fails unless the root of a dialog's or a pop-up's content draws an opaque panel that each of its texts stands out from. */
    public static void assertPanel(View root) {
        android.graphics.drawable.Drawable bg = root.getBackground();
        int colour = bg instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) bg).getColor()
                : bg instanceof android.graphics.drawable.GradientDrawable ? ((android.graphics.drawable.GradientDrawable) bg).getColor().getDefaultColor() : 0;
        if (android.graphics.Color.alpha(colour) != 255) throw new AssertionError("no panel behind its text: " + bg);
        assertStandsOut(root, colour);
    }

    private static void assertStandsOut(View v, int panel) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (contrast(((TextView) v).getCurrentTextColor(), panel) < 3) {
                throw new AssertionError(((TextView) v).getText() + " hardly stands out from its panel: "
                        + Integer.toHexString(((TextView) v).getCurrentTextColor()) + " on " + Integer.toHexString(panel));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertStandsOut(((ViewGroup) v).getChildAt(i), panel);
        }
    }

    /** The contrast of two colours (1 to 21). */
    public static double contrast(int x, int y) {
        double a = luminance(x), b = luminance(y);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int c) {
        return 0.2126 * Math.pow(android.graphics.Color.red(c) / 255.0, 2.2) + 0.7152 * Math.pow(android.graphics.Color.green(c) / 255.0, 2.2)
                + 0.0722 * Math.pow(android.graphics.Color.blue(c) / 255.0, 2.2);
    }

    /** The window that a view lies in, drawn to pixels (its test runs in native graphics). */
    public static android.graphics.Bitmap drawn(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bm));
        return bm;
    }

    /**
     * The colour that most pixels of a word's place show (what it stands on); fails unless its word's
     * ink stands out from that colour (a contrast of 3 or more).
     */
    public static int readsOn(android.graphics.Bitmap drawn, TextView t) {
        int[] at = new int[2];
        t.getLocationInWindow(at);
        return readsIn(drawn, t.getText(), at[0], at[1], at[0] + t.getWidth(), at[1] + t.getHeight());
    }

    private static int readsIn(android.graphics.Bitmap drawn, CharSequence word, int left, int top, int right, int bottom) {
        java.util.Map<Integer, Integer> seen = new java.util.HashMap<>();
        for (int x = Math.max(left, 0); x < Math.min(right, drawn.getWidth()); x++) {
            for (int y = Math.max(top, 0); y < Math.min(bottom, drawn.getHeight()); y++) seen.merge(drawn.getPixel(x, y), 1, Integer::sum);
        }
        int behind = java.util.Collections.max(seen.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        double ink = seen.keySet().stream().mapToDouble(c -> contrast(c, behind)).max().getAsDouble();
        if (ink < 3) throw new AssertionError(word + " reads at " + ink + ":1 on " + Integer.toHexString(behind));
        return behind;
    }

    /**
     * Draws the window: each character of a one-line word reads in its own place (as readsOn) on what the word
     * stands on, none covered by its end mark (the compound drawable at its right), and that mark shows just after the word.
     */
    public static void readsBesideItsMark(TextView t) {
        android.graphics.Bitmap drawn = drawn(t);
        int behind = readsOn(drawn, t), at[] = new int[2];
        t.getLocationInWindow(at);
        int x = at[0] + t.getTotalPaddingLeft() - t.getScrollX(), y = at[1] + t.getTotalPaddingTop();
        android.text.Layout line = t.getLayout();
        for (int i = 0; i < t.length(); i++) {
            String c = t.getText().charAt(i) + " of " + t.getText();
            int on = readsIn(drawn, c, x + (int) line.getPrimaryHorizontal(i), y + line.getLineTop(0),
                    x + (int) Math.ceil(line.getPrimaryHorizontal(i + 1)), y + line.getLineBottom(0));
            if (on != behind) throw new AssertionError(c + " stands on " + Integer.toHexString(on) + ", covered, not on its word's " + Integer.toHexString(behind));
        }
        int mark = x + (int) Math.ceil(line.getLineRight(0)) + (int) (12 * t.getResources().getDisplayMetrics().density);
        if (mark >= at[0] + t.getWidth() || drawn.getPixel(mark, at[1] + t.getHeight() / 2) == behind) {
            throw new AssertionError(t.getText() + " shows no mark just after it, " + t.getWidth() + " wide");
        }
    }

    /** Draws the window and checks each word shown under root (readsOn); returns each word with the colour it stands on. */
    public static java.util.Map<String, Integer> wordsRead(View root) {
        java.util.Map<String, Integer> words = new java.util.LinkedHashMap<>();
        wordsRead(drawn(root), root, words);
        return words;
    }

    private static void wordsRead(android.graphics.Bitmap drawn, View v, java.util.Map<String, Integer> words) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) words.put(((TextView) v).getText().toString(), readsOn(drawn, (TextView) v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) wordsRead(drawn, ((ViewGroup) v).getChildAt(i), words);
    }

    /** Opens the screen that an intent names, as the system does: only a screen that the manifest declares. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError("the manifest declares no " + intent.getComponent().getClassName());
        }
        return AppRig.open(intent);
    }

    /** Opens the screen that the activity starts next (failing when it starts none). */
    public static <T extends Activity> T follow(Activity from) {
        Intent i = AppRig.nextStarted(from, 10000);
        if (i == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName() + ": " + AppRig.visibleTexts(from));
        return open(i);
    }

    /**
     * Taps a view as a finger does: it must be shown, have a width and a height once laid out, and
     * show a word or an image in itself or its children.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                : v.getResources().getResourceEntryName(v.getId());
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        if (!showsWordOrImage(v)) throw new AssertionError(name + " shows neither a word nor an image");
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id on the dialog shown last or else on the screen. */
    public static void tap(Activity a, int id) {
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) v = d.getWindow().getDecorView().findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        tap(v);
    }

    /** Swipes a pager one page on to the left, as a finger drags it across its upper part. */
    public static void swipeLeft(androidx.viewpager2.widget.ViewPager2 pager) {
        shadowOf(Looper.getMainLooper()).idle();
        int page = pager.getCurrentItem();
        float x = pager.getWidth() * 0.9f, y = pager.getHeight() * 0.1f, step = pager.getWidth() * 0.08f;
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        AppRig.waitFor(() -> pager.getCurrentItem() == page + 1 && pager.getScrollState() == 0, 3000);
    }

    /** Taps the first row of a list that shows the text, once there is one. */
    public static void tapRowWith(View list, String text) {
        View row = AppRig.rowWith(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        tap(row);
    }

    private static boolean showsWordOrImage(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).trim().length() > 0) return true;
        if (v instanceof android.widget.EditText && ((TextView) v).getHint() != null) return true;
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsWordOrImage(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Taps the first view on the screen or the dialog above it that shows the text. */
    public static void tapText(Activity a, String text) {
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) v = withText(d.getWindow().getDecorView(), text);
        if (v == null) v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text + ": " + AppRig.visibleTexts(a));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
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
