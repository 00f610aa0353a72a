/*
 * Receives raw BluetoothAdapter state ints through notifyBtStateChanged; btStateDesc turns one
 * into a word.
 */
package com.galdarix.uhome.usdk.base.handler;

import android.bluetooth.BluetoothAdapter;

public interface IBtStateNotifier {
    void notifyBtStateChanged(int state);

    static String btStateDesc(int state) {
        // Only the four STATE_ constants get a word; any other int yields "unknown".
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "off";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "turning on";
            case BluetoothAdapter.STATE_ON:
                return "on";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "turning off";
            default:
                return "unknown";
        }
    }
}
