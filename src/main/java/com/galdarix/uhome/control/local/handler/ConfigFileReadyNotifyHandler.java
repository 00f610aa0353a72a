/*
 * Marks the notification's uplus id as ready in UplusIdRegistry, the registry that
 * LocalGroupAwareDevice consults through isUplusIdReady and addReadyCallback.
 */
package com.galdarix.uhome.control.local.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.local.ble.UplusIdRegistry;
import com.galdarix.uhome.control.local.json.notify.ConfigFileReadyNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ConfigFileReadyNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify notify) {
        uSDKLogger.d("config file ready: %s", notify);
        // Any other notify type throws ClassCastException at this cast.
        ConfigFileReadyNotify getUplusIdNotify = (ConfigFileReadyNotify) notify;
        UplusIdRegistry.getInstance().markUplusIdReady(getUplusIdNotify.getUplusId());
    }
}
