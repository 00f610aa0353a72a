package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudStateNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudStateNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        CloudStateNotify notifyInfo = (CloudStateNotify)notify;
        // The state string and error number reach listeners as onCloudState(state, errNo) on
        // the main thread.
        CloudDispatcher.getInstance().notifyCloudState(notifyInfo.getState(), notifyInfo.getErrNo());

        uSDKLogger.d("notify cloud state msg %s", notifyInfo);
    }

}
