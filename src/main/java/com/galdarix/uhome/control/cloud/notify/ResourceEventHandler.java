package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceEventNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Resource event notifications are handed to CloudDispatcher as resource events, carrying only
 * the handle and the event code.
 */
public class ResourceEventHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify baseMsg) {
        ResourceEventNotify bindMsg = (ResourceEventNotify) baseMsg;
        CloudDispatcher.getInstance().notifyResourceEvent(bindMsg.getHandle(), bindMsg.getEvent());
        uSDKLogger.d("notify resource event state %d", bindMsg.getEvent());
    }
}
