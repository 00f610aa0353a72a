package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * Same arguments as DeviceTokenCallback.onTokenGet, for callers that only need the token.
 */
public interface DeviceTokenListener {

    /**
     * 处理设备token的回调
     *
     * @param errorConst 错误结果
     * @param token      设备token
     */
    void onDeviceTokenGet(ErrorConst errorConst, String token);
}
