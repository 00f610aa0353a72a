/*
 * Runs a gateway-driven sub-device binding over the cloud, either for one expected sub-device or,
 * when the extend info JSON sets batchbind to 1, as a batch that reports each newly bound
 * sub-device. doBind marks a batch task as running and publishes it as the static current task,
 * then calls startPairing on a background task. startPairing arms a DeadlineTimer, registers a
 * cloud listener that filters reports by this task's random bindSn, uplus id and product code, and
 * sends the start-pairing command to the gateway, retrying while it times out. Listener events
 * move each sub-device through states 1 and 2 (deviceStates in batch mode, a one-entry
 * StringBuffer in single mode) and turn bound devices into DeviceRecord results. stopBatchBind
 * sends a stop flag through the same pairing command, and resetBatch clears the running flag,
 * current task, device states, timer and listener.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.deadline.DeadlineTimer;
import com.galdarix.uhome.usdk.utils.CallBackActuator;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 子设备(批量)绑定任务
 */
public class BatchBindTask extends BindTask {

    /**
     * startPairingWithRetry treats this code like ERR_USDK_TIMEOUT: it triggers another attempt,
     * and if it is still the final result it is replaced by
     * ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT.
     */
    public static final int NETWORKING_TIMEOUT_CODE = -25001;
    //扩展信息最大长度
    private static final int MAX_EXTEND_INFO_LENGTH = 128;
    //当前进行中的批量绑定任务
    private static BatchBindTask current;

    /**
     * 扩展信息枚举
     */
    private interface ExtendKeys {
        //批量绑定标志
        String BATCH_BIND_KEY = "batchbind";
        //设备绑定超时时间
        String TIMEOUT_KEY = "timeout";
        /**
         * Read at construction to set stopBind, and also the only key of the JSON body
         * {"stopbind":"1"} that stopBatchBind sends through the gateway's pairing command.
         */
        String STOP_BIND_KEY = "stopbind";
    }

    /**
     * May be null; getExtendInt and stopBatchBind check for that, and checkPreconditions rejects a
     * null value before any pairing starts.
     */
    private final SlaveDeviceBindInfo slaveBindInfo;
    /**
     * 32 hex characters from a random UUID with the dashes removed; sent with the start-pairing
     * command and compared with the bindSn of every cloud binding report, so reports from other
     * pairing sessions are skipped.
     */
    private final String bindSn;
    /**
     * Fixed at construction from the batchbind flag; it selects the branch taken in almost every
     * listener callback and in checkPreconditions' timeout range.
     */
    private final boolean batchBind;

    //批量绑定是否进行中
    private boolean batchRunning = false;

    /**
     * Stored by startPairing in batch mode only, so notifyTimeout does nothing for a single bind.
     */
    private IBindCallback<DeviceRecord> bindCallback;
    //当前配对的超时计时器与云端监听
    private volatile DeadlineTimer pairingTimer;
    /**
     * Volatile like pairingTimer because endPairing can run on a thread other than the one that
     * registered the listener in startPairing; endPairing reads both into locals before using
     * them.
     */
    private volatile NoOpCloudListener pairingListener;
    /**
     * When true, the success wrapper in doBind resets the batch after delivering a result, so
     * pairing ends after the first reported device; stopBatchBind sets it.
     */
    private boolean stopBind;
    //过滤子设备当前绑定状态
    private final ConcurrentHashMap<String, Integer> deviceStates = new ConcurrentHashMap<>();

    /**
     * Starts active and not cancelled. The flags are parsed before checkPreconditions runs, so a
     * missing or unparsable extend info simply gives single mode with stopBind false.
     */
    public BatchBindTask(SlaveDeviceBindInfo bindInfo) {
        super(bindInfo);
        this.setActive(true);
        this.setCancelled(false);
        this.slaveBindInfo = bindInfo;
        this.bindSn = UUID.randomUUID().toString().replaceAll("-", "");
        this.batchBind = isFlagEnabled(ExtendKeys.BATCH_BIND_KEY);
        this.stopBind = isFlagEnabled(ExtendKeys.STOP_BIND_KEY);
    }

    /**
     * @return 当前进行中的批量绑定任务
     */
    public static BatchBindTask getCurrent() {
        // Set by doBind for batch tasks and cleared by resetBatch; null whenever no batch has
        // started or the last one was reset.
        return current;
    }

    @Override
    protected void doBind(@NonNull IBindCallback<DeviceRecord> callback) {
        if (isBatchBind()) {
            uSDKLogger.d("bitchBind real start bitch bind!");
            // While batchRunning is true, canBind returns false for this task; onBindResultCode or
            // resetBatch clears it.
            batchRunning = true;
            //设置当前批量绑定任务
            current = this;
        }
        // Reported synchronously on the calling thread, before the background work starts.
        notifyBindProgress(callback, BindProgress.START_NETWORKING_MODE);
        // startPairing is synchronized and blocks in its retry loop for up to 5 s per attempt, so
        // it runs on a uSDKAsyncTask rather than the caller's thread.
        new uSDKAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //启动子设备绑定
                startPairing(new IBindCallback<DeviceRecord>() {
                        @Override
                        public void onSuccess(DeviceRecord result) {
                            deliverSuccess(result);
                        }

                        @Override
                        public void switchNetworkNotify() {
                            callback.switchNetworkNotify();
                        }

                        @Override
                        public void notifyProgress(BindProgress progress, String deviceId, String productCode) {
                            // Once a batch is no longer running, late progress is dropped instead
                            // of reaching the caller; single binds always pass through.
                            if (isBatchBind() && !isBatchRunning()) {
                                uSDKLogger.d("bitchBind bind notifyProgress with bitch stop");
                                return;
                            }
                            callback.notifyProgress(progress, deviceId, productCode);
                        }

                        public void deliverSuccess(DeviceRecord result) {
                            if (isBatchBind() && !isBatchRunning()) {
                                uSDKLogger.d("bitchBind bind notifyProgress with bitch stop");
                            } else {
                                callback.onSuccess(result);
                            }

                            // With stopBind set, the first delivered success tears down the batch
                            // state, timer and listener, so no further devices are reported.
                            if (stopBind) {
                                resetBatch();
                            }
                        }

                        @Override
                        public void onFailure(uSDKError e) {
                            if (isBatchBind() && !isBatchRunning()) {
                                uSDKLogger.d("bitchBind bind onFailure with bitch stop");
                            } else {
                                callback.onFailure(e);
                            }
                            // Every failure ends the batch, clearing state, stopping the timer and
                            // removing the listener, whether or not the failure was forwarded.
                            resetBatch();
                        }
                    });
                return null;
            }
        }.execute();
    }

    @Override
    protected boolean canBind() {
        // A batch task can be bound only while it is not already running; single binds have no
        // such guard here.
        if (isBatchBind()) {
            return !batchRunning;
        }
        return true;
    }

    @Override
    protected void prepareBind() {
    }

    @Override
    protected void onBindError(uSDKError e) {
        // nothing to do
    }

    @Override
    protected void onCloudBound() {
        // nothing to do
    }

    @Override
    protected void onBindResultCode(int errorCode) {
        // Clears the flag regardless of errorCode, after which doBind's wrapper drops later batch
        // progress and results.
        this.batchRunning = false;
    }

    /**
     * 批量绑定的本次绑定是否有效
     */
    private boolean isBatchRunning() {
        return batchRunning;
    }

    /**
     * Fails the stored batch callback with ERR_USDK_TIMEOUT; that callback is doBind's wrapper,
     * whose onFailure also resets the batch.
     */
    private void notifyTimeout() {
        if (bindCallback != null) {
            CallbackCaller.failure(bindCallback, ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
    }

    /**
     * Sets the static current task to null and empties deviceStates, so a later report for a known
     * device is treated as new.
     */
    private void resetBatch() {
        batchRunning = false;
        current = null;
        deviceStates.clear();
        endPairing();
    }

    /**
     * Reads each volatile field once into a local so a concurrent reassignment between the null
     * check and the call cannot change which object is used; the fields themselves are left set.
     */
    private void endPairing() {
        DeadlineTimer timer = pairingTimer;
        if (timer != null) {
            timer.stop();
        }
        NoOpCloudListener listener = pairingListener;
        if (listener != null) {
            CloudDispatcher.getInstance().removeListener(listener);
        }
    }

    /**
     * 停止绑定
     */
    public void stopBatchBind(ICallback<Void> callback) {
        // Set first so that any success arriving while the stop is in progress also ends the batch
        // in doBind's wrapper.
        stopBind = true;
        if (slaveBindInfo == null) {
            uSDKLogger.d("bitchBind bindInfo is null, so bitch bind is completed!");
            // With no bind info there is no gateway to address, so the stop is reported as a
            // success and resetBatch is handed to CallbackCaller alongside it.
            CallbackCaller.success(callback, null, () -> resetBatch());
            return;
        }

        // The stop command travels through the gateway's cloud device, looked up by the master
        // device's id.
        String deviceId = slaveBindInfo.getMasterDevice().getDeviceId();
        final CloudDevice device = uSDKDeviceManager.getSingleInstance().getCloudUser().getDevice(deviceId);
        if (device == null) {
            // An offline gateway fails the stop with ERR_USDK_DEVICE_IS_OFFLINE and still resets
            // the local batch state.
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE.toError(), () -> resetBatch());
            return;
        }

        JSONObject json = new JSONObject();
        // The value is the string "1"; getExtendInt accepts both string and integer forms of a
        // flag.
        json.put(ExtendKeys.STOP_BIND_KEY, "1");
        final String stopJson = json.toJSONString();
        final String uplusId = slaveBindInfo.getUplusID();
        String productCode = slaveBindInfo.getProductCode();
        // Generated the same way as the field bindSn but independently, so the stop command does
        // not carry the serial of the pairing session.
        final String bindSn = UUID.randomUUID().toString().replaceAll("-", "");
        // The pending batch callback is failed with a timeout before the stop command is even
        // sent.
        notifyTimeout();

        // Runs off the caller's thread because the retry loop can block for several seconds.
        uSDKAsyncTask.execute(() ->
                stopWithRetry(deviceId, device, uplusId, productCode, stopJson, bindSn, callback)
        );
    }

    private void stopWithRetry(String deviceId, CloudDevice device,
                               String uplusId, String productCode,
                               String stopJson, String bindSn,
                               ICallback<Void> callback) {
        // Three attempts, each waiting up to 5 s and followed by a 1 s sleep on failure, including
        // after the third, so a gateway that never answers leads to failure after roughly 18 s.
        int attempt = 3; // max retry times
        while (attempt > 0) {
            uSDKLogger.d("bitchBind start stop time:%d  device:%s", attempt, deviceId);
            attempt--;

            LinearActuator<uSDKError> actuator = new LinearActuator<>();
            // The actuator waits for sendStopCommand's callback to call setResult, or yields
            // ERR_USDK_TIMEOUT after 5000 ms.
            uSDKError result = actuator.run(
                    () -> sendStopCommand(device, uplusId, productCode, stopJson, bindSn, actuator),
                    ErrorConst.ERR_USDK_TIMEOUT.toError(),  // result when timed out
                    5000L          // timeout
            );

            // Only the OK code counts as success; any other error, not just a timeout, leads to
            // another attempt.
            if (result.getCode() == ErrorConst.RET_USDK_OK.getErrorId()) {
                uSDKLogger.d("bitchBind stop success device:%s", deviceId);
                CallbackCaller.success(callback, null);
                return;
            }

            uSDKLogger.d("bitchBind stop fail device:%s", deviceId);
            try {
                // An interrupt is swallowed and the loop goes on; per Java's rules the interrupted
                // status is cleared when InterruptedException is thrown.
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
        }

        uSDKLogger.d("bitchBind stop timeout device:%s", deviceId);
        // After the last attempt the caller gets ERR_USDK_TIMEOUT, whatever the final error
        // actually was.
        CallbackCaller.failure(callback, ErrorConst.ERR_USDK_TIMEOUT.toError());
    }

    /**
     * 执行停止绑定命令
     */
    private void sendStopCommand(CloudDevice device, String uplusId, String productCode,
                                 String stopJson, String bindSn,
                                 LinearActuator<uSDKError> actuator) {
        // Reuses the gateway's startPairing with the stop JSON as extend info; both outcomes are
        // written into the actuator so its run call returns.
        device.startPairing(uplusId, productCode, stopJson, bindSn, new ICallback<Void>(){
            @Override
            public void onSuccess(Void result) {
                actuator.setResult(ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                actuator.setResult(error);
            }
        });
    }

    /**
     * 扩展信息中的标志是否为1
     */
    private boolean isFlagEnabled(String key) {
        // True only for a value of exactly 1: "1" and 1 enable the flag, while "true", "01 " or 2
        // do not.
        return getExtendInt(key) == 1;
    }

    /**
     * Returns 0 for null bind info, empty or unparsable extend info, a missing key, or a value
     * that is neither String nor Integer. For example {"timeout":"300"} and {"timeout":300} both
     * give 300, {"timeout":"abc"} throws NumberFormatException, which is caught, and gives 0, and
     * {"timeout":true} falls through to 0.
     */
    private int getExtendInt(String key) {
        if (slaveBindInfo == null) {
            return 0;
        }

        String extendInfo = slaveBindInfo.getExtendInfo();
        if (TextUtils.isEmpty(extendInfo)) {
            return 0;
        }

        try {
            JSONObject obj = JSONObject.parseObject(extendInfo);
            if (obj == null) {
                return 0;
            }
            Object value = obj.get(key);
            if (value instanceof String) {
                return Integer.parseInt((String) value);
            }
            if (value instanceof Integer) {
                return obj.getIntValue(key);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * 是否为批量绑定
     */
    public boolean isBatchBind() {
        return batchBind;
    }

    @Override
    protected boolean needsNfcUpdate() {
        // Only single binds request the NFC update; batch binds skip it.
        return !isBatchBind();
    }

    /**
     * 检查前置条件
     */
    @Override
    protected uSDKError checkPreconditions() {
        // Starts as OK and is overwritten by each failing parameter check, so all bad fields are
        // gathered into one reason before returning.
        uSDKError e = ErrorConst.RET_USDK_OK.toError();
        // Checked first: without a token no other parameter is examined.
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            //token为空，返回错误
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null", new Object[0]);
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        if (null == slaveBindInfo) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter SlaveDeviceBindInfo is null", new Object[0]);
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
            return error;
        }
        // Each failing field appends a segment that starts with a comma; the first comma is
        // stripped before returning.
        StringBuilder reasonInfo = new StringBuilder();
        uSDKDevice gw = slaveBindInfo.getMasterDevice();
        if (gw == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter masterDevice is null", new Object[0]);
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            reasonInfo.append("masterdevice=null");
            error.setFailureReason(reasonInfo.toString());
            return error;
        }
        String uplusId = slaveBindInfo.getUplusID();
        if (TextUtils.isEmpty(uplusId)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uplusId : " + uplusId, new Object[0]);
            e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            reasonInfo.append(", uplusid = ").append(uplusId);
        }
        String productCode = slaveBindInfo.getProductCode();
        if (TextUtils.isEmpty(productCode)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter productCode : " + productCode, new Object[0]);
            e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            reasonInfo.append(", productCode = ").append(productCode);
        }
        int timeout = slaveBindInfo.getTimeout();
        if (isBatchBind()) {
            // A batch bind takes its timeout from the extend info, not from getTimeout, so a batch
            // without a timeout key reads 0 and is rejected.
            timeout = getExtendInt(ExtendKeys.TIMEOUT_KEY);
        }
        // Inclusive ranges: 30 to 120 for a single bind and 30 to 600 for a batch, so a batch
        // timeout of 600 passes while 601 fails.
        if ((!isBatchBind() && (timeout < 30 || timeout > 120))
            || (isBatchBind() && (timeout < 30 || timeout > 600))) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + slaveBindInfo.getTimeout(),
                    new Object[0]);
            e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            reasonInfo.append(",timeout=").append(slaveBindInfo.getTimeout());
        }
        if (e.sameAs(ErrorConst.ERR_USDK_INVALID_PARAM)) {
            // Only the first comma is removed: with an empty uplus id and a single-bind timeout of
            // 10 the reason ", uplusid = ,timeout=10" becomes " uplusid = ,timeout=10".
            e.setFailureReason(reasonInfo.toString().replaceFirst(",", ""));
            return e;
        }

        CloudDevice cloudDevice = uSDKDeviceManager.getSingleInstance()
                .getCloudUser().getDevice(gw.getDeviceId());
        // The gateway must be known to the cloud user and be connected or ready; otherwise the
        // offline error is returned without calling the base checks.
        if (cloudDevice != null) {
            if (cloudDevice.getStatus() == DeviceStatus.STATUS_CONNECTED
                    || cloudDevice.getStatus() == DeviceStatus.STATUS_READY) {
                return super.checkPreconditions();
            }
        }
        return ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE.toError();
    }

    /**
     * 启动绑定
     */
    public synchronized void startPairing(final IBindCallback<DeviceRecord> callback) {
        if (isBatchBind()) {
            // Only the batch callback is kept, so only a batch stop can fail it through
            // notifyTimeout.
            bindCallback = callback;
        }

        uSDKDevice gw = slaveBindInfo.getMasterDevice();
        String uplusId = slaveBindInfo.getUplusID();
        String productCode = slaveBindInfo.getProductCode();
        String extendInfo = slaveBindInfo.getExtendInfo();
        uSDKLogger.d("bitchBind productCode:%s bindNum:%s extendInfo:%s",
                productCode, bindSn, extendInfo);

        if (extendInfo == null) {
            extendInfo = "";
        }
        // A null extend info counts as empty; anything over 128 characters fails with invalid
        // param before the timer or listener is set up.
        if (extendInfo.length() > MAX_EXTEND_INFO_LENGTH) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // 寻找指定子设备回调信息
        final CallBackActuator<DeviceRecord> actuator = isBatchBind() ? null
                : new CallBackActuator<>(new IBindCallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord result) {
                deliverSuccess(result);
            }

            public void deliverSuccess(DeviceRecord result) {
                endPairing();
                CallbackCaller.success(callback, result);
            }

            @Override
            public void onFailure(uSDKError e) {
                endPairing();
                CallbackCaller.failure(callback, e);
            }

            @Override
            public void notifyProgress(BindProgress progress, String deviceId, String productCode) {
                //entrance not cared message to return
            }

            @Override
            public void switchNetworkNotify() {
                //entrance not cared message to return
            }
        });
        // In single mode this holds the id of the one sub-device reported in state 1 and accepted;
        // empty means no device has been accepted yet.
        StringBuffer buffer = new StringBuffer();

        final CallBackActuator<DeviceRecord> finalActuator = actuator;
        // On expiry a single bind fails through the actuator, which also ends pairing, while a
        // batch fails the callback directly, and doBind's wrapper then resets the batch.
        final DeadlineTimer timer = new DeadlineTimer(new AtomicLong(getDeadline()), false) {
            @Override
            public void onExpired() {
                uSDKLogger.d("time out!");
                if (finalActuator != null) {
                    finalActuator.onFailure(ErrorConst.ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT.toError());
                } else {
                    CallbackCaller.failure(callback, ErrorConst.ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT.toError());
                }
            }

        };
        // Stored before start so endPairing can stop the timer even if the pairing command is
        // still being retried.
        pairingTimer = timer;
        timer.start2();

        final NoOpCloudListener cloudListener = new NoOpCloudListener() {

            @Override
            public void onTokenBound(String token, String deviceId, String typeId) {
                // Batch mode accepts a token report only for a device already recorded with a
                // state other than 2, which in practice is state 1 from a binding report.
                Integer currentState = deviceStates.get(deviceId);
                boolean isBitchNewDevice = false;
                if (isBatchBind() && currentState != null && currentState != 2) {
                    isBitchNewDevice = true;
                }

                uSDKLogger.d("bitchBind notifyDeviceBind devId:%s isBitch:%s isNewState:%s",
                    deviceId, isBatchBind(), isBitchNewDevice);
                // Single mode accepts only the device held in the buffer and then empties it, so a
                // duplicate token report for the same device is ignored.
                if (!isBatchBind() && (buffer.length() > 0 && buffer.toString().equals(deviceId))) {
                    buffer.setLength(0);
                } else if (isBitchNewDevice) {
                    deviceStates.put(deviceId, 2);
                } else {
                    // 未知设备，直接返回
                    return;
                }

                // No record is produced unless the device manager knows the device and it is
                // already bound; the state change above stays in place regardless.
                uSDKDevice current = uSDKDeviceManager.getSingleInstance().getDevice(deviceId);
                if (null != current && current.isBound()) {
                    DeviceRecord record = new DeviceRecord();
                    record.setDevice(current);
                    record.setId(current.getDeviceId());
                    // A single bind stops the timer and finishes through the actuator; a batch
                    // reports this device and keeps listening for more.
                    if (!isBatchBind() && finalActuator != null) {
                        timer.stop();
                        finalActuator.onSuccess(record);
                    } else {
                        CallbackCaller.success(callback, record);
                    }
                }
            }

            @Override
            public void onBindingReport(String deviceId, String uplusId, String productCode,
                                              int subBindResult, int subBindErrorCode, String bindSn) {
                uSDKLogger.d("bitchBind notifyBusinessMsg deviceId:%s, productCode:%s, bindSn:%s, status:%d",
                        deviceId, productCode, bindSn, subBindResult);

                // 绑定sn不同跳过
                boolean notTarget = !BatchBindTask.this.bindSn.equals(bindSn)
                        || !BatchBindTask.this.slaveBindInfo.getUplusID().equals(uplusId)
                        || !BatchBindTask.this.slaveBindInfo.getProductCode().equals(productCode);
                if (notTarget) {
                    uSDKLogger.d("no the target child notify, so return!");
                    return;
                }

                Integer currentState = deviceStates.get(deviceId);
                if (subBindResult == 1) {
                    // A state-1 report with a non-OK code ends a single bind through the actuator;
                    // in batch mode it fails the callback, which resets the whole batch through
                    // doBind's wrapper.
                    if (subBindErrorCode != ErrorConst.RET_USDK_OK.getErrorId()) {
                        if (!isBatchBind() && finalActuator != null) {
                            timer.stop();
                            finalActuator.onFailure(new uSDKError(subBindErrorCode));
                        } else {
                            CallbackCaller.failure(callback, new uSDKError(subBindErrorCode));
                        }
                        return;
                    }

                    // In single mode the first accepted device claims the buffer and another
                    // device's state-1 report is then ignored; in batch mode a new device, or one
                    // whose stored state is not 1, is recorded as 1 and a repeated state-1 report
                    // is ignored.
                    if (!isBatchBind() && buffer.length() == 0) {
                        buffer.append(deviceId);
                        uSDKLogger.d("add filter devId:%s isBitch:%s ", deviceId, isBatchBind());
                    } else if (isBatchBind() && (currentState == null || currentState != subBindResult)) {
                        uSDKLogger.d("bitchBind add filter devId:%s isBitch:%s ", deviceId, isBatchBind());
                        deviceStates.put(deviceId, subBindResult);
                    } else {
                        // 未知设备，直接返回
                        uSDKLogger.d("bitchBind unknown device so return devId:%s isBitch:%s ", deviceId, isBatchBind());
                        return;
                    }

                    if (isBatchBind()) {
                        // Batch progress is posted through UIPoster; single mode notifies on the
                        // current thread.
                        UIPoster.getInstance().post(
                                ()->notifyProgressOnMain(callback, deviceId, uplusId));
                    } else {
                        notifyBindProgress(callback, BindProgress.START_BIND_SLAVE_DEVICE);
                    }

                    // If the device is not bound yet, the result waits for a later onTokenBound or
                    // a state-2 report.
                    uSDKDevice current = uSDKDeviceManager.getSingleInstance().getDevice(deviceId);
                    if (current == null || !current.isBound()) {
                        uSDKLogger.d("bitchBind empty device or unbind! devId:%s ", deviceId);
                        return;
                    }

                    DeviceRecord record = new DeviceRecord();
                    record.setDevice(current);
                    record.setId(current.getDeviceId());
                    if (!isBatchBind() && finalActuator != null) {
                        // Emptying the buffer means a later onTokenBound for the same device no
                        // longer matches and is ignored.
                        buffer.setLength(0);
                        timer.stop();
                        finalActuator.onSuccess(record);
                    } else if (isBatchBind()) {
                        // Marking the device as 2 makes onTokenBound ignore it from now on.
                        deviceStates.put(deviceId, 2);
                        CallbackCaller.success(callback, record);
                    }
                } else if (subBindResult == 2) {
                    if (subBindErrorCode != ErrorConst.RET_USDK_OK.getErrorId()) {
                        // A state-2 report with an error code is dropped silently; in single mode
                        // the timer keeps running until expiry.
                        return;
                    }

                    // 更新绑定信息，然后用接口获取
                    if (!isBatchBind() && deviceId.equals(buffer.toString())) {
                        uSDKLogger.d("update filter devId:%s ", deviceId);
                        buffer.setLength(0);
                    } else if (isBatchBind() && (currentState != null && currentState != subBindResult)) {
                        uSDKLogger.d("bitchBind update filter devId:%s isBitch:%s", deviceId, isBatchBind());
                        deviceStates.put(deviceId, subBindResult);
                    } else {
                        // 未知设备，直接返回
                        uSDKLogger.d("bitchBind unknown device so return devId:%s isBitch:%s ", deviceId, isBatchBind());
                        return;
                    }

                    // 获取子设备绑定结果
                    ICallback<DeviceRecord> queryCallback = new ICallback<DeviceRecord>() {
                        @Override
                        public void onSuccess(DeviceRecord result) {
                            deliverSuccess(result);
                        }

                        public void deliverSuccess(DeviceRecord result) {
                            if (!isBatchBind() && finalActuator != null) {
                                timer.stop();
                                finalActuator.onSuccess(result);
                            } else {
                                CallbackCaller.success(callback, result);
                            }
                        }

                        @Override
                        public void onFailure(uSDKError e) {
                            if (!isBatchBind() && finalActuator != null) {
                                timer.stop();
                                finalActuator.onFailure(ErrorConst.ERR_USDK_GET_BIND_RESULT_TIMEOUT.toError());
                            } else {
                                CallbackCaller.failure(callback, ErrorConst.ERR_USDK_GET_BIND_RESULT_TIMEOUT.toError());
                            }
                        }
                    };

                    // The task's session id is passed only when the task is cancelled; otherwise 0
                    // is passed.
                    long sessionId = (isCancelled() ? getSessionId() : 0);
                    // 查找子设备并获取绑定结果
                    NewDeviceFinder.getInstance()
                            .findDeviceAndBind(deviceId, getRemainTime(), true,
                                    sessionId, 0, getTraceNode(), queryCallback);
                }
            }

            private void notifyProgressOnMain(IBindCallback<DeviceRecord> callback, String deviceId, String uplusId) {
                callback.notifyProgress(BindProgress.START_BIND_SLAVE_DEVICE, deviceId, uplusId);
            }
        };
        // Stored before registration so endPairing can remove it even while the pairing command is
        // still being sent.
        pairingListener = cloudListener;
        CloudDispatcher.getInstance().addListener(cloudListener);

        // Blocks until the command succeeds, fails for good, or too little time remains. Success
        // does nothing here because results come from listener events; progress is forwarded to
        // the outer callback.
        uSDKError result = startPairingWithRetry(gw.getDeviceId(), uplusId, productCode, extendInfo,
                new IBindCallback<DeviceRecord>() {
                    public void deliverSuccess(DeviceRecord result) {
                    }

                    @Override
                    public void onSuccess(DeviceRecord result) {
                        deliverSuccess(result);
                    }

                    @Override
                    public void notifyProgress(BindProgress progress, String deviceId, String productCode) {
                        notifyBindProgress(callback, progress);
                    }

                    @Override
                    public void onFailure(uSDKError e) {
                        if (finalActuator != null) {
                            // In single mode a command failure goes through the actuator, so the
                            // timer is stopped and the listener removed.
                            finalActuator.onFailure(e);
                        } else {
                            CallbackCaller.failure(callback, e);
                        }
                    }

                    @Override
                    public void switchNetworkNotify() {
                        //nothing to do
                    }
                });

        // Logged at warn level with the final result, including when it is OK.
        uSDKLogger.w("retryStartPairing error with:", result.toString());
    }

    /**
     * start to pairing, retried while the result is a timeout
     * @param gwid   gw device id
     * @param uplusId  uplus id
     * @param productCode product code
     * @param extendInfo extend
     * @param callback callback
     * @return return code
     */
    private uSDKError startPairingWithRetry(final String gwid, final String uplusId,
                                            final String productCode, final String extendInfo,
                                            final IBindCallback<DeviceRecord> callback) {
        // Used as is when less than 5 s remain before the first attempt; the branches below then
        // pass it to callback.onFailure.
        uSDKError result = ErrorConst.ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT.toError();
        do {
            // Each attempt can wait up to 5 s, so no attempt starts with less than that left. For
            // example, timeouts with 12 s and then 7 s left lead to retries, and with 2 s left the
            // loop stops.
            if (getRemainTime() < 5000L) {
                uSDKLogger.d("CFG&BD", "BD-INF", "start pairing timeout result = " + result.toString(),
                        new Object[0]);
                break;
            }
            result = startPairingOnce(gwid, uplusId, productCode, extendInfo, bindSn, callback);
            uSDKLogger.d("CFG&BD", "BD-INF", "start pairing once result = " + result.toString(), new Object[0]);
        } while (!result.sameAs(ErrorConst.RET_USDK_OK.toError())
                && (result.sameAs(ErrorConst.ERR_USDK_TIMEOUT)
                || result.getCode() == NETWORKING_TIMEOUT_CODE));

        // On success the callback is not invoked, because the listener reports the outcome.
        if (result.sameAs(ErrorConst.RET_USDK_OK)) {
            result = ErrorConst.RET_USDK_OK.toError();
        } else if (result.sameAs(ErrorConst.ERR_USDK_TIMEOUT)
                || result.getCode() == NETWORKING_TIMEOUT_CODE) {
            // Timeout-like results are replaced by the networking-mode timeout before the callback
            // sees them.
            result = ErrorConst.ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT.toError();
            callback.onFailure(result);
        } else {
            callback.onFailure(result);
        }
        uSDKLogger.d("CFG&BD", "BD-INF", "retry start pairing end result = " + result.toString(), new Object[0]);
        return result;
    }

    /**
     * start to pairing once
     */
    private uSDKError startPairingOnce(final String gwid, final String uplusId,
                                       final String productCode, final String extendInfo,
                                       final String bindSn, final IBindCallback<DeviceRecord> callback) {
        // A new actuator per attempt, so a late reply to an earlier attempt sets the old actuator
        // instead of completing this wait.
        LinearActuator<uSDKError> actuator = new LinearActuator<>();
        CloudDevice gw = uSDKDeviceManager.getSingleInstance().getCloudUser().getDevice(gwid);
        // The gateway is looked up on each attempt; offline is not a timeout, so the retry loop
        // stops on it.
        if (gw == null) {
            return ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE.toError();
        }
        return actuator.run(
                ()-> sendStartPairing(gw, uplusId, productCode, extendInfo, bindSn, callback, actuator),
                ErrorConst.ERR_USDK_TIMEOUT.toError(),    // 超时返回的错误
                5000L                       // 超时时间
        );
    }

    /**
     * 绑定指令发送
     * @param gw 网关
     */
    private void sendStartPairing(CloudDevice gw, String uplusId, String productCode,
                                  String extendInfo, String bindSn, IBindCallback<DeviceRecord> callback,
                                  LinearActuator<uSDKError> actuator) {
        gw.startPairing(uplusId, productCode, extendInfo, bindSn, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // START_NETWORKING progress is reported before the actuator is released, so it
                // reaches the caller before startPairingOnce returns OK.
                notifyBindProgress(callback, BindProgress.START_NETWORKING);
                actuator.setResult(ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                actuator.setResult(error);
            }
        });
    }

}
