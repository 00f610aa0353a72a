/*
 * Runs one Bluetooth LE bind of a protocol-version-5 configurable device at a time, using a static
 * flag shared by every instance of this class. bindDevice captures the BLE config service and the
 * device, then delegates to the base bindDevice. doBind stores the caller's callback and moves the
 * work to uSDKAsyncTask, where bindAsync builds a BleConfigParam from the device and the remaining
 * time. sendConfigParams hands that param to the config service and, alongside it, starts
 * NewDeviceFinder, whose outcome goes straight to the caller's callback. onBindResultCode clears
 * the shared flag, releases the module and ends BleScanner's configuring mode.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.scan.BleScanner;
import com.galdarix.uhome.config.core.ConfigManager;
import com.galdarix.uhome.config.core.ConfigProgress;
import com.galdarix.uhome.config.core.ConfigResultCallback;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.config.service.auth.ConfigCallback;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.utils.ErrorCodeTable;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class BleBindTask2 extends BindTask implements ConfigResultCallback<ConfigProgress, BindResult> {

    /**
     * Process-wide guard shared by every BleBindTask2 instance: canBind claims it and
     * onBindResultCode releases it. MeshBindTask keeps its own separate static flag, so the two
     * guards do not exclude each other.
     */
    private static final AtomicBoolean sBindInProgress = new AtomicBoolean(false);

    private BaseBleBindInfo bindInfo5;
    private IBindCallback<DeviceRecord> bindCallback;
    private ConfigurableDevice configurableDevice;
    /**
     * Assigned in bindDevice. It receives the config param with this task as result callback, and
     * its onFailure(deviceId) is called both on release and on timeout to stop the module.
     */
    private ConfigCallback<BleConfigParam, BindResult, ConfigResultCallback<ConfigProgress, BindResult>> configService;
    private TraceNode traceNode3;
    /**
     * Wall-clock milliseconds taken when bindAsync starts; passed to the cloud bind-result query
     * and to NewDeviceFinder, and divided by 1000 for the param timestamp.
     */
    private long bindStartTime;

    BleBindTask2(BaseBleBindInfo info) {
        super(info);
        bindInfo5 = info;
        setActive(true);
    }

    @Override
    public long getSessionId() {
        // Returns the base session id only while isCancelled() is true, otherwise 0. doBind sets
        // that flag to true before any param is built, so params built afterwards carry the base
        // id.
        return isCancelled() ? super.getSessionId() : 0;
    }

    public BaseBleBindInfo getBindInfo() {
        return bindInfo5;
    }

    /**
     * A missing device or missing device info yields 0 instead of an RSSI reading.
     */
    int getDeviceRssi(ConfigurableDevice device) {
        int rssi = 0;
        if (device != null) {
            final ConfigurableDeviceInfo deviceInfo = device.getDeviceInfo();
            if (deviceInfo != null) {
                rssi = deviceInfo.getRssi();
            }
        }
        return rssi;
    }

    ConfigurableDevice getConfigDevice() {
        return configurableDevice;
    }

    @Override
    protected boolean canBind() {
        // compareAndSet makes the check and the claim one atomic step: of two tasks racing here
        // only one sees true. The loser gets false and neither switches the scanner nor starts a
        // timer.
        boolean doSet = sBindInProgress.compareAndSet(false, true);
        if (doSet) {
            //start bind ,configuring
            BleScanner.getInstance().setConfiguring(true);
        }
        if (doSet) {
            // The timer uses the bind info's timeout; checkPreconditions rejects values outside
            // 30..180.
            startTimer(bindInfo5.getTimeout());
        }
        return doSet;
    }

    @Override
    public final void bindDevice(@NonNull IBindCallback<DeviceRecord> callback) {
        // Both fields are assigned before delegating to the base bindDevice, so getConfigDevice
        // and configService are populated for every later step of this task.
        configService = ConfigManager.getInstance().getBleConfigService();
        configurableDevice = bindInfo5.getConfigurableDevice();
        super.bindDevice(callback);
    }

    @Override
    protected void doBind(@NonNull IBindCallback<DeviceRecord> callback) {
        this.bindCallback = callback;
        // From here getSessionId returns the base id, and bindAsync sets the param timestamp from
        // bindStartTime instead of 0.
        setCancelled(true);
        setBindIds(configurableDevice.getDevId(), null);

        // Loads the timestamp for the device id just set by setBindIds; sendConfigParams later
        // passes it to NewDeviceFinder through getBindTimestamp.
        loadBindTimestamp(getDeviceId2());

        // The config work leaves the caller's thread; runBind reads bindCallback, which is stored
        // above before the task is queued.
        uSDKAsyncTask.execute(this::runBind);
    }

    private void runBind() {
        bindAsync(bindCallback);
    }

    @Override
    protected void onCloudBound() {
        // The query passes getRetryCount (0 unless overridden), a fixed 5, the trace id and
        // bindStartTime. If no cloud user exists, nothing is queried.
        final CloudDeviceManager cloudUser = uSDKDeviceManager
                .getSingleInstance().getCloudUser();
        if (cloudUser != null) {
            cloudUser
                    .getBindResult(getDeviceId2(),
                            isCancelled() ? getSessionId() : 0,
                            getRetryCount(), 5, getTraceId2(), 0,
                            bindStartTime, null);
        }
    }

    @Override
    protected uSDKError checkPreconditions() {
        // The base result is kept, but it is returned only when every BLE-specific check below
        // passes; the first failing check returns its own error instead.
        final uSDKError error = super.checkPreconditions();
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
            final uSDKError returnError = ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError();
            returnError.setFailureReason("bluetooth not Enabled or not support ble");
            return returnError;
        }
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        if (bindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("bindInfo=null");
            return returnError;
        }
        final ConfigurableDevice device = getConfigDevice();
        if (device == null) {
            uSDKLogger.e("BLE bind: ConfigurableDevice is null!");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("ConfigurableDevice is null!");
            return returnError;

        } else if (0 == (ConfigType.BLE.getMask() & device.getConfigType())) {
            uSDKLogger.e("BLE bind: configurableDevice is not BLE device!");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("ConfigurableDevice is not BLE device!");
            return returnError;
        }
        if (ConfigStatus.CONFIG_ABLE != device.getConfigStatus()) {
            uSDKLogger.e("BLE bind: configStatus not CONFIG_ABLE: " + device.getConfigStatus());
            final uSDKError returnError = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            returnError.setFailureReason("device can not config~");
            return returnError;
        }
        int protocolVers = device.getProtocolVers();
        if (protocolVers != 5) {
            uSDKLogger.e("BLE bind: illegal parameter protocolVers: " + protocolVers);
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("illegal parameter protocolVers " + protocolVers);
            return returnError;
        }
        // Bounds are inclusive: 30 and 180 pass, while 29 or 181 fail with ERR_USDK_INVALID_PARAM.
        if (bindInfo5.getTimeout() < 30 || bindInfo5.getTimeout() > 180) {
            uSDKLogger.e("BLE bind: illegal parameter timeout :" + bindInfo5.getTimeout());
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("timeout=" + bindInfo5.getTimeout());
            return returnError;
        }
        return error;
    }

    @Override
    public final void bindAsync(IBindCallback<DeviceRecord> callback) {
        // notifyProgress2 dereferences bindCallback, so doBind must have stored it first. Progress
        // is reported before the param is built.
        notifyProgress2(BindProgress.CONNECT_DEVICE);
        // createTraceNode returns null unless a subclass overrides it. traceNode3 only feeds
        // onTraceStep; the param's trace id comes from the separate getTraceNode accessor.
        traceNode3 = createTraceNode();
        bindStartTime = System.currentTimeMillis();
        final BleConfigParam param = new BleConfigParam();
        param.setBleDevId(configurableDevice.getBleDevId());
        param.setWifiMac(configurableDevice.getDevId());
        param.setDevId(configurableDevice.getDevId());
        param.setProtoVer(configurableDevice.getProtocolVers());
        param.setToken(SDKRuntime.getInstance().getToken());
        // Remaining milliseconds are truncated to whole seconds by integer division, e.g. 89999 ms
        // gives 89.
        param.setTimeout((int) (getRemainTime() / 1000));
        param.setTraceId(getTraceNode().getTraceId());
        // Once doBind has set the flag, the timestamp is bindStartTime in whole seconds, e.g.
        // 5000123 ms gives 5000; before that it is 0.
        param.setTimestamp(isCancelled() ? (bindStartTime / 1000) : 0);
        param.setBindCode(getSessionId());
        // withWifi is true unless a subclass overrides isSecure.
        param.setWithWifi(isSecure());
        startConfig(param);
    }


    @Override
    public void onProcess(ConfigProgress progress) {
        // Maps the config service's three start stages onto bind progress; any other stage is only
        // logged.
        switch (progress) {
            case BEGIN_CONNECT: {
                notifyProgress2(BindProgress.CONNECT_DEVICE);
                break;
            }
            case BEGIN_CONFIG: {
                notifyProgress2(BindProgress.SEND_CONFIG_INFO);
                break;
            }
            case BEGIN_BIND: {
                notifyProgress2(BindProgress.BIND_DEVICE);
                break;
            }
            default:
                uSDKLogger.w("BLE bind: on wrong progress %s", progress);
                break;
        }
    }

    protected void notifyProgress2(BindProgress progress) {
        bindCallback.notifyProgress(progress, getDeviceId2(), getBindSecret());
    }


    protected void startConfig(final BleConfigParam param) {
        sendConfigParams(param);
    }

    private void sendConfigParams(final BleConfigParam param) {
        uSDKLogger.d("BLE bind: config param is %s", param);

        // This task is the result callback: onSuccess, onFailure and onProcess above and below
        // receive the config outcome.
        configService.onResult(param, this);

        // Runs alongside the config. The finder waits for the remaining time plus 5000 ms, e.g.
        // 60000 ms left gives 65000. Its success or failure goes straight to the caller's
        // callback.
        NewDeviceFinder.getInstance().startBind(getDeviceId2(), getSessionId(), getRetryCount(),
                5000L + getRemainTime(TimeUnit.MILLISECONDS),
                getTraceNode(), isCancelled(), bindStartTime, getBindTimestamp(),
                new ICallback<DeviceRecord>() {
                    @Override
                    public void onSuccess(DeviceRecord result) {
                        notifyResult(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        notifyFailure(error);
                    }
                });
    }

    @Override
    public void onSuccess(BindResult productConfigResult) {
        onConfigResult(productConfigResult);
    }

    public void onConfigResult(final BindResult productConfigResult) {
        // The uplus id from the config result becomes the bind secret carried by later progress
        // notifications. Trace step 0 is then recorded, and the cloud is queried for the bind
        // result.
        setBindSecret(productConfigResult.getUplusId());
        onTraceStep(0, traceNode3);

        onCloudBound();
    }

    @Override
    public void onFailure(uSDKError error) {
        // The finder's retry is stopped before the failure is traced with its code and reported.
        NewDeviceFinder.getInstance().cancelRetry();

        onTraceStep(error.getCode(), traceNode3);

        notifyFailure(error);

    }

    @Override
    protected void onBindError(uSDKError error) {
    }

    @Override
    protected void onBindResultCode(int reason) {
        // Cleanup order: cancel, free the shared flag so another BLE bind can pass canBind, have
        // the config service release the device, then leave scanner configuring mode.
        cancel();
        sBindInProgress.set(false);
        releaseModule();

        // end bind, configured
        BleScanner.getInstance().setConfiguring(false);
    }

    private void releaseModule() {
        configService.onFailure(getDeviceId2());
    }

    @Override
    public void onModuleState(int state) {
        uSDKLogger.d("BLE bind: module config state = %d", state);
    }

    @Override
    protected void timeout() {
        uSDKLogger.w("BLE bind: bind timeout!");

        // The config service is told to stop before its last error is read.
        configService.onFailure(getDeviceId2());

        uSDKError error = configService.getError();
        // With no service error, the outcome depends on whether the finder sees the device on the
        // local net: if it is present, a retry-bind error; if it is absent, a
        // not-exist-and-timeout error.
        if (error == null) {
            if (NewDeviceFinder.getInstance()
                    .findDevice(getDeviceId2(), uSDKDeviceNetTypeConst.NET_LOCAL) != null) {
                notifyFailure(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError());
            } else {
                notifyFailure(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT.toError());
            }
        } else {
            // An error with a blank description is replaced by the table entry for its code when
            // one exists; otherwise the original error is reported.
            if (StringUtil.isBlank(error.getDescription())) {
                uSDKError tmp = ErrorCodeTable.toUSDKErrorByCode(error.getCode());
                if (tmp != null) {
                    error = tmp;
                }
            }
            notifyFailure(error);
        }
    }

    protected void notifyResult(final DeviceRecord result) {
        bindCallback.onSuccess(result);
    }


    void notifyFailure(final uSDKError error) {
        // The null check lets failures be reported before doBind has stored a callback, for
        // example a timeout.
        if (bindCallback != null) {
            bindCallback.onFailure(error);
        }
    }


    /**
     * No-op hook for subclasses, called with 0 on config success and with the error code on config
     * failure.
     */
    void onTraceStep(int ret, TraceNode traceNode) {
    }

    /**
     * Default hooks: no retries, no trace node and secure mode. Subclasses of this abstract class
     * may override them.
     */
    int getRetryCount() {
        return 0;
    }

    TraceNode createTraceNode() {
        return null;
    }

    boolean isSecure() {
        return true;
    }

}
