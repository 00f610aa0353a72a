/*
 * A singleton that delivers local-device events. BLE history and real-time data go to the single
 * listener of the LocalBleDevice found by id in LocalBleControlService, posted to the main thread.
 * OTA progress and status go to every registered OtaListener through dispatchToThread. The
 * package-private notify methods are the entry points used by the notify handlers in this package.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDeviceListener;
import com.galdarix.uhome.control.local.api.OtaListener;
import com.galdarix.uhome.control.local.ble.LocalBleControlService;
import com.galdarix.uhome.usdk.base.handler.NotifierHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDeviceNotifier extends NotifierHandler implements LocalDeviceListener {

    private static class Holder {
        /**
         * The holder class delays creating the instance until the first getInstance call, and
         * class initialization makes that creation happen once.
         */
        private static LocalDeviceNotifier INSTANCE = new LocalDeviceNotifier();
    }

    public static LocalDeviceNotifier getInstance() {
        return LocalDeviceNotifier.Holder.INSTANCE;
    }

    // region function calls
    @Override
    public void onBleHistory(String deviceId, int currentCount, int totalCount, byte[] bytes) {
        LocalDeviceListener listener = getBleDeviceListener(deviceId);
        if (listener == null) {
            return;
        }
        // The listener is captured now, so replacing it afterwards does not affect this delivery.
        dispatchToMainThread(() -> invokeBleHistory(listener, deviceId, currentCount, totalCount, bytes));
    }

    private static void invokeBleHistory(LocalDeviceListener listener, String deviceId, int currentCount, int totalCount, byte[] bytes) {
        listener.onBleHistory(deviceId, currentCount, totalCount, bytes);
    }

    @Override
    public void onBleRealTime(String deviceId, byte[] bytes) {
        LocalDeviceListener listener = getBleDeviceListener(deviceId);
        if (listener == null) {
            return;
        }
        dispatchToMainThread(() -> invokeBleRealTime(listener, deviceId, bytes));
    }

    private static void invokeBleRealTime(LocalDeviceListener listener, String deviceId, byte[] bytes) {
        listener.onBleRealTime(deviceId, bytes);
    }

    /**
     * Logs a warning and returns null when the device is not registered or has no listener. The
     * cast throws if the registered device is not a LocalBleDevice.
     */
    private LocalDeviceListener getBleDeviceListener(String deviceId) {
        LocalBleDevice device = (LocalBleDevice) LocalBleControlService.getInstance().getDevice2(deviceId);
        if (device == null) {
            uSDKLogger.w("getBleDeviceListener with null LocalBLEDevice");
            return null;
        }

        LocalDeviceListener listener = device.getListener();
        if (listener == null) {
            uSDKLogger.w("getBleDeviceListener with LocalBLEDevice no BleDeviceListener");
            return null;
        }
        return listener;
    }
    // endregion

    private final List<OtaListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OtaListener listener) {
        // The lock makes contains-then-add one step, so two concurrent adds of the same listener
        // cannot both insert it.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(OtaListener listener) {
        listeners.remove(listener);
    }

    void notifyProgress(String deviceId, float progress) {
        // Missing fields are filled with -1 and an empty reason. For example, notifyProgress("d1",
        // 50f) dispatches ("d1", -1, 50f, -1, "").
        notifyOtaProgress(deviceId, -1/*没有携带session信息*/, progress, -1/*没有携带result信息*/, "");
    }

    void notifyOtaProgress(String deviceID, int session, float progress, int result, String reason) {
        dispatchToThread(() -> dispatchOtaProgress(deviceID, session, progress, result, reason));
    }

    private void dispatchOtaProgress(String deviceID, int session, float progress, int result, String reason) {
        // A listener that throws stops delivery to the listeners after it in this loop.
        for (OtaListener listener : listeners) {
            listener.onOtaProgress(deviceID, session, progress, result, reason);
        }
    }

    void notifyOtaStatus(String devId, int state, int error, int session) {
        dispatchToThread(() -> dispatchOtaStatus(devId, state, error, session));
    }

    private void dispatchOtaStatus(String devId, int state, int error, int session) {
        for (OtaListener listener : listeners) {
            listener.onOtaStatus(devId, state, error, session);
        }
    }
}
