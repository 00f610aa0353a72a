/*
 * Tracks whether the screen is on and forwards screen-on and screen-off broadcasts to the SDK's
 * system listeners, through one shared receiver instance. The state flag starts true and only
 * those two actions change it. Any other action is logged and otherwise ignored, and listeners are
 * not called for it.
 */
package com.galdarix.uhome.usdk.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.SystemListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 灭屏监听器.
 */

public class ScreenMonitor extends BroadcastReceiver {

    private ScreenMonitor() {
    }

    public static ScreenMonitor getSingleInstance() {
        return ScreenMonitorHolder.instance;
    }

    private static final class ScreenMonitorHolder {
        private static ScreenMonitor instance = new ScreenMonitor();
    }

    /**
     * Starts true, before any broadcast has arrived. The atomic wrapper lets other threads read
     * the latest value without locking.
     */
    private AtomicBoolean isScreenOn = new AtomicBoolean(true);

    public boolean isScreenOn() {
        return isScreenOn.get();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        uSDKLogger.d("SystemEventReceiver.onReceive " + action);

        // The state flag is set before the listeners are notified, even when none is registered.
        // Actions other than screen on and off are ignored.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            isScreenOn.set(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            isScreenOn.set(false);
        }
        // Listeners are called one after another in the order the SDK manager returns them, and
        // null entries in that collection are skipped.
        for (SystemListener systemListener : SDKManager.getInstance().getSystemListeners()) {

            if (systemListener == null) {
                continue;
            }

            // 是否屏幕亮了
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenOn.set(true);
                systemListener.onScreenStateChanged(true);
                continue;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenOn.set(false);
                systemListener.onScreenStateChanged(false);
            }


        }
    }

}
