/*
 * Receives each ConfigurableDevice a scanner adds, updates or removes, with one call per change.
 */
package com.galdarix.uhome.usdk.scanner;

public interface IDeviceScannerListener {
    void onDeviceAdd(ConfigurableDevice device);

    void onDeviceUpdate(ConfigurableDevice device);

    void onDeviceRemove(ConfigurableDevice device);
}
