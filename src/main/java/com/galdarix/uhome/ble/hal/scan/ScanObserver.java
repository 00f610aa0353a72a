/*
 * Callbacks for a scan start, and for a tick given now and lastScan.
 */
package com.galdarix.uhome.ble.hal.scan;

public interface ScanObserver {
    void onScanStarted();
    void onScanTick(long now, long lastScan);
}
