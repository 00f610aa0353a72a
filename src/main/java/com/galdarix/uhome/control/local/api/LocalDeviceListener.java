package com.galdarix.uhome.control.local.api;

/**
 * Receives the BLE history and real-time data of a local BLE device.
 */
public interface LocalDeviceListener {

    void onBleHistory(String deviceId, int currentCount, int totalCount, byte[] bytes);

    void onBleRealTime(String deviceId, byte[] bytes);
}
