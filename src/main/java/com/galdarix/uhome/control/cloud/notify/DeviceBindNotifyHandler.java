/*
 * Turns a device bind notify into onTokenBound callbacks through CloudDispatcher and logs the
 * result.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * device bind notify handler
 *
 */
public class DeviceBindNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        DeviceBindNotify notifyInfo = (DeviceBindNotify)notify;
        // Token, devId and typeId go in that order; the token reaches listeners but is left out of
        // the log line.
        CloudDispatcher.getInstance().notifyTokenBound(notifyInfo.getToken(), notifyInfo.getDevId(), notifyInfo.getTypeId());

        uSDKLogger.d("notify device bind msg: devId=%s typeId=%s", notifyInfo.getDevId(), notifyInfo.getTypeId());
    }

}
