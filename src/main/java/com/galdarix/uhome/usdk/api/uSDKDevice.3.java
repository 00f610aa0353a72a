package com.galdarix.uhome.usdk.api;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.ControlEventListener;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.utils.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    private LocalDevice2 mLocalDevice;
    private CloudDevice mCloudDevice;
    private NoumenonDevice mNoumenonDevice;
    private LocalBleDevice mLocalBLEDevice;
    private BleMeshDevice mBleMeshDevice;
    private MeshGatewayDevice mLocalGatewayDevice;

    private ControlEventListener mControlDeviceListener;
    private ControlEventListener mGrabControlListener;

    private AbsControlDevice mTopControlDevice;
    private List<DeviceAlarm> mAlarmList;
    private ConcurrentHashMap<String, DeviceAttribute> mAttrMap;
    private DeviceStatus mDeviceStatus;
    private AtomicBoolean mNeedProperty;

    private String mMainDeviceId;

    private uSDKDeviceNetTypeConst mNetTypeConst;
    private DeviceInfoMonitor mDeviceInfoMonitor;
    private DeviceListenerDispatcher deviceListener = new DeviceListenerDispatcher();
    Runnable adjustRunnable;

    private TaskDispatcher mExecutor;

    public static class BaseInfo {
        private int code;
        private String devId;
        private String uplusId;
        private String bleDevId;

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

        public String getUplusId() {
            return uplusId;
        }

        public String getBleDevId() {
            return bleDevId;
        }

        @Override
        public String toString() {
            return "BaseInfo{" + "devId=" + devId + ", uplusId=" + uplusId + ", bleDevId=" + bleDevId
                    + '}';
        }
    }

    /**
     * Every early exit reports through a callback posted to the UI thread. Returns false only when
     * the connection was refused.
     */
    private boolean connectControlDevice(ISimpleCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return false;
        }
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice == null) {
            UIPoster.getInstance().post(() -> {
                uSDKLogger.i("connect device<%s> error: ControlDevice is null", getDeviceId());
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return false;
        }
        if (TextUtils.isEmpty(topControlDevice.getUplusId())) {
            UIPoster.getInstance().post(() -> {
                uSDKLogger.i("connect device<%s> error: ControlDevice uplusId is null",
                        getDeviceId());
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return false;
        }
        // A busy device reports success without subscribing, so no subscribe listener is added in
        // this case.
        if (topControlDevice.isBusy()) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(ErrorConst.RET_USDK_OK);
                }
            });
            return true;
        }
        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            uSDKLogger.i("try connect a dead device<%s> so return", getDeviceId());
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return false;
        }

        uSDKLogger.i("connect device<%s> with needProperty = <%s> type %s", getDeviceId(),
                mNeedProperty.get(), topControlDevice.getDeviceModel());
        // Success is posted before the listener is added; the actual connection happens later
        // through adjust(), not through this callback.
        UIPoster.getInstance().post(() -> {
            if (callback != null) {
                callback.onCallback(ErrorConst.RET_USDK_OK);
            }
        });

        // Adding the listener schedules adjust() for this device; group members are adjusted as
        // well so they see the change.
        addDeviceListener(mSubscribeDeviceListener);
        List<uSDKDevice> deviceList = getGroupMemberList();
        if (!ListUtil.isNullOrBlank(deviceList)) {
            for (uSDKDevice device : deviceList) {
                device.adjust();
            }
        }

        return true;
    }

    private boolean disConnectControlDevice(ISimpleCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return false;
        }
        AbsControlDevice disconnectDevice = mTopControlDevice;
        if (disconnectDevice == null) {
            UIPoster.getInstance().post(() -> {
                uSDKLogger.i("disconnect device<%s> error:" + "ControlDevice is null",
                        getDeviceId());
                if (callback != null) {
                    callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return false;
        }

        // Disconnecting only removes this subscription; if any other listener remains, the
        // channels stay connected and success is reported.
        deviceListener.removeListener(mSubscribeDeviceListener);
        if (deviceListener.getListenerCount() > 0) {
            uSDKLogger.i("there is no need to disconnect device<%s>", getDeviceId());
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return true;
        }

        // For a special-type id without a main device id, a local top device is not disconnected;
        // the cloud channel is disconnected instead, and a missing cloud channel is treated as
        // success.
        if (SubDeviceIds.isSpecialType(getUplusId()) && TextUtils.isEmpty(mMainDeviceId)
                && disconnectDevice instanceof LocalDevice2) {
            disconnectDevice = mCloudDevice;
            if (disconnectDevice == null) {
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return true;
            }
        }

        // A missing uplusId only logs a warning here, unlike connect, which refuses.
        if (TextUtils.isEmpty(disconnectDevice.getUplusId())) {
            uSDKLogger.w("disconnect device<%s> warning: ControlDevice uplusId is null",
                    getDeviceId());
        }

        // A channel that no longer exists has nothing to disconnect, so success is reported
        // without calling initDevice.
        if (isDeadControlDevice(disconnectDevice)) {
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return true;
        }

        uSDKLogger.i("disconnect device<%s> type:%s", getDeviceId(),
                disconnectDevice.getDeviceModel());
        disconnectDevice.initDevice(callback);
        return true;
    }

    /**
     * Decides whether challenger may replace mine as the top control device; true means the
     * challenger wins. The checks run in order: no current device, device not cared about, current
     * channel object replaced, or current channel dead while the challenger's is alive each let
     * the challenger win at once.
     */
    private boolean lastChallenge(AbsControlDevice mine, AbsControlDevice challenger) {

        if (mine == null) {
            return true;
        }

        if (!isCare()) {
            return true;
        }

        if (comeBackWaveControlDev()) {
            return true;
        }

        if (isDeadControlDevice(mine) && !isDeadControlDevice(challenger)) {
            return true;
        }

        // both at most offline: keep the current device
        return mine.getStatus().ordinal() > DeviceStatus.STATUS_OFFLINE.ordinal()
                || challenger.getStatus().ordinal() > DeviceStatus.STATUS_OFFLINE.ordinal();
    }

    /**
     * True when there is no top device, or when a real device has the same class as the top device
     * but is a different instance, meaning the channel object was recreated. False when no real
     * devices are left.
     */
    private boolean comeBackWaveControlDev() {
        AbsControlDevice reAppearDevice = mTopControlDevice;
        if (reAppearDevice == null) {
            return true;
        }
        List<AbsControlDevice> deviceList = getRealDeviceList();
        if (ListUtil.isNullOrBlank(deviceList)) {
            return false;
        }

        for (AbsControlDevice device : deviceList) {
            // class match and reference address is not match
            if (!reAppearDevice.getClass().equals(device.getClass())) {
                continue;
            }
            if (reAppearDevice != device) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the old device's alarms are read before notifying so needAlarmNotify can
     * compare against them. Base-info change is only announced when an existing device was
     * replaced, not on first assignment.
     */
    private void setControlDevice(AbsControlDevice newControlDevice) {
        List<DeviceAlarm> alarmList = null;
        if (newControlDevice == null) {
            uSDKLogger.e("setControlDevice<%s> with a null object!! ", getDeviceId());
            return;
        }

        AbsControlDevice oldControlDevice = mTopControlDevice;
        // An equal device is ignored, so repeated calls with the same channel cause no
        // re-notification.
        if (oldControlDevice != null && oldControlDevice.equals(newControlDevice)) {
            uSDKLogger.d("setControlDevice<%s> device no change so return", getDeviceId());
            return;
        }

        if (!lastChallenge(oldControlDevice, newControlDevice)) {
            uSDKLogger.d("last challenger fail challenger<%s>, Original<%s>", newControlDevice,
                    "" + oldControlDevice);
            return;
        }

        mTopControlDevice = newControlDevice;

        if (oldControlDevice != null) {
            // The old device is destroyed only when it is of a different class and its channel is
            // gone; a same-class replacement is kept.
            if (!oldControlDevice.getClass().equals(mTopControlDevice.getClass())
                    && isDeadControlDevice(oldControlDevice)) {
                destroyControlDev(oldControlDevice);
            }
            alarmList = oldControlDevice.getCachedItems();
        }

        uSDKLogger.d("setControlDevice<%s> success", getDeviceId());

        clearOfflineReason();
        adjust();

        refreshNetType();
        masterStateDi(Trace.createDITrace());

        if (oldControlDevice != null) {
            notifyBaseInfoChange();
        }

        if (notifyDeviceChange(mTopControlDevice, alarmList)) {
            uSDKLogger.d("setControlDevice<%s> notifyDeviceChange ok", getDeviceId());
        }

        // The info monitor starts only when exactly one real channel exists, e.g. the first
        // channel to appear.
        List<AbsControlDevice> allDeviceList = getRealDeviceList();
        if (!ListUtil.isNullOrBlank(allDeviceList) && allDeviceList.size() == 1) {
            mDeviceInfoMonitor.start();
        }
    }

    private boolean notifyDeviceChange(AbsControlDevice device, List<DeviceAlarm> alarmList) {
        if (device == null) {
            return false;
        }
        boolean changed = false;
        DeviceStatus newStatus = device.getStatus();
        // A status difference only marks the result as changed; no status notification is sent
        // here and mDeviceStatus is not updated.
        if (mDeviceStatus != newStatus) {
            changed = true;
        }
        if (needAlarmNotify(alarmList, device.getCachedItems())) {
            notifyAlarmChange(device.getCachedItems());
            changed = true;
            uSDKLogger.d("notifyDeviceChange<%s> alarm change", getDeviceId());
        }
        if (notifyAttributeChange(device.getPropertyCache())) {
            changed = true;
            uSDKLogger.d("notifyDeviceChange<%s> attr change", getDeviceId());
        }
        return changed;
    }

    /**
     * Only an empty-to-non-empty transition counts: a null old list and a new list with 2 alarms
     * gives true, while two non-empty lists always give false.
     */
    private boolean needAlarmNotify(List<DeviceAlarm> myAlarmList,
                                    List<DeviceAlarm> challengerAlarmList) {
        if (ListUtil.isNullOrBlank(myAlarmList)) {
            return !ListUtil.isNullOrBlank(challengerAlarmList);
        }
        return false;
    }

    /**
     * A device is dead when no real channel of its class is still held; the instance itself is not
     * compared. A null argument counts as not dead.
     */
    private boolean isDeadControlDevice(AbsControlDevice checkDevice) {
        if (checkDevice == null) {
            uSDKLogger.i("try to check is dead to a null abs device");
            return false;
        }
        boolean isDead = true;
        for (AbsControlDevice device : getRealDeviceList()) {
            if (device == null) {
                continue;
            }
            if (device.getClass().equals(checkDevice.getClass())) {
                isDead = false;
            }
        }
        if (isDead) {
            uSDKLogger.i("device<%s> is dead device type %s", getDeviceId(),
                    checkDevice.getClass());
        }
        return isDead;
    }

    private void adjust() {
        mExecutor.dispatch(adjustRunnable);
    }

    /**
     * Only connected channels are reset; others are left untouched.
     */
    private void disConnectPass(AbsControlDevice device) {
        if (!device.isConnectedStatus()) {
            return;
        }
        device.initDevice(new SimpleCallbackWrapper(errorCode -> uSDKLogger
                .d("refreshConnection<%s> self disconnect pass<%s> ret %s", getDeviceId(),
                        device.getDeviceModel(), errorCode)));
    }

    /**
     * An already connected channel only gets its property-loading flag updated; otherwise it is
     * switched onto the network with that flag.
     */
    private void connectPass(AbsControlDevice device, boolean propertyLoad) {
        if (device.isConnectedStatus()) {
            device.setPropertiesLoaded(propertyLoad);
            return;
        }
        device.switchNetwork(propertyLoad, new SimpleCallbackWrapper(errorCode -> {
            uSDKLogger.d("refreshConnection<%s> self connect pass<%s> ret %s", getDeviceId(),
                    device.getDeviceModel(), errorCode);
        }));
    }

    /**
     * Channels chosen by filterLocalChannels are connected and all other real channels are
     * disconnected. A null result is treated as an empty selection, so every channel is
     * disconnected.
     */
    private void refreshConnection() {
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        if (ListUtil.isNullOrBlank(realDeviceList)) {
            return;
        }

        boolean needProperty = needProperty();

        String myGroupDevId = getMyGroupDevId();
        // A device in a group follows the group device's property need instead of its own.
        if (!TextUtils.isEmpty(myGroupDevId)) {
            uSDKDevice groupDevice =
                    uSDKDeviceManager.getSingleInstance().getDevice(myGroupDevId);
            if (groupDevice != null) {
                needProperty = groupDevice.needProperty();
                uSDKLogger.d("mesh device<%s> care=%s, group<%s> care=%s", getElementAddr(),
                        groupDevice.getElementAddr());
            }
        }

        List<AbsControlDevice> mustConnectDevice =
                getBestConnect().filterLocalChannels(this, isCare(), realDeviceList);
        if (mustConnectDevice == null) {
            mustConnectDevice = new ArrayList<>();
        }
        for (AbsControlDevice device : realDeviceList) {
            if (mustConnectDevice.contains(device)) {
                // The local channel of a main device always loads properties, whatever
                // needProperty says.
                boolean realNeedProperty = isMainDevice() && device instanceof LocalDevice2;
                connectPass(device, realNeedProperty || needProperty);
            } else {
                disConnectPass(device);
            }
        }
    }

    /**
     * Maps the top device's class to a net type. A device of any other class falls back to
     * NET_REMOTE, and with no top device the previous type is kept.
     */
    private void refreshNetType() {
        AbsControlDevice uControlDevice = mTopControlDevice;
        uSDKDeviceNetTypeConst old_net_type = getNetType();
        uSDKDeviceNetTypeConst new_net_type = uSDKDeviceNetTypeConst.NET_REMOTE;
        if (uControlDevice == null) {
            new_net_type = old_net_type == null ? uSDKDeviceNetTypeConst.NET_REMOTE : old_net_type;
            uSDKLogger.w("", "", "refresh device<%s> net type but control device list is null",
                    getDeviceId());
        } else {
            if (uControlDevice instanceof LocalDevice2) {
                new_net_type = uSDKDeviceNetTypeConst.NET_LOCAL;
            } else if (uControlDevice instanceof CloudDevice) {
                new_net_type = uSDKDeviceNetTypeConst.NET_REMOTE;
            } else if (uControlDevice instanceof NoumenonDevice) {
                new_net_type = uSDKDeviceNetTypeConst.NET_NOUMENON;
            } else if (uControlDevice instanceof LocalBleDevice) {
                new_net_type = uSDKDeviceNetTypeConst.NET_BLE;
            } else if (uControlDevice instanceof BleMeshDevice) {
                new_net_type = uSDKDeviceNetTypeConst.NET_MESH;
            } else if (uControlDevice instanceof MeshGatewayDevice) {
                new_net_type = uSDKDeviceNetTypeConst.NET_LOCAL_GATEWAY;
            }
        }
        // The field is only written when the type changes.
        if (old_net_type != new_net_type) {
            mNetTypeConst = new_net_type;
            uSDKLogger.d("", "", "device<%s> net type<%s> change to <%s>", getDeviceId(),
                    "" + old_net_type, new_net_type.toString());
        }
    }

    /**
     * Builds a new list on each call, in a fixed order: cloud, local, noumenon, BLE, mesh,
     * gateway. Each field is read once into a local so a concurrent reset cannot add null. The
     * capacity of 6 matches the number of channel fields.
     */
    private List<AbsControlDevice> getRealDeviceList() {
        List<AbsControlDevice> list = new ArrayList<>(6);
        CloudDevice cloudDevice = mCloudDevice;
        if (cloudDevice != null) {
            list.add(cloudDevice);
        }
        LocalDevice2 localDevice = mLocalDevice;
        if (localDevice != null) {
            list.add(localDevice);
        }
        NoumenonDevice noumenonDevice = mNoumenonDevice;
        if (noumenonDevice != null) {
            list.add(noumenonDevice);
        }
        LocalBleDevice localBleDevice = mLocalBLEDevice;
        if (localBleDevice != null) {
            list.add(localBleDevice);
        }
        BleMeshDevice bleMeshDevice = mBleMeshDevice;
        if (bleMeshDevice != null) {
            list.add(bleMeshDevice);
        }
        MeshGatewayDevice localGatewayDevice = mLocalGatewayDevice;
        if (localGatewayDevice != null) {
            list.add(localGatewayDevice);
        }
        return list;
    }

    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        // Copies the map before transforming so concurrent attribute updates do not affect the
        // result.
        return ListUtil.transform(new HashMap<>(mAttrMap), uSDKDeviceAttribute::new);
    }

    public ArrayList<uSDKDeviceAlarm> getAlarmList() {
        ArrayList<DeviceAlarm> alarmsTemp = new ArrayList<>(mAlarmList);
        try {
            return ListUtil.transform(alarmsTemp, uSDKDeviceAlarm::new);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Callers must handle null when an alarm cannot be converted.
        return null;
    }

    private void setAlarmList(List<DeviceAlarm> baseAlarmList) {
        // A null argument leaves the alarm list empty rather than unchanged.
        mAlarmList.clear();
        if (baseAlarmList != null) {
            for (DeviceAlarm baseAlarm : baseAlarmList) {
                mAlarmList.add(newAlarm(baseAlarm));
            }
        }
    }

    public uSDKDeviceNetTypeConst getNetType() {
        uSDKDeviceNetTypeConst netType = mNetTypeConst;
        // Never returns null; before any net type is set it reports NET_REMOTE.
        return netType == null ? uSDKDeviceNetTypeConst.NET_REMOTE : netType;
    }

    /**
     * Checks only that a channel of that type is held, not whether it is online. Null returns
     * false.
     */
    public boolean isNetTypeContain(uSDKDeviceNetTypeConst usdkDeviceNetType) {
        boolean isContain = false;
        if (usdkDeviceNetType == null) {
            uSDKLogger.i("call isNetTypeContain with null param");
            return false;
        }

        AbsControlDevice checkTemp = null;
        switch (usdkDeviceNetType) {
            case NET_LOCAL:
                checkTemp = mLocalDevice;
                break;
            case NET_REMOTE:
                checkTemp = mCloudDevice;
                break;
            case NET_NOUMENON:
                checkTemp = mNoumenonDevice;
                break;
            case NET_BLE:
                checkTemp = mLocalBLEDevice;
                break;
            case NET_MESH:
                checkTemp = mBleMeshDevice;
                break;
            case NET_LOCAL_GATEWAY:
                checkTemp = mLocalGatewayDevice;
                break;
            default:
                uSDKLogger.w("isNetTypeContain netType <%s> Illegal", usdkDeviceNetType);
                break;
        }
        if (checkTemp != null) {
            isContain = true;
        }
        return isContain;
    }

    private boolean isOnlyNetTypeContain(uSDKDeviceNetTypeConst usdkDeviceNetType) {
        // True only when exactly one channel exists and it is of the given type.
        return getRealDeviceList().size() == 1 && isNetTypeContain(usdkDeviceNetType);
    }

    public String getIp() {
        AbsControlDevice topControlDevice = this.mTopControlDevice;
        if (topControlDevice == null) {
            uSDKLogger.w("getIp with null mTopControlDevice");
            // Callers get null for the IP, 0 for the port and an empty software type when no top
            // device is set.
            return null;
        }
        return topControlDevice.getIp();
    }

    protected int getPort() {
        AbsControlDevice topControlDevice = this.mTopControlDevice;
        if (topControlDevice == null) {
            uSDKLogger.w("getPort with null mTopControlDevice");
            return 0;
        }
        return topControlDevice.getPort();
    }

    @Override
    public String getSoftwareType() {
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice != null) {
            return topControlDevice.getSoftwareType();
        } else {
            return "";
        }
    }

    public IuSDKDeviceListener getDeviceListener() {
        return deviceListener.getAppListener();
    }

    public DeviceListenerDispatcher getOverAllListener() {
        return deviceListener;
    }

    @Deprecated
    public void setDeviceListener(IuSDKDeviceListener deviceListener) {
        uSDKLogger.d("device<%s> setDeviceListener to %s", getDeviceId(),
                (deviceListener == null) ? "null" : deviceListener.getClass().getName());
        this.deviceListener.setAppListener(deviceListener);
    }

    @Keep
    public void setDeviceListener(DeviceListener deviceListener) {

        uSDKLogger.d("device<%s> setDeviceListener to %s", getDeviceId(),
                (deviceListener == null) ? "null" : deviceListener.getClass().getName());
        this.deviceListener.setAppListener(deviceListener);
    }

    @Keep
    public void addDeviceListener(DeviceListener listener) {
        uSDKLogger.d("device<%s> addDeviceListener to %s", getDeviceId(),
                (listener == null) ? "null" : listener.getClass().getName());
        deviceListener.addListener(listener);
        // The listener set affects whether channels stay connected, so adjustment is scheduled
        // after each change.
        adjust();

    }

    @Keep
    public boolean containsDeviceListener(DeviceListener listener) {
        return deviceListener.containsListener(listener);
    }

    @Keep
    public void removeDeviceListener(DeviceListener listener) {
        uSDKLogger.d("device<%s> removeDeviceListener to %s", getDeviceId(),
                (listener == null) ? "null" : listener.getClass().getName());
        deviceListener.removeListener(listener);
        adjust();
    }

    private void setControlDeviceListener() {
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice == null) {
            uSDKLogger.e("<%s>no mTopControlDevice to set listener", getDeviceId());
            return;
        }

        // Non-top channels get the grab listener and only the top device gets the control
        // listener.
        List<AbsControlDevice> deviceList = getRealDeviceList();
        for (AbsControlDevice device : deviceList) {
            if (device == null || device == topControlDevice) {
                continue;
            }
            device.addObserver(mGrabControlListener);
        }
        topControlDevice.addObserver(mControlDeviceListener);
    }
}
