package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceUnbindNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * device unbind notify handler
 *
 */
public class DeviceUnbindNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        DeviceUnbindNotify notifyInfo = (DeviceUnbindNotify)notify;
        // Token and devId reach onDeviceUnbind(token, deviceId) on the main thread. Only devId is
        // logged.
        CloudDispatcher.getInstance().notifyDeviceUnbind(notifyInfo.getToken(), notifyInfo.getDevId());

        uSDKLogger.d("notify device unbind msg: devId=%s", notifyInfo.getDevId());
    }

}
