/*
 * Turns an unbound BLE advertisement notification into a DeviceBleAdvUnbound entity and hands it
 * to the SearchNotifier singleton, which delivers it to every registered listener through
 * dispatchToThread. A notification of any other type is logged as an error and dropped before any
 * entity is built.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.DeviceBleAdvUnboundNotify;
import com.galdarix.uhome.search.service.entity.DeviceBleAdvUnbound;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BleAdvUnboundHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // instanceof is false for null and for any other notify class, so both are rejected here
        // instead of failing on the cast below.
        if (!(basicNotify instanceof DeviceBleAdvUnboundNotify)) {
            uSDKLogger.e("current notify is not DeviceBleAdvUnboundNotify");
            return;
        }
        DeviceBleAdvUnboundNotify notify = (DeviceBleAdvUnboundNotify) basicNotify;
        DeviceBleAdvUnbound deviceBleAdvUnbound = buildEntity(notify);
        SearchNotifier.getInstance().dispatchBleAdvUnbound(deviceBleAdvUnbound);
        uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL, "notify ble adv unbound: %s", notify);
    }

    private DeviceBleAdvUnbound buildEntity(DeviceBleAdvUnboundNotify notify) {
        DeviceBleAdvUnbound deviceBleAdvUnbound = new DeviceBleAdvUnbound();
        // The notify carries dupAdv as an int and only 1 maps to true, so 0 or any other value
        // such as 2 becomes false.
        deviceBleAdvUnbound.setDupAdv(notify.getDupAdv() == 1);
        deviceBleAdvUnbound.setCompanyId(notify.getCompanyId());
        deviceBleAdvUnbound.setName(notify.getName());
        deviceBleAdvUnbound.setMachineId(notify.getMachineID());
        deviceBleAdvUnbound.setBleDevId(notify.getBleDevId());
        deviceBleAdvUnbound.setProtocol(notify.getProtocol());
        deviceBleAdvUnbound.setProtVers(notify.getProtVers());
        deviceBleAdvUnbound.setProductId(notify.getProductCode());
        return deviceBleAdvUnbound;
    }
}
