/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner;

/** Scan results and scan state (2 while scanning, 0 when stopped). */
public abstract class ScannerCallback {
    public void onNewDevice(ExtendedBluetoothDevice device) {
    }

    public void onScanStateChanged(int state) {
    }
}
