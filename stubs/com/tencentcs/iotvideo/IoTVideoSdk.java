// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the SDK's set-up: init, sign-in with the access id and token (the app
// link to the in-process cloud, standin.CameraServer), the message manager, the log settings.
package com.tencentcs.iotvideo;

import android.app.Application;

import com.tencentcs.iotvideo.messagemgr.MessageMgr;

import standin.CameraServer;

public class IoTVideoSdk {
    private static final MessageMgr MESSAGE_MGR = new MessageMgr();
    private static Application application;
    private static String accessId;
    private static int debugMode;
    private static String logPath;

    public static void init(Application app, Object options) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void register(long id, String token) {
        accessId = String.valueOf(id);
        MESSAGE_MGR.notifyAppLink(CameraServer.link(accessId, token) ? 1 : 0);
    }

    /** Signs in again with a new token; false when it is refused. */
    public static boolean updateToken(String token) {
        boolean ok = CameraServer.link(accessId, token);
        MESSAGE_MGR.notifyAppLink(ok ? 1 : 0);
        return ok;
    }

    public static void unregister() {
        CameraServer.unlink();
        MESSAGE_MGR.notifyAppLink(0);
    }

    public static MessageMgr getMessageMgr() {
        return MESSAGE_MGR;
    }

    public static void setDebugMode(int level) {
        debugMode = level;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }
}
