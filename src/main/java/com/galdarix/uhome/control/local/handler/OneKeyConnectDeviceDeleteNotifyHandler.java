/*
 * Passes each one-key-connect device-removal notification unchanged to the OneKeyConnectManager
 * singleton's onDeviceDelete.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceDeleteNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 一键连接设备移除事件处理
 */
public class OneKeyConnectDeviceDeleteNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // Any other notify type throws ClassCastException at this cast.
        OneKeyConnectDeviceDeleteNotify notify = (OneKeyConnectDeviceDeleteNotify) basicNotify;
        OneKeyConnectManager.getInstance().onDeviceDelete(notify);
    }
}
