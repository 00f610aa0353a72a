/*
 * Routes BLE data notifications to LocalDeviceNotifier. History notifications carry a current and
 * a total count plus Base64 data, real-time ones carry only Base64 data. The data is decoded to
 * bytes before it is forwarded, and other notify types are logged and dropped.
 */
package com.galdarix.uhome.control.local.handler;

import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.json.notify.BleHistoryNotify;
import com.galdarix.uhome.control.local.json.notify.BleRealTimeNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BleNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify notify) {
        uSDKLogger.d("notify ble data", notify);
        if (notify instanceof BleHistoryNotify) {
            BleHistoryNotify bleNotify = (BleHistoryNotify) notify;
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            LocalDeviceNotifier.getInstance().onBleHistory(
                    bleNotify.getDevId(), bleNotify.getCurrentCount(), bleNotify.getTotalCount(), Base64.decode(bleNotify.getHistoryData(), Base64.DEFAULT));
        } else if (notify instanceof BleRealTimeNotify) {
            BleRealTimeNotify realTimeNotify = (BleRealTimeNotify) notify;
            LocalDeviceNotifier.getInstance().onBleRealTime(
                    realTimeNotify.getDevId(), Base64.decode(realTimeNotify.getRealTimeData(), Base64.DEFAULT));
        } else {
            uSDKLogger.w("BleNotifyHandler with unknown notify " + notify);
        }
    }
}
