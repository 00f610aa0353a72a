/*
 * Collects the shared string keys, state codes and UUID that the BLE layers use to tag log lines,
 * name broadcast actions and read or write Intent and Bundle extras. The sender and the reader of
 * an extra must use the same key, so the EXTRA_ keys here pair with the places that read them,
 * such as the Bundle callbacks and intent handling in BleHalManager.
 */
package com.galdarix.uhome.ble;

import java.util.UUID;

public class BleConstants {

    /**
     * 模块名
     */
    public static final String MODULE_BLE = "BLE";

    public static final String MODULE_HAL = "HAL";

    public static final String MODULE_USER = "USER";

    public static final String MODULE_API = "API";

    public static final String MODULE_UTIL = "UTIL";

    /**
     * 蓝牙连接状态
     */
    public static final int STATE_DISCONNECTED = 0;
    /**
     * The connect-state values run from 0 to 4. BleHalManager reads the state extra with
     * STATE_DISCONNECTED as its default, so an intent without that extra counts as disconnected.
     */
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_UNKNOWN = 4;

    public static final String ACTION_CONNECT_STATE_CHANGED = "action.connect_state_changed";
    public static final String ACTION_CHARACTER_CHANGED = "action.character_changed";

    public static final String EXTRA_CODE = "extra.code";
    public static final String EXTRA_NAME = "extra.name";
    public static final String EXTRA_RSSI = "extra.rssi";
    public static final String EXTRA_SCAN_RECORD = "extra.scan.record";
    public static final String EXTRA_ADDRESS = "extra.address";
    public static final String EXTRA_SERVICE_UUID = "extra.service.uuid";
    public static final String EXTRA_CHARACTER_UUID = "extra.character.uuid";
    public static final String EXTRA_BYTE_VALUE = "extra.byte.value";
    public static final String EXTRA_STATE = "extra.state";
    public static final String EXTRA_GATT_PROFILE = "extra.gatt.profile";

    /**
     * A catch-all result code, set apart from the 0 to 4 state values above.
     */
    public static final int CODE_UNKNOWN = 99;

    /**
     * The standard Bluetooth descriptor UUID that a client writes to turn notifications or
     * indications on or off for a characteristic.
     */
    public static final java.util.UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private BleConstants(){

    }

}
