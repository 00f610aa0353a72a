/*
 * Gives default bodies for the device callbacks so subclasses override only the events they need.
 * Each default only logs a warning asking the business side to implement it, and the event is
 * otherwise dropped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListenerWithResource;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public abstract class DeviceListener implements IuSDKDeviceListenerWithResource {
    @Override
    @Keep
    public void onReceive(uSDKDevice device, String dataId, byte[] message) {
        uSDKLogger.w(" please implementing interfaces<onReceive> that business needs");
    }

    @Keep
    public void onBoardFOTAStatusChange(uSDKDevice device, FOTAStatusInfo status) {
        uSDKLogger.w(" please implementing interfaces<onBoardFOTAStatusChange> that business needs");
    }

    @Keep
    public void onBLERealTimeData(uSDKDevice device, byte[] message) {
        uSDKLogger.w(" please implementing interfaces<onBLERealTimeData> that business needs");
    }

    @Keep
    public void onBLEHistoryData(uSDKDevice device, int currentCount, int totalCount, byte[] message) {
        uSDKLogger.w(" please implementing interfaces<onBLEHistoryData> that business needs");
    }

    @Keep
    public void onUpdateFaultInformation(uSDKFaultInformation faultInformation) {
        uSDKLogger.w("please implementing interfaces<onUpdateFaultInformation> that business needs");
    }

    @Override
    public void onReceiveDecodeResource(uSDKDevice device, String dataId, String value) {
        uSDKLogger.w("please implementing interfaces<onReceiveDecodeResource> that business needs");
    }
}
