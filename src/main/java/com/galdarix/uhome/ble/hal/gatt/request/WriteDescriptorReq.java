/*
 * Writes a byte value to one descriptor, chosen by service, characteristic and descriptor UUID, as
 * a request that reports through its base class's callback.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class WriteDescriptorReq extends AbstractBleRequest {
    private final String serviceUuid;
    private final String characteristicUuid;
    private final String descriptorUuid;
    private final byte[] value;

    public WriteDescriptorReq(String serviceUuid, String characteristicUuid, String descriptorUuid, byte[] value, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
        this.value = value;
    }

    @Override
    public void execute() {
        register2();
    }

    /**
     * Starts the timer only after the write was accepted.
     */
    private void register2() {
        if (!writeDescriptor(serviceUuid, characteristicUuid, descriptorUuid, value)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }
}
