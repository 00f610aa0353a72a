package com.galdarix.uhome.usdk.api;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.ControlEventListener;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.P2PHandle;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.group.BleEventDispatcher;
import com.galdarix.uhome.usdk.api.interfaces.DeviceDeleteListener;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKUpdateRouterSSIDCallBack;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;
import com.galdarix.uhome.usdk.utils.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Device handle that merges several control channels (local, BLE, mesh, cloud) into one device. It
 * observes its own BleEventDispatcher, so it must stay a java.util.Observer.
 */
public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    private static final long serialVersionUID = -7919399627544268516L;

    private ISystemListener mSystemListener;

    private Map<String, uSDKDevice> mGroupMemberMap;

    private OtaHandler mOTAHandler;

    private DeviceStatus mDeviceStatus;

    private uSDKDeviceNetTypeConst mNetTypeConst;

    private Map<String, uSDKDevice> mSubDeviceMap;

    private String mBindInfoDeviceId;

    private String mBindInfoIp;

    private int mBindInfoPort;

    private DeviceBleEventInfo mSDKDeviceBleEventInfo;

    private List<DeviceAlarm> mAlarmList;

    private ConcurrentHashMap<String, DeviceAttribute> mAttrMap;

    private String mMainDeviceId;

    private volatile FotaListener bleOTAHandler;

    private volatile FotaListener meshOTAHandler;

    private IuSDKUpdateRouterSSIDCallBack mUpdateRouterCallBack;

    private DeviceListenerDispatcher deviceListener = new DeviceListenerDispatcher();

    /**
     * Placeholder listener whose callbacks do nothing, so it can be handed out where a non-null
     * DeviceListener is needed.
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

    private Timer mUpdateRouterTimer;

    private TaskDispatcher mExecutor;

    private ConcurrentHashMap<String, String> mBaseInfoMap;

    private Timer mTimeWindowTimer;

    /**
     * 10 * 60 * 1000 = 600,000; read as milliseconds, this is ten minutes.
     */
    private static final int MAX_TIME_WINDOW = 10 * 60 * 1000;

    private static final int RET_SDK_CTRL_TIMEOUT = -25001;

    private FOTAInfo cachedFOTAInfo;

    private int offlineReason;

    private AtomicBoolean mNeedProperty;

    private AtomicBoolean mIsShow;

    private int stateCode;

    private DeviceInfoMonitor mDeviceInfoMonitor;

    private FotaStarter mWifiOTAHandler;

    private BleEventDispatcher mEventHandler;

    private String mAuthInvalidDeviceId;

    private BestControlDeviceSelector mBestConnect;

    private BleMeshDevice mBleMeshDevice;

    private CloudDevice mCloudDevice;

    private DeviceDeleteListener mDeviceDelListener;

    private LocalBleDevice mLocalBLEDevice;

    private LocalDevice2 mLocalDevice;

    private MeshGatewayDevice mLocalGatewayDevice;

    private NoumenonDevice mNoumenonDevice;

    private P2PHandle mP2PHandle;

    private uSDKFaultInformation mSDKFaultInformation;

    private List<AbsControlDevice> mSortControlDeviceList;

    private SDKRuntime.Observer mTokenObserver;

    private AbsControlDevice mTopControlDevice;

    /**
     * Order matters here. The listeners must exist before init(), because init() registers system,
     * token and Bluetooth observers whose callbacks call adjust(), and adjust() attaches those
     * listeners.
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

    @Deprecated
    public uSDKDevice(String devId) {
        // This constructor also records the id as mAuthInvalidDeviceId, unlike createDevice.
        this(devId, null, false);
        mAuthInvalidDeviceId = devId;
    }

    /**
     * This constructor does not chain to the private one, so init() never runs. The maps, executor
     * and listeners stay null, and addSubDevice/removeSubDevice only log an error.
     */
    @Deprecated
    public uSDKDevice(String id, String ip, int port) {
        this.mBindInfoDeviceId = id;
        this.mBindInfoIp = ip;
        this.mBindInfoPort = port;
    }

    /**
     * Returns null for a null or empty devId instead of throwing.
     */
    protected static uSDKDevice createDevice(String devId, String uplusId) {
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return new uSDKDevice(devId, uplusId, false);
    }

    /**
     * Lazily builds the selector once. The fast path reads a local copy, and creation is repeated
     * under the lock so only one instance is stored.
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
     * A group member does not use its own listener count: when its group device is known, that
     * device's answer replaces it.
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

    protected void setMainDeviceId(String mainDeviceId) {
        if (mainDeviceId == null) return;
        mMainDeviceId = mainDeviceId;
        uSDKDevice main = uSDKDeviceManager.getSingleInstance().getDevice(mainDeviceId);
        // The sub device is linked only if the manager already holds the main device.
        if (main != null) main.addSubDevice(this.getDeviceId(), this);
    }

    void addSubDevice(String subDevId, uSDKDevice subDev) {
        if (mSubDeviceMap == null) {
            uSDKLogger.e("add sub device<%s> error", getDeviceId());
            return;
        }
        // put() returns null only for a new key. Replacing an existing sub device sends no
        // list-change notification.
        if (mSubDeviceMap.put(subDevId, subDev) == null) {
            SdkEventBroadcaster.getInstance().notifySubDeviceListChange(this, getSubDeviceList());
        }
    }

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
        // Only a top-level device of a special type collects its sub devices. Any device whose id
        // has a parent then registers itself with that parent.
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
        clearOfflineReason();
        mSubDeviceMap = new ConcurrentHashMap<String, uSDKDevice>();
        mGroupMemberMap = new ConcurrentHashMap<String, uSDKDevice>();
        if (mBaseInfoMap == null) {
            mBaseInfoMap = new ConcurrentHashMap<String, String>();
        }
        // Only an exact uSDKDevice registers the system, token and Bluetooth observers. Subclass
        // instances skip them.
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
            BtStateNotifier.getInstance().addNotifier(state -> {
                // Only Bluetooth states 1 and 2 trigger a re-evaluation; other states are ignored.
                if (state == 1 || state == 2) {
                    adjust();
                }
            });
        }
        initSub();
    }

    /**
     * The listener object is created once and reused, so rmSystemListener removes the same
     * instance that was added.
     */
    private void registerSystemListener() {
        if (mSystemListener == null) {
            mSystemListener = new ISystemListener() {
                @Override
                public void onAppStateChanged(boolean inMainThread) {
                    adjust();
                }

                @Override
                public void onScreenStateChanged(boolean inMainThread) {
                    adjust();
                }
            };
        }
        SDKManager.getInstance().addSystemListener(mSystemListener);
    }

    private void unRegisterSystemListener() {
        if (mSystemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }
        SDKManager.getInstance().rmSystemListener(mSystemListener);
    }

    private ControlEventListener mControlDeviceListener;

    private ControlEventListener mGrabControlListener;

    private void initControlDeviceListener() {
        mGrabControlListener = new ControlEventListener() {
            @Override
            public void onDeviceEvent(String module, List<DeviceEvent> events) {
                // The grab listener forwards events, alarms and attributes only while
                // topPassSupportSeq() holds. Status changes are always handled.
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyEventChange(events);
                }
            }

            @Override
            public void onDeviceAlarm(String module, List<DeviceAlarm> alarms) {
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyAlarmChange(alarms);
                }
            }

            @Override
            public void onDeviceAttributeChange(String module, HashMap<String, DeviceAttribute> attributes) {
                if (uSDKDevice.this.topPassSupportSeq()) {
                    uSDKDevice.this.notifyAttributeChange(attributes);
                }
            }

            @Override
            public void onDeviceStatusChange(String module, String devId, DeviceStatus status, int errNo) {
                switch (status) {
                    case STATUS_CONNECTED:
                        uSDKDevice.this.tryGetCloudDeviceState();
                        // 继续处理版本信息
                    case STATUS_READY:
                        uSDKDevice.this.handleDeviceVersionInfo();
                        break;
                    case STATUS_OFFLINE:
                        // An offline reason is recorded only when none is set for that net type
                        // and the device is not offline for configuration. Every errNo except the
                        // BLE config-mode one maps to 0.
                        if (!uSDKDevice.this.isInConfigModeOffline(uSDKDevice.this.module2NetType(module))) {
                            if (uSDKDevice.this.getOffLineReason(uSDKDevice.this.module2NetType(module)) == 0) {
                                uSDKDevice.this.setOffLineReason(uSDKDevice.this.module2NetType(module),
                                        uSDKDevice.this.errNo2OfflineReason(errNo));
                            }
                        }
                        uSDKDevice.this.checkDelLocal();
                        break;
                    default:
                        break;
                }
                // adjust() runs after every status change, including statuses the switch ignores.
                uSDKDevice.this.adjust();
                // The OTA status check runs only when a cloud channel exists.
                if (uSDKDevice.this.mCloudDevice != null) {
                    uSDKDevice.this.checkModuleOTAStatus();
                }
            }

            @Override
            public void onRouterProgress(RouterSsidPasswordEvent event) {

            }

            @Override
            public void onSubDeviceListChange(String module, List<AbsControlDevice> subDevices) {

            }
        };
        mControlDeviceListener = new ControlEventListener() {
            @Override
            public void onDeviceEvent(String module, List<DeviceEvent> events) {
                uSDKDevice.this.notifyEventChange(events);
            }

            @Override
            public void onDeviceAlarm(String module, List<DeviceAlarm> alarms) {
                uSDKDevice.this.notifyAlarmChange(alarms);
            }

            @Override
            public void onDeviceAttributeChange(String module, HashMap<String, DeviceAttribute> attributes) {
                CloudDevice cloudDevice = uSDKDevice.this.mCloudDevice;
                // A device reachable only through the cloud that still has the offline-declare
                // reason gets it cleared once attributes arrive.
                if (uSDKDevice.this.isPureCloudDevice() && cloudDevice != null
                        && cloudDevice.getOfflineReason() == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId()) {
                    uSDKDevice.this.clearOfflineReason();
                }
                uSDKDevice.this.notifyAttributeChange(attributes);
            }

            @Override
            public void onDeviceStatusChange(String module, String devId, DeviceStatus status, int errNo) {
                uSDKLogger.d("onDeviceStatusChange %s, %s, %s", module, devId, new Object[]{status});
                switch (status) {
                    case STATUS_CONNECTED:
                        uSDKDevice.this.tryGetCloudDeviceState();
                        uSDKDevice.this.handleDeviceVersionInfo();
                        // A cloud connection clears pending BLE event info and reports a router
                        // progress event with progress 3, state 1 and state code 1000.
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
                        // READY pushes the whole attribute map of mTopControlDevice, so listeners
                        // get a full snapshot, not a delta.
                        uSDKDevice.this.notifyAttributeChange(uSDKDevice.this.mTopControlDevice.getAttributeMap());
                        break;
                    case STATUS_OFFLINE:
                        // Cached attributes and alarms are dropped only when the best active
                        // channel is offline as well, not when just one module goes offline.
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
                    case STATUS_CONNECTING:
                    case STATUS_UNCONNECT:
                        uSDKDevice.this.checkDelLocal();
                        break;
                    default:
                        break;
                }
                // A DI trace is emitted on every status change, before re-evaluation.
                uSDKDevice.this.masterStateDi(Trace.createDITrace());
                uSDKDevice.this.adjust();
                if (uSDKDevice.this.mCloudDevice != null) {
                    uSDKDevice.this.checkModuleOTAStatus();
                }
            }

            @Override
            public void onRouterProgress(RouterSsidPasswordEvent event) {
                uSDKDevice.this.updateRouterProgress(event);
            }

            @Override
            public void onSubDeviceListChange(String module, List<AbsControlDevice> subDevices) {

            }
        };
    }

    private boolean isInConfigModeOffline(uSDKDeviceNetTypeConst netType) {
        // Config-mode offline means BLE offline with the config-mode reason, or local offline with
        // the offline-declare reason.
        if (netType == uSDKDeviceNetTypeConst.NET_BLE && getOffLineReason(uSDKDeviceNetTypeConst.NET_BLE)
                == ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE.getErrorId()) {
            return true;
        }
        return netType == uSDKDeviceNetTypeConst.NET_LOCAL && getOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL)
                == ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId();
    }

    private boolean isPureCloudDevice() {
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        // "Pure cloud" means exactly one real control device and that it is a CloudDevice. An
        // empty list gives false.
        return realDeviceList.size() == 1 && realDeviceList.get(0) instanceof CloudDevice;
    }

    /**
     * Only the BLE config-mode error passes through. Any other errNo becomes 0, which the callers
     * treat as "no reason set".
     */
    private int errNo2OfflineReason(int errNo) {
        if (errNo == ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE.getErrorId()) {
            return errNo;
        }
        return 0;
    }

    @Keep
    public boolean isBound() {
        return isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE);
    }

    private DeviceStatus getBestActiveStatus() {
        List<AbsControlDevice> realDeviceList = getRealDeviceList();
        List<AbsControlDevice> activeList = getBestConnect().selectActiveDevices(this, isCare(), realDeviceList);
        // With no active channel the status is UNCONNECT. Otherwise the first entry chosen by the
        // selector decides.
        if (ListUtil.isNullOrBlank(activeList)) {
            return DeviceStatus.STATUS_UNCONNECT;
        }
        return activeList.get(0).getStatus();
    }

    // 强制刷新下连接状态
    Runnable adjustRunnable = () -> {
        uSDKLogger.d("adjust device <%s>", getDeviceId());
        // In config state with listeners attached, every connection is kept and OFFLINE is
        // reported with the stored reason, instead of re-electing a control device.
        if (inConfigState() && isCare()) {
            uSDKLogger.d("adjust device<%s> offline reason = %d", getDeviceId(), offlineReason);
            keepConnectionAll();
            notifyStatusChange(DeviceStatus.STATUS_OFFLINE, offlineReason);
        } else {
            refreshConnection();
            electControlDevice();
        }
        setControlDeviceListener();
    };

    // 检查本地和蓝牙通道是否需要移除
    private boolean checkDelLocal() {
        boolean ret = checkDelLocal(mLocalDevice, uSDKDeviceNetTypeConst.NET_LOCAL);
        // The call comes before "|| ret" so the BLE check always runs, even when the local channel
        // was already removed.
        ret = checkDelLocal(mLocalBLEDevice, uSDKDeviceNetTypeConst.NET_BLE) || ret;
        return ret;
    }

    /**
     * True only when the local offline reason is stop-search and either the app is in the
     * foreground with the screen on, or local keep-alive is disabled.
     */
    private boolean needCatchStopSearch() {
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
        // The result is taken before clearStopSearchOfflineReason(), because clearing the reason
        // would make needCatchStopSearch() return false.
        boolean stopSearchCatch = needCatchStopSearch();
        clearStopSearchOfflineReason();
        // 停掉搜索的情况下把设备删掉
        if (control.getStatus() == DeviceStatus.STATUS_OFFLINE || stopSearchCatch
                || control.getStatus() == DeviceStatus.STATUS_UNCONNECT || !isCare()) {
            String devId = getDeviceId();
            // A BLE fat scale reports removal but keeps its channel object.
            if (DeviceChannel.isBleFatScale(getChannel())) {
                return true;
            }
            // A sub device is looked up in search results under its parent's id.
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
            // The channel is destroyed only when search no longer lists the device. Then adjust()
            // re-elects the control device.
            if (info == null) {
                destroyControlDev(control);
                adjust();
                return true;
            }
        }
        return false;
    }

    /**
     * Carries the ids of a device plus a code and status. toString prints only the ids.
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
