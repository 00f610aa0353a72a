/*
 * Writes a byte value to one characteristic, chosen by service and characteristic UUID, as a
 * request that reports through the callback handed to its base class. execute issues the write
 * only in two states and then starts a timer. onCharacteristicWrite stops that timer and finishes
 * with a result derived from the GATT status.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class WriteCharacteristicReq extends AbstractBleRequest {
    private final String serviceUuid;
    private final String characteristicUuid;
    private final byte[] value;

    public WriteCharacteristicReq(String serviceUuid, String characteristicUuid, byte[] value, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
    }

    @Override
    public synchronized void execute() {
        int state = getState();
        // only states 1 and 4 allow writing
        if (state == 1 || state == 4) {
            register2();
        } else {
            finish(ErrorConst.ERR_INTERNAL);
        }
    }

    /**
     * A refused write finishes at once with ERR_INTERNAL and starts no timer.
     */
    private void register2() {
        if (!writeCharacteristic(serviceUuid, characteristicUuid, value)) {
            finish(ErrorConst.ERR_INTERNAL);
            return;
        }
        startTimer();
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
        stopTimer();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Both outcomes finish through finish(); success passes RET_USDK_OK, other statuses map
            // by id.
            finish(ErrorConst.RET_USDK_OK);
        }else{
            finish(ErrorConst.getErrorConstById(status));
        }
    }

    @Override
    public String toString() {
        return "BleWriteCharacterReq{" +
                "service=" + serviceUuid +
                ", character=" + characteristicUuid +
                '}';
    }
}
