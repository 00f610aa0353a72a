package com.galdarix.uhome.usdk.api;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceContext;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.LocalGatewayDevice;
import com.galdarix.uhome.control.local.api.UpdateProgress;
import com.galdarix.uhome.control.local.ble.LocalBleControlService;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.event.DeviceEventHandler;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKUpdateRouterSSIDCallBack;
import com.galdarix.uhome.usdk.api.thread.MainThreadDispatcher;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class uSDKDevice extends uSDKDeviceInfo implements Observer {
    private BleMeshDevice mBleMeshDevice;
    private CloudDevice mCloudDevice;
    private LocalBleDevice mLocalBLEDevice;
    private LocalDevice2 mLocalDevice;
    private LocalGatewayDevice mLocalGatewayDevice;
    private DeviceBleEventInfo mSDKDeviceBleEventInfo;
    private uSDKFaultInformation mSDKFaultInformation;
    private AbsControlDevice mTopControlDevice;
    private IuSDKUpdateRouterSSIDCallBack mUpdateRouterCallBack;
    private Timer mUpdateRouterTimer;
    private int stateCode;
    private DeviceStatus mDeviceStatus;
    private DeviceEventHandler mEventHandler;

    /**
     * 设置路由器SSID及密码
     * @param ssid SSID
     * @param password 密码
     * @param timeoutInSeconds 设置路由器 SSID 及密码超时时间，单位秒，取值从 30 秒到 120 秒
     * @param callback 设置进度或结果回调
     */
    @Keep
    public void updateRouterSSID(String ssid, String password, String bSSID,int timeoutInSeconds,IuSDKUpdateRouterSSIDCallBack callback){
        // With no callback, nothing can be reported, so the call returns without touching any
        // state.
        if(callback==null){
            uSDKLogger.d("updateRouterSSIDPassword mIuSDKUpdateRouterSSIDPasswordCallBack is null");
            return;
        }
        // The callback is wrapped and stored before any check, because every failure below reports
        // through this field; once the operation ends, the field is cleared.
        mUpdateRouterCallBack = (IuSDKUpdateRouterSSIDCallBack) CallbackCaller.makeProxyCallback(callback, IuSDKUpdateRouterSSIDCallBack.class);

        // The range is inclusive: 30 and 120 pass, while 29 or 121 fail with an invalid-parameter
        // error.
        if(timeoutInSeconds < 30 || timeoutInSeconds > 120){
            uSDKLogger.d("updateRouterSSIDPassword illegal parameter timeout");
            callUpdateRouterFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if(!SDKUtils.isAvailableSSID(ssid)){
            uSDKLogger.d("updateRouterSSIDPassword illegal parameter ssid");
            callUpdateRouterFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // bSSID is optional; null or empty passes, and otherwise it must be exactly 12 characters.
        if(!TextUtils.isEmpty(bSSID) && bSSID.length() != 12){
            uSDKLogger.d("updateRouterSSIDPassword illegal parameter bSsid length");
            callUpdateRouterFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // A true result here means the password is rejected.
        if(SDKUtils.validateIllegalPassword(password)){
            uSDKLogger.d("updateRouterSSIDPassword illegal parameter password");
            callUpdateRouterFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if(mSDKDeviceBleEventInfo == null){
            uSDKLogger.w("updateRouterSSIDPassword mSDKDeviceBleEventInfo is null");
            callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD.toError());
            return;
        }
        // Only state codes that DeviceBleEvent recognises may start an update.
        if (!DeviceBleEvent.isKnownStateCode(getStateCode())) {
            callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD.toError());
            return;
        }

        // A ticking timer means an update is already running, so only one update runs at a time.
        if(mUpdateRouterTimer!=null&&mUpdateRouterTimer.isTicking()){
            callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }

        uSDKLogger.d("updateRouterSSID: mLocalBLEDevice = " + mLocalBLEDevice);
        // For state code 1004, the BLE link must exist. If it reports connected, its status must
        // be CONNECTED or READY; a link that is not connected passes this check.
        if (getStateCode() == 1004) {
            if (mLocalBLEDevice == null) {
                callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_BLE_IS_NOT_REACHABLE.toError());
                return;
            }
            uSDKLogger.d("updateRouterSSID: DeviceStatus = " + mLocalBLEDevice.getStatus());
            if (mLocalBLEDevice.isConnectedStatus()
                    && (DeviceStatus.STATUS_CONNECTED != mLocalBLEDevice.getStatus())
                    && (DeviceStatus.STATUS_READY != mLocalBLEDevice.getStatus())) {
                callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_BLE_IS_NOT_REACHABLE.toError());
                return;
            }
        }
        // The timer starts before the request is sent, so a request that never answers still ends
        // through updateRouterSSIDTimeout after timeoutInSeconds.
        mUpdateRouterTimer = TimeUtil.timer(timeoutInSeconds,TimeUnit.SECONDS,() -> updateRouterSSIDTimeout());
        String moduleType = mSDKDeviceBleEventInfo.getProtocolVers();
        String mac = mSDKDeviceBleEventInfo.getBleDevId();
        String configType = mSDKDeviceBleEventInfo.getProtocol();
        // The three values switch to the BLE device together, only when the event info has no
        // protocol version, so they always come from a single source.
        if(mSDKDeviceBleEventInfo.getProtocolVers() == null && mLocalBLEDevice != null){
            moduleType = mLocalBLEDevice.getProtocolVers();
            mac = mLocalBLEDevice.getBleDevId();
            configType = mLocalBLEDevice.getProtocol();
        }
        LocalBleControlService.getInstance().updateRouterSsidPassword(ssid, password, bSSID, mSDKDeviceBleEventInfo.getDeviceId(),
                mac, timeoutInSeconds, configType, moduleType, getUplusId(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void arg0) {
                uSDKLogger.d("updateRouterSSIDPassword onSuccess");
                // Once the request is accepted, observers stay detached until
                // updateRouterSSIDPasswordEnd re-adds this device.
                mEventHandler.deleteObservers();
            }
            @Override
            public void onFailure(uSDKError error) {
                // Failure order: report the error, stop the timer, then close the session with the
                // BLE service.
                callUpdateRouterFailure(error);
                updateSSIDTimeoutTimerCancel();
                updateRouterSSIDPasswordEnd();
            }
        });
    }

    /**
     * Synchronized, and the callback is cleared after the first call, so each operation reports at
     * most one failure and later calls do nothing.
     */
    private synchronized void callUpdateRouterFailure(uSDKError error){
        if(mUpdateRouterCallBack != null) {
            mUpdateRouterCallBack.onFailure(error);
            mUpdateRouterCallBack = null;
        }
    }

    /**
     * device update progress
     * @param devEvent RouterSsidPasswordEvent
     */
    public void updateRouterProgress(RouterSsidPasswordEvent devEvent) {
        // Events that arrive after the operation has finished, failed or timed out find no
        // callback and are ignored.
        if(mUpdateRouterCallBack == null){
            uSDKLogger.w("onBleUpdateProgress mIuSDKUpdateRouterSSIDPasswordCallBack is null");
            return;
        }
        uSDKLogger.d("onBleUpdateProgress RouterSsidPasswordEvent event = "+devEvent.toString());
        // At progress 3 with state 1, a known state code means failure and code 1000 means
        // success. Any other combination falls through to the progress reporting below, which
        // sends nothing for 3.
        if (devEvent.getProgress() == 3) {
            if (devEvent.getState() == 1) {
                if(DeviceBleEvent.isKnownStateCode(devEvent.getStateCode())) {
                    callUpdateRouterFailure(ErrorConst.ERR_USDK_DEVICE_UPDATE_SSIS_PASSWORD_ERROR.toError());
                    updateSSIDTimeoutTimerCancel();
                    updateRouterSSIDPasswordEnd();
                    return;
                }
                else if(devEvent.getStateCode() == 1000 &&
                        mUpdateRouterCallBack!=null){
                    // Success order: notify the caller, stop the timer, zero the fault
                    // information, clear the callback, end the session, then push the zeroed fault
                    // information to the overall listener.
                    mUpdateRouterCallBack.onSuccess(0);
                    updateSSIDTimeoutTimerCancel();
                    resetFaultInformation();
                    mUpdateRouterCallBack = null;
                    updateRouterSSIDPasswordEnd();
                    DeviceListenerDispatcher listener = getOverAllListener();
                    if (null == listener) {
                        uSDKLogger.w("device updateRouterProgress with null listener");
                        return;
                    }
                    listener.onUpdateFaultInformation(mSDKFaultInformation);
                    return;
                }
            }
        } else if (devEvent.getProgress() == 4 && devEvent.getResult() == 1) {
            callUpdateRouterFailure(ErrorConst.ERR_USDK_DEVICE_UPDATE_SSIS_PASSWORD_ERROR.toError());
            updateSSIDTimeoutTimerCancel();
            updateRouterSSIDPasswordEnd();
            return;
        }

        // Only progress 1 and 2 are forwarded; any other value produces no callback.
        if (devEvent.getProgress() == 1) {
            mUpdateRouterCallBack.updateSSIDProgress(UpdateProgress.UPDATE_PROGRESS_CONNECTING);
        } else if (devEvent.getProgress() == 2) {
            mUpdateRouterCallBack.updateSSIDProgress(UpdateProgress.UPDATE_PROGRESS_UPDATING);
        }
    }

    /**
     * Closes the session with the BLE service. Observers are re-added whether that call succeeds
     * or fails.
     */
    private void updateRouterSSIDPasswordEnd(){
        if(mSDKDeviceBleEventInfo == null){
            uSDKLogger.w("updateRouterSSIDPasswordEnd mSDKDeviceBleEventInfo is null");
            return;
        }
        String mac = mSDKDeviceBleEventInfo.getBleDevId();
        // The MAC comes from the event info, then from the BLE device, and otherwise is an empty
        // string.
        if(StringUtil.isNullOrBlank(mac)){
            mac = mLocalBLEDevice != null ? mLocalBLEDevice.getBleDevId():"";
        }
        LocalBleControlService.getInstance().endUpdateRouterSsidPassword(mSDKDeviceBleEventInfo.getDeviceId(), mac, new ICallback<Void>() {
            @Override
            public void onSuccess(Void arg0) {
                mEventHandler.addObserver(uSDKDevice.this);
                uSDKLogger.w("updateRouterSSIDPasswordEnd onSuccess");
            }
            @Override
            public void onFailure(uSDKError error) {
                mEventHandler.addObserver(uSDKDevice.this);
                uSDKLogger.w("updateRouterSSIDPasswordEnd onFailure");
            }
        });
    }

    /**
     * Acts only while a callback is pending, so a timer that fires after success or failure does
     * nothing.
     */
    private void updateRouterSSIDTimeout(){
        if(mUpdateRouterCallBack != null) {
            uSDKLogger.w("updateRouterSSIDTimeout");
            mUpdateRouterCallBack.onFailure(ErrorConst.ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT.toError());
            mUpdateRouterCallBack = null;
            updateSSIDTimeoutTimerCancel();
            updateRouterSSIDPasswordEnd();
        }
    }

    private void updateSSIDTimeoutTimerCancel(){
        if(mUpdateRouterTimer!=null){
            mUpdateRouterTimer.cancel();
            mUpdateRouterTimer = null;
        }
    }

    private int getStateCode() {
        return stateCode;
    }

    private void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Keep
    public uSDKFaultInformation getSDKFaultInformation() {
        return mSDKFaultInformation;
    }

    /**
     * Replaces the fault information with a new zeroed object and also zeroes the state code, so a
     * later update call fails the known-state-code check.
     */
    private void resetFaultInformation(){
        uSDKFaultInformation info = new uSDKFaultInformation();
        info.setState(0);
        info.setStateCode(0);
        mSDKFaultInformation = info;
        setStateCode(0);
        mEventHandler.clearAll(false);
    }

    private void masterStateDi(Trace trace) {
        if (trace == null) {
            return;
        }

        DeviceStatus status = this.mDeviceStatus;
        String offlineReason = null;
        // The offline reason is set only when the device is offline and stays null otherwise.
        if (status == DeviceStatus.STATUS_OFFLINE) {
            offlineReason = "" + getOffLineReason(getNetType());
        }

        DITraceNode node = new DITraceNode(
                "onlinestatuschange",
                "devst",
                getDeviceId(),
                offlineReason,
                VersionManager.getInstance().getSDKVersion());

        Map<String, String> internalState = new HashMap<>(3);

        com.galdarix.uhome.control.local.api.LocalDevice2 familyDevice = this.mLocalDevice;
        com.galdarix.uhome.control.cloud.api.CloudDevice familyCloudDevice = this.mCloudDevice;
        com.galdarix.uhome.control.local.api.LocalBleDevice localBleDevice = this.mLocalBLEDevice;

        // An absent link is traced as an empty string, not as a status.
        String lst = (familyDevice == null) ? "" : getSubState(familyDevice.getStatus(), familyDevice.getOfflineCode());
        String rst = (familyCloudDevice == null) ? "" : getSubState(familyCloudDevice.getStatus(), familyCloudDevice.getOfflineCode());
        String bleSt = (localBleDevice == null) ? "" : getSubState(localBleDevice.getStatus(), localBleDevice.getOfflineCode());

        internalState.put("LST", lst);
        internalState.put("RST", rst);
        internalState.put("BLEST", bleSt);

        node.add("ipm", JSON.toJSONString(internalState));
        node.add("sys", com.galdarix.uhome.trace.impl.TraceSystem.USDK.name());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("uId", SDKRuntime.getInstance().getUserId());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        node.add("dId", getDeviceId());

        Map<String, Object> map = new HashMap<>(2);

        // The ordinal depends on the declaration order of DeviceStatus; reordering the enum
        // changes the traced value.
        map.put("status", status.ordinal());
        map.put("ver", VersionManager.getInstance().getSDKVersion());
        map.put("mac", getDeviceId());
        node.add("args", JSON.toJSONString(map));
        trace.addDITraceNode(node);
    }

    /**
     * Statuses not listed fall back to "ready". An offline status carries its code, so offline
     * code 5 gives "offline-5".
     */
    private String getSubState(DeviceStatus status, int offlineCode) {
        String subState = "ready";
        switch (status) {
            case STATUS_CONNECTED:
                subState = "connected";
                break;
            case STATUS_READY:
                subState = "ready";
                break;
            case STATUS_OFFLINE:
                subState = "offline-" + offlineCode;
                break;
            case STATUS_CONNECTING:
                subState = "connecting";
                break;
            case STATUS_UNCONNECT:
                subState = "unconnect";
                break;
            default:
                break;
        }
        return subState;
    }

    /**
     * 将SDK对应的控制模块映射至对应netType
     */
    protected uSDKDeviceNetTypeConst module2NetType(String alias) {
        // A null or unknown alias maps to NET_REMOTE; comparing against the literal keeps a null
        // alias from throwing.
        if ("local".equals(alias)){
            return uSDKDeviceNetTypeConst.NET_LOCAL;
        } else if ("cloud".equals(alias)){
            return uSDKDeviceNetTypeConst.NET_REMOTE;
        } else if ("ble".equals(alias)){
            return uSDKDeviceNetTypeConst.NET_BLE;
        } else if ("noumenon".equals(alias)){
            return uSDKDeviceNetTypeConst.NET_NOUMENON;
        }
        return uSDKDeviceNetTypeConst.NET_REMOTE;
    }

    private void handleDeviceVersionInfo() {
        // The version is queried only for mesh devices whose cached version is empty, and only
        // when the mesh link is online.
        if (!isNetTypeContain(uSDKDeviceNetTypeConst.NET_MESH) || isDeviceVersionExist()) {
            return;
        }
        if (!isMeshGetWayOrBleMeshOnline() || mBleMeshDevice == null) {
            uSDKLogger.w("No mesh device or mesh device offline!");
            return;
        }
        mBleMeshDevice.sendCloudRequest(15, getDeviceId(),
                mBleMeshDevice.getMode(), new ICallback<DeviceVersionInfo2>() {
            @Override
            public void onSuccess(DeviceVersionInfo2 deviceVersionInfo) {
                upDeviceVersion(deviceVersionInfo);
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.e("Querying device version information failed error = %s", error);
            }
        });
    }

    private boolean isDeviceVersionExist() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return false;
        }
        // A DeviceInfo with an empty version counts the same as a missing one.
        return !TextUtils.isEmpty(deviceInfo.getCloudInfo().getDevVer());
    }

    private void upDeviceVersion(DeviceVersionInfo2 deviceVersionInfo) {
        if (mCloudDevice != null) {
            mCloudDevice.updateVersion(deviceVersionInfo);
        }
    }

    private boolean isMeshGetWayOrBleMeshOnline() {
        if (mBleMeshDevice != null) {
            return isOnline(mBleMeshDevice);
        }
        return false;
    }

    /**
     * Online means CONNECTED or READY; every other status counts as offline.
     */
    private boolean isOnline(AbsControlDevice familyMaster) {
        return familyMaster.getStatus() == DeviceStatus.STATUS_CONNECTED
                || familyMaster.getStatus() == DeviceStatus.STATUS_READY;
    }

    /**
     * @deprecated always returns an empty string
     */
    @Deprecated
    public String getEProtocolVer() { return ""; }

    /**
     * @deprecated always returns an empty string
     */
    @Deprecated
    public String getSmartLinkDevfileVersion(){
        return "";
    }

    /**
     * Collects DeviceInfo changes on the main thread and applies them in short batches.
     */
    private class DeviceInfoMonitor {

        private DeviceInfo.IDeviceInfoMonitorSimple monitorListener;
        private ArrayList<DeviceInfo.Type> pendingTypes = new ArrayList<>();

        private DeviceInfoMonitor() {
            initListener();
        }

        private void dispatchChange(final DeviceInfo.Type type) {
            MainThreadDispatcher.getInstance().post(() -> queueChange(type));
        }

        /**
         * Runs on the main thread. IP and PORT are handled the same way, so if either is already
         * pending, a new IP or PORT change is dropped.
         */
        private void queueChange(DeviceInfo.Type type) {
            // IP and PORT changes share one pending entry
            if (isAddressType(type)) {
                for (DeviceInfo.Type msg : pendingTypes) {
                    if (isAddressType(msg)) {
                        uSDKLogger.d("uSDKDevice monitor destroy %s change", type);
                        return;
                    }
                }
            }
            uSDKLogger.d("uSDKDevice monitor add %s change to deviceInfoChangeMessageList", type);
            pendingTypes.add(type);
        }

        /**
         * Each change posts a queue step and then a flush 100 ms later on the same dispatcher.
         * Several changes inside that window cause several flushes; the first handles everything
         * queued, and the later ones find the list empty.
         */
        private void dispatchPending(final long millis) {
            MainThreadDispatcher.getInstance().postDelayed(() -> flushQueued(), millis);
        }

        private void flushQueued() {
            for (DeviceInfo.Type type : pendingTypes) {
                handleChange(type);
            }
            // The list is cleared only after the loop, so handleChange must not add to
            // pendingTypes while it runs, or the iteration fails.
            pendingTypes.clear();
        }

        private void initListener() {
            monitorListener = type -> onTypeChanged(type);
        }

        private void onTypeChanged(DeviceInfo.Type type) {
            dispatchChange(type);
            dispatchPending(100L);
        }

        private boolean isAddressType(DeviceInfo.Type type) {
            return type == DeviceInfo.Type.IP || type == DeviceInfo.Type.PORT;
        }

        private void handleChange(DeviceInfo.Type type) {
            uSDKLogger.d("uSDKDevice monitor handle %s change", type);
            switch (type) {
            case BUSY:
                adjust();
                // A base-info change is announced only when the local device is the top control
                // device.
                if (mTopControlDevice == mLocalDevice) {
                    notifyBaseInfoChange();
                }
                break;
            case IP:
            case PORT:
            case SECURITY_VERSION:
                reconnectControlDevice(mLocalDevice);
                if (mTopControlDevice == mLocalDevice) {
                    notifyBaseInfoChange();
                }
                break;
            case UPLUS_ID:
                String uplusId = DeviceInfoManager.getInstance().getDevice(getDeviceId()).getUplusId();
                // An empty uplusId keeps the current value, but both links are still reconnected.
                if (!TextUtils.isEmpty(uplusId)) {
                    setUplusId(uplusId);
                }
                reconnectControlDevice(mLocalDevice);
                reconnectControlDevice(mCloudDevice);
                notifyBaseInfoChange();
                break;
            case AUX_CONFIG_CAPABILITY:
                reconnectControlDevice(mLocalDevice);
                reconnectControlDevice(mCloudDevice);
                break;
            case DEV_PROTOCOL_TYPE:
                reconnectControlDevice(mLocalDevice);
                break;
            case GROUP:
                adjust();
                refreshGroup(mBleMeshDevice);
                refreshGroup(mLocalGatewayDevice);
                refreshGroup(mCloudDevice);
                break;
            default:
                break;
            }
        }

        /**
         * Null-safe; the argument must also be an AbsControlDevice for the cast in the log line.
         */
        void refreshGroup(DeviceContext familyMaster) {
            if (familyMaster == null) {
                return;
            }
            uSDKLogger.d("refreshGroup with type:" + ((AbsControlDevice) familyMaster).getDeviceModel());
            familyMaster.onDeviceChange();
        }

        /**
         * If no DeviceInfo exists for this id, nothing is registered and no change is ever
         * delivered.
         */
        private void addMonitor() {
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
            if (deviceInfo == null) {
                uSDKLogger.e("find DeviceInfo with device id=%s fail!!", getDeviceId());
                return;
            }
            deviceInfo.getMonitor().addDeviceInfoMonitor(monitorListener);
        }

        /**
         * The listener is created once per monitor, so removal matches the instance that was
         * added.
         */
        private void removeMonitor() {
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
            if (deviceInfo == null) {
                uSDKLogger.e("find DeviceInfo with device id=%s fail!!", getDeviceId());
                return;
            }
            deviceInfo.getMonitor().rmDeviceInfoMonitor(monitorListener);
        }

    }

    /**
     * Only the three ids appear in toString; code and status are stored but not printed.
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
}
