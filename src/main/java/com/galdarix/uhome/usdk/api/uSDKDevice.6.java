package com.galdarix.uhome.usdk.api;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.DeviceRecord;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.api.ReportCallback;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.usdk.api.interfaces.DeviceDelListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.utils.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * uSDK上抽象出的设备
 */
public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    /**
     * 当前优先使用的控制设备
     * control device used first
     */
    private AbsControlDevice mTopControlDevice;

    /**
     * 本地设备
     * local device
     */
    private LocalDevice2 mLocalDevice;
    private CloudDevice mCloudDevice;

    /**
     * 本地BLE设备
     * local BLE device
     */
    private LocalBleDevice mLocalBLEDevice;
    /**
     * rn虚拟设备
     * rn virtual device
     */
    private NoumenonDevice mNoumenonDevice;

    private DeviceDelListener mDeviceDelListener;

    /**
     * 设备监听分发
     * listener dispatcher for device
     */
    private DeviceListenerDispatcher deviceListener = new DeviceListenerDispatcher();

    /**
     * The latest attribute for each name. Entries are updated in place as newer values merge in.
     */
    private ConcurrentHashMap<String,DeviceAttribute> mAttrMap;

    /**
     * The last status broadcast. It is used to suppress repeats.
     */
    private DeviceStatus mDeviceStatus;

    private List<DeviceAlarm> mAlarmList;

    /**
     * Set by a successful subscription, and cleared once its subscriptions are empty.
     */
    private DeviceRecord mP2PHandle;


    /**
     * 固件升级信息
     */
    private FOTAInfo cachedFOTAInfo;

    /**
     * 本地任务分发
     */
    private TaskDispatcher mExecutor;

    public static class BaseInfo {
        private String devId;
        private String uplusId;
        private String bleDevId;
        private int code;
        private DeviceStatus status;

        public BaseInfo(final String devId, final String uplusId, final String bleDevId) {
            this.devId = devId;
            this.uplusId = uplusId;
            this.bleDevId = bleDevId;
        }

        public void setCode(final int code) {
            this.code = code;
        }

        public void setStatus(final DeviceStatus status) {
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

        @Override public String toString() {
            return "BaseInfo{"
                + "devId=" + devId
                + ", uplusId=" + uplusId
                + ", bleDevId=" + bleDevId
                + '}';
        }
    }

    public AppProtocol getAppProtocolType() {
        // The protocol type is matched to AppProtocol by constant name.
        return AppProtocol.fromName(mTopControlDevice.getProtocolType2().name());
    }

    /**
     * 发送设备删除回调
     * emit device del event to api caller
     */
    private void notifyDel() {
        // 主设备事件
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(this);
        SdkEventBroadcaster.getInstance().notifyDevicesRemove(list, new uSDKDeviceTypeConst[0]);
        //子设备事件
        uSDKDevice parentDevice = getParentDevice();
        if (parentDevice != null) {
            parentDevice.removeSubDevice(getDeviceId());
        }
    }

    /**
     * 发送设备增加回调
     * emit device add event to api caller
     */
    private void notifyAdd() {
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(this);
        SdkEventBroadcaster.getInstance().notifyDevicesAdd(list);
    }

    /**
     * 发送设备基本信息变更回调
     * emit device base info change event to api caller
     */
    private void notifyBaseInfoChange() {
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(this);
        SdkEventBroadcaster.getInstance().notifyDeviceBaseInfoChange(list);
    }

    private void tryGetCloudDeviceState() {
        CloudDevice cloud = mCloudDevice;
        // The state is queried only for the special cloud offline case, and with no callback.
        if (cloud == null || !isSpecialCloudOfflineCase()) {
            return;
        }
        uSDKLogger.d("tryGetCloudDeviceState start");
        cloud.queryDeviceState(null);
    }

    private DeviceStatus offlineReasonIntoStatus(DeviceStatus status) {
        // A nonzero offline reason never turns UNCONNECT into OFFLINE.
        if (getOffLineReason(getNetType()) != 0 && status != DeviceStatus.STATUS_UNCONNECT) {
            return DeviceStatus.STATUS_OFFLINE;
        }
        return status;
    }

    /**
     * 将是否有拓扑信息的条件转换为状态
     * into status on no top info
     *
     * @param status
     * @return
     */
    private DeviceStatus passConditionIntoStatus(DeviceStatus status) {
        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            return DeviceStatus.STATUS_UNCONNECT;
        }
        return status;
    }

    /**
     * 将是否成功绑定的条件转换为状态
     * into status on no binding correctly
     *
     * @param status
     * @return
     */
    private DeviceStatus bindConditionIntoStatus(DeviceStatus status) {
        // An unsafe device (version 0) keeps its status. A version of -1, meaning no top control,
        // still goes through the binding check.
        if (getSecurityVersion() == 0) {
            // unsafe device
            return status;
        }

        NoumenonDevice noumenonDevice = mNoumenonDevice;
        if (noumenonDevice != null) {
            // no change on rn device
            return status;
        }

        // Without a cloud device, any state other than OFFLINE or UNCONNECT is lowered to OFFLINE.
        if (mCloudDevice == null && noumenonDevice == null
            && status != DeviceStatus.STATUS_OFFLINE && status != DeviceStatus.STATUS_UNCONNECT) {
            uSDKLogger.d("bindConditionIntoStatus into device<%s> chance %s to %s", getDeviceId(), status, DeviceStatus.STATUS_OFFLINE);
            return DeviceStatus.STATUS_OFFLINE;
        }

        return status;
    }

    /**
     * 与上一状态进行判断，不同则回调状态
     *
     * @param status
     * @param errorCode
     */
    private synchronized void notifyStatusChange(DeviceStatus status, int errorCode) {
        if (status == null) {
            return;
        }

        // into correct status
        status = bindConditionIntoStatus(passConditionIntoStatus(offlineReasonIntoStatus(status)));
        status = careIntoStatus(status);
        // Only a change from the last broadcast status is reported, so repeated identical reports
        // fire once. The method is synchronized so two threads cannot both see the old value and
        // broadcast.
        if (mDeviceStatus == status) {
            return;
        }

        mDeviceStatus = status;
        errorCode = getStatusChangeErrorNo(errorCode);

        SdkEventBroadcaster.getInstance().notifyDeviceOnlineStatus(this, uSDKDeviceStatusConst.getInstance(status.name()), errorCode);
    }

    /**
     * 透传上来的事件列表
     * event list
     *
     * @param events
     */
    private void notifyEventChange(final List<DeviceEvent> events) {
        // Events, alarms and attributes all go through mExecutor. mAttrMap and mAlarmList are
        // merged only from work run there.
        mExecutor.dispatch(() -> doNotifyEventChange(events));
    }

    private void doNotifyEventChange(final List<DeviceEvent> events) {
        if (events == null) {
            return;
        }

        try {
            List<DeviceEvent> realEvents = ListUtil.trim(events);
            List<uSDKDeviceEvent> uSDKDeviceEventList = ListUtil.transform(realEvents, uSDKDeviceEvent::new);
            SdkEventBroadcaster.getInstance().notifyDeviceEvent(this, uSDKDeviceEventList);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     *  报警列表
     *  alarm list
     */
    private void notifyAlarmChange(final List<DeviceAlarm> alarms) {
        mExecutor.dispatch(() -> doNotifyAlarmChange(alarms));
    }

    private void doNotifyAlarmChange(final List<DeviceAlarm> alarms) {
        if (alarms == null) {
            return;
        }

        // When the merge accepts the list, the full stored list is broadcast rather than the
        // incoming one.
        if (mergeInAlarmList(alarms)) {

            try {
                List<DeviceAlarm> realAlarms = ListUtil.trim(mAlarmList);
                List<uSDKDeviceAlarm> uSDKDeviceAlarmList = ListUtil.transform(realAlarms, uSDKDeviceAlarm::new);
                SdkEventBroadcaster.getInstance().notifyDeviceAlarm(this, uSDKDeviceAlarmList);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private DeviceAlarm newAlarm(final DeviceAlarm alarms) {
        return new DeviceAlarm(alarms.getName(), alarms.getValue(), alarms.getUniqueId());
    }

    /**
     * 最新属性值 attribute value
     *
     * @param attr 属性值
     */
    private boolean notifyAttributeChange(final Map<String, DeviceAttribute> attr) {
        // True means the work was queued, not that any attribute changed. A null or empty map
        // queues nothing.
        if (attr == null || attr.isEmpty()) {
            uSDKLogger.i("dev<%s> notifyAttributeChange attr is null", getDeviceId());
            return false;
        }

        mExecutor.dispatch(() -> doNotifyAttributeChange(attr));
        return true;
    }

   private boolean doNotifyAttributeChange(final Map<String, DeviceAttribute> attr) {
        HashMap<String, DeviceAttribute> mergeAttrMap = new HashMap<>();
        // Only attributes that changed are broadcast, not the whole stored map.
        if (mergeInAttrMap(new ArrayList<>(attr.values()), mergeAttrMap)) {

            Map<String, uSDKDeviceAttribute> attrs = ListUtil.transform(mergeAttrMap, uSDKDeviceAttribute::new);
            SdkEventBroadcaster.getInstance().notifyDeviceAttribute(this, new ArrayList<uSDKDeviceAttribute>(attrs.values()));
            return true;
        }

        uSDKLogger.i("dev<%s> mergeInAttrMap attr false", getDeviceId());
        return false;
    }

    /**
     * The stored list is replaced as a whole, never merged per alarm. It is always replaced when
     * the current list is empty, or when the top control does not support sequences.
     */
    private boolean mergeInAlarmList(final List<DeviceAlarm> alarms) {

        boolean updateAlarmList;
        if (ListUtil.isNullOrBlank(mAlarmList)) {
            updateAlarmList = true;
            setAlarmList(alarms);
        } else {
            if (topPassSupportSeq()) {
                long oldSeq = getAlarmListSeq(mAlarmList);
                long newSeq = getAlarmListSeq(alarms);
                // Lists are ordered by the unique id of their first alarm. For example, old first
                // id 7 and new first id 7 keep the old list. An empty new list yields -1 and never
                // wins here, which is why it is cleared separately below.
                updateAlarmList = newSeq > oldSeq;
                if (updateAlarmList) {
                    setAlarmList(alarms);
                } else {
                    uSDKLogger.d("merge alarm uniqueId fail old:%d new:%d", oldSeq, newSeq);
                    /* 新报警列表为空时仍清空旧报警 */
                    /* an empty new list still clears the old alarms */
                    if (ListUtil.isNullOrBlank(alarms)) {
                        mAlarmList.clear();
                        updateAlarmList = true;
                    }
                }
            } else {
                updateAlarmList = true;
                setAlarmList(alarms);
            }
        }

        return updateAlarmList;
    }

    /**
     * Returns -1 for a null or empty list. This is below any id a real alarm list is compared with
     * here.
     */
    private long getAlarmListSeq(final List<DeviceAlarm> alarmList) {
        long seq = -1;
        if (ListUtil.isNullOrBlank(alarmList)) {
            return seq;
        }

        try {
            seq = alarmList.get(0).getUniqueId();
        } catch (IndexOutOfBoundsException  e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return seq;
    }

    /**
     * changeAttrMap must start empty, because the result reports whether it gained entries. Both
     * maps get separate copies, so the in-place updates of mAttrMap entries below never alter what
     * was reported. Null attributes and attributes without a name are skipped.
     */
    private boolean mergeInAttrMap(final List<DeviceAttribute> incomeAttrs, final HashMap<String, DeviceAttribute> changeAttrMap) {
        if (incomeAttrs == null || changeAttrMap == null) {
            return false;
        }

        for (DeviceAttribute newAttr : incomeAttrs) {
            if (newAttr == null) {
                continue;
            }

            String key = newAttr.getName();
            if (key == null) {
                continue;
            }

            DeviceAttribute oldAttr = mAttrMap.get(key);
            uSDKLogger.d("", "", "dev<%s> merge attr name %s value %s old=%d, new=%d",
                getDeviceId(), newAttr.getName(), newAttr.getValue(),
                oldAttr == null ? -1 : oldAttr.getUniqueId(), newAttr.getUniqueId());

            // The first value seen for a name is always reported as a change.
            if (oldAttr == null) {
                mAttrMap.put(key, newAttr(newAttr));
                changeAttrMap.put(key, newAttr(newAttr));
            } else {
                if (topPassSupportSeq()) {
                    /* 按序号判断属性是否变化 */
                    /* decide by sequence whether the attribute changed */
                    if (compareAttrChanged(oldAttr, newAttr)) {
                        oldAttr.setValue(newAttr.getValue());
                        oldAttr.setUniqueId(newAttr.getUniqueId());
                        oldAttr.setTimeStamp(newAttr.getTimeStamp());
                        changeAttrMap.put(key, newAttr(newAttr));
                    }
                } else {
                    if (!oldAttr.getValue().equals(newAttr.getValue())) {
                        oldAttr.setValue(newAttr.getValue());
                        oldAttr.setUniqueId(newAttr.getUniqueId());
                        oldAttr.setTimeStamp(newAttr.getTimeStamp());
                        changeAttrMap.put(key, newAttr(newAttr));
                    }
                }
            }
        }

        if (changeAttrMap.isEmpty()) {
            return false;
        }


        return true;
    }

    /**
     * Decides whether newAttr replaces oldAttr by time stamp and unique id. A null side counts as
     * 0 for both.
     */
    private boolean compareAttrChanged(final DeviceAttribute oldAttr, final DeviceAttribute newAttr) {
        long oldAttrTime = oldAttr == null ? 0 : oldAttr.getTimeStamp();
        long newAttrTime = newAttr == null ? 0 : newAttr.getTimeStamp();
        long oldUniqueId = oldAttr == null ? 0 : oldAttr.getUniqueId();
        long newUniqueId = newAttr == null ? 0 : newAttr.getUniqueId();

        /* 高级通道：30秒内按序号判断（允许序号回绕），超过30秒视为新值 */
        if (DeviceChannel.isHasAdvAbility(getChannel())) {
            // A negative time gap, where the new stamp is older, also falls inside the window.
            // Only a gap of 30000 or more accepts the value whatever its id.
            boolean sameSeq = (newAttrTime - oldAttrTime) < 30000;
            // Within the window the new id counts as newer if it is 1 to 127 ahead, or more than
            // 128 behind because the counter wrapped. For example, old 10 and new 20 is a change,
            // old 20 and new 10 is stale, and old 250 and new 5 (245 behind) is a change. A gap of
            // exactly 128 is never a change, and equal ids are never a change.
            return sameSeq ? (newUniqueId > oldUniqueId && (newUniqueId - oldUniqueId) < 128) ||
                (newUniqueId < oldUniqueId && (oldUniqueId - newUniqueId) > 128) : true;
        } else {
            // Without the advanced channel there is no wrap handling. The new id must be strictly
            // greater, so a counter that restarts from a low value is ignored until it passes the
            // stored id.
            return oldUniqueId < newUniqueId ? true : false;
        }
    }

    /**
     * The advanced channel always counts as sequenced. Otherwise sequences are used only when a
     * top control device exists and has a positive last update time.
     */
    private boolean topPassSupportSeq() {
        AbsControlDevice control = mTopControlDevice;
        /* 高级通道总是支持序号 */
        if (DeviceChannel.isHasAdvAbility(getChannel())) {
            return true;
        } else {
            return !(control == null || control.getLastUpdateTime() <= 0);
        }
    }

    private DeviceAttribute newAttr(final DeviceAttribute attr) {
        return new DeviceAttribute(attr.getName(), attr.getValue(), attr.getUniqueId(), attr.getTimeStamp());
    }

    protected DeviceStatus getHighestStatus() {
        // READY is the top state only for devices that need properties. Otherwise it is CONNECTED.
        return needProperty() ? DeviceStatus.STATUS_READY : DeviceStatus.STATUS_CONNECTED;
    }

    /**
     * Returns -1 when there is no top control or the top control is neither the local nor the BLE
     * device.
     */
    public int getSecurityVersion() {
        AbsControlDevice control = mTopControlDevice;
        if (control == null) {
            return -1;
        }

        try {
            if (control == mLocalDevice) {
                return mLocalDevice.restartPollTimer();
            } else if (control == mLocalBLEDevice) {
                return mLocalBLEDevice.markConnecting();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 0 maps to UNSAFE, a positive value to SAFE, and -1 or any other negative value to UNKNOWN.
     */
    public uSDKDeviceSecurityConst getSecurity() {
        int security = getSecurityVersion();
        if (security == 0) {
            return uSDKDeviceSecurityConst.UNSAFE;
        } else if (security > 0) {
            return uSDKDeviceSecurityConst.SAFE;
        }
        return uSDKDeviceSecurityConst.UNKNOWN;
    }

    /**
     * 订阅资源
     * subscribe resource
     *
     * @param resource 资源名
     * @param listener callback
     */
    public void subscribeResource(String resource, IuSDKCallback listener) {
        // Uses operate code 1, while the public decode variant passes 2. Both go through the same
        // private overload.
        subscribeResourceWithDecode(resource, 1, new ICallback<Void>() {
            @Override
            public void onSuccess(final Void value) {
                if (listener != null) {
                    listener.onCallback(uSDKErrorConst.RET_USDK_OK);
                }
            }

            @Override
            public void onFailure(final uSDKError error) {
                if (listener != null) {
                    listener.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });
    }

    /**
     * 订阅资源并接收解码后的数据
     * before subscribe, use setDeviceListener to set a listener which has onReceiveDecodeResource callback
     *
     * @param resource 资源名
     * @param callback 订阅状态
     */
    public void subscribeResourceWithDecode(final String resource, ICallback<Void> callback) {
        subscribeResourceWithDecode(resource, 2, callback);
    }

    private void subscribeResourceWithDecode(final String resource, int operate, ICallback<Void> callback) {
        ICallback<Void> finalCallback = CallbackCaller.makeProxyCallback(callback, ICallback.class);

        if (!uSDKManager.getSingleInstance().isStarted()) {
            finalCallback.onFailure(uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        if (StringUtil.isBlank(resource)) {
            finalCallback.onFailure(uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // A missing listener only logs a warning here. The subscription still proceeds.
        if (deviceListener.getAppListener() == null) {
            uSDKLogger.w("subscribeResource but app not setDeviceListener");
        }

        CloudDevice cloud = mCloudDevice;
        // A subscription is made only through a cloud device that is READY. Otherwise the caller
        // gets a remote-not-ready failure.
        if (cloud != null && cloud.getStatus() == DeviceStatus.STATUS_READY) {
            // The report handler is set before the record is requested, so reports that follow the
            // subscription have somewhere to go. Data is dropped with a warning while no device
            // listener is set.
            mCloudDevice.setStatusHelper(new ReportCallback() {
                @Override
                public void onStringData(final String resource, final String data) {
                    DeviceListenerDispatcher receiverListener = getOverAllListener();
                    if (receiverListener == null) {
                        uSDKLogger.w("onReceiver resource:%s but app not setDeviceListener", resource);
                        return;
                    }
                    receiverListener.onReceiveDecodeResource(uSDKDevice.this, resource, data);
                }

                @Override
                public void onBinaryData(final String resource, final byte[] data) {
                    DeviceListenerDispatcher receiverListener = getOverAllListener();
                    if (receiverListener == null) {
                        uSDKLogger.w("onReceiver resource:%s but app not setDeviceListener", resource);
                        return;
                    }
                    receiverListener.onReceive(uSDKDevice.this, resource, data);
                }
            });

            mCloudDevice.readDeviceRecord(resource, operate, new IResultCallback<DeviceRecord>() {
                @Override
                public void onSuccess(final DeviceRecord value) {
                    finalCallback.onSuccess(null);
                    mP2PHandle = value;
                }

                @Override
                public void onFail(ErrorConst error) {
                    finalCallback.onFailure(error.toError());
                }
            });
        } else {
            finalCallback.onFailure(ErrorConst.ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY.toError());
        }
    }

    /**
     * 取消订阅资源
     * cancel subscribe resource
     *
     * @param resource 资源名
     * @param callback 结果回调
     */
    public void unsubscribeResource(final String resource, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }

        if (TextUtils.isEmpty(resource)) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        final DeviceRecord p2p = mP2PHandle;
        // Without a prior successful subscription there is no handle to unsubscribe through.
        if (p2p == null) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
            return;
        }

        p2p.subscribeTo(resource, errorConst -> {
            callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            // The handle is cleared only after a successful call leaves it with no subscriptions.
            // Later unsubscribes then fail as not supported until a new subscription succeeds.
            if (errorConst == ErrorConst.RET_USDK_OK && p2p.getSubscriptions().isEmpty()) {
                mP2PHandle = null;
            }
        });
    }

    @Keep
    public void checkBoardFOTAInfo(final ICallback<FOTAInfo> callback) {
        int channel = getChannel();
        // BLE mesh devices without Wi-Fi and BLE door locks use their own OTA paths. All other
        // devices need a cloud device.
        if (DeviceChannel.isBleMeshNoWifi(channel)) {
            checkBleMeshOtaInfo(callback);
            return;
        } else if (DeviceChannel.isBleDoorLock(channel)) {
            checkBleOtaInfo(callback);
            return;
        }

        doCheckBoardFOTAInfo(callback);
    }

    private void doCheckBoardFOTAInfo(final ICallback<FOTAInfo> callback) {
        uSDKErrorConst error = checkFOTADeviceState();
        if (error != uSDKErrorConst.RET_USDK_OK) {
            CallbackCaller.failure(callback, error.toError());
            return;
        }
        mCloudDevice.notifyLocalFailure(new ICallback<FOTAInfo>() {
            @Override public void onSuccess(final FOTAInfo value) {
                // The last successful check is cached and sent by startBoardFOTA. It stays null
                // until a check succeeds.
                cachedFOTAInfo = value;
                CallbackCaller.onSuccess(callback, value);
            }

            @Override public void onFailure(final uSDKError error) {
                CallbackCaller.onFailure(callback, error);
            }
        });
    }

    private uSDKErrorConst checkFOTADeviceState() {
        CloudDevice cloud = mCloudDevice;
        // A local device without a cloud device is reported as not bound. With neither, the result
        // is an internal error.
        if ((mLocalDevice != null && cloud == null)) {
            return uSDKErrorConst.ERR_USDK_DEVICE_IS_NOT_BOUND;
        } else if (cloud == null) {
            return uSDKErrorConst.ERR_INTERNAL;
        }
        return uSDKErrorConst.RET_USDK_OK;
    }

    @Keep
    public void startBoardFOTA(final ICallback<Void> callback) {
        int channel = getChannel();
        if (DeviceChannel.isBleMeshNoWifi(channel)) {
            startBleMeshOta(callback);
            return;
        } else if (DeviceChannel.isBleDoorLock(channel)) {
            startBleOta(callback);
            return;
        }

        doStartBoardFOTA(callback);
    }

    private void doStartBoardFOTA(final ICallback<Void> callback) {
        uSDKErrorConst error = checkFOTADeviceState();
        if (error != uSDKErrorConst.RET_USDK_OK) {
            CallbackCaller.failure(callback, error.toError());
            return;
        }

        mCloudDevice.upgradeFota(cachedFOTAInfo, callback);
    }

    /**
     * This status query does not branch on the BLE channels and always needs a cloud device.
     */
    @Keep
    public void fetchBoardFOTAStatus(final ICallback<FOTAStatusInfo> callback) {
        uSDKErrorConst error = checkFOTADeviceState();
        if (error != uSDKErrorConst.RET_USDK_OK) {
            CallbackCaller.failure(callback, error.toError());
            return;
        }

        mCloudDevice.getFotaStatus(callback);
    }

    /**
     * 获取BLE设备的历史数据
     *
     * @param callback
     */
    public void fetchBLEHistoryData(final ICallback<Void> callback) {
        if (!isPureBleDevice()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        // The field is read again and checked, because it can be cleared after isPureBleDevice
        // ran.
        LocalBleDevice bleDevice = mLocalBLEDevice;
        if (bleDevice == null) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        bleDevice.fetchHistoryData(callback);
    }

    private boolean isPureBleDevice() {
        LocalBleDevice bleDevice = mLocalBLEDevice;
        // Pure BLE means a BLE device whose accessory Wi-Fi value is 0. A null device is never
        // pure BLE.
        return bleDevice == null ? false : bleDevice.getAccessoryWifi() == 0;
    }

    public void cancelFetchBLEHistoryData(final ICallback<Void> callback) {
        if (!isPureBleDevice()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        LocalBleDevice bleDevice = mLocalBLEDevice;
        if (bleDevice == null) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        bleDevice.cancelFetchHistoryData(callback);
    }

    protected void setDeviceDelListener(DeviceDelListener deviceDelListener) {
        this.mDeviceDelListener = deviceDelListener;
    }

    /**
     * A null callback or a null error drops the call silently. Failures are posted through
     * UIPoster, not called on the current thread.
     */
    private void callbackWithError(final ICallback callback, final uSDKError error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            uSDKLogger.w("callbackWithError with null error object!!,so return with no callback");
            return;
        }
        uSDKLogger.w("callbackWithError error <%s>", error.toString());
        UIPoster.getInstance().post(() -> callback.onFailure(error));
    }
}
