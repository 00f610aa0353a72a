package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * onTokenGet carries a single token. onTokenInfoList carries token info for all devices as an
 * array.
 */
public interface DeviceTokenCallback {

    /**
     * 处理设备token的回调
     *
     * @param errorConst 错误结果
     * @param token  生成的token
     */
    void onTokenGet(ErrorConst errorConst, String token);

    /**
     * 回调所有设备的TokenInfo
     *
     * @param errorConst  错误结果
     * @param tokenInfos Token信息列表
     */
    void onTokenInfoList(ErrorConst errorConst, DeviceTokenInfo[] tokenInfos);
}
