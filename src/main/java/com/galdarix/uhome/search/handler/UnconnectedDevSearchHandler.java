/*
 * Converts an unconnected-device search notification into an UnconnDevDto holding the IP, error
 * number and info list, then dispatches it to search listeners through SearchNotifier.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.UnconnectedDevSearchNotify;
import com.galdarix.uhome.search.service.entity.UnconnDevDto;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.ArrayList;

public class UnconnectedDevSearchHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // Comparing exact classes, unlike instanceof, also rejects subclasses of
        // UnconnectedDevSearchNotify. A null notify throws NullPointerException here.
        if (basicNotify.getClass() != UnconnectedDevSearchNotify.class) {
            uSDKLogger.e("current notify is not UnconnectedDevSearchNotify");
            return;
        }

        UnconnectedDevSearchNotify notify = (UnconnectedDevSearchNotify) basicNotify;
        UnconnDevDto unconnectedDev = buildEntity(notify);
        SearchNotifier.getInstance().dispatchUnconnectedDev(unconnectedDev);
        uSDKLogger.d(SearchConst.MODULE, SearchConst.LAN, "notify unconnected dev search %s", unconnectedDev);
    }

    private UnconnDevDto buildEntity(UnconnectedDevSearchNotify notify) {
        UnconnDevDto unconnDev =  new UnconnDevDto();
        unconnDev.setIp(notify.getIp());
        unconnDev.setErrNo(notify.getErrNo());
        // A null info list is replaced by a new empty ArrayList so listeners can iterate without a
        // null check; a non-null list is passed on as the same reference.
        unconnDev.setInfos(null == notify.getInfos() ? new ArrayList<>() : notify.getInfos());

        return unconnDev;
    }
}
