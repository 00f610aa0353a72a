/*
 * Forwards a resource data notification's handle, resource name, data and version to
 * CloudDispatcher, then logs the name and version.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceDataNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceDataHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify baseMsg) {
        // The cast requires a ResourceDataNotify; any other BasicNotify subclass throws
        // ClassCastException.
        ResourceDataNotify dataMsg = (ResourceDataNotify) baseMsg;
        CloudDispatcher.getInstance().notifyResourceData(dataMsg.getHandle(),
                dataMsg.getResName(),
                dataMsg.getData(),
                dataMsg.getVersion());
        uSDKLogger.d("notify resource %s, version = %d", dataMsg.getResName(), dataMsg.getVersion());
    }
}
