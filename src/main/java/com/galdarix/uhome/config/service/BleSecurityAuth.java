/*
 * Runs the BLE security authentication step of device configuration. It fills a
 * DeviceBleSecurityAuthReq from the given BleConfigParam and sends it through BusinessCenter with
 * the param's timeout. The response becomes a BleAuthResult holding devId and uplusId, or a
 * failure. The static block registers the BLE protocol with ConfigProtocol when the class is first
 * initialised, so it runs before any request is built.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.entity.BleAuthResult;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.DeviceBleSecurityAuthReq;
import com.galdarix.uhome.config.json.resp.DeviceBleSecurityAuthResp;
import com.galdarix.uhome.config.service.auth.ConfigCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

public class BleSecurityAuth implements ConfigCallback<BleConfigParam, BleAuthResult, ICallback<BleAuthResult>> {
    static {
        ConfigProtocol.registerBle();
    }

    /**
     * Ble数据的认证过程
     */
    @Override
    public void onResult(BleConfigParam param, ICallback<BleAuthResult> callback) {
        // Any exception while filling the request, including a null param, is reported as
        // ERR_USDK_INVALID_PARAM, and nothing is sent.
        DeviceBleSecurityAuthReq request = new DeviceBleSecurityAuthReq();

        try{
            request.setNativeSender(SDKBaseNativeService.getInstance());
            request.setBleDevId(param.getBleDevId());
            request.setTimeout(param.getTimeout());
            request.setTraceId(param.getTraceId());
            request.setToken(param.getToken());
            request.setDevId("");
            request.setModule("ble");

        } catch (Exception e) {
            uSDKLogger.e("Prepare device_ble_security_auth_req error", e);
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // The same timeout goes into the request and bounds the BusinessCenter wait. The response
        // is handed to handleAuthResponse together with the caller's callback.
        BusinessCenter.newInstance().sendRequest(request, param.getTimeout(), (resp) ->
                handleAuthResponse(callback, resp));
    }

    @Override
    public void onFailure(String error) {

    }

    /**
     * Turns a raw response into either a failure or a BleAuthResult, passing both through
     * CallbackCaller.
     */
    private static void handleAuthResponse(ICallback callback, BasicResp resp) {
        // ErrorUtil maps the response to a uSDKError. Only RET_USDK_OK goes on to build a result;
        // any other error is forwarded unchanged.
        uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.failure(callback, error);
            return;
        }
        // After an OK check the response is read as the BLE auth response type. Only devId and
        // uplusId are copied into the result.
        DeviceBleSecurityAuthResp authResp = (DeviceBleSecurityAuthResp) resp;
        BleAuthResult result = new BleAuthResult();
        result.setDevId(authResp.getDevId());
        result.setUplusId(authResp.getUplusId());

        CallbackCaller.success(callback, result);
    }



}
