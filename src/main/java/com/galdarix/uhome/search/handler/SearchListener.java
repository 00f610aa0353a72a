/*
 * Callback contract for search results. SearchNotifier calls these methods for each registered
 * listener inside the task it passes to dispatchToThread. They cover found and configurable
 * devices, BLE advertisements and events, unconnected LAN devices, device status, smart-config
 * network acks, info updates, trigger events, v-bind announcements and deletions.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DeviceBleAdvUnbound;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.search.service.entity.UnconnDevDto;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;

public interface SearchListener {

    void onDeviceFound(ConfigDevInfoDto devInfo);

    void onBleAdvUnbound(DeviceBleAdvUnbound device);

    void onBleEvent(DeviceBleEvent event);

    void onUnconnectedDevFound(UnconnDevDto unconnectedDev);

    void onDeviceStatus(String devId, int state);

    void onDeviceNetwork(String devId, int seed, String uplusId, int securityVer, int configMode);

    void onDeviceInfoUpdated(String module, DeviceInfo deviceInfo);

    void onDeviceTriggered(String module, String devId, int reason);

    void onVBindDevice(String module, String devId, String uplusId, String ipv4hostAddress, int port, String name, String productCode, int verificationMethod, String onLineVersion, int devState);

    void onDeviceDeleted(String devId, int reason);

}
