/*
 * Binds and unbinds devices for the signed-in user through cloud requests, retrying until a
 * deadline, and also fetches bind codes and checks app parameters before opening a bind window. A
 * single instance registers a cloud listener when it is created. That listener records device ids
 * from bind and unbind notifications in two shared lists, which the HTTP bind loop and the unbind
 * handlers read, so a notification can turn a pending or failed request into success. Bind paths
 * run either through RetryDo subclasses, where onceBegin starts one attempt, onceEnd reports it
 * and finish delivers the outcome, or through a blocking loop on a uSDKAsyncTask that waits on
 * each request with a LinearActuator. Results reach callers through CallbackCaller, the notify
 * helpers or IuSDKResultCallback, and trace nodes are built around requests when a trace node is
 * given.
 */
package com.galdarix.uhome.usdk.bind;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhoneBinder {

    /**
     * Pause between attempts, in milliseconds. It is passed to every RetryDo as its interval and
     * is also the longest sleep between passes in retryBindUntilTimeout.
     */
    private static final long RETRY_INTERVAL_MS = 1000;
    /**
     * In seconds; bindDeviceWithRetry passes it to SDKUtils.getReqtime as 5000 ms together with
     * the remaining time when sizing each cloud bind request.
     */
    private static final int MIN_TIMEOUT_SECONDS = 5;
    /**
     * validateAppParams rejects any appId or appKey that is not exactly equal to these two
     * constants.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * HTTP timeout in seconds for every bind and bind-code request. bindDeviceOnce also caps its
     * own wait at this value plus 200 ms.
     */
    public static final int BIND_TIMEOUT_SECONDS = 15;
    /**
     * Appended to the UWS domain by sendBindRequest, and used by retryBindUntilTimeout to build
     * the URL recorded in its trace nodes.
     */
    public static final String BIND_DEVICE_PATH = "/uds/v1/protected/bindDevice";
    /**
     * unbindDevice replaces the {deviceId} placeholder with the device id exactly as given.
     */
    public static final String UNBIND_DEVICE_PATH = "/uds/v1/protected/{deviceId}/unbindDevice";

    /**
     * Per-device cancel flags read by isCancelled. This class only reads them, so callers set them
     * through getCancelFlags.
     */
    private Map<String, AtomicBoolean> cancelFlags = new ConcurrentHashMap<String, AtomicBoolean>();

    /**
     * Holds the most recent online bind retry so that interruptBindOnline can cancel it. Each
     * startBindOnline call replaces the reference.
     */
    private RetryDo onlineBindRetry;

    // device ids reported by cloud bind / unbind messages
    private List<String> bindMessages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Filled from unbind and delete notifications. unbindDevice clears the id before sending, and
     * its failure handlers remove it again to turn a failure into success.
     */
    private List<String> unbindMessages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * When a cloud bind attempt fails with this code, bindDeviceWithRetry hands the error to
     * cancel instead of ending the attempt with onceEnd.
     */
    private static final int RETRY_TIMEOUT_ERROR_CODE = 2000005;

    /**
     * Runs only when InstanceHolder is initialized, so the cloud listener is registered a single
     * time for the singleton.
     */
    private PhoneBinder() {
        registerCallbacks();
    }

    /**
     * Uses the lazy holder idiom: the instance is built on the first call, and Java class
     * initialization ensures it is built once even when callers race.
     */
    public static PhoneBinder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final PhoneBinder instance = new PhoneBinder();
    }

    /**
     * Binds through the cloud device manager instead of HTTP. Each attempt sends the remaining
     * time, sn as the bind code, the bind code source and the trace id (empty without a trace
     * node). The outcome, with the protocol string stored under the prot extra, reaches
     * notifyBindResult.
     */
    public void bindDeviceWithRetry(final String deviceId
            , final String uplusId
            , final long sn
            , final int bindCode
            , long timeout
            , TraceNode traceNode
            , final ICallback<DeviceRecord> callback) {

        // Without a cloud user no request can be sent, so the callback fails at once and no retry
        // starts.
        final CloudDeviceManager cloud = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloud == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }

        // sendNode stays null when there is no caller trace node, and notifyBindResult then skips
        // the receive trace.
        TraceNode sendNode = null;
        if (traceNode != null) {
            sendNode = beginTrace(deviceId, uplusId, traceNode);
        }

        // Stores the bind parameters on the shared RetryBindDeviceHandler before the first attempt
        // and marks the bind as user initiated.
        RetryBindDeviceHandler.getSingleInstance().setDeviceId(deviceId).setUplusId(uplusId).setBindCode(sn)
                .setBindCodeFrom(bindCode).setTraceNode(traceNode).setUserBind(true);

        final TraceNode bindTraceNode = sendNode;
        // RetryDo is given the timeout and RETRY_INTERVAL_MS. onceBegin receives the remaining
        // time for each attempt, and finish receives the result that ends the run.
        RetryDo<String> retry = new RetryDo<String>(timeout, RETRY_INTERVAL_MS) {
            @Override
            public void onceBegin(long remain) {
                final CommonResult<String> once = new CommonResult<>();
                // Once no time remains, the attempt ends with the retry-bind timeout error and no
                // request is sent with an empty budget.
                if (remain <= 0) {
                    once.setError(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError());
                    onceEnd(once);
                    return;
                }
                cloud.bindDevice(deviceId, uplusId, sn, bindCode, SDKUtils.getReqtime(remain,MIN_TIMEOUT_SECONDS * 1000)
                        , traceNode != null ? traceNode.getTraceId() : "", new ICallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                once.setError(ErrorConst.RET_USDK_OK.toError());
                                once.putExtra("prot", result);
                                onceEnd(once);
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                // Timeout-like codes are rewritten to
                                // ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND first. The prot extra is
                                // also copied, so a failed result still carries it into
                                // notifyBindResult.
                                once.setError(convertTimeoutError(error));
                                once.putExtra("prot", error.getExtended("prot"));
                                // This reads the code after convertTimeoutError has changed the
                                // same error object in place, so only a code that method leaves
                                // alone can match here.
                                if (error.getCode() == RETRY_TIMEOUT_ERROR_CODE) {
                                    cancel(error);
                                } else {
                                    onceEnd(once);
                                }
                            }
                }
                );
            }

            @Override
            public void finish(CommonResult<String> result) {
                PhoneBinder.this.notifyBindResult(result, deviceId, uplusId, bindTraceNode, callback);
            }
        };
        retry.start();
    }

    /**
     * Builds the final answer of bindDeviceWithRetry. Success, or code 1900005, yields a
     * DeviceRecord for a remote device whose id is the prot string from the last attempt. Any
     * other error is passed to the callback unchanged.
     */
    private void notifyBindResult(CommonResult<String> result, String deviceId
            , String uplusId, TraceNode bindTraceNode, ICallback<DeviceRecord> callback) {
        uSDKError err = result.getError();
        String prot = (String) result.getExtra("prot");
        if (bindTraceNode != null) {
            beginTraceWithCode(result.getError().getCode(), deviceId, prot, bindTraceNode);
        }
        uSDKLogger.d("PhoneBindingImpl bindCallFinish error = " + err.toString() + " prot = " + prot);
        if (err.sameAs(ErrorConst.RET_USDK_OK) || err.getCode() == 1900005) {
            uSDKDevice device = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(deviceId, uplusId, uSDKDeviceNetTypeConst.NET_REMOTE);
            DeviceRecord record = new DeviceRecord();
            record.setDevice(device);
            record.setId(prot);
            CallbackCaller.success(callback, record);
        } else {
            CallbackCaller.failure(callback, err);
        }
    }

    /**
     * Binds a device the SDK already has. It first fetches the device's bind info with the current
     * token, then uses that info as the data of an HTTP bind, with an empty device name and
     * expireTime as the absolute deadline.
     */
    public void bindExistingDevice(final uSDKDevice device
            , final long expireTime
            , TraceNode traceNode
            , final ICallback<DeviceRecord> callback) {

        // A null device fails before any token is read or task is started.
        if (device == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        String token = SDKRuntime.getInstance().getToken();
        // The cast is applied to the millisecond difference before dividing. For example, an
        // expireTime 30000 ms ahead gives 30 seconds.
        int timeout = (int)(expireTime - System.currentTimeMillis()) / 1000;
        getDeviceBindInfoWithToken(device, token, timeout, traceNode, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                bindDeviceAsync(device.getDeviceId(), device.getUplusId(), "", result, expireTime, traceNode, callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
            }
        });
    }

    /**
     * Runs retryBindUntilTimeout on a background task because that loop blocks on sleeps and on
     * each request. deadlineMS is an absolute wall-clock time compared with
     * System.currentTimeMillis, not a duration.
     */
    public void bindDeviceAsync(final String deviceId
            , final String uplusId
            , final String deviceName
            , final String data
            , final long deadlineMS
            , final TraceNode traceNode
            , final ICallback<DeviceRecord> callback) {

        new uSDKAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Both ids are checked first: deviceId drives the requests, and uplusId is used to
                // create the device object on success.
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(uplusId)) {
                    notifyFailure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
                    return null;
                }

                uSDKError bindError = retryBindUntilTimeout(deviceId, deviceName, data, deadlineMS, traceNode);
                if (bindError.sameAs(ErrorConst.RET_USDK_OK.toError())) {
                    uSDKDevice device = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(deviceId, uplusId, uSDKDeviceNetTypeConst.NET_REMOTE);
                    DeviceRecord record = new DeviceRecord();
                    record.setDevice(device);
                    // The record id "http" marks the protocol, matching the prot value put on the
                    // failure path below.
                    record.setId("http");
                    notifySuccess(callback, record);
                    return null;
                } else {
                    // A failure carries the same protocol marker under prot in its extended info,
                    // which replaces any extended info the error already had.
                    HashMap<String, String> retInfo = new HashMap<String, String>(1);
                    retInfo.put("prot", "http");
                    bindError.setExtendedInfo(retInfo);
                    notifyFailure(callback, bindError);
                    return null;
                }
            }
        }.execute();
    }

    /**
     * Blocking bind loop. Each pass first checks for a cloud bind notification for the device,
     * then sends one HTTP bind and waits for it. It keeps looping while errors are retryable, the
     * device is not cancelled and the deadline has not passed. It returns RET_USDK_OK on a
     * successful bind or a notification; otherwise it returns the last error, with timeout codes
     * mapped to ERR_USDK_BIND_DEVICE_TIMEOUT.
     */
    public uSDKError retryBindUntilTimeout(String deviceId, String deviceName, String encodeInfo
            , long deadlineMS, TraceNode traceNode) {
        // The id is upper-cased for the notification lookup, the cancel check and the requests. A
        // null or empty id becomes the empty string, which sendBindRequest then rejects as an
        // invalid parameter.
        String devId = TextUtils.isEmpty(deviceId)? "" : deviceId.toUpperCase();
        // Discards a stale notification from an earlier bind, so only a message that arrives
        // during this call counts.
        bindMessages.remove(devId);
        boolean needRetry;
        // Starts as the plain timeout, so that if the deadline passes before any attempt, the
        // check below turns it into the bind timeout error.
        uSDKError bindErr = ErrorConst.ERR_USDK_TIMEOUT.toError();
        while (true) {
            long remainTime = deadlineMS - System.currentTimeMillis();
            // A remainTime of exactly 0 still makes one more pass, in which bindDeviceOnce returns
            // the bind timeout at once.
            if (remainTime < 0) {
                if (bindErr.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
                    bindErr = ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
                }
                uSDKLogger.d("retryBindDevice timeout");
                break;
            }

            // A bind or device-added notification for this id ends the loop with success, without
            // another request. The lookup only matches ids that the listener stored in upper case.
            if (bindMessages.remove(devId)) {
                uSDKLogger.d(
                        "CFG&BD", "BD2CLD", "bindDevice receive bind msg"
                );
                bindErr = ErrorConst.RET_USDK_OK.toError();
                uSDKLogger.d("retryBindDevice received onBind message");
                break;
            }
            // Each pass builds a send node from the node of the previous pass. Its trace and span
            // ids go into the request headers, and the receive node records the pass's result
            // code.
            traceNode = DeviceBindTracer.getInstance().buildHttpBindSendNode(devId, ("https://"+SDKRuntime.getInstance().getUwsDomain() + PhoneBinder.BIND_DEVICE_PATH), traceNode);
            bindErr = bindDeviceOnce(devId, deviceName, encodeInfo, deadlineMS, traceNode.getTraceId(), traceNode.getSpanId());
            DeviceBindTracer.getInstance().buildHttpBindReceiveNode(bindErr.getCode(), devId, ("https://"+SDKRuntime.getInstance().getUwsDomain() + PhoneBinder.BIND_DEVICE_PATH), traceNode);
            uSDKLogger.d("retryBindDevice ... remainTime %d result %s", remainTime, bindErr.toString());
            if (bindErr.sameAs(uSDKErrorConst.RET_USDK_OK)) {
                uSDKLogger.d("retryBindDevice return 0");
                break;
            } else {
                // Only errors whose description is in the retryable list loop again. toUSDKError
                // puts the server retCode into the description, so a retCode such as G20908 is
                // retried, while any other retCode ends the loop.
                needRetry = isRetryableError(bindErr.getDescription());
                if (!needRetry) {
                    uSDKLogger.d("retryBindDevice no need try again");
                    break;
                } else if (getInstance()
                        .isCancelled(devId)) {
                    bindErr = ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED.toError();
                    uSDKLogger.d("retryBindDevice be canceled");
                    break;
                } else {
                    // Sleeps at most RETRY_INTERVAL_MS: with 600 ms left it sleeps 600 ms, and
                    // with 5000 ms left it sleeps 1000 ms. The next pass then rechecks the
                    // deadline before sending again.
                    if (remainTime > 0) {
                        SystemClock.sleep(remainTime >= RETRY_INTERVAL_MS ? RETRY_INTERVAL_MS : remainTime);
                    }
                    continue;
                }
            }
        }

        // -40000 and -40004 are retryable, so they only leave the loop at the deadline. The check
        // there leaves them alone because they are not the plain timeout, so they are mapped to
        // the bind timeout here.
        if (bindErr.getCode() == -40000 || bindErr.getCode() == -40004) {
            bindErr = ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
        }
        return bindErr;
    }

    /**
     * Sends one HTTP bind and blocks on a LinearActuator that the request callback completes with
     * the result. run is given the request as its action, a prepared timeout error and a wait
     * time. The wait is the remaining time capped at 15200 ms: with 40000 ms left it waits 15200
     * ms, and with 8000 ms left it waits 8000 ms.
     */
    private uSDKError bindDeviceOnce(final String deviceId, String deviceName, final String encodeInfo
            , long deadline, final String traceId, final String currentSpanId) {
        long remainTime = (deadline - System.currentTimeMillis());
        uSDKLogger.d("bindDevice remainTime<%d>", remainTime);
        if (remainTime <= 0) {
            return ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
        }

        final LinearActuator<uSDKError> bindStage = new LinearActuator<uSDKError>();
        final ICallback<String> bindCallback = new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                bindStage.setResult(ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindDevice onBindCallback error  = %s", error);
                bindStage.setResult(error);
            }
        };
        uSDKError timeout = ErrorConst.ERR_USDK_TIMEOUT.toError();
        // the description holds only the numeric timeout code
        timeout.setDescription(String.valueOf(ErrorConst.ERR_USDK_TIMEOUT.toError().getCode()));
        return bindStage.run(() ->
                bindWithCurrentToken(deviceId, deviceName, encodeInfo, currentSpanId, traceId, bindCallback)
                , timeout
                , remainTime >= BIND_TIMEOUT_SECONDS * 1000 ? (BIND_TIMEOUT_SECONDS * 1000 + 200) : remainTime);
    }

    /**
     * The token is read on every attempt, so a token refreshed during the retry loop is used by
     * the next request.
     */
    private void bindWithCurrentToken(String devId, String devName, String encodeInfo, String currentSpanId, String traceId
            , ICallback<String> bindCallback) {
        String token = SDKRuntime.getInstance().getToken();
        sendBindRequest(devId, devName, encodeInfo, token, traceId, currentSpanId, bindCallback);
    }

    /**
     * Posts the bind body to BIND_DEVICE_PATH with the given token. Trace headers are added only
     * when both the trace id and the span id are non-empty. Success passes the raw response string
     * on, and both failure kinds are converted through toUSDKError.
     */
    public void sendBindRequest(String deviceId
            , String deviceName, String data, String token
            , String traceId, String currentSpanId
            , final ICallback<String> callback) {

        // data is required because it becomes the body's data field. deviceName may be null;
        // buildBindBody then falls back to the device id.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(data)) {
            notifyFailure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + BIND_DEVICE_PATH;
        CustomReqInfo reqInfo = new CustomReqInfo();
        reqInfo.setUrl(url);
        reqInfo.setBody(buildBindBody(deviceId, deviceName, data));
        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setHttps(true);
        reqInfo.setTimeout(BIND_TIMEOUT_SECONDS);
        reqInfo.setToken(token);
        if(!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(currentSpanId)){
            Map<String,String> headerMap = new HashMap<>(2);
            headerMap.put("uTraceId",traceId);
            headerMap.put("uSpanId",currentSpanId);
            reqInfo.setHeaders(headerMap);
        }
        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqInfo, new IAccountListener<String>() {
            @Override
            public void onResponseSuccess(final String resStr) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice sucess");
                notifySuccess(callback, resStr);
            }

            @Override
            public void onResponseFailed(RespCommonModel respCommonModel) {
                uSDKError error = toUSDKError(respCommonModel);
                notifyFailure(callback, error);
                uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice  onResponseFailed<%s>", respCommonModel.toString());
            }

            @Override
            public void onHttpError(RespCommonModel respCommonModel) {
                uSDKError error = toUSDKError(respCommonModel);
                notifyFailure(callback, error);
                uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice onHttpError <%s>", respCommonModel.toString());
            }
        });
    }

    /**
     * Unbinds over HTTP with an empty POST body and the given timeout and token. Every outcome is
     * posted through UIPoster. A failure still counts as success when an unbind or delete
     * notification for the id arrived before the failure handler ran.
     */
    public void unbindDevice(final String deviceId, int timeout, String token, final IuSDKResultCallback<String> callback) {
        // An empty id fails with ERR_USDK_INVALID_PARAM, and even this early failure is delivered
        // through the poster like the other outcomes.
        if (TextUtils.isEmpty(deviceId)) {
            UIPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyUnbindEmpty(callback, deviceId);
                }
            });
            return;
        }
        // The id goes into the path as given, with no upper-casing and no URL encoding.
        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + UNBIND_DEVICE_PATH.replace("{deviceId}", deviceId);
        CustomReqInfo reqInfo = new CustomReqInfo();
        reqInfo.setUrl(url);
        reqInfo.setHttps(true);
        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setBody(newEmptyBody());
        reqInfo.setTimeout(timeout);
        reqInfo.setToken(token);
        // Clears any earlier notification for this id before sending, so only one that arrives
        // after this point can rescue a failed request.
        unbindMessages.remove(deviceId);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqInfo, new IAccountListener<String>() {

            @Override
            public void onResponseSuccess(final String s) {
                UIPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUnbindSuccess(callback, s);
                    }
                });
            }

            // A null callback drops the result, and the success is not logged either.
            private void notifyUnbindSuccess(IuSDKResultCallback<String> callback, String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                    uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onResponseSuccess :");
                }
            }

            @Override
            public void onResponseFailed(RespCommonModel respCommonModel) {
                UIPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleUnbindFailed(callback, deviceId, respCommonModel);
                    }
                });
            }

            // remove both checks for the notification and consumes it, so a later failed unbind of
            // the same id cannot reuse it. With a null callback, nothing is removed or reported.
            private void handleUnbindFailed(IuSDKResultCallback<String> callback, String deviceId, RespCommonModel respCommonModel) {
                if (callback != null) {
                    if (unbindMessages.remove(deviceId)) {
                        callback.onSuccess("get unBind msg");
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onResponseFailed, but get unBind msg,so ret ok!");
                    } else {
                        // The server's retCode is not passed on. Every failure without a
                        // notification reports ERR_USDK_CLOUD_COMMON_ERROR, and the details appear
                        // only in the log.
                        callback.onFail(uSDKErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onResponseFailed : <%s>", respCommonModel.toString());
                    }
                }
            }

            @Override
            public void onHttpError(RespCommonModel respCommonModel) {
                UIPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleUnbindHttpError(callback, deviceId, respCommonModel);
                    }
                });
            }

            // Applies the same rule as handleUnbindFailed to transport-level errors: a
            // notification that was received turns the error into success.
            private void handleUnbindHttpError(IuSDKResultCallback<String> callback, String deviceId, RespCommonModel respCommonModel) {
                if (callback != null) {
                    if (unbindMessages.remove(deviceId)) {
                        callback.onSuccess("get unBind msg");
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onHttpError, but get unBind msg,so ret ok!");
                    } else {
                        callback.onFail(uSDKErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onHttpError : <%s>", respCommonModel.toString());
                    }
                }
            }
        });
    }

    /**
     * A null callback means the empty-id failure is neither reported nor logged.
     */
    private static void notifyUnbindEmpty(IuSDKResultCallback<String> callback, String deviceId) {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice device is empty <%s>", deviceId);
        }
    }

    /**
     * Matches the whole description against each entry, ignoring case. A null description matches
     * nothing, because equalsIgnoreCase returns false for null.
     */
    private boolean isRetryableError(String description) {

        // Entries are separated by '|', which split treats as a regex operator, hence the escape.
        // The list includes the two negative codes that toUSDKError keeps as numeric codes.
        String retryableCodeString = "A00001|A00002|A00003|A00004|A00005|-10003|G20908|G20910|-40000|-40004";
        String[] retryableError = retryableCodeString.split("\\|");
        for (String s : retryableError) {
            if (s.equalsIgnoreCase(description)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each handler adds the id only if it is not already present, so repeated notifications leave
     * one entry. Each consumer removes one entry per remove call.
     */
    private void registerCallbacks() {
        CloudDispatcher.getInstance().addListener(new NoOpCloudListener() {

            @Override
            public void onTokenBound(String token, String devId, String typeId) {
                // The bind list is filled from the device id here as in onCloudDeviceAdded.
                // Both are read by retryBindUntilTimeout.
                if (!bindMessages.contains(devId)) {
                    bindMessages.add(devId);
                }
            }

            // Unbind and delete notifications both feed unbindMessages, so either one lets a
            // failed unbind report success.
            @Override
            public void onDeviceUnbind(String token, String deviceId) {
                if (!unbindMessages.contains(deviceId)) {
                    unbindMessages.add(deviceId);
                }

            }

            @Override
            public void onCloudDeviceAdded(String devId, int online, String uplusId, int stateCode) {
                if (!bindMessages.contains(devId)) {
                    bindMessages.add(devId);
                }
            }

            @Override
            public void onDeviceDeleted(String devId, int errNo, int reason) {
                if (!unbindMessages.contains(devId)) {
                    unbindMessages.add(devId);
                }
            }

            public void onDeviceEvent(String deviceId, String devTid, String devDomain, int type, int state, String extra) {
            }
        });
    }

    /**
     * Builds the body for BIND_DEVICE_PATH. A null name falls back to the device id, while an
     * empty name is sent as is; bindExistingDevice always passes an empty name.
     */
    private Map<String, Object> buildBindBody(String deviceId, String deviceName, String encodeInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("name", deviceName == null ? "" + deviceId : deviceName);
        params.put("data", encodeInfo);
        return params;
    }

    /**
     * Fetches the bind info string for a device on a background task by calling
     * retryGetDeviceBindInfo with the token and timeout, and traces both the request and its
     * result code. The result is handed to the callback in onPostExecute; a null callback only
     * produces a warning.
     */
    public void getDeviceBindInfoWithToken(final uSDKDevice device
            , final String token
            , final int timeOut
            , TraceNode traceNode
            , final ICallback<String> callback) {

        // device must be non-null here because its id and security version are read before the
        // task starts. bindExistingDevice checks this.
        final TraceNode finalTraceNodeFrom = DeviceBindTracer
                .getInstance().buildDeviceBindInfoTokenNode(device.getDeviceId(), device.getSecurityVersion(), token, timeOut, traceNode);
        new uSDKAsyncTask<Void, Void, CommonResult<String>>() {

            @Override
            protected CommonResult<String> doInBackground(Void... voids) {
                return device.retryGetDeviceBindInfo(token, timeOut, finalTraceNodeFrom);
            }

            @Override
            protected void onPostExecute(CommonResult<String> result) {
                notifyResult(result);
            }

            protected void notifyResult(CommonResult<String> result) {
                DeviceBindTracer.getInstance().buildDeviceBindInfoResultNode(result.getError().getCode(), device.getDeviceId(), device.getSecurityVersion()
                        , result.getData(), finalTraceNodeFrom);
                if (callback != null) {
                    uSDKError error = result.getError();
                    if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                        CallbackCaller.success(callback, result.getData());
                    } else {
                        notifyFailure(callback, error);
                    }
                } else {
                    uSDKLogger.w("getDeviceBindInfoWithToken is null,so give up this callback.");
                }
            }
        }.execute();

    }

    /**
     * Checks the app id, key and timeout on a background task and, if they pass, opens the cloud
     * bind window. The callback gets success with null data, or the error.
     */
    public void runValidatedAction(final String appId, final String appKey
            , final int timeout, final ICallback<Void> callback) {

        new uSDKAsyncTask<Void, Void, uSDKError>() {
            @Override
            protected uSDKError doInBackground(Void... voids) {
                return validateAppParams(appId, appKey, timeout);
            }

            @Override
            protected void onPostExecute(uSDKError error) {
                notifyValidation(error);
            }

            protected void notifyValidation(uSDKError e) {
                if (e.sameAs(ErrorConst.RET_USDK_OK)) {
                    CallbackCaller.success(callback, null);
                } else {
                    CallbackCaller.failure(callback, e);
                }
            }
        }.execute();
    }

    /**
     * Checks run in this order: SDK started, token present, then app id/key and timeout together,
     * so both problems can appear in one failure reason. Only when all of them pass does it block
     * for up to timeout seconds waiting for openBindWindow to answer.
     */
    private uSDKError validateAppParams(String appId, String appKey, final int timeout) {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            return ErrorConst.ERR_USDK_UNSTARTED.toError();
        }
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        StringBuilder sb = new StringBuilder();
        if (!APP_ID.equals(appId) || !APP_KEY.equals(appKey)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter appId<%s> or appKey<%s> is invalid!", appId, appKey);
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            sb.append("appid=").append(appId).append(", appkey=").append(appKey);
        }
        // timeout is in seconds and must lie in the range 5 to 120 inclusive, so 4 or 121 fails.
        if (timeout < 5 || timeout > 120) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + timeout);
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            sb.append(", timeout=").append(timeout);
        }
        if (error.sameAs(ErrorConst.ERR_USDK_INVALID_PARAM)) {
            // replaceFirst removes the leading comma when only the timeout is invalid; for
            // example, ", timeout=3" becomes " timeout=3".
            error.setFailureReason(sb.toString().replaceFirst(",", ""));
            return error;
        }
        final LinearActuator<uSDKError> stage = new LinearActuator<uSDKError>();
        // Converts seconds into the wait in milliseconds; for example, 30 gives 30000.
        return stage.run(() -> startCloudInit(stage), ErrorConst.ERR_USDK_TIMEOUT.toError(), timeout * 1000);
    }

    /**
     * Opens the bind window without a trace and passes its outcome to the stage that
     * validateAppParams is waiting on.
     */
    private void startCloudInit(LinearActuator<uSDKError> stage) {
        CloudControlService.getInstance().openBindWindow((Trace) null, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                stage.setResult(ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                stage.setResult(error);
            }
        });
    }



    /**
     * Builds the send node for the cloud (non-HTTP) bind in bindDeviceWithRetry.
     */
    private TraceNode beginTrace(String deviceId, String uplusId, TraceNode traceNode){
        return DeviceBindTracer.getInstance().buildBindIpmSendNode(deviceId, uplusId, traceNode);
    }

    private TraceNode beginTraceWithCode(int code, String deviceId, String uplusId, TraceNode traceNode){
        return DeviceBindTracer.getInstance().buildBindIpmReceiveNode(code, deviceId, uplusId, traceNode);
    }

    private Map<String, Object> newEmptyBody() {
        return new HashMap<String, Object>();
    }

    /**
     * An id with no flag, or with a flag set to false, counts as not cancelled.
     * retryBindUntilTimeout checks the upper-cased id, so a flag must be stored under that form to
     * take effect there.
     */
    public boolean isCancelled(String devId) {
        AtomicBoolean flag = cancelFlags.get(devId);
        return flag != null && flag.get();
    }

    /**
     * Logs instead of failing when the callback is null, so bind paths can report without their
     * own null check. The log text says bindDevice no matter which path called it.
     */
    protected <T> void notifyFailure(ICallback<T> callback, uSDKError error) {
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice error = %s ,but callback is null", error));
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    protected <T> void notifySuccess(ICallback<T> callback, T data) {
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice success = %s ,but callback is null", data + ""));
        } else {
            CallbackCaller.success(callback, data);
        }
    }

    /**
     * Returns the live map, not a copy. Putting a true flag for an id is how a running
     * retryBindUntilTimeout loop is stopped after its next retryable failure.
     */
    public Map<String, AtomicBoolean> getCancelFlags() {
        return cancelFlags;
    }

    /**
     * Rewrites the given error in place: the plain timeout and the codes -25001, -25071, -40000
     * and -40004 take the code and description of ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND. Any other
     * error is returned unchanged.
     */
    private uSDKError convertTimeoutError(uSDKError error) {
        if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)
                || -25001 == error.getCode()
                || -25071 == error.getCode() || -40000 == error.getCode() || -40004 == error.getCode()) {
            error.setCode(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError().getCode());
            error.setDescription(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError().getDescription());
        }
        return error;
    }
    /**
     * Maps a failed HTTP response. For -40000 and -40004 the numeric code is kept, so later
     * timeout checks can find it. Every other retCode keeps ERR_USDK_CLOUD_COMMON_ERROR as the
     * code and carries the retCode only in the description, where isRetryableError reads it. A
     * null retCode throws at the first equals call.
     */
    private uSDKError toUSDKError(RespCommonModel commonModel) {
        uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
        if (commonModel.getRetCode().equals(String.valueOf(-40000)) || commonModel.getRetCode().equals(String.valueOf(-40004))) {
            error.setCode(Integer.parseInt(commonModel.getRetCode()));
            error.setDescription(commonModel.getRetCode());
            error.setFailureReason(commonModel.getRetInfo());
        } else {
            error.setDescription(commonModel.getRetCode());
            error.setFailureReason(commonModel.getRetInfo());
        }
        return error;
    }

    /**
     * Binds through the device-service binding endpoint. The cloud user and the device id are
     * checked before any retry starts.
     */
    public void bindDeviceOnline(String deviceId, String uplusId, String deviceName, long bindCode, int bindCodeFrom
                                 , boolean isEncrypted, long deadline, TraceNode traceNode, IBindCallback<DeviceRecord> callback) {
        if (uSDKDeviceManager.getSingleInstance().getCloudUser() == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        startBindOnline(deviceId, uplusId, deviceName, bindCode, bindCodeFrom, isEncrypted, deadline, traceNode, callback);
    }

    /**
     * The trace send node is built once for the whole retry, not once per attempt. The bind
     * parameters are stored on RetryBindDeviceHandler as in bindDeviceWithRetry, but without a
     * trace node.
     */
    private void startBindOnline(final String deviceId, String uplusId, String deviceName, long bindCode, int bindCodeFrom
                                 , boolean isEncrypted, long deadline, TraceNode traceNode, IBindCallback<DeviceRecord> callback) {

        final TraceNode sendNode = DeviceBindTracer.getInstance().buildHttpBindSendTimedNode("https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/add/user/device/binding", deviceId, uplusId, deviceName, bindCode, isEncrypted ? 1 : 0, deadline, traceNode);
        RetryBindDeviceHandler.getSingleInstance().setDeviceId(deviceId).setUplusId(uplusId).setBindCode(bindCode).setBindCodeFrom(bindCodeFrom).setUserBind(true);

        // A missing trace node results in an empty uTraceId header.
        String tmpTraceId = null == traceNode ? "" : traceNode.getTraceId();
        final String traceId = tmpTraceId;
        onlineBindRetry = new RetryDo<String>(deadline, RETRY_INTERVAL_MS) {
            @Override
            public void onceBegin(long remain) {
                final CommonResult<String> once = new CommonResult<String>();
                // This default is overwritten by either callback before it calls onceEnd.
                once.setError(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError());
                bindCloudDeviceOnce(deviceId, uplusId, deviceName, bindCode, isEncrypted, traceId, new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        once.setError(ErrorConst.RET_USDK_OK.toError());
                        once.setData(data);
                        onceEnd(once);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        once.setError(error);
                        onceEnd(once);
                    }
                });
            }

            @Override
            public void finish(CommonResult<String> result) {
                parseBindOnlineResult(result, deviceId, uplusId, sendNode, callback);
            }
        };
        onlineBindRetry.start();
    }

    /**
     * Reads deviceId, uplusId, onLine and bts from the response payload only for the trace. The
     * DeviceRecord uses the ids passed in. A parse failure or a missing payload leaves an empty
     * BindOnlineResult, and the bind result is unaffected.
     */
    private void parseBindOnlineResult(CommonResult<String> result, String deviceId, String uplusId, TraceNode sendNode, ICallback<DeviceRecord> callback) {
        uSDKError error = result.getError();
        BindOnlineResult bindOnlineResult = new BindOnlineResult();
        try {
            JSONObject jsonObject = JSONObject.parseObject(result.getData());
            JSONObject payload = null;
            if (jsonObject != null) {
                payload = jsonObject.getJSONObject("payload");
            }
            if (payload != null) {
                bindOnlineResult = JSON.parseObject(payload.toString(), BindOnlineResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps -40000 and -40004 to the retry-bind timeout, while the trace below still records
        // the original code from result.
        if (error.getCode() == -40000 || error.getCode() == -40004) {
            error = ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError();
        }
        DeviceBindTracer.getInstance().buildHttpBindReceiveTimedNode("https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/add/user/device/binding", result.getError().getCode(), bindOnlineResult.getDeviceId(), bindOnlineResult.getUplusId(), bindOnlineResult.getOnLine(), bindOnlineResult.getBts(), sendNode);
        uSDKLogger.d("PhoneBindingImpl bindDeviceOnlineFinish error = " + error.toString());

        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            uSDKDevice device = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(deviceId, uplusId, uSDKDeviceNetTypeConst.NET_REMOTE);
            DeviceRecord record = new DeviceRecord();
            record.setDevice(device);
            record.setId("http");
            CallbackCaller.success(callback, record);
        } else {
            // As in bindDeviceAsync, failures carry prot=http in their extended info.
            HashMap<String, String> retInfo = new HashMap<>(1);
            retInfo.put("prot", "http");
            error.setExtendedInfo(retInfo);
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Sends one POST to the device-service binding endpoint. securityCheck is "1" for encrypted
     * bind codes, the bind code goes into the body as a number, and failures are mapped by
     * toUSDKError.
     */
    private void bindCloudDeviceOnce(String deviceId, String upid, String deviceName, long bindCode, boolean isEncrypted, String traceId, ICallback<String> callback) {

        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/add/user/device/binding";
        CustomReqInfo reqInfo = new CustomReqInfo();
        reqInfo.setUrl(url);
        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setHttps(true);
        reqInfo.setTimeout(BIND_TIMEOUT_SECONDS);
        reqInfo.setToken(SDKRuntime.getInstance().getToken());
        reqInfo.setNotFixResult(false);

        Map<String, String> headers = new HashMap<>();
        headers.put("securityCheck", isEncrypted ? "1" : "0");
        headers.put("uTraceId", traceId);
        reqInfo.setHeaders(headers);

        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        body.put("deviceName", deviceName);
        body.put("bindCode", bindCode);
        body.put("upid", upid);
        reqInfo.setBody(body);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqInfo, new IAccountListener<String>() {
            @Override
            public void onResponseSuccess(String response) {
                CallbackCaller.success(callback, response);
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindCloudDeviceOnce response<%s> sucess", response);
            }

            @Override
            public void onResponseFailed(RespCommonModel commonModel) {
                uSDKError error = toUSDKError(commonModel);
                CallbackCaller.failure(callback, error);
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindCloudDeviceOnce  onResponseFailed<%s>", commonModel.toString());
            }

            @Override
            public void onHttpError(RespCommonModel commonModel) {
                uSDKError error = toUSDKError(commonModel);
                CallbackCaller.failure(callback, error);
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindCloudDeviceOnce onHttpError <%s>", commonModel.toString());
            }
        });
    }

    /**
     * Cancels only the latest online bind started by startBindOnline; an earlier one whose
     * reference was replaced cannot be reached from here. Calling it before any online bind does
     * nothing.
     */
    public void interruptBindOnline() {
        if (onlineBindRetry != null) {
            uSDKLogger.d("interruptBindDeviceOnline");
            onlineBindRetry.cancel();
        }
    }

    /**
     * Fetches a bind code, retrying until timeout. A cloud user must exist and md5Pwd must be
     * non-empty before any request is sent.
     */
    public void getBindCode(long timeout, String md5Pwd, String traceId, ICallback<BindCodeInfo> callback) {

        CloudDeviceManager manager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (manager == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }

        if (TextUtils.isEmpty(md5Pwd)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        RetryDo<BindCodeInfo> retryDo = new RetryDo<BindCodeInfo>(timeout, RETRY_INTERVAL_MS) {

            @Override
            public void onceBegin(long remain) {
                final CommonResult<BindCodeInfo> once = new CommonResult<BindCodeInfo>();
                // This default is overwritten by either callback before it calls onceEnd.
                once.setError(ErrorConst.ERR_USDK_BIND_CODE_FAILED.toError());
                requestBindCodeOnce(md5Pwd, traceId, new ICallback<BindCodeInfo>() {
                    @Override
                    public void onSuccess(BindCodeInfo data) {
                        once.setError(ErrorConst.RET_USDK_OK.toError());
                        once.setData(data);
                        onceEnd(once);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        once.setError(error);
                        onceEnd(once);
                    }
                });
            }

            @Override
            public void finish(CommonResult<BindCodeInfo> result) {
                if (ErrorConst.RET_USDK_OK.toError().sameAs(result.getError())) {
                    CallbackCaller.success(callback, result.getData());
                } else {
                    CallbackCaller.failure(callback, result.getError());
                }
            }

        };
        retryDo.start();
    }

    /**
     * Sends one POST to the bind-code endpoint. Unlike the bind requests, the token goes in an
     * accessToken header rather than through setToken, together with apiVersion v1.
     */
    private void requestBindCodeOnce(final String md5pwd, String traceId, ICallback<BindCodeInfo> callback) {
        String dcsServerUrl = "/dcs/device-service-2c/get/device/binding/bindCode";
        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + dcsServerUrl;
        CustomReqInfo reqInfo = new CustomReqInfo();
        reqInfo.setUrl(url);
        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setHttps(true);
        reqInfo.setTimeout(BIND_TIMEOUT_SECONDS);
        reqInfo.setNotFixResult(false);

        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", SDKRuntime.getInstance().getToken());
        headers.put("apiVersion", "v1");
        headers.put("uTraceId", traceId);
        reqInfo.setHeaders(headers);

        Map<String, Object> body = new HashMap<>();
        body.put("md5pwd", md5pwd);
        reqInfo.setBody(body);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqInfo, new IAccountListener<String>() {
            @Override
            public void onResponseSuccess(String response) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getBindCodeOnceByHttp response<%s> success", response);
                BindCodeInfo bindCodeInfo = new BindCodeInfo();
                // A response without a payload object still succeeds with an empty BindCodeInfo.
                // Only a parse exception turns the response into ERR_USDK_CLOUD_COMMON_ERROR, with
                // the exception message as the reason.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject payload = null;
                    if (jsonObject != null) {
                        payload = jsonObject.getJSONObject("payload");
                    }
                    if (payload != null) {
                        bindCodeInfo = JSON.parseObject(payload.toString(), BindCodeInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uSDKError err = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
                    err.setFailureReason(e.getMessage());
                    CallbackCaller.failure(callback, err);
                    return;
                }
                CallbackCaller.success(callback, bindCodeInfo);
            }

            @Override
            public void onResponseFailed(RespCommonModel commonModel) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getBindCodeOnceByHttp  onResponseFailed<%s>", commonModel.toString());
                uSDKError error = toBindCodeError(commonModel);
                CallbackCaller.failure(callback, error);
            }

            @Override
            public void onHttpError(RespCommonModel commonModel) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getBindCodeOnceByHttp onHttpError <%s>", commonModel.toString());
                uSDKError error = toBindCodeError(commonModel);
                CallbackCaller.failure(callback, error);
            }
        });
    }

    /**
     * Keeps ERR_USDK_BIND_CODE_FAILED as the code for every server failure and carries retCode and
     * retInfo in the description and the reason.
     */
    private uSDKError toBindCodeError(RespCommonModel commonModel) {
        uSDKError err = ErrorConst.ERR_USDK_BIND_CODE_FAILED.toError();
        err.setDescription(commonModel.getRetCode());
        err.setFailureReason(commonModel.getRetInfo());
        return err;
    }

}
