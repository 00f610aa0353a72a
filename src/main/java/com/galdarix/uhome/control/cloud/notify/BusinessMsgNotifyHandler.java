/*
 * Forwards the binding report inside a business message notify to every CloudListener through
 * CloudDispatcher, then logs the whole notify.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.BusinessMsgNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BusinessMsgNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {


        // The cast needs a BusinessMsgNotify; any other notify type throws ClassCastException
        // before anything is sent.
        BusinessMsgNotify notifyInfo = (BusinessMsgNotify)notify;
        // Six fields go out in the order dev, upid, upCodeT, status, errNo, bindSn, which is the
        // parameter order of onBindingReport.
        CloudDispatcher.getInstance().notifyBindingReport(
                notifyInfo.getInfo().getBindingReport().getDev(), notifyInfo.getInfo().getBindingReport().getUpid(), notifyInfo.getInfo().getBindingReport().getUpCodeT(),
                notifyInfo.getInfo().getBindingReport().getStatus(), notifyInfo.getInfo().getBindingReport().getErrNo(), notifyInfo.getInfo().getBindingReport().getBindSn());

        uSDKLogger.d("notify business msg %s", notifyInfo);
    }

}
