package com.galdarix.uhome.ble.hal;

/**
 * Receives each scan result, or the error code of a failed scan with the other values empty.
 */
public interface ScanResultListener {

    void onResp(int code, String address, String name, int rssi, byte[] scanRecord);
}
