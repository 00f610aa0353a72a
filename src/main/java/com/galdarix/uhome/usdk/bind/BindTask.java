/*
 * Base for one bind attempt, driven by bindDevice. bindDevice sets a deadline, runs prepareBind,
 * canBind, an SDK-started check and checkPreconditions, and stops with a reported error at the
 * first that fails. Otherwise it hands doBind a wrapping callback. The wrapper lets only the first
 * success or failure through, apart from batch successes, then reports to onBindError and
 * onBindResultCode and removes the cloud listener. While the task is active, the listener
 * registered by the constructor calls onCloudBound when a token-bound event names this task's
 * device id. Subclasses supply device id and bind secret through setBindIds.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.nfc.service.NFCUtil;
import com.galdarix.uhome.nfc.service.entity.NFCInfo;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BindTask extends BaseTimer {
    /**
     * Marks bindTimestamp as not yet loaded, so loadBindTimestamp fetches it at most once.
     */
    public static final long UNSET_VALUE = -1;
    protected BaseBindInfo bindInfo;
    private String deviceId;
    private String bindSecret;
    private TraceNode traceNode;
    private long sessionId;
    private long deadline;
    private long bindTimestamp;

    /**
     * Gates the cloud listener: onCloudBound fires only while this is true. It is changed only
     * through setActive.
     */
    private boolean active;
    private boolean cancelled;

    /**
     * Forwards token-bound events only for this task's device id and only while active. Events for
     * other devices are ignored.
     */
    private NoOpCloudListener cloudListener = new NoOpCloudListener() {
        @Override
        public void onTokenBound(String token, String devId, String typeId) {
            if (BindTask.this.isActive() && StringUtil.equals(devId, BindTask.this.deviceId)) {
                onCloudBound();
            }
        }
    };

    protected BindTask(BaseBindInfo bindInfo) {
        this.bindInfo = bindInfo;
        sessionId = SDKUtils.getUnsigned32();
        bindTimestamp = UNSET_VALUE;
        // Registered at construction. bindDevice unregisters it on its early exits and final results.
        registerCloudListener();
    }

    private void registerCloudListener() {
        if (cloudListener != null) {
            CloudDispatcher.getInstance().addListener(cloudListener);
        }
    }

    public void unregisterCloudListener() {
        if (cloudListener != null) {
            CloudDispatcher.getInstance().removeListener(cloudListener);
        }
    }

    protected void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    protected long getDeadline() {
        return deadline;
    }

    @Override
    protected long getRemainTime() {
        // Milliseconds left before the deadline; it goes negative once the deadline passes.
        // Example: right after bindDevice with a 60 second timeout it is about 60000, and 15
        // seconds later about 45000.
        return deadline - System.currentTimeMillis();
    }

    protected long getBindTimestamp() {
        return bindTimestamp;
    }

    /**
     * An empty id returns while still unset, so a later call with a real id can still load. A
     * device with no stored record gets 0, which counts as loaded and is never retried.
     */
    protected void loadBindTimestamp(String id) {
        if (bindTimestamp != UNSET_VALUE) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(id);
        bindTimestamp = deviceInfo != null ? deviceInfo.getBindTimestamp() : 0L;
    }

    /**
     * The device id set here is what the cloud listener matches against and what
     * notifyBindProgress passes on.
     */
    protected void setBindIds(String deviceId, String bindSecret) {
        this.deviceId = deviceId;
        this.bindSecret = bindSecret;
    }

    public String getDeviceId2() {
        return deviceId;
    }

    public void setBindSecret(String bindSecret) {
        this.bindSecret = bindSecret;
    }

    public String getBindSecret() {
        return bindSecret;
    }

    /**
     * Returns an empty string rather than null when no trace node has been set.
     */
    public String getTraceId2() {
        if (traceNode == null) {
            return "";
        }
        return traceNode.getTraceId();
    }

    public TraceNode getTraceNode() {
        return traceNode;
    }

    public void setTraceNode(TraceNode traceNode) {
        this.traceNode = traceNode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Subclasses return false to make updateNfcInfo skip the NFC write after a successful bind.
     */
    protected boolean needsNfcUpdate() {
        return true;
    }

    public void bindDevice(@NonNull IBindCallback<DeviceRecord> callback) {

        // The timeout is treated as seconds and turned into an absolute time in milliseconds; for
        // example, 60 gives now plus 60000.
        deadline = System.currentTimeMillis() + bindInfo.getTimeout() * 1000;

        uSDKLogger.d("begin bind with %s", getClass().getSimpleName());

        // Runs before canBind and the other checks, so a subclass can set up state those checks
        // read.
        prepareBind();

        if (!canBind()) {
            onBindError(ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING.toError());
            reportBindFailure(callback, ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING.toError());
            unregisterCloudListener();
            return;
        }

        // Binding requires the SDK to be in the started state; any other state fails with the
        // unstarted error and its code.
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            uSDKError error = ErrorConst.ERR_USDK_UNSTARTED.toError();
            onBindError(error);
            reportBindFailure(callback, error);
            unregisterCloudListener();
            onBindResultCode(error.getCode());
            return;
        }

        // The default checkPreconditions returns OK. A subclass returning any other error ends the
        // attempt before doBind runs.
        uSDKError preErr = checkPreconditions();
        if (!preErr.sameAs(ErrorConst.RET_USDK_OK)) {
            onBindError(preErr);
            reportBindFailure(callback, preErr);
            unregisterCloudListener();
            onBindResultCode(preErr.getCode());
            return;
        }

        // Shared by both result paths. The first compareAndSet wins, and any later success or
        // failure is logged and dropped.
        final AtomicBoolean finished = new AtomicBoolean(false);

        doBind(new IBindCallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord o) {
                // Batch binding passes every success straight through
                if (BindTask.this instanceof BatchBindTask) {
                    // This return comes before finished is set. Repeated batch successes therefore
                    // all reach the caller, and none of them triggers the NFC update, onBindError
                    // or listener removal.
                    BatchBindTask batchBindTask = (BatchBindTask) BindTask.this;
                    if (callback != null && batchBindTask.isBatchBind()) {
                        callback.onSuccess(o);
                        return;
                    }
                }

                if (!finished.compareAndSet(false, true)) {
                    uSDKLogger.w("Multiple binding results were generated so need check code");
                    return;
                }
                // The NFC write is started before the caller hears of the success.
                updateNfcInfo(bindInfo, o);
                callback.onSuccess(o);
                // A success with a non-null record still goes to onBindError, as an OK error whose
                // extended info maps "prot" to the record id. A null record skips this report.
                if (o != null) {
                    uSDKError error = ErrorConst.RET_USDK_OK.toError();
                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("prot", o.getId());
                    error.setExtendedInfo(map);
                    onBindError(error);
                }
                unregisterCloudListener();
                // 0 is the code passed for a success.
                onBindResultCode(0);
            }

            @Override
            public void notifyProgress(BindProgress progress, String productId, String deviceId) {
                // Progress and network-switch notices are forwarded without checking finished, so
                // they still pass through after a result.
                callback.notifyProgress(progress, productId, deviceId);
            }

            @Override
            public void switchNetworkNotify() {
                callback.switchNetworkNotify();
            }

            @Override
            public void onFailure(uSDKError err) {
                if (!finished.compareAndSet(false, true)) {
                    uSDKLogger.w("Multiple binding results were generated so need check code,this failure =" + err);
                    return;
                }
                // The caller is told first, then onBindError, listener removal and the result code
                // follow.
                callback.onFailure(err);
                onBindError(err);
                unregisterCloudListener();
                onBindResultCode(err.getCode());
            }
        });
    }

    /**
     * Writes the bound device id into the bind info's NFC record. Each missing piece (update not
     * needed, no NFC info, no record, no device, empty id) logs and returns. The outcome of the
     * write is only logged and never affects the bind result.
     */
    private void updateNfcInfo(BaseBindInfo bindInfo, DeviceRecord uSDKDeviceWrapper) {
        if (!needsNfcUpdate()) {
            uSDKLogger.d("updateNFC return with don't need update!");
            return;
        }
        if (null == bindInfo || null == bindInfo.getNFCInfo()) {
            uSDKLogger.d("updateNFC return with param bindInfo or NFCInfo is null!");
            return;
        }
        if (uSDKDeviceWrapper == null) {
            uSDKLogger.d("updateNFC error with param uSDKDeviceWrapper is null!");
            return;
        }
        uSDKDevice uSDKDevice = uSDKDeviceWrapper.getDevice();
        if (uSDKDevice == null) {
            uSDKLogger.d("updateNFC error with param uSDKDevice is null!");
            return;
        }
        String deviceid = uSDKDevice.getDeviceId();
        if (TextUtils.isEmpty(deviceid)) {
            uSDKLogger.d("updateNFC error with param deviceId is empty!");
            return;
        }
        NFCInfo nfcInfo = bindInfo.getNFCInfo();
        // The same device id is stored as both the NFC device ID and its MAC.
        nfcInfo.setDeviceID(deviceid);
        nfcInfo.setMAC(deviceid);
        NFCUtil.updateNFCDeviceInfo(nfcInfo, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                uSDKLogger.d("updateNFC success");
            }

            @Override
            public void onFailure(uSDKError uSDKError) {
                uSDKLogger.d("updateNFC error with " + uSDKError.toString());
            }
        });
    }

    protected uSDKError checkPreconditions() {
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * Each of these methods throws IllegalStateException unless a subclass overrides it.
     */
    @Deprecated
    protected void onBindLegacy(IBindCallback<DeviceRecord> legacyCallback) {
        throw new IllegalStateException("not impl");
    }

    @Deprecated
    protected void onBindLegacyRetry(IBindCallback<DeviceRecord> legacyCallback) {
        throw new IllegalStateException("not impl");
    }

    public void bindAsync(IBindCallback<DeviceRecord> callback) {
        throw new IllegalStateException("not impl");
    }

    /**
     * The BaseTimer timeout hook does nothing here; expiry is judged through getDeadline and
     * getRemainTime.
     */
    @Override
    protected void timeout() {
    }

    protected void bindWithCallback(DeviceRecord record, ICallback<DeviceRecord> callback) {
        throw new IllegalStateException("not impl");
    }

    /**
     * With a null callback the error is only logged; otherwise CallbackCaller.failure delivers it.
     */
    protected void reportBindFailure(ICallback<DeviceRecord> callback, uSDKError err) {
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice error = %s ,but callback is null", err));
            return;
        }
        CallbackCaller.failure(callback, err);
    }

    protected void notifyBindProgress(final IBindResultCallback<DeviceRecord> callback, final BindProgress progress) {
        if (callback == null) {
            uSDKLogger.w("notifyProgress with null callback！");
            return;
        }

        // Delivery is posted through UIPoster. deliverProgress reads deviceId and bindSecret when
        // it runs, not when posted, so a setBindIds in between is reflected.
        UIPoster.getInstance().post(() -> deliverProgress(callback, progress));
    }

    private void deliverProgress(IBindResultCallback<DeviceRecord> callback, BindProgress progress) {
        callback.notifyProgress(progress, deviceId, bindSecret);
    }

    protected void onBindResultCode(int code) {
    }

    /**
     * Receives every failure, and also a success with a non-null record (as an OK error) on the
     * non-batch path.
     */
    protected abstract void onBindError(uSDKError err);

    protected abstract void doBind(@NonNull IBindCallback<DeviceRecord> callback);

    protected boolean canBind() {
        return true;
    }

    protected abstract void onCloudBound();

    protected abstract void prepareBind();

    // A non-empty id shorter than 8 or longer than 64 characters is invalid
    static boolean isInvalidId(String id) {
        // A null or empty id is not flagged. For example, "abcdefgh" (8 characters) passes, while
        // a 7-character or 65-character id is invalid.
        return !TextUtils.isEmpty(id) && (id.length() > 64 || id.length() < 8);
    }
}
