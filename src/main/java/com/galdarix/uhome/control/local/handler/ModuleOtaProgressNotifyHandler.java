/*
 * Forwards module OTA progress to LocalDeviceNotifier.notifyProgress, which sets session and
 * result to -1 and the reason to an empty string before notifying every OtaListener.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.json.notify.ModuleOTAProgressNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ModuleOtaProgressNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        uSDKLogger.d("notify ota progress %s", basicNotify);
        // Any other notify type throws ClassCastException at this cast.
        ModuleOTAProgressNotify notify = (ModuleOTAProgressNotify) basicNotify;
        LocalDeviceNotifier.getInstance().notifyProgress(notify.getDevId(), notify.getProgress());
    }
}
