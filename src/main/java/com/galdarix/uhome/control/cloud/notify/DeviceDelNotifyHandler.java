/*
 * Handles a device deletion from the cloud module: releases the shared device record, tells
 * CloudListener objects, and logs the ID and codes.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceDelNotify;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * device del notify handler
 *
 */
public class DeviceDelNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        DeviceDelNotify notifyInfo = (DeviceDelNotify)notify;
        // The match is exact and case-sensitive; a null module or any other value, even "Cloud",
        // returns with no release and no callback.
        if (!"cloud".equals(notifyInfo.getModule())) {
            return;
        }
        // The record is released before listeners are told.
        DeviceInfoManager.getInstance().releaseDevice(notifyInfo.getDevId());

        CloudDispatcher.getInstance().notifyDeviceDeleted(notifyInfo.getDevId(), notifyInfo.getErrNo(),
                notifyInfo.getReason());

        uSDKLogger.d("notify cloud device del (deviceId = %s, errNo = %d, reason = %d",
                notifyInfo.getDevId(), notifyInfo.getErrNo(), notifyInfo.getReason());
    }

}
