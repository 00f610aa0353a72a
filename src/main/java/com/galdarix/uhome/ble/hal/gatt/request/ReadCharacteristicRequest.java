/*
 * Reads one characteristic. execute goes ahead only when getState returns 1 or 4, issues the read
 * and starts the base timer. onCharacteristicRead stops the timer and finishes: on success it
 * stores the bytes under "extra.byte.value", and otherwise it maps the GATT status to an
 * ErrorConst.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class ReadCharacteristicRequest extends AbstractBleRequest {

    private final String serviceUuid;
    private final String characteristicUuid;

    public ReadCharacteristicRequest(String serviceUuid, String characteristicUuid, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * execute and onCharacteristicRead both lock this instance. A read callback that arrives while
     * execute is still running therefore waits until the timer has been started, so stopTimer
     * finds it.
     */
    @Override
    public synchronized void execute() {
        int state = getState();
        if (state == 1 || state == 4) {
            requestRead();
        } else {
            finish(ErrorConst.ERR_INTERNAL);
        }
    }

    private void requestRead() {
        if (!readCharacteristic(serviceUuid, characteristicUuid)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }

    /**
     * Any characteristic read that arrives while the request is registered completes it, because
     * the characteristic argument is not compared.
     */
    @Override
    public synchronized void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
        stopTimer();
        if (BluetoothGatt.GATT_SUCCESS == status) {
            putResultBytes("extra.byte.value", data);
            finish(ErrorConst.RET_USDK_OK);
        } else {
            finish(ErrorConst.getErrorConstById(status));
        }
    }

    @Override
    public String toString() {
        return "BleReadCharacterReq{service=" + serviceUuid + ", character=" + characteristicUuid + "}";
    }

}
