package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKFaultInformation;

/**
 * A device listener that also hears subscribed resources, board FOTA, BLE data and faults.
 */
public interface IuSDKDeviceListenerWithResource extends IuSDKDeviceListener {
    void onReceive(uSDKDevice device, String dataId, byte[] message);

    void onReceiveDecodeResource(uSDKDevice device, String dataId, String value);

    void onBoardFOTAStatusChange(uSDKDevice device, FOTAStatusInfo status);

    void onBLERealTimeData(uSDKDevice device, byte[] message);

    void onBLEHistoryData(uSDKDevice device, int currentCount, int totalCount, byte[] message);

    void onUpdateFaultInformation(uSDKFaultInformation faultInformation);
}
