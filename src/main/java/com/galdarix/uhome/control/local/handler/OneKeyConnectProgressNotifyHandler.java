/*
 * Passes each one-key-connect progress notification unchanged to the OneKeyConnectManager
 * singleton's onProgress.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectProgressNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 一键连接进度处理
 */
public class OneKeyConnectProgressNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // Any other notify type throws ClassCastException at this cast.
        OneKeyConnectProgressNotify notify = (OneKeyConnectProgressNotify) basicNotify;
        OneKeyConnectManager.getInstance().onProgress(notify);
    }
}
