package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.ota.FOTAStatusChecker;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.LocalDeviceListener;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.utils.TaskDispatcher;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    private CloudDevice mCloudDevice = null;
    private LocalDevice2 mLocalDevice = null;
    private MeshGatewayDevice mLocalGatewayDevice = null;
    private BleMeshDevice mBleMeshDevice = null;
    private NoumenonDevice mNoumenonDevice = null;
    private LocalBleDevice mLocalBLEDevice = null;
    private volatile FotaListener bleOTAHandler, meshOTAHandler;
    private ModuleOtaUpgrader mOTAHandler = null;
    private DeviceStatus mDeviceStatus;
    private FOTAInfo cachedFOTAInfo = null;
    private int offlineReason;
    private TaskDispatcher mExecutor;
    private String mMainDeviceId;
    /**
     * True while notifyAdd has been sent without a matching notifyDel.
     */
    private AtomicBoolean mIsShow;
    private AtomicBoolean mNeedProperty;
    private List<AbsControlDevice> mSortControlDeviceList;
    private AbsControlDevice mTopControlDevice;

    /**
     * The status field is only used when building the BLE control. The code field is only read as
     * the mesh mode and the gateway code.
     */
    public static class BaseInfo {
        private String devId;
        private String uplusId;
        private String bleDevId;
        private int code;
        private DeviceStatus status;

        public BaseInfo(String devId, String uplusId, String bleDevId) {
            this.devId = devId;
            this.uplusId = uplusId;
            this.bleDevId = bleDevId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(DeviceStatus status) {
            this.status = status;
        }

        public String getDevId() {
            return devId;
        }

        public String getUplusId2() {
            return uplusId;
        }

        public String getBleDevId() {
            return bleDevId;
        }

        @Override
        public String toString() {
            return "BaseInfo{" +
                    "devId=" + devId +
                    ", uplusId=" + uplusId +
                    ", bleDevId=" + bleDevId +
                    '}';
        }
    }

    /**
     * 更新/创建蓝牙设备管控权
     */
    private void makeBleDevice(BaseInfo devInfo) {
        if (devInfo == null) {
            checkDelLocal(mLocalBLEDevice, uSDKDeviceNetTypeConst.NET_BLE);
            return;
        }

        if (doMergeCase(mLocalBLEDevice, devInfo)) {
            uSDKLogger.d("makeBleDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        mLocalBLEDevice = new LocalBleDevice(getDeviceId(), devInfo.bleDevId, getUplusId(), getMainDevId());
        updateHandlerDevice(mLocalBLEDevice);
        // A status in devInfo is applied straight away under the "ble" channel with error 0.
        if (devInfo.status != null) {
            mLocalBLEDevice.updateStatus("ble", devInfo.status, 0);
        }

        mLocalBLEDevice.setDeviceListener(new LocalDeviceListener() {
            @Override
            public void onBLEHistoryData(String devId, int type, int pkgNum, byte[] body) {
                DeviceListenerDispatcher listener = getDeviceListener();
                if (listener == null) {
                    uSDKLogger.w("device<%d>onBLEHistoryData with null listener", devId);
                    return;
                }
                listener.onBLEHistoryData(uSDKDevice.this, type, pkgNum, body);
            }

            @Override
            public void onBLERealTimeData(String devId, byte[] body) {
                DeviceListenerDispatcher listener = getDeviceListener();
                if (listener == null) {
                    uSDKLogger.w("device<%d>onBLERealTimeData with null listener", devId);
                    return;
                }
                listener.onBLERealTimeData(uSDKDevice.this, body);
            }

            private DeviceListenerDispatcher getDeviceListener() {
                DeviceListenerDispatcher listener = uSDKDevice.this.getOverAllListener();
                if (listener == null) {
                    uSDKLogger.w("getDeviceListener with null DeviceListener");
                    return null;
                }
                if (!(listener instanceof DeviceListenerDispatcher)) {
                    uSDKLogger.w("please setSDKDeviceListener with DeviceListener");
                    return null;
                }
                return listener;
            }
        });

        // The BLE transport also sends board OTA progress into the shared handler.
        mLocalBLEDevice.setFotaListener(status -> onBoardOtaStatusChanged(status));
        tryActivateControlDevice(mLocalBLEDevice);
    }

    /**
     * Swaps the top control only for a replacement of exactly the same runtime class. A new cloud
     * control replaces an old top cloud control, but never a top local one. With no top control
     * yet, nothing changes until election picks one.
     */
    private void tryActivateControlDevice(AbsControlDevice control) {
        if (mTopControlDevice == null || control == null) {
            return;
        }
        if (!mTopControlDevice.getClass().equals(control.getClass())) {
            return;
        }
        if (mTopControlDevice == control) {
            return;
        }
        mTopControlDevice = control;
    }

    private String getMainDevId() {
        return mMainDeviceId;
    }

    /**
     * 更新局域网设备管控权
     */
    private void makeLocalDevice(BaseInfo devInfo) {
        if (devInfo == null) {
            checkDelLocal(mLocalDevice, uSDKDeviceNetTypeConst.NET_LOCAL);
            return;
        }

        if (doMergeCase(mLocalDevice, devInfo)) {
            uSDKLogger.d("makeLocalDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        // A new local control is passed to the OTA upgrader so module upgrades use the current
        // connection.
        mLocalDevice = new LocalDevice2(getDeviceId(), devInfo.uplusId, getMainDevId());
        refreshLocalGatewayManager();
        if (mOTAHandler != null) {
            mOTAHandler.setLocalDevice(mLocalDevice);
        }
        tryActivateControlDevice(mLocalDevice);
    }

    /**
     * 更新远程控制权
     */
    private void makeCloudDevice(BaseInfo devInfo) {
        if (devInfo == null) {
            uSDKLogger.d("makeCloudDevice<%s> to null", getDeviceId());
            if (mCloudDevice != null) {
                destroyControlDev(mCloudDevice);
            }
            return;
        }

        if (doMergeCase(mCloudDevice, devInfo)) {
            uSDKLogger.d("makeCloudDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        CloudDeviceManager user = uSDKDeviceManager.getSingleInstance().getCloudUser();
        // Without a cloud user no cloud control is created. The old one, if any, is left in place.
        if (user == null) {
            uSDKLogger.e("updateControlDevice create cloud device with null user");
            return;
        }

        mCloudDevice = user.createDevice(getDeviceId(), devInfo.uplusId,
                getMainDevId(), uSDKDeviceManager.getSingleInstance().getGatewayManager());
        mCloudDevice.setFotaListener(fotaInfo -> onBoardOtaStatusChanged(fotaInfo));
        tryActivateControlDevice(mCloudDevice);
    }

    /**
     * BLE and mesh OTA handlers see the status first. If either rejects it as a repeat, it never
     * reaches the listener.
     */
    private void onBoardOtaStatusChanged(FOTAStatusInfo info) {
        if (bleOTAHandler != null) {
            synchronized (this) {
                if (isDuplicateStatus(bleOTAHandler, info)) {
                    uSDKLogger.w("Fota status info has invoked but override by cloud!");
                    return;
                }
            }
        }
        if (meshOTAHandler != null) {
            synchronized (this) {
                if (isDuplicateStatus(meshOTAHandler, info)) {
                    uSDKLogger.w("Fota status info has invoked but override by cloud!");
                    return;
                }
            }
        }

        DeviceListenerDispatcher listener = getOverAllListener();
        if (listener == null) {
            return;
        }
        // An upgrade status of 0 drops the cached FOTA info. This only happens when a listener
        // exists, because the null-listener return comes first.
        if (info != null && info.getUpgradeStatus() == 0) {
            cachedFOTAInfo = null;
        }
        listener.onBoardFOTAStatusChange(this, info);
    }

    /**
     * Returns true when the status should be suppressed. Once every step is reported as invoked,
     * the handler is restarted through startFota.
     */
    private boolean isDuplicateStatus(FotaListener fotaListener, FOTAStatusInfo info) {
        if (!fotaListener.checkFotaStatus(info)) {
            if (FOTAStatusChecker.isAllInvoked(info)) {
                fotaListener.startFota();
                uSDKLogger.w("Fota status info has invoked all so clear cache!");
            }
            return true;
        }
        return false;
    }

    private void makeNoumenonDevice(BaseInfo devInfo) {
        if (devInfo == null) {
            uSDKLogger.d("makeNoumenonDevice<%s> to null", getDeviceId());
            if (mNoumenonDevice != null) {
                destroyControlDev(mNoumenonDevice);
            }
            return;
        }

        if (doMergeCase(mNoumenonDevice, devInfo)) {
            uSDKLogger.d("makeNoumenonDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        mNoumenonDevice = new NoumenonDevice(getDeviceId(), devInfo.uplusId, getMainDevId());

        tryActivateControlDevice(mNoumenonDevice);
    }

    /**
     * 更新/创建 蓝牙 mesh 设备管控权
     */
    private void makeMeshDevice(BaseInfo devInfo) {
        BleMeshDevice meshDevice = mBleMeshDevice;
        if (devInfo == null) {
            if (meshDevice != null) {
                destroyControlDev(meshDevice);
            }
            return;
        }

        // Mesh merges only when the existing mode equals devInfo.code. For example, mode 1 with
        // code 2 rebuilds the control. doMergeCase may already have copied the uplusId before that
        // rebuild. Short-circuit evaluation keeps getMode() off a null meshDevice.
        if (doMergeCase(meshDevice, devInfo) && meshDevice.getMode() == devInfo.code) {
            uSDKLogger.d("makeBleMeshDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        BleMeshDevice.Builder builder = new BleMeshDevice.Builder();
        builder.setDevId(devInfo.devId);
        builder.setParentDevId(devInfo.getBleDevId());
        // An empty uplusId falls back to this device's own uplusId. The gateway branch does the
        // same.
        builder.setUplusId(TextUtils.isEmpty(devInfo.uplusId) ? getUplusId() : devInfo.uplusId);
        builder.setVersion(devInfo.code);
        builder.setProtocol(uSDKDeviceManager.getSingleInstance().getGatewayManager());
        meshDevice = builder.build();
        meshDevice.setFotaListener(fotaInfo -> onBoardOtaStatusChanged(fotaInfo));
        mBleMeshDevice = meshDevice;
        updateHandlerDevice(mBleMeshDevice);
        tryActivateControlDevice(mBleMeshDevice);
    }

    private void makeLocalGateway(BaseInfo devInfo) {
        MeshGatewayDevice local = mLocalGatewayDevice;
        if (devInfo == null) {
            if (local != null) {
                destroyControlDev(local);
            }
            return;
        }

        if (doMergeCase(local, devInfo)) {
            uSDKLogger.d("makeLocalGateway<%s> device done merge situation", getDeviceId());
            return;
        }

        local = new MeshGatewayDevice(devInfo.devId, devInfo.getBleDevId(),
                TextUtils.isEmpty(devInfo.uplusId) ? getUplusId() : devInfo.uplusId,
                null, devInfo.code, uSDKDeviceManager.getSingleInstance().getGatewayManager());
        mLocalGatewayDevice = local;

        tryActivateControlDevice(mLocalGatewayDevice);
    }

    /**
     * Counts as a local gateway only while the local control is connecting.
     */
    boolean isLocalGateway() {
        return mLocalDevice != null && mLocalDevice.isConnecting();
    }

    /**
     * A null local control unregisters this device as a local gateway. A local control that is not
     * connecting leaves any existing registration untouched.
     */
    private void refreshLocalGatewayManager() {
        LocalDevice2 local = mLocalDevice;
        if (local == null) {
            uSDKDeviceManager.getSingleInstance()
                    .getLocalControl().removeLocalGateway(getDeviceId());
            return;
        }

        if (!local.isConnecting()) {
            return;
        }

        uSDKDeviceManager.getSingleInstance().getLocalControl().addLocalGateway(local);
    }

    void rmLocalGateway(LocalDevice2 localDevice) {
        uSDKLogger.d("gateway device<%s> remove localGateway<%s>", getDeviceId(), localDevice.getDevId());
        MeshGatewayDevice local = mLocalGatewayDevice;
        if (local == null) {
            uSDKLogger.d("gateway device<%s> remove localGateway<%s> but i no gateway device find", getDeviceId(), localDevice.getDevId());
            return;
        }
        local.removeGatewayDevice(localDevice);
        if (isGroup()) {
            return;
        }
        // A group keeps its gateway control even after a gateway leaves. Otherwise the control is
        // destroyed once refreshStatusLater returns null.
        if (local.refreshStatusLater() == null) {
            destroyControlDev(local);
        }
    }

    void addLocalGateway(LocalDevice2 localDevice) {
        MeshGatewayDevice local = mLocalGatewayDevice;
        if (local == null) {
            uSDKLogger.d("addLocalGateway to <%s> but is have not a localGatewayDevice");
            return;
        }
        local.addGatewayDevice(localDevice);
    }

    /**
     * All control changes run through mExecutor rather than on the caller's thread.
     */
    protected void updateControlDevice(final BaseInfo devInfo, final uSDKDeviceNetTypeConst netType) {
        mExecutor.dispatch(() -> doUpdateControlDevice(devInfo, netType));
    }

    /**
     * A null devInfo removes the control for netType, and a non-null one creates or merges it.
     */
    protected void doUpdateControlDevice(final BaseInfo devInfo,
                                         final uSDKDeviceNetTypeConst netType) {
        uSDKLogger.d("updateControlDevice<%s> info<%s> net type<%s>", getDeviceId(), devInfo, netType.getValue());

        // Any fresh connection info clears the stored offline reason before the control is
        // rebuilt.
        if (devInfo != null) {
            clearOfflineReason();
        }
        switch (netType) {
            case NET_LOCAL:
                makeLocalDevice(devInfo);
                break;

            case NET_REMOTE:
                makeCloudDevice(devInfo);
                break;

            case NET_NOUMENON:
                makeNoumenonDevice(devInfo);
                break;

            case NET_BLE:
                makeBleDevice(devInfo);
                break;

            case NET_MESH:
                makeMeshDevice(devInfo);
                break;

            case NET_LOCAL_GATEWAY:
                makeLocalGateway(devInfo);
                break;
        }

        // An empty uplusId never overwrites the known one.
        if (devInfo != null && !TextUtils.isEmpty(devInfo.uplusId)) {
            setUplusId(devInfo.uplusId);
        }

        if (!isHideDevice()) {
            // compareAndSet makes notifyAdd fire once per hidden-to-shown change, even when
            // several transports arrive.
            if (mIsShow.compareAndSet(false, true)) {
                notifyAdd();
            }
        }
        // Runs last so the re-evaluation sees the control set after this update.
        adjust();
    }

    /**
     * Caring overrides every other rule. A BLE-only device, or one with no real control, stays
     * hidden.
     */
    boolean isHideDevice() {
        if (isCare()) {
            return false;
        }
        if (isOnlyNetTypeContain(uSDKDeviceNetTypeConst.NET_BLE)) {
            return true;
        }
        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            return true;
        }
        return false;
    }

    /**
     * Needs a cloud user first. The callback gets RET_USDK_OK on success, or the cloud error
     * mapped to a uSDKErrorConst.
     */
    public void getAllCacheAlarm(final IuSDKCallback callback) {
        CloudDeviceManager cloudUser = uSDKDeviceManager.getSingleInstance()
                .getCloudUser();
        if (cloudUser == null) {
            callbackWithError(callback,
                    uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }

        CloudControlService
                .isAppConfigured()
                .getCacheAlarm(getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void entity) {
                        callbackWithError(callback, uSDKErrorConst.RET_USDK_OK);
                    }

                    @Override
                    public void onFailure(uSDKError err) {
                        callbackWithError(callback, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(err.getCode())));
                    }
                });
    }

    /**
     * Same preconditions and result mapping as getAllCacheAlarm.
     */
    public void getAllCacheProperty(final IuSDKCallback callback) {
        CloudDeviceManager cloudUser = uSDKDeviceManager.getSingleInstance()
                .getCloudUser();
        if (cloudUser == null) {
            callbackWithError(callback,
                    uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }

        CloudControlService
                .isAppConfigured()
                .getCacheProperty(getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void entity) {
                        callbackWithError(callback, uSDKErrorConst.RET_USDK_OK);
                    }

                    @Override
                    public void onFailure(uSDKError err) {
                        callbackWithError(callback, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(err.getCode())));
                    }
                });
    }

    protected void onCloudStateChange() {
        adjust();
    }

    /**
     * Offline reasons 1 to 9 inclusive count as the config state.
     */
    private boolean inConfigState() {
        return (offlineReason >= 0x01) && (offlineReason <= 0x09);
    }

    /**
     * True only when the cloud transport's offline reason is the declared-offline error.
     */
    private boolean isSpecialCloudOfflineCase() {
        return (getOffLineReason(uSDKDeviceNetTypeConst.NET_REMOTE) == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
    }

    /**
     * 指定控制设备
     */
    private void electControlDevice() {
        // The sorted list is stored before the empty check, so an empty result also clears the
        // previous ordering.
        List<AbsControlDevice> dev = sortByPriority();
        mSortControlDeviceList = dev;
        if (ListUtil.isNullOrBlank(dev)) {
            // With no usable control, a cared device keeps its top connection alive and reports
            // OFFLINE. The UNCONNECT notification below is still sent afterwards.
            if (isCare()) {
                keepConnection(mTopControlDevice);
                notifyStatusChange(DeviceStatus.STATUS_OFFLINE, 0);
            }
            notifyStatusChange(DeviceStatus.STATUS_UNCONNECT, 0);
        } else {
            // 算法选举一个主设备(网络最优)
            setControlDevice(dev.get(0));
            notifyStatusChange(dev.get(0).getStatus(), 0);
        }
    }

    /**
     * 选择最优队列，默认主队列mSortControlDeviceList.get(0)
     */
    public List<AbsControlDevice> sortByPriority() {
        return getBestConnect().filterCloudChannels(this, isCare(), getRealDeviceList());
    }

    /**
     * Cared devices and devices never shown are never deleted. With no real control left, the
     * device is destroyed before notifyDel. A device that is hidden but still has controls only
     * gets notifyDel.
     */
    private void checkNotifyDel() {
        if (isCare()) {
            return;
        }
        if (!mIsShow.get()) {
            return;
        }
        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            destroy();
            if (mIsShow.compareAndSet(true, false)) {
                notifyDel();
            }
            return;
        }
        if (isHideDevice()) {
            if (mIsShow.compareAndSet(true, false)) {
                notifyDel();
            }
        }
    }

    /**
     * Any existing control of this transport counts as a merge. The caller then keeps that object
     * and does not build a new one. Only a non-empty uplusId that differs from the control's own
     * is copied to this device. devInfo must be non-null here.
     */
    private boolean doMergeCase(AbsControlDevice control, BaseInfo devInfo) {
        if (control == null) {
            return false;
        }
        if (!TextUtils.isEmpty(devInfo.uplusId)) {
            String uplusId = control.getUplusId();
            if (uplusId == null || !uplusId.equals(devInfo.uplusId)) {
                setUplusId(devInfo.uplusId);
            }
        }
        return true;
    }

    /**
     * adjust() runs after init whatever the error code, so a failed reconnect still triggers
     * re-evaluation.
     */
    private void reconnectControlDevice(AbsControlDevice control) {
        if (control == null) {
            return;
        }
        control.initDevice(new SimpleCallbackWrapper(errCode -> adjust()));
    }

    /**
     * A non-OK error passes through unchanged. OK becomes "device is busy" only when the busy
     * local control is the top control and the status is OFFLINE.
     */
    private int getStatusChangeErrorNo(int errorId) {
        if (errorId != ErrorConst.RET_USDK_OK.getErrorId()) {
            return errorId;
        }
        if (mLocalDevice != null && mLocalDevice.isBusy() && mLocalDevice == mTopControlDevice) {
            if (mDeviceStatus == DeviceStatus.STATUS_OFFLINE) {
                return uSDKErrorConst.ERR_USDK_DEVICE_IS_BUSY.getErrorId();
            }
        }
        return errorId;
    }

    /**
     * Cared devices turn UNCONNECT into OFFLINE and keep other states. Devices not cared for
     * always report UNCONNECT, so READY becomes UNCONNECT.
     */
    private DeviceStatus careIntoStatus(DeviceStatus status) {
        if (isCare()) {
            if (status == DeviceStatus.STATUS_UNCONNECT) {
                status = DeviceStatus.STATUS_OFFLINE;
            }
        } else {
            if (status != DeviceStatus.STATUS_UNCONNECT) {
                status = DeviceStatus.STATUS_UNCONNECT;
            }
        }
        return status;
    }

    /**
     * Only controls already in a connected status are reinitialised. The result is only logged.
     */
    private void keepConnection(AbsControlDevice control) {
        if (control == null) {
            return;
        }
        if (!control.isConnectedStatus()) {
            return;
        }

        uSDKDevice host = this;
        control.initDevice(new SimpleCallbackWrapper(errCode -> {
            if (errCode != ErrorConst.RET_USDK_OK) {
                uSDKLogger.e("self disConnect keepConnection device<%s> return %d", host.getDeviceId(), errCode.getErrorId());
            } else {
                uSDKLogger.d("self disConnect keepConnection device<%s> return %d", host.getDeviceId(), errCode.getErrorId());

            }
        }));
    }

    /**
     * 维持/重启连接大家属性
     */
    private void keepConnectionAll() {
        for (AbsControlDevice control : getRealDeviceList()) {
            if (control instanceof LocalBleDevice) {
                continue;
            }
            if (control instanceof CloudDevice) {
                if (isSpecialCloudOfflineCase()) {
                    control.updateStatus("cloud", DeviceStatus.STATUS_OFFLINE,
                            ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
                    continue;
                }
            }
            keepConnection(control);
        }
    }

    /**
     * Properties are needed when explicitly flagged, when two or more listeners exist, or when the
     * single listener is not mSubscribeDeviceListener. That subscriber alone does not count.
     */
    private boolean needProperty() {
        if (mNeedProperty.get()) {
            return true;
        }

        if (getOverAllListener().getListenerCount() > 1) {
            return true;
        }

        if (getOverAllListener().getListenerCount() == 1
                && !getOverAllListener().containsListener(mSubscribeDeviceListener)) {
            return true;
        }
        return false;
    }
}
