// Stand-in for the JPush SDK (cn.jpush.android): init and the device alias, registered with the
// in-process push service stand-in (standin.PushServer), which delivers messages as JPush's broadcasts.
package cn.jpush.android.api;

import android.content.Context;

import standin.PushServer;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static boolean initialized;
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInited() {
        return initialized;
    }

    /** Binds this device to the alias; a later push to the alias reaches it. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (!initialized || alias == null || alias.isEmpty()) {
            return;
        }
        PushServer.register(context, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        PushServer.unregister(context);
    }

    public static String getAlias(Context context) {
        return PushServer.aliasOf(context);
    }
}
