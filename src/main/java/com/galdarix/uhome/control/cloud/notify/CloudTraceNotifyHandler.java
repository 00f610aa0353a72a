/*
 * Forwards a cloud trace notify to listeners as onCloudBusiness and logs it.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudTraceCbNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudTraceNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        // The notify must be a CloudTraceCbNotify, or this cast throws ClassCastException.
        CloudTraceCbNotify notifyInfo = (CloudTraceCbNotify)notify;
        // Trace ID, bid, bname, sys and code keep their order into onCloudBusiness.
        CloudDispatcher.getInstance().notifyCloudBusiness(
                notifyInfo.getTraceId(), notifyInfo.getBid(), notifyInfo.getBname(), notifyInfo.getSys(), notifyInfo.getCode());

        uSDKLogger.d("notify cloud trace cb notify %s", notifyInfo);
    }

}
