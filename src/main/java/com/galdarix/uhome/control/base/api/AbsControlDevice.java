/*
 * Represents one controllable device and keeps its connection state, caches, observers and traces
 * in step, while subclasses supply the session and the actual read, write, command and connect
 * operations through the abstract methods. Every status change goes through updateStatus, which
 * drops repeats, posts the change to the registered observers on the UI poster, pushes it into
 * each live ChannelHealth and records a trace node. A poll timer built from the inner
 * AllPropertyRetry keeps asking the session for all properties until the device reaches READY or
 * loses its connection, and it shares connectLock with refreshOnlineState. The token authorization
 * flows fetch or request a token through the session, then write it to the device's
 * "authDeviceToken" attribute. The constructor calls super, then setUplusId, then initFields, so
 * the fields that initFields creates do not exist until then.
 */
package com.galdarix.uhome.control.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.ConnectStatus;
import com.galdarix.library.common.net.IConnectStatusObserver;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.NetUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.SelfCallTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.AppProtocolType;
import com.galdarix.uhome.usdk.base.api.BaseDeviceInfo;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKBaseService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.EventBrake;
import com.galdarix.uhome.usdk.base.utils.RetryDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbsControlDevice extends BaseDeviceInfo {
    /**
     * Used both as the monitor and as the flag that marks an all-property request as outstanding.
     * markConnecting sets it and refreshOnlineState clears it, each under its own lock, so a
     * request and its flag change cannot interleave.
     */
    private final AtomicBoolean connectLock = new AtomicBoolean();
    /**
     * Besides the connected flag, this object also serves as the lock handle in getHandle once
     * initFields has created it.
     */
    private AtomicBoolean connectedStatus;
    private final EventBrake<ISimpleCallback> connectBrake = new EventBrake<>();
    private final EventBrake<ISimpleCallback> disconnectBrake = new EventBrake<>();

    private List<String> childDevIds;
    private List<DeviceAlarm> cachedItems;
    private Map<String, DeviceAttribute> propertyCache;

    private AtomicBoolean propertiesLoaded;
    private long lastOnlineTime;
    private long lastUniqueId;
    private AtomicBoolean lanFlag;
    private AtomicBoolean cloudFlag;
    private AtomicReference<DeviceStatus> status;
    private int offlineCode;
    private AtomicBoolean pendingFlag;
    private AllPropertyRetry pollTimer;
    private final AtomicBoolean inProgressFlag = new AtomicBoolean(false);
    private AppProtocolType protocolType;
    private List<ChannelHealth> channels;

    protected AbsControlDevice(String devId, String uplusId, String parentDevId) {
        super(devId, parentDevId);
        setUplusId(uplusId);
        initFields();
    }

    public Object getHandle() {
        // Before initFields runs, connectedStatus is still null, so the device itself is passed in
        // as the handle.
        Object lockHandle = connectedStatus != null ? connectedStatus : this;
        return getDeviceSession().getLock(lockHandle, getDevId());
    }

    public AtomicBoolean getInProgressFlag() {
        return inProgressFlag;
    }

    /**
     * channels and status are created before updateStatus is called because updateStatus writes
     * status and walks channels. status starts out null, so the first UNCONNECT differs from it
     * and is stored and published.
     */
    private void initFields() {
        channels = new ArrayList<>();
        status = new AtomicReference<>();
        updateStatus(getLinkType(), DeviceStatus.STATUS_UNCONNECT, 0);
        cachedItems = new ArrayList<>();
        propertyCache = new ConcurrentHashMap<>();
        lanFlag = new AtomicBoolean(false);
        propertiesLoaded = new AtomicBoolean(false);
        cloudFlag = new AtomicBoolean(false);
        connectedStatus = new AtomicBoolean(false);
        lastOnlineTime = System.currentTimeMillis();
        pendingFlag = new AtomicBoolean(false);
    }

    /**
     * Links parent and child in both directions, so whichever of the two devices is created second
     * completes the link. This applies only to special-type uplus ids. A sub device registers
     * itself with its parent, if the session knows the parent, and then stops. A main device scans
     * every device id in the session and adopts those that SubDeviceIds reports as its children.
     */
    protected void linkParentAndChildren() {
        if (!SubDeviceIds.isSpecialType(getUplusId())) {
            return;
        }
        String parentDevId = getParentDevId();
        String devId = getDevId();
        if (!TextUtils.isEmpty(parentDevId)) {
            AbsControlDevice parent = getDeviceSession().getDevice2(parentDevId);
            if (parent != null) {
                parent.addChildDevId(devId);
            }
        }
        if (SubDeviceIds.isSubId(devId)) {
            return;
        }
        // addChildDevId does not check for duplicates, so calling this method again adds the same
        // child ids again.
        for (String id : getDeviceSession().getDevIds()) {
            if (SubDeviceIds.isParentOf(devId, id)) {
                addChildDevId(id);
            }
        }
    }

    @Override
    public void setUplusId(String uplusId) {
        // protocolType is filled in whenever the callback runs. A failed lookup falls back to
        // APP_PROT_SIXID, so after a failure getProtocolType2 still returns a value.
        SDKBaseService.getInstance().getProtocolType(uplusId, new ICallback() {
            @Override
            public void onSuccess(Object data) {
                protocolType = (AppProtocolType) data;
            }

            @Override
            public void onFailure(uSDKError e) {
                uSDKLogger.e("getProtocolType uplusId <%s> failed!!", uplusId);
                protocolType = AppProtocolType.APP_PROT_SIXID;
            }
        });
        super.setUplusId(uplusId);
    }

    public long getLastUniqueId() {
        return lastUniqueId;
    }

    public void setLastUniqueId(long lastUniqueId) {
        this.lastUniqueId = lastUniqueId;
    }

    public int getOfflineCode() {
        return offlineCode;
    }

    public void setOfflineCode(int offlineCode) {
        this.offlineCode = offlineCode;
    }

    public void startPollTimer() {
        uSDKAsyncTask.execute(() -> restartPollTimer());
    }

    /**
     * Synchronized on the device, so two concurrent restarts cannot both create a timer and leave
     * one of them unreferenced.
     */
    private synchronized void restartPollTimer() {
        AllPropertyRetry oldTimer = pollTimer;
        if (oldTimer != null) {
            // The old timer's callback is cleared before it is cancelled. If it were not, the old
            // timer's finish would run releasePollTimer and null out the new timer that is stored
            // below.
            oldTimer.setCallback(null);
            oldTimer.cancel();
        }
        long interval = getPollInterval();
        uSDKLogger.d("Create new timer interval: %d, tryGetAllProperty with device<%s>", interval, getDevId());
        AllPropertyRetry newTimer = new AllPropertyRetry(interval);
        // When this timer finishes, the callback clears pollTimer, which makes isPolling return
        // false and turns refreshOnlineState and cancelPolling into no-ops.
        newTimer.setCallback(errCode -> releasePollTimer(errCode));
        newTimer.start();
        pollTimer = newTimer;
    }

    private void releasePollTimer(ErrorConst errCode) {
        uSDKLogger.d("Release timer!");
        pollTimer = null;
    }

    public void refreshOnlineState() {
        // pollTimer is read once into a local because releasePollTimer may set it to null on
        // another thread during this method.
        AllPropertyRetry currentPolling = pollTimer;
        if (currentPolling == null) {
            return;
        }
        // Ends the timer if the device is already READY and clears the outstanding-request flag
        // that markConnecting set. Both happen under the same lock as markConnecting.
        synchronized (connectLock) {
            currentPolling.stopIfReady();
            connectLock.set(false);
        }
        // Alarms are requested only after polling has actually ended with the device READY, and
        // only if the subclass allows polling.
        if (currentPolling.isReady() && currentPolling.hasEnded() && shouldPoll()) {
            getDeviceSession().requestAllAlarm(this);
        }
    }

    public void cancelPolling() {
        AllPropertyRetry currentPolling = pollTimer;
        if (currentPolling != null) {
            currentPolling.cancelIfOffline();
        }
    }

    public boolean isPolling() {
        // Returns true only while a timer exists and an all-property request is outstanding, that
        // is, between markConnecting and the next refreshOnlineState.
        return pollTimer != null && isConnecting();
    }

    public List<String> getChildDevIds() {
        return childDevIds;
    }

    /**
     * Returns null when the sub number is zero or below. Otherwise it returns a one-element list,
     * for example [3] for sub number 3.
     */
    protected List<Integer> getBindIds() {
        int subId = SubDeviceIds.getSubNo(getDevId());
        List<Integer> bindIds = null;
        if (subId > 0) {
            bindIds = new ArrayList<>(1);
            bindIds.add(subId);
        }
        return bindIds;
    }

    /**
     * With no session, the failure is delivered at once on the caller's thread and is not posted
     * to the UI.
     */
    public void queryNetQuality(String logId, DeviceNetQualityListener callback) {
        BaseControlService deviceSession = getDeviceSession();
        if (deviceSession != null) {
            deviceSession.requestDeviceNetQuality(logId, getDevId(), callback);
        } else {
            callback.onDeviceNetQualityGet(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, null, 0);
        }
    }

    public void queryNetQualityV2(String trace, ICallback<NetworkQualityInfoV2Wrapper> callback) {
        BaseControlService deviceSession = getDeviceSession();
        if (deviceSession != null) {
            deviceSession.requestDeviceNetQualityV2(trace, getDevId(), callback);
        } else {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
        }
    }

    public void authorizeWithToken(String logId, ISimpleCallback callback) {
        BaseControlService deviceSession = getDeviceSession();
        if (deviceSession != null) {
            deviceSession.getDeviceToken(logId, getDevId(), (errCode, token) -> onTokenFetched(callback, logId, errCode, token));
        }
    }

    /**
     * On a successful fetch, the token is written to "authDeviceToken" with a 15-second timeout. A
     * successful write reports OK directly on the write callback's thread. A failed write falls
     * back to authorizeDevice, and any result from it other than OK is reported as
     * DEVICE_AUTHORIZE_ERROR.
     */
    private void onTokenFetched(ISimpleCallback callback, String logId, ErrorConst errCode, String token) {
        if (errCode.equals(ErrorConst.RET_USDK_OK)) {
            writeAttribute("authDeviceToken", token, 15, Trace.createDITrace(),
                    new ICallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            if (callback != null) {
                                callback.onCallback(ErrorConst.RET_USDK_OK);
                            }
                        }

                        @Override
                        public void onFailure(uSDKError e) {
                            authorizeDevice(logId, (errCode) -> postFailure(callback, errCode));
                        }

                        private void postFailure(ISimpleCallback callback, ErrorConst errCode) {
                            UIPoster.getInstance().post(() -> {
                                if (callback != null) {
                                    callback.onCallback(ErrorConst.RET_USDK_OK.equals(errCode) ? errCode : ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_ERROR);
                                }
                            });
                        }
                    });
        } else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(errCode);
                }
            });
        }
    }

    public void authorizeDevice(String trace, ISimpleCallback callback) {
        BaseControlService deviceSession = getDeviceSession();
        if (deviceSession != null) {
            deviceSession.requestDeviceTokenSimple(trace, getDevId(), errCode -> onAuthorizeResult(callback, errCode));
        }
    }

    /**
     * Once the session accepts the request, an empty value is written to "authDeviceToken", and OK
     * is reported whether or not that write succeeds. Only a failed session request passes its own
     * error code on.
     */
    private void onAuthorizeResult(ISimpleCallback callback, ErrorConst errCode) {
        if (errCode.equals(ErrorConst.RET_USDK_OK)) {
            writeAttribute("authDeviceToken", "", 15, Trace.createDITrace(),
                    new ICallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            if (callback != null) {
                                callback.onCallback(ErrorConst.RET_USDK_OK);
                            }
                        }

                        @Override
                        public void onFailure(uSDKError e) {
                            if (callback != null) {
                                callback.onCallback(ErrorConst.RET_USDK_OK);
                            }
                        }
                    });
        } else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(errCode);
                }
            });
        }
    }

    public void queryAuthState(String trace, DeviceAuthStateListener callback) {
        BaseControlService deviceSession = getDeviceSession();
        if (deviceSession != null) {
            deviceSession.getDeviceTokenInfo(trace, (errCode, netinfo) -> onAuthStateResult(callback, errCode, netinfo));
        }
    }

    /**
     * Counts the token entries whose device id equals this device's id. For example, three entries
     * with one match give isvalid 1. With no match the state is false. With a match while the
     * device is neither CONNECTED nor READY, the state is true without asking the device.
     * Otherwise the device's "authDeviceState" is read, and only the exact string "True" yields
     * true.
     */
    private void onAuthStateResult(DeviceAuthStateListener callback, ErrorConst errCode, DeviceTokenInfo[] netinfo) {
        if (errCode.equals(ErrorConst.RET_USDK_OK)) {
            String devId = getDevId();
            int isvalid = 0;
            if (netinfo != null) {
                for (DeviceTokenInfo info : netinfo) {
                    String infoId = info.getDeviceId();
                    if (infoId.equals(devId)) {
                        isvalid++;
                    }
                }
            }
            uSDKLogger.i("isvalid~~~~~~" + isvalid);
            if (isvalid == 0) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onGetDeviceAuthState(errCode, false);
                    }
                });
            } else if (isvalid > 0 && getStatus() != DeviceStatus.STATUS_CONNECTED && getStatus() != DeviceStatus.STATUS_READY) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onGetDeviceAuthState(errCode, true);
                    }
                });
            } else if (isvalid > 0 && (getStatus() == DeviceStatus.STATUS_CONNECTED || getStatus() == DeviceStatus.STATUS_READY)) {
                getDeviceAttribute("authDeviceState", 15, Trace.createDITrace(),
                        new ICallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (data != null && data.equals("True")) {
                                    UIPoster.getInstance().post(() -> {
                                        if (callback != null) {
                                            callback.onGetDeviceAuthState(ErrorConst.RET_USDK_OK, true);
                                        }
                                    });
                                } else {
                                    UIPoster.getInstance().post(() -> {
                                        if (callback != null) {
                                            callback.onGetDeviceAuthState(ErrorConst.RET_USDK_OK, false);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(uSDKError e) {
                                // A failed attribute read is reported as authorized, with code OK.
                                callback.onGetDeviceAuthState(ErrorConst.RET_USDK_OK, true);
                            }
                        });
            }
        } else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onGetDeviceAuthState(errCode, false);
                }
            });
        }
    }

    private void addChildDevId(String devId) {
        // The list is created only when the first child arrives, so getChildDevIds returns null
        // for a device with no children.
        if (childDevIds == null) {
            childDevIds = new CopyOnWriteArrayList<>();
        }
        childDevIds.add(devId);
    }

    public DeviceStatus getStatus() {
        return status.get();
    }

    /**
     * A CONNECTED report arriving while the device is READY is dropped, so a late connection event
     * cannot move a ready device back a step.
     */
    public void updateStatus(String linkType, DeviceStatus newStatus, int errorId) {
        if (newStatus == DeviceStatus.STATUS_CONNECTED &&
                status.get() == DeviceStatus.STATUS_READY) {
            uSDKLogger.d("Ignore changed device status, origin status is %s, current status is %s",
                    status.get().getValue(), newStatus.getValue());
            return;
        }

        // The compare and the set happen under one lock, so a repeated status is ignored and only
        // one thread publishes a given transition.
        synchronized (status) {
            if (newStatus == status.get()) {
                return;
            }

            status.set(newStatus);
        }

        // Observers are notified on the UI poster, while channels and the trace below are updated
        // on the calling thread.
        UIPoster.getInstance().post(() -> notifyObservers(newStatus, errorId));

        // Only OFFLINE keeps the error id as offlineCode and drops the cached properties. Every
        // other status resets offlineCode to 0. This must run before reportStatusTrace, which
        // reads the updated offlineCode.
        if (newStatus == DeviceStatus.STATUS_OFFLINE) {
            offlineCode = errorId;
            propertyCache.clear();
        } else {
            offlineCode = 0;
        }

        notifyChannels(newStatus, errorId);

        reportStatusTrace(newStatus, getDevId(), errorId, offlineCode);
    }

    private void notifyObservers(final DeviceStatus newStatus, final int errorId) {
        // Walks the primary observer and, if one is set, the backup observer.
        for (ControlEventListener listener : observers.values()) {
            listener.onDeviceStatus(getLinkType(), getDevId(), newStatus, errorId);
        }
    }

    /**
     * createChannel, removeChannel and notifyChannels synchronize on the device itself, the same
     * monitor that restartPollTimer uses.
     */
    public synchronized ChannelHealth createChannel(int channelId) {
        ChannelHealth channel = new ChannelHealth(channelId);
        channels.add(channel);
        return channel;
    }

    private synchronized void removeChannel(ChannelHealth channel) {
        channels.remove(channel);
    }

    private synchronized void notifyChannels(DeviceStatus status, int errorId) {
        for (ChannelHealth channel : channels) {
            channel.onStatusChange(status, errorId);
        }
    }

    /**
     * Holds at most two listeners: addObserver replaces the KEY_PRIMARY slot, and
     * setBackupObserver fills or clears the KEY_SECONDARY slot.
     */
    private Map<Integer, ControlEventListener> observers = new ConcurrentHashMap<>();
    private static final Integer KEY_PRIMARY = 1;
    private static final Integer KEY_SECONDARY = 2;

    public void addObserver(ControlEventListener observer) {
        observers.put(KEY_PRIMARY, observer);
    }

    private void reportStatusTrace(DeviceStatus status, String sid, int errorCode, int offlineCode) {
        Trace di = Trace.createDITrace();
        // With no trace available, nothing is recorded.
        if (null == di) return;
        String linkType = getNetTypeTag();
        DITraceNode diTraceNode = new DITraceNode("onlinestatuschange", linkType, getDevId(), String.valueOf(errorCode),
                VersionManager.getInstance().getSDKVersion());
        diTraceNode.add("sys", TraceSystem.USDK.name());
        if (DeviceStatus.STATUS_OFFLINE == status) {
            diTraceNode.add("code", String.valueOf(offlineCode));
        }
        Map<String, String> ipmMap = new HashMap<>(3);
        // Only the key that matches the link tag gets the status text, and the other two stay
        // empty. For example, with a cloud link that goes offline with code -25014, RST holds
        // "offline--25014".
        ipmMap.put("LST", "LST".equalsIgnoreCase(linkType) ? statusToText(status, offlineCode) : "");
        ipmMap.put("RST", "RST".equalsIgnoreCase(linkType) ? statusToText(status, offlineCode) : "");
        ipmMap.put("BLEST", "BLEST".equalsIgnoreCase(linkType) ? statusToText(status, offlineCode) : "");
        diTraceNode.add("ipm", JSON.toJSONString(ipmMap));
        diTraceNode.add("sys", TraceSystem.USDK.name());
        diTraceNode.add("aId", SDKRuntime.getInstance().getAppId());
        diTraceNode.add("uId", SDKRuntime.getInstance().getUserId());
        diTraceNode.add("ts", String.valueOf(System.currentTimeMillis()));
        diTraceNode.add("dId", sid);
        Map<String, Object> argsMap = new HashMap<>(2);
        // The status is recorded as its enum ordinal, not as its text.
        argsMap.put("status", status.ordinal());
        argsMap.put("ver", VersionManager.getInstance().getSDKVersion());
        argsMap.put("mac", sid);
        diTraceNode.add("args", JSON.toJSONString(argsMap));
        di.addDITraceNode(diTraceNode);
    }

    /**
     * Maps local, cloud and ble to lst, rst and blest. Any other module name gives an empty tag,
     * which matches none of the ipm keys.
     */
    private String getNetTypeTag() {
        String linkType = getLinkType();
        if ("local".equals(linkType)) {
            linkType = "lst";
        } else if ("cloud".equals(linkType)) {
            linkType = "rst";
        } else if ("ble".equals(linkType)) {
            linkType = "blest";
        } else {
            linkType = "";
        }
        return linkType;
    }

    private String statusToText(DeviceStatus status, int offlineCode) {
        // Any status not listed in the switch keeps the default "ready".
        String str = "ready";
        switch (status) {
            case STATUS_UNCONNECT:
                str = "unconnect";
                break;
            case STATUS_OFFLINE:
                str = "offline-" + offlineCode;
                break;
            case STATUS_CONNECTING:
                str = "connecting";
                break;
            case STATUS_CONNECTED:
                str = "connected";
                break;
            case STATUS_READY:
                str = "ready";
                break;
        }
        return str;
    }

    /**
     * 设置备用观察者；当设为空时，解除备用观察者，只保留默认观察者。
     */
    void setBackupObserver(ControlEventListener observer) {
        if (observer != null) {
            observers.put(KEY_SECONDARY, observer);
        } else {
            observers.remove(KEY_SECONDARY);
        }
    }

    public ControlEventListener getObserver() {
        return observers.get(KEY_PRIMARY);
    }

    public AppProtocolType getProtocolType2() {
        return protocolType;
    }

    public Map<String, DeviceAttribute> getPropertyCache() {
        return propertyCache;
    }

    public void setPropertyCache(Map<String, DeviceAttribute> propertyCache) {
        this.propertyCache = propertyCache;
    }

    public List<DeviceAlarm> getCachedItems() {
        return cachedItems;
    }

    public void setCachedItems(List<DeviceAlarm> cachedItems) {
        this.cachedItems = cachedItems;
    }

    /**
     * This default always reports NOT_SUPPORT through the UI poster. A null callback is only
     * logged.
     */
    public void getBindInfo(String logId, boolean isSyncVlan, TraceNode traceNode, DeviceBindInfoListener cb) {
        UIPoster.getInstance().post(() -> {
            if (cb != null) {
                cb.onDeviceBindInfoGet(ErrorConst.ERR_USDK_NOT_SUPPORT, null);
            } else {
                uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback");
            }
        });
    }

    /**
     * This default always reports that the device is not local.
     */
    public void setDeviceGateway(String gateway, int gatewayPort, String token, ISimpleCallback cb) {
        UIPoster.getInstance().post(() -> {
            if (cb != null) {
                cb.onCallback(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            } else {
                uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback");
            }
        });
    }

    public void queryNetworkQuality(int timeoutSeconds, Trace trace, ICallback<NetworkQualityInfo> callback) {
        UIPoster.getInstance().post(() -> {
            if (callback != null) {
                callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL.toError());
            } else {
                uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback");
            }
        });
    }

    /**
     * The status is set to UNCONNECT first, so observers hear of the disconnect before the alarm
     * and property caches are emptied.
     */
    public void disconnectCleanup() {
        uSDKLogger.d("device <%s> disconnect...,so clear all", getDevId());
        updateStatus(getLinkType(), DeviceStatus.STATUS_UNCONNECT, 0);
        cachedItems.clear();
        propertyCache.clear();
    }

    public boolean isPropertiesLoaded() {
        return propertiesLoaded.get();
    }

    public void setPropertiesLoaded(boolean propertiesLoaded) {
        this.propertiesLoaded.set(propertiesLoaded);
    }

    public boolean isLanFlag() {
        return lanFlag.get();
    }

    public void setLanFlag(boolean lanFlag) {
        this.lanFlag.set(lanFlag);
    }

    public boolean isCloudFlag() {
        return cloudFlag.get();
    }

    public void setCloudFlag(boolean cloudFlag) {
        this.cloudFlag.set(cloudFlag);
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void updateLastOnlineTime() {
        uSDKLogger.i("checkOnline updateLastOnLineTime <%s>", getDevId());
        this.lastOnlineTime = System.currentTimeMillis();
    }

    public boolean isPendingFlag() {
        return pendingFlag.get();
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag.set(pendingFlag);
    }

    public boolean isConnectedStatus() {
        return connectedStatus.get();
    }

    public void setConnectedStatus(boolean connectedStatus) {
        uSDKLogger.d("device<%s> setConnectedStatus to %s", getDevId(), connectedStatus);
        this.connectedStatus.set(connectedStatus);
    }

    private boolean isConnecting() {
        return connectLock.get();
    }

    /**
     * The request and the flag change sit in one block under connectLock, so refreshOnlineState
     * cannot clear the flag between them.
     */
    private void markConnecting() {
        synchronized (connectLock) {
            BaseControlService deviceSession = getDeviceSession();
            deviceSession.requestAllProperty(this);
            connectLock.set(true);
        }
    }

    /**
     * Only hands the action name to SelfCallTracer, choosing "connectNeedProperties" when
     * properties are already loaded. connectDevice is not called here.
     */
    public void connect(ISimpleCallback cb) {
        traceSelfCall(isPropertiesLoaded() ? "connectNeedProperties" : "connect", cb);
    }

    public void disconnect(ISimpleCallback cb) {
        traceSelfCall("disconnect", cb);
    }

    public abstract void disconnectDevice(ISimpleCallback cb);

    public abstract void getDeviceAttribute(String name, int timeout, Trace trace, ICallback<String> callback);

    public abstract void writeAttribute(String name, String value, int timeout, Trace trace, ICallback<Void> callback);

    public abstract void sendCommands(String commands, List<AttributeArgument> inputList, int timeout, Trace trace, String targetInfo, ICallback<Void> callback);

    public abstract void connectDevice(boolean needProperties, ISimpleCallback cb);

    public abstract void releaseDevice(ISimpleCallback cb);

    public abstract String getDeviceModel();

    public abstract void destroy();

    public abstract BaseControlService getDeviceSession();

    /**
     * Retries forever with the given delay. Each round ends the retry if the device has dropped or
     * is already READY, and otherwise requests all properties again through markConnecting.
     */
    class AllPropertyRetry extends RetryDo.SimpleRetryDo<Void> {
        final AbsControlDevice owner;
        AtomicBoolean ended = new AtomicBoolean();
        AbsControlDevice device;
        ISimpleCallback callback;

        AllPropertyRetry(long delay) {
            // owner and device both point to the enclosing device, so the null check in start
            // never fails for timers built here.
            super(RetryDo.forever(), delay);
            this.device = AbsControlDevice.this;
            this.owner = AbsControlDevice.this;
        }

        @Override
        public void start() {
            if (device == null) {
                return;
            }
            // ended is reset on each start so that hasEnded reflects only this run.
            ended.set(false);
            super.start();
        }

        /**
         * Polling stops if connectedStatus is false or the status is UNCONNECT, OFFLINE or
         * CONNECTING. A CONNECTED device therefore keeps being polled.
         */
        boolean shouldStop() {
            return !device.isConnectedStatus() ||
                    device.getStatus() == DeviceStatus.STATUS_UNCONNECT ||
                    device.getStatus() == DeviceStatus.STATUS_OFFLINE
                    || device.getStatus() == DeviceStatus.STATUS_CONNECTING;
        }

        boolean isReady() {
            if (device.getStatus() == DeviceStatus.STATUS_READY) {
                uSDKLogger.d("DeviceOperResp getAllProperty exit,device already STATUS_READY");
                return true;
            }
            return false;
        }

        public boolean hasEnded() {
            return ended.get();
        }

        @Override
        public void onceBegin(long curCount) {
            if (shouldStop()) {
                end();
                return;
            } else if (isReady()) {
                end();
                return;
            }

            owner.markConnecting();
            next();
        }

        @Override
        public void end() {
            ended.set(true);
            super.end();
        }

        @Override
        public void finish(CommonResult<Void> result) {
            uSDKLogger.d("RetryGetAllProperty with device<%s> finish",
                    device == null ? "" : device.getDevId());
            ISimpleCallback currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onCallback(result == null ? null : result.getRet());
            }
        }

        void setCallback(ISimpleCallback callback) {
            this.callback = callback;
        }

        void stopIfReady() {
            if (running() && isReady()) {
                end();
            }
        }

        /**
         * Used from cancelPolling. It both ends and cancels the timer, but only while it is
         * running and the device has dropped.
         */
        void cancelIfOffline() {
            if (running() && shouldStop()) {
                end();
                cancel();
            }
        }
    }

    /**
     * The session's module name doubles as the link type. "noumenon" turns off network tracking in
     * ChannelHealth, and local, cloud and ble select the trace tags.
     */
    protected String getLinkType() {
        return getDeviceSession().getModuleName();
    }

    protected long getPollInterval() {
        return DEFAULT_POLL_INTERVAL;
    }

    private void traceSelfCall(String action, ISimpleCallback cb) {
        SelfCallTracer.traceSelfCallWithDevice(action, getDevId(), cb);
    }

    public EventBrake<ISimpleCallback> getConnectBrake() {
        return connectBrake;
    }

    public EventBrake<ISimpleCallback> getDisconnectBrake() {
        return disconnectBrake;
    }

    protected boolean shouldPoll() {
        return true;
    }

    /**
     * Keeps the most severe error seen over a channel's life, starting from OK, and returns it
     * from releaseChannel. Except on the "noumenon" link, it registers a network observer and
     * records NETWORK_IS_NONE right away if no network is available when it is created.
     */
    public class ChannelHealth {
        private IConnectStatusObserver networkObserver;
        private uSDKError error;
        private String lastNetworkId;

        public ChannelHealth(int channelId) {
            super();
            setError(ErrorConst.RET_USDK_OK);
            if (!"noumenon".equals(AbsControlDevice.this.getLinkType())) {
                registerNetworkObserver();
                if (!NetworkMonitor.getSingleInstance().isNetworkAvailable(SDKRuntime.getInstance().getContext())) {
                    setError(ErrorConst.ERR_USDK_NETWORK_IS_NONE);
                }
            }
        }

        /**
         * CONNECTED and READY leave the error unchanged. Any other status is recorded as
         * phone-offline when the code equals PHONE_OFFLINE_CODE, and as device-offline otherwise.
         */
        private void onStatusChange(DeviceStatus newStatus, int code) {
            if (newStatus == DeviceStatus.STATUS_CONNECTED || newStatus == DeviceStatus.STATUS_READY) {
                return;
            }
            if (code == PHONE_OFFLINE_CODE) {
                setError(ErrorConst.ERR_USDK_PHONE_IS_OFFLINE);
            } else {
                setError(ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE);
            }
        }

        public uSDKError releaseChannel() {
            // The observer is registered only for links other than "noumenon", so only those links
            // unregister it and leave the channel list here.
            if (!"noumenon".equals(AbsControlDevice.this.getLinkType())) {
                unregisterNetworkObserver();
                AbsControlDevice.this.removeChannel(this);
            }
            uSDKLogger.d("ChannelHealth<%s> free with %s", AbsControlDevice.this.getDevId(), error.toString());
            return error;
        }

        private void unregisterNetworkObserver() {
            NetworkMonitor.getSingleInstance().rmNetworkObserve(SDKRuntime.getInstance().getContext(), networkObserver);
        }

        private void registerNetworkObserver() {
            // The network id is captured once. onNetworkChanged compares every later change
            // against this id, so returning to the original network is not reported as a switch.
            lastNetworkId = NetUtil.getNetworkID(SDKRuntime.getInstance().getContext());
            networkObserver = connectStatus -> onNetworkChanged(connectStatus);
            NetworkMonitor.getSingleInstance().addNetworkObserve(
                    SDKRuntime.getInstance().getContext(), networkObserver);
        }

        private void onNetworkChanged(ConnectStatus connectStatus) {
            uSDKLogger.d("mLastNetworkId = %s, connectStatus = %s",
                    lastNetworkId, connectStatus.toString());
            if (!connectStatus.isAvailable()) {
                setError(ErrorConst.ERR_USDK_NETWORK_IS_NONE);
            } else if (!lastNetworkId.equals(connectStatus.getNetworkId())) {
                setError(ErrorConst.ERR_USDK_NETWORK_IS_SWITCHED);
            }
        }

        /**
         * The first call creates the error from errCode. After that, the existing uSDKError is
         * updated in place, and a new code is skipped when its priority is lower. For example,
         * once NETWORK_IS_NONE (4) is set, DEVICE_IS_OFFLINE (2) is ignored, while
         * NETWORK_IS_SWITCHED (5) replaces it.
         */
        private void setError(ErrorConst errCode) {
            if (error == null) {
                error = errCode.toError();
            }
            if (errorPriority(error) > errorPriority(errCode.toError())) {
                return;
            }
            error.setCode(errCode.getErrorId());
            error.setDescription(errCode.getErrorInfo());
        }

        /**
         * Ranks OK 1, device offline 2, phone offline 3, no network 4 and network switched 5. A
         * null error or any other code gets 0, so it never blocks a replacement.
         */
        private int errorPriority(uSDKError error) {
            if (error == null) {
                return 0;
            }
            if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                return 1;
            } else if (error.sameAs(ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE)) {
                return 2;
            } else if (error.sameAs(ErrorConst.ERR_USDK_PHONE_IS_OFFLINE)) {
                return 3;
            } else if (error.sameAs(ErrorConst.ERR_USDK_NETWORK_IS_NONE)) {
                return 4;
            } else if (error.sameAs(ErrorConst.ERR_USDK_NETWORK_IS_SWITCHED)) {
                return 5;
            }
            return 0;
        }
    }

    @Override
    public String toString() {
        return "AbsControlDevice{" + getDevId() + "}";
    }

    // 用户手机不在局域网时的离线错误码
    private static final int PHONE_OFFLINE_CODE = -25014;
    /**
     * The 15-second delay, in milliseconds, that getPollInterval gives to each new
     * AllPropertyRetry.
     */
    private static final long DEFAULT_POLL_INTERVAL = 15 * 1000;
}
