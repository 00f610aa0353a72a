/*
 * Forwards BLE module OTA state reports to LocalDeviceNotifier.notifyOtaStatus with the device id,
 * state, error and session. That method hands them to every registered OtaListener on another
 * thread.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.json.notify.BleOtaModuleProgressNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 处理蓝牙OTA模组升级进度上报
 */
public class BleOtaModuleProgressNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        uSDKLogger.d("Ble ota: ble module progress notify: %s", basicNotify);
        // Any other notify type throws ClassCastException at this cast.
        BleOtaModuleProgressNotify notify = (BleOtaModuleProgressNotify) basicNotify;
        LocalDeviceNotifier.getInstance().notifyOtaStatus(notify.getDevId(),
                notify.getState(), notify.getError(), notify.getSession());
    }
}
