/*
 * Told when Bluetooth or WiFi is off or its permission is invalid; SearchManager.startSearch
 * passes it to the scanner.
 */
package com.galdarix.uhome.search.api;

public interface PermissionListener {
    void bluetoothDisable();
    void wifiDisable();
    void blePermissionInvalid();
    void wifiPermissionInvalid();
}
