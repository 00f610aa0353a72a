/*
 * Callbacks for ConfigurableDeviceInfo records being added, removed with an int reason, or
 * updated; SearchManager.addDeviceListener hands one to the scanner.
 */
package com.galdarix.uhome.search.api;

/**
 * <p>设备改变监听.</p>
 */
public interface DeviceListener2 {

    void onDeviceAdd(ConfigurableDeviceInfo deviceInfo);

    void onDeviceDel(ConfigurableDeviceInfo deviceInfo, int reason);

    void onDeviceUpdate(ConfigurableDeviceInfo deviceInfo);
}
