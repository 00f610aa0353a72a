/*
 * Receives cellular binding results. A final completionHandler carries the bound devices, the
 * failed devices with their errors and an overall error, and progressNotify reports the total
 * count and how many devices have been processed so far.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.bind.entity.DeviceWithError;

import java.util.List;

@Keep
public interface IBindCellularDeviceCallback {
    /**
     * 设备绑定结果回调
     */
    @Keep
    void completionHandler(List<uSDKDevice> bindSuccessDeviceList, List<DeviceWithError> bindFailList, uSDKError error);

    /**
     * 绑定进度回调
     */
    @Keep
    void progressNotify(int totalNumber, int alreadyNumber);
}
