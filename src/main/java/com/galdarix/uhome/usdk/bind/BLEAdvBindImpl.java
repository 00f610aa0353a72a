/*
 * Binds a device found through Bluetooth advertising by chaining cloud calls: save the device
 * version, bind the device, query the device, then wait until the device is reachable over the
 * remote network. Only one such bind can run at a time across all instances; a static flag is
 * claimed in canBind and released in onBindResultCode. Each stage's callback first drops the
 * result if the overall timer has already fired. On a cloud timeout it repeats the same request,
 * on OK it moves to the next stage, and otherwise it reports failure and ends the task. lastError
 * holds the error that timeout reports for the stage in progress.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class BLEAdvBindImpl extends BindTask implements ICallback {

    /**
     * Shared by every instance and used as the lock. It is set when canBind claims it and cleared
     * in onBindResultCode, so a second bind is refused while one is running.
     */
    private static final AtomicBoolean bindingActive = new AtomicBoolean(false);

    private final BLEAdvBindInfo bindInfo;

    private IBindCallback<DeviceRecord> callback;

    /**
     * Set at the start of the save-version and bind stages, so the timer and some failure paths
     * report the error of the stage that was running.
     */
    private ErrorConst lastError;

    /**
     * Starts inactive with the cancelled flag set. requestBindDevice and onCloudBound read that
     * flag to decide whether to send the session id.
     */
    protected BLEAdvBindImpl(BLEAdvBindInfo info) {
        super(info);
        this.bindInfo = info;
        this.setActive(false);
        this.setCancelled(true);
    }

    @Override
    protected boolean canBind() {
        synchronized (bindingActive) {
            // 启动任务
            boolean claimed = bindingActive.compareAndSet(false, true);
            if (claimed) {
                this.startTimer(this.bindInfo.getTimeout());
            }
            return claimed;
        }
    }

    @Override
    protected void onBindResultCode(int resultCode) {
        // Every terminal path (stage failure, remote-device success or failure, timer expiry) ends
        // here, freeing the slot for the next bind and cancelling this task.
        synchronized (bindingActive) {
            // 结束任务
            bindingActive.set(false);
            this.cancel();
        }
    }

    @Override
    protected uSDKError checkPreconditions() {
        // 连云接口未调用
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            uSDKLogger.e("CFG&BD", "BD-INF",  "token is null");
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }

        // BLEAdvBindInfo 为 null
        if(this.bindInfo == null){
            uSDKLogger.e("CFG&BD", "BD-INF",  "illegal parameter BLEAdvBindInfo is null");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
            return error;
        }

        // 超时时间不合法
        if(this.bindInfo.getTimeout() < 30 || this.bindInfo.getTimeout() > 180){
            uSDKLogger.e("CFG&BD", "BD-INF",  "illegal parameter timeout :" + this.bindInfo.getTimeout());
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + this.bindInfo.getTimeout());
            return error;
        }

        return super.checkPreconditions();
    }

    @Override
    protected void doBind(IBindCallback<DeviceRecord> cb) {
        // Kept for the stage handlers. This step assumes the configurable device is non-null,
        // which checkPreconditions does not test.
        this.callback = cb;

        ConfigurableDevice cDevice = this.bindInfo.getConfigurableDevice();

        this.setBindIds(cDevice.getDevId(), cDevice.getUplusId());

        // The chain runs off the caller's thread; each later retry is also dispatched through
        // uSDKAsyncTask.
        uSDKAsyncTask.execute(this::startSaveVersion);
    }

    private void startSaveVersion() {
        // Set before the request, so a timer firing during this stage reports a save-version
        // failure.
        this.lastError = ErrorConst.ERR_USDK_SAVE_DEVICE_VERSION_FAIL;
        this.requestSaveVersion();
    }

    /**
     * Called again on every cloud timeout; it reads the device fields fresh each time.
     */
    private void requestSaveVersion() {
        ConfigurableDevice cDevice = this.bindInfo.getConfigurableDevice();
        String productCode = cDevice.getProductCode();
        int category = cDevice.getChannel();
        String binCode = cDevice.getCompanyId();
        String bundleId = cDevice.getDeviceInfo().getBundleId();
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        cloudDeviceManager.saveDeviceVersion(this.getDeviceId2(), this.getBindSecret(), productCode, category, binCode,
                15, bundleId, this::onSaveVersionResult);
    }

    private void onSaveVersionResult(ErrorConst errorConst) {
        if (this.isTimeout()) {
            uSDKLogger.w("onSaveVersionResult already timeout!");
            return;
        }
        if (errorConst == ErrorConst.ERR_USDK_TIMEOUT) {
            uSDKAsyncTask.execute(this::requestSaveVersion);
        } else if (errorConst ==  ErrorConst.RET_USDK_OK) {
            this.startBindDevice();
        } else {
            // Any error other than timeout or OK is reported as lastError,
            // ERR_USDK_SAVE_DEVICE_VERSION_FAIL, not as the code the cloud returned.
            callback.onFailure(lastError.toError());
            this.onBindResultCode(this.lastError.getErrorId());
        }
    }

    private void startBindDevice() {
        this.lastError = ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT;
        this.requestBindDevice();
    }

    private void requestBindDevice() {
        // The session id is sent only when isCancelled reports true; otherwise 0 is passed.
        long mSessionId = 0L;
        if (this.isCancelled()) {
            mSessionId = this.getSessionId();
        }
        uSDKDeviceManager.getSingleInstance().getCloudUser().bindDeviceWithCallback(this.getDeviceId2(),
                this.getBindSecret(), mSessionId, 0, 15, this.getTraceId2(), "", this::onBindDeviceResult);
    }

    private void onBindDeviceResult(uSDKError uSDKError) {
        if (this.isTimeout()) {
            uSDKLogger.w("onBindDeviceResult already timeout!");
            return;
        }
        // Here the result is a uSDKError, so it is compared with sameAs. A failure passes the
        // cloud's own error to the caller.
        if (uSDKError.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            uSDKAsyncTask.execute(this::requestBindDevice);
        } else if (uSDKError.sameAs(ErrorConst.RET_USDK_OK)) {
            this.startObtainDeviceInfo();
        } else {
            this.callback.onFailure(uSDKError);
            this.onBindResultCode(uSDKError.getCode());
        }
    }

    private void startObtainDeviceInfo() {
        this.requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        uSDKDeviceManager.getSingleInstance().getCloudUser().queryDevice(this.getDeviceId2(),
                this::onObtainDeviceInfoResult);
    }

    /**
     * This stage does not set lastError, so both failure and timer expiry here report
     * ERR_USDK_BIND_DEVICE_TIMEOUT from the bind stage.
     */
    private void onObtainDeviceInfoResult(ErrorConst errorConst) {
        if (this.isTimeout()) {
            uSDKLogger.w("onObtainDeviceInfoResult already timeout!");
            return;
        }
        if (errorConst == ErrorConst.ERR_USDK_TIMEOUT) {
            uSDKAsyncTask.execute(this::requestDeviceInfo);
        } else if (errorConst ==  ErrorConst.RET_USDK_OK) {
            this.startFindRemoteDevice();
        } else {
            this.callback.onFailure(this.lastError.toError());
            this.onBindResultCode(this.lastError.getErrorId());
        }
    }

    private void startFindRemoteDevice() {
        this.findRemoteDevice();
    }


    /**
     * If the manager already holds the device with the remote net type, the bind completes at
     * once. Otherwise the finder waits up to the remaining timer time and answers through this
     * object's onSuccess or onFailure.
     */
    private void findRemoteDevice() {
        final uSDKDevice device0 = uSDKDeviceManager.getSingleInstance().getDevice(this.getDeviceId2());
        if (device0 == null || !device0.isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE)) {
            NewDeviceFinder.getInstance().findDeviceAsync(this.getDeviceId2(),
                    this.getRemainTime(TimeUnit.MILLISECONDS),
                    uSDKDeviceNetTypeConst.NET_REMOTE,
                    this);
        } else {
            this.onRemoteDeviceFound(device0);
        }
    }

    @Override
    public void onSuccess(Object device) {
        // This assumes the finder delivers a uSDKDevice; any other type throws ClassCastException.
        this.onRemoteDeviceFound((uSDKDevice) device);
    }

    public void onRemoteDeviceFound(uSDKDevice uSDKDevice) {
        uSDKLogger.d("find remote device: %s",uSDKDevice);
        if (this.isTimeout()) {
            uSDKLogger.w("bind stage find remote device success already timeout!");
            return;
        }

        // On success the caller receives the device wrapped in a DeviceRecord, and the task ends
        // with result code 0.
        final DeviceRecord dao0 = new DeviceRecord();
        dao0.setDevice(uSDKDevice);

        this.callback.onSuccess(dao0);
        this.onBindResultCode(0);
    }

    @Override
    public void onFailure(uSDKError error) {
        uSDKLogger.d("find remote device error %s",error);
        if (this.isTimeout()) {
            uSDKLogger.w("bind stage find device fail already timeout!");
            return;
        }
        // The finder's error is passed through unchanged, and its code becomes the result code.
        this.callback.onFailure(error);
        this.onBindResultCode(error.getCode());
    }

    /**
     * On timer expiry, stage callbacks that arrive later see isTimeout and return without
     * reporting twice.
     */
    @Override
    protected void timeout() {
        // 超时直接读取最后一条错误信息
        this.failWith(this.lastError);
    }

    private void failWith(ErrorConst result) {
        this.callback.onFailure(result.toError());
        this.onBindResultCode(result.getErrorId());
    }

    @Override
    protected void onCloudBound() {
        // The query is skipped when there is no cloud user. No callback is given, so its result is
        // not used here.
        final CloudDeviceManager cUser = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cUser == null) return;
        long ssid = 0L;
        if (this.isCancelled())
            ssid = this.getSessionId();
        cUser.getBindResult(this.getDeviceId2(), ssid, 0, 5, this.getTraceId2(), null);
    }
    @Override
    protected void prepareBind() {
        // Without bindInfo a default node is traced. Otherwise the device id comes from the
        // configurable device, falling back to getDeviceId2 when that device is absent.
        TraceNode sendNode = null;
        if (this.bindInfo == null) {
            sendNode = DeviceBindTracer.getInstance().buildBleAdvBindDefaultNode(null);
        } else {
            ConfigurableDevice cDevice = bindInfo.getConfigurableDevice();
            String id = null;
            if (cDevice == null) {
                id = this.getDeviceId2();
            } else {
                id = cDevice.getDevId();
            }
            sendNode = DeviceBindTracer.getInstance().buildBleAdvBindSendNode(id, this.bindInfo.getTimeout(), this.bindInfo.getAppCsNode());
        }

        this.setTraceNode(sendNode);
    }

    @Override
    protected void onBindError(final uSDKError error) {
        String prot = error.getExtendedInfo().get("prot");
        // A missing or empty "prot" entry is traced as "local".
        if (prot == null || prot.isEmpty()) {
            prot = "local";
        }
        DeviceBindTracer.getInstance()
                .buildBleAdvBindResultNode(error.getCode(), this.getDeviceId2(), prot, this.getTraceNode());
    }
}
