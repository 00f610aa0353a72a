/*
 * Keeps, in one shared instance, the state of the last bind that may be retried, and runs that
 * retry. Callers fill the state through the chained setters and then call retryBindDevice. It
 * checks SDK state, timeout range, device id and that the stored error is the retry-needed
 * timeout, then asks PhoneBinder for user binds or NewDeviceFinder otherwise. Every path ends in
 * onBindSuccess, which records a trace node, clears the state with reset and returns the device,
 * or in onBindFailure, which records a trace node and returns the error while keeping the state
 * for another attempt.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

@Keep
public class RetryBindDeviceHandler {

    private String deviceId;
    private String uplusId;
    private String meshDeviceKey;
    private long bindCode;
    private int bindCodeFrom;
    private uSDKError retrySdkError;
    private boolean userBind;
    private TraceNode traceNode;
    private boolean needRetryReq;
    private String bindType;
    private TraceNode retryTraceNode;
    private long bindTimestamp;
    private long timestamp;
    private ICallback<uSDKDevice> callback;

    /**
     * Receives only the validation failures raised inside retryBindDevice. onFailure writes that
     * error into retrySdkError, so after an invalid-param or no-need-retry failure the next call
     * also fails with no-need-retry unless setRetrySdkError is called again. Both branches do
     * nothing while callback is still null.
     */
    private ICallback<DeviceRecord> resultCallback = new ICallback<DeviceRecord>() {
        @Override
        public void onSuccess(DeviceRecord result) {
            if (callback != null) {
                getSingleInstance().reset();
                onBindSuccess(result, callback);
            }
        }

        @Override
        public void onFailure(uSDKError error) {
            if (callback != null) {
                getSingleInstance().setRetrySdkError(error);
                onBindFailure(error, callback);
            }
        }
    };

    /**
     * Holder idiom: INSTANCE is created when getSingleInstance first loads this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static final RetryBindDeviceHandler INSTANCE = new RetryBindDeviceHandler();
    }


    @Keep
    public static RetryBindDeviceHandler getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Retries a bind that timed out. The timeout is given in seconds (10 to 180).
     */
    @Keep
    public void retryBindDevice(int timeoutInMills, final ICallback<uSDKDevice> callback) {
        uSDKLogger.d("retryBindDevice info : %s", this.toString());
        // A retry send node is built only when the first bind left a trace node; it is built
        // before any check, so it exists even when the retry is then rejected.
        if (traceNode != null) {
            retryTraceNode = DeviceBindTracer.getInstance().buildRetryBindSendNode(deviceId, "local", timeoutInMills, traceNode);
        }
        // An unstarted SDK fails straight to the caller before this.callback is stored, so
        // resultCallback is bypassed and retrySdkError stays unchanged.
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            onBindFailure(ErrorConst.ERR_USDK_UNSTARTED.toError(), callback);
            return;
        }
        // Stored before the checks below because resultCallback ignores calls while callback is
        // null and would otherwise drop their failures.
        this.callback = callback;
        // Bounds are inclusive: 10 and 180 pass, while 9 or 181 fail with an invalid-param error.
        if (timeoutInMills < 10 ||
                timeoutInMills > 180) {
            notifyInvalidParam(resultCallback);
            return;
        }
        // Seconds become milliseconds here, for example 60 becomes 60000, and both retry paths
        // receive that value.
        timeoutInMills = timeoutInMills * 1000;
        // A null device id means nothing is stored to retry, as is the case after reset() has run
        // following a success.
        if (isDeviceIdNull()) {
            notifyNoNeedRetry(resultCallback);
            return;
        }
        // Only the retry-needed timeout error allows a retry; a null or any other stored error is
        // reported as no need to retry.
        if (retrySdkError == null || !retrySdkError.sameAs(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND)) {
            notifyNoNeedRetry(resultCallback);
            return;
        }
        // User binds go back through PhoneBinder with the stored uplus id and bind code. Other
        // binds ask NewDeviceFinder for the bind result, passing whether bindCode is above 0
        // together with both timestamps.
        if (isUserBind()) {
            PhoneBinder.getInstance().bindDeviceWithRetry(deviceId, uplusId, bindCode, bindCodeFrom, timeoutInMills,
                    retryTraceNode, new ICallback<DeviceRecord>() {
                        @Override
                        public void onSuccess(DeviceRecord result) {
                            onBindSuccess(result, callback);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            onBindFailure(error, callback);
                        }
                    });
        } else {
            NewDeviceFinder.getInstance().retryQueryBindResult(deviceId, bindCode, bindCodeFrom, timeoutInMills, retryTraceNode, bindCode > 0, timestamp, bindTimestamp,
                    new ICallback<DeviceRecord>() {
                        @Override
                        public void onSuccess(DeviceRecord result) {
                            onBindSuccess(result, callback);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            // A local not-exist-and-result-timeout error is reported as the
                            // retry-needed timeout. onBindFailure does not touch retrySdkError, so
                            // the stored retry-needed error remains and another retry is accepted.
                            if (error != null && error.sameAs(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT)) {
                                error = ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError();
                            }
                            onBindFailure(error, callback);
                        }
                    });
        }
    }

    /**
     * With resultCallback as the argument, this also stores the no-need-retry error as
     * retrySdkError.
     */
    private void notifyNoNeedRetry(ICallback<DeviceRecord> callback) {
        if (callback != null) {
            uSDKLogger.d("retryBindError");
            callback.onFailure(ErrorConst.ERR_USDK_NO_NEED_RETYR_BIND.toError());
        }
    }

    private void notifyInvalidParam(ICallback<DeviceRecord> callback) {
        if (callback != null) {
            uSDKLogger.d("retryBindInvalidParam");
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
        }
    }

    /**
     * When a first trace node exists, records a receive node with the record id and the OK code.
     * State is cleared before the caller's callback runs, so code inside that callback already
     * sees a reset handler.
     */
    private void onBindSuccess(DeviceRecord result, ICallback<uSDKDevice> callback) {
            if (traceNode != null) {
                String retryProtocol = result.getId();
                DeviceBindTracer.getInstance().buildRetryBindReceiveNode(deviceId, retryProtocol,
                        ErrorConst.RET_USDK_OK.getErrorId(), getRetryTraceNode());
            }
        getSingleInstance().reset();
        CallbackCaller.success(callback, result.getDevice());
    }

    /**
     * State is kept so the caller can retry again. When traceNode is set, the protocol is read
     * from the error's extended info under prot, so error must be non-null on that path.
     */
    private void onBindFailure(uSDKError error, ICallback<uSDKDevice> callback) {
            if (traceNode != null) {
                String retryProtocol = error.getExtendedInfo().get("prot");
                DeviceBindTracer.getInstance().buildRetryBindReceiveNode(deviceId, retryProtocol,
                        error.getCode(), getRetryTraceNode());
            }
        CallbackCaller.failure(callback, error);
    }

    /**
     * Also looks up the device's stored bind timestamp, falling back to 0 when DeviceInfoManager
     * returns no device; only the NewDeviceFinder path uses it.
     */
    public RetryBindDeviceHandler setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
        bindTimestamp = deviceInfo != null ? deviceInfo.getBindTimestamp() : 0;
        return this;
    }

    public RetryBindDeviceHandler setUplusId(String uplusId) {
        this.uplusId = uplusId;
        return this;
    }

    public RetryBindDeviceHandler setMeshDeviceKey(String meshDeviceKey) {
        this.meshDeviceKey = meshDeviceKey;
        return this;
    }

    public RetryBindDeviceHandler setBindCode(long bindCode) {
        this.bindCode = bindCode;
        return this;
    }

    public RetryBindDeviceHandler setBindCodeFrom(int bindCodeFrom) {
        this.bindCodeFrom = bindCodeFrom;
        return this;
    }

    public RetryBindDeviceHandler setRetrySdkError(uSDKError retrySdkError) {
        this.retrySdkError = retrySdkError;
        return this;
    }

    public RetryBindDeviceHandler setUserBind(boolean userBind) {
        this.userBind = userBind;
        return this;
    }

    public RetryBindDeviceHandler setTraceNode(TraceNode traceNode) {
        this.traceNode = traceNode;
        return this;
    }

    @Keep
    public RetryBindDeviceHandler setBindType(final String bindType) {
        this.bindType = bindType;
        return this;
    }

    public RetryBindDeviceHandler setNeedRetryReq(boolean needRetryReq) {
        this.needRetryReq = needRetryReq;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public String getMeshDeviceKey() {
        return meshDeviceKey;
    }

    public long getBindCode() {
        return bindCode;
    }

    public int getBindCodeFrom() {
        return bindCodeFrom;
    }

    public uSDKError getRetrySdkError() {
        return retrySdkError;
    }

    public boolean isUserBind() {
        return userBind;
    }

    public TraceNode getTraceNode() {
        return traceNode;
    }

    public boolean isNeedRetryReq() {
        return needRetryReq;
    }

    public @Keep String getBindType() {
        return bindType;
    }

    public TraceNode getRetryTraceNode() {
        return retryTraceNode;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained; reset() sets it back
     * to 0.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Printed by the debug log at the start of each retry; traceNode appears under the
     * retryTraceNode label, and bindTimestamp is left out.
     */
    @Override
    public String toString() {
        return "RetryBindDeviceHandler{" +
                "retryDeviceId='" + deviceId + '\'' +
                ", retryUplusId='" + uplusId + '\'' +
                ", retryMeshDeviceKey='" + meshDeviceKey + '\'' +
                ", retryBindCode=" + bindCode +
                ", bindCodeFrom=" + bindCodeFrom +
                ", retrySdkError=" + retrySdkError +
                ", isUserBind=" + userBind +
                ", retryTraceNode=" + traceNode +
                ", isNeedRetryReq=" + needRetryReq +
                ", retryBindType='" + bindType + '\'' +
                ", ts1=" + timestamp +
                '}';
    }

    /**
     * Clears every field except callback and needRetryReq; bindCodeFrom goes to -1 rather than 0,
     * and afterwards isDeviceIdNull is true, so a retry reports no need to retry.
     */
    public void reset() {
        deviceId = null;
        uplusId = null;
        meshDeviceKey = null;
        bindCode = 0;
        bindCodeFrom = -1;
        retrySdkError = null;
        userBind = false;
        traceNode = null;
        bindType = null;
        retryTraceNode = null;
        bindTimestamp = 0;
        timestamp = 0;
    }

    public boolean isDeviceIdNull() {
        return deviceId == null;
    }
}
