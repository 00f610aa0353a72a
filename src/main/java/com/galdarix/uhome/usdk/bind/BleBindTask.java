/*
 * Runs a BLE configure-then-bind for one ConfigurableDevice. checkPreconditions rejects bad
 * devices, protocol versions, SSIDs, passwords and timeouts. doBind registers for progress events,
 * records the device ids and calls bindAsync, which starts BleConfigManager and then asks
 * NewDeviceFinder for the bind result. The IProcessCallback created in bindAsync keeps two pieces
 * of state across its calls: queryCallback starts that query at most once, and timeoutBind lets a
 * later send timeout continue to the query instead of failing. onProgress stores the latest
 * BindState, which resolveError prefers over the error it is given.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.notify.ProgressHandler;
import com.galdarix.uhome.control.cloud.notify.ProgressListener;

import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.service.LocalSearchService;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.state.BindState;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.utils.ErrorCodeTable;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens for progress and local search events while a bind runs; cancel2 removes both listeners
 * and resets the BLE manager.
 */
public class BleBindTask extends BleBind implements ProgressListener, ISearchListener, BindErrorHandler {

    /**
     * checkPreconditions accepts only these two protocol versions.
     */
    private static final int PROTOCOL_VERSION_1 = 1;
    private static final int PROTOCOL_VERSION_2 = 2;

    /**
     * Stays null until doBind assigns it, so accepts answers false before that.
     */
    private ConfigurableDevice device;
    /**
     * Set when bindAsync starts and passed to both startBind and getBindResult; it is 0 if
     * onCloudBound runs first.
     */
    private long bindStartTime;
    /**
     * Holds the state mapped from the last onProgress call; resolveError turns it into an error.
     */
    private BindState bindState;
    /**
     * The same info object handed to super, kept here with its BLE-specific type.
     */
    private BLEBindInfo bindInfo4;

    BleBindTask(BLEBindInfo info) {
        super(info);
        this.bindInfo4 = info;
        setActive(true);
    }

    @Override
    protected void doBind(IBindCallback<DeviceRecord> callback) {
        // Every callback below reports through this proxy rather than the caller's callback.
        IBindCallback<DeviceRecord> callbackProxy = new WeakBindCallback(this, callback);
        // Registered before config starts so onProgress sees the earliest events.
        ProgressHandler.getInstance().addListener(this);
        // Must be set before bindAsync, which reads its BLE id and protocol version.
        device = bindInfo4.getConfigurableDevice();
        // Protocol versions 1 or 2 pass checkPreconditions, so this flag is true for version 2 and
        // false for version 1. It later chooses the session id and a timestamp over 0.
        setCancelled(device.getProtocolVers() > PROTOCOL_VERSION_1);
        setBindIds(device.getDevId(), null);
        loadBindTimestamp(getDeviceId2());
        bindAsync(callbackProxy);
    }

    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloud = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloud != null) {
            // When the flag is set the session id is sent as the user id; otherwise 0 is sent.
            long userId = isCancelled() ? getSessionId() : 0;
            cloud.getBindResult(getDeviceId2(), userId, 0, 5, getTraceId2(), 0, bindStartTime, null);
        }
    }

    @Override
    protected uSDKError checkPreconditions() {
        // Base checks run first, and a non-OK result is returned unchanged.
        uSDKError baseError = super.checkPreconditions();
        if (!baseError.sameAs(ErrorConst.RET_USDK_OK)) {
            return baseError;
        }

        ConfigurableDevice configurableDevice = bindInfo4.getConfigurableDevice();
        if (configurableDevice == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is null!");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is null!");
            return error;
        }

        // The BLE bit must be set in the device's config type mask.
        if ((ConfigType.BLE.getMask() & configurableDevice.getConfigType()) == 0) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is not BLE device!");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is not BLE device!");
            return error;
        }

        if (ConfigStatus.CONFIG_ABLE != configurableDevice.getConfigStatus()) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigStatus not CONFIG_ABLE:" + configurableDevice.getConfigStatus());
            uSDKError error = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            error.setFailureReason("device can not config~");
            return error;
        }

        int protocolVers = configurableDevice.getProtocolVers();
        // For example, version 3 is rejected with INVALID_PARAM.
        if (protocolVers != PROTOCOL_VERSION_1 && protocolVers != PROTOCOL_VERSION_2) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter protocolVers :" + protocolVers);
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("illegal parameter protocolVers " + protocolVers);
            return error;
        }

        String ssidStr = bindInfo4.getSsid();
        if (!SDKUtils.isAvailableSSID(ssidStr)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssidStr);
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ssid=" + ssidStr);
            return error;
        }

        String pws = bindInfo4.getPassword();
        // When isInvalidId is true this is reported as a password-length error; a null password is
        // logged as length 0.
        if (isInvalidId(pws)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password");
            uSDKError error = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
            error.setFailureReason("password length=" + (pws == null ? 0 : pws.length()));
            return error;
        }

        // The range is inclusive: 30 and 180 pass, while 29 or 181 fail.
        if (bindInfo4.getTimeout() < 30 || bindInfo4.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + bindInfo4.getTimeout());
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + bindInfo4.getTimeout());
            return error;
        }

        // Every check passed, so the base OK result is returned.
        return baseError;
    }

    @Override
    public void bindAsync(IBindCallback<DeviceRecord> callback) {
        // Opened before config starts; endTrace closes it with 0 on success or with the error code
        // on failure.
        TraceNode traceNode = createTraceNode();

        this.bindStartTime = System.currentTimeMillis();
        // bindType is the current time in milliseconds and uid is the session id when the flag is
        // set; both are 0 otherwise.
        long bindType = isCancelled() ? System.currentTimeMillis() : 0;
        long uid = isCancelled() ? getSessionId() : 0;
        // Shared by the progress and failure handlers below.
        AtomicBoolean timeoutBind = new AtomicBoolean(false);
        // Remaining time is passed as whole seconds, with the remainder dropped, so 45,900 ms
        // becomes 45.
        BleConfigManager.getInstance().startBleConfig(
                device.getBleDevId(), getDeviceId2(),
                bindInfo4.getSsid(), bindInfo4.getBssid(),
                bindInfo4.getPassword(),
                SDKRuntime.getInstance().getToken(),
                (int) (getRemainTime() / 1000),
                getTraceNode(), bindType, uid, device.getProtocolVers(), new IProcessCallback() {
                    // Null until the first queryBindResult call, then kept so that any later call
                    // returns early.
                    private ICallback<DeviceRecord> queryCallback;

                    @Override
                    public void onProcess(Object processInfo) {
                        onProgressEvent((DeviceBleEvent) processInfo);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        onConfigSuccess((BindResult) obj);
                    }

                    public void onConfigSuccess(BindResult result) {
                        endTrace(0, traceNode);
                        // The uplusId is stored as the bind secret before the result query starts.
                        setBindSecret(result.getUplusId());
                        queryBindResult();
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        endTrace(error.getCode(), traceNode);
                        // A send timeout counts as non-fatal only after timeoutBind is set. Any
                        // other failure cancels the finder's retry and remote wait and is
                        // reported.
                        if (error.sameAs(ErrorConst.ERR_USDK_SEND_CONFIG_REQ_TIMEOUT) && timeoutBind.get()) {
                            queryBindResult();
                        } else {
                            NewDeviceFinder.getInstance().cancelRetry();
                            NewDeviceFinder.getInstance().cancelRemoteWait(getDeviceId2());
                            callback.onFailure(error);
                        }
                    }

                    public void onProgressEvent(DeviceBleEvent deviceBleEvent) {
                        // state 1003 starts the result query early; a later send timeout is then tolerated
                        if (1003 == deviceBleEvent.getStateCode()) {
                            queryBindResult();
                            timeoutBind.set(true);
                        }

                        // progressOfState returns null for codes that map to no progress step;
                        // nothing is sent for those.
                        BindProgress progress = progressOfState(deviceBleEvent.getStateCode());
                        if (progress != null) {
                            notifyBindProgress(callback, progress);
                        }

                        // onProgress runs only when the seconds value equals 2, and that value is
                        // passed as the state.
                        if (deviceBleEvent.getStateCodeSeconds() == 2) {
                            onProgress(deviceBleEvent.getStateCodeSeconds(), deviceBleEvent.getStateCode());
                        }
                    }

                    private void queryBindResult() {
                        // Both the 1003 event and a tolerated timeout may call this, so the second
                        // call is ignored.
                        if (queryCallback != null) {
                            uSDKLogger.w("Ble bind: query bind result already running!");
                            return;
                        }
                        queryCallback = createQueryCallback(callback);
                        // The query's outcome goes through createQueryCallback straight to the
                        // bind callback.
                        NewDeviceFinder.getInstance().startBind(getDeviceId2(), uid, 0, getRemainTime(), getTraceNode(), isCancelled(), bindStartTime, getBindTimestamp(), queryCallback);
                    }
                });

        // Added after config starts; onDeviceAdd and onDeviceUpdate then watch for the target
        // device.
        LocalSearchService.getInstance().addListener(this);
    }

    /**
     * Passes success and failure unchanged to the bind callback.
     */
    private ICallback<DeviceRecord> createQueryCallback(IBindCallback<DeviceRecord> callback) {
        return new ICallback<DeviceRecord>() {

            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onBindSuccess(deviceRecord);
            }

            public void onBindSuccess(DeviceRecord deviceRecord) {
                callback.onSuccess(deviceRecord);
            }

            @Override
            public void onFailure(uSDKError error) {
                callback.onFailure(error);
            }
        };
    }

    @Override
    public void onProgress(int state, int stateCode) {
        // Overwritten on every call, so resolveError uses only the latest state.
        bindState = ErrorCodeTable.getErrorInfo(stateCode);
        uSDKLogger.d("Ble bind: notify bind state: %d, stateCode: %d", state, stateCode);

    }

    @Override
    public void onDeviceDel(String s, DeviceInfo deviceInfo, int i) {

    }

    @Override
    public boolean accepts(String filter) {
        if (device != null) {
            // Matches only on an exact device id.
            return device.getDevId().equals(filter);
        }
        return false;
    }

    @Override
    public void onDeviceAdd(String s, DeviceInfo deviceInfo) {
        checkDeviceAdded(deviceInfo);
    }

    @Override
    public void onDeviceUpdate(String s, DeviceInfo deviceInfo) {
        checkDeviceAdded(deviceInfo);
    }

    /**
     * Add and update events both land here. Other devices are ignored, and the target device
     * switches on Wi-Fi state notification.
     */
    private void checkDeviceAdded(DeviceInfo deviceInfo) {
        String devId = deviceInfo.getDevId();
        String bindDevId = getDeviceId2();
        if (!devId.equals(bindDevId)) {
            uSDKLogger.w("Ble bind: added device %s is not the target %s", devId, bindDevId);
            return;
        }
        LocalSearchService.getInstance().openWifiStateNotify(getDeviceId2());
    }

    private TraceNode createTraceNode() {
        return DeviceBindTracer.getInstance().buildBleSendNode(device.getDevId(), getTraceNode());
    }

    private void endTrace(int retCode, TraceNode traceNode) {
        DeviceBindTracer.getInstance().buildBleReceiveNode(retCode, device.getDevId(), traceNode);
    }

    @Override
    protected void onBindError(uSDKError error) {
        String prot = error.getExtendedInfo().get("prot");
        // A missing or empty prot is traced as "local". The extended args_scode travels alongside
        // the error code.
        if (prot == null || prot.isEmpty()) prot = "local";
        int scode = error.getCode();
        String retCode = error.getExtended("args_scode");
        DeviceBindTracer.getInstance().buildBindByBleStatusNode(scode, retCode, getDeviceId2(), getTraceNode(), prot);
    }

    @Override
    protected void prepareBind() {
        TraceNode node;
        // With no bind info a default node is used. A missing device or device info leaves the
        // RSSI at 0, and a missing device makes the id fall back to getDeviceId2.
        if (bindInfo4 == null) {
            node = DeviceBindTracer.getInstance().buildBindByBleDefaultNode(null);
        } else {
            ConfigurableDevice configurableDevice = bindInfo4.getConfigurableDevice();
            int signalStrength = 0;
            if (configurableDevice != null) {
                ConfigurableDeviceInfo deviceInfo = configurableDevice.getDeviceInfo();
                if (deviceInfo != null) {
                    signalStrength = deviceInfo.getRssi();
                }
            }
            node = DeviceBindTracer.getInstance().buildBindByBleNode(configurableDevice == null ? getDeviceId2() : configurableDevice.getDevId(),
                    bindInfo4.getSsid(), bindInfo4.getPassword(), bindInfo4.getBssid(), bindInfo4.getTimeout(), signalStrength, bindInfo4.getAppCsNode());
        }
        setTraceNode(node);
    }

    @Override
    public uSDKError resolveError(uSDKError ret) {
        // The error mapped from the last BindState wins, and ret is used only when the mapping
        // returns null.
        uSDKError error = ErrorCodeTable.toUSDKError(bindState);
        return error != null ? error : ret;
    }

    @Override
    public void cancel2() {
        // Unregisters both listeners that doBind and bindAsync added, then resets the BLE manager.
        ProgressHandler.getInstance().removeListener(this);
        LocalSearchService.getInstance().removeListener(this);
        BleConfigManager.getInstance().reset(true);
    }
}
