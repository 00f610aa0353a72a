package com.galdarix.uhome.ble.hal;

/**
 * Receives the Bluetooth adapter state changes (BluetoothAdapter.STATE_*).
 */
public interface BluetoothStateListener {

    void onStateChanged(int preState, int state);
}
