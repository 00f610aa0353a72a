/*
 * Waits for devices to appear in uSDKDeviceManager, either locally or through the cloud, and polls
 * the cloud for bind results, then reports a DeviceRecord (device plus protocol id) to callbacks.
 * Pending waits live in two expiring caches keyed by device id. Search events finish local waits,
 * and cloud device-added events finish remote waits; a suffix match is used when the reported id
 * only ends with a waiting key. A finished wait goes to runDeviceFind, which polls on a background
 * task until the device is present. Bind-result queries run as RetryDo loops with a 2000 ms
 * interval, and their last error is stored in the remote entry so that expiry can report it.
 */
package com.galdarix.uhome.usdk.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.base.CloudDeviceBindResult;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.RetryBindDeviceHandler;
import com.galdarix.uhome.usdk.deadline.DurationTimeout;
import com.galdarix.uhome.usdk.deadline.TimeoutChecker;

import java.util.HashMap;
import java.util.Map;

public class NewDeviceFinder {
    /**
     * Passed as the second RetryDo argument, the interval between attempts, by both cloud
     * bind-result queries.
     */
    private static final long RETRY_INTERVAL_MS = 2000;
    /**
     * Holds only the task started by the latest retryQueryBindResult call, and cancelRetry acts on
     * that one; a new call replaces the reference without cancelling the earlier task.
     */
    private RetryDo retryTask;
    /**
     * The listeners are registered once, when getInstance first builds the singleton, so search
     * and cloud events feed the wait maps from then on.
     */
    protected NewDeviceFinder() {
        registerCloudListener();
        registerSearchListener();
    }

    /**
     * The JVM initialises the holder class on the first getInstance call and runs that
     * initialisation once.
     */
    private static class InstanceHolder {
        private static NewDeviceFinder instance = new NewDeviceFinder();
    }

    public static NewDeviceFinder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Entries wait for a device with remote net type. On expiry the callback gets the error that
     * callFinish stored in the entry, or a plain timeout error if none was stored.
     */
    private ExpiringCache<String, MapItemInfo> remoteWaitMap = new ExpiringCache<String, MapItemInfo>() {
        @Override
        public void onExpired(String deviceId, MapItemInfo mapItemInfo) {
            uSDKError sdkError = mapItemInfo.getError();
            if(sdkError == null){
                sdkError = ErrorConst.ERR_USDK_TIMEOUT.toError();
            }
            mapItemInfo.callback.onFailure(sdkError);
            uSDKLogger.d("NewDeviceFind remote device<%s> timeout", deviceId);
        }
    };

    /**
     * Unlike the remote map, expiry here always reports a timeout and ignores any error stored in
     * the entry.
     */
    private ExpiringCache<String, MapItemInfo> localWaitMap = new ExpiringCache<String, MapItemInfo>() {
        @Override
        public void onExpired(String deviceId, MapItemInfo mapItemInfo) {
            mapItemInfo.callback.onFailure(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());
            uSDKLogger.d("NewDeviceFind local device<%s> timeout", deviceId);
        }
    };

    /**
     * Returns the manager's device, or null when it is unknown or when a netType is given that the
     * device does not contain; a null netType accepts any known device.
     */
    public uSDKDevice findDevice(String deviceId, uSDKDeviceNetTypeConst netType) {
        uSDKDevice uSDKDevice = uSDKDeviceManager.getSingleInstance().getDevice(deviceId);

        //如果有特定的netType, 但是部分满足， 则直接返回 null
        if((netType != null && uSDKDevice != null && !uSDKDevice.isNetTypeContain(netType))){
            uSDKDevice = null;
        }

        return uSDKDevice;
    }

    /**
     * Takes the first waiting key that the key set yields as a suffix of deviceId and removes it;
     * for example, the waiting key "ABC123" matches the reported id "00ABC123". The loop breaks
     * right after the remove, so the changed key set is not iterated again.
     */
    private MapItemInfo findByPostfix(String deviceId, ExpiringCache<String, MapItemInfo> waitMap){
        MapItemInfo mapItemInfo = null;
        for(String key : waitMap.keySet()){
            if(deviceId.endsWith(key)){
                mapItemInfo = waitMap.remove(key);
                uSDKLogger.d("NewDeviceFind local device<%s> with postfix<%s>", deviceId, key);
                break;
            }
        }
        return mapItemInfo;
    }

    /**
     * Tries the exact key first and then a suffix match. On a suffix match the entry's deviceId is
     * replaced by the full reported id, so dispatchWait then looks up the reported device.
     */
    private MapItemInfo removeRemoteWaitEntry(String deviceId){
        MapItemInfo mapItemInfo = remoteWaitMap.remove(deviceId);
        if(mapItemInfo == null){
            mapItemInfo = findByPostfix(deviceId, remoteWaitMap);
            if(mapItemInfo != null){
                mapItemInfo.deviceId = deviceId;
            }
        }
        return mapItemInfo;
    }

    /**
     * The entry is removed before it is dispatched, so a second event for the same id finds
     * nothing and does not dispatch it again.
     */
    private void finishRemoteWait(String deviceId){
        MapItemInfo mapItemInfo = removeRemoteWaitEntry(deviceId);
        if(mapItemInfo == null){
            return;
        } else {
            dispatchWait(mapItemInfo);
        }
    }

    /**
     * Same lookup order as the remote path: exact key, then suffix with the id rewritten, and a
     * removed entry is dispatched only once.
     */
    private void finishLocalWait(String deviceId){
        MapItemInfo mapItemInfo = localWaitMap.remove(deviceId);
        if(mapItemInfo == null){
            mapItemInfo = findByPostfix(deviceId, localWaitMap);
            if(mapItemInfo != null){
                mapItemInfo.deviceId = deviceId;
            }
        }
        if(mapItemInfo == null){
            return;
        }
        dispatchWait(mapItemInfo);
    }

    /**
     * Drops the pending remote wait; this method calls no callback itself.
     */
    public void cancelRemoteWait(String deviceId){
        remoteWaitMap.remove(deviceId);
    }

    /**
     * Drops the pending local wait; this method calls no callback itself.
     */
    public void cancelLocalWait(String deviceId){
        localWaitMap.remove(deviceId);
    }

    /**
     * Blocks the calling thread, checking every 200 ms, and returns null only once the checker
     * reports a timeout. The device is looked up before the timeout is tested on each pass, so a
     * device already present is returned even if the checker has expired.
     */
    public uSDKDevice findDeviceWithNetTypeSync(@NonNull String deviceId, TimeoutChecker timeoutChecker,
                                         uSDKDeviceNetTypeConst netTypeConst) {
        uSDKDevice uSDKDevice;
        while (null == (uSDKDevice = findDevice(deviceId, netTypeConst))
                && !timeoutChecker.isTimeout()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                uSDKLogger.d("findDeviceWithNetTypeSync get excp %s", e);
                // The interrupt flag is restored rather than ending the loop, so polling continues
                // until the device appears or the checker expires.
                Thread.currentThread().interrupt();
            }
        }

        return uSDKDevice;
    }

    /**
     * Passes the entry's stored protocol, which a cloud bind query may have set while the entry
     * waited; it is null if nothing set it.
     */
    private void dispatchWait(MapItemInfo mapItemInfo) {
        runDeviceFind(mapItemInfo.deviceId, mapItemInfo.timeout, mapItemInfo.netType, mapItemInfo.getProtocol(), mapItemInfo.callback);
    }

    /**
     * A null callback means no work is done. An already expired checker gives a timeout failure
     * posted through UIPoster, and no background task is started. Otherwise the blocking poll runs
     * in a uSDKAsyncTask and the result is reported from onPostExecute.
     */
    private void runDeviceFind(@NonNull String deviceId, TimeoutChecker timeoutChecker,
                               uSDKDeviceNetTypeConst netTypeConst, String protocol, ICallback<DeviceRecord> callback) {
        if(callback == null){
            return;
        }
        if(timeoutChecker.isTimeout()){
            postFailure(uSDKErrorConst.ERR_USDK_TIMEOUT.toError(), callback);
            return;
        }
        final uSDKAsyncTask<Void, Void, uSDKDevice> deviceFind = new uSDKAsyncTask<Void, Void, uSDKDevice>() {
            @Override
            protected uSDKDevice doInBackground(Void... params) {
                return findInBackground(params);
            }

            @Override
            protected void onPostExecute(uSDKDevice uSDKDevice) {
                onDeviceFound(uSDKDevice);
            }

            protected uSDKDevice findInBackground(Void... params) {
                return findDeviceWithNetTypeSync(deviceId, timeoutChecker, netTypeConst);
            }

            // A null device means the poll ended on the timeout, but it is reported as
            // DEVICE_NOT_FOUND, not as a timeout. On success the DeviceRecord id is the protocol
            // string passed in, which may be null.
            protected void onDeviceFound(uSDKDevice uSDKDevice) {
                if(uSDKDevice == null){
                    uSDKLogger.i("NewDeviceFind find device<%s> fail netType:%s", deviceId, netTypeConst);
                    callback.onFailure(uSDKErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
                }else{
                    uSDKLogger.d("NewDeviceFind find device<%s> success netType:%s, protocol : %s", deviceId, netTypeConst, protocol);
                    final DeviceRecord deviceRecord = new DeviceRecord();
                    deviceRecord.setDevice(uSDKDevice);
                    deviceRecord.setId(protocol);
                    callback.onSuccess(deviceRecord);
                }
            }
        };
        deviceFind.execute();
    }

    private static void invokeFailure(final ICallback callback, final uSDKError error) {
        callback.onFailure(error);
    }

    /**
     * Skips a null callback and delivers the failure through UIPoster instead of on the caller's
     * thread.
     */
    private void postFailure(final uSDKError error, final ICallback<DeviceRecord> callback){
        if(callback == null){
            return;
        }
        UIPoster.getInstance().post(() -> invokeFailure(callback, error));
    }

    /**
     * Retries findDevice within a RetryDo over the given total time, at a 1000 ms interval. Each
     * attempt checks once: a miss ends the attempt with a timeout result, and a hit ends it with
     * OK and the device. finish reports success only for an OK error with non-null data; every
     * other result goes to onFailure with its error. A null callback makes finish do nothing.
     */
    public void findDeviceAsync(String deviceId, long timeout, uSDKDeviceNetTypeConst netTypeConst,
                         final ICallback<uSDKDevice> callback){
        RetryDo<uSDKDevice> retryDo = new RetryDo<uSDKDevice>(timeout, 1000) {
            @Override
            public void onceBegin(long timeLeft) {
                uSDKDevice uSDKDevice = getInstance().findDevice(deviceId, netTypeConst);
                if (uSDKDevice == null) {
                    onceEnd(new CommonResult<>(ErrorConst.ERR_USDK_TIMEOUT.toError()));
                } else {
                    CommonResult<uSDKDevice> result = new CommonResult<>(ErrorConst.RET_USDK_OK.toError());
                    result.setData(uSDKDevice);
                    onceEnd(result);
                }
            }

            @Override
            public void finish(CommonResult<uSDKDevice> result) {
                if (callback == null) {
                    return;
                } else {
                    if (!result.getError().sameAs(ErrorConst.RET_USDK_OK) || result.getData() == null) {
                        callback.onFailure(result.getError());
                    } else {
                        callback.onSuccess(result.getData());
                    }
                }
            }
        };

        retryDo.start();
    }

    /**
     * The wait is registered before the device is checked, so a search event arriving in between
     * is not lost. If the device is already present, the entry is removed and onSuccess is called
     * directly on the caller's thread. If that remove returns null, a search event has already
     * taken the entry and dispatched it. The protocol is still null here, because nothing in this
     * class sets the protocol of a local entry.
     */
    public void findDeviceLocalEase(@NonNull String deviceId, TimeoutChecker timeoutChecker, ICallback<DeviceRecord> callback){
        localWaitMap.putWithPolicy(deviceId, new MapItemInfo(deviceId, uSDKDeviceNetTypeConst.NET_LOCAL, timeoutChecker, 0, callback), timeoutChecker);
        uSDKLogger.d("NewDeviceFind findDeviceLocalEase put device<%s> to wait map", deviceId);

        uSDKDevice uSDKDevice = findDevice(deviceId, uSDKDeviceNetTypeConst.NET_LOCAL);
        if(uSDKDevice == null){
            return;
        } else {
            MapItemInfo mapItemInfo = localWaitMap.remove(deviceId);
            if(mapItemInfo == null){
                return;
            }

            final DeviceRecord deviceRecord = new DeviceRecord();
            deviceRecord.setDevice(uSDKDevice);
            deviceRecord.setId(mapItemInfo.getProtocol());
            uSDKLogger.d("NewDeviceFind findDeviceLocalEase direct gotDevice<%s> ", deviceId);
            mapItemInfo.callback.onSuccess(deviceRecord);
        }
    }

    /**
     * Overwrites the shared RetryBindDeviceHandler settings with this bind and registers a remote
     * wait that ends at now plus timeoutMs. When needRetry is set, it also polls the cloud with a
     * budget of timeoutMs minus 2000; for example, 60000 gives 58000. The poll therefore ends
     * before the wait expires, and its last error is stored in time for expiry to report it.
     */
    public void findDeviceAndBind(@NonNull String deviceId, long timeoutMs, boolean needRetry, long bindCode,
                           int bindCodeFrom, TraceNode traceNode, ICallback<DeviceRecord> callback){
        RetryBindDeviceHandler.getSingleInstance().setDeviceId(deviceId)
                .setNeedRetryReq(needRetry)
                .setBindCode(bindCode)
                .setBindCodeFrom(bindCodeFrom)
                .setTraceNode(traceNode)
                .setUserBind(false)
                .setTimestamp(System.currentTimeMillis());
        // The deadline is fixed when the checker is built, and isTimeout turns true only once the
        // clock is strictly past it.
        TimeoutChecker timeoutChecker = new TimeoutChecker() {
            long deadline = timeoutMs + System.currentTimeMillis();
            @Override
            public boolean isTimeout() {
                return System.currentTimeMillis() > deadline;
            }
        };

        // Results are routed through CallbackCaller.success and failure rather than by calling the
        // caller's callback directly.
        waitForRemoteDeviceWithTimeout(deviceId, timeoutChecker, bindCode, new ICallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord data) {
                CallbackCaller.success(callback, data);
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
            }
        });

        //query the cloud bind result at the same time
        if(needRetry){
            // A null traceNode sends an empty string as the request id.
            queryCloudBindResult(deviceId, bindCode, bindCodeFrom, timeoutMs - 2000, traceNode!=null?traceNode.getTraceId():"");
        }
    }

    private void waitForRemoteDeviceWithTimeout(@NonNull String deviceId, TimeoutChecker timeoutChecker, long bindCode,
                                                ICallback<DeviceRecord> callback) {
        waitForRemoteDevice(deviceId, timeoutChecker, bindCode, callback);
    }

    /**
     * Registers the remote wait, keeping the bind code that decides whether a cloud device-added
     * event may finish it. A device that is already remote is only logged and not reported, so the
     * entry waits for an event, a bind result or expiry.
     */
    private void waitForRemoteDevice(@NonNull String deviceId, TimeoutChecker timeoutChecker, long bindCode,
                                     ICallback<DeviceRecord> callback) {
        remoteWaitMap.putWithPolicy(deviceId, new MapItemInfo(deviceId, uSDKDeviceNetTypeConst.NET_REMOTE, timeoutChecker, bindCode, callback), timeoutChecker);
        uSDKLogger.d("NewDeviceFind waitForNewRemoteDevice for device<%s>", deviceId);
        uSDKDevice uSDKDevice = uSDKDeviceManager.getSingleInstance().getDevice(deviceId);
        if (uSDKDevice == null
                || !uSDKDevice.isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE)) {

        } else {
            uSDKLogger.d("NewDeviceFind waitForNewRemoteDevice for device<%s> but it already with a old exist", deviceId);
        }
    }

    /**
     * Polls directly, without a wait-map entry, so no search event is involved and the record's
     * protocol is null.
     */
    public void findLocalDeviceAsync(@NonNull String deviceId, TimeoutChecker timeoutChecker,
                              ICallback<DeviceRecord> callback){
        runDeviceFind(deviceId, timeoutChecker, uSDKDeviceNetTypeConst.NET_LOCAL, null, callback);
    }

    /**
     * Uses findDevice with the local net type, so a device known only through the cloud counts as
     * absent.
     */
    private uSDKDevice findLocalDevice(String deviceId){
        return getInstance().findDevice(deviceId, uSDKDeviceNetTypeConst.NET_LOCAL);
    }

    /**
     * Changes and returns the same error object, and only when its code is one of the listed
     * values or zero; any other code passes through untouched. An empty device id, or no local
     * device, gives the local-not-exist code. A device present locally gives the retry-bind code,
     * with the local-exist error id as the failure reason. For example, code 0 with the device
     * present locally becomes the retry-bind code, with args_scode "0".
     */
    private uSDKError adjustBindError(String deviceId, uSDKError sdkError){
        if (-10003 == sdkError.getCode()
                || -25001 == sdkError.getCode()
                || -25071 == sdkError.getCode()
                || 1900001 == sdkError.getCode()
                || 20202 == sdkError.getCode()
                || -40000 == sdkError.getCode()
                || -40004 == sdkError.getCode()
                || sdkError.getCode() == 0) {
            if (TextUtils.isEmpty(deviceId)) {
                sdkError.setCode(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT.toError().getCode());
                sdkError.setDescription(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT.toError().getDescription());
                // In this branch args_scode is written after the code is replaced, so it holds the
                // new code; the other two branches write it first and so keep the incoming code.
                sdkError.put("args_scode", String.valueOf(sdkError.getCode()));
            } else {
                uSDKDevice device = findLocalDevice(deviceId);
                if (device != null) {
                    sdkError.put("args_scode", String.valueOf(sdkError.getCode()));
                    sdkError.setCode(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError().getCode());
                    sdkError.setDescription(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError().getDescription());
                    sdkError.setFailureReason(String.valueOf(ErrorConst.ERR_USDK_DEVICE_LOCAL_EXIST_AND_GET_BIND_RESULT_TIMEOUT.getErrorId()));
                } else {
                    sdkError.put("args_scode", String.valueOf(sdkError.getCode()));
                    sdkError.setCode(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT.toError().getCode());
                    sdkError.setDescription(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT.toError().getDescription());
                }
            }
        }

        return sdkError;
    }

    /**
     * Reads "prot" before adjustBindError changes the error. It then stores the error and protocol
     * in the remote entry without removing it, so that the entry's expiry hands this error to the
     * callback.
     */
    private void callFinish(String deviceId, uSDKError sdkError){
        uSDKLogger.d("callFinish errorCode = "+sdkError.getCode());
        String protocol = sdkError.getExtendedInfo().get("prot");
        Map<String, String> extInfo = new HashMap<>(1);
        extInfo.put("prot", protocol);
        sdkError = adjustBindError(deviceId, sdkError);
        uSDKLogger.d("NewDeviceFind callFinish error = "+sdkError.toString());
        MapItemInfo mapItemInfo = remoteWaitMap.get(deviceId);
        if(mapItemInfo == null){
            return;
        } else {
            mapItemInfo.setError(sdkError);
            mapItemInfo.setProtocol(protocol);
        }
    }

    /**
     * Fixes needRetry to true and uses the caller's startBindTime as the handler timestamp, then
     * runs the bind-result retry loop that reports to the given callback.
     */
    public void startBind(String deviceId, long bindCode,
                   int bindCodeFrom, long reqTimeout, TraceNode traceNode, boolean isFirstReq,
                   long startBindTime, long bindCodeTime, ICallback<DeviceRecord> callback) {
        RetryBindDeviceHandler.getSingleInstance().setDeviceId(deviceId)
                .setNeedRetryReq(true)
                .setBindCode(bindCode)
                .setBindCodeFrom(bindCodeFrom)
                .setTraceNode(traceNode)
                .setUserBind(false)
                .setTimestamp(startBindTime);
        retryQueryBindResult(deviceId, bindCode, bindCodeFrom, reqTimeout, traceNode, isFirstReq, startBindTime, bindCodeTime, callback);
    }

    /**
     * With no cloud user it fails at once. A bindCodeTime of -1 means the stored DeviceInfo's bind
     * timestamp is used instead, or 0 when the device is unknown; any other value is used as
     * given. Each RetryDo attempt asks the cloud once, and a result value of 1 counts as bound.
     * Anything else becomes a timeout error that carries the reply's protocol in "prot".
     */
    public void retryQueryBindResult(String deviceId, long code, int codeFrom,
                              long reqTimeOut, TraceNode traceNode, boolean isFirstReq,
                              long startBindTime, long bindCodeTime, ICallback<DeviceRecord> callback) {
        final CloudDeviceManager cloud = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if(cloud == null){
            final uSDKError sdkError = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
            CallbackCaller.failure(callback, sdkError);
            return;
        }

        long queryTimestamp = 0;
        if (bindCodeTime == -1){
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
            if (deviceInfo != null){
                queryTimestamp = deviceInfo.getBindTimestamp();
            }
        } else {
            queryTimestamp = bindCodeTime;
        }

        final long finalQueryTimestamp = queryTimestamp;
        retryTask = new RetryDo<CloudDeviceBindResult>(reqTimeOut, RETRY_INTERVAL_MS) {
            @Override
            public void onceBegin(long timeLeft) {
                // The result starts as a timeout error, so an attempt that ends without a reply
                // setting it reports a timeout.
                final CommonResult<CloudDeviceBindResult> commonResult = new CommonResult<>(ErrorConst.ERR_USDK_TIMEOUT.toError());
                if(timeLeft <= 0){
                    commonResult.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
                    onceEnd(commonResult);
                } else {
                    String reqtimeId = "";
                    if(traceNode != null){
                        reqtimeId = traceNode.getTraceId();
                    }
                    // The per-request timeout is derived by SDKUtils.getReqtime from the time left
                    // and 5000 ms.
                    int reqTime = SDKUtils.getReqtime(timeLeft, 5000L);

                    // The current time is passed as the finish time on each attempt, so later
                    // attempts report a longer elapsed bind time.
                    queryBindResultOnce(cloud, deviceId, code, codeFrom, reqtimeId, reqTime, isFirstReq, startBindTime, System.currentTimeMillis(), finalQueryTimestamp, new ICallback<CloudDeviceBindResult>() {
                        @Override
                        public void onSuccess(CloudDeviceBindResult data) {
                            if (data.getResult() == 1) {
                                commonResult.setError(ErrorConst.RET_USDK_OK.toError());
                                commonResult.setData(data);
                            } else {
                                uSDKError sdkError = ErrorConst.ERR_USDK_TIMEOUT.toError();
                                HashMap<String, String> info = new HashMap<>(1);
                                info.put("prot", data.getProtocol());
                                sdkError.setExtendedInfo(info);
                                commonResult.setError(sdkError);
                            }
                            onceEnd(commonResult);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            commonResult.setError(error);
                            onceEnd(commonResult);
                        }
                    });
                }
            }

            @Override
            public void finish(CommonResult<CloudDeviceBindResult> result) {
                uSDKLogger.d("retryQueryBindResultImpl finish result = " + result);
                if (result.getError().sameAs(ErrorConst.RET_USDK_OK) && result.getData() != null) {
                    uSDKDevice uSDKDevice = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(result.getData().getDevId(), result.getData().getUplusId(), uSDKDeviceNetTypeConst.NET_REMOTE);
                    DeviceRecord deviceRecord = new DeviceRecord();
                    deviceRecord.setDevice(uSDKDevice);
                    deviceRecord.setId(result.getData().getProtocol());
                    CallbackCaller.success(callback, deviceRecord);
                } else {
                    uSDKError sdkError = adjustBindError(deviceId, result.getError());
                    CallbackCaller.failure(callback, sdkError);
                }
            }
        };

        retryTask.start();
    }

    /**
     * Sends an elapsed time of 0 for the first request, and otherwise finishBindTime minus
     * startBindTime; for example, a start of 1000 and a finish of 4500 send 3500. Results are
     * logged and forwarded unchanged.
     */
    private void queryBindResultOnce(CloudDeviceManager cloud, String deviceId, long code, int codeFrom,
                                     String reqtimeId, int reqTimeOut, boolean isFirstReq,
                                     long startBindTime, long finishBindTime, long bindCodeTime, ICallback<CloudDeviceBindResult> callback){
        cloud.getBindResult(deviceId, code, codeFrom, reqTimeOut, reqtimeId, bindCodeTime, isFirstReq? 0:(finishBindTime - startBindTime), new ICallback<CloudDeviceBindResult>() {
            @Override
            public void onSuccess(CloudDeviceBindResult data) {
                uSDKLogger.d("queryBindResultOnce onSuccess result<%s>", data.toString());
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("queryBindResultOnce error<%s>", error.toString());
                callback.onFailure(error);
            }
        });
    }

    public void cancelRetry() {
        if (null != (retryTask)) {
            retryTask.cancel();
        }
    }

    /**
     * Runs alongside the remote wait and stops early if there is no cloud user. It also stops
     * early if the entry has left remoteWaitMap, having been dispatched, expired or cancelled;
     * lastError is then cleared so that finish stores nothing. On finish, the last error goes into
     * the entry through callFinish.
     */
    private void queryCloudBindResult(String deviceId, long code, int codeFrom,
                                      long reqTimeOut, String reqId) {
        new RetryDo.SimpleRetryDo<uSDKDevice>(reqTimeOut, RETRY_INTERVAL_MS) {
            uSDKError lastError = null;

            @Override
            public void onceBegin(long timeLeft) {
                CloudDeviceManager cloud = uSDKDeviceManager.getSingleInstance().getCloudUser();
                if (null == cloud) {
                    end();
                } else {
                    if (!remoteWaitMap.containsKey(deviceId)) {
                        lastError = null;
                        end();
                    } else {
                        // The request timeout is in whole seconds and capped at 5; for example,
                        // 3700 ms left gives 3, and 12000 ms left gives 5.
                        int timeout = Math.min(5, (int) (timeLeft / 1000));
                        cloud.getBindResult(deviceId, code, codeFrom, timeout, reqId, new ICallback<CloudDeviceBindResult>() {
                            @Override
                            public void onSuccess(CloudDeviceBindResult data) {
                                String prot = data.getProtocol();
                                uSDKLogger.d("reqCloudDeviceBindResult onSuccess Protocol : %s", prot);
                                MapItemInfo mapItemInfo = remoteWaitMap.get(deviceId);
                                if (mapItemInfo != null) {
                                    mapItemInfo.setProtocol(prot);
                                }
                                // With bind code 0 the wait is finished by the cloud device-added
                                // event, so a reply only records OK here. With a non-zero code
                                // only a result of 1 completes the wait, through this query.
                                if (code == 0) {
                                    lastError = ErrorConst.RET_USDK_OK.toError();
                                } else if (data.getResult() == 1) {
                                    uSDKDevice uSDKDevice = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(data.getDevId(), data.getUplusId(), uSDKDeviceNetTypeConst.NET_REMOTE);
                                    MapItemInfo itemInfo = remoteWaitMap.remove(deviceId);
                                    if (itemInfo != null) {
                                        uSDKLogger.d("reqCloudDeviceBindResult onSuccess DeviceId : %s", uSDKDevice.getDeviceId());
                                        DeviceRecord deviceRecord = new DeviceRecord();
                                        deviceRecord.setDevice(uSDKDevice);
                                        deviceRecord.setId(prot);
                                        itemInfo.callback.onSuccess(deviceRecord);
                                        // Cancelling and returning skips next(), so no further
                                        // attempt runs. If the entry was already gone, execution
                                        // falls through and lastError keeps its earlier value.
                                        cancel();
                                        return;
                                    }
                                } else {
                                    lastError = ErrorConst.ERR_USDK_TIMEOUT.toError();
                                }

                                HashMap<String, String> info = new HashMap<>(1);
                                info.put("prot", prot);
                                if (lastError != null) {
                                lastError.setExtendedInfo(info);
                            }
                                next();
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                MapItemInfo mapItemInfo = remoteWaitMap.get(deviceId);
                                if (mapItemInfo != null) {
                                    mapItemInfo.setProtocol(error.getExtendedInfo().get("prot"));
                                }
                                // During the final short requests (timeout under 5 seconds), an
                                // earlier error is kept instead of being replaced by this failure.
                                // Otherwise this failure becomes the last error.
                                if(timeout < 5 && lastError != null){

                                }else {
                                    lastError = error;

                                }

                                next();
                            }
                        });
                    }
                }
            }

            @Override
            public void finish(CommonResult<uSDKDevice> result) {
                if(lastError != null) {
                    callFinish(deviceId, lastError);
                }
            }
        }.start();
    }

    /**
     * Added devices finish a local wait only for the "local" sub-domain, while updates finish a
     * wait for any sub-domain; deletions are ignored.
     */
    private void registerSearchListener(){
        SearchClient.getInstance().addSearchListener(new ISearchListener() {
            @Override
            public void onDeviceAdd(String subDomain, DeviceInfo deviceInfo) {
                if("local".equals(subDomain)){
                    finishLocalWait(deviceInfo.getDevId());
                }
            }

            @Override
            public void onDeviceDel(String subDomain, DeviceInfo deviceInfo, int i) {
                uSDKLogger.d("nothing to do ~");
            }

            @Override
            public void onDeviceUpdate(String subDomain, DeviceInfo deviceInfo) {
                finishLocalWait(deviceInfo.getDevId());
            }
        });
    }

    private void registerCloudListener(){
        CloudDispatcher.getInstance().addListener(new NoOpCloudListener() {
            @Override
            public void onCloudDeviceAdded(String deviceId, int online, String uplusId, int stateCode) {
                MapItemInfo mapItemInfo = remoteWaitMap.get(deviceId);
                uSDKLogger.d("NewDeviceFind notifyCloudDeviceAdd devId = %s, itemInfo = %s", deviceId, mapItemInfo);

                if(mapItemInfo != null){
                    if(mapItemInfo.getBindCode() == 0){
                        finishRemoteWait(deviceId);
                    }
                }
                notifyRouterProgress(deviceId);
            }

            @Override
            public void onDeviceDeleted(String deviceId, int errNo, int reason) {
                uSDKLogger.d("NewDeviceFind notifyCloudDeviceDel devId = %s", deviceId);
            }
        });
    }

    /**
     * Polls for up to 1000 ms for the device as a remote one and tags the record "mqtt". If it is
     * found, it pushes a router progress event with fixed progress, state and state code values. A
     * failure is only logged.
     */
    private void notifyRouterProgress(String deviceId) {
        runDeviceFind(deviceId, new DurationTimeout(1000), uSDKDeviceNetTypeConst.NET_REMOTE, "mqtt", new ICallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord data) {
                if(data.getDevice() != null) {
                    RouterSsidPasswordEvent event = new RouterSsidPasswordEvent();
                    event.setProgress(3);
                    event.setState(1);
                    event.setStateCode(1000);
                    data.getDevice().updateRouterProgress(event);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("bleUpdateRouterProgress find uSDKDevice error is %s", error.toString());
            }
        });
    }

    /**
     * One pending wait. The device id may be rewritten by a suffix match, and the error and
     * protocol are filled in by cloud bind queries. The bind code decides whether a cloud
     * device-added event may finish the wait, and the same checker drives both the entry's expiry
     * and the later poll.
     */
    private class MapItemInfo {
        private String deviceId;
        private uSDKDeviceNetTypeConst netType;
        private TimeoutChecker timeout;
        private ICallback<DeviceRecord> callback;
        private uSDKError error;
        private String protocol;
        private long bindCode;

        private MapItemInfo(String deviceId, uSDKDeviceNetTypeConst netType,
                            TimeoutChecker timeout, long bindCode, ICallback<DeviceRecord> callback) {
            this.deviceId = deviceId;
            this.netType = netType;
            this.timeout = timeout;
            this.bindCode = bindCode;
            this.callback = callback;
        }

        public uSDKError getError() {
            return error;
        }

        public void setError(uSDKError error) {
            this.error = error;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public long getBindCode() {
            return bindCode;
        }

        public void setBindCode(int bindCode) {
            this.bindCode = bindCode;
        }

        @Override
        public String toString() {
            return "MapItemInfo{" +
                    "deviceId='" + deviceId + '\'' +
                    ", netType=" + netType +
                    ", timeout=" + timeout +
                    ", callback=" + callback +
                    ", sdkError=" + error +
                    ", prot='" + protocol + '\'' +
                    ", bindCode=" + bindCode +
                    '}';
        }
    }
}
