/*
 * Asks the cloud OTA service whether a module has a local upgrade. It checks the version strings,
 * builds a POST request with device and version fields, and sends it through uAccount inside a
 * RetryDo loop. Each attempt ends with onceEnd. A server failure answer stops retries at once,
 * while HTTP errors stop them on the third one. finish passes the final result to the caller's
 * callback.
 */
package com.galdarix.uhome.control.local.ota;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.local.model.OtaInfoWrapper;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.RetryDo;

import java.util.HashMap;
import java.util.Map;

public class OtaUpgradeChecker {


    /**
     * 5 * 1000 and 1 * 1000 give 5000 ms and 1000 ms, which are handed to RetryDo as its two time
     * limits.
     */
    private static final long RETRY_TOTAL_MS = 5 * 1000;
    private static final long ONCE_TIMEOUT_MS = 1 * 1000;

    // 重试最大次数。
    private static final int MAX_RETRY_COUNT = 3;

    public static void checkUpgradeState(String typeId, String deviceId, String macAddr, String verHard, String verSoft, String softTypeStr, ICallback<OtaInfoWrapper> callback) {

        uSDKLogger.d("[ota] checkUpgradeState : verHard = " + verHard + ", verSoft = " + verSoft + ", hardwareType = " + verHard + ", softwareType = " + softTypeStr);

        // A missing hardware version, software version or software type fails the callback at once
        // with ERR_INTERNAL, and no request is sent. typeId, deviceId and macAddr are not checked.
        if (TextUtils.isEmpty(verHard) || TextUtils.isEmpty(verSoft) || TextUtils.isEmpty(softTypeStr)) {

            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());

            return;
        }

        // The host comes from runtime configuration; the path is fixed.
        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + "/ota/v2/protected/module/localupgrade/check";

        CustomReqInfo reqInfo = new CustomReqInfo();
        reqInfo.setUrl(url);

        // hardType is the first character of verHard, and hardVer and softVer are the last six
        // characters of their strings. For example, a ten-character verHard gives characters 4 to
        // 9. A string shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException.
        String hardType = verHard.substring(0, 1);
        String hardVer = verHard.substring(verHard.length() - 6, verHard.length());
        String softType = softTypeStr;
        String softVer = verSoft.substring(verSoft.length() - 6, verSoft.length());

        Map<String, Object> bodyMap = new HashMap<>(7);
        bodyMap.put("moduleType", "wifimodule");
        bodyMap.put("typeId", typeId);
        bodyMap.put("deviceId", deviceId);
        bodyMap.put("macAddress", macAddr);
        bodyMap.put("hardType", hardType);
        bodyMap.put("hardVer", hardVer);
        bodyMap.put("softType", softType);
        bodyMap.put("softVer", softVer);
        reqInfo.setBody(bodyMap);

        Map<String, String> headerMap = new HashMap<>(1);
        headerMap.put("appId", SDKRuntime.getInstance().getAppId());
        reqInfo.setHeaders(headerMap);

        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setHttps(true);
        reqInfo.setNotUwsType(false);
        reqInfo.setTimeout(5L);
        uSDKLogger.d("[ota] reqInfo: " + reqInfo.toString());

        // reqInfo is built once and reused unchanged by every attempt.
        new RetryDo<OtaInfoWrapper>(RETRY_TOTAL_MS, ONCE_TIMEOUT_MS) {

            // HTTP-error count for this check only.
            private int retryCount = 0;

            @Override
            public void onceBegin(long onceTimeout) {

                // A fresh result object per attempt, so one attempt's error does not carry into
                // the next.
                final CommonResult<OtaInfoWrapper> retState = new CommonResult<>();

                uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqInfo, new IAccountListener() {
                    @Override
                    public void onResponseSuccess(Object o) {

                        handleSuccess((String) o);
                    }

                    private void handleSuccess(String s) {
                        uSDKLogger.d("[ota] getlocalinfoSuccess " + s);

                        // The "data" field is read from the outer JSON as a string and parsed
                        // again into OtaInfoWrapper.
                        OtaInfoWrapper otaInfoWrapper = JSON.parseObject(JSON.parseObject(s).getString("data"), OtaInfoWrapper.class);
                        retState.setError(ErrorConst.RET_USDK_OK.toError());
                        retState.setData(otaInfoWrapper);
                        onceEnd(retState);
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        uSDKLogger.d("[ota] getlocalinfoFailed " + respCommonModel.toString());
                        uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
                        error.setDescription(respCommonModel.getRetCode());
                        error.setFailureReason(respCommonModel.getRetInfo());

                        retState.setError(error);

                        // A failure answer from the server is final, so stop() is called before
                        // onceEnd hands over this result.
                        stop();
                        onceEnd(retState);
                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        uSDKLogger.d("[ota] getlocalinfoonHttpError " + respCommonModel.toString());
                        uSDKError error = ErrorConst.ERR_USDK_NETWORK_EXCEPTION.toError();
                        error.setDescription(respCommonModel.getRetCode());
                        error.setFailureReason(respCommonModel.getRetInfo());
                        retState.setError(error);

                        // 超过重试最大次数，停止重试
                        retryCount += 1;

                        // Example: the first and second HTTP errors leave retrying on. The third
                        // makes retryCount 3, which meets MAX_RETRY_COUNT and calls stop().
                        if (retryCount >= MAX_RETRY_COUNT) {
                            stop();
                        }

                        onceEnd(retState);
                    }
                });
            }

            @Override
            public void finish(CommonResult<OtaInfoWrapper> ret) {

                // A result whose error is none of these three codes calls neither success nor
                // failure.
                if (ErrorConst.RET_USDK_OK.toError().sameAs(ret.getError())) {
                    CallbackCaller.success(callback, ret.getData());
                } else if (ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError().sameAs(ret.getError())
                        || ErrorConst.ERR_USDK_NETWORK_EXCEPTION.toError().sameAs(ret.getError())) {
                    CallbackCaller.failure(callback, ret.getError());
                }

            }
        }.start();
    }
}
