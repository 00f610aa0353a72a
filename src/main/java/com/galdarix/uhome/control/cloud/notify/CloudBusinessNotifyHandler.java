/*
 * Passes the info string of a cloud business notify to CloudDispatcher, then logs that same
 * string.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudBusinessNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudBusinessNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        // Only a CloudBusinessNotify is accepted; any other type fails this cast with
        // ClassCastException.
        CloudBusinessNotify notifyInfo = (CloudBusinessNotify)notify;
        // Listeners receive the info string through onBusinessMessage, posted to the main thread.
        CloudDispatcher.getInstance().notifyBusinessMessage(notifyInfo.getInfo());

        uSDKLogger.d("notify cloud business msg %s", notifyInfo.getInfo());
    }

}
