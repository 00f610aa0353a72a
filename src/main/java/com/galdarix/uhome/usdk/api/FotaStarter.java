/*
 * Validates the preconditions for a device firmware update and, only when all of them pass, hands
 * the request to CloudDevice.startDeviceFota with the same callback. The checks run in a fixed
 * order. The first failure is reported once through CallbackCaller.failure and the method returns,
 * so later checks never run.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.DeviceFOTAInfo;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

/**
 * OTA 升级检验
 */

final class FotaStarter {

    void startFota(CloudDevice device, DeviceFOTAInfo fotaInfo, ICallback<Void> callback) {

        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        // Both the firmware ID and the trace ID must be non-empty. TextUtils.isEmpty treats null
        // and the empty string alike.
        if (null == fotaInfo || TextUtils.isEmpty(fotaInfo.getFirmwareID()) || TextUtils.isEmpty(fotaInfo.getTraceID())) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // A missing device is reported as not connected rather than as an invalid parameter.
        if (null == device) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }

        // Both connected and ready statuses are accepted, and any other status fails with the
        // not-connected error.
        if (device.getStatus() != DeviceStatus.STATUS_CONNECTED && device.getStatus() != DeviceStatus.STATUS_READY) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }

        // Only devices on the WiFi channel continue. Devices on any other channel get the
        // OTA-not-supported error.
        if (DeviceChannel.isNotWifi(device.getChannel())) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_NOT_SUPPORT_SUCH_DEVICE_OTA.toError());
            return;
        }

        device.startDeviceFota(fotaInfo, callback);
    }

}
