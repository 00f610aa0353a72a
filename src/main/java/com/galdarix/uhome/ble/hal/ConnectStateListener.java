package com.galdarix.uhome.ble.hal;

/**
 * Receives the link state of one device (BleConstants.STATE_*).
 */
public interface ConnectStateListener {

    void onStateChanged(String address, int state);
}
