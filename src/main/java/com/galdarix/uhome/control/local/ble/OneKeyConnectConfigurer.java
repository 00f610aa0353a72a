/*
 * Sends a one-key-connect configuration request built by the caller through a new BusinessCenter
 * and reports the outcome to an ICallback. A non-zero errNo becomes a failure mapped by ErrorUtil,
 * and zero becomes a success with a null result.
 */
package com.galdarix.uhome.control.local.ble;

import com.galdarix.uhome.control.local.json.req.ConfigDeviceByOneKeyConnectReq;
import com.galdarix.uhome.control.local.json.resp.ConfigDeviceByOneKeyConnectResp;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

public class OneKeyConnectConfigurer {

    private static class InstanceHolder {
        private static final OneKeyConnectConfigurer INSTANCE = new OneKeyConnectConfigurer();
    }

    public static OneKeyConnectConfigurer getInstance() {
        return OneKeyConnectConfigurer.InstanceHolder.INSTANCE;
    }

    public void configDeviceByOneKeyConnect(ConfigDeviceByOneKeyConnectReq configDeviceByOneKeyConnectReq, ICallback<Void> callback) {
        // Uses the sendRequest overload with no explicit timeout, so any timeout comes from the
        // request object itself.
        BusinessCenter.newInstance()
                .sendRequest(configDeviceByOneKeyConnectReq,
                        resp -> onConfigResp(callback, resp));
    }

    private static void onConfigResp(ICallback callback, BasicResp resp) {
        // The cast relies on the response to this request being a ConfigDeviceByOneKeyConnectResp.
        ConfigDeviceByOneKeyConnectResp configDeviceByOneKeyConnectResp =
                (ConfigDeviceByOneKeyConnectResp) resp;
        if (configDeviceByOneKeyConnectResp.getErrNo() != 0) {
            CallbackCaller.failure(callback, ErrorUtil.resp2Error(configDeviceByOneKeyConnectResp));
        } else {
            CallbackCaller.success(callback, null);
        }
    }
}
