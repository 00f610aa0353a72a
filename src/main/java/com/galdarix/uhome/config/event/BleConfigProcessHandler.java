/*
 * Handles one BLE configuration progress notify: it casts the notify, logs it and passes its sn,
 * state and error to ConfigNotifier, which fans them out to the registered listeners.
 */
package com.galdarix.uhome.config.event;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.json.notify.BleConfigProcessNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BleConfigProcessHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // Any other notify type reaching this handler throws ClassCastException here.
        BleConfigProcessNotify notify = (BleConfigProcessNotify) basicNotify;
        int sn = notify.getSn();
        int state = notify.getState();
        int error = notify.getError();

        uSDKLogger.d("CFG&BD", "BLE", "ble notify config process msg %s", notify);

        ConfigNotifier.getInstance().notifyProgress(sn, state, error);
    }
}
