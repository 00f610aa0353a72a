/*
 * Issues one descriptor read through the base helper, starts the base timer and completes from
 * onDescriptorRead. A refused read or a malformed UUID finishes with ERR_INTERNAL, and a missing
 * reply ends through the base timeout path with ERR_USDK_TIMEOUT.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * Reads one descriptor. execute issues it without checking the client state. On success the bytes
 * are stored in the result under "extra.byte.value".
 */
public class ReadDescriptorRequest extends AbstractBleRequest {

    private final String serviceUuid;
    private final String characteristicUuid;
    private final String descriptorUuid;

    public ReadDescriptorRequest(String serviceUuid, String characteristicUuid, String descriptorUuid, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
    }

    @Override
    public void execute() {
        requestRead();
    }

    private void requestRead() {
        if (!readDescriptor(this.serviceUuid, this.characteristicUuid, this.descriptorUuid)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }

    /**
     * stopTimer withdraws the pending timeout before the request finishes. A status other than
     * success becomes the ErrorConst with that id, and the descriptor argument is not compared.
     */
    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] data) {
        stopTimer();
        if (BluetoothGatt.GATT_SUCCESS == status) {
            putResultBytes("extra.byte.value", data);
            finish(ErrorConst.RET_USDK_OK);
        } else {
            finish(ErrorConst.getErrorConstById(status));
        }
    }
}
