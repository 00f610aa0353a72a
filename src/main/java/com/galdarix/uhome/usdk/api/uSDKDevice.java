/*
 * Wraps one SDK device around up to six channel controls (cloud, local Wi-Fi, noumenon, BLE, BLE
 * mesh, local mesh gateway) and presents them as one device. updateControlDevice builds or merges
 * a channel on the per-device TaskDispatcher, then adjust hands adjustRunnable to it, which
 * connects channels, elects the top control device and attaches listeners. Channel reports pass
 * through merge steps for attributes and alarms before SdkEventBroadcaster sends them. isCare and
 * needProperty steer connection and status mapping. Commands, reads and writes use the top device
 * and feed handleOpCallback, which tunes channel preference; the rest covers bind info, upgrades,
 * subscriptions, authorization and router SSID updates.
 */
package com.galdarix.uhome.usdk.api;
import android.os.SystemClock;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.ControlEventListener;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceContext;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.api.NetworkQualityInfoV2Wrapper;
import com.galdarix.uhome.control.base.device.DeviceCloudClient;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.api.DeviceFOTAInfo;
import com.galdarix.uhome.control.cloud.api.DeviceRecord;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.api.ModuleInfo;
import com.galdarix.uhome.control.cloud.api.ReportCallback;
import com.galdarix.uhome.control.cloud.ota.FOTAStatusChecker;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.LocalDevice;
import com.galdarix.uhome.control.local.api.LocalDeviceListener;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.local.api.UpdateProgress;
import com.galdarix.uhome.control.local.ble.LocalBleControlService;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.control.local.model.OtaInfoWrapper;
import com.galdarix.uhome.control.local.ota.OtaUpgradeChecker;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.SelfCallTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.group.BleEventDispatcher;
import com.galdarix.uhome.usdk.api.interfaces.DeviceDeleteListener;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKOTACallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKUpdateRouterSSIDCallBack;
import com.galdarix.uhome.usdk.api.thread.MainThreadDispatcher;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.PhoneBinder;
import com.galdarix.uhome.usdk.utils.TaskDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observer of its own BleEventDispatcher: BLE events passed to updateDeviceBleEventState come back
 * through update, which turns them into fault information and router update results.
 */
public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    private static final long serialVersionUID = -7919399627544268516L;

    /**
     * Created lazily by registerSystemListener and reused on later registrations; app
     * foreground/background and screen on/off changes each call adjust, and destroy unregisters
     * it.
     */
    private ISystemListener mSystemListener;

    private Map<String, uSDKDevice> mGroupMemberMap;
    /**
     * Module upgrader created on the first moduleOTA call under the instance lock; makeLocalDevice
     * hands each newly built local control to it so upgrades follow the current Wi-Fi channel.
     */
    private ModuleOtaUpgrader mOTAHandler = null;

    /**
     * Last status delivered to listeners, starting at STATUS_UNCONNECT; notifyStatusChange only
     * broadcasts when the mapped status differs from it, and getStatus reports it.
     */
    private DeviceStatus mDeviceStatus;

    /**
     * Net type of the current top control device, written only by refreshNetType; getNetType reads
     * null as NET_REMOTE.
     */
    private uSDKDeviceNetTypeConst mNetTypeConst;

    /**
     * Child devices keyed by device id for a main device; addSubDevice and removeSubDevice
     * broadcast a sub-device list change only when the map really gains or loses a key.
     */
    private Map<String, uSDKDevice> mSubDeviceMap;

    /**
     * Together with the IP and port below, the address tryGetDeviceBindInfoOnce asks directly for
     * bind info when neither a local nor a top control device exists; set only by the
     * three-argument deprecated constructor.
     */
    private String mBindInfoDeviceId;

    private String mBindInfoIp;

    private int mBindInfoPort;

    /**
     * Most recent BLE fault event whose state code was recorded; updateRouterSSID refuses to run
     * without it and takes the device id, BLE MAC, protocol and protocol version for the request
     * from it.
     */
    private DeviceBleEventInfo mSDKDeviceBleEventInfo;

    /**
     * Copy-on-write so getAlarmList and the broadcast can copy it while the executor replaces it;
     * setAlarmList clears and refills it with copies of the incoming alarms.
     */
    private List<DeviceAlarm> mAlarmList;

    /**
     * Merged attribute cache keyed by attribute name; mergeInAttrMap updates entries in place and
     * stores copies, and the top listener clears it when the best active channel goes offline.
     */
    private ConcurrentHashMap<String, DeviceAttribute> mAttrMap;

    /**
     * Id of the parent device when this is a sub device; null marks a main or standalone device,
     * which isMainDevice, getSubDeviceList and getSubDeviceId test.
     */
    private String mMainDeviceId;

    /**
     * Upgrade handler for the plain BLE channel, created by checkAndCreate once a BLE control
     * exists; onBoardOtaStatusChanged asks it whether a status was already reported.
     */
    private volatile FotaListener bleOTAHandler;

    /**
     * Same role as bleOTAHandler for the BLE mesh channel.
     */
    private volatile FotaListener meshOTAHandler;

    /**
     * Proxy of the caller's router update callback; each path that reports success, failure or
     * timeout sets it back to null so later events for the same update are ignored.
     */
    private IuSDKUpdateRouterSSIDCallBack mUpdateRouterCallBack;

    /**
     * Holds the app listener and the added DeviceListeners; its listener count is what isCare and
     * needProperty test.
     */
    private DeviceListenerDispatcher deviceListener = new DeviceListenerDispatcher();

    /**
     * Placeholder listener with empty bodies: connect adds it so the device counts as cared and
     * gets connected, disconnect removes it, and needProperty does not treat it as a reason to
     * load properties when it is the only listener.
     */
    private DeviceListener mSubscribeDeviceListener = new DeviceListener() {
        @Override
        public void onDeviceBaseInfoChange(uSDKDevice device) {

        }

        @Override
        public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst deviceStatus, int reason) {

        }

        @Override
        public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attributes) {

        }

        @Override
        public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {

        }

        @Override
        public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

        }
    };

    /**
     * Timeout timer for a router SSID update; while it is ticking updateRouterSSID rejects a
     * second request as already in progress, and updateSSIDTimeoutTimerCancel cancels and clears
     * it.
     */
    private Timer mUpdateRouterTimer;

    /**
     * Per-device TaskDispatcher that control device updates, adjustRunnable and the event, alarm
     * and attribute notifications are handed to.
     */
    private TaskDispatcher mExecutor;

    private ConcurrentHashMap<String, String> mBaseInfoMap;

    /**
     * Fires recoveryUpgradeStatus when the post-bind module upgrade window set by openTimeWindow
     * ends.
     */
    private Timer mTimeWindowTimer;

    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000), measured from the bind timestamp by
     * isInTimeWindow and openTimeWindow.
     */
    private static final int MAX_TIME_WINDOW = 10 * 60 * 1000;

    /**
     * Raw error code that handleOpCallback treats like ERR_USDK_TIMEOUT when scoring channels.
     */
    private static final int RET_SDK_CTRL_TIMEOUT = -25001;

    /**
     * FOTA info from the last successful doCheckBoardFOTAInfo, passed to upgradeFota by
     * doStartBoardFOTA; a board status with upgrade status 0 clears it.
     */
    private FOTAInfo cachedFOTAInfo;

    /**
     * Last reason passed to setOffLineReason whichever channel it was for, zeroed by
     * clearOfflineReason; inConfigState tests whether it lies in 1 to 9.
     */
    private int offlineReason;

    /**
     * Set by connect and connectNeedProperties and cleared by disconnect; when set, needProperty
     * asks channels to load properties.
     */
    private AtomicBoolean mNeedProperty;

    /**
     * Whether an add notice has gone out without a matching delete; the compareAndSet calls in
     * doUpdateControlDevice and checkNotifyDel keep add and delete notices alternating.
     */
    private AtomicBoolean mIsShow;

    /**
     * Last fault state code reported through updateSSIDPasswordState; 0 after
     * resetFaultInformation. updateRouterSSID requires it to be a known code.
     */
    private int stateCode;

    /**
     * Watches this device's DeviceInfo for field changes; registered by setControlDevice when
     * exactly one channel exists and unregistered by destroy.
     */
    private DeviceInfoMonitor mDeviceInfoMonitor;

    /**
     * Cloud firmware starter created on the first startFOTA call under the instance lock.
     */
    private FotaStarter mWifiOTAHandler;

    /**
     * Dispatches BLE events to observers; this device observes it from construction, and the
     * router update flow removes and re-adds that observer.
     */
    private BleEventDispatcher mEventHandler;

    /**
     * Device id kept by the one-argument deprecated constructor; authToDeviceInvalid sends it to
     * the cloud when no control device exists.
     */
    private String mAuthInvalidDeviceId;

    /**
     * Channel selector created once per device by getBestConnect; it orders channels for election
     * and connection and receives the results fed in by handleOpCallback and the focus calls.
     */
    private BestControlDeviceSelector mBestConnect;

    /**
     * One control object per channel follows; each make method builds or merges its own field,
     * destroyControlDev nulls the matching one, and getRealDeviceList collects the non-null ones.
     */
    private BleMeshDevice mBleMeshDevice;

    private CloudDevice mCloudDevice;

    private DeviceDeleteListener mDeviceDelListener;

    private LocalBleDevice mLocalBLEDevice;

    private LocalDevice2 mLocalDevice;

    private MeshGatewayDevice mLocalGatewayDevice;

    private NoumenonDevice mNoumenonDevice;

    /**
     * Subscription record returned by subscribeResourceWithDecode; unsubscribeResource needs it
     * and drops it once no subscriptions remain.
     */
    private DeviceRecord mP2PHandle;

    /**
     * Fault information shown to the app; replaced when a new fault code arrives and reset to
     * state 0, code 0 after success or a non-fault event.
     */
    private uSDKFaultInformation mSDKFaultInformation;

    /**
     * Channel order from the last electControlDevice run; deviceStateLog prefers it over a fresh
     * sort.
     */
    private List<AbsControlDevice> mSortControlDeviceList;

    /**
     * Token observer registered in init; a token change calls adjust. destroy unregisters and
     * clears it.
     */
    private SDKRuntime.Observer mTokenObserver;

    /**
     * Channel that commands, reads, writes and most getters go through; setControlDevice changes
     * it after election, and tryActivateControlDevice swaps in a rebuilt instance of the same
     * class.
     */
    private AbsControlDevice mTopControlDevice;

    /**
     * Builds caches and the executor first, then the channel listeners, then init, because init
     * can reach other devices through uSDKDeviceManager and register observers that call adjust,
     * which needs mExecutor.
     */
    private uSDKDevice(String devId, String uplusId, boolean isIpDeviceFlag) {
        super(devId, uplusId, isIpDeviceFlag);
        mNeedProperty = new AtomicBoolean(false);
        mIsShow = new AtomicBoolean(false);
        mDeviceInfoMonitor = new DeviceInfoMonitor();
        mAttrMap = new ConcurrentHashMap<String, DeviceAttribute>();
        mAlarmList = new CopyOnWriteArrayList<DeviceAlarm>();
        mDeviceStatus = DeviceStatus.STATUS_UNCONNECT;
        mExecutor = new TaskDispatcher();
        mEventHandler = new BleEventDispatcher();
        mEventHandler.addObserver(this);
        initControlDeviceListener();
        init();
    }

    /**
     * Creates a device with no uplus id and keeps its id for authToDeviceInvalid, which uses it
     * when no control device exists.
     */
    @Deprecated
    public uSDKDevice(String devId) {
        this(devId, null, false);
        mAuthInvalidDeviceId = devId;
    }

    /**
     * Records only the address that tryGetDeviceBindInfoOnce uses when the device has no local or
     * top control device.
     */
    @Deprecated
    public uSDKDevice(String id, String ip, int port) {
        this.mBindInfoDeviceId = id;
        this.mBindInfoIp = ip;
        this.mBindInfoPort = port;
    }

    /**
     * Returns null for a null or empty id instead of creating a device.
     */
    protected static uSDKDevice createDevice(String devId, String uplusId) {
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return new uSDKDevice(devId, uplusId, false);
    }

    /**
     * Fast path reads the field without locking; only when it is null does the instance lock guard
     * a second read and a single creation through uSDKDeviceManager, so concurrent callers end up
     * sharing one selector.
     */
    protected BestControlDeviceSelector getBestConnect() {
        BestControlDeviceSelector ctr = mBestConnect;
        if (ctr != null) {
            return ctr;
        }
        synchronized (this) {
            ctr = mBestConnect;
            if (ctr == null) {
                ctr = uSDKDeviceManager.getSingleInstance().makeBestConnect();
                mBestConnect = ctr;
            }
            return ctr;
        }
    }

    /**
     * A device counts as cared when it has at least one listener, but a group member takes its
     * group's answer instead. Example: a mesh member with no listeners whose group device has two
     * listeners is cared; a member with a listener whose group has none is not.
     */
    private boolean isCare() {
        boolean ret = deviceListener.getListenerCount() > 0;
        String gId = getMyGroupDevId();
        if (!TextUtils.isEmpty(gId)) {
            uSDKDevice dev = uSDKDeviceManager.getSingleInstance().getDevice(gId);
            if (dev != null) ret = dev.isCare();
        }
        return ret;
    }

    /**
     * Null is ignored. The parent link is stored even if the parent is not yet known, and when the
     * parent exists the device registers itself in the parent's sub-device map.
     */
    protected void setMainDeviceId(String mainDeviceId) {
        if (mainDeviceId == null) return;
        mMainDeviceId = mainDeviceId;
        uSDKDevice main = uSDKDeviceManager.getSingleInstance().getDevice(mainDeviceId);
        if (main != null) main.addSubDevice(this.getDeviceId(), this);
    }

    /**
     * Logs and returns if the map is missing. put returning null means the id was new, so only
     * then is a sub-device list change broadcast; replacing an existing entry stays silent.
     */
    void addSubDevice(String subDevId, uSDKDevice subDev) {
        if (mSubDeviceMap == null) {
            uSDKLogger.e("add sub device<%s> error", getDeviceId());
            return;
        }
        if (mSubDeviceMap.put(subDevId, subDev) == null) {
            SdkEventBroadcaster.getInstance().notifySubDeviceListChange(this, getSubDeviceList());
        }
    }

    /**
     * Broadcasts only when remove finds an entry, so removing an unknown id does nothing visible.
     */
    void removeSubDevice(String subDevId) {
        if (mSubDeviceMap == null) {
            uSDKLogger.e("remove sub device<%s> error", getDeviceId());
            return;
        }
        if (mSubDeviceMap.remove(subDevId) != null) {
            SdkEventBroadcaster.getInstance().notifySubDeviceListChange(this, getSubDeviceList());
        }
    }

    // 获取挂载的子设备信息
    private void initSub() {
        // Links both directions regardless of which side is created first: a special-type device
        // that is not itself a child adopts the sub devices the manager already has, and a device
        // whose id yields a parent id registers itself with that parent.
        if (SubDeviceIds.isSpecialType(getUplusId())
                && SubDeviceIds.getParentId(getDeviceId()) == null) {
            List<uSDKDevice> subDevs = uSDKDeviceManager.getSingleInstance()
                    .findSubDevices(getDeviceId(), getUplusId());
            if (subDevs != null) {
                for (uSDKDevice sub : subDevs) {
                    addSubDevice(sub.getDeviceId(), sub);
                }
            }
        }
        String mainDevId = SubDeviceIds.getParentId(getDeviceId());
        if (!TextUtils.isEmpty(mainDevId)) {
            setMainDeviceId(mainDevId);
        }
    }

    private void init() {
        // No channel exists yet, so this only resets offlineReason to 0.
        clearOfflineReason();
        mSubDeviceMap = new ConcurrentHashMap<String, uSDKDevice>();
        mGroupMemberMap = new ConcurrentHashMap<String, uSDKDevice>();
        if (mBaseInfoMap == null) {
            mBaseInfoMap = new ConcurrentHashMap<String, String>();
        }
        // Only exact uSDKDevice instances register the system listener, the token observer and the
        // Bluetooth state notifier; subclasses skip all three.
        if (getClass() == uSDKDevice.class) {
            registerSystemListener();
            mTokenObserver = new SDKRuntime.Observer(SDKRuntime.Type.TOKEN) {
                @Override
                public void update(Object oldToken, Object newToken) {
                    onTokenChanged((String) oldToken, (String) newToken);
                }

                public void onTokenChanged(String oldToken, String newToken) {
                    uSDKDevice.this.adjust();
                }
            };
            SDKRuntime.getInstance().registerObserver(mTokenObserver);
            // Bluetooth states 1 and 2 call adjust; other states are ignored.
            BtStateNotifier.getInstance().addNotifier(state -> {
                if (state == 1 || state == 2) {
                    adjust();
                }
            });
        }
        initSub();
    }

    private void registerSystemListener() {
        // Reuses an existing listener object so the same instance is added to and later removed
        // from SDKManager.
        if (mSystemListener == null) {
            mSystemListener = new ISystemListener() {
                @Override
                public void onAppStateChanged(boolean foreground) {
                    adjust();
                }

                @Override
                public void onScreenStateChanged(boolean screenOn) {
                    adjust();
                }
            };
        }
        SDKManager.getInstance().addSystemListener(mSystemListener);
    }

    private void unRegisterSystemListener() {
        // Nothing was registered if the listener was never created, so the call only logs.
        if (mSystemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }
        SDKManager.getInstance().rmSystemListener(mSystemListener);
    }

    private ControlEventListener mControlDeviceListener;

    private ControlEventListener mGrabControlListener;

    /**
     * Two listeners split channels by role: mControlDeviceListener is attached to the top control
     * device and forwards everything, while mGrabControlListener is attached to every other
     * channel. setControlDeviceListener wires them at the end of each adjustRunnable.
     */
    private void initControlDeviceListener() {
        mGrabControlListener = new ControlEventListener() {
            @Override
            public void onEvents(String module, List<DeviceEvent> events) {
                // Non-top channels may report the same data as the top one; it is forwarded only
                // when sequence numbers are in use, so mergeInAttrMap and mergeInAlarmList can
                // drop stale or repeated reports.
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyEventChange(events);
                }
            }

            @Override
            public void onAlarms(String module, List<DeviceAlarm> alarms) {
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyAlarmChange(alarms);
                }
            }

            @Override
            public void onAttributes(String module, HashMap<String, DeviceAttribute> attributes) {
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyAttributeChange(attributes);
                }
            }

            @Override
            public void onDeviceStatus(String module, String devId, DeviceStatus status, int errNo) {
                // STATUS_CONNECTED deliberately falls through into the STATUS_READY branch, so a
                // connection both asks the cloud for its state and requests mesh version info.
                switch (status) {
                    case STATUS_CONNECTED:
                        uSDKDevice.this.tryGetCloudDeviceState();
                        // 继续处理版本信息
                    case STATUS_READY:
                        uSDKDevice.this.handleDeviceVersionInfo();
                        break;
                    case STATUS_OFFLINE:
                        // An offline reason is recorded only when none is set and the channel is
                        // not already offline for configuration mode, so the first reason sticks;
                        // errNo2OfflineReason keeps only the BLE configuration-mode code and turns
                        // any other errNo into 0.
                        if (!uSDKDevice.this.isInConfigModeOffline(uSDKDevice.this.module2NetType(module))) {
                            if (uSDKDevice.this.getOffLineReason(uSDKDevice.this.module2NetType(module)) == 0) {
                                uSDKDevice.this.setOffLineReason(uSDKDevice.this.module2NetType(module),
                                        uSDKDevice.this.errNo2OfflineReason(errNo));
                            }
                        }
                        // A Wi-Fi or BLE channel that went offline may have vanished from search,
                        // so it is checked for removal.
                        uSDKDevice.this.checkDelLocal();
                        break;
                    default:
                        break;
                }
                // Each status change re-runs election and connection; the module upgrade check
                // needs a cloud control to choose between its branches.
                uSDKDevice.this.adjust();
                if (uSDKDevice.this.mCloudDevice != null) {
                    uSDKDevice.this.checkModuleOTAStatus();
                }
            }

            @Override
            public void onRouterSsidPassword(RouterSsidPasswordEvent event) {

            }

            @Override
            public void onDeviceTasks(String module, List<AbsControlDevice> subDevices) {

            }
        };
        mControlDeviceListener = new ControlEventListener() {
            @Override
            public void onEvents(String module, List<DeviceEvent> events) {
                uSDKDevice.this.notifyEventChange(events);
            }

            @Override
            public void onAlarms(String module, List<DeviceAlarm> alarms) {
                uSDKDevice.this.notifyAlarmChange(alarms);
            }

            @Override
            public void onAttributes(String module, HashMap<String, DeviceAttribute> attributes) {
                // A pure cloud device in declared-offline state that still reports attributes is
                // live, so its offline reasons are cleared before the attributes are merged.
                CloudDevice cloudDevice = uSDKDevice.this.mCloudDevice;
                if (uSDKDevice.this.isPureCloudDevice() && cloudDevice != null
                        && cloudDevice.getOfflineCode() == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId()) {
                    uSDKDevice.this.clearOfflineReason();
                }
                uSDKDevice.this.notifyAttributeChange(attributes);
            }

            @Override
            public void onDeviceStatus(String module, String devId, DeviceStatus status, int errNo) {
                uSDKLogger.d("onDeviceStatusChange %s, %s, %s", module, devId, new Object[]{status});
                switch (status) {
                    case STATUS_CONNECTED:
                        uSDKDevice.this.tryGetCloudDeviceState();
                        uSDKDevice.this.handleDeviceVersionInfo();
                        // A cloud connection completes any pending router SSID update: stale BLE
                        // events are dropped and a synthetic event with progress 3, state 1 and
                        // state code 1000 is fed to updateRouterProgress, which treats that
                        // combination as success.
                        if ("cloud".equals(module)) {
                            uSDKDevice.this.clearDeviceBleEvent();
                            RouterSsidPasswordEvent event = new RouterSsidPasswordEvent();
                            event.setProgress(3);
                            event.setState(1);
                            event.setStateCode(1000);
                            uSDKDevice.this.updateRouterProgress(event);
                        }
                        break;
                    case STATUS_READY:
                        uSDKDevice.this.handleDeviceVersionInfo();
                        // Ready means properties were loaded, so the top device's property cache
                        // is pushed through the attribute merge.
                        uSDKDevice.this.notifyAttributeChange(uSDKDevice.this.mTopControlDevice.getPropertyCache());
                        break;
                    case STATUS_OFFLINE:
                        // Caches are cleared only when the best-ranked channel is itself offline,
                        // so one channel's drop does not erase data while another channel still
                        // ranks first.
                        if (uSDKDevice.this.getBestActiveStatus() == DeviceStatus.STATUS_OFFLINE) {
                            uSDKDevice.this.mAttrMap.clear();
                            uSDKDevice.this.mAlarmList.clear();
                        }
                        if (!uSDKDevice.this.isInConfigModeOffline(uSDKDevice.this.module2NetType(module))) {
                            if (uSDKDevice.this.getOffLineReason(uSDKDevice.this.module2NetType(module)) == 0) {
                                uSDKDevice.this.setOffLineReason(uSDKDevice.this.module2NetType(module),
                                        uSDKDevice.this.errNo2OfflineReason(errNo));
                            }
                        }
                        uSDKDevice.this.checkDelLocal();
                        break;
                    // Channels that are connecting or unconnected are also checked for removal,
                    // since search may have dropped them.
                    case STATUS_CONNECTING:
                    case STATUS_UNCONNECT:
                        uSDKDevice.this.checkDelLocal();
                        break;
                    default:
                        break;
                }
                // A trace snapshot of the per-channel states is recorded for every status change
                // before adjust runs.
                uSDKDevice.this.masterStateDi(Trace.createDITrace());
                uSDKDevice.this.adjust();
                if (uSDKDevice.this.mCloudDevice != null) {
                    uSDKDevice.this.checkModuleOTAStatus();
                }
            }

            @Override
            public void onRouterSsidPassword(RouterSsidPasswordEvent event) {
                // Router update progress from the top channel goes straight to the pending
                // callback.
                uSDKDevice.this.updateRouterProgress(event);
            }

            @Override
            public void onDeviceTasks(String module, List<AbsControlDevice> subDevices) {

            }
        };
    }

    /**
     * True when the BLE channel is offline for configuration mode, or the local channel carries
     * the declared-offline code; either case keeps the recorded reason from being overwritten.
     */
    private boolean isInConfigModeOffline(uSDKDeviceNetTypeConst netType) {
        if (netType == uSDKDeviceNetTypeConst.NET_BLE && getOffLineReason(uSDKDeviceNetTypeConst.NET_BLE)
                == ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE.getErrorId()) {
            return true;
        }
        return netType == uSDKDeviceNetTypeConst.NET_LOCAL && getOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL)
                == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId();
    }

    /**
     * True only when the cloud control is the single existing channel.
     */
    private boolean isPureCloudDevice() {
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        return realDeviceList.size() == 1 && realDeviceList.get(0) instanceof CloudDevice;
    }

    /**
     * Example: the BLE configuration-mode code is returned as is; any other errNo, including real
     * error codes, gives 0, which means no reason.
     */
    private int errNo2OfflineReason(int errNo) {
        if (errNo == ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE.getErrorId()) {
            return errNo;
        }
        return 0;
    }

    /**
     * Bound means a cloud control object exists; its connection state is not checked.
     */
    @Keep
    public boolean isBound() {
        return isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE);
    }

    /**
     * Status of the first channel in the selector's cloud-channel ordering, or STATUS_UNCONNECT
     * when the selector returns nothing.
     */
    private DeviceStatus getBestActiveStatus() {
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        List<AbsControlDevice> activeList = getBestConnect().filterCloudChannels(this, isCare(), realDeviceList);
        if (ListUtil.isNullOrBlank(activeList)) {
            return DeviceStatus.STATUS_UNCONNECT;
        }
        return activeList.get(0).getStatus();
    }

    // 强制刷新下连接状态
    Runnable adjustRunnable = () -> {
        // Run through adjust on mExecutor. A cared device whose offlineReason lies in 1 to 9
        // disconnects its connected channels and reports offline with that reason; otherwise
        // channels are connected or disconnected and the top device is re-elected.
        uSDKLogger.d("adjust device <%s>", getDeviceId());
        if (inConfigState() && isCare()) {
            uSDKLogger.d("adjust device<%s> offline reason = %d", getDeviceId(), offlineReason);
            keepConnectionAll();
            notifyStatusChange(DeviceStatus.STATUS_OFFLINE, offlineReason);
        } else {
            refreshConnection();
            electControlDevice();
        }
        // Runs in both branches so the listener wiring follows whichever device is top after this
        // pass.
        setControlDeviceListener();
    };

    // 检查本地和蓝牙通道是否需要移除
    private boolean checkDelLocal() {
        // The BLE check runs even when the local one already removed its channel, because the call
        // comes before the OR.
        boolean ret = checkDelLocal(mLocalDevice, uSDKDeviceNetTypeConst.NET_LOCAL);
        ret = checkDelLocal(mLocalBLEDevice, uSDKDeviceNetTypeConst.NET_BLE) || ret;
        return ret;
    }

    private boolean needCatchStopSearch() {
        // Applies only when the local channel went offline because search stopped. The device is
        // then removed if the app is in the foreground with the screen on, or if keeping local
        // devices online is turned off.
        if (getOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL)
                != ErrorConst.ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE.getErrorId()) return false;
        uSDKLogger.d("have been catch the stop search offline reason");
        if (AppMonitor.getSingleInstance().isForeground()
                && ScreenMonitor.getSingleInstance().isScreenOn()) {
            return true;
        }
        // 设置不保活设置的设备
        if (!uSDKDeviceManager.getSingleInstance().isKeepLocalOnline()) return true;
        return false;
    }

    private void clearStopSearchOfflineReason() {
        if (getOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL) == ErrorConst
                .ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE.getErrorId()) {
            clearOfflineReason();
        }
    }

    private boolean checkDelLocal(AbsControlDevice control, uSDKDeviceNetTypeConst netType) {
        if (control == null) {
            return false;
        }
        // needCatchStopSearch is read before clearStopSearchOfflineReason resets the stop-search
        // reason, since the reset changes what it reads.
        boolean stopSearchCatch = needCatchStopSearch();
        clearStopSearchOfflineReason();
        // 停掉搜索的情况下把设备删掉
        if (control.getStatus() == DeviceStatus.STATUS_OFFLINE || stopSearchCatch
                || control.getStatus() == DeviceStatus.STATUS_UNCONNECT || !isCare()) {
            // A channel is a removal candidate when offline, unconnected, hit by a stop search, or
            // when the device is not cared; it is destroyed only when search no longer lists it.
            // Sub devices look up their parent's id, and BLE fat scales report removal without
            // destroying anything.
            String devId = getDeviceId();
            if (DeviceChannel.isBleFatScale(getChannel())) {
                return true;
            }
            final uSDKDevice parent = getParentDevice();
            if (parent != null) {
                devId = parent.getDeviceId();
            }
            Object info = null;
            if (netType == uSDKDeviceNetTypeConst.NET_LOCAL) {
                info = SearchClient.getInstance().getWifiDevice(devId);
            } else if (netType == uSDKDeviceNetTypeConst.NET_BLE) {
                info = SearchClient.getInstance().getBleDevice(devId);
            }
            if (info == null) {
                // Destroying the channel changes the channel list, so adjust re-elects the top
                // device.
                destroyControlDev(control);
                adjust();
                return true;
            }
        }
        return false;
    }

    /**
     * 更新/创建蓝牙设备管控权
     */
    private void makeBleDevice(BaseInfo devInfo) {
        // Null info means the BLE channel was lost from search, so removal is considered instead
        // of a rebuild.
        if (devInfo == null) {
            checkDelLocal(mLocalBLEDevice, uSDKDeviceNetTypeConst.NET_BLE);
            return;
        }

        // An existing BLE control is kept and only the uplus id may be refreshed; a new one is
        // built only when none exists.
        if (doMergeCase(mLocalBLEDevice, devInfo)) {
            uSDKLogger.d("makeBleDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        mLocalBLEDevice = new LocalBleDevice(getDeviceId(), devInfo.bleDevId, getUplusId(), getMainDevId());
        // The new control is given to the BLE and mesh upgrade handlers before its status and
        // listener are set.
        updateHandlerDevice(mLocalBLEDevice);
        if (devInfo.status != null) {
            mLocalBLEDevice.updateStatus("ble", devInfo.status, 0);
        }

        // Bridges raw BLE history and real-time packets to the device listener dispatcher; data is
        // dropped with a warning when no dispatcher is available.
        mLocalBLEDevice.setListener(new LocalDeviceListener() {
            @Override
            public void onBleHistory(String devId, int type, int pkgNum, byte[] body) {
                DeviceListenerDispatcher listener = getDeviceListener();
                if (listener == null) {
                    uSDKLogger.w("device<%d>onBLEHistoryData with null listener", devId);
                    return;
                }
                listener.onBLEHistoryData(uSDKDevice.this, type, pkgNum, body);
            }

            @Override
            public void onBleRealTime(String devId, byte[] body) {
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

        // Board upgrade statuses from BLE go through the same duplicate filter as cloud and mesh
        // statuses.
        mLocalBLEDevice.setFotaListener(status -> onBoardOtaStatusChanged(status));
        tryActivateControlDevice(mLocalBLEDevice);
    }

    private void tryActivateControlDevice(AbsControlDevice control) {
        // Replaces the top device only with a different instance of the same class, so a rebuilt
        // channel takes over without an election. Example: top is an old LocalBleDevice and a new
        // LocalBleDevice arrives, so the new one becomes top; a new CloudDevice waits for
        // electControlDevice.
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
        // Null info means the Wi-Fi channel may be gone, so it is checked for removal rather than
        // destroyed outright.
        if (devInfo == null) {
            checkDelLocal(mLocalDevice, uSDKDeviceNetTypeConst.NET_LOCAL);
            return;
        }

        if (doMergeCase(mLocalDevice, devInfo)) {
            uSDKLogger.d("makeLocalDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        mLocalDevice = new LocalDevice2(getDeviceId(), devInfo.uplusId, getMainDevId());
        // A new local control may be a mesh gateway, so the local gateway registry is updated
        // before the control is used.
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
        // Null info destroys any cloud control; a cloud user is needed to build a new one, and
        // without it no cloud channel is created.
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
        if (user == null) {
            uSDKLogger.e("updateControlDevice create cloud device with null user");
            return;
        }

        mCloudDevice = user.createDevice(getDeviceId(), devInfo.uplusId,
                getMainDevId(), uSDKDeviceManager.getSingleInstance().getGatewayManager());
        // Cloud FOTA status goes through onBoardOtaStatusChanged so a status already reported over
        // BLE or mesh can be suppressed.
        mCloudDevice.setFotaListener(fotaInfo -> onBoardOtaStatusChanged(fotaInfo));
        tryActivateControlDevice(mCloudDevice);
    }

    private void onBoardOtaStatusChanged(FOTAStatusInfo info) {
        // Statuses are checked against the BLE handler and then the mesh handler under the
        // instance lock; a status either handler marks as already seen stops here.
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
        // Without a dispatcher the status is dropped and the cached FOTA info is left as it is.
        if (listener == null) {
            return;
        }
        // Upgrade status 0 discards the cached FOTA info, so startBoardFOTA needs a fresh check
        // afterwards.
        if (info != null && info.getUpgradeStatus() == 0) {
            cachedFOTAInfo = null;
        }
        listener.onBoardFOTAStatusChange(this, info);
    }

    /**
     * Returns true when the status should be suppressed. Once every step is reported as invoked,
     * the handler's seen statuses are cleared through clearStatusInfos.
     */
    private boolean isDuplicateStatus(FotaListener fotaListener, FOTAStatusInfo info) {
        // checkFotaStatus returning false marks the status as already seen; when that status is
        // also the final one, the handler's record is reset so the next upgrade starts clean.
        if (!fotaListener.checkFotaStatus(info)) {
            if (FOTAStatusChecker.isFinished(info)) {
                fotaListener.clearStatusInfos();
                uSDKLogger.w("Fota status info has invoked all so clear cache!");
            }
            return true;
        }
        return false;
    }

    private void makeNoumenonDevice(BaseInfo devInfo) {
        // Null info destroys the noumenon control; an existing one is only merged.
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
        // Works on a local copy of the field so the null check and the merge test see the same
        // object.
        BleMeshDevice meshDevice = mBleMeshDevice;
        if (devInfo == null) {
            if (meshDevice != null) {
                destroyControlDev(meshDevice);
            }
            return;
        }

        // Mesh merges only when the existing element address equals devInfo.code. For example, address 1 with
        // code 2 rebuilds the control. doMergeCase may already have copied the uplusId before that
        // rebuild. Short-circuit evaluation keeps getElementAddr() off a null meshDevice.
        if (doMergeCase(meshDevice, devInfo) && meshDevice.getElementAddr() == devInfo.code) {
            uSDKLogger.d("makeBleMeshDevice<%s> device done merge situation", getDeviceId());
            return;
        }

        BleMeshDevice.Builder builder = new BleMeshDevice.Builder();
        builder.setDevId(devInfo.devId);
        builder.setBleDevId(devInfo.getBleDevId());
        // An empty uplus id in the info falls back to the device's own uplus id.
        builder.setUplusId(TextUtils.isEmpty(devInfo.uplusId) ? getUplusId() : devInfo.uplusId);
        builder.setElementAddr(devInfo.code);
        builder.setGroupRepository(uSDKDeviceManager.getSingleInstance().getGatewayManager());
        meshDevice = builder.build();
        meshDevice.setFotaListener(fotaInfo -> onBoardOtaStatusChanged(fotaInfo));
        mBleMeshDevice = meshDevice;
        // Upgrade handlers get the new mesh control before it can become top.
        updateHandlerDevice(mBleMeshDevice);
        tryActivateControlDevice(mBleMeshDevice);
    }

    private void makeLocalGateway(BaseInfo devInfo) {
        // Gateway controls follow the same build, merge and destroy pattern, using the device's
        // own uplus id when the info has none.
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

    boolean isLocalGateway() {
        // True when a local Wi-Fi control exists and reports itself as a mesh gateway.
        return mLocalDevice != null && mLocalDevice.isMeshGateway();
    }

    private void refreshLocalGatewayManager() {
        // Keeps the local control registry in step with mLocalDevice: without a local control the
        // id is removed, a non-gateway local control leaves the registry untouched, and a gateway
        // is added.
        LocalDevice2 local = mLocalDevice;
        if (local == null) {
            uSDKDeviceManager.getSingleInstance()
                    .getLocalControl().removeGatewayDevice(getDeviceId());
            return;
        }

        if (!local.isMeshGateway()) {
            return;
        }

        uSDKDeviceManager.getSingleInstance().getLocalControl().addGatewayDevice(local);
    }

    void rmLocalGateway(LocalDevice2 localDevice) {
        // Removes a Wi-Fi gateway from this device's gateway control; logs and returns if no
        // gateway control exists.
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
        // destroyed once getAvailableGateway returns null.
        if (local.getAvailableGateway() == null) {
            destroyControlDev(local);
        }
    }

    void addLocalGateway(LocalDevice2 localDevice) {
        // Adds a Wi-Fi gateway to the existing gateway control; without one the call only logs.
        MeshGatewayDevice local = mLocalGatewayDevice;
        if (local == null) {
            uSDKLogger.d("addLocalGateway to <%s> but is have not a localGatewayDevice");
            return;
        }
        local.addGatewayDevice(localDevice);
    }

    protected void updateControlDevice(final BaseInfo devInfo, final uSDKDeviceNetTypeConst netType) {
        // Hands the work to the same TaskDispatcher that runs adjustRunnable and the
        // notifications.
        mExecutor.dispatch(() -> doUpdateControlDevice(devInfo, netType));
    }

    protected void doUpdateControlDevice(final BaseInfo devInfo,
                                         final uSDKDeviceNetTypeConst netType) {
        // Non-null info means the channel was just seen, so every recorded offline reason is reset
        // before building.
        uSDKLogger.d("updateControlDevice<%s> info<%s> net type<%s>", getDeviceId(), devInfo, netType.getValue());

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

        // A non-empty uplus id from the info replaces the device's own.
        if (devInfo != null && !TextUtils.isEmpty(devInfo.uplusId)) {
            setUplusId(devInfo.uplusId);
        }

        // The add notice is sent at most once until checkNotifyDel sends a delete, because
        // compareAndSet only succeeds from false to true.
        if (!isHideDevice()) {
            if (mIsShow.compareAndSet(false, true)) {
                notifyAdd();
            }
        }
        adjust();
    }

    boolean isHideDevice() {
        // A cared device is never hidden. An uncared one is hidden when BLE is its only channel or
        // it has no channel at all.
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

    public void getAllCacheAlarm(final IuSDKCallback callback) {
        // Requires a cloud user from the device manager; the request result is mapped to a
        // uSDKErrorConst and posted to the callback, with RET_USDK_OK on success.
        CloudDeviceManager cloudUser = uSDKDeviceManager.getSingleInstance()
                .getCloudUser();
        if (cloudUser == null) {
            callbackWithError(callback,
                    uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }

        CloudControlService
                .getInstance()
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

    public void getAllCacheProperty(final IuSDKCallback callback) {
        // Same flow as getAllCacheAlarm, for cached properties.
        CloudDeviceManager cloudUser = uSDKDeviceManager.getSingleInstance()
                .getCloudUser();
        if (cloudUser == null) {
            callbackWithError(callback,
                    uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }

        CloudControlService
                .getInstance()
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
        // Cloud state changes re-run election and connection.
        adjust();
    }

    private boolean inConfigState() {
        // Inclusive range 1 to 9. Example: 0 and 10 give false, 2 and 9 give true.
        return (offlineReason >= 0x01) && (offlineReason <= 0x09);
    }

    private boolean isSpecialCloudOfflineCase() {
        // True when the cloud channel carries the declared-offline code.
        return (getOffLineReason(uSDKDeviceNetTypeConst.NET_REMOTE) == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
    }

    /**
     * 指定控制设备
     */
    private void electControlDevice() {
        // With no ranked channel, a cared device disconnects the old top channel and reports
        // offline, then the unconnected report follows; careIntoStatus maps that second one to
        // offline for cared devices, so it changes something only for uncared ones. Otherwise the
        // first ranked channel is proposed as top and its status reported.
        List<AbsControlDevice> dev = sortByPriority();
        mSortControlDeviceList = dev;
        if (ListUtil.isNullOrBlank(dev)) {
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
        // Ranks existing channels through the selector, using whether the device is cared; the
        // first entry is the election candidate.
        return getBestConnect().filterCloudChannels(this, isCare(), getRealDeviceList());
    }

    private void checkNotifyDel() {
        // Only uncared devices that were announced can be removed. With no channel left the device
        // is destroyed and a delete notice sent; with channels but hidden, only the delete notice
        // is sent.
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

    private boolean doMergeCase(AbsControlDevice control, BaseInfo devInfo) {
        // Returns true whenever a control already exists, so the caller keeps it. When the info
        // carries a uplus id that differs from the control's, the device's own uplus id is
        // updated.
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

    private void reconnectControlDevice(AbsControlDevice control) {
        // Disconnecting and then calling adjust lets refreshConnection reconnect with the new
        // settings.
        if (control == null) {
            return;
        }
        control.disconnectDevice(new SimpleCallbackWrapper(errCode -> adjust()));
    }

    private int getStatusChangeErrorNo(int errorId) {
        // Non-OK codes pass through. An OK code becomes the busy error when the busy local control
        // is top and the stored status is offline, which notifyStatusChange has just set.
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

    private DeviceStatus careIntoStatus(DeviceStatus status) {
        // For a cared device this turns unconnected into offline; for an uncared device every
        // status becomes unconnected. Example: an uncared device with a ready channel gets
        // STATUS_UNCONNECT.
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

    private void keepConnection(AbsControlDevice control) {
        // Only connected channels are disconnected; the result is logged only.
        if (control == null) {
            return;
        }
        if (!control.isConnectedStatus()) {
            return;
        }

        uSDKDevice host = this;
        control.disconnectDevice(new SimpleCallbackWrapper(errCode -> {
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
        // BLE channels are left alone; a cloud channel in declared-offline state is marked offline
        // with that code instead of being disconnected.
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

    private boolean needProperty() {
        // Properties are wanted when connect set the flag, when more than one listener exists, or
        // when the single listener is not the internal placeholder. Example: only
        // mSubscribeDeviceListener registered gives false; one other listener gives true.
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

    private boolean connectControlDevice(ISimpleCallback callback) {
        // Each early check posts its result to the UI thread. A busy top device reports success
        // without subscribing; otherwise success is posted before the placeholder listener is
        // added, and adding it calls adjust, which performs the actual connection.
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
        UIPoster.getInstance().post(() -> {
            if (callback != null) {
                callback.onCallback(ErrorConst.RET_USDK_OK);
            }
        });

        addDeviceListener(mSubscribeDeviceListener);
        // Group members follow their group's care state, so they are re-adjusted after the group
        // subscribes.
        List<uSDKDevice> deviceList = getGroupMemberList();
        if (!ListUtil.isNullOrBlank(deviceList)) {
            for (uSDKDevice device : deviceList) {
                device.adjust();
            }
        }

        return true;
    }

    private boolean disConnectControlDevice(ISimpleCallback callback) {
        // Removing the placeholder listener may leave other listeners; then the device stays
        // connected and success is reported. A special-type main device whose top control is local
        // disconnects its cloud control instead, and succeeds without action when there is none.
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

        deviceListener.removeListener(mSubscribeDeviceListener);
        if (deviceListener.getListenerCount() > 0) {
            uSDKLogger.i("there is no need to disconnect device<%s>", getDeviceId());
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return true;
        }

        if (SubDeviceIds.isSpecialType(getUplusId()) && TextUtils.isEmpty(mMainDeviceId)
                && disconnectDevice instanceof LocalDevice2) {
            disconnectDevice = mCloudDevice;
            if (disconnectDevice == null) {
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return true;
            }
        }

        if (TextUtils.isEmpty(disconnectDevice.getUplusId())) {
            uSDKLogger.w("disconnect device<%s> warning: ControlDevice uplusId is null",
                    getDeviceId());
        }

        // A channel that no longer exists has nothing to disconnect, so success is reported
        // without calling disconnectDevice.
        if (isDeadControlDevice(disconnectDevice)) {
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return true;
        }

        uSDKLogger.i("disconnect device<%s> type:%s", getDeviceId(),
                disconnectDevice.getDeviceModel());
        // The selected channel's own result reaches the caller.
        disconnectDevice.disconnectDevice(callback);
        return true;
    }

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

    private boolean comeBackWaveControlDev() {
        // True when there is no top device, or when a channel of the top's class exists as a
        // different instance, meaning that channel was rebuilt.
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

    private void setControlDevice(AbsControlDevice newControlDevice) {
        // The old top device's alarm list is kept so needAlarmNotify can tell whether the new top
        // brings alarms the old one lacked.
        List<DeviceAlarm> alarmList = null;
        if (newControlDevice == null) {
            uSDKLogger.e("setControlDevice<%s> with a null object!! ", getDeviceId());
            return;
        }

        AbsControlDevice oldControlDevice = mTopControlDevice;
        // Same device means nothing to do; a failed challenge keeps the old top.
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

        // The old device is destroyed only when it is of another class and no live channel of its
        // class remains.
        if (oldControlDevice != null) {
            if (!oldControlDevice.getClass().equals(mTopControlDevice.getClass())
                    && isDeadControlDevice(oldControlDevice)) {
                destroyControlDev(oldControlDevice);
            }
            alarmList = oldControlDevice.getCachedItems();
        }

        uSDKLogger.d("setControlDevice<%s> success", getDeviceId());

        // A new top resets offline reasons and calls adjust again so connections and listeners
        // follow the change.
        clearOfflineReason();
        adjust();

        refreshNetType();
        masterStateDi(Trace.createDITrace());

        // Base info changes are announced only when a previous top existed.
        if (oldControlDevice != null) {
            notifyBaseInfoChange();
        }

        if (notifyDeviceChange(mTopControlDevice, alarmList)) {
            uSDKLogger.d("setControlDevice<%s> notifyDeviceChange ok", getDeviceId());
        }

        List<AbsControlDevice> allDeviceList = getRealDeviceList();
        // With exactly one channel the DeviceInfo monitor is registered.
        if (!ListUtil.isNullOrBlank(allDeviceList) && allDeviceList.size() == 1) {
            mDeviceInfoMonitor.addMonitor();
        }
    }

    private boolean notifyDeviceChange(AbsControlDevice device, List<DeviceAlarm> alarmList) {
        // Returns whether anything differs: the status, newly appearing alarms, or a non-empty
        // property cache. Only alarms and attributes are sent here; the status itself is reported
        // by the caller.
        if (device == null) {
            return false;
        }
        boolean changed = false;
        DeviceStatus newStatus = device.getStatus();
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

    private boolean needAlarmNotify(List<DeviceAlarm> myAlarmList,
                                    List<DeviceAlarm> challengerAlarmList) {
        if (ListUtil.isNullOrBlank(myAlarmList)) {
            return !ListUtil.isNullOrBlank(challengerAlarmList);
        }
        return false;
    }

    private boolean isDeadControlDevice(AbsControlDevice checkDevice) {
        // Dead means no current channel has the same class; instances do not matter. Example: an
        // old LocalDevice2 replaced by a newer LocalDevice2 is not dead, while an old CloudDevice
        // after the cloud field was cleared is.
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
        // Hands adjustRunnable to mExecutor; status changes, listener changes, focus changes and
        // channel removal all end here.
        mExecutor.dispatch(adjustRunnable);
    }

    private void disConnectPass(AbsControlDevice device) {
        // Disconnected channels are left as they are.
        if (!device.isConnectedStatus()) {
            return;
        }
        device.disconnectDevice(new SimpleCallbackWrapper(errorCode -> uSDKLogger
                .d("refreshConnection<%s> self disconnect pass<%s> ret %s", getDeviceId(),
                        device.getDeviceModel(), errorCode)));
    }

    private void connectPass(AbsControlDevice device, boolean propertyLoad) {
        // An already connected channel only has its property flag updated; others connect with it.
        if (device.isConnectedStatus()) {
            device.setPropertiesLoaded(propertyLoad);
            return;
        }
        device.connectDevice(propertyLoad, new SimpleCallbackWrapper(errorCode -> {
            uSDKLogger.d("refreshConnection<%s> self connect pass<%s> ret %s", getDeviceId(),
                    device.getDeviceModel(), errorCode);
        }));
    }

    private void refreshConnection() {
        // needProperty comes from the group device for group members. The selector picks channels
        // that must stay connected; each of these connects, and the rest disconnect. A main
        // device's local channel loads properties even when nobody asks for them.
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        if (ListUtil.isNullOrBlank(realDeviceList)) {
            return;
        }

        boolean needProperty = needProperty();

        String myGroupDevId = getMyGroupDevId();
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
                boolean realNeedProperty = isMainDevice() && device instanceof LocalDevice2;
                connectPass(device, realNeedProperty || needProperty);
            } else {
                disConnectPass(device);
            }
        }
    }

    private void refreshNetType() {
        // Maps the top device's class to a net type. Without a top device the previous value is
        // kept, and since getNetType replaces null with NET_REMOTE that previous value is never
        // null.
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
        if (old_net_type != new_net_type) {
            mNetTypeConst = new_net_type;
            uSDKLogger.d("", "", "device<%s> net type<%s> change to <%s>", getDeviceId(),
                    "" + old_net_type, new_net_type.toString());
        }
    }

    private List<AbsControlDevice> getRealDeviceList() {
        // Builds a fresh list in the fixed order cloud, local, noumenon, BLE, mesh, gateway,
        // reading each field once; an empty list means the device has no channel.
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
        // Copies the cache before converting, so later merges do not change the returned map.
        return ListUtil.transform(new HashMap<>(mAttrMap), uSDKDeviceAttribute::new);
    }

    public ArrayList<uSDKDeviceAlarm> getAlarmList() {
        // Returns null when the conversion throws IllegalArgumentException.
        ArrayList<DeviceAlarm> alarmsTemp = new ArrayList<>(mAlarmList);
        try {
            return ListUtil.transform(alarmsTemp, uSDKDeviceAlarm::new);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setAlarmList(List<DeviceAlarm> baseAlarmList) {
        // Stores copies, so later changes to the incoming alarm objects do not reach the cache.
        mAlarmList.clear();
        if (baseAlarmList != null) {
            for (DeviceAlarm baseAlarm : baseAlarmList) {
                mAlarmList.add(newAlarm(baseAlarm));
            }
        }
    }

    public uSDKDeviceNetTypeConst getNetType() {
        // An unset net type reads as NET_REMOTE.
        uSDKDeviceNetTypeConst netType = mNetTypeConst;
        return netType == null ? uSDKDeviceNetTypeConst.NET_REMOTE : netType;
    }

    public boolean isNetTypeContain(uSDKDeviceNetTypeConst usdkDeviceNetType) {
        // True when the channel field for that net type is non-null; null input gives false.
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
        // Example: a device with only a BLE channel gives true for NET_BLE; BLE plus cloud gives
        // false.
        return getRealDeviceList().size() == 1 && isNetTypeContain(usdkDeviceNetType);
    }

    public String getIp() {
        // Null when no top device exists.
        AbsControlDevice topControlDevice = this.mTopControlDevice;
        if (topControlDevice == null) {
            uSDKLogger.w("getIp with null mTopControlDevice");
            return null;
        }
        return topControlDevice.getIp();
    }

    protected int getPort() {
        // 0 when no top device exists.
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
        // Returns the app listener held by the dispatcher, not the added listeners.
        return deviceListener.getAppListener();
    }

    public DeviceListenerDispatcher getOverAllListener() {
        return deviceListener;
    }

    @Deprecated
    public void setDeviceListener(IuSDKDeviceListener deviceListener) {
        // The app listener is replaced without calling adjust.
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
        // Adding a listener can make the device cared or need properties, so adjust is called.
        uSDKLogger.d("device<%s> addDeviceListener to %s", getDeviceId(),
                (listener == null) ? "null" : listener.getClass().getName());
        deviceListener.addListener(listener);
        adjust();

    }

    @Keep
    public boolean containsDeviceListener(DeviceListener listener) {
        return deviceListener.containsListener(listener);
    }

    @Keep
    public void removeDeviceListener(DeviceListener listener) {
        // Removing a listener can end care or property loading, so adjust is called.
        uSDKLogger.d("device<%s> removeDeviceListener to %s", getDeviceId(),
                (listener == null) ? "null" : listener.getClass().getName());
        deviceListener.removeListener(listener);
        adjust();
    }

    private void setControlDeviceListener() {
        // Without a top device nothing is attached. Each non-top channel gets mGrabControlListener
        // and the top channel gets mControlDeviceListener.
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice == null) {
            uSDKLogger.e("<%s>no mTopControlDevice to set listener", getDeviceId());
            return;
        }

        List<AbsControlDevice> deviceList = getRealDeviceList();
        for (AbsControlDevice device : deviceList) {
            if (device == null || device == topControlDevice) {
                continue;
            }
            device.addObserver(mGrabControlListener);
        }
        topControlDevice.addObserver(mControlDeviceListener);
    }

    private void clearOfflineReason() {
        // Resets the four channels that store offline codes and the shared offlineReason; mesh and
        // gateway channels keep no offline code here.
        setOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_REMOTE, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_NOUMENON, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_BLE, 0);
        offlineReason = 0;
    }

    protected int getOffLineReason(uSDKDeviceNetTypeConst type) {
        // Reads the offline code from the channel for that type; a missing channel, or the mesh
        // and gateway types, give 0.
        int reason = 0;
        switch (type) {
            case NET_LOCAL:
                if (mLocalDevice != null) {
                    reason = mLocalDevice.getOfflineCode();
                }
                break;
            case NET_REMOTE:
                if (mCloudDevice != null) {
                    reason = mCloudDevice.getOfflineCode();
                }
                break;
            case NET_NOUMENON:
                if (mNoumenonDevice != null) {
                    reason = mNoumenonDevice.getOfflineCode();
                }
                break;
            case NET_BLE:
                if (mLocalBLEDevice != null) {
                    reason = mLocalBLEDevice.getOfflineCode();
                }
                break;
        }
        return reason;
    }

    protected void setOffLineReason(uSDKDeviceNetTypeConst type, int reason) {
        // For local and cloud channels a reason of 2 is stored as the declared-offline code.
        // offlineReason takes the raw value even when the channel is missing. Example: reason 2 on
        // the cloud channel stores the declared-offline code there and sets offlineReason to 2.
        switch (type) {
            case NET_LOCAL:
                if (mLocalDevice != null) {
                    if (reason == 2) {
                        mLocalDevice.setOfflineCode(ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
                    } else {
                        mLocalDevice.setOfflineCode(reason);
                    }
                }
                break;
            case NET_REMOTE:
                if (mCloudDevice != null) {
                    if (reason == 2) {
                        mCloudDevice.setOfflineCode(ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
                    } else {
                        mCloudDevice.setOfflineCode(reason);
                    }
                }
                break;
            case NET_NOUMENON:
                if (mNoumenonDevice != null) {
                    mNoumenonDevice.setOfflineCode(reason);
                }
                break;
            case NET_BLE:
                if (mLocalBLEDevice != null) {
                    mLocalBLEDevice.setOfflineCode(reason);
                }
                break;
            default:
                break;
        }
        offlineReason = reason;
    }


    /**
     * 获取父设备
     */
    public uSDKDevice getParentDevice() {
        // Looks the parent up by mMainDeviceId through the device manager.
        return uSDKDeviceManager.getSingleInstance().getDevice(mMainDeviceId);
    }

    /**
     * 获取子设备列表
     */
    public ArrayList<uSDKDevice> getSubDeviceList() {
        // Null for devices that are not special type, for sub devices, or when the map is missing;
        // otherwise a copy of the children.
        if (!isComplexDevice()) {
            return null;
        }
        if (mMainDeviceId != null) {
            return null;
        }
        if (mSubDeviceMap == null) {
            uSDKLogger.i("getSubDeviceList return null");
            return null;
        }
        return new ArrayList<>(mSubDeviceMap.values());
    }


    /**
     * [废弃]根据子设备ID获取子设备
     * @param key 子设备ID，以 String.valueOf(key) 查找
     */
    @Deprecated
    public uSDKDevice getSubDeviceById(int key) {
        // Only special-type devices have children; the int key is looked up as its string form.
        if (!SubDeviceIds.isSpecialType(getUplusId())) {
            uSDKLogger.i("call getSubDeviceByKey with a device not main");
            return null;
        }

        if (mSubDeviceMap == null) {
            return null;
        }
        if (mSubDeviceMap.size() == 0) {
            return null;
        }

        return mSubDeviceMap.get(String.valueOf(key));
    }

    /**
     * 获取子设备ID
     * <ul>
     * <li>如果是独占设备/父设备，则返回0</li>
     * <li>如果是子设备，则返回实际值</li>
     * </ul>
     *
     * [废弃]
     */
    @Deprecated
    public int getSubDeviceId() {
        // 0 for main or standalone devices; sub devices take the number from their own id.
        if (mMainDeviceId == null) {
            return 0;
        }
        return SubDeviceIds.getSubNo(getDeviceId());
    }


    /**
     * 是否为主设备
     */
    boolean isMainDevice() {
        // Special type with no parent id.
        if (!SubDeviceIds.isSpecialType(getUplusId())) {
            return false;
        }
        if (mMainDeviceId != null) {
            return false;
        }
        return true;
    }


    /**
     * 是否是多合一设备
     *
     * [废弃]
     */
    @Deprecated
    public boolean isComplexDevice() {
        // Same test as the first check of isMainDevice, without excluding sub devices.
        return SubDeviceIds.isSpecialType(getUplusId());
    }

    @Deprecated
    public void execOperation(String capability, List<uSDKArgument> args, IuSDKCallback callback) {
        // Default timeout 15, passed through to the control device's sendCommands.
        execOperation(capability, args, 15, callback);
    }

    @Deprecated
    public void execOperation(String capability, List<uSDKArgument> args, int timeout, IuSDKCallback callback) {
        execOperation(capability, args, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void execOperation(final String capability, final List<uSDKArgument> args, final int timeout, Trace trace_nouse, final IuSDKCallback callback) {
        // Adapts the ICallback result to the legacy IuSDKCallback, mapping the error code to a
        // uSDKErrorConst.
        execOperation(capability, args, timeout, trace_nouse, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });
    }

    public void execOperation(String capability, List<uSDKArgument> args, ICallback<Void> callback) {
        execOperation(capability, args, 15, callback);
    }

    public void execOperation(String capability, List<uSDKArgument> args, int timeout, ICallback<Void> callback) {
        execOperation(capability, args, timeout, Trace.createDITrace(), callback);
    }

    public void execOperation(final String capability, final List<uSDKArgument> args, final int timeout, final Trace trace, final ICallback<Void> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        // The top device is captured once, so the result is credited to the channel that ran the
        // command even if the top device changes meanwhile.
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (finalDevice == null || TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }

        // The argument list is copied unchanged; the fifth argument is null here.
        finalDevice.sendCommands(capability, ListUtil.transform(args, arg -> arg), timeout, trace, null, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The caller hears the result first; handleOpCallback may then shift channel
                // preference and call adjust.
                CallbackCaller.success(callback, null);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }


    @Deprecated
    public void readAttribute(String attrName, IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, 15, callback);
    }

    public void readAttribute(String attrName, ICallback<String> callback) {
        readAttribute(attrName, 15, callback);
    }

    @Deprecated
    public void readAttribute(String attrName, int timeout, IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, timeout, Trace.createDITrace(), callback);
    }

    public void readAttribute(String attrName, int timeout, ICallback<String> callback) {
        readAttribute(attrName, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void readAttribute(String attrName, int timeout, Trace trace, final IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, timeout, trace, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) callback.onAttributeRead(uSDKErrorConst.RET_USDK_OK, result);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onAttributeRead(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())), null);
                }
            }
        });
    }

    public void readAttribute(String attrName, int timeout, Trace trace, final ICallback<String> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        // Same checks and channel scoring as execOperation, returning the read value.
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (finalDevice == null || TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        finalDevice.getDeviceAttribute(attrName, timeout, trace, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                CallbackCaller.success(callback, result);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }

    @Deprecated
    public void writeAttribute(String name, String value, IuSDKCallback callback) {
        writeAttribute(name, value, 15, callback);
    }

    public void writeAttribute(String name, String value, ICallback<Void> callback) {
        writeAttribute(name, value, 15, callback);
    }

    @Deprecated
    public void writeAttribute(String name, String value, int timeout, IuSDKCallback callback) {
        writeAttribute(name, value, timeout, Trace.createDITrace(), callback);
    }

    public void writeAttribute(String name, String value, int timeout, ICallback<Void> callback) {
        writeAttribute(name, value, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void writeAttribute(String name, String value, int timeout, Trace trace, final IuSDKCallback callback) {
        writeAttribute(name, value, timeout, trace, new ICallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                if (callback != null) callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });
    }

    public void writeAttribute(String name, String value, int timeout, Trace trace, final ICallback<Void> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        // Same checks and channel scoring as execOperation.
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (finalDevice == null || TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        finalDevice.writeAttribute(name, value, timeout, trace, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CallbackCaller.success(callback, null);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }

    public void connect(IuSDKCallback callback) {
        // Sets the property flag before subscribing so the adjust triggered by
        // connectControlDevice already loads properties.
        mNeedProperty.set(true);

        this.connectControlDevice(errorConst -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    public void connectNeedProperties(IuSDKCallback callback) {
        // Identical to connect.
        mNeedProperty.set(true);

        this.connectControlDevice(errorConst -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    public void disconnect(IuSDKCallback callback) {
        uSDKLogger.i("disconnect device<%s>", getDeviceId());

        // Clears the property flag first. Callbacks that SelfCallTracer marks as self callers are
        // wrapped in SimpleCallbackWrapper; a successful disconnect calls adjust.
        mNeedProperty.set(false);
        boolean selfCaller = SelfCallTracer.isSelfCaller(callback);
        ISimpleCallback simpleCallback = ec -> {
            if (ec == ErrorConst.RET_USDK_OK) {
                adjust();
            }
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(ec));
            }
        };
        // Only when disconnection went ahead are lost channels checked for removal and the device
        // possibly announced as deleted.
        if (this.disConnectControlDevice(selfCaller ? new SimpleCallbackWrapper(simpleCallback) : simpleCallback)) {
            checkDelLocal();
            checkNotifyDel();
        }
    }

    public uSDKDeviceTypeConst getType() {
        // Null without a top device or when it has no device type; otherwise the type is mapped by
        // enum name.
        if (mTopControlDevice == null) {
            return null;
        }

        DeviceType type = mTopControlDevice.getDeviceType();
        if (type == null) {
            return null;
        }

        return uSDKDeviceTypeConst.getInstance(type.name());
    }

    public uSDKDeviceStatusConst getStatus() {
        // Reports the last broadcast status, not a fresh computation.
        return uSDKDeviceStatusConst.getInstance(mDeviceStatus.name());
    }

    public boolean isConnected() {
        // Connection state of the top device only.
        if (mTopControlDevice == null) {
            return false;
        }
        return mTopControlDevice.isConnectedStatus();
    }

    /**
     * One entry per ranked channel as model, dash, status value, then *P* for a BLE mesh proxy,
     * then a colon. Uses the last election's order when there is one.
     */
    @Keep
    private String deviceStateLog() {
        StringBuffer sb = new StringBuffer();
        List<AbsControlDevice> devices;
        if (mSortControlDeviceList == null) {
            List<AbsControlDevice> realDevices = getRealDeviceList();
            devices = getBestConnect().filterCloudChannels(this, isCare(), realDevices);
        } else {
            devices = mSortControlDeviceList;
        }
        for (AbsControlDevice device : devices) {
            sb.append(device.getDeviceModel());
            sb.append("-");
            sb.append(device.getStatus().getValue());
            if (device instanceof BleMeshDevice) {
                if (device != null && ((BleMeshDevice) device).isProxyDevice()) {
                    sb.append("*P*");
                }
            }
            sb.append(":");
        }
        return sb.toString();
    }

    public int getMiddleType() {
        // 0 without a top device.
        if (mTopControlDevice == null) {
            return 0;
        }

        return mTopControlDevice.getMiddleType();
    }

    public String getSpecialId() {
        if (mTopControlDevice == null) {
            return null;
        }
        return mTopControlDevice.getSpecialId();
    }

    @Deprecated
    public String getSmartLinkSoftwareVersion() {
        // Reads the version from the local info of the DeviceInfo record; empty when no record
        // exists.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return "";
        }
        return deviceInfo.getLocalInfo().getSoftwareVer();
    }

    @Deprecated
    public String getSmartLinkHardwareVersion() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return "";
        }
        return deviceInfo.getLocalInfo().getHardwareVer();
    }

    public void setDeviceGatewayAndPort(String ip, int port, IuSDKCallback callback) {
        // Uses the current SDK token.
        setDeviceGatewayAndPort(ip, port, SDKRuntime.getInstance().getToken(), callback);
    }


    private void setDeviceGatewayAndPort(String ip, int port, String token, final IuSDKCallback callback) {
        // The not-started and missing uplus id results are posted to the UI thread, while the
        // no-local-channel result is delivered on the calling thread.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }

        if (mLocalDevice == null) {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            }
            return;
        }
        if (TextUtils.isEmpty(mLocalDevice.getUplusId())) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return;
        }

        mLocalDevice.setDeviceGateway(ip, port, token, errorCode -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorCode));
            }
        });
    }

    @Deprecated
    @Keep
    public void getDeviceBindInfo(String targetDevice, IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(targetDevice, null, callback);
    }

    @Deprecated
    @Keep
    public void getDeviceBindInfo(String targetDevice, TraceNode traceNode, IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(targetDevice, true, traceNode, callback);
    }

    /**
     * [废弃]
     */
    @Deprecated
    private void getDeviceBindInfo(final String targetDevice, final boolean needTrace, final TraceNode traceNode, final IuSDKGetDeviceBindInfoCallback callback) {
        // Single attempt with a five-second deadline on a background task; a trace node is built
        // only when needTrace is set, and the result is traced and mapped in onPostExecute.
        uSDKLogger.d("start getDeviceBindInfo.");

        final TraceNode node = needTrace ? DeviceBindTracer.getInstance().buildDeviceBindInfoTokenNode(getDeviceId(), getSecurityVersion(), targetDevice, 5, traceNode) : null;

        new uSDKAsyncTask<Void, Void, CommonResult<String>>() {

            @Override
            protected CommonResult<String> doInBackground(Void... voids) {
                // 截止时间为开始执行后 5 秒
                return tryGetDeviceBindInfoOnce(targetDevice, needTrace, node, System.currentTimeMillis() + 5000L);
            }

            @Override
            protected void onPostExecute(CommonResult<String> info) {
                // A missing result becomes an internal error, so the trace and callback below can
                // read its error.
                if (info == null) {
                    uSDKLogger.e("getDeviceBindInfo error!! info is null.");
                    info = new CommonResult<>();
                    uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                    error.setFailureReason("getDeviceBindInfo error!! info is null.");
                    info.setError(error);
                }
                if (needTrace) {
                    DeviceBindTracer.getInstance().buildDeviceBindInfoResultNode(info.getError().getCode(), getDeviceId(), getSecurityVersion(), info.getData(), node);
                }
                if (callback != null) {
                    callback.onDeviceBindInfoGet(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(info.getError().getCode())), info.getData());
                } else {
                    uSDKLogger.w("getDeviceBindInfo is null,so give up this callback.");
                }
            }

        }.execute();
    }


  
    /**
     * 获取设备绑定信息（已废弃）
     *
     * @param timeout  超时时间，单位为秒,需要大于等于20,小于等于120
     * @param callback 结果回调
     */
    @Deprecated
    public void getDeviceBindInfo(final String token, final int timeout, final IuSDKGetDeviceBindInfoCallback callback) {
        // Delegates with no parent trace node.
        getDeviceBindInfo(token, timeout, null, callback);
    }

    @Deprecated
    public void getDeviceBindInfo(final String token,
                                  final int timeout,
                                  final TraceNode traceNode,
                                  final IuSDKGetDeviceBindInfoCallback callback) {
        // Validates the timeout on the background thread: 20 to 120 seconds polls through
        // retryGetDeviceBindInfo, anything else returns an invalid-parameter error naming the
        // value.
        TraceNode bindInfoNode = DeviceBindTracer.getInstance().buildDeviceBindInfoTokenNode(getDeviceId(), getSecurityVersion(), token, timeout, traceNode);
        new uSDKAsyncTask<Void, Void, CommonResult<String>>() {
            @Override
            protected CommonResult<String> doInBackground(Void... params) {
                if (timeout >= 20 && timeout <= 120) {
                    return retryGetDeviceBindInfo(token, timeout, bindInfoNode);
                }
                CommonResult<String> result = new CommonResult<>();
                uSDKError error = uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError();
                error.setFailureReason("timeout = " + timeout);
                result.setError(error);
                return result;
            }

            @Override
            protected void onPostExecute(CommonResult<String> result) {
                DeviceBindTracer.getInstance().buildDeviceBindInfoBindNode(result.getError().getCode(), getDeviceId(), getSecurityVersion(), result.getData(), bindInfoNode);

                if (callback != null) {
                    uSDKErrorConst retVal = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(result.getError().getCode()));
                    callback.onDeviceBindInfoGet(retVal, result.getData());
                } else {
                    uSDKLogger.w("getDeviceBindInfoWithToken is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * 获取设备绑定信息（循环获取）
     */
    public CommonResult<String> retryGetDeviceBindInfo(final String token, final int timeout, TraceNode traceNode) {
        // Polls bind info until a deadline of timeout seconds from now. Each round checks for
        // cancellation, runs one attempt through tryGetDeviceBindInfoOnce, and on failure sleeps
        // the smaller of one second and the time left. Example: timeout 20 gives a deadline 20000
        // ms ahead; an attempt failing with 300 ms left sleeps 300 ms before the deadline check.
        CommonResult<String> response = new CommonResult<String>();
        // Error of the attempt before the latest one; used to report a real error instead of a
        // bare timeout.
        uSDKError lastError = ErrorConst.RET_USDK_OK.toError();

        if (!uSDKManager.getSingleInstance().isStarted()) {
            response.setError(uSDKErrorConst.ERR_MODULE_UNSTARTED.toError());
            return response;
        }
        //token必传
        if (TextUtils.isEmpty(token)) {
            response.setError(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return response;
        }

        // Starts as a timeout so a loop that never runs ends as a timeout.
        response.setError(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());
        long timeoutForRetry = System.currentTimeMillis() + (timeout * 1000);

        TraceNode getBindInfoNode = DeviceBindTracer.getInstance().buildDeviceBindInfoRequestNode(getDeviceId(), getSecurityVersion(), traceNode);

        /*每次1s尝试获取绑定信息*/
        while ((timeoutForRetry - System.currentTimeMillis()) >= 0) {
            // Cancellation through PhoneBinder ends the loop with the cancel error.
            if (PhoneBinder.getInstance().isCancelled(getDeviceId())) {
                response.setError(ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED.toError());
                break;
            }

            // The previous round's error is saved before the next attempt replaces response.
            lastError = response.getError();
            response = tryGetDeviceBindInfoOnce(token, false, null, timeoutForRetry);

            if (response.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                break;
            } else {
                //最多睡眠1000ms，再次获取绑定信息
                long remainTime = timeoutForRetry - System.currentTimeMillis();
                if (remainTime > 0) {
                    long shouldSleepTime = remainTime >= 1000 ? 1000 : remainTime;
                    SystemClock.sleep(shouldSleepTime);
                }
            }
        }

        // A final timeout reports the previous attempt's error when that was not a timeout; two
        // timeouts in a row become ERR_USDK_GET_BINDINFO_TIMEOUT.
        if (response.getError().sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            //如果lastError不为timeout，则获取绑定信息的过程中报错，直接返回lastError
            //如果lastError也为timtout，则直接返回timeout
            if (!lastError.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
                response.setError(lastError);
            } else {
                response.setError(ErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT.toError());

            }
        }
        uSDKLogger.d("CFG&BD", "BD-INF", "getDeviceBindInfo result <%s>, bindinfo<%s>", response.getError().getCode(), response.getData());
        DeviceBindTracer.getInstance().buildDeviceBindInfoAckNode(response.getError().getCode(), getDeviceId(), getSecurityVersion(), getBindInfoNode);
        // The request trace node is attached for callers that continue the trace.
        response.putExtra("node", getBindInfoNode);
        return response;
    }

    /**
     * 尝试获取设备绑定信息，最多等待约5s
     */
    private CommonResult<String> tryGetDeviceBindInfoOnce(final String token,
                                                          final boolean flag,
                                                          final TraceNode traceNode,
                                                          final long timeoutForRetry) {
        // One attempt: LinearActuator gets the preset timeout response and a limit of 5200 ms, or
        // the remaining time when under 5000 ms remain. Example: 3000 ms left gives a 3000 ms
        // limit; 8000 ms left gives 5200 ms.
        uSDKLogger.i("tryGetDeviceBindInfo start");
        final CommonResult<String> response = new CommonResult<String>();

        if (!uSDKManager.getSingleInstance().isStarted()) {
            response.setError((ErrorConst.ERR_MODULE_UNSTARTED.toError()));
            return response;
        }

        // Preset result returned when the deadline has passed or no listener sets a result in
        // time.
        response.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());

        long remainTime = timeoutForRetry - System.currentTimeMillis();
        if (remainTime <= 0) {
            return response;
        }

        uSDKLogger.i("tryGetDeviceBindInfo remainTime <%d>", remainTime);

        //在限定时长内等待结果，未返回则以 ERR_USDK_TIMEOUT 作为结果
        final uSDKDevice device = this;
        LinearActuator<CommonResult<String>> actuator = new LinearActuator<>();
        return actuator.run(() -> {
            DeviceBindInfoListener deviceBindInfoListener = (errorConst, bindInfo) -> {
                response.setError(errorConst.toError());
                response.setData(bindInfo);
                actuator.setResult(response);
            };

            // A noumenon device has no local control, so a temporary LocalDevice2 is built from
            // search data and destroyed once it answers; without search data an internal error is
            // returned.
            if (device.getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON) {
                DeviceInfo deviceInfo = SearchClient.getInstance().getWifiDevice(device.getDeviceId());
                uSDKLogger.d("NOUMENON device <%s> getDeviceBindInfo search info %s", device.getDeviceId(), deviceInfo);
                if (deviceInfo != null) {
                    LocalDevice2 temp = new LocalDevice2(device.getDeviceId(), device.getUplusId(), device.getMainDevId());
                    temp.setSharedPort(deviceInfo.getLocalInfo().getSharedPort());
                    temp.setBusy(deviceInfo.getLocalInfo().isBusy());
                    temp.getBindInfo(token, flag, traceNode, (errorConst, bindInfo) -> {
                        response.setError(errorConst.toError());
                        response.setData(bindInfo);
                        if (temp != null) {
                            temp.destroy();
                        }
                        actuator.setResult(response);
                    });
                } else {
                    uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                    error.setFailureReason("deviceInfo = null");
                    response.setError(error);
                    actuator.setResult(response);
                }
            } else {
                // Otherwise the local control is preferred, then the top control, and with neither
                // the address from the deprecated constructor is asked directly.
                LocalDevice2 localDevice = device.mLocalDevice;
                if (localDevice != null) {
                    localDevice.getBindInfo(token, flag, traceNode, deviceBindInfoListener);
                } else {
                    AbsControlDevice topControlDevice = device.mTopControlDevice;
                    //没有控制设备时，按记录的绑定信息地址直接请求
                    if (topControlDevice == null) {
                        LocalControlService.getInstance().requestDeviceBindInfo(device.mBindInfoDeviceId, device.mBindInfoIp, device.mBindInfoPort, token, "", null, flag, traceNode, deviceBindInfoListener);
                    } else {
                        topControlDevice.getBindInfo(token, flag, traceNode, deviceBindInfoListener);
                    }
                }
            }
        }, response, remainTime >= 5000 ? 5200 : remainTime);
    }

    /**
     * 主动查询设备的网络质量信息
     *
     * @param callback 设备网络质量回调接口
     */
    public void getDeviceNetQuality(final IuSDKGetDeviceNetQualityCallback callback) {
        // No top device, or one without uplus id, posts an error to the UI thread; otherwise the
        // top device is queried with the current token and the raw quality is converted before the
        // callback.
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice != null) {
            //没有uplusId的设备不支持查询网络质量
            if (TextUtils.isEmpty(topControlDevice.getUplusId())) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, null, 0);
                    }
                });
            } else {
                mTopControlDevice.queryNetQuality(SDKRuntime.getInstance().getToken(), (errorId, netQuality, rssi) -> {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.getErrorConst(errorId), netQuality == null ? null : uSDKDeviceNetQuality.getNetQuality(netQuality), rssi);
                    }
                });
            }
        } else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, null, 0);
                }
            });
        }
    }

    /**
     * 设备信息中是否声明支持网络质量查询
     */
    private boolean supportNetworkQuality() {
        // False when no DeviceInfo record exists.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if(deviceInfo == null){
            return false;
        }
        return deviceInfo.isSupportNetworkQuality();
    }

    @Keep
    public void getNetworkQuality(final ICallback<uSDKNetworkQualityInfo> callback) {
        // Devices with a local channel must declare network quality support. The query uses 5 as
        // its first argument, and the result is cast to NetworkQualityInfo and posted to the UI
        // thread.
        AbsControlDevice topControlDevice = mTopControlDevice;
        if(topControlDevice == null){
            callbackWithError(callback,uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_LOCAL) && !supportNetworkQuality()){
            callbackWithError(callback,uSDKErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY.toError());
            return;
        }

        topControlDevice.queryNetworkQuality(5,null,new ICallback() {
            @Override
            public void onSuccess(Object data) {
                NetworkQualityInfo deviceInfo = (NetworkQualityInfo)data;
                if (callback == null) {
                    uSDKLogger.i("getNetworkQuality with null callback");
                    return;
                }
                UIPoster.getInstance().post(() -> {
                    callback.onSuccess(new uSDKNetworkQualityInfo(deviceInfo));
                });
            }

            @Override
            public void onFailure(uSDKError error) {
                callbackWithError(callback,error);
            }
        });
    }

    @Keep
    public void getNetworkQualityV2(final ICallback<uSDKNetworkQualityInfoV2> callback) {
        // A null callback ends the call early with a warning. The result wrapper is combined with
        // the connect status computed when it arrives.
        if (callback == null) {
            uSDKLogger.w("getNetworkQualityV2 callback is null!");
            return;
        }
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice == null) {
            callbackWithError(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }
       topControlDevice.queryNetQualityV2(SDKRuntime.getInstance().getToken(), new ICallback() {
           @Override
           public void onSuccess(Object data) {
               NetworkQualityInfoV2Wrapper wrapper = (NetworkQualityInfoV2Wrapper)data;
               UIPoster.getInstance().post(() -> {
                   callback.onSuccess(new uSDKNetworkQualityInfoV2(getConnectStatus(), wrapper));
               });
           }

           @Override
           public void onFailure(uSDKError error) {
               callbackWithError(callback,error);
           }
       });
    }

    private uSDKDeviceConnectStatus getConnectStatus() {
        // Checks cloud, then local, then BLE, and returns the first one connected or ready; none
        // gives OFFLINE.
        if (isConnectedOK(mCloudDevice)) {
            return uSDKDeviceConnectStatus.CLOUD_CONNECTED;
        }
        if (isConnectedOK(mLocalDevice)) {
            return uSDKDeviceConnectStatus.LOCAL_CONNECTED;
        }
        if (isConnectedOK(mLocalBLEDevice)) {
            return uSDKDeviceConnectStatus.LOCAL_BLE_CONNECTED;
        }
        return uSDKDeviceConnectStatus.OFFLINE;
    }

    private boolean isConnectedOK(AbsControlDevice controlDevice) {
        // Connected or ready counts; other states and null give false.
        if (controlDevice != null) {
            return ((DeviceStatus.STATUS_READY == controlDevice.getStatus()) || (DeviceStatus.STATUS_CONNECTED  == controlDevice.getStatus()) );
        }
        return false;
    }

    public void authToDevice(IuSDKCallback callback) {
        // Authorization needs a top device whose software type equals mqttUGWAuth ignoring case;
        // other types get the unsupported-authorization error. Every callback is posted to the UI
        // thread.
        if( mTopControlDevice == null ){
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_INTERNAL);//设备未就绪
                }
            });
            return;
        }
        String softwareType = getSoftwareType();
        uSDKLogger.i("softwareType:"+softwareType);
        if("mqttUGWAuth".equalsIgnoreCase(softwareType)){
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.authorizeWithToken(token, errorConst -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }));
        }else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                }
            });
        }

    }
    //失效设备授权
    public void authToDeviceInvalid(IuSDKCallback callback) {
        // With a top device this authorizes through it, under the same software type rule as
        // authToDevice. Without one, the cloud is asked to invalidate the token for
        // mAuthInvalidDeviceId.
        if( mTopControlDevice != null ) {
            String softwareType = getSoftwareType();
            uSDKLogger.i("softwareType:"+softwareType);
            if(!"mqttUGWAuth".equalsIgnoreCase(softwareType)) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                    }
                });
                return;
            }
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.authorizeDevice(token, errorConst -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }));
        }else {
            uSDKLogger.i("mAuthInvalidDeviceId="+ mAuthInvalidDeviceId);
            DeviceCloudClient.getInstance().invalidateDeviceToken(SDKRuntime.getInstance().getContext(),
                    SDKRuntime.getInstance().getToken(), mAuthInvalidDeviceId, errorConst -> {
                        if (errorConst.equals(ErrorConst.RET_USDK_OK)) {
                            UIPoster.getInstance().post(() -> {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.RET_USDK_OK);
                                }
                            });
                        } else {
                            UIPoster.getInstance().post(() -> {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                                }
                            });
                        }
                    });
        }
    }

    public void getDeviceAuthState(IuSDKResultCallback<Boolean> callback) {
        // Same software type rule as authToDevice; the authorized flag is delivered only when the
        // error is RET_USDK_OK.
        if( mTopControlDevice == null ){
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onFail(uSDKErrorConst.ERR_INTERNAL);//设备未就绪
                }
            });
            return;
        }
        String softwareType = getSoftwareType();
        uSDKLogger.i("softwareType:"+softwareType);
        if("mqttUGWAuth".equalsIgnoreCase(softwareType)){
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.queryAuthState(token, ((errorConst, authorized) -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    if (errorConst == ErrorConst.RET_USDK_OK) {
                        callback.onSuccess(authorized);
                    }else {
                        callback.onFail(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }
            })));
        }else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onFail(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                }
            });
        }

    }

    /***
     *  获取设备的mesh element地址
     * @return 取不到设备信息或mesh信息时返回-1
     */
    public int getElementAddr(){
        // -1 when the DeviceInfo record or its mesh info is missing.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return  -1;
        }
        DeviceInfo.BleMeshInfo meshInfo = deviceInfo.getBleMeshInfo();
        if (meshInfo == null) {
            return  -1;
        }
        return meshInfo.getElementAddr();
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Marks a missing top device up front. Mesh address 0 and -1 are left out, and group
        // devices list their members' ids.
        if(mTopControlDevice == null){
                    builder.append("mTopControlDevice is null!--");
        }
        builder.append("uSDKDevice{")
                .append("DevId = ").append(getDeviceId())
                .append(",NetType = ").append(getNetType())
                .append(",DeviceStatus = ").append(getStatus())
                .append(",UplusId = ").append(getUplusId()).append(", isBound = ").append(isBound());

        int addr = getElementAddr();
        if (addr != -1 && addr != 0) {
            builder.append(",meshElementAddr = ").append(addr);
        }

        String groupId = getMyGroupDevId();
        if (!TextUtils.isEmpty(groupId)) {
            builder.append(",myGroupId = ").append(groupId);
        }

        if (isGroup()) {
            List<uSDKDevice> members = getGroupMemberList();
            if (!ListUtil.isNullOrBlank(members)) {
                builder.append(", inGroupList = {");
                for (uSDKDevice dev : members) {
                    builder.append(dev.getDeviceId()).append(",");
                }
                builder.append("}");
            }
        }

        builder.append("}");


        return builder.toString();
    }

    private void destroyControlDev(AbsControlDevice controlDevice) {
        // Locks on the control object while clearing the field that holds it. A BLE control with
        // an upgrade in progress stays in place and is handled like a control no field holds, so
        // nothing is destroyed. Otherwise the local gateway registry is refreshed for local
        // controls, a device left with no channel reports offline or unconnected by care, and
        // checkNotifyDel may announce deletion.
        if (null == controlDevice) {
            uSDKLogger.w("destroy a null ControlDevice<%s>", getDeviceId());
            return;
        }
        boolean isDead = true;
        // Locks on the control device itself, so matching, clearing and destroy happen
        // together for that instance.
        synchronized (controlDevice) {
            if (mCloudDevice == controlDevice) {
                mCloudDevice = null;
                isDead = false;
            } else if (mLocalDevice == controlDevice) {
                mLocalDevice = null;
                isDead = false;
            } else if (mNoumenonDevice == controlDevice) {
                mNoumenonDevice = null;
                isDead = false;
            } else if (mLocalBLEDevice == controlDevice) {
                // 正在连接的蓝牙设备不销毁
                if (!mLocalBLEDevice.isOtaInProgress()) {
                    mLocalBLEDevice = null;
                    isDead = false;
                }
            } else if (mLocalGatewayDevice == controlDevice) {
                mLocalGatewayDevice = null;
                isDead = false;
            } else if (mBleMeshDevice == controlDevice) {
                mBleMeshDevice = null;
                isDead = false;
            }

            if (isDead) {
                uSDKLogger.w("destroy device a dead control device <%s>, type<%s>", controlDevice.getDevId(), controlDevice.getDeviceModel());
                return;
            }

            uSDKLogger.i("destroy device<%s>, type<%s>", controlDevice.getDevId(), controlDevice.getDeviceModel());

            controlDevice.destroy();
        }

        if (controlDevice instanceof LocalDevice2) {
            refreshLocalGatewayManager();
        }

        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            clearOfflineReason();
            DeviceStatus status = isCare() ? DeviceStatus.STATUS_OFFLINE : DeviceStatus.STATUS_UNCONNECT;
            notifyStatusChange(status, 0);
        }

        checkNotifyDel();
    }


    void destroy() {
        // Destroys each channel through destroyControlDev, stops the DeviceInfo monitor, tells the
        // delete listener, then unregisters the token observer and the system listener.
        uSDKLogger.d("destroy uSDKDevice<%s>", getDeviceId());
        List<AbsControlDevice> devices = getRealDeviceList();
        if (!ListUtil.isNullOrBlank(devices)) {
            for (AbsControlDevice device : devices) {
                destroyControlDev(device);
            }
        }

        mDeviceInfoMonitor.removeMonitor();

        DeviceDeleteListener deviceDelListener = mDeviceDelListener;
        if (deviceDelListener != null) {
            deviceDelListener.onDeviceDel(getDeviceId());
        }

        if (null != mTokenObserver) {
            SDKRuntime.getInstance().unRegisterObserver(mTokenObserver);
            mTokenObserver = null;
        }

        unRegisterSystemListener();
    }

    public AppProtocol getAppProtocolType() {
        // Maps the top device's protocol type by name; it needs a top device.
        return AppProtocol.fromString(mTopControlDevice.getProtocolType2().name());
    }

    /**
     * 发送设备删除回调
     * emit device del event to api caller
     */
    private void notifyDel() {
        // 主设备事件
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        // The broadcast carries this device and an empty type array; a sub device is then removed
        // from its parent's map, which broadcasts the parent's new sub-device list.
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
        // Broadcasts a one-element list containing this device.
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(this);
        SdkEventBroadcaster.getInstance().notifyDevicesAdd(list);
    }

    /**
     * 发送设备基本信息变更回调
     * emit device base info change event to api caller
     */
    private void notifyBaseInfoChange() {
        // Broadcasts a one-element list containing this device.
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(this);
        SdkEventBroadcaster.getInstance().notifyDeviceBaseInfoChange(list);
    }

    private void tryGetCloudDeviceState() {
        // Asks the cloud for the device state only when the cloud control is in declared-offline
        // state.
        CloudDevice cloud = mCloudDevice;
        if (cloud == null || !isSpecialCloudOfflineCase()) {
            return;
        }
        uSDKLogger.d("tryGetCloudDeviceState start");
        CloudControlService.getInstance().queryDeviceState(cloud.getDevId(), null);
    }

    private DeviceStatus offlineReasonIntoStatus(DeviceStatus status) {
        // Any recorded offline reason on the current net type turns a status other than
        // unconnected into offline.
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
        // No channel at all means unconnected.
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
        // Devices with security version 0 and devices with a noumenon control keep their status.
        // Otherwise, without a cloud control, any status other than offline or unconnected becomes
        // offline. Example: a secured local device with version 2, connected and with no cloud
        // channel, reports offline.
        if (getSecurityVersion() == 0) {
            // unsafe device
            return status;
        }

        NoumenonDevice noumenonDevice = mNoumenonDevice;
        if (noumenonDevice != null) {
            // no change on rn device
            return status;
        }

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
        // Synchronized so status comparisons and updates happen one at a time. The status is
        // adjusted in order by offline reason, channel presence, binding and care, then broadcast
        // only when it differs from mDeviceStatus. Example: an uncared device whose top channel is
        // ready ends as unconnected; if that is already stored, nothing is sent.
        if (status == null) {
            return;
        }

        // into correct status
        status = bindConditionIntoStatus(passConditionIntoStatus(offlineReasonIntoStatus(status)));
        status = careIntoStatus(status);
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
        // Hands the events to mExecutor.
        mExecutor.dispatch(() -> doNotifyEventChange(events));
    }

    private void doNotifyEventChange(final List<DeviceEvent> events) {
        // Events are trimmed and converted before broadcast; a conversion that throws
        // IllegalArgumentException drops this batch.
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
        // Hands the alarms to mExecutor; the merge decides whether anything is sent.
        mExecutor.dispatch(() -> doNotifyAlarmChange(alarms));
    }

    private void doNotifyAlarmChange(final List<DeviceAlarm> alarms) {
        if (alarms == null) {
            return;
        }

        // After a successful merge the whole cached list is broadcast, not only the incoming
        // alarms.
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
        // Copies name, value and unique id only.
        return new DeviceAlarm(alarms.getName(), alarms.getValue(), alarms.getUniqueId());
    }

    /**
     * 最新属性值 attribute value
     *
     * @param attr 属性值
     */
    private boolean notifyAttributeChange(final Map<String, DeviceAttribute> attr) {
        // Returns true when the attributes were handed on, not when any of them changed; null or
        // empty input gives false.
        if (attr == null || attr.isEmpty()) {
            uSDKLogger.i("dev<%s> notifyAttributeChange attr is null", getDeviceId());
            return false;
        }

        mExecutor.dispatch(() -> doNotifyAttributeChange(attr));
        return true;
    }

   private boolean doNotifyAttributeChange(final Map<String, DeviceAttribute> attr) {
        // Only attributes that the merge marks as new or changed are broadcast.
        HashMap<String, DeviceAttribute> mergeAttrMap = new HashMap<>();
        if (mergeInAttrMap(new ArrayList<>(attr.values()), mergeAttrMap)) {

            Map<String, uSDKDeviceAttribute> attrs = ListUtil.transform(mergeAttrMap, uSDKDeviceAttribute::new);
            SdkEventBroadcaster.getInstance().notifyDeviceAttribute(this, new ArrayList<uSDKDeviceAttribute>(attrs.values()));
            return true;
        }

        uSDKLogger.i("dev<%s> mergeInAttrMap attr false", getDeviceId());
        return false;
    }

    private boolean mergeInAlarmList(final List<DeviceAlarm> alarms) {

        boolean updateAlarmList;
        if (ListUtil.isNullOrBlank(mAlarmList)) {
            updateAlarmList = true;
            setAlarmList(alarms);
        } else {
            if (topPassSupportSeq()) {
                long oldSeq = getAlarmListSeq(mAlarmList);
                long newSeq = getAlarmListSeq(alarms);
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

    private long getAlarmListSeq(final List<DeviceAlarm> alarmList) {
        // The first alarm's unique id, or -1 for an empty or null list.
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

    private boolean mergeInAttrMap(final List<DeviceAttribute> incomeAttrs, final HashMap<String, DeviceAttribute> changeAttrMap) {
        // New names are inserted; existing ones are updated in place, by sequence when
        // topPassSupportSeq holds and by value otherwise. Each change is also copied into
        // changeAttrMap; null attributes and null names are skipped. Returns whether anything
        // changed.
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

    private boolean compareAttrChanged(final DeviceAttribute oldAttr, final DeviceAttribute newAttr) {
        // Channels with advanced ability: within 30000 ms of the old timestamp, a new id 1 to 127
        // ahead counts as newer, and so does one more than 128 behind, covering wrap-around; after
        // 30000 ms any value counts. Example: old 250, new 5 is newer since 250 minus 5 is 245;
        // old 10, new 200 is not. Other channels need a strictly larger id.
        long oldAttrTime = oldAttr == null ? 0 : oldAttr.getTimeStamp();
        long newAttrTime = newAttr == null ? 0 : newAttr.getTimeStamp();
        long oldUniqueId = oldAttr == null ? 0 : oldAttr.getUniqueId();
        long newUniqueId = newAttr == null ? 0 : newAttr.getUniqueId();

        /* 高级通道：30秒内按序号判断（允许序号回绕），超过30秒视为新值 */
        if (DeviceChannel.isHasAdvAbility(getChannel())) {
            boolean sameSeq = (newAttrTime - oldAttrTime) < 30000;
            return sameSeq ? (newUniqueId > oldUniqueId && (newUniqueId - oldUniqueId) < 128) ||
                (newUniqueId < oldUniqueId && (oldUniqueId - newUniqueId) > 128) : true;
        } else {
            return oldUniqueId < newUniqueId ? true : false;
        }
    }

    /**
     * The advanced channel always counts as sequenced. Otherwise sequences are used only when a
     * top control device exists and has a positive last unique id.
     */
    private boolean topPassSupportSeq() {
        AbsControlDevice control = mTopControlDevice;
        /* 高级通道总是支持序号 */
        if (DeviceChannel.isHasAdvAbility(getChannel())) {
            return true;
        } else {
            return !(control == null || control.getLastUniqueId() <= 0);
        }
    }

    private DeviceAttribute newAttr(final DeviceAttribute attr) {
        // Copies name, value, unique id and timestamp.
        return new DeviceAttribute(attr.getName(), attr.getValue(), attr.getUniqueId(), attr.getTimeStamp());
    }

    protected DeviceStatus getHighestStatus() {
        // Ready when properties are wanted, connected otherwise.
        return needProperty() ? DeviceStatus.STATUS_READY : DeviceStatus.STATUS_CONNECTED;
    }

    public int getSecurityVersion() {
        // Known only when the top device is the local or BLE control; otherwise -1.
        AbsControlDevice control = mTopControlDevice;
        if (control == null) {
            return -1;
        }

        try {
            if (control == mLocalDevice) {
                return mLocalDevice.getSecurityVersion();
            } else if (control == mLocalBLEDevice) {
                return mLocalBLEDevice.getSecurityVersion();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public uSDKDeviceSecurityConst getSecurity() {
        // 0 is unsafe, positive is safe, negative is unknown.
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
        // Subscribes with operate code 1 and reports through the legacy callback.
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
        // Subscribes with operate code 2.
        subscribeResourceWithDecode(resource, 2, callback);
    }

    private void subscribeResourceWithDecode(final String resource, int operate, ICallback<Void> callback) {
        // Requires a started SDK, a non-blank resource and a ready cloud control. Incoming string
        // data goes to onReceiveDecodeResource and binary data to onReceive on the listener
        // dispatcher; the returned record is kept for unsubscribeResource.
        ICallback<Void> finalCallback = CallbackCaller.makeProxyCallback(callback, ICallback.class);

        if (!uSDKManager.getSingleInstance().isStarted()) {
            finalCallback.onFailure(uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        if (StringUtil.isBlank(resource)) {
            finalCallback.onFailure(uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if (deviceListener.getAppListener() == null) {
            uSDKLogger.w("subscribeResource but app not setDeviceListener");
        }

        CloudDevice cloud = mCloudDevice;
        if (cloud != null && cloud.getStatus() == DeviceStatus.STATUS_READY) {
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

            mCloudDevice.subscribeResource(resource, operate, new IResultCallback<DeviceRecord>() {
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
        // Needs the record from a previous subscription. Once a successful unsubscribe leaves no
        // subscriptions, the record is dropped.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }

        if (TextUtils.isEmpty(resource)) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        final DeviceRecord p2p = mP2PHandle;
        if (p2p == null) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
            return;
        }

        p2p.subscribeTo(resource, errorConst -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
            if (errorConst == ErrorConst.RET_USDK_OK && p2p.getSubscriptions().isEmpty()) {
                mP2PHandle = null;
            }
        });
    }

    @Keep
    public void checkBoardFOTAInfo(final ICallback<FOTAInfo> callback) {
        // BLE mesh devices without Wi-Fi and BLE door locks use their BLE upgrade handlers; every
        // other channel goes through the cloud.
        int channel = getChannel();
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
        // Needs a cloud control; a successful check caches the info for doStartBoardFOTA.
        uSDKErrorConst error = checkFOTADeviceState();
        if (error != uSDKErrorConst.RET_USDK_OK) {
            CallbackCaller.failure(callback, error.toError());
            return;
        }
        mCloudDevice.getFotaInfo(new ICallback<FOTAInfo>() {
            @Override public void onSuccess(final FOTAInfo value) {
                cachedFOTAInfo = value;
                CallbackCaller.onSuccess(callback, value);
            }

            @Override public void onFailure(final uSDKError error) {
                CallbackCaller.onFailure(callback, error);
            }
        });
    }

    private uSDKErrorConst checkFOTADeviceState() {
        // A local control without a cloud control means not bound; no cloud control at all is an
        // internal error.
        CloudDevice cloud = mCloudDevice;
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

        // Uses the info cached by the last doCheckBoardFOTAInfo.
        mCloudDevice.upgradeFota(cachedFOTAInfo, callback);
    }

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
        // Only for BLE devices without an accessory Wi-Fi module; the request goes to the BLE
        // service by BLE device id.
        if (!isPureBleDevice()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        LocalBleDevice bleDevice = mLocalBLEDevice;
        if (bleDevice == null) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        LocalBleControlService.getInstance().getBleHistory(bleDevice.getDevId(), callback);
    }

    private boolean isPureBleDevice() {
        // An accessory Wi-Fi value of 0 means BLE only; no BLE control gives false.
        LocalBleDevice bleDevice = mLocalBLEDevice;
        return bleDevice == null ? false : bleDevice.getAccessoryWifi() == 0;
    }

    public void cancelFetchBLEHistoryData(final ICallback<Void> callback) {
        // Same checks as fetchBLEHistoryData.
        if (!isPureBleDevice()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        LocalBleDevice bleDevice = mLocalBLEDevice;
        if (bleDevice == null) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        LocalBleControlService.getInstance().cancelGetBleHistory(bleDevice.getDevId(), callback);
    }

    /**
     * Listener that destroy tells the device id.
     */
    protected void setDeviceDelListener(DeviceDeleteListener deviceDelListener) {
        this.mDeviceDelListener = deviceDelListener;
    }

    private void callbackWithError(final ICallback callback, final uSDKError error) {
        // Failures are posted to the UI thread; a null error is logged and dropped.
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

    private void callbackWithError(IuSDKResultCallback callback, final uSDKErrorConst retCode) {
        // An OK code is logged and dropped, since this overload reports only failures.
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

    private void callbackWithError(IuSDKCallback callback, final uSDKErrorConst retCode) {
        // Posts any code, including RET_USDK_OK, which the cached alarm and property requests use
        // for success.
        UIPoster.getInstance().post(() -> {
            if(callback != null){
                callback.onCallback(retCode);
            }
        });
    }

    void checkModuleOTAStatus(){
        // With a connected cloud channel, module upgrade is not offered and any pending flag is
        // cleared. With a local channel inside the time window, the version check decides the flag
        // and announces a needed upgrade. Otherwise the flag is cleared, and a base info change is
        // announced only when it was set.
        final AbsControlDevice control = mCloudDevice;
        boolean cloudConnected = false;
        if(control != null){
            DeviceStatus status = control.getStatus();
            cloudConnected = (status == DeviceStatus.STATUS_CONNECTED || status == DeviceStatus.STATUS_READY);
        }
        if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE) && cloudConnected){
            uSDKLogger.d("ota check: %s remote connected not support ota!", getDeviceId());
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

                                setModuleNeedOTA(wrapper.isNeed());
                                uSDKLogger.d("ota check: %s ota version check result = %s", getDeviceId(), wrapper.toString());
                                if (isModuleNeedOTA()) {
                                    setModuleOTAPackInfo(wrapper.getPackInfo());
                                    notifyBaseInfoChange();
                                }
                            }

                            @Override
                            public void onFailure(uSDKError error) {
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

    // 打开10分钟时间窗口，到期后恢复OTA状态
    private void openTimeWindow(long currentMs){
        // Restarting cancels any running window timer. The remaining time is ten minutes minus the
        // time since binding; example: bound four minutes ago gives 600000 minus 240000 = 360000
        // ms.
        if(mTimeWindowTimer != null && mTimeWindowTimer.isTicking()) {
            uSDKLogger.e("ota tw: %s open time window again! cancel previous timer!", getDeviceId());
            mTimeWindowTimer.cancel();
        }

        // The bind timestamp comes from DeviceInfoManager, while isInTimeWindow reads it from the
        // search record.
        long bts = DeviceInfoManager.getInstance().getDevice(getDeviceId()).getBindTimestamp();
        long remainTimeMs = MAX_TIME_WINDOW - (currentMs - bts);
        uSDKLogger.d("ota tw: bts = %d, remainTime = %d", bts, remainTimeMs);

        uSDKDevice device = this;
        mTimeWindowTimer = TimeUtil.timer(remainTimeMs, TimeUnit.MILLISECONDS,()->{
            device.recoveryUpgradeStatus();
        });
    }

    private void recoveryUpgradeStatus(){
        // Clears the upgrade flag when the window ends and announces the change.
        uSDKLogger.d("ota tw: %s close time window OTA status restore!", getDeviceId());
        if(isModuleNeedOTA())
        {
            setModuleNeedOTA(false);
            notifyBaseInfoChange();
        }
    }

    private boolean isInTimeWindow(){
        // Unsafe devices and devices without a cloud channel count as inside the window. For cloud
        // devices the search record's bind timestamp must be non-zero and at most ten minutes old,
        // and entering the window starts the timer.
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
            if(deviceInfo.getBindTimestamp() == 0) {
                uSDKLogger.d("ota tw: bts = 0!");
                return false;
            }
            long bts = deviceInfo.getBindTimestamp();
            uSDKLogger.d("ota tw: bts = %d", bts);
            // Example: bound 540000 ms ago is inside; 660000 ms ago is outside.
            if(nowTs - bts <= MAX_TIME_WINDOW) {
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
        // Created once under the instance lock with the current local control; each call sets the
        // callback and starts the upgrade.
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
            // Created once under the instance lock; the current cloud control is passed on each
            // call.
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
        // Creates missing handlers on demand; when no BLE handler exists, nothing is sent.
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(bleOTAHandler != null) bleOTAHandler.queryFotaInfo(proxy);
    }

    /**
     * check ble mesh fota info
     * @param callback callback
     */
    private void checkBleMeshOtaInfo(final ICallback<FOTAInfo> callback) {
        // Creates missing handlers on demand; when no mesh handler exists, nothing is sent.
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(meshOTAHandler != null) meshOTAHandler.queryFotaInfo(proxy);
    }

    /**
     * start ble fota
     * @param callback callback
     */
    private void startBleOta(final ICallback<Void> callback) {
        // Creates missing handlers on demand; when no BLE handler exists, the upgrade is not
        // started.
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(bleOTAHandler != null) bleOTAHandler.startOta(proxy);
    }

    /**
     * start ble mesh fota
     * @param callback callback
     */
    private void startBleMeshOta(final ICallback<Void> callback) {
        // Creates missing handlers on demand; when no mesh handler exists, the upgrade is not
        // started.
        checkAndCreate();
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        if(meshOTAHandler != null) meshOTAHandler.startOta(proxy);
    }

    private synchronized void checkAndCreate(){
        // 按需创建升级处理对象
        if(bleOTAHandler == null && mLocalBLEDevice != null) bleOTAHandler = new BleOtaUpdater(mLocalBLEDevice);
        if(meshOTAHandler == null && mBleMeshDevice != null) meshOTAHandler = new BleOtaUpgrader(mBleMeshDevice);
    }

    private void updateHandlerDevice(final LocalDevice device){
        // Creates missing handlers first so a handler built now also receives the device.
        checkAndCreate();
        if(bleOTAHandler != null) bleOTAHandler.setLocalDevice(device);
        if(meshOTAHandler != null) meshOTAHandler.setLocalDevice(device);
    }

    public void invalidToken(){
        // Only a cared device with a local control and a security version other than 0 disconnects
        // its local channel; the result is logged.
        LocalDevice2 device = mLocalDevice;
        if(device == null) return;
        // 只有在care的情况下才会在这里管控
        if(!this.isCare()) return;
        // A zero result from getSecurityVersion stops here and skips re-initialising the device.
        if(device.getSecurityVersion() == 0) return;

        uSDKDevice self = this;
        device.disconnectDevice(new SimpleCallbackWrapper(input->{
            if(self.mLocalDevice == null) return;
            uSDKLogger.d("Device<%s>invalidToken so self disconnect control device ret = " + input, self.getDeviceId());
        }));
    }


    /**
     * adjust the preferred connection by the result of an operation on a control device
     * @param control control device the operation ran on
     * @param ret result of the operation
     */
    private void handleOpCallback(final AbsControlDevice control, final uSDKError ret) {
        // Scores only cloud and BLE channels. Cloud success sets the selector's positive flag
        // false and cloud timeouts set it true; BLE is the other way round. Other errors and
        // channels change nothing; any change calls adjust.
        if(control == null) return;
        boolean trigger = false;
        if(control instanceof CloudDevice){
            if(ret.sameAs(ErrorConst.RET_USDK_OK)){
                getBestConnect().setPositive(false);
                trigger = true;
            }
            else if(ret.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || ret.getCode() == RET_SDK_CTRL_TIMEOUT){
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
            else if(ret.sameAs(ErrorConst.ERR_USDK_TIMEOUT) || ret.getCode() == RET_SDK_CTRL_TIMEOUT){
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
        // Sends getAllProperty with timeout 5 on the cloud control and feeds the result to
        // handleOpCallback.
        final AbsControlDevice control = mCloudDevice;
        if (control == null) {
            uSDKLogger.d("checkCloudConnect no cloudDevice object!!");
            return;
        }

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
        // Wraps the callback in a proxy and lets ServiceRegistry do the work; the other group
        // calls follow the same pattern.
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
        ServiceRegistry.createGroup(this, type, proxy);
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
        ServiceRegistry.addDevicesToGroup(this, devices, mnsId, proxy);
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
        ServiceRegistry.removeDevicesFromGroup(this, devices, mnsId, proxy);
    }

    /**
     * delete group
     *
     * @param callback callback
     */
    @Keep
    public void deleteGroup(ICallback<Void> callback) {
        ICallback proxy = CallbackCaller.makeProxyCallback(callback, ICallback.class);
        ServiceRegistry.deleteGroup(this, proxy);
    }

    /**
     * 获取属于本群组的所有设备
     * @return 群组成员设备，数组可能是空
     */
    @Keep
    public List<uSDKDevice> getGroupMemberList() {
        // Non-groups get an empty list; otherwise every known device whose group id equals this
        // device's id.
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
        // Null when the DeviceInfo record or its mesh info is missing.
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
        // False when the DeviceInfo record or its mesh info is missing.
        DeviceInfo info = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if(info == null) return false;
        DeviceInfo.BleMeshInfo bleMeshInfo = info.getBleMeshInfo();
        if(bleMeshInfo == null) return false;
        return bleMeshInfo.isGroup();
    }

    @Keep
    public int getChannel() {
        // 0 without a top device; upgrade routing and attribute comparison read this value.
        AbsControlDevice topControlDevice = mTopControlDevice;
        if(topControlDevice == null) {
            uSDKLogger.w("getChannel with null mTopControlDevice");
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
        // On success the connection is re-evaluated and the cloud channel is probed so
        // handleOpCallback can score it.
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
        // On success the connection is re-evaluated.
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
        // Needs a cloud control.
        CloudDevice cloudDevice = mCloudDevice;
        if( cloudDevice == null){
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_REMOTE_DEVICE_NOT_EXIST.toError());
            return;
        }
        cloudDevice.getModuleInfo(moduleId, callback);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Called by BleEventDispatcher with a DeviceBleEvent; the event's state-code seconds value
        // becomes the info's state.
        DeviceBleEvent deviceBleEvent = (DeviceBleEvent) arg;
        DeviceBleEventInfo info = new DeviceBleEventInfo();
        info.setDevId(getDeviceId());
        info.setBleDevId(deviceBleEvent.getBleDevId());
        info.setProtocol(deviceBleEvent.getProtocol());
        info.setProtVers(deviceBleEvent.getProtVers());
        info.setState(deviceBleEvent.getStateCodeSeconds());
        info.setStateCode(deviceBleEvent.getStateCode());
        info.setType(deviceBleEvent.getType());
        updateSSIDPasswordState(info);
    }

    void updateDeviceBleEventState(DeviceBleEvent event) {
        // Feeds the dispatcher, which calls update on its observers.
        mEventHandler.onEvent(event);
    }

    private void clearDeviceBleEvent() {
        mEventHandler.clearAll();
    }

    private void updateSSIDPasswordState(DeviceBleEventInfo sdkDeviceBleEventInfo) {
        // Only events for the device's cloud control are handled. State 1 with codes 1001 to 1004
        // fails a pending router update or, with none pending, records a changed fault and tells
        // listeners; code 1000 resets the fault and completes a pending update. Other states reset
        // the fault.
        uSDKLogger.w("onUpdateFaultInformation sdkFaultInformation : %s", sdkDeviceBleEventInfo.toString());
        final CloudDevice dev = this.mCloudDevice;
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
                uSDKLogger.w("onUpdateFaultInformation updateSSIDPasswordState SDKFaultInformation %s", getStateCode());
                if(mUpdateRouterCallBack!=null){
                    // Pending update: the observer is re-added and the update fails because the
                    // device reports it needs no update.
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

    /**
     * 设置路由器SSID及密码
     * @param ssid SSID
     * @param password 密码
     * @param timeoutInSeconds 设置路由器 SSID 及密码超时时间，单位秒，取值从 30 秒到 120 秒
     * @param callback 设置进度或结果回调
     */
    @Keep
    public void updateRouterSSID(String ssid, String password, String bSSID,int timeoutInSeconds,IuSDKUpdateRouterSSIDCallBack callback){
        // Checks in order: timeout of 30 to 120 seconds, SSID, bSSID of 12 characters when given,
        // password, a recorded fault event with a known code, and no update already running. Code
        // 1004 additionally needs a reachable BLE channel.
        if(callback==null){
            uSDKLogger.d("updateRouterSSIDPassword mIuSDKUpdateRouterSSIDPasswordCallBack is null");
            return;
        }
        // The callback is stored first so each validation failure below can report through
        // callUpdateRouterFailure.
        mUpdateRouterCallBack = (IuSDKUpdateRouterSSIDCallBack) CallbackCaller.makeProxyCallback(callback, IuSDKUpdateRouterSSIDCallBack.class);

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
        if(!TextUtils.isEmpty(bSSID) && bSSID.length() != 12){
            uSDKLogger.d("updateRouterSSIDPassword illegal parameter bSsid length");
            callUpdateRouterFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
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
        if (!DeviceBleEvent.isKnownStateCode(getStateCode())) {
            callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD.toError());
            return;
        }

        if(mUpdateRouterTimer!=null&&mUpdateRouterTimer.isTicking()){
            callUpdateRouterFailure(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }

        uSDKLogger.d("updateRouterSSID: mLocalBLEDevice = " + mLocalBLEDevice);
        // Code 1004 needs the BLE channel: a missing one, or one in a connected-type state other
        // than connected or ready, fails as unreachable.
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
        // The timer starts before the request so a silent device still ends in a timeout.
        mUpdateRouterTimer = TimeUtil.timer(timeoutInSeconds,TimeUnit.SECONDS,() -> updateRouterSSIDTimeout());
        String moduleType = mSDKDeviceBleEventInfo.getProtVers();
        String mac = mSDKDeviceBleEventInfo.getBleDevId();
        String configType = mSDKDeviceBleEventInfo.getProtocol();
        // When the event lacks a protocol version, module type, MAC and protocol come from the BLE
        // control.
        if(mSDKDeviceBleEventInfo.getProtVers() == null && mLocalBLEDevice != null){
            moduleType = mLocalBLEDevice.getProtocolVers();
            mac = mLocalBLEDevice.getBleDevId();
            configType = mLocalBLEDevice.getOtaProtocol();
        }
        LocalBleControlService.getInstance().updateRouterSsidPassword(ssid, password, bSSID, mSDKDeviceBleEventInfo.getDevId(),
                mac, timeoutInSeconds, configType, moduleType, getUplusId(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void arg0) {
                uSDKLogger.d("updateRouterSSIDPassword onSuccess");
                // All observers are removed from the BLE event dispatcher, this device included;
                // updateRouterSSIDPasswordEnd re-adds it.
                mEventHandler.deleteObservers();
            }
            @Override
            public void onFailure(uSDKError error) {
                callUpdateRouterFailure(error);
                updateSSIDTimeoutTimerCancel();
                updateRouterSSIDPasswordEnd();
            }
        });
    }

    private synchronized void callUpdateRouterFailure(uSDKError error){
        // Synchronized so a failure is reported once and the callback cleared.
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
        // Progress 3 with state 1 fails on a known fault code and succeeds on 1000; progress 4
        // with result 1 fails. Progress 1 and 2 report connecting and updating. Each ending
        // cancels the timer and ends the BLE session.
        if(mUpdateRouterCallBack == null){
            uSDKLogger.w("onBleUpdateProgress mIuSDKUpdateRouterSSIDPasswordCallBack is null");
            return;
        }
        uSDKLogger.d("onBleUpdateProgress RouterSsidPasswordEvent event = "+devEvent.toString());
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

        if (devEvent.getProgress() == 1) {
            mUpdateRouterCallBack.updateSSIDProgress(UpdateProgress.UPDATE_PROGRESS_CONNECTING);
        } else if (devEvent.getProgress() == 2) {
            mUpdateRouterCallBack.updateSSIDProgress(UpdateProgress.UPDATE_PROGRESS_UPDATING);
        }
    }

    private void updateRouterSSIDPasswordEnd(){
        // Ends the BLE update session; the MAC falls back to the BLE control's, then to an empty
        // string. The observer is re-added whatever the outcome.
        if(mSDKDeviceBleEventInfo == null){
            uSDKLogger.w("updateRouterSSIDPasswordEnd mSDKDeviceBleEventInfo is null");
            return;
        }
        String mac = mSDKDeviceBleEventInfo.getBleDevId();
        if(StringUtil.isNullOrBlank(mac)){
            mac = mLocalBLEDevice != null ? mLocalBLEDevice.getBleDevId():"";
        }
        LocalBleControlService.getInstance().endUpdateRouterSsidPassword(mSDKDeviceBleEventInfo.getDevId(), mac, new ICallback<Void>() {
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

    private void updateRouterSSIDTimeout(){
        // Only acts while a callback is pending, so a late timer after success does nothing.
        if(mUpdateRouterCallBack != null) {
            uSDKLogger.w("updateRouterSSIDTimeout");
            mUpdateRouterCallBack.onFailure(ErrorConst.ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT.toError());
            mUpdateRouterCallBack = null;
            updateSSIDTimeoutTimerCancel();
            updateRouterSSIDPasswordEnd();
        }
    }

    private void updateSSIDTimeoutTimerCancel(){
        // Cancels and clears the timer so a new update can start.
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

    private void resetFaultInformation(){
        // Resets the fault to state 0, code 0 and clears the dispatcher's events with false as
        // argument.
        uSDKFaultInformation info = new uSDKFaultInformation();
        info.setState(0);
        info.setStateCode(0);
        mSDKFaultInformation = info;
        setStateCode(0);
        mEventHandler.clearAll(false);
    }

    private void masterStateDi(Trace trace) {
        // Records channel states as strings for local, cloud and BLE, plus the overall status
        // ordinal and SDK version, into a trace node. The offline reason is included only when the
        // device is offline.
        if (trace == null) {
            return;
        }

        DeviceStatus status = this.mDeviceStatus;
        String offlineReason = null;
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

        // Missing channels are recorded as empty strings.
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

        map.put("status", status.ordinal());
        map.put("ver", VersionManager.getInstance().getSDKVersion());
        map.put("mac", getDeviceId());
        node.add("args", JSON.toJSONString(map));
        trace.addDITraceNode(node);
    }

    private String getSubState(DeviceStatus status, int offlineCode) {
        // Statuses not listed fall back to ready; offline carries the code, as in offline-0.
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
        // Unknown module names map to NET_REMOTE.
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
        // Only mesh devices without a stored version ask the online mesh control for version info,
        // with 15 as first argument; the result updates the cloud control.
        if (!isNetTypeContain(uSDKDeviceNetTypeConst.NET_MESH) || isDeviceVersionExist()) {
            return;
        }
        if (!isMeshGetWayOrBleMeshOnline() || mBleMeshDevice == null) {
            uSDKLogger.w("No mesh device or mesh device offline!");
            return;
        }
        mBleMeshDevice.requestDeviceVersionInfo(15, getDeviceId(),
                mBleMeshDevice.getElementAddr(), new ICallback<DeviceVersionInfo2>() {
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
        // True when the cloud info holds a non-empty device version.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(deviceInfo.getCloudInfo().getDevVer());
    }

    private void upDeviceVersion(DeviceVersionInfo2 deviceVersionInfo) {
        if (mCloudDevice != null) {
            mCloudDevice.updateVersion(deviceVersionInfo);
        }
    }

    private boolean isMeshGetWayOrBleMeshOnline() {
        // Online means connected or ready.
        if (mBleMeshDevice != null) {
            return isOnline(mBleMeshDevice);
        }
        return false;
    }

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
     * Collects DeviceInfo change types and handles them in a batch about 100 ms later; IP and PORT
     * changes share one entry.
     */
    private class DeviceInfoMonitor {

        private DeviceInfo.IDeviceInfoMonitorSimple monitorListener;
        /**
         * Touched only from tasks posted to MainThreadDispatcher.
         */
        private ArrayList<DeviceInfo.Type> pendingTypes = new ArrayList<>();

        private DeviceInfoMonitor() {
            initListener();
        }

        private void dispatchChange(final DeviceInfo.Type type) {
            // Posting the enqueue keeps pendingTypes on the MainThreadDispatcher.
            MainThreadDispatcher.getInstance().post(() -> queueChange(type));
        }

        private void queueChange(DeviceInfo.Type type) {
            // IP and PORT changes share one pending entry
            if (isAddressType(type)) {
                // An IP or PORT change is dropped when any address change is already waiting,
                // since both lead to the same reconnect.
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

        private void dispatchPending(final long millis) {
            // Each change schedules its own flush after the given delay.
            MainThreadDispatcher.getInstance().postDelayed(() -> flushQueued(), millis);
        }

        private void flushQueued() {
            // Every change schedules its own flush, so a flush may find the list already emptied
            // by an earlier one.
            for (DeviceInfo.Type type : pendingTypes) {
                handleChange(type);
            }
            pendingTypes.clear();
        }

        private void initListener() {
            // The listener object is kept so addMonitor and removeMonitor refer to the same
            // instance.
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
            // Busy changes re-run adjust; address, security, uplus id and capability changes
            // reconnect the affected channels; group changes re-adjust and let mesh, gateway and
            // cloud controls refresh. Base info changes are announced for busy, address and
            // security changes when the local control is top, and for every uplus id change.
            uSDKLogger.d("uSDKDevice monitor handle %s change", type);
            switch (type) {
            case BUSY:
                adjust();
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
                // A non-empty uplus id from DeviceInfo is adopted before local and cloud
                // reconnect.
                String uplusId = DeviceInfoManager.getInstance().getDevice(getDeviceId()).getUplusId();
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

        void refreshGroup(DeviceContext familyMaster) {
            // Skips missing channels; each control handles the change itself.
            if (familyMaster == null) {
                return;
            }
            uSDKLogger.d("refreshGroup with type:" + ((AbsControlDevice) familyMaster).getDeviceModel());
            familyMaster.onDeviceChange();
        }

        private void addMonitor() {
            // Registers on this device's DeviceInfo; without a record it only logs.
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
            if (deviceInfo == null) {
                uSDKLogger.e("find DeviceInfo with device id=%s fail!!", getDeviceId());
                return;
            }
            deviceInfo.getMonitor().addDeviceInfoMonitor(monitorListener);
        }

        private void removeMonitor() {
            // Unregisters the same listener object that addMonitor registered.
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
            if (deviceInfo == null) {
                uSDKLogger.e("find DeviceInfo with device id=%s fail!!", getDeviceId());
                return;
            }
            deviceInfo.getMonitor().rmDeviceInfoMonitor(monitorListener);
        }

    }
}
