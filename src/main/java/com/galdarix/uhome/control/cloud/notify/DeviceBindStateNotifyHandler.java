/*
 * Reports bind progress from a bind state notify to ProgressListener objects rather than to
 * CloudListener objects.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindStateNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * device bind state notify handler
 *
 */
public class DeviceBindStateNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        DeviceBindStateNotify notifyInfo = (DeviceBindStateNotify)notify;
        // notifyProgress uses an empty device ID, so only listeners whose accepts returns true for
        // it are called, off the main thread.
        ProgressHandler.getInstance().notifyProgress(notifyInfo.getState(), notifyInfo.getStateCode());

        uSDKLogger.d("notify device bind state msg: %s", notify);
    }

}
