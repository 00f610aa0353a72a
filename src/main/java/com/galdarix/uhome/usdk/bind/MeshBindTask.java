/*
 * Binds a BLE mesh device in two stages: it configures the device over the mesh with keys copied
 * from the gateway config, then binds it in the cloud and waits until it appears as a remote
 * device. doBind calls bindAsync, which sets a cloud connect timeout and then starts mesh config.
 * On success, sessionToken is stored and a mesh device record goes to bindWithCallback, which
 * sends the cloud bind request on a background thread. The bind response leads to a device query,
 * and then to a remote-device lookup in which this task is the finder callback. A static flag,
 * changed under its own monitor, admits one mesh bind at a time, and each late stage returns early
 * once isTimeout() is true.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BeanCopyUtil;
import com.galdarix.uhome.ble.hal.scan.BleScanner;
import com.galdarix.uhome.config.core.ConfigManager;
import com.galdarix.uhome.config.core.MeshConfigCallback;
import com.galdarix.uhome.config.entity.mesh.DeviceConfigParams;
import com.galdarix.uhome.config.entity.mesh.MeshKeys;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeshBindTask extends BindTask implements ICallback<uSDKDevice> {

    /**
     * Shared by all MeshBindTask instances. canBind and onBindResultCode change it while holding
     * its monitor, and isBindInProgress reads it.
     */
    private static final AtomicBoolean sBindInProgress = new AtomicBoolean(false);

    private BLEMeshBindInfo bindInfo7;
    private IBindCallback<DeviceRecord> bindCallback;

    /**
     * Session key from mesh config success. sendBindRequest sends it with the cloud bind request,
     * so that request must follow onSessionKey.
     */
    private String sessionToken;

    MeshBindTask(BLEMeshBindInfo bindInfo7) {
        super(bindInfo7);
        this.bindInfo7 = bindInfo7;
    }

    @Override
    protected void doBind(IBindCallback<DeviceRecord> callback) {
        this.bindCallback = callback;
        // On config success, the record moves on to the cloud bind stage. On failure, the caller
        // is told and the task is cancelled.
        bindAsync(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                uSDKLogger.d("Mesh bind: config device<%s> success", deviceRecord.getDevice().getDeviceId());
                bindWithCallback(deviceRecord, callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.w("Mesh bind: Config device fail!");
                callback.onFailure(error);
                cancel();
            }
        });
    }

    @Override
    protected uSDKError checkPreconditions() {
        // Checks run in fixed order and the first failure wins: Bluetooth on, SDK token present,
        // bind info, device present, mesh bit set, not trigger-configurable, timeout in range. The
        // base checks run only after all of these pass.
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind: bindInfo is null");
            final uSDKError returnError = ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError();
            returnError.setFailureReason("bluetooth not Enabled or not support ble");
            return returnError;
        }
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        if (bindInfo7 == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind: bindInfo is null");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("bindInfo=null");
            return returnError;
        }
        if (bindInfo7.getConfigurableDevice() == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind: ConfigurableDevice is null!");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("ConfigurableDevice is null!");
            return returnError;
        } else if ((ConfigType.BLE_MESH.getMask() & bindInfo7.getConfigurableDevice().getConfigType()) == 0) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind: ConfigurableDevice is not PURE_BLE device!");
            final uSDKError returnError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            returnError.setFailureReason("ConfigurableDevice is not BLE device!");
            return returnError;
        } else if (bindInfo7.getConfigurableDevice().isTriggerConfigurable()) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind:  ConfigurableDevice is in triggerConfigurable!");
            final uSDKError returnError = ErrorConst.ERR_USDK_DEVICE_NEED_TRIGGER_CONFIG.toError();
            returnError.setFailureReason("ConfigurableDevice is in triggerConfigurable!");
            return returnError;
        }
        if (bindInfo7.getTimeout() < 30 || bindInfo7.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "Mesh bind: Illegal parameter timeout :" + bindInfo7.getTimeout());
            final uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + bindInfo7.getTimeout());
            return error;
        }
        return super.checkPreconditions();
    }

    @Override
    public void bindAsync(IBindCallback<DeviceRecord> callback) {
        uSDKLogger.d("Mesh bind: config device start!");
        // Mesh config starts only after the cloud connect timeout call succeeds; the remaining
        // time is passed as whole seconds.
        uSDKDeviceManager.getSingleInstance().setCloudConnectTimeout(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                requestDeviceConfig(callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                callback.onFailure(error);
            }
        }, (int) getRemainTime(TimeUnit.SECONDS));
    }

    private void requestDeviceConfig(IBindCallback<DeviceRecord> callback) {
        final DeviceConfigParams configParams = buildConfigInfo();
        // The remaining milliseconds divided by 1000.0 are truncated by the int cast, e.g. 45999
        // ms gives 45.
        ConfigManager.getInstance().startMeshConfig(
                configParams,
                null,
                CloudControlSender.getInstance(),
                (int) (getRemainTime() * 1.0 / 1000),
                new MeshConfigCallback<Void, Integer, String>() {

                    @Override
                    public void onProcess(Integer state) {
                        onStateProgress(state);
                    }

                    @Override
                    public void onSuccess(String s) {
                        onSessionKey(s);
                    }

                    @Override
                    public String getCloudStateName() {
                        return CloudControlService.getInstance().getConnectState().name();
                    }

                    // Only states 1 and 2 produce progress; any other state maps to null and is
                    // skipped.
                    public void onStateProgress(Integer state) {
                        final BindProgress progress = toBindProgress(state);
                        if (progress != null) {
                            notifyBindProgress(callback, progress);
                        }
                    }

                    public void onSessionKey(String session) {
                        sessionToken = session;
                        // The device is built from the device id, bind secret and BLE id and
                        // enhanced as a mesh device before the cloud bind. It is wrapped in a
                        // record and passed to doBind's adapter.
                        final uSDKDevice build = uSDKDeviceManager.getSingleInstance().enhanceDevice(newDeviceBuilder(getDeviceId2(), getBindSecret(), bindInfo7.getConfigurableDevice().getBleDevId()), uSDKDeviceNetTypeConst.NET_MESH);
                        final DeviceRecord deviceRecord = new DeviceRecord();
                        deviceRecord.setDevice(build);
                        callback.onSuccess(deviceRecord);
                    }

                    @Override
                    public void onFailure(uSDKError e) {
                        callback.onFailure(e);
                    }
                });
    }

    private com.galdarix.uhome.usdk.api.BaseInfo newDeviceBuilder(String devId, String uplusId, String bleDevId) {
        return new com.galdarix.uhome.usdk.api.BaseInfo(devId, uplusId, bleDevId);
    }

    private BindProgress toBindProgress(Integer state) {
        BindProgress progressCode = null;
        // state is unboxed for the comparison; e.g. 2 gives SEND_CONFIG_INFO and 3 gives null.
        if (state == 1) {
            progressCode = BindProgress.CONNECT_DEVICE;
        } else if (state == 2) {
            progressCode = BindProgress.SEND_CONFIG_INFO;
        }
        return progressCode;
    }

    private DeviceConfigParams buildConfigInfo() {
        final ConfigurableDevice configurableDevice = bindInfo7.getConfigurableDevice();
        // Side effects: this sets the bind ids and loads the bind timestamp. requestDeviceConfig
        // calls it first, so getDeviceId2 holds the device's id for every later stage.
        setBindIds(configurableDevice.getDevId(), configurableDevice.getUplusId());
        loadBindTimestamp(getDeviceId2());
        final DeviceConfigParams params = new DeviceConfigParams();
        params.setDevUuid(configurableDevice.getDevUuid());
        params.setProductCode(configurableDevice.getProductCode());
        params.setUplusId(configurableDevice.getUplusId());
        params.setBleDevId(configurableDevice.getBleDevId());
        params.setBindMode(1);
        params.setMeshKeys(buildDeviceConfig());
        return params;
    }

    private MeshKeys buildDeviceConfig() {
        final MeshNetInfo config = uSDKDeviceManager.getSingleInstance().getGatewayConfig();
        final MeshKeys meshKeys = new MeshKeys();
        // Mesh keys are filled by copying properties from the gateway's MeshNetInfo, so only
        // properties whose names match are carried over.
        BeanCopyUtil.copyProperties(config, meshKeys);
        return meshKeys;
    }

    /**
     * No preparation step. The cloud bind happens in sendBindRequest, so onCloudBound below does
     * nothing.
     */
    @Override
    protected void prepareBind() {
    }

    @Override
    protected void onCloudBound() {
    }

    @Override
    protected void bindWithCallback(DeviceRecord deviceRecord, ICallback<DeviceRecord> callback) {
        // A config success that arrives after the stage has timed out is dropped, with no progress
        // and no bind request.
        if (isTimeout()) {
            uSDKLogger.w("CFG&BD", "BD-INF", "Mesh bind: bind stage already timeout!");
            return;
        }
        // The cast holds because doBind passes the IBindCallback it received to the adapter that
        // calls this.
        notifyBindProgress((IBindCallback<DeviceRecord>) callback, BindProgress.BIND_DEVICE);
        uSDKAsyncTask.execute(this::sendBindRequest);
    }

    private void sendBindRequest() {
        // If the cloud is not CONNECTED, the bind fails with ERR_USDK_CLOUD_OFFLINE, and failWith
        // also frees the shared flag.
        if (CloudControlService.getInstance().getConnectState() != CloudConnectState.CONNECTED) {
            failWith(ErrorConst.ERR_USDK_CLOUD_OFFLINE);
            return;
        }
        // Sends the session token obtained from mesh config; onBindResponse handles the reply.
        uSDKDeviceManager.getSingleInstance()
                .getCloudUser()
                .bindDeviceWithCallback(
                        getDeviceId2(),
                        getBindSecret(),
                        0L,
                        0,
                        15,
                        "",
                        sessionToken,
                        this::onBindResponse);
    }

    private void onBindResponse(uSDKError error) {
        if (isTimeout()) {
            uSDKLogger.w("Mesh bind: bind stage receive bind resp already timeout!");
            return;
        }
        // Any non-OK response is reported as ERR_USDK_BIND_DEVICE_TIMEOUT, not as the response's
        // own error.
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            queryDeviceInfo();
        } else {
            failWith(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT);
        }
    }

    private void queryDeviceInfo() {
        uSDKDeviceManager.getSingleInstance()
                .getCloudUser()
                .queryDevice(getDeviceId2(), this::onDeviceInfoResult);
    }

    private void onDeviceInfoResult(ErrorConst errorConst) {
        if (isTimeout()) {
            uSDKLogger.w("Mesh bind: bind stage receive device info already timeout!");
            return;
        }
        uSDKLogger.d("Mesh bind: bind stage receive device info error: %s", errorConst);
        // A query timeout reschedules queryDeviceInfo with a delay argument of 5. This repeats
        // until another result arrives or isTimeout() turns true. Any other error ends the bind
        // with that error.
        if (errorConst == ErrorConst.ERR_USDK_TIMEOUT) {
            uSDKAsyncTask.execute(this::queryDeviceInfo, 5L);
        } else if (errorConst == ErrorConst.RET_USDK_OK) {
            checkRemoteDevice();
        } else {
            failWith(errorConst);
        }
    }

    private void checkRemoteDevice() {
        final uSDKDevice device = uSDKDeviceManager.getSingleInstance()
                .getDevice(getDeviceId2());
        // If the device is already known with the remote net type, the bind succeeds at once.
        // Otherwise the finder searches for the remaining milliseconds, with this task's onSuccess
        // and onFailure as callback.
        if (device == null || !device.isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE)) {
            NewDeviceFinder.getInstance()
                    .findDeviceAsync(getDeviceId2(), getRemainTime(TimeUnit.MILLISECONDS), uSDKDeviceNetTypeConst.NET_REMOTE, this);
        } else {
            final DeviceRecord deviceRecord = new DeviceRecord();
            deviceRecord.setDevice(device);
            bindCallback.onSuccess(deviceRecord);
            onBindResultCode(0);
        }
    }

    @Override
    public void onSuccess(uSDKDevice device) {
        onRemoteDeviceFound(device);
    }

    /**
     * Reports success and then frees the flag with reason 0, unless the stage has already timed
     * out.
     */
    public void onRemoteDeviceFound(uSDKDevice device) {
        uSDKLogger.d("Mesh bind: find remote device: %s", device);
        if (isTimeout()) {
            uSDKLogger.w("Mesh bind: bind stage find remote device success already timeout!");
            return;
        }
        final DeviceRecord deviceRecord = new DeviceRecord();
        deviceRecord.setDevice(device);
        bindCallback.onSuccess(deviceRecord);
        onBindResultCode(0);
    }

    @Override
    public void onFailure(uSDKError error) {
        uSDKLogger.d("Mesh bind: find remote device error %s", error);
        // Failures after the timeout are ignored, because timeout() has already reported
        // ERR_USDK_TIMEOUT through failWith.
        if (isTimeout()) {
            uSDKLogger.w("Mesh bind: bind stage find device fail already timeout!");
            return;
        }
        bindCallback.onFailure(error);
        onBindResultCode(error.getCode());
    }


    @Override
    protected boolean canBind() {
        // The timer starts whether or not the flag is claimed. Holding the monitor makes the claim
        // and the scanner switch one step relative to onBindResultCode.
        synchronized (sBindInProgress) {
            startTimer(bindInfo7.getTimeout());
            final boolean doSet = sBindInProgress.compareAndSet(false, true);
            if (doSet) {
                // start bind, configuring
                BleScanner.getInstance().setConfiguring(true);
            }
            return doSet;
        }
    }

    @Override
    protected void onBindError(uSDKError error) {
    }

    @Override
    protected void onBindResultCode(int reason) {
        // Uses the same monitor as canBind, so a release never interleaves with a claim. The flag
        // and the scanner mode are reset before cancel.
        synchronized (sBindInProgress) {
            sBindInProgress.set(false);
            BleScanner.getInstance().setConfiguring(false);
            cancel();
        }
    }

    public static boolean isBindInProgress() {
        return sBindInProgress.get();
    }

    /**
     * Reports the error and then runs cleanup with the error id as reason; bindCallback must
     * already be stored by doBind.
     */
    private void failWith(ErrorConst errorConst) {
        bindCallback.onFailure(errorConst.toError());
        onBindResultCode(errorConst.getErrorId());
    }

    @Override
    protected void timeout() {
        // Timer expiry reports ERR_USDK_TIMEOUT and frees the shared flag through failWith.
        failWith(ErrorConst.ERR_USDK_TIMEOUT);
    }

    @Override
    protected void reportBindFailure(ICallback<DeviceRecord> callback, uSDKError error) {
        // A null callback is only logged, so the error is not delivered.
        if (callback == null) {
            uSDKLogger.w("Mesh bind: BindDevice error = %s, but callback is null", error);
        } else {
            callback.onFailure(error);
        }
    }

    @Override
    protected void notifyBindProgress(IBindResultCallback<DeviceRecord> callback, BindProgress progress) {
        // Progress carries the device id and bind secret held at the moment of the call.
        callback.notifyProgress(progress, getDeviceId2(), getBindSecret());
    }
}
