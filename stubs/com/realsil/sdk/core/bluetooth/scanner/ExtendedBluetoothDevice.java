/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/** A scanned device with its signal and advertising record. */
public class ExtendedBluetoothDevice {
    public BluetoothDevice device;
    public SpecScanRecord specScanRecord;
    public int rssi;

    public ExtendedBluetoothDevice(BluetoothDevice device, int rssi, SpecScanRecord specScanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.specScanRecord = specScanRecord;
    }
}
