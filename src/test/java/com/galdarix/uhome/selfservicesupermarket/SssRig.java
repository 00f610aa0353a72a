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

    /** The next screen the activity started (waits up to 5 s; null when none). */
    public static Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        return found[0];
    }

    /** Opens the screen an intent names, as the system would: only one the app's manifest declares. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null)
            throw new IllegalStateException(intent.getComponent().getClassName() + " is declared in no manifest");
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

    public static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(i);
    }

    /** The state the app keeps after a login of the seeded user u1 (a session the stand-in knows). */
    public static void loggedIn() {
        String token = UUID.randomUUID().toString();
        SssRoutes.state().tokens.put(token, "u1");
        Context c = RuntimeEnvironment.getApplication();
        new Common(c).writeData("userId", "u1");
        new Common(c).writeData("accessToken", token);
    }

    /** Waits until the latest toast says text. */
    public static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    public static boolean shows(View root, int id, String text) {
        return waitFor(() -> text.equals(((TextView) root.findViewById(id)).getText().toString()), 5000);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a BRVAH list holds (waits until it has at least min). */
    @SuppressWarnings("rawtypes")
    public static java.util.List rows(View root, int id, int min) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData().size() >= min, 5000);
        return rv.getAdapter() == null ? java.util.Collections.emptyList()
                : ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** Taps row pos of a list, as a finger would. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void tapRow(View root, int id, int pos) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(id);
        com.chad.library.adapter.base.BaseQuickAdapter a = (com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter();
        a.getOnItemClickListener().onItemClick(a, holder(rv, pos).itemView, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (childId) inside row pos of a list. */
    public static void tapRowChild(View root, int id, int pos, int childId) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(id);
        holder(rv, pos).itemView.findViewById(childId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's holder as the list shows it (bound afresh when the list has not laid it out). */
    @SuppressWarnings("unchecked")
    private static androidx.recyclerview.widget.RecyclerView.ViewHolder holder(androidx.recyclerview.widget.RecyclerView rv, int pos) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            androidx.recyclerview.widget.RecyclerView.Adapter a = rv.getAdapter();
            h = a.createViewHolder(rv, a.getItemViewType(pos));
            a.bindViewHolder(h, pos);
        }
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
