/*
 * Callback for device list changes; each method receives the affected OneKeyConnectDto.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.uhome.control.local.model.OneKeyConnectDto;

/**
 * 设备列表变化通知
 */
public interface DeviceChangeListener {

    void onDeviceAdded(OneKeyConnectDto oneKeyDevs);

    void onDeviceUpdated(OneKeyConnectDto oneKeyDevs);

    void onDeviceRemoved(OneKeyConnectDto oneKeyDevs);


}
