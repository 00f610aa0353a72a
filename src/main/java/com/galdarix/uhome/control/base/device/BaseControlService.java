/*
 * Keeps one module's registry of controlled devices and connects it to the shared notifier, the
 * cloud client and the native request pipeline. Device ids, including composed sub-device ids, map
 * to device objects in a shared map that is filled by reference-counted register and unregister
 * calls. Incoming event, alarm, attribute and state notifications are filtered by module name,
 * matched to a registered device and, for most kinds, dropped unless the device's connected flag
 * is set. Surviving notifications update caches and status and are posted to the device observer
 * on the UI thread. Outgoing read, write and operation calls check preconditions, build a request
 * and send it through BusinessCenter, then map the response and channel health to one error. An
 * inner checker marks devices offline when they report nothing for ten minutes.
 */
package com.galdarix.uhome.control.base.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.ControlEventListener;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceNetQualityListener;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.DeviceTokenInfoListener;
import com.galdarix.uhome.control.base.api.DeviceTokenListener;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.api.NetworkQualityInfoV2Wrapper;
import com.galdarix.uhome.control.base.handler.ControlBaseNotifier;
import com.galdarix.uhome.control.base.handler.DeviceNotifierListener;
import com.galdarix.uhome.control.base.json.ControlBaseProtocol;
import com.galdarix.uhome.control.base.json.OperArgs;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.base.json.entity.DeviceBleAdvEpp;
import com.galdarix.uhome.control.base.json.entity.NameAndValue;
import com.galdarix.uhome.control.base.json.req.BasicOpReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.DeviceStateReq;
import com.galdarix.uhome.control.base.json.req.NetworkQualityReq;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.NetworkQualityResp;
import com.galdarix.uhome.control.base.trace.TraceRecorder;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.AppProtocolType;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseControlService extends SDKBaseService {
    /**
     * connectDevice2 treats a response with this code the same as code 0 and sets the device's
     * connected flag.
     */
    private static final int CONNECT_ALREADY_CODE = -23013;

    static {
        // Runs once when the class is loaded, before any instance subscribes to the notifier in
        // its constructor, so the protocol is registered before the first message can arrive.
        ControlBaseProtocol.register();
    }

    /**
     * Single listener per service instance, added to the shared ControlBaseNotifier in the
     * constructor. Because every service receives every notification, most callbacks first drop
     * anything whose module differs from getModuleName(); onRouterSsidPassword and onBleAdvEpp do
     * not make that check.
     */
    private DeviceNotifierListener notifier = new DeviceNotifierListener() {
        // getModuleName() must not return null here, since equals is called on it; a null module
        // argument simply counts as a different module.
        private boolean isThisModule(String module) {
            if (!getModuleName().equals(module)) {
                uSDKLogger.d("ignore this module %s, %s", getModuleName(), module);
                return false;
            }
            return true;
        }

        // Unlike the alarm and attribute callbacks, events are neither remapped by element address
        // nor gated on the device's connected flag; an unknown device id is only logged.
        @Override
        public void onDevEventChange(String module, String devId, List<DeviceEvent> events) {
            if (!isThisModule(module)) {
                return;
            }
            uSDKLogger.d("BaseControlService:%s <%s> notifyDevEventChange:%s", module, devId, events);
            AbsControlDevice devTmp = devices.get(devId);
            if (devTmp == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }
            notifyDevEvents(devTmp, events);
        }

        @Override
        public void onDevAlarmChange(String module, String devId, int elementAddr, List<Integer> subDevList, List<DeviceAlarm> lstAlarm) {
            if (!isThisModule(module)) {
                return;
            }
            // When DeviceInfoManager knows a device for this element address, its id replaces the
            // reported one; an empty or null lookup keeps the id as reported.
            String devIdTmp = getDevIdByElementAddr(elementAddr);
            if (!TextUtils.isEmpty(devIdTmp)) {
                uSDKLogger.d("BaseControlService elementAddr %d to deviceId %s", elementAddr, devIdTmp);
                devId = devIdTmp;
            }
            uSDKLogger.d("BaseControlService:%s <%s> notifyDevAlarmChange:%s subDeviceList:%s", module, devId, lstAlarm, subDevList == null ? "" : subDevList);
            AbsControlDevice devTmp = devices.get(devId);
            if (devTmp == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }

            // The connected flag is read under the device handle, the same monitor connectDevice2
            // and disconnectDevice hold while they change it, so the check does not interleave
            // with a connect or disconnect in progress.
            synchronized (devTmp.getHandle()) {
                if (!devTmp.isConnectedStatus()) {
                    uSDKLogger.i("BaseControlService <%s> notifyDevAlarmChange:%s device is no onConnected so give up", devId, lstAlarm);
                    return;
                }
            }

            // The parent device's alarms are delivered before any sub-device is touched, so the
            // parent's observer sees them even when sub-device lookups fail.
            notifyDevAlarms(devTmp, lstAlarm);

            //notify sub device
            if (!ListUtil.isNullOrBlank(subDevList)) {
                // Gives the subclass a chance to create entries for sub-devices that have none
                // yet, before the loop looks them up by composed id; ids that still have no entry
                // afterwards are logged and skipped.
                addSubDevices(devId, subDevList);
                for (Integer it : subDevList) {
                    AbsControlDevice subDev = devices.get(SubDeviceIds.composeSubId(devId, it));
                    if (subDev == null) {
                        uSDKLogger.d("get sub dev fail deviceId<%s> subDevice<%s>", devId, it);
                        continue;
                    }

                    // Each sub-device is treated as alive on every parent report: its last-online
                    // time is stamped, its status set, and the periodic offline check scheduled.
                    onlineChecker.updateOnlineState(subDev);
                    notifyDevAlarms(subDev, lstAlarm);
                }
            }
        }

        // Splits long messages into chunks of 1000 characters. A 2500-character message is logged
        // as three lines of 1000, 1000 and 500 characters, each prefixed with "logAttrChange-"; a
        // message of at most 1000 characters is logged once without the prefix.
        void logAttrChange(String module, String devId, List<Integer> subDevList, List<DeviceAttribute> lstAttr) {
            final String tag = "logAttrChange";
            final String log = String.format("BaseControlService:%s <%s> notifyDevAttrChange:%s, subDevice:%s", module, devId, lstAttr, subDevList == null ? "" : subDevList);
            if (log.length() <= 1000) {
                uSDKLogger.d(log);
            } else {
                String logTmp = log;
                for (; logTmp.length() > 1000; ) {
                    uSDKLogger.d(tag + "-" + logTmp.substring(0, 1000));
                    logTmp = logTmp.substring(1000);
                }
                uSDKLogger.d(tag + "-" + logTmp);
            }
        }

        @Override
        public void onDevAttrChange(String module, String devId, int elementAddr, List<Integer> subDevList, List<DeviceAttribute> lstAttr) {
            if (!isThisModule(module)) {
                return;
            }
            String devIdTmp = getDevIdByElementAddr(elementAddr);
            if (!TextUtils.isEmpty(devIdTmp)) {
                uSDKLogger.d("BaseControlService elementAddr %d to deviceId %s", elementAddr, devIdTmp);
                devId = devIdTmp;
            }
            logAttrChange(module, devId, subDevList, lstAttr);

            // Same handling order as alarms: remap by element address, find the device, require
            // the connected flag, notify the parent, then fan out to sub-devices.
            AbsControlDevice devTmp = devices.get(devId);
            if (devTmp == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }

            synchronized (devTmp.getHandle()) {
                if (!devTmp.isConnectedStatus()) {
                    uSDKLogger.i("BaseControlService <%s> notifyDevAttrChange:%s device is no onConnected so give up", devId, lstAttr);
                    return;
                }
            }

            //notify device event
            notifyDevAttrs(devTmp, lstAttr);

            //notify sub device
            if (!ListUtil.isNullOrBlank(subDevList)) {
                addSubDevices(devId, subDevList);
                for (Integer it : subDevList) {
                    AbsControlDevice subDev = devices.get(SubDeviceIds.composeSubId(devId, it));
                    if (subDev == null) {
                        uSDKLogger.d("get sub dev fail deviceId<%s> subDevice<%s>", devId, it);
                        continue;
                    }
                    // Each sub-device receives the parent's full attribute list and compares it
                    // against its own cache, so only values that differ for that sub-device are
                    // reported to its observer.
                    notifyDevAttrs(subDev, lstAttr);
                    onlineChecker.updateOnlineState(subDev);
                }
            }
        }

        @Override
        public void onDevStateChange(String module, String devId, int elementAddr, DeviceStatus devStatus, int errorId) {
            // ble offline codes are mapped even when reported by another module
            if (errorId == -10 && "ble".equals(module)) {
                // For the "ble" module these two codes force the status to offline and replace the
                // code with a named uSDK error. Since the module check is skipped on these
                // branches, every service holding a device with this id processes the change.
                devStatus = DeviceStatus.STATUS_OFFLINE;
                errorId = ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE.getErrorId();
            } else if (errorId == -318 && "ble".equals(module)) {
                devStatus = DeviceStatus.STATUS_OFFLINE;
                errorId = ErrorConst.ERR_USDK_DEVICE_DISCONNECT_FROM_US.getErrorId();
            } else if (!isThisModule(module)) {
                return;
            }
            String devIdTmp = getDevIdByElementAddr(elementAddr);
            if (!TextUtils.isEmpty(devIdTmp)) {
                uSDKLogger.d("BaseControlService elementAddr %d to deviceId %s", elementAddr, devIdTmp);
                devId = devIdTmp;
            }
            uSDKLogger.d("BaseControlService:%s <%s> notifyDevStateChange:%s, %d", module, devId, devStatus, errorId);
            AbsControlDevice devTmp = devices.get(devId);
            if (devTmp == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }
            // A state change is ignored while the device is not flagged connected, except a change
            // to STATUS_UNCONNECT, which always passes so a disconnect is never lost.
            synchronized (devTmp.getHandle()) {
                if (!devTmp.isConnectedStatus() && devStatus != DeviceStatus.STATUS_UNCONNECT) {
                    uSDKLogger.i("BaseControlService <%s> notifyDevStateChange:%s device is no onConnected so give up", devId, devStatus);
                    return;
                }
            }
            // A repeated report of the current status is a no-op, so polling is not restarted or
            // cancelled again and observers are not notified twice.
            if (devTmp.getStatus() == devStatus) {
                uSDKLogger.e("device:%s does not change online status <%s>", devId, devStatus);
                return;
            }
            // After the status update, a change to CONNECTED tries to start polling through
            // refreshDevice, while any other status cancels polling.
            devTmp.updateStatus(module, devStatus, errorId);
            if (devStatus == DeviceStatus.STATUS_CONNECTED) {
                refreshDevice(devId);
            } else {
                onDeviceDisconnected(devTmp);
            }
        }

        @Override
        public void onRouterSsidPassword(RouterSsidPasswordEvent routerSsidPasswordEvent) {
            // The event goes straight to the observer on the calling thread rather than through
            // UIPoster, with no module or connected-flag check.
            String devId = routerSsidPasswordEvent.getDevId();
            AbsControlDevice dev = devices.get(devId);
            if (dev == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }
            dev.getObserver().onRouterSsidPassword(routerSsidPasswordEvent);
        }

        @Override
        public void onBleAdvEpp(DeviceBleAdvEpp epp) {
            // Only devices whose DeviceInfo channel is a BLE fat scale are handled; devices
            // without DeviceInfo or on other channels are only logged.
            String devId = epp.getDevId();
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(devId);
            if (deviceInfo == null) {
                uSDKLogger.e("notifyBleAdvEpp getDeviceInfo ret null");
                return;
            }
            if (!DeviceChannel.isBleFatScale(deviceInfo.getChannel())) {
                uSDKLogger.w("notifyBleAdvEpp epp not Ble Fat Scale");
                return;
            }
            final String uplusId = epp.getUplusId();
            final String bleDevId = epp.getBleDevId();
            // Lets the subclass create the device entry through onDeviceAdded before the lookup
            // below; nothing happens when the id is already registered.
            addDeviceIfAbsent(devId, uplusId, bleDevId);

            // DeviceInfo is updated from the advertisement before the connected check, so product
            // code, BLE device id and protocol are refreshed even when the notification itself is
            // then dropped.
            deviceInfo.setProductCode(epp.getLongProduceCode());
            DeviceInfo.BleInfo bleInfo = deviceInfo.getBleInfo();
            if (bleInfo != null) {
                bleInfo.setBleDevId(epp.getBleDevId());
                bleInfo.setProtocol(ProtocolType.getInstance(epp.getProtocol()));
            }
            // Looked up again, not reused from earlier, because onDeviceAdded may have just
            // registered the device.
            AbsControlDevice device = devices.get(devId);
            if (device == null) {
                uSDKLogger.d("No this <%s> device!!! lost device id = %s", getModuleName(), devId);
                return;
            }

            synchronized (device.getHandle()) {
                if (!device.isConnectedStatus()) {
                    uSDKLogger.i("BaseControlService <%s> notifyBleAdvEpp:%s device is no onConnected so give up", devId, epp);
                    return;
                }
            }

            try {
                // Type 1 carries attributes and type 2 carries alarms; any other type is ignored.
                // Both are built from the same name/value list and tagged with the advertisement's
                // unique id, and any exception while converting them is logged and swallowed.
                switch (epp.getEppType()) {
                    case 1: {
                        // Attributes are stamped with the current wall-clock time; in
                        // notifyDevAttrs the fat-scale channel skips the comparison, so every
                        // entry is reported as changed.
                        ArrayList<DeviceAttribute> lstAttr = ListUtil.transform(epp.getEppValue(), (NameAndValue src) -> new DeviceAttribute(src.getName(), src.getValue(), epp.getUniqueId(), System.currentTimeMillis()));
                        notifyDevAttrs(device, lstAttr);
                        return;
                    }
                    case 2: {
                        ArrayList<DeviceAlarm> lstAlarm = ListUtil.transform(epp.getEppValue(), (NameAndValue src) -> new DeviceAlarm(src.getName(), src.getValue(), epp.getUniqueId()));
                        notifyDevAlarms(device, lstAlarm);
                    }
                    break;
                }
            } catch (Exception e) {
                uSDKLogger.w("DeviceBleAdvEpp parse error", e);
            }
        }
    };
    /**
     * Keyed by device id, including composed sub-device ids. Single get, put and remove calls are
     * synchronized; getDevIds copies the key set into a new list. The OnlineChecker keeps its own
     * separate map under the same name.
     */
    protected Map<String, AbsControlDevice> devices = Collections.synchronizedMap(new HashMap<>());
    /**
     * Registration count per device id; only read and written inside the synchronized
     * registerDevice and unregisterDevice.
     */
    private Map<String, Integer> referenceCounts = new HashMap<>();
    /**
     * Lock objects handed out by getLock, one per key; entries are added but never removed in this
     * class.
     */
    private Map<String, Object> locks = new ConcurrentHashMap<>();


    private OnlineChecker onlineChecker;

    /**
     * Every instance subscribes its listener to the shared notifier as it is built; this class
     * never unsubscribes it.
     */
    public BaseControlService() {
        ControlBaseNotifier.getInstance().addNotifier(notifier);
        this.onlineChecker = new OnlineChecker();
    }

    /**
     * Each call raises the id's count, and the new device object replaces any previous one in the
     * map. Only when no entry existed before is DeviceInfo retained and onDevicesChanged fired.
     * Example: registering "A" twice leaves count 2, the second object in the map, and one retain.
     */
    public synchronized void registerDevice(String devId, AbsControlDevice dev) {
        Integer count = referenceCounts.get(devId);
        count = count != null ? count + 1 : 1;
        referenceCounts.put(devId, count);
        AbsControlDevice oldDev = devices.put(devId, dev);

        if (oldDev == null) {
            String parentDevId = SubDeviceIds.getParentId(devId);
            // A sub-device retains its parent's DeviceInfo rather than its own; unregisterDevice
            // releases the same parent id so retain and release stay paired.
            DeviceInfoManager.getInstance().retainDevice(!TextUtils.isEmpty(parentDevId) ? parentDevId : devId);
            onDevicesChanged();
        } else {
            uSDKLogger.i("multiple registration devId : " + devId);
        }
    }

    /**
     * Hook for subclasses after the first registration of a device id; the base does nothing.
     */
    protected void onDevicesChanged() {
    }

    /**
     * Hook called by addDeviceIfAbsent when a BLE advertisement names a device with no entry; a
     * subclass that registers it here makes the following lookup in onBleAdvEpp succeed.
     */
    protected void onDeviceAdded(String devId, String uplusId, String bleDevId) {
    }

    /**
     * Receives only the sub-device ids that had no entry when the parent report arrived.
     */
    protected void onSubDevicesAdded(String devId, List<Integer> subDeviceList) {
    }

    /**
     * Stops the poll timer started by requestDeviceState; called for every status change other
     * than to CONNECTED.
     */
    private void onDeviceDisconnected(AbsControlDevice dev) {
        dev.cancelPolling();
    }

    protected void onDevicesRemoved() {
    }

    protected void onSubDevicesRemoved(String devId, List<Integer> subDeviceList) {
    }

    /**
     * Lowers the count and removes nothing while it stays above zero. At zero, the entry, its
     * count and the DeviceInfo retain are dropped. Example: count 2 becomes 1 and the device
     * stays; count 1 becomes 0 and the device is removed.
     */
    public synchronized void unregisterDevice(String devId) {
        Integer count = referenceCounts.get(devId);
        // An id that was never registered gets count 0 here, so it takes the removal path and is
        // logged as a repeated unregistration.
        count = count != null ? count - 1 : 0;
        referenceCounts.put(devId, count);

        if (count > 0) {
            uSDKLogger.i("unRegistration devId:%s, but referenceCount:%d is not 0", devId, count);
            return;
        }

        referenceCounts.remove(devId);

        AbsControlDevice dev = devices.remove(devId);

        if (dev != null) {
            String parentDevId = SubDeviceIds.getParentId(devId);
            DeviceInfoManager.getInstance().releaseDevice(!TextUtils.isEmpty(parentDevId) ? parentDevId : devId);

            onDevicesRemoved();
        } else {
            uSDKLogger.i("multiple unRegistration devId : " + devId);
        }

        // A removed sub-device id is also taken out of the parent's child-id list, which is
        // changed in place on the list the parent returns.
        if (SubDeviceIds.isSubId(devId)) {
            AbsControlDevice parentDev = getDevice2(SubDeviceIds.getParentId(devId));
            if (parentDev != null) {
                List<String> childDevIds = parentDev.getChildDevIds();
                if (!ListUtil.isNullOrBlank(childDevIds)) {
                    childDevIds.remove(devId);
                }
            }
        }
    }

    /**
     * Must equal the module string carried by notifications, or isThisModule drops them.
     */
    public abstract String getModuleName();

    /**
     * getProtocolName reads this value: 1 gives "mqtt", 2 gives "coap" or "uwt", and the default 0
     * gives "local".
     */
    public int getConnectType() {
        return 0;
    }

    protected abstract boolean isStarted();

    protected abstract void doReadAttr(String devId, String parentId, List<Integer> subDevIds, String name, int timeout, Trace
            ditrace, ICallback<String> callback);

    protected abstract void doWriteAttr(String devId, String parentId, List<Integer> subDevIds, String name, String value, int timeout, Trace ditrace, ICallback<Void> callback);

    protected abstract void doExecOper(String devId, String parentId, List<Integer> subDevIds, String
            operationId, List<AttributeArgument> args, int timeout, Trace ditrace, String uwsTraceOpType, ICallback<Void> callback);

    public abstract void queryWithTrace(String devId, int timeout, Trace ditrace, ICallback<NetworkQualityInfo> callback);

    /**
     * Passes straight to DeviceCloudClient with the SDK's context; no started, app-key or device
     * check is made here.
     */
    public void requestDeviceNetQuality(String uid, String devId, DeviceNetQualityListener deviceNetQualityListener) {
        DeviceCloudClient.getInstance().requestDeviceNetQuality(SDKRuntime.getInstance().getContext(), uid, devId, deviceNetQualityListener);
    }

    public void requestDeviceNetQualityV2(String uid, String devId, ICallback<NetworkQualityInfoV2Wrapper> callback) {
        DeviceCloudClient.getInstance().requestDeviceNetQualityV2(SDKRuntime.getInstance().getContext(), uid, devId, callback);
    }

    /**
     * Checks run in a fixed order: module started, app id and key set, device present and
     * connected or ready, then uid present. An empty devId or unknown device returns without
     * invoking the listener; the other failures are posted to it on the UI thread.
     */
    public void getDeviceToken(String uid, String devId, DeviceTokenListener deviceTokenListener) {
        if (!isStarted()) {
            this.notifyTokenError(ErrorConst.ERR_MODULE_UNSTARTED, deviceTokenListener);
            return;
        }

        if (!isAppConfigured()) {
            this.notifyTokenError(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, deviceTokenListener);
            return;
        }

        if (TextUtils.isEmpty(devId)) {
            return;
        }

        AbsControlDevice dev = devices.get(devId);
        if (dev == null) {
            return;
        }
        // Only CONNECTED and READY pass; this is checked before the uid, so a disconnected device
        // reports not-connected even when the uid is empty.
        if (dev.getStatus() != DeviceStatus.STATUS_CONNECTED && dev.getStatus() != DeviceStatus.STATUS_READY) {
            this.notifyTokenError(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED, deviceTokenListener);
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            this.notifyTokenError(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, deviceTokenListener);
            return;
        }
        DeviceCloudClient.getInstance().requestDeviceToken(SDKRuntime.getInstance().getContext(), uid, devId, deviceTokenListener);
    }

    /**
     * A null listener is ignored; otherwise the error is delivered on the UI thread with an empty
     * token string.
     */
    private void notifyTokenError(final ErrorConst error, final DeviceTokenListener deviceTokenListener) {
        if (deviceTokenListener == null) {
            return;
        }
        UIPoster.getInstance().post(() -> deviceTokenListener.onDeviceTokenGet(error, ""));
    }

    /**
     * Requires started, configured app credentials and a uid, then calls invalidateDeviceToken;
     * devId is passed through without a registry or status check.
     */
    public void requestDeviceTokenSimple(String uid, String devId, ISimpleCallback callback) {
        if (!isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        if (!isAppConfigured()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_APPID_APPKEY_NULL);
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }

        DeviceCloudClient.getInstance().invalidateDeviceToken(SDKRuntime.getInstance().getContext(), uid, devId, callback);
    }

    /**
     * Same started, app-credential and uid checks as getDeviceToken, but with no device argument;
     * the cloud client fetches the list for the uid.
     */
    public void getDeviceTokenInfo(String uid, DeviceTokenInfoListener deviceTokenInfoListener) {
        if (!isStarted()) {
            this.notifyTokenInfoError(ErrorConst.ERR_MODULE_UNSTARTED, deviceTokenInfoListener);
            return;
        }

        if (!isAppConfigured()) {
            this.notifyTokenInfoError(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, deviceTokenInfoListener);
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            this.notifyTokenInfoError(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, deviceTokenInfoListener);
            return;
        }

        DeviceCloudClient.getInstance().requestDeviceTokenInfoList(SDKRuntime.getInstance().getContext(), uid, deviceTokenInfoListener);
    }

    /**
     * Failures carry a null list; a null listener is ignored.
     */
    private void notifyTokenInfoError(final ErrorConst error, final DeviceTokenInfoListener deviceTokenInfoListener) {
        if (deviceTokenInfoListener == null) {
            return;
        }
        UIPoster.getInstance().post(() -> deviceTokenInfoListener.onDeviceTokenInfoList(error, null));
    }

    /**
     * The base class answers every call with ERR_USDK_NOT_SUPPORT on the UI thread and ignores all
     * other arguments; a null callback is only logged.
     */
    public void getDeviceBindInfo(String deviceId, String deviceMac, int deviceType, String deviceSn, String networkType, ProtocolType moduleName, boolean localFirst, TraceNode parent, String traceId, final DeviceBindInfoListener callback) {
        UIPoster.getInstance().post(() -> {
            if (null != callback) {
                callback.onDeviceBindInfoGet(ErrorConst.ERR_USDK_NOT_SUPPORT, null);
            } else {
                uSDKLogger.w("getDeviceBindInfo callback is null,so give up callback");
            }
        });
    }

    /**
     * Polling starts only for a registered device whose properties are loaded and whose channel is
     * syncable; any failed gate returns silently.
     */
    public void refreshDevice(String devId) {
        AbsControlDevice dev = getDevice2(devId);
        if (dev == null) {
            return;
        }
        if (!dev.isPropertiesLoaded()) {
            return;
        }

        if (!isSyncable(dev)) {
            return;
        }
        requestDeviceState(dev);
    }

    /**
     * BLE fat scales report through advertisements, so they are never polled; every other channel
     * is syncable unless a subclass overrides this.
     */
    protected boolean isSyncable(AbsControlDevice dev) {
        if (DeviceChannel.isBleFatScale(dev.getChannel())) {
            return false;
        }
        return true;
    }

    /**
     * Starts the device's poll timer; onDeviceDisconnected cancels it through cancelPolling.
     */
    public void requestDeviceState(AbsControlDevice dev) {
        if (dev == null) {
            return;
        }
        dev.startPollTimer();
    }

    /**
     * Sends the "getAllProperty" operation with no arguments, a timeout value of 15 and a new DI
     * trace. On failure the status is left as it is, but the error code is recorded through
     * updateStatus.
     */
    public void requestAllProperty(AbsControlDevice dev) {
        uSDKLogger.d("getAllProperty exec device = %s, module = %s", dev.getDevId(), getModuleName());
        dev.sendCommands("getAllProperty", new ArrayList<AttributeArgument>(), 15, Trace
                        .createDITrace(),
                "getAllProperty", new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        uSDKLogger.d("DeviceOperResp getAllProperty: onSuccess ");
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        uSDKLogger.d("DeviceOperResp getAllProperty: onFailure %s ", error);
                        dev.updateStatus(getModuleName(), dev.getStatus(), error.getCode());
                    }
                });
    }

    /**
     * Null-safe lookup: a null id returns null instead of being passed to the map.
     */
    public AbsControlDevice getDevice2(String devId) {
        if (devId == null) {
            return null;
        }
        return devices.get(devId);
    }

    /**
     * Returns a copy, so callers can iterate while devices are registered or removed.
     */
    public List<String> getDevIds() {
        return new ArrayList<>(devices.keySet());
    }

    public String getDevIdByElementAddr(int elementAddr) {
        return DeviceInfoManager.getInstance().getDevIdWithElementAddr(elementAddr);
    }

    /**
     * The observer is captured when the call is made, so a listener swapped before the UI post
     * runs will not receive these events; a null observer drops them.
     */
    public void notifyDevEvents(final AbsControlDevice dev, List<DeviceEvent> events) {
        if (dev == null) {
            return;
        }

        if (ListUtil.isNullOrBlank(events)) {
            return;
        }

        final ControlEventListener observer = dev.getObserver();
        final List eventsTmp = events;

        UIPoster.getInstance().post(() -> {
            if (observer != null) {
                observer.onEvents(dev.getDevId(), eventsTmp);
            }
        });
    }

    /**
     * The incoming alarms are written to the device cache and then read back, and the posted list
     * is a copy of that cache, so later cache changes do not alter what the observer receives.
     */
    public void notifyDevAlarms(final AbsControlDevice dev, List<DeviceAlarm> lstAlarms) {
        if (dev == null) {
            return;
        }
        if (ListUtil.isNullOrBlank(lstAlarms)) {
            return;
        }

        final ControlEventListener observer = dev.getObserver();
        dev.setCachedItems(lstAlarms);

        List<DeviceAlarm> deviceAlarms = dev.getCachedItems();
        final ArrayList<DeviceAlarm> deviceAlarmsTemp = new ArrayList<>(deviceAlarms);
        // Every non-null alarm sets the last unique id in list order, so the last one wins.
        // Example: alarms with unique ids 5 and then 7 leave 7.
        for (DeviceAlarm deviceAlarm : deviceAlarmsTemp) {
            if (deviceAlarm == null) {
                continue;
            }
            dev.setLastUniqueId(deviceAlarm.getUniqueId());
        }

        UIPoster.getInstance().post(() -> {
            if (observer != null) {
                observer.onAlarms(dev.getDevId(), deviceAlarmsTemp);
            }
        });
    }

    /**
     * Only sub-ids without a registered composed id reach onSubDevicesAdded; the log line shows
     * the full list. Example: for [1, 2, 3] where sub-device 2 is already registered, the hook
     * gets [1, 3]; if all are registered it is not called.
     */
    private void addSubDevices(String devId, List<Integer> subDeviceList) {
        List<Integer> subDeviceListTmp = new ArrayList<>();
        for (Integer it : subDeviceList) {
            AbsControlDevice subDev = devices.get(SubDeviceIds.composeSubId(devId, it));
            if (subDev == null) {
                subDeviceListTmp.add(it);
            }
        }

        if (subDeviceListTmp.isEmpty()) {
            return;
        }

        uSDKLogger.d("add sub dev deviceId<%s> subDevice<%s>", devId, subDeviceList);
        onSubDevicesAdded(devId, subDeviceListTmp);
    }

    /**
     * The hook fires only when no entry exists; an existing device is left as it is.
     */
    private void addDeviceIfAbsent(String devId, String uplusId, final String bleDevId) {
        AbsControlDevice dev = devices.get(devId);
        if (dev != null) {
            return;
        }

        onDeviceAdded(devId, uplusId, bleDevId);
    }

    /**
     * Builds the delta of new or changed attributes, stores it in the device's property cache,
     * posts the delta to the observer, and then tries to promote the device to READY. The
     * readiness attempt runs even when nothing changed.
     */
    public void notifyDevAttrs(AbsControlDevice dev, List<DeviceAttribute> lstAttrs) {
        if (dev == null) {
            return;
        }
        if (ListUtil.isNullOrBlank(lstAttrs)) {
            return;
        }

        // Holds only new or changed entries keyed by name, so the observer receives a delta rather
        // than the whole cache.
        Map<String, DeviceAttribute> attrMapChanged = new HashMap<>();
        Map<String, DeviceAttribute> attrMap = dev.getPropertyCache();
        boolean isChanged;
        // Fat-scale readings are always reported: each entry is copied and overwrites the cache
        // without comparison.
        if (DeviceChannel.isBleFatScale(dev.getChannel())) {
            isChanged = true;
            for (DeviceAttribute attr : lstAttrs) {
                DeviceAttribute n = new DeviceAttribute(attr.getName(), attr.getValue(), attr.getUniqueId(), attr.getTimeStamp());
                attrMapChanged.put(n.getName(), n);
                attrMap.put(n.getName(), n);
            }
        } else {
            isChanged = compareAttrMaps(dev, attrMap, lstAttrs, attrMapChanged, false);
        }
        uSDKLogger.d("BaseControlService dev<%s> module<%s> notifyDevAttrChange: device attr is changed:%s", dev.getDevId(), dev.getDeviceModel(), isChanged);
        if (isChanged) {
            // Copied so the UI-thread runnable works on its own map, independent of any later
            // writes.
            final HashMap<String, DeviceAttribute> attrMapTemp = new HashMap<>(attrMapChanged);

            Set keys = attrMapTemp.keySet();
            Iterator iterator = keys.iterator();
            // Only the first non-null entry in HashMap iteration order sets the last unique id.
            // With several changed attributes, which one is used is unspecified.
            for (; iterator.hasNext(); ) {
                String key = (String) iterator.next();
                DeviceAttribute deviceAttribute = attrMapTemp.get(key);
                if (deviceAttribute == null) {
                    continue;
                }
                dev.setLastUniqueId(deviceAttribute.getUniqueId());
                break;
            }

            UIPoster.getInstance().post(() -> {
                // The observer is fetched when the runnable runs, not when it is posted.
                ControlEventListener observer = dev.getObserver();
                if (observer != null) {
                    observer.onAttributes(dev.getDevId(), attrMapTemp);
                }
            });
        }
        // A device becomes READY on the first attribute notification that finds it connected,
        // loaded and with a non-empty cache; onDeviceReady then refreshes its online state.
        if (markDeviceReady(dev)) {
            onDeviceReady(dev);
        }
    }

    /**
     * Returns true only when this call sets the status to READY. It requires a channel that is not
     * a fat scale, CONNECTED status or the declared-offline code, loaded properties, and a
     * non-empty cache. A device already READY with another offline code returns false, so
     * onDeviceReady is not repeated.
     */
    public boolean markDeviceReady(AbsControlDevice dev) {
        if (dev == null) {
            return false;
        }
        if (DeviceChannel.isBleFatScale(dev.getChannel())) {
            return false;
        }
        if (dev.getStatus() == DeviceStatus.STATUS_CONNECTED || dev.getOfflineCode() == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId()) {
            if (dev.isPropertiesLoaded()) {
                if (!dev.getPropertyCache().isEmpty()) {
                    uSDKLogger.d("dev<%s> status<%s> AttributeMap is not empty so to ready", dev.getDevId(), dev.getStatus());
                    dev.updateStatus(getModuleName(), DeviceStatus.STATUS_READY, 0);
                    return true;
                }
            }
        }
        return false;
    }

    private void onDeviceReady(AbsControlDevice dev) {
        dev.refreshOnlineState();
    }

    /**
     * Skips null attributes, null names and, when ignoreSubDevice is true, "subDeviceList". New
     * names are added as copies; existing ones are updated in place when the value differs or
     * needsAttrUpdate holds. Example: cache {a:"1"}, input a:"1", b:"2" adds b, leaves a, and
     * returns true.
     */
    private boolean compareAttrMaps(AbsControlDevice dev, Map<String, DeviceAttribute> attrMaps, List<DeviceAttribute> lstAttrs, Map<String, DeviceAttribute> attrMapChanged, boolean ignoreSubDevice) {
        if (lstAttrs == null) {
            return false;
        }
        boolean changed = false;
        for (DeviceAttribute nAttr : lstAttrs) {
            if (null == nAttr || null == nAttr.getName()) {
                uSDKLogger.w("compareAttrMap error nAttr = %s", nAttr);
                continue;
            }
            if (ignoreSubDevice && nAttr.getName().equalsIgnoreCase("subDeviceList")) {
                continue;
            }
            // Any exception for one attribute, including a cached entry whose value is null, is
            // logged and that attribute is skipped; the rest are still compared.
            try {
                DeviceAttribute tmpAttr = new DeviceAttribute(nAttr.getName(), nAttr.getValue(), nAttr.getUniqueId(), nAttr.getTimeStamp());
                DeviceAttribute attr = attrMaps.get(nAttr.getName());
                if (attr == null) {
                    // 属性不存在，则增加
                    changed = true;
                    attrMaps.put(nAttr.getName(), tmpAttr);
                    attrMapChanged.put(nAttr.getName(), tmpAttr);
                } else if (!attr.getValue().equals(tmpAttr.getValue()) || needsAttrUpdate(dev, attr, tmpAttr)) {
                    changed = true;
                    attrMapChanged.put(tmpAttr.getName(), tmpAttr);
                    attr.setValue(tmpAttr.getValue());
                    attr.setUniqueId(tmpAttr.getUniqueId());
                    attr.setTimeStamp(tmpAttr.getTimeStamp());
                }
            } catch (Exception e) {
                uSDKLogger.w("Attr set error", e);
            }
        }
        return changed;
    }

    /**
     * On channels with advertising ability, a new unique id counts as a change even when the value
     * is the same, so repeated readings with identical values still reach the observer.
     */
    private boolean needsAttrUpdate(AbsControlDevice dev, DeviceAttribute attr, DeviceAttribute tmpAttr) {
        return DeviceChannel.isHasAdvAbility(dev.getChannel()) && attr.getUniqueId() != tmpAttr.getUniqueId();
    }

    /**
     * Fire-and-forget: the "getAllAlarm" operation is sent with no callback, so its result is not
     * seen here.
     */
    public void requestAllAlarm(AbsControlDevice dev) {
        if (dev == null) {
            return;
        }
        dev.sendCommands("getAllAlarm", new ArrayList<AttributeArgument>(), 15, Trace.createDITrace(), "getAllAlarm", null);
    }

    /**
     * Both the app id and the app key must be non-empty.
     */
    private boolean isAppConfigured() {
        return !TextUtils.isEmpty(SDKRuntime.getInstance().getAppId()) && !TextUtils.isEmpty(SDKRuntime.getInstance().getAppKey());
    }

    /**
     * The error is delivered on the UI thread through onFail; a null callback is only logged.
     */
    protected void callbackWithError(final ErrorConst errorCode, final IResultCallback callback) {
        if (null == callback) {
            uSDKLogger.w("callbackWithError callback is null,so give up callback");
            return;
        }
        UIPoster.getInstance().post(() -> callback.onFail(errorCode));
    }

    /**
     * Used for the "prot" field of DI trace nodes. With connect type 2, only APP_PROT_STD gives
     * "coap" and every other protocol type gives "uwt".
     */
    public String getProtocolName(AbsControlDevice dev) {
        if (1 == getConnectType()) {
            return "mqtt";
        }

        if (2 == getConnectType()) {
            AppProtocolType tmpType = dev.getProtocolType2();
            if (tmpType == AppProtocolType.APP_PROT_STD) {
                return "coap";
            } else {
                return "uwt";
            }
        }
        return "local";
    }

    /**
     * Maps NetUtil.getType to trace codes: types 0 and 4 give "2", 1 and 9 give "1", 7 gives "3",
     * and any other value gives "0".
     */
    public String getNetworkType() {
        switch (NetUtil.getType(SDKRuntime.getInstance().getContext())) {
            case 0:
            case 4:
                return "2";

            case 1:
            case 9:
                return "1";
            case 7:
                return "3";
        }
        return "0";
    }

    /**
     * Check-then-create runs under the caller's monitor, so callers that pass the same lock object
     * always get the same object for a key for as long as this service exists.
     */
    public Object getLock(Object lock, String key) {
        synchronized (lock) {
            Object o = locks.get(key);
            if (o != null) {
                return o;
            }
            o = new Object();
            locks.put(key, o);
            return o;
        }

    }

    /**
     * Blocks the calling thread for up to timeout seconds. The result starts as a timeout error
     * and is replaced by the mapped response if one arrives in time. On interruption the flag is
     * restored and whatever value is held at that moment is returned.
     */
    private uSDKError sendSyncRequest(BasicReq req, int timeout) {
        final CountDownLatch signal = new CountDownLatch(1);
        final uSDKError[] error = {ErrorConst.ERR_USDK_TIMEOUT.toError()};
        BusinessCenter.newInstance().sendRequest(req, timeout, basicResp -> onSyncResponse(error, signal, basicResp));
        try {
            boolean res = signal.await(timeout, TimeUnit.SECONDS);
            uSDKLogger.d("syncSendReq await count reached zero ? %s", res);
        } catch (InterruptedException e) {
            uSDKLogger.e("get excp %s !", e);
            Thread.currentThread().interrupt();
        }
        return error[0];
    }

    /**
     * The error is stored before countDown, so the thread waiting in sendSyncRequest sees it once
     * await returns.
     */
    private static void onSyncResponse(final uSDKError[] error, final CountDownLatch signal, BasicResp basicResp) {
        error[0] = ErrorUtil.resp2Error(basicResp);
        signal.countDown();
    }

    /**
     * A device that is already disconnected, with no operation in progress, gets OK at once
     * without a worker. Otherwise a worker takes the device handle, marks the operation in
     * progress, and sends the disconnect request synchronously with a 15-second wait.
     */
    protected void disconnectDevice(AbsControlDevice dev, BasicReq req, ISimpleCallback cb) {
        if (dev == null) {
            CallbackCaller.simpleCallback(cb, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        AtomicBoolean inProgressFlag = dev.getInProgressFlag();
        if (!dev.isConnectedStatus() && !inProgressFlag.get()) {
            uSDKLogger.d("disconnect disconnected device id : %s, unSyn return ok", dev.getDevId());
            CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKAsyncTask.execute(() -> {
            // Checked again on the worker because the state may have changed while the task was
            // queued.
            if (!dev.isConnectedStatus() && !inProgressFlag.get()) {
                uSDKLogger.d("disconnect disconnected device id : %s, unSyn return ok", dev.getDevId());
                CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
                return;
            }
            synchronized (dev.getHandle()) {
                inProgressFlag.set(true);
                // The object must still be the registered instance for its id; if it was
                // unregistered or replaced in the meantime, the call ends with ERR_INTERNAL.
                if (dev != getDevice2(dev.getDevId())) {
                    inProgressFlag.set(false);
                    CallbackCaller.simpleCallback(cb, ErrorConst.ERR_INTERNAL);
                    return;
                }
                if (!dev.isConnectedStatus()) {
                    uSDKLogger.d("disconnect disconnected device id : %s, return ok", dev.getDevId());
                    inProgressFlag.set(false);
                    CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
                    return;
                }
                uSDKLogger.d("do disconnect begin device id:%s-request:%s", dev.getDevId(), "" + req);
                // Runs while holding the device handle, so alarm, attribute and state
                // notifications for this device wait until the request finishes or 15 seconds
                // pass.
                uSDKError err = sendSyncRequest(req, 15);
                uSDKLogger.d("do disconnect end device id:%s-result:%s", dev.getDevId(), err.getCode());
                dev.disconnect(cb);
                CallbackCaller.simpleCallback(cb, ErrorConst.getErrorConstById(err.getCode()));
                // Only code 0 clears the connected flag and sets UNCONNECT; a failed request
                // leaves the device flagged connected.
                if (err.getCode() == 0) {
                    dev.setConnectedStatus(false);
                    dev.updateStatus(getModuleName(), DeviceStatus.STATUS_UNCONNECT, 0);
                }
                inProgressFlag.set(false);
            }
        });
    }

    /**
     * Mirrors disconnectDevice. Response code 0 or CONNECT_ALREADY_CODE sets the connected flag,
     * but the status is not changed here; that flag is what later lets state notifications through
     * the gate in onDevStateChange.
     */
    protected void connectDevice2(AbsControlDevice dev, BasicReq req, ISimpleCallback cb) {
        if (dev == null) {
            CallbackCaller.simpleCallback(cb, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        AtomicBoolean inProgressFlag = dev.getInProgressFlag();
        if (dev.isConnectedStatus() && !inProgressFlag.get()) {
            uSDKLogger.d("connect connected device id : %s, unSyn return ok", dev.getDevId());
            CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKAsyncTask.execute(() -> {
            if (dev.isConnectedStatus() && !inProgressFlag.get()) {
                uSDKLogger.d("connect connected device id : %s, unSyn return ok", dev.getDevId());
                CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
                return;
            }
            synchronized (dev.getHandle()) {
                inProgressFlag.set(true);
                if (dev != getDevice2(dev.getDevId())) {
                    inProgressFlag.set(false);
                    CallbackCaller.simpleCallback(cb, ErrorConst.ERR_INTERNAL);
                    return;
                }
                if (dev.isConnectedStatus()) {
                    uSDKLogger.d("connect connected device id : %s, return ok", dev.getDevId());
                    inProgressFlag.set(false);
                    CallbackCaller.simpleCallback(cb, ErrorConst.RET_USDK_OK);
                    return;
                }
                uSDKLogger.d("do connect device id:%s-request:%s", dev.getDevId(), "" + req);
                uSDKError err = sendSyncRequest(req, 15);
                uSDKLogger.d("do connect device id:%s-result:%s", dev.getDevId(), err.getCode());
                dev.connect(cb);
                // Example: a response of CONNECT_ALREADY_CODE marks the device connected, but the
                // callback still receives the ErrorConst mapped from that code.
                if (err.getCode() == 0 || err.getCode() == CONNECT_ALREADY_CODE) {
                    dev.setConnectedStatus(true);
                }
                CallbackCaller.simpleCallback(cb, ErrorConst.getErrorConstById(err.getCode()));
                inProgressFlag.set(false);
            }
        });
    }

    /**
     * Factory hook so a subclass can return its own request subtype.
     */
    protected DeviceAttrReadReq newAttrReadReq() {
        return new DeviceAttrReadReq();
    }

    /**
     * Runs precondition checks, builds the request, opens a channel-health window, then sends
     * asynchronously; the callback gets the value or a single mapped error. Failures before
     * sending are reported to the trace recorder as well.
     */
    protected void readDeviceAttr(INativeSender sender, String devId, String parentId, List<Integer> subDevIds, String name, int timeout, Trace ditrace, ICallback<String> callback) {

        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        AbsControlDevice dev = devices.get(devId);
        if (dev == null) {
            uSDKLogger.e("readDeviceAttribute device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        // When DI tracing is enabled, a trace with a non-empty id is required; without one the
        // call fails as an invalid parameter.
        if (TraceManager.getInstance().isDIEnabled() && (ditrace == null || TextUtils.isEmpty(ditrace.getTraceId()))) {
            uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        TraceRecorder recorder = new TraceRecorder(ditrace, "read", dev, System.currentTimeMillis());
        recorder.addExtra("name", name);

        DeviceAttrReadReq req = newAttrReadReq();
        try {
            uSDKError error = checkDeviceAvailable(dev);
            if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                // prepareRequest runs only when the device is available, so the first failing
                // check decides the error.
                error = prepareRequest(dev, req);
            }
            if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
                recorder.report(error);
                CallbackCaller.failure(callback, error);
                return;
            }

            // These values overwrite what prepareRequest set; read requests use the parentId
            // argument, while write and operation requests keep the device's own parent id.
            req.setModule(getModuleName());
            req.setDevId(devId);
            req.setParentDevId(parentId);
            req.setSubdeviceList(subDevIds);
            req.setName(name);
            req.setTimeout(timeout);
            req.setTraceId(ditrace == null ? null : ditrace.getTraceId());
            req.setNativeSender(sender);
        } catch (Exception e) {
            uSDKLogger.e("tryReadDeviceAttr Error = %s", e.getMessage());
            recorder.report(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // Opened just before sending and closed in the response callback; releaseChannel returns
        // the channel's own view of health for that window.
        final AbsControlDevice.ChannelHealth health = dev.createChannel(timeout);
        BusinessCenter.newInstance().sendRequest(req, timeout, res -> {
            uSDKError healthError = health.releaseChannel();
            DeviceAttrReadResp resp = (DeviceAttrReadResp) res;

            uSDKError respError = ErrorUtil.resp2Error(res);
            if (resp != null && respError != null) {
                respError.setFailureReason(resp.getInvalidCode());
            }
            // A timeout or the subclass's unknown-error code is replaced by a non-OK
            // channel-health error, so the caller sees the more specific cause. Example: the
            // response maps to ERR_USDK_TIMEOUT and releaseChannel returns error X, so the
            // callback receives X.
            if ((respError.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || respError.getCode() == this.getUnknownErrorCode())
                    && !healthError.sameAs(ErrorConst.RET_USDK_OK)) {
                respError = healthError;
            }

            // The response's code is passed as the trace-node id; addTraceNode skips the node when
            // that code or the span is empty.
            addTraceNode(ditrace, "read", dev, resp.getCode(), resp.getSpan(), resp.getBoardSpan());
            recorder.report(respError);

            if (respError.sameAs(ErrorConst.RET_USDK_OK)) {
                CallbackCaller.success(callback, resp.getValue());
            } else {
                CallbackCaller.failure(callback, respError);
            }

        });
    }

    /**
     * Code that, like a timeout, may be replaced by the channel-health error; subclasses can
     * override the default of -1.
     */
    protected int getUnknownErrorCode() {
        return -1;
    }

    protected DeviceAttrWriteReq newAttrWriteReq() {
        return new DeviceAttrWriteReq();
    }

    /**
     * Adds nothing without a trace or with an empty id or span; otherwise the node records span,
     * system, protocol name, board span and network type.
     */
    private void addTraceNode(Trace ditrace, String opcode, AbsControlDevice dev, String traceId, String span, int boardSpan) {
        if (ditrace == null) {
            return;
        }
        if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(span)) {
            return;
        }
        DITraceNode node = new DITraceNode("opack", opcode, dev.getDevId(), traceId,
                VersionManager.getInstance().getSDKVersion());
        node.add("span", span);
        node.add("sys", TraceSystem.MODULE.name());
        node.add("prot", getProtocolName(dev));
        node.add("bspan", String.valueOf(boardSpan));
        node.add("ntype", getNetworkType());

        ditrace.addDITraceNode(node);
    }

    /**
     * Same flow as readDeviceAttr. Here devId is used only to find the device: the request's
     * device and parent ids come from prepareRequest, so the parentId argument is not written into
     * the request.
     */
    protected void writeDeviceAttr(INativeSender sender, String devId, String parentId, List<Integer> subDevIds, String name, String value, int timeout, Trace ditrace, ICallback<Void> callback) {

        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        AbsControlDevice dev = devices.get(devId);
        if (dev == null) {
            uSDKLogger.e("writeDeviceAttribute device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        if (TraceManager.getInstance().isDIEnabled() && (ditrace == null || TextUtils.isEmpty(ditrace.getTraceId()))) {
            uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        TraceRecorder recorder = new TraceRecorder(ditrace, "write", dev);
        recorder.addExtra("name", name);
        recorder.addExtra("value", value);

        DeviceAttrWriteReq req = newAttrWriteReq();
        try {

            uSDKError error = checkDeviceAvailable(dev);
            if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                error = prepareRequest(dev, req);
            }
            if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
                recorder.report(error);
                CallbackCaller.failure(callback, error);
                return;
            }

            req.setSubdeviceList(subDevIds);
            req.setName(name);
            req.setValue(value);
            req.setTimeout(timeout);
            req.setTraceId(ditrace == null ? null : ditrace.getTraceId());
            req.setNativeSender(sender);
        } catch (Exception e) {
            uSDKLogger.e("writeDeviceAttribute Error = %s", e.getMessage());
            recorder.report(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        final AbsControlDevice.ChannelHealth health = dev.createChannel(timeout);
        BusinessCenter.newInstance().sendRequest(req, timeout, res -> {
            uSDKError healthError = health.releaseChannel();
            DeviceAttrWriteResp resp = (DeviceAttrWriteResp) res;

            uSDKError respError = ErrorUtil.resp2Error(res);
            if (resp != null && respError != null) {
                respError.setFailureReason(resp.getInvalidCode());
            }
            // For an invalid command, the response's reason replaces the invalid code as the
            // failure reason.
            if (respError.sameAs(ErrorConst.ERR_USDK_INVALID_COMMAND)) {
                respError.setFailureReason(String.valueOf(resp.getReason()));
            }
            if ((respError.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || respError.getCode() == this.getUnknownErrorCode())
                    && !healthError.sameAs(ErrorConst.RET_USDK_OK)) {
                respError = healthError;
            }

            addTraceNode(ditrace, "write", dev, resp.getCode(), resp.getSpan(), resp.getBoardSpan());
            recorder.report(respError);

            if (respError.sameAs(ErrorConst.RET_USDK_OK)) {
                CallbackCaller.success(callback, null);
            } else {
                CallbackCaller.failure(callback, respError);
            }


        });
    }

    public String getAckListKey() {
        return "ACKLST";
    }

    public String getOpListKey() {
        return "OPLST";
    }

    /**
     * The base version fills module, ids and group flag from the device and always succeeds; a
     * subclass can return an error to stop the request before it is sent.
     */
    protected uSDKError prepareRequest(AbsControlDevice dev, BasicOpReq req) {
        req.setModule(getModuleName());
        req.setDevId(dev.getDevId());
        req.setParentDevId(dev.getParentDevId());
        req.setIsGroup(dev.isGroup());
        return ErrorConst.RET_USDK_OK.toError();
    }

    protected DeviceOperReq newDeviceOperReq() {
        return new DeviceOperReq();
    }

    /**
     * Needs both the connected flag and a CONNECTED or READY status, plus a non-null sender. A
     * missing DI trace is only logged. The request always goes to the "local" module, and no
     * channel-health window is opened.
     */
    public void getNetworkQuality(INativeSender sender, String devId, int timeout, Trace ditrace, ICallback<NetworkQualityInfo> callback) {
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        AbsControlDevice dev = this.devices.get(devId);
        if (dev == null) {
            uSDKLogger.e("getNetworkQuality device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        if (!dev.isConnectedStatus()) {
            uSDKLogger.d("getNetworkQuality device not connected");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT.toError());
            return;
        }

        if (dev.getStatus() != DeviceStatus.STATUS_READY && dev.getStatus() != DeviceStatus.STATUS_CONNECTED) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }

        if (TraceManager.getInstance().isDIEnabled() && (ditrace == null || TextUtils.isEmpty(ditrace.getTraceId()))) {
            uSDKLogger.d("enable ditrace,but ditrace is null or traceId is null");
        }

        if (sender == null) {
            uSDKLogger.e("getNetworkQuality with null sender");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        NetworkQualityReq req = new NetworkQualityReq();
        req.setTimeout(timeout);
        // An empty string stands in for a missing trace, where the read, write and operation
        // requests use null.
        req.setTraceId(ditrace == null ? "" : ditrace.getTraceId());
        req.setNativeSender(sender);
        req.setDevId(devId);
        req.setModule("local");
        BusinessCenter.newInstance().sendRequest(req, timeout, basicResp -> {
            NetworkQualityResp resp = (NetworkQualityResp) basicResp;
            // Any non-zero errno fails the callback; otherwise the five link metrics are copied
            // into a new NetworkQualityInfo.
            if (resp.getErrNo() != 0) {
                CallbackCaller.failure(callback, ErrorUtil.resp2Error(resp));
                return;
            }

            NetworkQualityInfo info = new NetworkQualityInfo();
            info.setStrength(resp.getStrength());
            info.setLocalPacketLossRate(resp.getLplr());
            info.setLocalRoundTripTime(resp.getLrtt());
            info.setRemotePacketLossRate(resp.getRplr());
            info.setRemoteRoundTripTime(resp.getRrtt());
            CallbackCaller.success(callback, info);

        });
    }

    /**
     * The callback is called only when a precondition or request setup fails; the response is only
     * logged, so a successful send never reaches the callback.
     */
    public void getDeviceState(INativeSender sender, String devId, ISimpleCallback callback) {
        if (!isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }

        AbsControlDevice dev = this.devices.get(devId);
        if (dev == null) {
            uSDKLogger.e("getDeviceState device not found in deviceMap ");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        DeviceStateReq req = new DeviceStateReq();
        try {
            req.setNativeSender(sender);
            req.setDevId(devId);
            req.setModule(getModuleName());
        } catch (Exception e) {
            uSDKLogger.e("getDeviceState Error = %s", e.getMessage());
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        BusinessCenter.newInstance().sendRequest(req, basicResp -> uSDKLogger.d("getDeviceState ret %d", basicResp.getErrNo()));
    }

    protected abstract void queryDeviceState(String devId, ISimpleCallback callback);

    /**
     * Network availability is checked before device status, so with no network a disconnected
     * device reports the network error.
     */
    protected uSDKError checkDeviceAvailable(AbsControlDevice dev) {
        if (dev == null) {
            return ErrorConst.ERR_INTERNAL.toError();
        }
        if (!NetworkMonitor.getSingleInstance().isNetworkAvailable(SDKRuntime.getInstance().getContext())) {
            return ErrorConst.ERR_USDK_NETWORK_IS_NONE.toError();
        }
        if (dev.getStatus() == DeviceStatus.STATUS_READY || dev.getStatus() == DeviceStatus.STATUS_CONNECTED) {
            return ErrorConst.RET_USDK_OK.toError();
        }
        return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
    }

    /**
     * Same flow as writeDeviceAttr. A null args list is rejected, and each AttributeArgument is
     * copied in order into an OperArgs. A blank parentOpcode falls back to "op" for both the trace
     * recorder and the trace node.
     */
    public void execDeviceOperation(INativeSender sender, String devId, String parentDevId, List<Integer> subDevIds, String operationId, List<AttributeArgument> args, int timeout, Trace ditrace, String parentOpcode, ICallback<Void> callback) {
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        AbsControlDevice dev = this.devices.get(devId);
        if (dev == null) {
            uSDKLogger.e("execDeviceOperation device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }
        if (args == null) {
            uSDKLogger.e("execDeviceOperation args is null ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if (TraceManager.getInstance().isDIEnabled() && (ditrace == null || TextUtils.isEmpty(ditrace.getTraceId()))) {
            uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        TraceRecorder recorder = new TraceRecorder(ditrace, StringUtil.isNullOrBlank(parentOpcode) ? "op" : parentOpcode, dev);
        recorder.addExtra("name", operationId);

        DeviceOperReq req = newDeviceOperReq();
        try {
            uSDKError error = checkDeviceAvailable(dev);
            if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                error = prepareRequest(dev, req);
            }
            if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
                recorder.report(error);
                CallbackCaller.failure(callback, error);
                return;
            }
            req.setSubdeviceList(subDevIds);
            req.setOp(operationId);
            List<OperArgs> operArgs = new ArrayList<>(args.size());
            for (AttributeArgument arg : args) {
                operArgs.add(new OperArgs(arg.getName(), arg.getValue()));
            }
            req.setArgs(operArgs);
            req.setTimeout(timeout);
            req.setTraceId(ditrace == null ? null : ditrace.getTraceId());
            req.setNativeSender(sender);
        } catch (Exception e) {
            uSDKLogger.e("execDeviceOperation Error = %s", e.getMessage());
            recorder.report(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        final AbsControlDevice.ChannelHealth channel = dev.createChannel(timeout);
        BusinessCenter.newInstance().sendRequest(req, timeout, res -> {
            uSDKError healthError = channel.releaseChannel();
            DeviceOperResp resp = (DeviceOperResp) res;
            uSDKError respError = ErrorUtil.resp2Error(res);
            if (resp != null && respError != null) {
                respError.setFailureReason(resp.getInvalidCode());
            }
            if (respError.sameAs(ErrorConst.ERR_USDK_INVALID_COMMAND)) {
                respError.setFailureReason(String.valueOf(resp.getReason()));
            }
            if ((respError.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || respError.getCode() == this.getUnknownErrorCode())
                    && !healthError.sameAs(ErrorConst.RET_USDK_OK)) {
                respError = healthError;
            }

            addTraceNode(ditrace, StringUtil.isNullOrBlank(parentOpcode) ? "op" : parentOpcode, dev, resp.getCode(), resp.getSpan(), resp.getBoardSpan());
            recorder.report(respError);
            if (respError.sameAs(ErrorConst.RET_USDK_OK)) {
                CallbackCaller.success(callback, null);
            } else {
                CallbackCaller.failure(callback, respError);
            }


        });
    }


    /**
     * Keeps a watch list of devices that have reported recently and runs at most one background
     * loop over it. Every 30 seconds the loop marks a device OFFLINE once ten minutes pass without
     * an updateOnlineState call, and removes offline devices from the list. The loop ends when the
     * list becomes empty.
     */
    protected class OnlineChecker {
        /**
         * Separate from the service's devices map; it holds only devices seen by updateOnlineState
         * and not yet found offline.
         */
        private ConcurrentHashMap<String, AbsControlDevice> devices = new ConcurrentHashMap<>();
        /**
         * True while a check task is scheduled or running; scheduleCheck uses it to start only one
         * loop at a time.
         */
        private AtomicBoolean checking = new AtomicBoolean(false);

        /**
         * Ten minutes, 600000 ms, of silence before a device is declared offline.
         */
        private static final long OFFLINE_TIMEOUT_MS = 10 * 60 * 1000;
        private static final long CHECK_INTERVAL_MS = 30 * 1000;
        private static final long CHECK_DELAY_MS = 50;

        OnlineChecker() {
        }

        /**
         * Stamps the last-online time and sets the status to CONNECTED while properties are
         * missing or not loaded, or to READY once they are loaded. Moving into READY refreshes the
         * online state. The device then joins the watch list and a check is scheduled.
         */
        public void updateOnlineState(AbsControlDevice dev) {
            if (dev == null) {
                return;
            }
            dev.updateLastOnlineTime();

            DeviceStatus preStatus = dev.getStatus();

            if (dev.getPropertyCache() == null || dev.getPropertyCache().isEmpty() || !dev.isPropertiesLoaded()) {
                dev.updateStatus(getModuleName(), DeviceStatus.STATUS_CONNECTED, 0);
            } else {
                dev.updateStatus(getModuleName(), DeviceStatus.STATUS_READY, 0);
            }

            if (dev.getStatus() == DeviceStatus.STATUS_READY && preStatus != DeviceStatus.STATUS_READY) {
                dev.refreshOnlineState();
            }

            String devId = dev.getDevId();
            if (!TextUtils.isEmpty(devId)) {
                this.devices.put(devId, dev);
                scheduleCheck();
            }
        }

        private void removeDevice(AbsControlDevice dev) {
            String devId = dev.getDevId();
            if (!TextUtils.isEmpty(devId)) {
                this.devices.remove(devId);
            }
        }

        /**
         * Synchronized together with the flag, so concurrent callers start at most one task.
         * onPostExecute starts a new task if devices were added after the loop saw an empty list,
         * which covers a call that found the flag still set just before the loop ended.
         */
        private synchronized void scheduleCheck() {
            if (checking.get()) {
                return;
            }
            checking.set(true);

            new uSDKAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    uSDKLogger.d("checkOnLine start");
                    checkLoop();
                    uSDKLogger.d("checkOnLine end");
                    checking.set(false);
                    return null;
                }

                @Override
                protected void onPostExecute(Void o) {
                    if (devices.size() > 0) {
                        scheduleCheck();
                    }
                }
            }.execute();
        }

        /**
         * Works on a snapshot of the watch list on each pass. Devices already flagged pending are
         * skipped, each check is followed by a 50 ms pause, and passes are 30 seconds apart.
         * Example: with 3 online devices a pass takes about 150 ms plus the 30-second sleep.
         */
        private void checkLoop() {
            while (true) {
                uSDKLogger.d("checkOnLine loop...");
                ArrayList<AbsControlDevice> allDevices = new ArrayList<>(devices.values());
                if (allDevices.isEmpty()) {
                    break;
                }
                for (AbsControlDevice dev : allDevices) {
                    if (null == dev || dev.isPendingFlag()) {
                        continue;
                    }
                    // The pending flag is set for the duration of the check and cleared on both
                    // outcomes before moving on.
                    dev.setPendingFlag(true);
                    if (!isOnline(dev)) {
                        dev.setPendingFlag(false);
                        removeDevice(dev);
                        continue;
                    }
                    dev.setPendingFlag(false);
                    try {
                        Thread.sleep(CHECK_DELAY_MS);
                    } catch (InterruptedException e) {
                        uSDKLogger.d("checkOnLine InterruptedException");
                        Thread.currentThread().interrupt();
                    }
                }
                SystemClock.sleep(CHECK_INTERVAL_MS);
            }
        }

        /**
         * A device already OFFLINE is dropped without a status update. Otherwise, an elapsed time
         * of at least 600000 ms sets OFFLINE with code 0. Example: last online at 1000 and now
         * 601000 gives exactly 600000 elapsed, so the device goes offline.
         */
        private boolean isOnline(AbsControlDevice dev) {
            if (dev.getStatus() == DeviceStatus.STATUS_OFFLINE) {
                return false;
            }
            long lastOnLineTime = dev.getLastOnlineTime();
            long now = System.currentTimeMillis();
            uSDKLogger.i("checkOnline <%s> <%s>,now is %d, lastOnLineTime: %d.", getClass().getName(), dev.getDevId(), now, lastOnLineTime);
            if (now - lastOnLineTime >= OFFLINE_TIMEOUT_MS) {
                uSDKLogger.i("checkOnline OFFLINE <%s>", dev.getDevId());
                dev.updateStatus(getModuleName(), DeviceStatus.STATUS_OFFLINE, 0);
                return false;
            }
            return true;
        }


    }
}
