/*
 * Sends a firmware update status notify to listeners through notifyFotaStatus and logs it.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.BoardFOTAStatusNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class FotaStatusNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        BoardFOTAStatusNotify notifyInfo = (BoardFOTAStatusNotify)notify;
        // Order is device ID, error number, status, matching onFotaStatus as CloudListener
        // declares it.
        CloudDispatcher.getInstance().notifyFotaStatus(notifyInfo.getDevId(), notifyInfo.getErrNum(), notifyInfo.getStatus());

        uSDKLogger.d("notify fota status msg %s", notifyInfo);
    }

}
