/*
 * Copies a BLE event notification field by field into a DeviceBleEvent, stamps it with the
 * handler's receive time, and passes it to search listeners through SearchNotifier. The
 * notification is logged only after the dispatch has been requested.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.DeviceBleEventNotify;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BleEventHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // There is no type check before this cast, so a notify of another class throws
        // ClassCastException and nothing is dispatched.
        DeviceBleEventNotify notify = (DeviceBleEventNotify) basicNotify;
        DeviceBleEvent deviceBleEvent = buildEntity(notify);
        SearchNotifier.getInstance().dispatchBleEvent(deviceBleEvent);
        uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL, "notify ble event: %s", notify);
    }

    private DeviceBleEvent buildEntity(DeviceBleEventNotify notify) {
        DeviceBleEvent deviceBleEvent = new DeviceBleEvent();
        deviceBleEvent.setBleDevId(notify.getBleDevId());
        deviceBleEvent.setBuf(notify.getBuf());
        deviceBleEvent.setBufSize(notify.getBufSize());
        deviceBleEvent.setFlags(notify.getFlags());
        deviceBleEvent.setDevId(notify.getDevId());
        deviceBleEvent.setName(notify.getName());
        deviceBleEvent.setProtocol(notify.getProtocol());
        deviceBleEvent.setProtVers(notify.getProtVers());
        deviceBleEvent.setStateCode(notify.getStateCode());
        deviceBleEvent.setType(notify.getType());
        // createTime is the wall-clock time in milliseconds when the entity is built here, not a
        // value carried in the notification.
        deviceBleEvent.setCreateTime(System.currentTimeMillis());
        return deviceBleEvent;
    }
}
