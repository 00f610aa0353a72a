/*
 * Runs a local device bind through DeviceBindService and follows it through progress, retry and
 * cloud-result steps. A static flag lets only one such bind start at a time: canBind claims it and
 * onBindResultCode releases it. bindAsync wraps the callback so that progress is posted to the UI
 * thread, then requestBind sends the request. The first progress value of -1 starts a single
 * device-find-and-bind query, a failure marked "retry" resends after 500 ms, and a success asks
 * the cloud user for the bind result. Subclasses supply the configurable device and a kind string
 * used in traces.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.config.bind.DeviceBindService;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.thread.CallbackWrapper;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConfirmableBindBase extends BindTask {

    /**
     * Static, so every subclass shares it; canBind claims it with compareAndSet, and
     * onBindResultCode clears it.
     */
    private static AtomicBoolean sRunning = new AtomicBoolean(false);

    private AtomicBoolean allowRetry = new AtomicBoolean(true);

    ConfirmableBindBase(BaseBindInfo bindInfo) {
        super(bindInfo);
        this.setActive(true);
        this.setCancelled(true);
    }

    @Override
    protected boolean canBind() {
        // super.canBind is checked first; if it refuses, the flag is never claimed, so there is
        // nothing to release.
        return super.canBind() && sRunning.compareAndSet(false, true);
    }

    @Override
    protected void onBindResultCode(int code) {
        super.onBindResultCode(code);
        sRunning.set(false);
    }

    /**
     * Returns an OK error object rather than null when all checks pass. The order is token, then
     * bindInfo present, then timeout from 30 to 180 inclusive; for example, a timeout of 200 fails
     * with the reason "timeout=200".
     */
    @Override
    protected uSDKError checkPreconditions() {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();

        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            error = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
            error.setFailureReason("token is empty");
        } else if (bindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter DirectLinkManualConfirmBindImpl is null");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
        } else if (bindInfo.getTimeout() < 30 ||
            bindInfo.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + bindInfo.getTimeout());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + bindInfo.getTimeout());
        }
        return error;
    }

    @Override
    protected void doBind(IBindCallback<DeviceRecord> callback) {
        bindAsync(callback);
    }

    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloudDeviceManager != null) {
            // The session ID is sent only when isCancelled() is true; otherwise 0 is sent.
            long sessionId = isCancelled() ? getSessionId() : 0;
            cloudDeviceManager.getBindResult(getDeviceId2(), sessionId, 0, 5, getTraceId2(), null);
        }
    }

    /**
     * Only a NewDirectLinkVerificationCodeBindInfo supplies a verification code; other bind infos
     * send an empty string. allowRetry is reset on each call, so each new bind may run the
     * fallback query once.
     */
    @Override
    public void bindAsync(IBindCallback<DeviceRecord> callback) {
        ProgressCallbackWrapper<DeviceRecord> wrapper = new ProgressCallbackWrapper<>(callback);

        ConfigurableDevice configurableDevice = getConfigurableDevice();
        String devId = configurableDevice.getDevId();
        String uplusId = configurableDevice.getUplusId();
        String ip = configurableDevice.getIp();
        int port = configurableDevice.getPort();
        int methodId = configurableDevice.getVerificationMethod().getMethodId();
        String validCode = "";
        if (bindInfo instanceof NewDirectLinkVerificationCodeBindInfo) {
            validCode = ((NewDirectLinkVerificationCodeBindInfo) bindInfo).getVerificationCode();
        }

        setBindIds(devId, uplusId);
        loadBindTimestamp(getDeviceId2());

        allowRetry.set(true);
        requestBind(wrapper, devId, uplusId, ip, port, methodId, validCode);
    }

    /**
     * Remaining time is sent in whole seconds, for example 45800 ms left gives 45. The bind call
     * always receives getSessionId(), while the cloud query in onSuccess uses the local sessionId,
     * which is 0 unless isCancelled().
     */
    private void requestBind(ProgressCallbackWrapper<DeviceRecord> callback, String devId, String uplusId,
                             String ip, int port,
                             int methodId, String validCode) {
        final long sessionId = isCancelled() ? getSessionId() : 0;
        DeviceBindService.getInstance().bindDevice(devId, uplusId, (int) (getRemainTime() / 1000), ip, port,
            SDKRuntime.getInstance().getToken(), methodId, validCode, getSessionId(),
            new IProcessCallback<Integer, Void>() {
                @Override
                public void onProcess(Integer result) {
                    // Only the first -1 starts queryBindResult. Retries do not reset allowRetry,
                    // so later -1 values only update progress.
                    if (result == -1 && allowRetry.get()) {
                        allowRetry.set(false);
                        queryBindResult(callback);
                    }

                    BindProgress progress = toBindProgress(result);
                    uSDKLogger.d("onProcess -> %s", progress);
                    // Values outside -1 to 2 map to null and are only logged.
                    if (progress != null) {
                        notifyBindProgress(callback, progress);
                    }
                }

                @Override
                public void onSuccess(Void reply) {
                    // 发送云侧查询
                    CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
                    if (cloudDeviceManager != null) {
                        cloudDeviceManager.getBindResult(devId, sessionId, 0, 5, getTraceId2(), null);
                    }
                }

                @Override
                public void onFailure(uSDKError error) {
                    uSDKLogger.d("onFailure -> %s", error);
                    // parseBoolean is true only for "true", in any letter case, and a missing key
                    // gives false. A retry calls requestBind again after 500 ms with the same
                    // arguments and the same wrapper.
                    if (Boolean.parseBoolean(error.getExtendedInfo().get("retry"))) {
                        MessageCommunication.newInstance().getHandler().postDelayed(
                                ()-> {
                                    retryRequestBind(callback, devId, uplusId, ip, port, methodId, validCode);
                                }, 500);
                    } else {
                        // Timeout errors are not forwarded here and do not release the running
                        // flag at this point. Every other failure releases it, cancels the remote
                        // wait and reports the error.
                        if (!error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
                            onBindResultCode(error.getCode());
                            NewDeviceFinder.getInstance().cancelRemoteWait(getDeviceId2());
                            callback.onFailure(error);
                        }
                    }
                }

                private void retryRequestBind(ProgressCallbackWrapper<DeviceRecord> callback, String devId,
                                              String uplusId, String ip, int port,
                                              int methodId, String validCode) {
                    requestBind(callback, devId, uplusId, ip, port, methodId, validCode);
                }
            });

    }

    /**
     * Looks for the device within the remaining time and binds it. The local-not-exist timeout
     * error is replaced by the need-retry-bind error, which keeps the original args_scode as both
     * its failure reason and its extended value. Either outcome releases the running flag through
     * onBindResultCode.
     */
    private void queryBindResult(ProgressCallbackWrapper<DeviceRecord> callback) {
        final long sessionId = isCancelled() ? getSessionId() : 0;
        NewDeviceFinder.getInstance().findDeviceAndBind(getDeviceId2(),
                getRemainTime(), true, sessionId, 0, getTraceNode(), new ICallback<DeviceRecord>() {
                    @Override
                    public void onSuccess(DeviceRecord data) {
                        onBindResultCode(0);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        if (error.sameAs(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT)) {
                            String scocde = error.getExtended("args_scode");
                            error = ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError();
                            error.setFailureReason(scocde);
                            error.put("args_scode", scocde);
                        }
                        onBindResultCode(error.getCode());
                        callback.onFailure(error);
                    }
                });
    }

    private BindProgress toBindProgress(int result) {
        BindProgress bindProgress;
        switch (result) {
            case -1:
                bindProgress = BindProgress.CONNECT_DEVICE;
                break;
            case 0:
                bindProgress = BindProgress.SEND_CONFIG_INFO;
                break;
            case 1:
                bindProgress = BindProgress.VERIFICATION;
                break;
            case 2:
                bindProgress = BindProgress.BIND_DEVICE;
                break;
            default:
                bindProgress = null;
                uSDKLogger.d("getProgressInfo error configProcess = %d", result);
                break;
        }
        return bindProgress;
    }

    @Override
    protected void prepareBind() {
        ConfigurableDevice configurableDevice = getConfigurableDevice();
        // An empty device ID is traced when no configurable device is available.
        TraceNode node = DeviceBindTracer.getInstance().buildLocalBindSendNode(getDeviceKind(),
            configurableDevice == null ? "" : configurableDevice.getDevId(), bindInfo.getAppCsNode());
        setTraceNode(node);
    }

    @Override
    protected void onBindError(uSDKError error) {
        ConfigurableDevice configurableDevice = getConfigurableDevice();
        DeviceBindTracer.getInstance().buildScodeStatusNode(getDeviceKind(), error.getCode(), error.getExtended("args_scode"),
            configurableDevice == null ? "" : configurableDevice.getDevId(), getTraceNode());
    }

    protected abstract ConfigurableDevice getConfigurableDevice();

    abstract String getDeviceKind();

    /**
     * Forwards results and progress to the wrapped callback, and posts progress to the UI thread.
     * Progress is dropped when no callback is held; the cast is backed by the constructor
     * accepting only IBindResultCallback.
     */
    private static class ProgressCallbackWrapper<D> extends CallbackWrapper<D> implements IBindResultCallback<D> {

        ProgressCallbackWrapper(IBindResultCallback<D> callback) {
            super(callback);
        }

        @Override
        public void notifyProgress(BindProgress progress, String message, String code) {
            ICallback<D> callback = getCallback();
            if (callback == null) {
                return;
            }

            IBindResultCallback<D> resultCallback = (IBindResultCallback<D>) callback;
            UIPoster.getInstance().post(() -> dispatchProgress(resultCallback, progress, message, code));
        }

        private static void dispatchProgress(IBindResultCallback callback, BindProgress progress, String message, String code) {
            callback.notifyProgress(progress, message, code);
        }

        @Override
        public void onSuccess(D data) {
            // Success is reported with a new OK error object, and failure with null data.
            notifyResult(ErrorConst.RET_USDK_OK.toError(), data);
        }

        @Override
        public void onFailure(uSDKError error) {
            notifyResult(error, null);
        }
    }
}
