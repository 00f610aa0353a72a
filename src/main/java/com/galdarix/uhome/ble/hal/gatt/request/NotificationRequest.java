/*
 * Turns notifications for one characteristic on or off and waits for the descriptor write that
 * confirms it. execute goes ahead only when getState returns 1 or 4 and otherwise fails with
 * ERR_INTERNAL. An accepted request starts the base timer. If no descriptor write arrives, the
 * base timeout path disconnects and reports ERR_USDK_TIMEOUT.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class NotificationRequest extends AbstractBleRequest {

    private final String serviceUuid;
    private final String characteristicUuid;
    /**
     * true enables and false disables, and both go through the same flow.
     */
    private final boolean enable;

    public NotificationRequest(String serviceUuid, String characteristicUuid, boolean enable, ICallback<Bundle> callback) {
        super(callback);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.enable = enable;
    }

    @Override
    public void execute() {
        int state = getState();
        if (state == 1 || state == 4) {
            requestNotification();
        } else {
            finish(ErrorConst.ERR_INTERNAL);
        }
    }

    private void requestNotification() {
        if (!setCharacteristicNotification(this.serviceUuid, this.characteristicUuid, this.enable)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            startTimer();
        }
    }

    /**
     * Any descriptor write that arrives while the request is registered completes it, because the
     * descriptor argument is not checked. A status other than success becomes the ErrorConst with
     * that id.
     */
    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        stopTimer();
        if (BluetoothGatt.GATT_SUCCESS == status) {
            finish(ErrorConst.RET_USDK_OK);
        } else {
            finish(ErrorConst.getErrorConstById(status));
        }
    }

    @Override
    public String toString() {
        return "BleNotificationReq{character=" + characteristicUuid + "}";
    }
}
