/*
 * Handles a resource connect-state notification by passing its handle, transaction id and status
 * to CloudDispatcher, then logging the transaction id and status.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceConnectStateNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceConnectStateHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify baseMsg) {
        // The cast assumes this handler only receives ResourceConnectStateNotify messages; any
        // other BasicNotify throws ClassCastException.
        ResourceConnectStateNotify stateMsg = (ResourceConnectStateNotify) baseMsg;
        CloudDispatcher.getInstance().notifyResourceConnectState(stateMsg.getHandle(),
                stateMsg.getTransId(),
                stateMsg.getStatus());
        uSDKLogger.d("notify resource %s connect state %s", stateMsg.getTransId(), stateMsg.getStatus());
    }
}
