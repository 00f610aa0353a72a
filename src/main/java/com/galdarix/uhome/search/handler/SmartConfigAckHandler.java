/*
 * Forwards a smart-config acknowledgement's devId, seed, uplusId, security version and config mode
 * to listeners through dispatchDeviceNetwork, then logs it under the SMART_CONFIG_ACK tag. The
 * cast is unchecked, so a notify of another class throws ClassCastException.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.SmartConfigAckNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class SmartConfigAckHandler  extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        SmartConfigAckNotify notify = (SmartConfigAckNotify) basicNotify;
        SearchNotifier.getInstance().dispatchDeviceNetwork(notify.getDevId(), notify.getSeed(),
                notify.getUplusId(), notify.getSecVer(), notify.getConfigMode());

        uSDKLogger.d(SearchConst.MODULE, SearchConst.SMART_CONFIG_ACK, "notify smartconfig ack %s", notify);
    }

}
