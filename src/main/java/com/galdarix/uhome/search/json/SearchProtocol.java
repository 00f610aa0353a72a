/*
 * Pairs each search-module protocol string from ProtocolConst with a notify class through
 * ProtocolProcessor.registerProtocol, all within one static register call.
 */
package com.galdarix.uhome.search.json;

import com.galdarix.uhome.search.json.notify.DeviceBleAdvUnboundNotify;
import com.galdarix.uhome.search.json.notify.DeviceBleEventNotify;
import com.galdarix.uhome.search.json.notify.DeviceDeleteNotify;
import com.galdarix.uhome.search.json.notify.DeviceUpdateNotify;
import com.galdarix.uhome.search.json.notify.SmartConfigAckNotify;
import com.galdarix.uhome.search.json.notify.UnconnectedDevSearchNotify;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

public class SearchProtocol {

    /**
     * Makes seven registrations, one for each ProtocolConst value, and each value is used exactly
     * once.
     */
    public static void register() {
        //注册json实体
        ProtocolProcessor.registerProtocol(ProtocolConst.NOTIFY_DEVICE_UPDATE, DeviceUpdateNotify.class);
        // Add notifies reuse DeviceUpdateNotify, so an add payload and an update payload are read
        // into the same class.
        ProtocolProcessor.registerProtocol(ProtocolConst.NOTIFY_DEVICE_ADD, DeviceUpdateNotify.class);
        ProtocolProcessor.registerProtocol(ProtocolConst.NOTIFY_DEVICE_DELETE, DeviceDeleteNotify.class);
        ProtocolProcessor.registerProtocol(ProtocolConst.NOTIFY_SMART_ACK, SmartConfigAckNotify.class);
        ProtocolProcessor.registerProtocol(ProtocolConst.DEVICE_BLE_EVENT_NOTIFY, DeviceBleEventNotify.class);
        ProtocolProcessor.registerProtocol(ProtocolConst.DEVICE_BLE_ADV_UNBOUND_NOTIFY, DeviceBleAdvUnboundNotify.class);
        ProtocolProcessor.registerProtocol(ProtocolConst.NOTIFY_SEARCH_UNCONNECTED_DEV, UnconnectedDevSearchNotify.class);
    }
}
