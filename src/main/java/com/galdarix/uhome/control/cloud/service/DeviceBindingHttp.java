/*
 * Carries out device-binding HTTP calls requested by native code and returns each outcome to it.
 * CloudControlNative.onHttpReq calls dispatchHttpReq, which moves the work onto the
 * MessageCommunication handler thread. dispatchByMethod then picks add-binding or binding-status
 * by method ID. Each branch builds a JSON POST to the runtime's UWS domain and sends it through
 * uAccount. Every listener outcome, and every synchronous failure, ends in sendResult. That pushes
 * the method ID, an error code and the body through CloudControlSender.sendHttpResp, tagged with
 * the native request ID so native can match the reply.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

import java.util.HashMap;
import java.util.Map;

public class DeviceBindingHttp {

    /**
     * Method IDs shared with native code: 0 adds a binding, 1 polls binding status; any other
     * value is answered with -9999.
     */
    public static final int METHOD_BIND = 0;
    public static final int METHOD_BIND_STATUS = 1;

    public static void dispatchHttpReq(int methodId, String devId, String upid, String deviceName, long bindCode, int bindCodeFrom,
                                       int timeoutSeconds, long reqId, long lastBts, long btsOffset, String traceId ) {
        uSDKLogger.d("doHttpReq methodId = %d,devId = %s,bindCode = %d, bindCodeFrom = %d", methodId, devId, bindCode, bindCodeFrom);
        // Posting releases the native calling thread at once; parameter order differs between the
        // two methods, with traceId moving ahead of timeoutSeconds.
        MessageCommunication.newInstance().getHandler().post(() -> { dispatchByMethod(methodId, devId, upid, deviceName,
                                                                                bindCode, bindCodeFrom, traceId, timeoutSeconds, reqId,
                                                                                lastBts, btsOffset); });
    }

    private static void dispatchByMethod(int methodId, String devId, String upid,
            String deviceName, long bindCode, int bindCodeFrom, String traceId, int timeoutSeconds, long reqID, long lastBts, long btsOffset) {
        try {
            switch (methodId) {
                case METHOD_BIND:
                    postAddBinding(devId, upid, deviceName,bindCode, bindCodeFrom, traceId, timeoutSeconds,reqID);
                    break;
                case METHOD_BIND_STATUS:
                    postBindingStatus(devId, bindCode, bindCodeFrom, traceId, timeoutSeconds, reqID, lastBts, btsOffset );
                    break;
                default: {
                    // Native still receives a reply for an unrecognised method, so the request ID
                    // is always answered.
                    DeviceBindingHttp.sendResult(methodId, -9999/*UNKNOWN METHOD */, "", reqID);
                }
            }
        }catch (Exception e) {
            uSDKLogger.e("doHttpReq get excp %s", e.getMessage());
            DeviceBindingHttp.sendResult(methodId, -9998/*EXCP*/, "", reqID);
        }
    }

    private static void postAddBinding(String devId, String upid, String deviceName,
                                       long bindCode, int bindCodeFrom, String traceId, int timeoutSeconds, long reqID) {

        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/add/user/device/binding";
        CustomReqInfo customReqInfo = new CustomReqInfo();
        customReqInfo.setUrl(url);
        customReqInfo.setBody(buildAddBindingBody(devId, upid, deviceName, bindCode));
        customReqInfo.setRequestType(HttpRequestType.POST);
        customReqInfo.setHttps(true);
        // Converts seconds to milliseconds less half a second, for example 10 becomes 9500 ms.
        int httpTimeout = timeoutSeconds * 1000 - 500;
        customReqInfo.setTimeout(httpTimeout);
        customReqInfo.setNotFixResult(true);

        // Four entries: the runtime access token, API version "v1" for this endpoint, the bind
        // code source as a decimal string, and the trace ID.
        Map header = new HashMap(3);
        header.put("accessToken", SDKRuntime.getInstance().getToken());
        header.put("apiVersion", "v1");
        header.put("bindCodeType", "" + bindCodeFrom);
        header.put("uTraceId", traceId);
        customReqInfo.setHeaders(header);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), customReqInfo, new IAccountListener() {
            @Override public void onResponseSuccess(Object o) {
                // A success passes the raw response body through with code 0, without parsing it
                // here.
                handleBody((String) o);
            }

            public void handleBody(String data) {
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND, 0, data, reqID);
            }

            @Override public void onResponseFailed(RespCommonModel respCommonModel) {
                uSDKLogger.w("onResponseFailed errInfo:<%s>", respCommonModel.getRetInfo());
                // Server failures send their return code as an int with an empty body;
                // parseRetCode maps a non-numeric code to ERR_INTERNAL.
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND,
                        DeviceBindingHttp.parseRetCode(respCommonModel.getRetCode()), "", reqID);
            }

            @Override public void onHttpError(RespCommonModel respCommonModel) {
                uSDKLogger.w("onHttpError errInfo:<%s>", respCommonModel.getRetInfo());
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND,
                        DeviceBindingHttp.parseRetCode(respCommonModel.getRetCode()), "", reqID);
            }
        });
    }

    private static void postBindingStatus(String devId, long bindCode, int bindCodeFrom,
                                          String traceId, int timeoutSeconds, long reqID, long lastBts, long btsOffset ) {

        // Same request shape as postAddBinding, except for the status endpoint, the "v2" API
        // version and a body carrying the bts values.
        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/get/device/binding/status";
        CustomReqInfo customReqInfo = new CustomReqInfo();
        customReqInfo.setUrl(url);
        customReqInfo.setBody(buildStatusBody(devId, bindCode, lastBts, btsOffset));
        customReqInfo.setRequestType(HttpRequestType.POST);
        customReqInfo.setHttps(true);
        int httpTimeout = timeoutSeconds * 1000 - 500;
        customReqInfo.setTimeout(httpTimeout);
        customReqInfo.setNotFixResult(true);

        Map header = new HashMap(3);
        header.put("accessToken", SDKRuntime.getInstance().getToken());
        header.put("apiVersion", "v2");
        header.put("bindCodeType", "" + bindCodeFrom);
        header.put("uTraceId", traceId);
        customReqInfo.setHeaders(header);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), customReqInfo, new IAccountListener() {
            @Override public void onResponseSuccess(Object o) {
                handleBody((String) o);
            }

            public void handleBody(String data) {
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND_STATUS, 0, data, reqID);
            }

            @Override public void onResponseFailed(RespCommonModel respCommonModel) {
                uSDKLogger.w("onResponseFailed errInfo:<%s>", respCommonModel.getRetInfo());
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND_STATUS,
                        DeviceBindingHttp.parseRetCode(respCommonModel.getRetCode()), "", reqID);
            }

            @Override public void onHttpError(RespCommonModel respCommonModel) {
                uSDKLogger.w("onHttpError errInfo:<%s>", respCommonModel.getRetInfo());
                DeviceBindingHttp.sendResult(DeviceBindingHttp.METHOD_BIND_STATUS,
                        DeviceBindingHttp.parseRetCode(respCommonModel.getRetCode()), "", reqID);
            }
        });
    }

    private static Map<String, Object> buildAddBindingBody(String devId, String upid, String deviceName, long bindCode) {
        final Map<String, Object> body = new HashMap<>();
        body.put("deviceId",devId);
        body.put("upid", upid);
        body.put("deviceName", deviceName);
        body.put("bindCode", bindCode);
        return body;
    }

    /**
     * The etagOffset argument is sent under the key "btsOffset" in every case, while lastBts may
     * be left out.
     */
    private static Map<String, Object> buildStatusBody(String devId, long bindCode, long lastBts, long etagOffset) {
        final Map<String, Object> body = new HashMap<>(4);
        body.put("deviceId",devId);
        body.put("bindCode",bindCode);
        // lastBts is only sent when positive
        if (lastBts > 0) {
            body.put("lastBts", lastBts);
        }
        body.put("btsOffset", etagOffset);
        return body;
    }

    /**
     * For example "-1" returns -1, while a non-numeric code such as "A1" or a null one throws
     * NumberFormatException and yields ERR_INTERNAL's ID.
     */
    private static int  parseRetCode(String retCode) {
        uSDKLogger.d("https parserRetCode %s", retCode);
        try {
            return Integer.parseInt(retCode);
        }catch (NumberFormatException e) {
            return ErrorConst.ERR_INTERNAL.getErrorId();
        }
    }

    private static void sendResult(int method, int errCode, String result, long reqID) {
        uSDKLogger.d("sendHttpResp methodId = %d,code = %d", method, errCode);
        // Every outcome goes through here, with reqID becoming the native tag.
        CloudControlSender.getInstance().sendHttpResp(method, errCode, result, reqID);
    }

}
