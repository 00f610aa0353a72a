/*
 * Lets an implementer of ISearchListener write only onDeviceAdd: onDeviceDel and onDeviceUpdate
 * default to debug logging, and onDeviceBleEvent already has a default in ISearchListener.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;

// 默认接口，如果只需要自己实现其中的某些方法，可以使用这个接口
public interface DefaultSearchListener extends ISearchListener {

    @Override
    default void onDeviceDel(String module, DeviceInfo deviceInfo, int reason) {
        uSDKLogger.d("onDeviceDel: module = %s, deviceInfo = %s, reason = %d", module, deviceInfo, reason);
    }

    @Override
    default void onDeviceUpdate(String module, DeviceInfo deviceInfo) {
        uSDKLogger.d("onDeviceUpdate: module = %s, deviceInfo = %s", module, deviceInfo);
    }
}
