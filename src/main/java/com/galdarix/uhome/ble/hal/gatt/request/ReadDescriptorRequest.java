package com.galdarix.uhome.ble.hal.gatt.request;

import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * Reads one descriptor. execute issues it without checking the client state.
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
        // A refused read or a malformed UUID finishes with ERR_INTERNAL. Otherwise the shared
        // timer bounds the wait.
        if (!readDescriptor(this.serviceUuid, this.characteristicUuid, this.descriptorUuid)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }
}
