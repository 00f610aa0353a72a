/*
 * Single-method callback that receives an error value together with an array of token info entries
 * for all devices.
 */
package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

public interface DeviceTokenInfoListener {

    /**
     * 回调所有设备的TokenInfo
     *
     * @param errorConst  错误信息
     * @param tokenInfos 所有设备的token信息列表
     */
    void onDeviceTokenInfoList(ErrorConst errorConst, DeviceTokenInfo[] tokenInfos);
}
