/*
 * Hands one-key-connect device-add notifications to the OneKeyConnectManager singleton's
 * onDeviceAdd unchanged.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceAddNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class OneKeyConnectDeviceAddNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // Any other notify type throws ClassCastException at this cast.
        OneKeyConnectDeviceAddNotify notify = (OneKeyConnectDeviceAddNotify) basicNotify;
        OneKeyConnectManager.getInstance().onDeviceAdd(notify);
    }
}
