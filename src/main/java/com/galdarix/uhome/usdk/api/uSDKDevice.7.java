package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.DeviceFOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.ModuleInfo;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.ota.OtaUpgradeChecker;
import com.galdarix.uhome.control.local.model.OtaInfoWrapper;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.group.BleEventDispatcher;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKOTACallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKUpdateRouterSSIDCallBack;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class uSDKDevice extends uSDKDeviceInfo implements Observer {
    /**
     * Identifier triple for a device. Code and status can be set after construction but are left
     * out of toString.
     */
    public static class BaseInfo {
        private String devId;
        private String uplusId;
        private String bleDevId;
        private int code;
        private DeviceStatus status;

        public BaseInfo(String devId, String uplusId, String bleDevId){
            this.devId = devId;
            this.uplusId = uplusId;
            this.bleDevId = bleDevId;
        }

        public void setCode(int code){
            this.code = code;
        }

        public void setStatus(DeviceStatus st){
            this.status = st;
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

    private AbsControlDevice mTopControlDevice;

    /**
     * OK is never delivered through onFail. Failures are posted to the UI thread, and a null
     * callback is ignored.
     */
    private void callbackWithError(IuSDKResultCallback callback, final uSDKErrorConst retCode) {
        if(callback == null) return;
        if(retCode == uSDKErrorConst.RET_USDK_OK){
            uSDKLogger.w("callbackWithError for OK situation!!,so return with no callback");
            return;
        }

        UIPoster.getInstance().post(() -> {
            if(callback != null){
                callback.onFail(retCode);
            }
        });
    }

    /**
     * Unlike the result variant, this posts even for OK, and the callback is checked for null only
     * on the UI thread.
     */
    private void callbackWithError(IuSDKCallback callback, final uSDKErrorConst retCode) {
        UIPoster.getInstance().post(() -> {
            if(callback != null){
                callback.onCallback(retCode);
            }
        });
    }

    private CloudDevice mCloudDevice;
    private LocalDevice2 mLocalDevice;
    private LocalBleDevice mLocalBLEDevice;
    private BleMeshDevice mBleMeshDevice;
    private FotaStarter mWifiOTAHandler;
    private volatile FotaListener bleOTAHandler;
    private volatile FotaListener meshOTAHandler;
    private ModuleOtaUpgrader mOTAHandler;

    void checkModuleOTAStatus(){
        final AbsControlDevice control = mCloudDevice;
        boolean cloudConnected = false;
        if(control != null){
            DeviceStatus status = control.getStatus();
            cloudConnected = (status == DeviceStatus.STATUS_CONNECTED || status == DeviceStatus.STATUS_READY);
        }
        // A remote device whose cloud channel is connected or ready never offers module OTA, even
        // if it is also reachable locally.
        if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE) && cloudConnected){
            uSDKLogger.d("ota check: %s remote connected not support ota!", getDeviceId());
            // Listeners are notified only when the flag actually drops from true, so repeated
            // checks do not spam base info changes.
            if(isModuleNeedOTA()){
                setModuleNeedOTA(false);
                notifyBaseInfoChange();
            }
        }
        else if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_LOCAL)){
            if(isInTimeWindow()){
                DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
                if(deviceInfo == null || deviceInfo.getDeviceType() == null){
                    uSDKLogger.d("ota check: %s deviceInfo is null", getDeviceId());
                    return;
                }
                OtaUpgradeChecker.checkUpgradeState(getUplusId(), getDeviceId(), deviceInfo.getLocalInfo().getWifiMac(), deviceInfo.getLocalInfo().getHardwareVer(),
                        deviceInfo.getLocalInfo().getSoftwareVer(), deviceInfo.getLocalInfo().getSoftwareType(), new ICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                OtaInfoWrapper wrapper = (OtaInfoWrapper) data;

                                // Listeners hear about this result only when an upgrade is needed.
                                setModuleNeedOTA(wrapper.isNeed());
                                uSDKLogger.d("ota check: %s ota version check result = %s", getDeviceId(), wrapper.toString());
                                if (isModuleNeedOTA()) {
                                    setModuleOTAPackInfo(wrapper.getPackInfo());
                                    notifyBaseInfoChange();
                                }
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                // A failed check clears the flag without notifying listeners.
                                setModuleNeedOTA(false);
                            }
                        });
            }else{
                uSDKLogger.d("ota check: not in time window!");
                if(isModuleNeedOTA()){
                    setModuleNeedOTA(false);
                    notifyBaseInfoChange();
                }
            }
        }else{
            uSDKLogger.d("ota check: %s not contains local net type!", getDeviceId());
            if(isModuleNeedOTA()){
                setModuleNeedOTA(false);
                notifyBaseInfoChange();
            }
        }
    }

    private Timer mTimeWindowTimer;

    // 打开10分钟时间窗口，到期后恢复OTA状态
    private void openTimeWindow(long currentMs){
        // Only one window timer may run; a second open replaces the earlier one so the flag is
        // cleared on the latest deadline only.
        if(mTimeWindowTimer != null && mTimeWindowTimer.isTicking()) {
            uSDKLogger.e("ota tw: %s open time window again! cancel previous timer!", getDeviceId());
            mTimeWindowTimer.cancel();
        }

        long bts = DeviceInfoManager.getInstance().getDevice(getDeviceId()).getBindTimestamp();
        // Remaining window is ten minutes minus the time since binding. For example, a device
        // bound 240000 ms ago gets 600000 - 240000 = 360000 ms before its OTA flag is cleared.
        long remainTimeMs = 600000L - (currentMs - bts);
        uSDKLogger.d("ota tw: bts = %d, remainTime = %d", bts, remainTimeMs);

        uSDKDevice device = this;
        mTimeWindowTimer = TimeUtil.timer(remainTimeMs, TimeUnit.MILLISECONDS,()->{
            device.recoveryUpgradeStatus();
        });
    }

    private void recoveryUpgradeStatus(){
        uSDKLogger.d("ota tw: %s close time window OTA status restore!", getDeviceId());
        if(isModuleNeedOTA())
        {
            setModuleNeedOTA(false);
            notifyBaseInfoChange();
        }
    }

    private boolean isInTimeWindow(){
        // UNSAFE devices, and devices without the remote net type, count as always in the window;
        // only remote devices depend on the bind timestamp.
        if(getSecurity() == uSDKDeviceSecurityConst.UNSAFE){
            return true;
        }
        // 窗口检查，如果是UNSAFE或者LOCAL类，不用处理，高效默认有效
        if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE)){
            // cloud类，需要依赖时间戳
            long nowTs = System.currentTimeMillis();
            DeviceInfo deviceInfo = SearchClient.getInstance().getWifiDevice(getDeviceId());
            if(deviceInfo == null) {
                uSDKLogger.d("ota tw: deviceInfo is null");
                return false;
            }
            // A zero bind timestamp means no window can be computed, so OTA is treated as out of
            // window.
            if(deviceInfo.getBindTimestamp() == 0) {
                uSDKLogger.d("ota tw: bts = 0!");
                return false;
            }
            long bts = deviceInfo.getBindTimestamp();
            uSDKLogger.d("ota tw: bts = %d", bts);
            // This check has a side effect: every call made inside the ten-minute window restarts
            // the timer that later clears the OTA flag.
            if(nowTs - bts <= 600000L) {
                openTimeWindow(nowTs);
                return true;
            } else{
                // 超过窗口期
                return false;
            }
        }
        return true;
    }

    public void moduleOTA(IuSDKOTACallback callback){
        // The upgrader is created once and keeps the local device that existed then. Each call
        // replaces its callback, so only the latest caller hears the result.
        synchronized (this) {
            if (mOTAHandler == null) {
                mOTAHandler = new ModuleOtaUpgrader(uSDKDevice.this, mLocalDevice);
            }
        }
        mOTAHandler.setCallback(callback);
        mOTAHandler.startUpgrade();
    }


    public void startFOTA(DeviceFOTAInfo fotaInfo, ICallback <Void> callback) {
        // 用户云升级，依赖于当前有效的云端设备
        synchronized (this) {
            // One starter is shared, but the cloud device is read at each call, so the current
            // cloud channel is used.
            if (mWifiOTAHandler == null) {
                mWifiOTAHandler = new FotaStarter();
            }
        }
        mWifiOTAHandler.startFota(mCloudDevice, fotaInfo, callback);
    }

    /**
     * check ble fota info
     * @param callback callback
     */
    private void checkBleOtaInfo(final ICallback<FOTAInfo> callback) {
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        // If no BLE device has been set, no handler exists and the callback is never invoked.
        if(bleOTAHandler != null) bleOTAHandler.queryFotaInfo(proxy);
    }

    /**
     * check ble mesh fota info
     * @param callback callback
     */
    private void checkBleMeshOtaInfo(final ICallback<FOTAInfo> callback) {
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(meshOTAHandler != null) meshOTAHandler.queryFotaInfo(proxy);
    }

    /**
     * start ble fota
     * @param callback callback
     */
    private void startBleOta(final ICallback<Void> callback) {
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(bleOTAHandler != null) bleOTAHandler.startFota(proxy);
    }

    /**
     * start ble mesh fota
     * @param callback callback
     */
    private void startBleMeshOta(final ICallback<Void> callback) {
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(meshOTAHandler != null) meshOTAHandler.startFota(proxy);
    }

    /**
     * Handlers are created lazily and only when their device exists; once created they are never
     * replaced. The fields are volatile because callers read them outside this lock.
     */
    private synchronized void checkAndCreate(){
        // 按需创建升级处理对象
        if(bleOTAHandler == null && mLocalBLEDevice != null) bleOTAHandler = new BleOtaUpdater(mLocalBLEDevice);
        if(meshOTAHandler == null && mBleMeshDevice != null) meshOTAHandler = new BleOtaUpgrader(mBleMeshDevice);
    }

    private void updateHandlerDevice(final LocalDevice device){
        checkAndCreate();
        if(bleOTAHandler != null) bleOTAHandler.setLocalListener(device);
        if(meshOTAHandler != null) meshOTAHandler.setLocalListener(device);
    }

    public void invalidToken(){
        LocalDevice2 device = mLocalDevice;
        if(device == null) return;
        // 只有在care的情况下才会在这里管控
        if(!this.isCare()) return;
        // A zero result from restartPollTimer stops here and skips re-initialising the device.
        if(device.restartPollTimer() == 0) return;

        uSDKDevice self = this;
        device.initDevice(new SimpleCallbackWrapper(input->{
            // The result is only logged, and only while a local device is still attached.
            if(self.mLocalDevice == null) return;
            uSDKLogger.d("Device<%s>invalidToken so self disconnect control device ret = " + input, self.getDeviceId());
        }));
    }

    private uSDKFaultInformation mSDKFaultInformation;
    private DeviceBleEventInfo mSDKDeviceBleEventInfo;
    private BleEventDispatcher mEventHandler;
    private IuSDKUpdateRouterSSIDCallBack mUpdateRouterCallBack;


    /**
     * adjust the preferred connection by the result of an operation on a control device
     * @param control control device the operation ran on
     * @param ret result of the operation
     */
    private void handleOpCallback(final AbsControlDevice control, final uSDKError ret) {
        if(control == null) return;
        boolean trigger = false;
        // Cloud and BLE results move the preference in opposite directions: cloud success sets
        // positive to false, cloud timeout or -25001 sets it true, and BLE does the reverse. Other
        // errors and other control types leave the preference unchanged and skip adjust.
        if(control instanceof CloudDevice){
            if(ret.sameAs(ErrorConst.RET_USDK_OK)){
                getBestConnect().setPositive(false);
                trigger = true;
            }
            else if(ret.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || ret.getCode() == -25001){
                getBestConnect().setPositive(true);
                trigger = true;
            }
            else{
                // 当前设备不处理
            }
        }
        else if(control instanceof LocalBleDevice){
            if(ret.sameAs(ErrorConst.RET_USDK_OK)){
                getBestConnect().setPositive(true);
                trigger = true;
            }
            else if(ret.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || ret.getCode() == -25001){
                getBestConnect().setPositive(false);
                trigger = true;
            }
            else{
                // 当前设备不处理
            }
        }
        if(trigger) adjust();
    }

    /**
     * check the status of cloud channel
     */
    void checkCloudConnect() {
        final AbsControlDevice control = mCloudDevice;
        if (control == null) {
            uSDKLogger.d("checkCloudConnect no cloudDevice object!!");
            return;
        }

        // The result of this probe is fed back through handleOpCallback with the same captured
        // control, so the preferred connection is re-evaluated from it.
        control.sendCommands("getAllProperty", new ArrayList(), 5, Trace.createDITrace(), "getAllProperty", new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                uSDKLogger.d("checkCloudConnect getAllProperty: onSuccess ");
                uSDKDevice.this.handleOpCallback(control, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("checkCloudConnect getAllProperty: onFailure %s ", error);
                uSDKDevice.this.handleOpCallback(control, error);
            }
        });
    }

    /**
     * fetch group able device list
     *
     * @param callback fetch callback
     */
    @Keep
    public void fetchGroupableDeviceList(final ICallback<List<uSDKDevice>> callback) {
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        ServiceRegistry.queryDeviceList(this, proxy);
    }

    /**
     * create group device
     *
     * @param type     group type
     * @param callback create callback
     */
    @Keep
    public void createGroup(final int type, final ICallback<uSDKDevice> callback) {
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        ServiceRegistry.queryDevice(this, type, proxy);
    }

    /**
     * add devices to group
     *
     * @param devices  devices to add
     * @param mnsId    mnsID
     * @param callback operation progress (uSDKDevice and Void)
     */
    @Keep
    public void addDevicesToGroup(final List<uSDKDevice> devices, final int mnsId, IProgressCallback<uSDKDevice, Void> callback) {
        IProgressCallback proxy = CallbackCaller.makeProxyCallback(callback, IProgressCallback.class);
        ServiceRegistry.executeBatch(this, devices, mnsId, proxy);
    }

    /**
     * remove devices from group
     *
     * @param devices  devices to remove
     * @param mnsId    mnsId
     * @param callback operation progress (uSDKDevice and Void))
     */
    @Keep
    public void removeDevicesFromGroup(final List<uSDKDevice> devices, final int mnsId, IProgressCallback<uSDKDevice, Void> callback) {
        IProgressCallback proxy = CallbackCaller.makeProxyCallback(callback, IProgressCallback.class);
        ServiceRegistry.executeBatchWithProgress(this, devices, mnsId, proxy);
    }

    /**
     * delete group
     *
     * @param callback callback
     */
    @Keep
    public void deleteGroup(ICallback<Void> callback) {
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        ServiceRegistry.runOperation(this, proxy);
    }

    /**
     * 获取属于本群组的所有设备
     * @return 群组成员设备，数组可能是空
     */
    @Keep
    public List<uSDKDevice> getGroupMemberList() {
        // Every early exit returns an immutable empty list, never null. Members are devices whose
        // own group id equals this device's id.
        if(!isGroup()) return Collections.emptyList();

        List<uSDKDevice> dev = uSDKDeviceManager.getSingleInstance().getDeviceSnapshot();
        if(ListUtil.isNullOrBlank(dev)) return Collections.emptyList();

        final String devId = getDeviceId();
        if(TextUtils.isEmpty(devId)) return Collections.emptyList();

        return ListUtil.filter(dev, uSDKDevice -> devId.equals(uSDKDevice.getMyGroupDevId()));
    }

    /**
     * 获取所属群组设备ID
     * @return 群组设备ID，没有时为null
     */
    @Keep
    protected String getMyGroupDevId() {
        DeviceInfo info = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if(info == null) return null;
        DeviceInfo.BleMeshInfo bleMeshInfo = info.getBleMeshInfo();
        if(bleMeshInfo == null) return null;
        return bleMeshInfo.getMyGroupDevId();
    }

    /**
     * 是否为群组设备
     * @return true：群组设备 false：不是群组设备
     */
    public boolean isGroup() {
        DeviceInfo info = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if(info == null) return false;
        DeviceInfo.BleMeshInfo bleMeshInfo = info.getBleMeshInfo();
        if(bleMeshInfo == null) return false;
        return bleMeshInfo.isGroup();
    }

    @Keep
    public int getChannel() {
        // Read once into a local so a concurrent change cannot null it between the check and the
        // call.
        AbsControlDevice topControlDevice = mTopControlDevice;
        if(topControlDevice == null) {
            uSDKLogger.w("getChannel with null mTopControlDevice");
            // Zero stands for "no channel" when no top control device is attached.
            return 0;
        }

        return topControlDevice.getChannel();
    }


    /**
     * 进入焦点设置
     *
     * @return 尝试进入焦点的结果 true：成功 false：失败
     */
    @Keep
    public boolean inFocus() {
        // Adjusting and probing the cloud happen only when focus was actually taken. A failed
        // attempt changes nothing.
        boolean ret = (getBestConnect().tryStart());
        uSDKLogger.d("device<%s> in focus ret %b", getDeviceId(), ret);
        if (ret) {
            adjust();
            checkCloudConnect();
        }
        return ret;
    }

    /**
     * 释放焦点设置
     *
     * @return 尝试释放焦点的结果 true：成功 false：失败
     */
    @Keep
    public boolean outFocus() {
        // Only a successful release triggers adjust; no cloud probe is needed on the way out.
        boolean ret = (getBestConnect().tryRelease());
        uSDKLogger.d("device<%s> out focus ret %b", getDeviceId(), ret);
        if (ret) {
            adjust();
        }
        return ret;
    }

    /**
     * get Device module info
     *
     * @param moduleId   moduleId
     * @param callback 回调操作
     */
    public void getModuleInfo(final int moduleId, ICallback<ModuleInfo> callback) {
        CloudDevice cloudDevice = mCloudDevice;
        // Without a cloud device this fails with ERR_USDK_REMOTE_DEVICE_NOT_EXIST rather than
        // calling back with null.
        if( cloudDevice == null){
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_REMOTE_DEVICE_NOT_EXIST.toError());
            return;
        }
        cloudDevice.getModuleInfo(moduleId, callback);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // The observed argument must be a DeviceBleEvent; any other type throws
        // ClassCastException.
        DeviceBleEvent deviceBleEvent = (DeviceBleEvent) arg;
        DeviceBleEventInfo info = new DeviceBleEventInfo();
        info.setDevId(getDeviceId());
        info.setBleDevId(deviceBleEvent.getBleDevId());
        info.setProtocol(deviceBleEvent.getProtocol());
        info.setProtVers(deviceBleEvent.getProtVers());
        // The event's seconds value, not its state code, is stored as the state that
        // updateSSIDPasswordState compares with 1.
        info.setState(deviceBleEvent.getStateCodeSeconds());
        info.setStateCode(deviceBleEvent.getStateCode());
        info.setType(deviceBleEvent.getType());
        updateSSIDPasswordState(info);
    }

    void updateDeviceBleEventState(DeviceBleEvent event) {
        mEventHandler.onEvent(event);
    }

    private void clearDeviceBleEvent() {
        mEventHandler.clearAll();
    }

    private void updateSSIDPasswordState(DeviceBleEventInfo sdkDeviceBleEventInfo) {
        uSDKLogger.w("onUpdateFaultInformation sdkFaultInformation : %s", sdkDeviceBleEventInfo.toString());
        final CloudDevice dev = this.mCloudDevice;
        // Events are handled only for the device bound to the current cloud channel; anything else
        // is dropped.
        if (dev == null || !dev.getDevId().equals(sdkDeviceBleEventInfo.getDevId())) {
            return;
        }
        uSDKLogger.w("onUpdateFaultInformation Have binding relationship");
        uSDKFaultInformation sdkFaultInformation;
        if (sdkDeviceBleEventInfo.getState() == 1) {
            // 判断错误码，如果是1000，重置
            if (sdkDeviceBleEventInfo.getStateCode() == 1001
                    || sdkDeviceBleEventInfo.getStateCode() == 1002
                    || sdkDeviceBleEventInfo.getStateCode() == 1003
                    || sdkDeviceBleEventInfo.getStateCode() == 1004) {
                // A pending router SSID update is failed with "don't need update" and cleared,
                // instead of raising a fault.
                uSDKLogger.w("onUpdateFaultInformation updateSSIDPasswordState SDKFaultInformation %s", getStateCode());
                if(mUpdateRouterCallBack!=null){
                    mEventHandler.addObserver(this);
                    callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD.toError());
                    mUpdateRouterCallBack=null;
                }else if (getStateCode() != sdkDeviceBleEventInfo.getStateCode()) {
                    mSDKDeviceBleEventInfo = sdkDeviceBleEventInfo;
                    sdkFaultInformation = new uSDKFaultInformation();
                    sdkFaultInformation.setState(sdkDeviceBleEventInfo.getState());
                    sdkFaultInformation.setStateCode(sdkDeviceBleEventInfo.getStateCode());
                    mSDKFaultInformation = sdkFaultInformation;
                    setStateCode(sdkDeviceBleEventInfo.getStateCode());
                    DeviceListenerDispatcher listener = getOverAllListener();
                    if (listener == null) {
                        uSDKLogger.w("device <%s> onBleReplyStatus with null listener", sdkDeviceBleEventInfo.getDevId());
                        return;
                    }
                    listener.onUpdateFaultInformation(sdkFaultInformation);
                }
            } else if (sdkDeviceBleEventInfo.getStateCode() == 1000) {
                resetFaultInformation();
                IuSDKUpdateRouterSSIDCallBack updateRouterCallBack = mUpdateRouterCallBack;
                if (updateRouterCallBack != null) {
                    updateRouterCallBack.onSuccess(0);
                    updateSSIDTimeoutTimerCancel();
                    mUpdateRouterCallBack = null;
                    updateRouterSSIDPasswordEnd();
                    DeviceListenerDispatcher listener = getOverAllListener();
                    if (listener == null) {
                        uSDKLogger.w("device <%s> onBleReplyStatus with null listener", sdkDeviceBleEventInfo.getDevId());
                        return;
                    }
                    listener.onUpdateFaultInformation(mSDKFaultInformation);
                }
            }
        } else {
            resetFaultInformation();
        }
    }
}
