/*
 * Forwards BLE OTA progress reports to LocalDeviceNotifier.notifyOtaProgress with the session,
 * progress, result and reason. That method fans them out to every registered OtaListener.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.json.notify.BleOtaProgressNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 蓝牙OTA升级进度上报
 */
public class BleOtaProgressNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        uSDKLogger.d("Ble ota: notify: %s", basicNotify);
        // Any other notify type throws ClassCastException at this cast.
        BleOtaProgressNotify notify = (BleOtaProgressNotify) basicNotify;
        LocalDeviceNotifier.getInstance().notifyOtaProgress(notify.getDevId(), notify.getSession(),
                notify.getProgress(), notify.getResult(), notify.getReason());
    }
}
