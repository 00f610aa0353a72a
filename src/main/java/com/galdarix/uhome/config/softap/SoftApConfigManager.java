/*
 * Runs the SoftAP device-configuration flow on top of SoftApNativeSender: starting and stopping
 * the service, sending Wi-Fi and gateway settings to a device, reading the device's configuration
 * info, and fetching the smart-link error number. Start and stop run natively on the
 * MessageCommunication handler, and requests go through BusinessCenter with this class's sender
 * attached. Every result is delivered to the caller on the UI thread through UIPoster, except the
 * early failures in getConfigInfo, which CallbackCaller reports directly. The volatile started
 * flag gates every operation, and an atomic flag allows only one config-info request at a time.
 */
package com.galdarix.uhome.config.softap;

import com.galdarix.uhome.config.service.SoftApNativeSender;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.config.exception.ConfigParamException;
import com.galdarix.uhome.config.json.ApInfo;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.ConfigGetSmartlinkErrNoReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.req.SoftapGetConfigInfoReq;
import com.galdarix.uhome.config.json.resp.ConfigGetSmartlinkErrNoResp;
import com.galdarix.uhome.config.json.resp.SoftapConfigResp;
import com.galdarix.uhome.config.json.resp.SoftapGetConfigInfoResp;

import com.galdarix.uhome.config.model.EncryptionType;
import com.galdarix.uhome.config.model.WifiApInfo;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftApConfigManager {
    /**
     * Registers the SoftAP protocol with ConfigProtocol once, when the singleton is first built.
     * Both flags start cleared.
     */
    private SoftApConfigManager() {
        ConfigProtocol.registerSoftAP();
        started = false;
        infoRequestPending = new AtomicBoolean(false);
    }

    public static SoftApConfigManager getInstance() {
        return SoftApConfigHolder.instance;
    }

    private static class SoftApConfigHolder {
        private static SoftApConfigManager instance = new SoftApConfigManager();
    }

    private SoftApNativeSender nativeSender = SoftApNativeSender.getInstance();
    /**
     * Written only in doStartService and doStopService on the handler thread, and read on callers'
     * threads. Volatile makes the written value visible to those readers.
     */
    private volatile boolean started;
    /**
     * Set by getConfigInfo before it sends a request and cleared when the response arrives.
     * Another call while it is set fails immediately.
     */
    private AtomicBoolean infoRequestPending;


    public void startService(final ISimpleCallback callback) {
        // When the service is already started, OK is reported without touching native code.
        // Otherwise the native start is queued on the MessageCommunication handler.
        if (started) {
            UIPoster.getInstance().post(() -> notifyServiceStarted(callback));
        } else {
            MessageCommunication.newInstance().getHandler().post(() -> doStartService(callback));
        }
    }

    private void doStartService(final ISimpleCallback callback) {
        uSDKLogger.d("CFG&BD", "SFAP", "startService");

        int ret = nativeSender.startSoftAP();

        uSDKLogger.d("CFG&BD", "SFAP", "startService ret %d.", ret);

        ErrorConst errorConst = ErrorConst.getErrorConstById(ret);
        // Only an id that maps to RET_USDK_OK marks the service started. Any other result leaves
        // started false, so a later startService tries the native start again. The callback still
        // receives that error.
        if (errorConst == ErrorConst.RET_USDK_OK) {
            started = true;
        }

        UIPoster.getInstance().post(() -> notifyStartResult(callback, errorConst));
    }

    public void stopService(final ISimpleCallback callback) {
        if (!started) {
            UIPoster.getInstance().post(() -> notifyServiceStopped(callback));
        } else {
            MessageCommunication.newInstance().getHandler().post(() -> doStopService(callback));
        }
    }

    private void doStopService(final ISimpleCallback callback) {
        uSDKLogger.d("CFG&BD", "SFAP", "stopService");

        int ret = nativeSender.stopSoftAP();

        uSDKLogger.d("CFG&BD", "SFAP", "stopService ret %d.", ret);

        ErrorConst errorConst = ErrorConst.getErrorConstById(ret);
        // Only a successful native stop clears started. On failure the flag stays true, so a later
        // stopService retries instead of reporting stopped.
        if (errorConst == ErrorConst.RET_USDK_OK) {
            started = false;
        }

        UIPoster.getInstance().post(() -> notifyStopResult(callback, errorConst));
    }

    public void sendConfigInfo(SoftApConfigInfo deviceConfigInfo, boolean forDoorLock,
                                     boolean traceable,
                                     TraceNode reqTraceNode,
                                     final ICallback<ConfigResult> callback) {
        // Nothing is sent unless the service is started. The failure, ERR_MODULE_UNSTARTED, is
        // posted to the UI thread.
        if (!started) {
            UIPoster.getInstance().post(() -> notifyNotStarted(callback));
            return;
        }
        if (deviceConfigInfo == null) {
            uSDKLogger.w("CFG&BD", "SFAP", "configDeviceBySoftAp deviceConfigInfo is null.");
            UIPoster.getInstance().post(() -> notifyInvalidParam(callback));
            return;
        }

        TraceNode send = null;
        // The send trace node exists only when tracing is requested. Otherwise null is carried
        // through to the response handler.
        if (traceable) {
            send = DeviceBindTracer.getInstance().buildSoftApSendNode(deviceConfigInfo.getDevId(),
                    forDoorLock, reqTraceNode);
        }

        // Starts as OK and is replaced only by the catch blocks below. The check after them
        // decides whether the request is sent at all.
        uSDKError error = ErrorConst.RET_USDK_OK.toError();

        SoftapConfigReq softapConfigReq = new SoftapConfigReq();

        try {
            softapConfigReq.setNativeSender(nativeSender);
            // A null uplusId or token becomes "". Security is 1 for a door lock and 0 otherwise.
            // The bind code and its timestamp are set only as a pair, when hasBindCode is true.
            softapConfigReq.setUplusId(deviceConfigInfo.getUplusId() == null ? "" : deviceConfigInfo.getUplusId());
            softapConfigReq.setPassword(deviceConfigInfo.getPassword());
            softapConfigReq.setSsid(deviceConfigInfo.getSsid());
            softapConfigReq.setSecurity(forDoorLock ? 1 : 0);
            softapConfigReq.setMainGatewayDomain(deviceConfigInfo.getMainGatewayDomain());
            softapConfigReq.setMainGatewayPort(deviceConfigInfo.getMainGatewayPort());
            softapConfigReq.setCountry(deviceConfigInfo.getCountry());
            softapConfigReq.setBssid(deviceConfigInfo.getBssid());
            softapConfigReq.setToken(deviceConfigInfo.getToken() == null ? "" : deviceConfigInfo.getToken());
            softapConfigReq.setTraceId(reqTraceNode == null ? "" : reqTraceNode.getTraceId());
            if (deviceConfigInfo.hasBindCode()) {
                softapConfigReq.setBindCode(deviceConfigInfo.getBindCode());
                softapConfigReq.setTs(deviceConfigInfo.getTs());
            }

        } catch (ConfigParamException configException) {
            uSDKLogger.e("CFG&BD", "SFAP", "configDeviceBySoftAp Error" + configException.getMessage());
            error = configException.getError();
            error.setFailureReason(configException.getMessage());
        } catch (Exception e) {
            uSDKLogger.e("CFG&BD", "SFAP", "configDeviceBySoftAp Error" + e.getMessage());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason(e.getMessage());
        }
        // Any non-OK error is posted as a failure and the request is never sent.
        if (!error.sameAs(ErrorConst.RET_USDK_OK)){
            final uSDKError finalError = error;
            UIPoster.getInstance().post(() -> notifyConfigFailure(callback, finalError));
            return;
        }
        // Copied into an effectively final local so the response lambda can capture it. The send
        // node becomes the parent for the receive trace.
        final TraceNode receive = send;
        // Unlike the other requests here, this one passes 15 to sendRequest. The response is
        // handled by handleConfigResponse.
        BusinessCenter.newInstance().sendRequest(softapConfigReq, 15,
                result -> handleConfigResponse(traceable, deviceConfigInfo, receive, callback, result));
    }


    public void getConfigInfo(boolean traceable,
                                          TraceNode reqTraceNode,
                                          ICallback<CommonResult<SoftApConfigInfo>> callback) {

        // Unlike the other entry points, these early failures go straight through CallbackCaller
        // on the caller's thread rather than being posted to the UI thread.
        if (!started) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        // compareAndSet succeeds only for the first caller while no request is pending. A second
        // call before the response fails with ERR_INTERNAL and the description "repeat
        // getSoftApDeviceConfigInfo".
        if (!infoRequestPending.compareAndSet(false, true)) {
            uSDKError error = ErrorConst.ERR_INTERNAL.toError();
            error.setDescription("repeat getSoftApDeviceConfigInfo");
            CallbackCaller.failure(callback, error);
            return;
        }

        TraceNode send = traceable ? DeviceBindTracer.getInstance().buildConfigInfoSendNode(reqTraceNode) : null;

        SoftapGetConfigInfoReq softapGetConfigInfoReq = new SoftapGetConfigInfoReq();
        softapGetConfigInfoReq.setTraceId(reqTraceNode == null ? "" : reqTraceNode.getTraceId());
        softapGetConfigInfoReq.setNativeSender(nativeSender);

        BusinessCenter.newInstance().sendRequest(softapGetConfigInfoReq,
                result -> handleConfigInfoResponse(traceable, send, callback, result));
    }

    private void handleConfigInfoResponse(boolean traceable, final TraceNode receive, ICallback<CommonResult<SoftApConfigInfo>> callback, BasicResp result) {
        // Clearing the flag first lets a new request be issued even before this response's
        // callback reaches the UI thread.
        infoRequestPending.set(false);
        SoftapGetConfigInfoResp resp = (SoftapGetConfigInfoResp) result;
        SoftApConfigInfo deviceConfigInfo = new SoftApConfigInfo();
        // The info is filled even when the response reports an error, so the receive trace node
        // still gets whatever device id came back.
        fillDeviceConfigInfo(resp, deviceConfigInfo);
        if (traceable) {
            DeviceBindTracer.getInstance().buildConfigInfoReceiveNode(result.getErrNo(), deviceConfigInfo.getDevId(), null, resp.getSoftapConfigMode(), receive);
        }
        // The response's errNo alone chooses between failure and success. On success the filled
        // info is delivered together with the config mode.
        ErrorConst errorConst = ErrorConst.getErrorConstById(result.getErrNo());
        if (errorConst != ErrorConst.RET_USDK_OK) {
            UIPoster.getInstance().post(() -> notifyConfigInfoFailure(callback, errorConst));
        } else {
            UIPoster.getInstance().post(() -> notifyConfigInfoSuccess(callback, deviceConfigInfo, resp));
        }
    }


    /**
     * If the service is not started, ERR_MODULE_UNSTARTED is posted to the UI thread. Otherwise a
     * ConfigGetSmartlinkErrNoReq is sent through this class's sender, and the reply goes to
     * handleSmartLinkErrorResponse.
     */
    public void getSmartLinkConfigErrorInfo(final ISimpleCallback callback) {
        if (!started) {
            UIPoster.getInstance().post(() -> notifySmartLinkErrorUnstarted(callback));
            return;
        }

        ConfigGetSmartlinkErrNoReq req = new ConfigGetSmartlinkErrNoReq();
        req.setNativeSender(nativeSender);

        BusinessCenter.newInstance().sendRequest(req, result -> handleSmartLinkErrorResponse(callback, result));
    }

    //------------------------------notify-----------------------------//

    private static void notifyServiceStarted(ISimpleCallback callback) {
        // Every notify method runs on the UI thread via UIPoster. Each one drops the result with a
        // warning when the callback is null. An already started service reports RET_USDK_OK here.
        if (null != callback) {
            callback.onCallback(ErrorConst.RET_USDK_OK);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "startService callback is null,so give up callback");
        }
    }

    private static void notifyStartResult(ISimpleCallback callback, ErrorConst errorConst) {
        if (null != callback) {
            callback.onCallback(errorConst);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "startService callback is null,so give up callback");
        }
    }

    private static void notifyServiceStopped(ISimpleCallback callback) {
        if (null != callback) {
            callback.onCallback(ErrorConst.RET_USDK_OK);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "stopService callback is null,so give up callback");
        }
    }

    private static void notifyStopResult(ISimpleCallback callback, ErrorConst errorConst) {
        if (null != callback) {
            callback.onCallback(errorConst);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "stopService callback is null,so give up callback");
        }
    }

    private static void notifyNotStarted(ICallback callback) {
        if (null != callback) {
            callback.onFailure(ErrorConst.ERR_MODULE_UNSTARTED.toError());
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "configDeviceBySoftAp callback is null,so give up callback");
        }
    }

    private static void notifyInvalidParam(ICallback callback) {
        if (null != callback) {
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            // The failure reason tells the caller that the missing argument, not native code,
            // caused the error.
            error.setFailureReason("deviceConfigInfo is null");
            callback.onFailure(error);

        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "configDeviceBySoftAp callback is null,so give up callback");
        }
    }

    private static void notifyConfigFailure(ICallback callback, uSDKError error) {
        if (null != callback) {
            callback.onFailure(error);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "configDeviceBySoftAp callback is null,so give up callback");
        }
    }

    private static void notifyConfigResult(ICallback callback, SoftapConfigResp softapConfigResp, ConfigResult configResult, BasicResp result) {
        if (null != callback) {
            // resp and result are the same object, so the errNo tested here is the one converted
            // below. For example, a non-zero errNo gives the matching error, with the ConfigResult
            // serialised by fastjson under "config_result".
            if (softapConfigResp.getErrNo() == 0) {
                callback.onSuccess(configResult);
            } else {
                uSDKError error = ErrorConst.getErrorConstById(result.getErrNo()).toError();
                error.put("config_result", JSON.toJSONString(configResult));
                callback.onFailure(error);
            }

        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "configDeviceBySoftAp callback is null,so give up callback");
        }
    }


    private static void notifyConfigInfoFailure(ICallback<CommonResult<SoftApConfigInfo>> callback, ErrorConst errorConst) {
        if (null != callback) {
            callback.onFailure(errorConst.toError());
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "getSoftApDeviceConfigInfo callback is null,so give up callback");
        }
    }

    private static void notifyConfigInfoSuccess(ICallback<CommonResult<SoftApConfigInfo>> callback, SoftApConfigInfo deviceConfigInfo, SoftapGetConfigInfoResp resp) {
        if (null != callback) {
            CommonResult<SoftApConfigInfo> config = new CommonResult<>();
            config.setData(deviceConfigInfo);
            config.setError(ErrorConst.RET_USDK_OK.toError());
            // The SoftAP config mode from the response is exposed to the caller as the "scm"
            // extra.
            config.putExtra("scm", resp.getSoftapConfigMode());
            callback.onSuccess(config);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "getSoftApDeviceConfigInfo callback is null,so give up callback");
        }
    }


    // get smartlink config error info
    private static void notifySmartLinkErrorUnstarted(ISimpleCallback callback) {
        if (null != callback) {
            callback.onCallback(ErrorConst.ERR_MODULE_UNSTARTED);
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "getSmartLinkConfigErrorInfo callback is null,so give up callback");
        }
    }

    private static void handleSmartLinkErrorResponse(ISimpleCallback callback, BasicResp result) {
        // The response is cast to the type matching ConfigGetSmartlinkErrNoReq. The smart-link
        // error number is logged before the result is posted.
        ConfigGetSmartlinkErrNoResp resp = (ConfigGetSmartlinkErrNoResp) result;
        uSDKLogger.i("CFG&BD", "SFAP", "getSmartLinkConfigErrorInfo done,result is " + resp.getSmartlinkErrNo());
        UIPoster.getInstance().post(() -> notifySmartLinkErrorResult(callback, resp));
    }

    private static void notifySmartLinkErrorResult(ISimpleCallback callback, ConfigGetSmartlinkErrNoResp resp) {
        if (null != callback) {
            // Both the response errNo and the smart-link error number go to
            // ErrorConst.getErrorConstById to pick the constant handed to the callback.
            callback.onCallback(ErrorConst.getErrorConstById(resp.getErrNo(), resp.getSmartlinkErrNo()));
        } else {
            uSDKLogger.w("CFG&BD", "SFAP", "getSmartLinkConfigErrorInfo callback is null,so give up callback");
        }
    }


    private static void handleConfigResponse(boolean traceable, SoftApConfigInfo deviceConfigInfo, TraceNode receive,
                                             ICallback callback, BasicResp result) {
        // The response is cast to the type matching SoftapConfigReq. The receive trace node
        // records the errNo, the device id and the config mode.
        SoftapConfigResp resp = (SoftapConfigResp) result;
        if (traceable) {
            DeviceBindTracer.getInstance().buildSoftApReceiveNode(result.getErrNo(), deviceConfigInfo.getDevId(), resp.getSoftapConfigMode(), receive);
        }
        // The ConfigResult of mode, last match and last error is built whatever the outcome. On
        // failure it travels inside the error instead of as the success value.
        ConfigResult configResult = new ConfigResult(resp.getSoftapConfigMode(), resp.getLastMatch(), resp.getLastErr());
        UIPoster.getInstance().post(() -> notifyConfigResult(callback, resp, configResult, result));

    }


    private void fillDeviceConfigInfo(SoftapGetConfigInfoResp resp, SoftApConfigInfo deviceConfigInfo) {
        // Each ApInfo becomes a WifiApInfo, and its encryption value is converted through
        // EncryptionType.fromValue. An empty AP list gives an empty list.
        List<WifiApInfo> aps = new ArrayList<>(resp.getApList().size());
        for (ApInfo apInfo : resp.getApList()) {
            aps.add(new WifiApInfo(apInfo.getSsid(), apInfo.getPower(), EncryptionType.fromValue(apInfo.getEncryptionType())));
        }
        deviceConfigInfo.setSoftApInfo(resp.geteProtocolVer(), resp.getUplusId(), resp.getDevId(), resp.getIp(), aps, resp.getMode());
        // Only a capability of exactly 1 marks the capability as supported. For example, 0 or 2
        // both give false.
        deviceConfigInfo.setCapabilitySupported(resp.getCapability() == 1);
    }

}
