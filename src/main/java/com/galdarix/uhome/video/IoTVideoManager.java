/*
 * Process-wide wrapper around the IoT video SDK that starts the SDK, registers and unregisters
 * with an access id and token, refreshes the token, and sets the log path, debug level and
 * app-link listeners. It remembers the device id of the last registration so that a repeated
 * register for the same device skips the SDK call, and unregister clears it. init must run before
 * register. MonitorPlayerImpl registers once its temporary access arrives and unregisters in
 * release.
 */
package com.galdarix.uhome.video;

import android.app.Application;
import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.tencentcs.iotvideo.IoTVideoSdk;
import com.tencentcs.iotvideo.messagemgr.IAppLinkListener;

import java.io.File;

/**
 * <pre>
 * initialize and reset IoT Video SDK
 *
 */
public class IoTVideoManager {

    /**
     * Holder-class idiom: the instance is created when getInstance first loads this nested class,
     * and JVM class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static IoTVideoManager INSTANCE = new IoTVideoManager();
    }

    public static IoTVideoManager getInstance() {
        return IoTVideoManager.SingletonHolder.INSTANCE;
    }

    /**
     * Id of the currently registered device, or null when none is registered.
     */
    private String deviceId;

    /**
     * The context must be an Application instance, or the cast throws ClassCastException.
     */
    public void init(Context context) {
        IoTVideoSdk.init((Application) context, null);
    }

    public boolean updateToken(String token) {
        return IoTVideoSdk.updateToken(token);
    }

    public void register(String deviceId, long accessId, String token) {
        // Only a repeat of the same id is skipped. A different id registers again without
        // unregistering first. A null argument throws NullPointerException once a device is
        // registered.
        if (this.deviceId != null && deviceId.equals(this.deviceId)) {
            uSDKLogger.d("MonitorPlayerManager devId = %s already registered", deviceId);
            return;
        }

        this.deviceId = deviceId;
        IoTVideoSdk.register(accessId, token);
    }

    public void unregister() {
        this.deviceId = null;
        IoTVideoSdk.unregister();
    }

    /**
     * 设置日志输出路径
     */
    public void setLogPath() {
        // Logs go to the app's files directory plus "/xLog", so SDKRuntime must already hold a
        // context.
        IoTVideoSdk.setLogPath(SDKRuntime.getInstance().getContext().getFilesDir() + File.separator + "xLog");
    }

    /**
     * Maps the single-bit levels 1, 2, 4, 8 and 16 to SDK modes 5, 4, 3, 2 and 0. For example,
     * level 4 gives mode 3. Any other value, such as 3, leaves the mode unchanged.
     */
    public void setDebugLevel(int level) {
        switch (level) {
            case 1:
                IoTVideoSdk.setDebugMode(5);
                break;
            case 2:
                IoTVideoSdk.setDebugMode(4);
                break;
            case 4:
                IoTVideoSdk.setDebugMode(3);
                break;
            case 8:
                IoTVideoSdk.setDebugMode(2);
                break;
            case 16:
                IoTVideoSdk.setDebugMode(0);
                break;
            default:
                break;
        }
    }

    void addAppLinkListener(IAppLinkListener listener) {
        IoTVideoSdk.getMessageMgr().addAppLinkListener(listener);
    }

    /**
     * Removes every app-link listener in the SDK, not just one caller's.
     */
    void removeAppLinkListeners() {
        IoTVideoSdk.getMessageMgr().removeAppLinkListeners();
    }
}
