/*
 * Callback contract for a device network-configuration service: a success delivers a payload of
 * type P together with a callback of type E over R, a failure delivers a text message, and
 * getError yields null unless an implementer overrides it.
 */
package com.galdarix.uhome.config.service.auth;

import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * 设备配网服务回调
 */
public interface ConfigCallback<P, R, E extends ICallback<R>> {
    int CODE_BASE = 1000;
    /**
     * Evaluates to 1000 + 4 = 1004.
     */
    int CODE_NOT_FOUND = CODE_BASE + 4;

    int STEP_WIFI_CONFIG = 2001;
    int STEP_CLOUD_BIND = 2002;
    int STEP_DEVICE_BIND = 2003;

    int MODE_AP = 2;
    int MODE_SMART = 5;

    int ERR_TIMEOUT = 4000;
    int ERR_DEVICE_OFFLINE = 5000;

    /**
     * 结果回调
     *
     * @param data 结果数据
     * @param keep 回调
     */
    void onResult(P data, E keep);

    /**
     * 失败回调
     *
     * @param error 错误描述
     */
    void onFailure(String error);

    /**
     * 默认返回null
     */
    default uSDKError getError() { return null; }
}
