/*
 * Writes a value to one characteristic with the no-response write type, then waits for
 * onCharacteristicWrite to report a status. execute issues the write whatever state the client is
 * in.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class WriteCharacteristicNoRspRequest extends AbstractBleRequest {

    private final String serviceUuid;
    private final String characteristicUuid;
    /**
     * Passed to the client as stored.
     */
    private final byte[] value;

    public WriteCharacteristicNoRspRequest(String serviceUuid, String characteristicUuid,
                                           byte[] value, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
    }

    @Override
    public void execute() {
        requestWrite();
    }

    private void requestWrite() {
        // A refused write finishes with ERR_INTERNAL. Otherwise the shared timer starts; the write
        // callback finishes the request, and if the timer fires first the link is disconnected.
        if (!writeCharacteristicNoRsp(this.serviceUuid, this.characteristicUuid, this.value)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }

    /**
     * stopTimer is not called here, but the cancelTimeout inside finish withdraws the timer. Only
     * GATT_SUCCESS maps to RET_USDK_OK, and any other status becomes the ErrorConst with that id.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
        finish(status == BluetoothGatt.GATT_SUCCESS ? ErrorConst.RET_USDK_OK : ErrorConst.getErrorConstById(status));
    }
}
