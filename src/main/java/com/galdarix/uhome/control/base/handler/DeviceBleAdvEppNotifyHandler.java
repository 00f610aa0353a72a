/*
 * Converts BLE advertising EPP notifications into DeviceBleAdvEpp objects and passes them to
 * ControlBaseNotifier.notifyBleAdvEpp, which reaches listeners' onBleAdvEpp. A notification whose
 * dupAdv is exactly 1 is dropped before conversion; any other value, including 0 or 2, passes
 * through.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.control.base.json.entity.DeviceBleAdvEpp;
import com.galdarix.uhome.control.base.json.entity.NameAndValue;
import com.galdarix.uhome.control.base.json.notify.DeviceBleAdvEppNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceBleAdvEppNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {

        uSDKLogger.d("DeviceBleAdvEppNotifyHandler : %s", basicNotify);

        DeviceBleAdvEppNotify notify = (DeviceBleAdvEppNotify) basicNotify;

        if (notify.getDupAdv() == 1) {
            // 上报过的广播变化的不往上层回调
            return;
        }

        // A new object is built for each notification, so listeners do not share state across
        // notifications.
        DeviceBleAdvEpp deviceBleAdvEpp = toEpp(notify);

        ControlBaseNotifier.getInstance().notifyBleAdvEpp(deviceBleAdvEpp);
    }

    private DeviceBleAdvEpp toEpp(DeviceBleAdvEppNotify notify) {

        DeviceBleAdvEpp deviceBleAdvEpp = new DeviceBleAdvEpp();

        // The fields are copied one to one, without checks on the ids or the product code.
        deviceBleAdvEpp.setDevId(notify.getDevId());
        deviceBleAdvEpp.setBleDevId(notify.getBleDevId());
        deviceBleAdvEpp.setUplusId(notify.getUplusId());
        deviceBleAdvEpp.setLongProduceCode(notify.getLongProductCode());
        deviceBleAdvEpp.setProtocol(notify.getProtocol());
        deviceBleAdvEpp.setUniqueId(notify.getUniqueId());
        deviceBleAdvEpp.setEppType(notify.getEppType());
        // Each EPP key/value item becomes a NameAndValue with the same name and value.
        deviceBleAdvEpp.setEppValue(ListUtil.transform(notify.getEppValue(), keyValueItem -> toNameAndValue(keyValueItem)));

        return deviceBleAdvEpp;
    }

    private static NameAndValue toNameAndValue(KeyValueItem item) {
        return new NameAndValue(item.getName(), item.getValue());
    }
}
