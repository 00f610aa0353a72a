package com.galdarix.uhome.ble.hal.gatt.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * GATT events of one device link, as BleGattClient passes them to the request in progress.
 */
public interface BleGattCallback {

    void onConnectionStateChange(int status, int newState);

    void onMtuChanged(int mtu, int status);

    void onServicesDiscovered(int status);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] data);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status, byte[] data);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] data);
}
