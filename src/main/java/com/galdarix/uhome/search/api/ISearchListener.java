/*
 * Callbacks for DeviceInfo changes, each tagged with a module string. SearchClient registers one
 * listener with both the LAN and BLE searchers. Only the BLE event callback has a default, which
 * logs the event.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;

public interface ISearchListener {

    void onDeviceAdd(String module, DeviceInfo deviceInfo);

    void onDeviceDel(String module, DeviceInfo deviceInfo, int reason);

    void onDeviceUpdate(String module, DeviceInfo deviceInfo);

    default void onDeviceBleEvent(DeviceBleEvent event) {
        uSDKLogger.d("onDeviceBleEvent: %s", event);
    }
}
