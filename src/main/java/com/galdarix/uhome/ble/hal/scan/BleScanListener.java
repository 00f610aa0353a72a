/*
 * Callbacks for scan start, failure, found device, stop and cancel.
 */
package com.galdarix.uhome.ble.hal.scan;

public interface BleScanListener {
    void onStart();
    void onFail(int failCode);
    void onFound(String address, String name, byte[] record);
    void onStop();
    void onCancel();
}
