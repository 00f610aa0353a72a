/*
 * Maps a state notification's raw state to a DeviceStatus and forwards it, with the element
 * address and error number, through notifyDevStateChange. There is no "mesh_gateway" duplication.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.notify.DeviceStateNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备状态通知hand
 */
public class DeviceStateNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        DeviceStateNotify deviceStateNotify = (DeviceStateNotify) basicNotify;

        DeviceStatus status = DeviceStatus.getInstance(deviceStateNotify.getState());

        ControlBaseNotifier.getInstance().notifyDevStateChange(deviceStateNotify.getModule(), deviceStateNotify.getDevId()
                , deviceStateNotify.getElementAddr(), status, deviceStateNotify.getErrNo());

        // Logged after the hand-off, so the log records the converted status rather than the raw
        // state.
        uSDKLogger.d("%s notify device %s state msg %s", deviceStateNotify.getModule(), deviceStateNotify.getDevId(), status);
    }
}
