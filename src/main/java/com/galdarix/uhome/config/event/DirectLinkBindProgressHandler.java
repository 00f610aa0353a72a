/*
 * Unpacks a direct-link bind progress notify into device id, progress, result and error number. It
 * forwards them to ConfigNotifier, which calls onDirectLinkBindProgress on each listener.
 */
package com.galdarix.uhome.config.event;

import com.galdarix.uhome.config.json.notify.NewDirectLinkBindProgressNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DirectLinkBindProgressHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        NewDirectLinkBindProgressNotify notify = (NewDirectLinkBindProgressNotify) basicNotify;
        String devId = notify.getDevId();
        int progress = notify.getProgress();
        int result = notify.getResult();
        int errNo = notify.getErrNo();
        ConfigNotifier.getInstance().notifyDirectLinkProgress(devId, progress, result, errNo);
    }
}
