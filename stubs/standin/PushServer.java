// Stand-in for the JPush push service, in the same process as the app: the cn.jpush client stand-in
// registers the device's alias here; push(...) then delivers a custom message or a notification to
// that app as JPush does, a broadcast "cn.jpush.android.intent.RECEIVE_MESSAGE" in the app's package
// (read by cn.jpush.android.service.JPushMessageReceiver).
package standin;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushServer {
    private static final Map<String, Context> ALIASES = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private PushServer() {
    }

    public static void register(Context context, String alias) {
        ALIASES.values().remove(context.getApplicationContext());
        ALIASES.put(alias, context.getApplicationContext());
    }

    public static void unregister(Context context) {
        ALIASES.values().remove(context.getApplicationContext());
    }

    /** The alias the app registered, or null. */
    public static String aliasOf(Context context) {
        for (Map.Entry<String, Context> e : ALIASES.entrySet()) {
            if (e.getValue() == context.getApplicationContext()) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Sends a custom message to the device with this alias; false when no device has it. */
    public static boolean push(String alias, String title, String message, String extrasJson) {
        return send(alias, "message", title, message, extrasJson);
    }

    /** Sends a notification to the device with this alias; false when no device has it. */
    public static boolean notify(String alias, String title, String content, String extrasJson) {
        return send(alias, "notification", title, content, extrasJson);
    }

    private static boolean send(String alias, String kind, String title, String message, String extrasJson) {
        Context context = ALIASES.get(alias);
        if (context == null) {
            return false;
        }
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.KIND", kind)
                .putExtra("cn.jpush.android.MSG_ID", String.valueOf(IDS.incrementAndGet()))
                .putExtra("cn.jpush.android.TITLE", title)
                .putExtra("cn.jpush.android.MESSAGE", message)
                .putExtra("cn.jpush.android.EXTRA", extrasJson);
        context.sendBroadcast(intent);
        return true;
    }

    public static void reset() {
        ALIASES.clear();
    }
}
