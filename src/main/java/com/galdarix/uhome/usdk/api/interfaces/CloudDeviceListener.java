/*
 * Callbacks from the cloud side about device online state, attributes, events, alarms, the
 * sub-devices of a gateway, connection state, session problems, business messages, bind and unbind
 * results, device list changes and teardown.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceEvent;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端设备回调
 */
public interface CloudDeviceListener {

    /**
     * 设备在线状态改变
     */
    void onDeviceOnlineChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCode);

    void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attributes);

    /**
     * 云端连接状态改变
     *
     * @param state 状态
     */
    void onConnectionStateChange(uSDKCloudConnectionState state);

    /**
     * 网关下挂载的设备变更
     *
     * @param subDeviceList 子设备列表
     */
    void onSubDevicesChange(uSDKDevice gatewayDevice, ArrayList<uSDKDevice> subDeviceList);

    void onDeviceEvent(uSDKDevice device, List<uSDKDeviceEvent> events);

    void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> deviceAlarms);

    /**
     * Receives only a token string, with no device attached.
     */
    void onSessionException(String token);

    void onBusinessMessage(String message);

    /**
     * Like onDeviceBind, it receives the device ID and a raw result string.
     */
    void onDeviceUnbind(String deviceId, String result);

    /**
     * The result is passed to the listener as a raw string.
     */
    void onDeviceBind(String deviceId, String result);

    /**
     * This and the next two report devices in batches, as lists of added, removed or updated
     * devices.
     */
    void onDevicesAdded(List<uSDKDevice> newDevices);

    void onDevicesRemoved(List<uSDKDevice> deletedDevices);

    void onDevicesUpdated(List<uSDKDevice> updatedDevices);

    /**
     * 销毁
     */
    void onDestroy();
}
