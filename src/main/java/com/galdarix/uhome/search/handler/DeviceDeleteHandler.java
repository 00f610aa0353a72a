/*
 * Routes a device delete notification by its online version. A "v_bind" device is reported to
 * listeners as deleted, and every other value, including null, is reported as a trigger event
 * carrying the module and the reason.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.DeviceDeleteNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceDeleteHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        DeviceDeleteNotify notify = (DeviceDeleteNotify) basicNotify;
        // Putting the literal first means a null online version does not throw, and a null value
        // takes the trigger branch.
        if ("v_bind".equals(notify.getOnlineVer())) {
            SearchNotifier.getInstance().dispatchDeviceDeleted(notify.getDevId(), notify.getReason());
        } else {
            SearchNotifier.getInstance().dispatchDeviceTriggered(notify.getModule(), notify.getDevId(), notify.getReason());
        }

        uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL, "notify device delete msg %s", notify);
    }

}
