/*
 * Interprets a device channel as an int bitmask. Each transport is one bit: WiFi 1, BLE connection
 * 2, mesh 4, BLE advertising 8, ZigBee 16. The static predicates test these bits, or exact values
 * for composite types.
 */
package com.galdarix.uhome.usdk.base.api;

public final class DeviceChannel {

    public static final int D_BLE_MESH = 1 << 2;//ble mesh

    public static final int D_WIFI = 1;//WIFI

    /**
     * 8 | 2 = 10: the advertising and connection bits together.
     */
    public static final int BLE_DOOR_LOCK = 0x01 << 3 | 0x01 << 1;

    public static final int D_BLE_ADV = 0x01 << 3;

    public static final int D_BLE_CONN = 0x01 << 1;         //ble设备

    public static final int D_ZIG_BEE = 1 << 4;             //zigbee

    /**
     * 8 is the same value as D_BLE_ADV, and isBleFatScale needs the channel to equal it exactly.
     */
    public static final int BLE_ADV_FAT_SCALE = 8;          //fat scale

    public static final int BLE_MESH_NO_WIFI = -2;

    public static boolean containBleAdv(int channel) {
        // Channel 8 gives true; channel 10 gives false because the connection bit is also set.
        return ((channel & D_BLE_ADV) != 0) && ((channel & D_BLE_CONN) == 0);
    }
    public static boolean contains(int self, int that) {
        return (self & that) != 0;
    }

    public static boolean isBleDoorLock(int chl) {
        return BLE_DOOR_LOCK == chl;
    }

    public static boolean isBleFatScale(int channel) {
        return BLE_ADV_FAT_SCALE == channel;
    }

    public static boolean isBleMeshNoWifi(int channel) {
        return DeviceChannel.contains(channel, D_BLE_MESH) &&
                !DeviceChannel.contains(channel, D_WIFI);
    }

    /**
     * 是否包含蓝牙广播通道
     * @param channel 通道
     * @return 包含时为true
     */
    public static boolean isHasAdvAbility(int channel) {
        // Unlike containBleAdv, this ignores the connection bit, so channel 10 gives true.
        return (channel & D_BLE_ADV) != 0;
    }

    /**
     * 是否包含蓝牙广播或门锁通道位
     * @param channel 通道
     * @return 包含时为true
     */
    public static boolean isNotWifi(int channel) {
        // The door-lock test matches either of its bits, so channel 3 gives true: 3 & 10 = 2.
        return contains(channel, D_BLE_ADV)
                || contains(channel, BLE_DOOR_LOCK);
    }
}
