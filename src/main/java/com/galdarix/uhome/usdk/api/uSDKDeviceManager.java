/*
 * Holds one process-wide map of uSDKDevice objects fed by search results, local BLE and sub-device
 * events, gateway proxy events, cloud account events and event-bus messages. Add events go through
 * enhanceDevice, which creates a device on first sight, links parents with sub-devices and
 * attaches a route for one net type. Remove events detach that route with
 * updateControlDevice(null, type) and leave the device in the map. The cloud session follows
 * userInfo and is reconciled on a serial worker, with a retry five seconds after each failure.
 * Several configuration and unbind calls run in a uSDKAsyncTask that waits on a LinearActuator for
 * a callback or a timeout, then report through the caller's callback.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.SerialExecutor;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.config.core.ConfigManager;
import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.device.DeviceCloudClient;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.api.FotaCallback;
import com.galdarix.uhome.control.cloud.notify.ProgressHandler;
import com.galdarix.uhome.control.local.api.DeviceEventListener;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.control.local.gateway.BaseGatewayManager;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.gateway.GatewayDeviceManager;
import com.galdarix.uhome.control.local.gateway.GatewayStateListener;
import com.galdarix.uhome.control.local.gateway.VirtualSearchDevInfo;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.api.ScanDevice;
import com.galdarix.uhome.search.api.ScanListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.search.api.SearchManager;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.SelfCallTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.annotation.KeepPhone;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.BindCallbackAdapter;
import com.galdarix.uhome.usdk.bind.PhoneBinder;
import com.galdarix.uhome.usdk.bind.SmartLinkBindInfo;
import com.galdarix.uhome.usdk.bind.SmartLinkBindTask;
import com.galdarix.uhome.usdk.bind.SoftApBindInfo;
import com.galdarix.uhome.usdk.bind.SoftApBindTask;
import com.galdarix.uhome.usdk.network.DisconnectCallback;
import com.galdarix.uhome.usdk.network.NetworkTracer;
import com.galdarix.uhome.usdk.utils.CallBackActuator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备管理相关类
 *
 */
public class uSDKDeviceManager {
    /**
     * Holder-class singleton. The JVM initializes InstanceHolder only when getSingleInstance first
     * reads instance, and only then runs the private constructor with its listener registrations.
     * Class initialization makes that happen once, even if several threads call at the same time.
     */
    private static class InstanceHolder {
        private static uSDKDeviceManager instance = new uSDKDeviceManager();
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static uSDKDeviceManager getSingleInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 配网状态是否被取消
     */
    private AtomicBoolean configCancelled = new AtomicBoolean(false);

    /**
     * Writes the cancel flag polled by waitForDeviceMatch. stopNoPasswordConfig sets it to true. A
     * successful no-password start, and any failure other than ERR_USDK_DEVICE_CONFIG_IN_PROGRESS,
     * set it back to false, so a stop from an earlier run does not cancel the next run's wait.
     */
    private void setConfigCancelled(boolean set) {
        configCancelled.set(set);
    }

    /**
     * Resolves a mesh element address to a device id in two steps: DeviceInfoManager first, then a
     * scan of every registered device comparing getElementAddr. For example, if the manager has no
     * entry for address 5 but a device in the map reports element address 5, that device's id is
     * returned. When neither step finds it, the manager's empty or null value is returned, so
     * callers test the result with TextUtils.isEmpty.
     */
    private String getDeviceIdByElementAddr(int elementId) {
        String deviceId = DeviceInfoManager.getInstance().getDevIdWithElementAddr(elementId);
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        // The snapshot is used instead of getDeviceList so that hidden devices, and devices
        // outside the interested types, still match an address.
        List<uSDKDevice> deviceList = getDeviceSnapshot();
        if (ListUtil.isNullOrBlank(deviceList)) return deviceId;
        for (uSDKDevice device : deviceList) {
            if (device.getElementAddr() == elementId) return device.getDeviceId();
        }
        return deviceId;
    }


    /** 监听器列表 */
    private final List<IuSDKDeviceManagerListener> deviceManagerListeners = new CopyOnWriteArrayList<>();

    /** 设备MAP */
    private final ConcurrentHashMap<String, uSDKDevice> deviceMap = new ConcurrentHashMap<String, uSDKDevice>();

    /** 是否保持本地在线 */
    private AtomicBoolean keepLocalOnline = new AtomicBoolean(false);

    private String reservedInfo;

    private volatile ManagerState managerState = ManagerState.STATE_NO;

    protected boolean isKeepLocalOnline() {
        return keepLocalOnline.get();
    }

    /** 本地网关管理 */
    private BaseGatewayManager localControl;

    /**
     * Lazily caches the GatewayDeviceManager singleton in the localControl field. The field is
     * typed as BaseGatewayManager, so the cast assumes that whatever is stored there is a
     * GatewayDeviceManager; in the shown code only this method assigns it.
     */
    GatewayDeviceManager getLocalControl() {
        GatewayDeviceManager localControl = (GatewayDeviceManager) this.localControl;
        if (localControl == null) {
            localControl = GatewayDeviceManager.getInstance();
            this.localControl = localControl;
        }
        return localControl;
    }

    /**
     * Returns a new DeviceListenerHolder on each call; makeBestConnect hands out strategies
     * through this same method.
     */
    private BestControlDeviceSelector createConnectStrategy() {
        return new DeviceListenerHolder();
    }

    /**
     * Final and created in the constructor with a reference to this manager. The cloud listener
     * uses it to add mesh nodes and to start the mesh once the cloud connects.
     */
    private final MeshNetManager gatewayManager;
    /**
     * 私有化构造
     */
    private uSDKDeviceManager() {
        //建立连接策略
        createConnectStrategy();
        //初始化并且注册搜索方面的回调监听
        registerSearchListener();
        //注册本地子设备及蓝牙设备的回调
        registerLocalSubDeviceListener();
        //注册本地网关处理回调
        registerLocalGatewayListener();
        // Assigned after the search, local and gateway listeners are in place. None of those three
        // listeners reads gatewayManager. The cloud listener, which does read it, is registered
        // later by createCloudUser, after construction has finished.
        gatewayManager = new MeshNetManager(this);
    }

    public MeshNetManager getGatewayManager(){
        return gatewayManager;
    }

    /**
     * Turns gateway proxy events into routes. The element address in VirtualSearchDevInfo names
     * the mesh device, and the gateway becomes a NET_LOCAL_GATEWAY link on that device. Removal
     * only unlinks that one gateway with rmLocalGateway, and the device stays in the map.
     */
    private void registerLocalGatewayListener() {
        getLocalControl().setListener(new GatewayStateListener() {
            // The element address is resolved to a device id first. An unknown address drops the
            // event. The gateway must be a LocalDevice2, otherwise the cast throws. The
            // device is created if absent, with the element address as its code.
            @Override
            public void onDeviceAdded(VirtualSearchDevInfo searchDevInfo, AbsControlDevice gateway) {
                String deviceId = getDeviceIdByElementAddr(searchDevInfo.getElementAddr());
                if (TextUtils.isEmpty(deviceId)) {
                    uSDKLogger.i("mesh device %d on gateway %s, but no this mesh device",
                            Integer.valueOf(searchDevInfo.getElementAddr()), gateway.getDevId());
                    return;
                }
                // Only the id is known at this point, so the uplus id and the BLE id are null.
                // enhanceDevice logs that as a parameter problem but still looks up or creates the
                // device. The element address travels in the code field.
                com.galdarix.uhome.usdk.api.BaseInfo baseInfo = new com.galdarix.uhome.usdk.api.BaseInfo(deviceId, null, null);
                baseInfo.setCode(searchDevInfo.getElementAddr());
                uSDKLogger.d("mesh gateway device<%s> onProxyOn to %s-%d", gateway.getDevId(), deviceId,
                        Integer.valueOf(searchDevInfo.getElementAddr()));
                enhanceDevice(baseInfo, uSDKDeviceNetTypeConst.NET_LOCAL_GATEWAY)
                        .addLocalGateway((LocalDevice2) gateway);
            }

            @Override
            public void onDeviceRemoved(VirtualSearchDevInfo searchDevInfo, AbsControlDevice gateway) {
                // An unresolved address yields an empty id, and getDevice returns null for an
                // empty id, so such an event ends in the log line below.
                uSDKDevice device = getDevice(getDeviceIdByElementAddr(searchDevInfo.getElementAddr()));
                if (device == null) {
                    uSDKLogger.i("proxyUp gateway<%s> to <%s> but can not find device", gateway.getDevId(),
                            "" + searchDevInfo);
                    return;
                }
                device.rmLocalGateway((LocalDevice2) gateway);
            }
        });
    }


    /**
     * Converts a search DeviceInfo into the BaseInfo used by enhanceDevice, taking the BLE device
     * id from info.getBleInfo(). A null input is logged and returns null.
     */
    private com.galdarix.uhome.usdk.api.BaseInfo toDeviceBaseInfo(DeviceInfo info) {
        if (info == null) {
            uSDKLogger.e("parse a NULL DeviceInfo 2 uSDKDeviceBaseInfo!!");
            return null;
        }
        return new com.galdarix.uhome.usdk.api.BaseInfo(info.getDevId(), info.getUplusId(), info.getBleInfo().getBleDevId());
    }

    /** 感兴趣设备类型列表 */
    private volatile ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes = new ArrayList<uSDKDeviceTypeConst>();
    /**
     * 获取关注的设备类型
     *
     * @return 关注类型的列表
     */
    public ArrayList<uSDKDeviceTypeConst> getInterestedDeviceTypes() {
        return new ArrayList<uSDKDeviceTypeConst>(interestedDeviceTypes);
    }

    /**
     * 设置关注的设备类型
     *
     * @param types
     *            类型列表，传null或者空列表，表示对所有设备类型感兴趣
     */
    public void setInterestedDeviceTypes(ArrayList<uSDKDeviceTypeConst> types) {
        // A new list is built and then published in one assignment, so a concurrent getDeviceList
        // sees either the old or the new filter.
        ArrayList<uSDKDeviceTypeConst> newTypes = new ArrayList<uSDKDeviceTypeConst>();
        if (types != null) {
            newTypes.addAll(types);
        }
        interestedDeviceTypes = newTypes;
    }

    /**
     * Tries to create a session with a null user id and an empty token against the default
     * gateway, and logs the result. createCloudUser returns early when a session exists, so this
     * has no effect after the first success.
     */
    protected void logCloudUserCreation() {
        uSDKLogger.d("Cloud: createUser %s", createCloudUserOnDefaultGateway(null, ""));
    }

    /**
     * Reads the gateway host and port from SDKRuntime at call time and passes them to
     * createCloudUser.
     */
    private uSDKError createCloudUserOnDefaultGateway(String userId, String token) {
        return createCloudUser(userId, token, SDKRuntime.getInstance().getUGwDomain(),
                SDKRuntime.getInstance().getUGwPort());
    }

    /**
     * 初始化Cloud信息
     *
     * @param token
     *            云端token
     * @param gwHost
     *            云端连接地址
     * @param gwPort
     *            云端连接端口
     */
    private synchronized uSDKError createCloudUser(String userId, String token, String gwHost, int gwPort) {
        // Idempotent: when a session already exists, the given token, user id, host and port are
        // ignored, and OK is returned without touching SDKRuntime.
        if (cloudUser != null) {
            return uSDKError.RET_USDK_OK;
        }
        // The previous credentials are kept because SDKRuntime is overwritten before
        // CloudDeviceManager.create runs. If create throws, the catch puts them back, so
        // SDKRuntime does not keep the credentials of a session that was never created.
        String oldToken = SDKRuntime.getInstance().getToken();
        String oldUserId = SDKRuntime.getInstance().getUserId();
        try {
            SDKRuntime.getInstance().setToken(token);
            SDKRuntime.getInstance().setUserId(userId);
            this.cloudUser = CloudDeviceManager.create(SDKRuntime.getInstance().getRootCa(), token, gwHost, gwPort);
            // Must follow the assignment above, since registerCloudListener reads this.cloudUser
            // and returns without registering anything when it is null.
            registerCloudListener();
        } catch (Exception e) {
            uSDKLogger.e("Cloud: createUser exception -> %s", e);
            // create ex, restore old value
            SDKRuntime.getInstance().setToken(oldToken);
            SDKRuntime.getInstance().setUserId(oldUserId);
            // Any exception from session creation is reported as ERR_USDK_INVALID_PARAM.
            return ErrorConst.ERR_USDK_INVALID_PARAM.toError();
        }
        return uSDKError.RET_USDK_OK;
    }

    /**
     * Active cloud session, or null when logged out. Writes happen inside synchronized methods.
     * Readers such as refreshDeviceList and getCloudState copy it to a local first, so a clear on
     * another thread cannot null it between the check and the use.
     */
    private CloudDeviceManager cloudUser; // 标记当前的用户连接
    /**
     * Stops and deletes the session. clearUserState(true) then detaches mesh and remote routes,
     * clears the SDKRuntime token and user id, and drops userInfo and cloudUser, so the next sync
     * starts a new session. With no session the call only logs a warning.
     */
    synchronized void stopCloudUser() {
        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser == null) {
            uSDKLogger.w("Cloud: stopUser already stopped!");
            return;
        }

        cloudUser.tryStop();
        cloudUser.tryDelete();

        clearUserState(true);
    }

    /**
     * Pushes a token into the existing session and returns its result; connectCloudForUserInfo
     * passes null to log the session out. With no session it returns ERR_USDK_INVALID_PARAM, which
     * makes syncCloudConnection schedule a retry.
     */
    private synchronized uSDKError setCloudUserToken(String token) {
        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser == null) {
            uSDKLogger.w("Cloud: setUserToken cloud user is null!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError();
        }
        return cloudUser.setToken(token);
    }

    /**
     * Detaches remote-side routes and clears the SDKRuntime credentials, but keeps userInfo and
     * cloudUser so the same session can be given a new token afterwards.
     */
    private void clearSession() {
        clearUserState(false);
    }

    /**
     * Shared teardown for logout paths. It walks getDeviceList, which leaves out hidden devices
     * and types outside the interested filter, and clears the NET_MESH and NET_REMOTE routes of
     * each device. userInfo and cloudUser are dropped as well only when clearUserToken is true.
     */
    private void clearUserState(boolean clearUserToken) {
        List<uSDKDevice> devices = getDeviceList();
        for (uSDKDevice device : devices) {
            device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_MESH);
            device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE); //清理的时候要清理远程链接
        }
        SDKRuntime.getInstance().setToken(null);
        SDKRuntime.getInstance().setUserId(null);
        if (clearUserToken) {
            this.userInfo = null;
            this.cloudUser = null;
        }
    }

    /**
     * Stores the user id and token in SDKRuntime; connectCloudForUserInfo compares the next token
     * against the value stored here.
     */
    private void saveUserCredentials(String userId, String userToken) {
        SDKRuntime runtime = SDKRuntime.getInstance();
        runtime.setUserId(userId);
        runtime.setToken(userToken);
    }

    /**
     * Desired login state. setUserInfo and onAuthTokenReceived set it, connectCloudForUserInfo
     * reads it each time a sync runs, and stopCloudUser nulls it. Null means logged out.
     */
    uSDKUserInfo userInfo;

    /**
     * 设置用户信息
     *
     * @param info
     *            用户信息
     *
     */
    @Keep
    public uSDKError setUserInfo(uSDKUserInfo info) {
        // Only validates and records the info. The cloud work runs later on the serial executor,
        // so RET_USDK_OK means the request was accepted, not that the session is connected. Null
        // info is allowed and logs the user out. Non-null info with a blank token is rejected
        // before userInfo changes.
        SelfCallTracer.traceSetUserInfo(info, SDKRuntime.getInstance().getToken());
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("setUserInfo: sdk is not start,please start first!");
            return ErrorConst.ERR_USDK_UNSTARTED.toError();
        }

        if (info != null && StringUtil.isBlank(info.getUserToken())) {
            uSDKLogger.e("setUserInfo: with null token");
            return ErrorConst.ERR_USDK_INVALID_PARAM.toError();
        }

        this.userInfo = info;

        scheduleUserInfoSync();
        return uSDKError.RET_USDK_OK;
    }

    /**
     * Queues one reconcile on SerialExecutor, so syncs run one after another on its thread. The
     * retry path also comes back through here.
     */
    private void scheduleUserInfoSync() {
        SerialExecutor.getInstance().dispatchToThread(this::syncCloudConnection);
    }

    private void syncCloudConnection() {
        // On any result other than OK, the same reconcile is scheduled again after 5000 ms by way
        // of scheduleUserInfoSync, so the retry also runs on the serial executor. Retries go on
        // until one succeeds. Each retry reads userInfo afresh, so a setUserInfo call made in
        // between changes what the retry does.
        uSDKError result = connectCloudForUserInfo();
        if (result.sameAs(ErrorConst.RET_USDK_OK)) {
            return;
        }
        // if fail we try to connect 2 cloud again later
        uSDKLogger.w( "cloudConnectOrDisconnect return %s so try again 5 seconds later", result);
        uSDKAsyncTask.execute(this::scheduleUserInfoSync, 5000, TimeUnit.MILLISECONDS);
    }


    @Keep
    public void refreshDeviceList(ICallback<Void> callback) {
        // The success callback only means a device-list query was sent to the session; the call
        // does not wait for the list. Without a started SDK the call fails with
        // ERR_USDK_UNSTARTED, and without a session it fails with ERR_USDK_NOT_SUPPORT.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("refreshDeviceList : sdk is not start,please start first!");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser == null) {
            uSDKLogger.e("refreshDeviceList : user is null!");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        cloudUser.queryDeviceList();
        CallbackCaller.success(callback, null);
    }

    /**
     * Reconciles the session with userInfo in four cases. No user info: clear the session and null
     * its token. Blank stored token: push the new token. Different token: clear, null, then push
     * the new token. Equal token: create the session if missing, otherwise requery the device
     * list. Trace for a first login with no session: the blank-token branch fails with
     * ERR_USDK_INVALID_PARAM but saves the token. The retry 5 s later finds equal tokens and no
     * session, and createCloudUserOnDefaultGateway builds the session.
     */
    private synchronized uSDKError connectCloudForUserInfo() {
        uSDKUserInfo newUserInfo = this.userInfo;
        SDKRuntime runtime = SDKRuntime.getInstance();
        if (newUserInfo == null) {
            clearSession();
            if (this.cloudUser == null) {
                return ErrorConst.RET_USDK_OK.toError();
            }
            uSDKError result = setCloudUserToken(null);
            uSDKLogger.d("setUserInfo: with null uif, so set token null %s", result);
            return result;
        }
        String newToken = newUserInfo.getUserToken();
        String oldToken = runtime.getToken();
        // The credentials are saved even when setCloudUserToken fails, so the next retry takes the
        // equal-token branch below instead of this one.
        if (StringUtil.isBlank(oldToken)) {
            // if the old token is null, then update token again
            uSDKError result = setCloudUserToken(newToken);
            saveUserCredentials(newUserInfo.getUserID(), newToken);
            uSDKLogger.d("setUserInfo: old token not exist, set token %s, result = %s", newToken, result);
            return result;
        }
        if (!StringUtil.equals(oldToken, newToken)) {
            // The previous user's remote and mesh links are removed, and the session is logged out
            // with a null token, before the new token is pushed.
            clearSession();
            setCloudUserToken(null);
            // if the old token is not equal to the new token, then update token again
            uSDKError result = setCloudUserToken(newToken);
            saveUserCredentials(newUserInfo.getUserID(), newToken);
            uSDKLogger.d("setUserInfo: old and new token are not equals, set token %s, result = %s", newToken,
                    result);
            return result;
        }

        // Reached only when the stored token and the new token are equal and non-blank.
        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser == null) {
            return createCloudUserOnDefaultGateway(newUserInfo.getUserID(), newToken);
        }
        cloudUser.queryDeviceList();
        uSDKLogger.d("setUserInfo: old token and new token equals, refresh device list!");
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * Blocking logout, refused on the main looper because it can wait through two 5200 ms steps.
     * With no session it only detaches remote-side routes and clears the token. Otherwise the stop
     * step runs first and its result is not returned; the caller gets the delete step's result, or
     * ERR_USDK_TIMEOUT.
     */
    private synchronized uSDKErrorConst stopCloudUserSync() {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start,please start first!");
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDisconnectToGateway error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser == null) {
            uSDKLogger.i("try stop user but CloudUser is null so return");
            List<uSDKDevice> devices = getDeviceList();
            for (uSDKDevice device : devices) {
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_MESH);
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE); //清理的时候要清理远程链接

            }
            SDKRuntime.getInstance().setToken(null);
            return uSDKErrorConst.RET_USDK_OK;
        }
        NetworkTracer.getInstance().clearUserLogin();
        // One actuator serves both steps. The second argument of run is the value returned when no
        // setResult arrives within the given milliseconds, and onCloudLoggedOut compares against
        // that same value to detect a wait that already ended.
        LinearActuator<uSDKErrorConst> stopResultActuator = new LinearActuator<>();
        // 1. 等待第一个云端操作完成
        stopResultActuator.run(() -> requestCloudStop(cloudUser, stopResultActuator), uSDKErrorConst.ERR_USDK_TIMEOUT, 5200);
        // 2. 执行断开连接
        return stopResultActuator.run(() -> requestCloudLogout(cloudUser, stopResultActuator), uSDKErrorConst.ERR_USDK_TIMEOUT, 5200);
    }

    private void requestCloudStop(CloudDeviceManager cloudUser, LinearActuator<uSDKErrorConst> stopResultActuator) {
        cloudUser.stopAsync(ec -> onCloudStopped(stopResultActuator, ec));
    }

    private void onCloudStopped(LinearActuator<uSDKErrorConst> stopResultActuator, ErrorConst ec) {
        // A failed stop is logged, but the converted error is still handed to the waiting run, so
        // the caller is released either way.
        if (ErrorConst.RET_USDK_OK != ec || cloudUser == null) {
            uSDKLogger.e("cloudUser stop fail!! error = " + ec);
        }
        stopResultActuator.setResult(uSDKErrorConst.getErrorConst(ec));
    }

    private void requestCloudLogout(CloudDeviceManager cloudUser, LinearActuator<uSDKErrorConst> stopResultActuator) {
        cloudUser.deleteAsync(ec -> onCloudLoggedOut(stopResultActuator, ec));
    }

    /**
     * Handles the delete callback. When the actuator already holds ERR_USDK_TIMEOUT, the caller
     * has stopped waiting, so a late answer returns without detaching routes or clearing the
     * token. Otherwise the same teardown as the no-session path runs before setResult releases the
     * caller.
     */
    private void onCloudLoggedOut(LinearActuator<uSDKErrorConst> stopResultActuator, ErrorConst ec) {
        // 已经超时的操作不再处理
        if (stopResultActuator.getResult() != null && stopResultActuator.getResult() == uSDKErrorConst.ERR_USDK_TIMEOUT) {
            return;
        }

        List<uSDKDevice> devices = getDeviceList();
        for (uSDKDevice device : devices) {
            device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_MESH);
            device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE); //清理的时候要清理远程链接
        }
        SDKRuntime.getInstance().setToken(null);
        cloudUser = null;
        stopResultActuator.setResult(uSDKErrorConst.getErrorConst(ec));
    }

    @Deprecated
    public IuSDKDeviceManagerListener getDeviceManagerListener() {
        return deviceManagerListener;
    }

    List<IuSDKDeviceManagerListener> getDeviceManagerListeners() {
        return deviceManagerListeners;
    }

    /**
     * The one listener installed through the deprecated setter. It is also kept in
     * deviceManagerListeners and is remembered here only so the next setDeviceManagerListener call
     * can remove it.
     */
    private IuSDKDeviceManagerListener deviceManagerListener;

    /**
     * [废弃]为uSDKDeviceManager类设置监听器,替换之前通过本方法设置的监听器
     *
     * @param listener
     *            监听器
     */
    @Deprecated
    public void setDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        uSDKLogger.d("setDeviceManagerListener <%s>",listener);
        // Locks the list so the remove, the add and the field swap happen as one step relative to
        // addDeviceManagerListener. Passing null removes the old listener and leaves none, since
        // addDeviceManagerListener ignores null. On the first call the old value is null, which
        // removeDeviceManagerListener only logs.
        synchronized (deviceManagerListeners) {
            removeDeviceManagerListener(this.deviceManagerListener);
            addDeviceManagerListener(listener);
            deviceManagerListener = listener;
        }
    }

    /**
     * 添加监听器
     *
     * @param listener
     *            监听器
     */
    @Keep
    public void addDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        // Null is logged and ignored. The contains check and the add run under the list's lock, so
        // two threads adding the same listener store it once; equality is the listener's equals.
        if (listener == null) {
            uSDKLogger.w("addDeviceManagerListener param null!");
            return;
        }
        uSDKLogger.d("addDeviceManagerListener <%s>",listener);
        synchronized (deviceManagerListeners) {
            if (!containsDeviceManagerListener(listener)) {
                deviceManagerListeners.add(listener);
            }
        }
    }

    /**
     * 删除指定监听器
     *
     * @param listener
     *            监听器
     */
    @Keep
    public void removeDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        if (listener == null) {
            uSDKLogger.w("removeDeviceManagerListener param null!");
            return;
        }
        uSDKLogger.d("removeDeviceManagerListener <%s>",listener);
        // Not locked: CopyOnWriteArrayList.remove is atomic on its own and removes the first equal
        // element.
        deviceManagerListeners.remove(listener);
    }


    /**
     * 判断指定监听器是否在集合中
     *
     * @param listener
     *            监听器
     * @return 是否包含监听器
     */
    @Keep
    public boolean containsDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        uSDKLogger.d("containsDeviceManagerListener <%s>",listener);
        return deviceManagerListeners.contains(listener);
    }

    /**
     * Shortcut from a search DeviceInfo to a registered device carrying a route of the given type,
     * keeping the BLE device id from the info.
     */
    private uSDKDevice getDeviceByInfo(@NonNull DeviceInfo deviceInfo, uSDKDeviceNetTypeConst type) {
        return enhanceDevice(toDeviceBaseInfo(deviceInfo), type);
    }

    /**
     * Same as getDeviceByInfo for callers that only have the device id and the uplus id; the BLE
     * id is left null. A null type only looks up or creates the device, without updating a route.
     */
    public uSDKDevice getOrCreateDevice(@NonNull String devId, String uplusId, uSDKDeviceNetTypeConst type) {
        com.galdarix.uhome.usdk.api.BaseInfo mBaseInfo = createDeviceInfo(devId, uplusId);
        return enhanceDevice(mBaseInfo, type);
    }

    private com.galdarix.uhome.usdk.api.BaseInfo createDeviceInfo(String devId, String uplusId) {
        return new com.galdarix.uhome.usdk.api.BaseInfo(devId, uplusId, null);
    }

    /**
     * Collects the already registered children of a parent. Only parents whose uplus id
     * SubDeviceIds.isSpecialType accepts can have children. A child is any visible device whose id
     * SubDeviceIds.getParentId maps to parentDevId. Returns null instead of an empty list when
     * nothing matches, which enhanceDevice checks for.
     */
    List<uSDKDevice> findSubDevices(String parentDevId, String parentUplusId) {
        if (TextUtils.isEmpty(parentDevId)) return null;
        if (!SubDeviceIds.isSpecialType(parentUplusId)) return null;
        List<uSDKDevice> deviceList = getDeviceList();
        if (ListUtil.isNullOrBlank(deviceList)) {
            return null;
        }
        List<uSDKDevice> subDevices = new ArrayList<>();
        for (uSDKDevice subDevice : deviceList) {
            String mainId = SubDeviceIds.getParentId(subDevice.getDeviceId());
            if (TextUtils.isEmpty(mainId)) continue;
            if (!parentDevId.equals(mainId)) continue;

            subDevices.add(subDevice);
        }
        return subDevices.isEmpty() ? null : subDevices;
    }

    /**
     * Central create-or-update path for all event sources. The deviceMap lock is held over lookup,
     * creation and registration, so two concurrent calls for one id do not create two devices. The
     * route is attached before registerDevice, so lock-free readers using getDevice do not see a
     * new device before its first route. Returns null only when uSDKDevice.createDevice does.
     */
    public uSDKDevice enhanceDevice(@NonNull com.galdarix.uhome.usdk.api.BaseInfo baseInfo, uSDKDeviceNetTypeConst type) {
        synchronized (deviceMap) {
            boolean updateDevice = type != null;
            if (!updateDevice) {
                uSDKLogger.i("try enhanceDevice<%s> but no update", baseInfo);
            }

            boolean addDevice = false;
            // Missing ids are only logged; processing continues with whatever values are present.
            if (baseInfo.getDevId() == null || baseInfo.getUplusId2() == null) {
                uSDKLogger.i("try enhanceDevice<%s> with some param problem!!", baseInfo);
            }
            uSDKDevice device = getDevice(baseInfo.getDevId());
            if (device == null) {
                device = uSDKDevice.createDevice(baseInfo.getDevId(), baseInfo.getUplusId2());
                if (device == null) {
                    uSDKLogger.e("createDevice return null");
                    return null;
                }

                // Parent created after its children: children already in the map are attached
                // here. When a child is created after its parent, the branch below only records
                // the parent id on the child.
                if (SubDeviceIds.isSpecialType(baseInfo.getUplusId2()) && SubDeviceIds.getParentId(baseInfo.getDevId()) == null) {
                    // 主设备：把已存在的子设备挂到主设备下
                    List<uSDKDevice> subList = findSubDevices(device.getDeviceId(), device.getUplusId());
                    if (subList != null) {
                        for (uSDKDevice sub : subList) {
                            device.addSubDevice(sub.getDeviceId(), sub);
                        }
                    }
                }
                String parentId = SubDeviceIds.getParentId(baseInfo.getDevId());
                if (!TextUtils.isEmpty(parentId)) {
                    device.setMainDeviceId(parentId);
                }
                addDevice = true;
            }
            // A null type was logged above and skips the route update, so the call just returns
            // the existing or new device.
            if (updateDevice) {
                device.doUpdateControlDevice(baseInfo, type);
            }

            if (addDevice) {
                registerDevice(device);
            }
            return device;
        }
    }

    /**
     * Feeds local control events into the registry. A BLE-found device gets a NET_BLE route, and
     * the sub-device lists of a known parent add or remove NET_LOCAL routes on composed ids.
     */
    private void registerLocalSubDeviceListener() {
        LocalControlService.getInstance().setListener(new DeviceEventListener() {
            @Override
            public void onDeviceAdded(String devId, String uplusId, String bleDevId) {
                com.galdarix.uhome.usdk.api.BaseInfo baseInfo = new com.galdarix.uhome.usdk.api.BaseInfo(devId, uplusId, bleDevId);
                // Seeds the BLE device with the cloud view of its state, which
                // getCloudDeviceStatus reduces to CONNECTED or null.
                baseInfo.setStatus(getCloudDeviceStatus(devId));
                enhanceDevice(baseInfo, uSDKDeviceNetTypeConst.NET_BLE);
            }

            @Override
            public void onSubDevicesAdded(String parentDevId, List<Integer> subDevIds) {
                // Children are composed from the parent id and each integer index through
                // SubDeviceIds.composeSubId, and are created with the parent's uplus id. An
                // unknown parent or an empty list drops the event.
                uSDKDevice parent = getDevice(parentDevId);
                if (parent == null) {
                    uSDKLogger.e("sub device add to a null main device!");
                    return;
                } else if (ListUtil.isNullOrBlank(subDevIds)) {
                    uSDKLogger.e("onSubdeviceAdd a null subDeviceList!");
                    return;
                }

                for (Integer subDevId : subDevIds) {
                    String mDevId = SubDeviceIds.composeSubId(parentDevId, subDevId);
                    getOrCreateDevice(mDevId, parent.getUplusId(), uSDKDeviceNetTypeConst.NET_LOCAL);
                }
            }

            @Override
            public void onSubDevicesRemoved(String parentDevId, List<Integer> subDevIds) {
                // Only the NET_LOCAL route of each child is cleared. Children stay in the map, and
                // ids that are not registered are skipped.
                if (ListUtil.isNullOrBlank(subDevIds)) {
                    uSDKLogger.e("onSubdeviceDel a null subDeviceList!");
                    return;
                }

                for (Integer subDevId : subDevIds) {
                    String mDevId = SubDeviceIds.composeSubId(parentDevId, subDevId);
                    uSDKDevice subDevice = getDevice(mDevId);
                    if (subDevice == null) {
                        continue;
                    }
                    subDevice.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_LOCAL);
                }
            }
        });
    }

    /**
     * Reduces the cloud status to two outcomes. STATUS_CONNECTED and STATUS_CONNECTING both give
     * STATUS_CONNECTED. Any other status, a missing session or an unknown device gives null. For
     * example, a device still connecting in the cloud is seeded as connected.
     */
    private DeviceStatus getCloudDeviceStatus(String devId) {
        CloudDeviceManager user = getCloudUser();
        if (user == null) {
            return null;
        }
        CloudDevice cloudDevice = user.getDevice(devId);
        if (cloudDevice == null) {
            return null;
        }
        DeviceStatus cloudStatus = cloudDevice.getStatus();
        return (DeviceStatus.STATUS_CONNECTED != cloudStatus && DeviceStatus.STATUS_CONNECTING != cloudStatus) ? null
                : DeviceStatus.STATUS_CONNECTED;
    }

    // -------------------------------- 搜索相关回调 ----------------------
    /** 设置搜索监听器 */
    private void registerSearchListener() {
        // Search events name their source with a module string. The strings ble and local, with
        // case ignored, map to NET_BLE and NET_LOCAL. Events from any other module are not turned
        // into route changes.
        ISearchListener searchListener = new ISearchListener() {
            @Override
            public void onDeviceAdd(String module, DeviceInfo deviceInfo) {
                uSDKLogger.d("onDeviceAdd device : " + deviceInfo.toString());

                uSDKDevice device;
                uSDKDeviceNetTypeConst netType;
                if ("ble".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_BLE;
                } else if ("local".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                    // A local sighting of a device already in the map also reports
                    // router-configuration progress to that device, built from the fixed values
                    // below.
                    if (deviceInfo != null && deviceInfo.getDevId() != null
                            && getDevice(deviceInfo.getDevId()) != null) {

                        RouterSsidPasswordEvent routerSsidPasswordEvent = new RouterSsidPasswordEvent();
                        routerSsidPasswordEvent.setProgress(3);
                        routerSsidPasswordEvent.setState(1);
                        routerSsidPasswordEvent.setStateCode(1000);

                        device = getDevice(deviceInfo.getDevId());
                        if (device != null) {
                            device.updateRouterProgress(routerSsidPasswordEvent);
                        }
                    }

                } else {
                    return;
                }

                // After the route is attached, the offline reason for the module's net type is
                // cleared, and refreshDeviceState checks the module OTA status.
                device = getDeviceByInfo(deviceInfo, netType);
                device.setOffLineReason(device.module2NetType(module), 0);
                refreshDeviceState(deviceInfo.getDevId());
            }

            @Override
            public void onDeviceDel(String module, DeviceInfo deviceInfo, int reason) {
                // Plain map lookup on the raw id, without the upper-casing and suffix match of
                // getDevice. Unknown devices are logged and ignored.
                uSDKDevice device = deviceMap.get(deviceInfo.getDevId());
                if (device == null) {
                    uSDKLogger.e("onDeviceDel device map have no this device" + deviceInfo.toString());
                    return;
                }

                // The reason is stored before the module check, so even an unknown module records
                // it under whatever module2NetType returns. A local loss also records the reason
                // for NET_REMOTE. The route is cleared, but the device stays registered.
                device.setOffLineReason(device.module2NetType(module), reason);
                uSDKDeviceNetTypeConst netType;
                if ("ble".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_BLE;
                } else if ("local".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                    // 本地下线时同时记录远程的下线原因
                    device.setOffLineReason(uSDKDeviceNetTypeConst.NET_REMOTE, reason);
                } else {
                    return;
                }
                device.updateControlDevice(null, netType);
                uSDKLogger.d("deviceId:%s offLine reason:%d", device.getDeviceId(), reason);
                refreshDeviceState(device.getDeviceId());
            }

            @Override
            public void onDeviceUpdate(String module, DeviceInfo deviceInfo) {
                uSDKDevice device = deviceMap.get(deviceInfo.getDevId());
                if (device == null) {
                    uSDKLogger.w("onDeviceUpdate device map have no this device" + deviceInfo.toString());
                    return;
                }

                uSDKDeviceNetTypeConst netType;
                if ("ble".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_BLE;
                } else if ("local".equalsIgnoreCase(module)) {
                    netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                } else {
                    return;
                }

                // Both the BLE and the local offline reasons are reset, whatever the module is.
                // getDeviceByInfo then reattaches the route for the module's net type.
                device.setOffLineReason(uSDKDeviceNetTypeConst.NET_BLE, 0);
                device.setOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL, 0);

                uSDKDevice newDevice = getDeviceByInfo(deviceInfo, netType);

                refreshDeviceState(newDevice.getDeviceId());
            }

            @Override
            public void onDeviceBleEvent(DeviceBleEvent ble) {
                uSDKLogger.d("onDeviceBleEvent event : " + ble.toString());
                String devId = ble.getDevId();
                uSDKDevice device = getDevice(devId);
                if (device == null) {
                    uSDKLogger.w("onDeviceBleEvent event : device not found!");
                    return;
                }

                // The device takes the BLE event state first. The same seconds and state code are
                // then passed to ProgressHandler under this device id.
                device.updateDeviceBleEventState(ble);
                ProgressHandler.getInstance().notifyProgressFor(devId, ble.getStateCodeSeconds(), ble.getStateCode());
            }
        };

        SearchClient.getInstance().addSearchListener(searchListener);
    }

    /**
     * Only devices whose current net type is NET_LOCAL run checkModuleOTAStatus; unknown ids and
     * other net types are skipped.
     */
    private void refreshDeviceState(String devId){
        uSDKDevice device = getDevice(devId);
        if(device!=null&& device.getNetType() ==uSDKDeviceNetTypeConst.NET_LOCAL){
            device.checkModuleOTAStatus();
        }
    }

    /**
     * sdk 事件通知
     * @param message 事件通知
     */
    @Subscribe
    public void onEventMessage(EventMessage message) {
        // Delivered by EventBus after registerEventBus. The branch is chosen by message.what, and
        // extras are read by key with casts. A message with a matching code but no authType makes
        // the unboxing to int throw. Unknown codes are ignored.
        uSDKLogger.d("onSDAEventListener message<%s>", message.toString());
        switch (message.what) {
        case 4098: {// 收到AuthToken
            int authType = (Integer) message.extendInfo.get("authType");
            String authToken = (String) message.extendInfo.get("authToken");
            onAuthTokenReceived(authType, authToken);
            break;
        }
        case 4096: {// 本体设备添加
            String devId = (String) message.extendInfo.get("deviceId");
            String uplusId = (String) message.extendInfo.get("uplusId");
            handleNoumenonDevice(devId, uplusId);
            break;
        }
        case 4097: {// 本体设备移除
            String devId = (String) message.extendInfo.get("deviceId");
            // Direct map lookup. Only the NET_NOUMENON route is removed, and the device stays
            // registered.
            uSDKDevice device = deviceMap.get(devId);
            if (device == null) {
                uSDKLogger.e("device map have no this device" + devId);
                return;
            }
            device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_NOUMENON);
            break;
        }
        default:
            break;
        }
    }

    /**
     * 收到AuthToken,执行连接网关
     *
     * @param authType
     *            authorization type
     * @param authToken
     *            authorization token
     */
    private void onAuthTokenReceived(int authType, String authToken) {

        // setUserInfo(null) queues a logout sync before the new user is set.
        // connectCloudForUserInfo reads userInfo when it runs, so that first sync may already see
        // the new token. The return values of both calls are ignored, so an unstarted SDK or a
        // blank token leaves userInfo as it was.
        uSDKLogger.d("onAuthToken connectToGateway authToken<%s>", authToken);
        if (userInfo != null) {
            setUserInfo(null);
        }
        setUserInfo(new uSDKUserInfo.Builder().setUserToken(authToken).build());

    }

    /**
     * 初始化云端网关的地址和端口号
     *
     * @param ip 云端网关地址
     * @param port 云端网关端口号
     * */
    @Keep
    public void initUserGateWayDomain(String ip, int port) {
        this.gatewayDomain = ip;
        this.gatewayPort = port;
    }

    private String gatewayDomain;
    private int gatewayPort;

    /** onSDAEventListener 注册 */
    protected void registerEventBus() {
        // Needed before onEventMessage can be called; destroyManager unregisters.
        uSDKLogger.d("initSmartListener register");
        EventBus.getInstance().register(this);
    }

    private void handleNoumenonDevice(String noumenonDevId, String noumenonUplusId) {
        // Repeated adds are ignored: if the device already has a NET_NOUMENON route, the call only
        // logs. Otherwise getOrCreateDevice creates or updates the device with that route.
        uSDKDevice device = getDevice(noumenonDevId);
        if (device != null && device.isNetTypeContain(uSDKDeviceNetTypeConst.NET_NOUMENON)) {
            uSDKLogger.e("noumenon device <%s> is founded", noumenonDevId);
            return;
        }
        getOrCreateDevice(noumenonDevId, noumenonUplusId, uSDKDeviceNetTypeConst.NET_NOUMENON);
    }

    // -------------------------------- 通知云端事件回调 ----------------------
    private void registerCloudListener() {
        // Called from createCloudUser right after the new session is stored, once per session.
        // Each handler maps cloud events onto devices or forwards session-level events to
        // SdkEventBroadcaster.
        CloudDeviceManager user = this.cloudUser;
        if (user == null) {
            return;
        }
        user.registerListener(new FotaCallback() {
            @Override
            public void onTokenInvalid(String token) {
                // Keys are iterated and each device is looked up again, since the map can change
                // during the loop; an id removed in between is logged and skipped.
                for(String devId: deviceMap.keySet()){
                    uSDKDevice device = getDevice(devId);
                    if (device == null) {
                        uSDKLogger.e("onInvalidToken can not find device<%s>", devId);
                        continue;
                    }
                    device.invalidToken();
                }
                SdkEventBroadcaster.getInstance().notifySessionException(token);

            }

            @Override
            public void onBusinessMessage(String message) {
                SdkEventBroadcaster.getInstance().notifyBusinessMessage(message);

            }

            @Override
            public void onDeviceUnbind(String token, String deviceId) {
                // Unbinding clears the mesh and remote routes, tells broadcast listeners, rechecks
                // OTA state and clears the device's group membership in DeviceInfoManager. An
                // unknown device is logged and nothing else happens.
                uSDKDevice device = getDevice(deviceId);
                if (device == null) {
                    uSDKLogger.e("unbind can not find device<%s>", deviceId);
                    return;
                }
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_MESH);
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE); //清理的时候要清理远程链接

                SdkEventBroadcaster.getInstance().notifyDeviceUnbind(token,deviceId);
                refreshDeviceState(deviceId);
                // 清除所属组设备
                DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
                if (deviceInfo != null && deviceInfo.getBleMeshInfo() != null)
                    deviceInfo.getBleMeshInfo().setMyGroupDevId(null);
            }

            @Override
            public void onDeviceBind(String token,String DeviceId, String uplusId) {
                // The device is created or updated with a NET_REMOTE route before the bind is
                // broadcast, so listeners reacting to the broadcast already find it through
                // getDevice.
                getOrCreateDevice(DeviceId, uplusId, uSDKDeviceNetTypeConst.NET_REMOTE);
                SdkEventBroadcaster.getInstance().notifyDeviceBind(token,DeviceId);
                refreshDeviceState(DeviceId);
            }

            // The event is stamped with the current wall-clock time.
            @Override
            public void onDeviceAdded(String deviceId,int online, String uplusId, int stateCode) {
                // The incoming stateCode and the constant 34 build the event. Its own state code
                // is then replaced by 1, and it reaches the device through
                // updateDeviceBleEventState, as BLE search events do.
                uSDKDevice device = getOrCreateDevice(deviceId, uplusId, uSDKDeviceNetTypeConst.NET_REMOTE);
                if (device != null) {
                    DeviceBleEvent deviceBleEvent = new DeviceBleEvent(stateCode, 34);
                    deviceBleEvent.setDevId(device.getDeviceId());
                    deviceBleEvent.setStateCode(1);
                    deviceBleEvent.setCreateTime(System.currentTimeMillis());
                    device.updateDeviceBleEventState(deviceBleEvent);
                }
            }

            // The mesh node is added to the gateway list before the device gets its mesh link.
            // Group devices also get a local-gateway link.
            @Override
            public void onMeshDeviceAdded(String deviceId, int elementAddr,boolean isGroup, String uplusId) {
                // Registers the element address with the gateway manager as a MeshDeviceNode
                // before the device is touched.
                MeshDeviceNode node = new MeshDeviceNode(elementAddr,null,1);
                //添加到网关列表中
                gatewayManager.addMeshNode(node,null);
                // The BLE id is derived from the device id with DeviceUtil.formatMac. The element
                // address goes in the code field, as in the gateway listener.
                com.galdarix.uhome.usdk.api.BaseInfo baseInfo = new com.galdarix.uhome.usdk.api.BaseInfo(deviceId, uplusId, DeviceUtil.formatMac(deviceId));
                baseInfo.setCode(elementAddr);
                enhanceDevice(baseInfo, uSDKDeviceNetTypeConst.NET_MESH);
                if(isGroupDevice(deviceId)) {
                    com.galdarix.uhome.usdk.api.BaseInfo baseInfoGate = new com.galdarix.uhome.usdk.api.BaseInfo(deviceId, uplusId, DeviceUtil.formatMac(deviceId));
                    baseInfoGate.setCode(elementAddr);
                    enhanceDevice(baseInfoGate, uSDKDeviceNetTypeConst.NET_LOCAL_GATEWAY);
                }
            }

            @Override
            public void onDeviceDeleted(String deviceId, int errNo, int reason) {
                // Mirrors onMeshDeviceAdded: group devices also lose their NET_LOCAL_GATEWAY
                // route. The mesh and remote routes are then cleared, while the device stays
                // registered.
                uSDKDevice device = getDevice(deviceId);
                if (device == null) {
                    uSDKLogger.e("notifyCloudDeviceDel can not find device<%s>", deviceId);
                    return;
                }
                if (isGroupDevice(deviceId)) {
                    device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_LOCAL_GATEWAY);
                }
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_MESH);
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE); //清理的时候要清理远程链接

            }

            @Override
            public void onConnectStateChange(CloudConnectState state, int code) {
                SdkEventBroadcaster.getInstance().notifyCloudConnectionState(uSDKCloudConnectionState.getInstance(state.name()));
                addCloudStatusTrace(Trace.createDITrace(), state, String.valueOf(code));
                if(state == CloudConnectState.CONNECTED){
                    gatewayManager.startMesh(null);
                }
                List<uSDKDevice> deviceList = getDeviceList();
                for(uSDKDevice device:deviceList){
                    device.onCloudStateChange();
                }

            }
        });

    }

    /**
     * True only when DeviceInfoManager has the device, its BLE mesh info is present and that info
     * reports a group.
     */
    private boolean isGroupDevice(String devId) {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(devId);
        return deviceInfo != null && deviceInfo.getBleMeshInfo() != null && deviceInfo.getBleMeshInfo().isGroup();
    }

    /**
     * Adds one cloud-status node to the given trace, and does nothing for a null trace. The client
     * state is numbered CONNECTED 2, CONNECTING 1, CONNECT_FAILED 3, and 0 for anything else. For
     * example, CONNECT_FAILED with code 7 yields reason 7 under CAECLDST and status 3 in args. The
     * node also carries the app id, user id, SDK version, timestamp and current token from
     * SDKRuntime.
     */
    private void addCloudStatusTrace(Trace trace, CloudConnectState cloudConnectionState, String reason) {
        if (null != trace) {
            int status = 0;
            switch (cloudConnectionState) {
                case CONNECTED:
                    status = 2;
                    break;
                case CONNECTING:
                    status = 1;
                    break;
                case CONNECT_FAILED:
                    status = 3;
                    break;
                default:
                    break;
            }
            DITraceNode node = new DITraceNode("common", "cloudstatuschange", "", reason,
                    VersionManager.getInstance().getSDKVersion());
            Map<String, Object> map = new HashMap<String, Object>(3);
            map.put("CAECLDST", reason);
            map.put("ClientCLDST", cloudConnectionState.getCode()); // 客户端状态
            map.put("IsFGD", AppMonitor.getSingleInstance().isForeground() ? 1 : 0);
            node.add("ipm", JSON.toJSONString(map));
            node.add("sys", TraceSystem.USDK.name());
            node.add("aId", SDKRuntime.getInstance().getAppId());
            node.add("uId", SDKRuntime.getInstance().getUserId());
            node.add("ver", VersionManager.getInstance().getSDKVersion());
            node.add("ts", String.valueOf(System.currentTimeMillis()));
            node.add("tk", SDKRuntime.getInstance().getToken());
            Map<String, Object> args = new HashMap<>(2);
            args.put("uuid", SDKRuntime.getInstance().getUUID());
            args.put("status", status);
            node.add("args", JSON.toJSONString(args));
            trace.addDITraceNode(node);
        }
    }

    // -------------------------------- 设备管理相关 ----------------------

    /**
     * 根据deviceId获取device
     *
     * @param deviceId
     *            设备id
     * @return 设备对象
     *
     */
    public uSDKDevice getDevice(String deviceId) {
        // The input is upper-cased, so it matches keys stored in upper case. An exact key wins.
        // Otherwise the first key, in map iteration order, that ends with the input is returned;
        // ConcurrentHashMap does not fix that order. For example, input abcdef finds key
        // 0007A8ABCDEF when no key equals ABCDEF. Null or empty input returns null.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.toUpperCase();
            uSDKDevice device = deviceMap.get(deviceId);
            if (device != null) {
                return device;
            }

            for (Map.Entry<String, uSDKDevice> entry : deviceMap.entrySet()) {
                String key = entry.getKey();
                if (key != null && key.endsWith(deviceId)) {
                    return entry.getValue();
                }
            }
        }
        return null;

    }

    /**
     * A null device counts as hidden, so getDeviceList drops it.
     */
    private boolean isHidden(uSDKDevice device) {
        if (device == null) return true;
        return device.isHideDevice();
    }

    private boolean isVisible(uSDKDevice device) {
        return !isHidden(device);
    }

    /**
     * 获取设备列表，该列表不可操作，否则设备列表被非法修改
     *
     * @return 设备列表
     */
    public ArrayList<uSDKDevice> getDeviceList() {
        // Starts from a copy of the map values, then drops hidden devices and applies the
        // interested-type filter; the map itself is not handed out.
        ArrayList<uSDKDevice> deviceList = new ArrayList<uSDKDevice>(deviceMap.values());
        deviceList = ListUtil.filter(deviceList, this::isVisible);
        deviceList = DeviceUtil.filterByType(deviceList, interestedDeviceTypes);
        return deviceList;
    }

    /**
     * 获取全部设备（包括隐藏设备）的快照
     *
     * @return 设备列表
     */
    List<uSDKDevice> getDeviceSnapshot() {
        // Unfiltered: includes hidden devices and types outside the interested filter, for lookups
        // that must consider every device, such as the element-address search.
        return new ArrayList<uSDKDevice>(deviceMap.values());
    }

    /**
     * 获取指定设备类型的设备列表
     *
     *
     * @param type 指定设备类型
     *
     * @return 设备列表
     */
    public ArrayList<uSDKDevice> getDeviceList(uSDKDeviceTypeConst type) {
        // Applies the requested type on top of the interested-type filter in getDeviceList, so a
        // type the interested filter excludes gives an empty list.
        ArrayList<uSDKDeviceTypeConst> one = new ArrayList<uSDKDeviceTypeConst>(1);
        one.add(type);
        return DeviceUtil.filterByType(getDeviceList(), one);
    }


    // -------------------------------- 设备配网相关 ----------------------
    /**
     * SoftAp配置设备
     *
     * @param configInfo
     *            配网信息
     * @param callback
     *            回调函数
     */
    @Deprecated
    @Keep
    public void configDeviceBySoftAp(uSDKSoftApConfigInfo configInfo, IuSDKSoftApCallback callback) {
        configDeviceBySoftAp(configInfo, null, callback);
    }

    /**
     * A null configInfo still goes through checkPreconditions with default bind info instead of failing
     * here. The started check comes second and overrides any parameter error. Failures are posted
     * to the UI thread.
     */
    @Keep
    public void configDeviceBySoftAp(uSDKSoftApConfigInfo configInfo, TraceNode rootNode,
            IuSDKSoftApCallback callback) {
        TraceNode node;
        SoftApBindInfo bindInfo;
        if (configInfo == null) {
            node = DeviceBindTracer.getInstance().buildConfigBySoftApListNode(null, false, false, null, 0, null, 0, null,
                    rootNode);
            bindInfo = new SoftApBindInfo.Builder().build();
        } else {
            node = DeviceBindTracer.getInstance().buildConfigBySoftApListNode(configInfo.getSsid(), configInfo.isSecurity(),
                    configInfo.isTimerValidInBackground(), configInfo.getUplusIDList(), configInfo.getTimeout(),
                    configInfo.getMainGatewayDomain(), configInfo.getMainGatewayPort(), configInfo.getCountry(),
                    rootNode);
            bindInfo = new SoftApBindInfo.Builder().routerInfo(configInfo.getSsid(), null, configInfo.getPassword())
                    .timeout(configInfo.getTimeout()).security(configInfo.isSecurity()).csNode(rootNode)
                    .timerValidInBackground(configInfo.isTimerValidInBackground())
                    .mainGateway(configInfo.getMainGatewayDomain(), configInfo.getMainGatewayPort())
                    .country(configInfo.getCountry())
                    .iotDeviceSSID(configInfo.getIotDeviceSSID())
                    .build();
        }
        SoftApBindTask task = new SoftApBindTask(bindInfo);
        task.setSoftApConfigNeeded(false);
        task.setTraceNode(node);
        uSDKError error = task.checkPreconditions();
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            error = ErrorConst.ERR_USDK_UNSTARTED.toError();
        }
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            DeviceBindTracer.getInstance().buildConfigBySoftApStatusNode(error.getCode(), null, 0, node);
            uSDKError checkError = error;
            UIPoster.getInstance().post(() -> notifySoftApFailure(callback, checkError));
            return;
        }
        // Success and failure come straight from the bind task's callback, without the UI post
        // used for the early failure above. Both add a status node to the same trace before
        // calling back.
        task.bindDevice(new BindCallbackAdapter() {
            @Override
            public void onSuccess(Object record) {
                // The record is cast to DeviceRecord, so the task has to report one on success.
                onSoftApSuccess((DeviceRecord) record);
            }

            @Override
            public void switchNetworkNotify() {
                if (callback != null) {
                    callback.sendConfigInfoSuccess();
                } else {
                    uSDKLogger.e("callback is null");
                }
            }

            public void onSoftApSuccess(DeviceRecord record) {
                DeviceBindTracer.getInstance().buildConfigBySoftApStatusNode(0, record.getDevice().getDeviceId(),
                        record.getDevice().getSecurityVersion(), node);
                if (callback != null) {
                    callback.onSoftApConfigCallback(record.getDevice(), uSDKErrorConst.RET_USDK_OK);
                } else {
                    uSDKLogger.e("callback is null");
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                // The uSDKError code is mapped to ErrorConst by id, and then to the uSDKErrorConst
                // the callback expects.
                DeviceBindTracer.getInstance().buildConfigBySoftApStatusNode(error.getCode(), null, 0, node);
                if (callback != null) {
                    callback.onSoftApConfigCallback(null,
                            uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                } else {
                    uSDKLogger.e("callback is null");
                }
            }
        });
    }

    /**
     * Same error mapping as the task's onFailure, used for failures found before the task starts.
     */
    private static void notifySoftApFailure(IuSDKSoftApCallback callback, uSDKError error) {
        if (callback != null) {
            callback.onSoftApConfigCallback(null,
                    uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
        } else {
            uSDKLogger.e("callback is null");
        }
    }

    /**
     * SoftAp配置设备(该接口不包含软AP的网络连接功能)
     *
     * @param deviceConfigInfo
     *            配网信息
     * @param configSecurity
     *            是否使用加密方式发送wifi路由器密码
     * @param connectTimeout
     *            SDK连接超时时间(s):范围30~120秒
     * @param callback
     *            回调函数
     */
    @Deprecated
    public void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean configSecurity, int connectTimeout,
            IuSDKSoftApCallback callback) {
        // Deprecated overload chain. These variants fill in a null root node, turn keep-alive
        // polling on and turn short timeouts off before reaching the worker below.
        configDeviceBySoftAp(deviceConfigInfo, configSecurity, connectTimeout, null, callback);
    }

    @Deprecated
    public void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean configSecurity, int connectTimeout,
            TraceNode rootNode, IuSDKSoftApCallback callback) {
        configDeviceBySoftAp(deviceConfigInfo, configSecurity, true, connectTimeout, rootNode, callback);
    }

    @Deprecated
    private void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean configSecurity,
            boolean connectKeepAlive, int connectTimeout, TraceNode rootNode, IuSDKSoftApCallback callback) {
        configDeviceBySoftAp(deviceConfigInfo, configSecurity, connectKeepAlive, false, connectTimeout, rootNode,
                callback);
    }

    @Deprecated
    private void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean configSecurity,
            boolean connectKeepAlive, boolean shortTimeoutAllowed, int connectTimeout, TraceNode rootNode,
            IuSDKSoftApCallback callback) {
        // deviceConfigInfo is read on the calling thread, so a null argument throws here instead
        // of being reported through the callback.
        TraceNode node = DeviceBindTracer.getInstance().buildConfigBySoftApNode(deviceConfigInfo.getApSsid(),
                deviceConfigInfo.getMac(), configSecurity, connectTimeout, deviceConfigInfo.getMainGatewayDomain(),
                deviceConfigInfo.getMainGatewayPort(), deviceConfigInfo.getCountry(), rootNode);

        // doInBackground does all the blocking work and returns one APSmartConfigResult;
        // onPostExecute only traces that result and calls the callback.
        new uSDKAsyncTask<Void, Void, APSmartConfigResult>() {
            @Override
            protected APSmartConfigResult doInBackground(Void... params) {
                return runSoftApConfig(deviceConfigInfo, configSecurity, connectKeepAlive, shortTimeoutAllowed,
                        connectTimeout,
                        node, callback);
            }

            @Override
            protected void onPostExecute(APSmartConfigResult result) {
                onSoftApDone(result);
            }

            // Accepted timeouts are 30 to 120 seconds, or 5 to 120 when shortTimeoutAllowed is
            // true; the deprecated chain passes false, so 20 gives ERR_USDK_INVALID_PARAM. After
            // an SSID check, the SoftAP step runs with a wait of the timeout in seconds plus 200
            // ms. If it succeeded and connectKeepAlive is set, the remaining seconds are spent
            // polling for the device to show up in search.
            protected APSmartConfigResult runSoftApConfig(
                    final uSDKDeviceConfigInfo deviceConfigInfo, boolean configSecurity,
                    boolean connectKeepAlive, boolean shortTimeoutAllowed, int connectTimeout, TraceNode node,
                    final IuSDKSoftApCallback callback) {
                APSmartConfigResult mApSmartConfigResult = new APSmartConfigResult();

                if (!uSDKManager.getSingleInstance().isStarted()) {
                    mApSmartConfigResult.setResultError(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    return mApSmartConfigResult;
                }

                if (connectTimeout >= (shortTimeoutAllowed ? 5 : 30) && connectTimeout <= 120) {
                    String ssid = deviceConfigInfo.getApSsid();
                    if (!SDKUtils.isAvailableSSID(ssid)) {
                        uSDKLogger.e("CFG&BD", "SFAP", "illegal parameter ssid :" + ssid);
                        mApSmartConfigResult.setResultError(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
                        return mApSmartConfigResult;
                    }

                    final int softApTimeout = connectTimeout;
                    // Preset to timeout. The actuator's fallback is this same object, so a wait
                    // that ends without a callback returns it still marked ERR_USDK_TIMEOUT.
                    mApSmartConfigResult.setResultError(uSDKErrorConst.ERR_USDK_TIMEOUT);
                    final SoftApConfigInfo info = deviceConfigInfo.getDeviceConfigInfo();

                    long softBegin = System.currentTimeMillis();
                    LinearActuator<APSmartConfigResult> softApResultActuator = new LinearActuator<>();
                    // 执行软AP配置
                    softApResultActuator.run(() -> startSoftApConfig(info, configSecurity, node, mApSmartConfigResult, callback, connectKeepAlive, softApResultActuator), mApSmartConfigResult, softApTimeout * 1000 + 200);

                    // The remaining seconds use integer division, so a partial second is not
                    // charged. For example, a timeout of 60 with 12.7 s spent leaves 48 s for
                    // polling.
                    if (uSDKErrorConst.RET_USDK_OK == mApSmartConfigResult.getResultError() && connectKeepAlive) {
                        // 剩余时间 = 超时时间 - 已经用了的时间
                        int newTimeout = softApTimeout - (int) ((System.currentTimeMillis() - softBegin) / 1000);

                        // 轮询检测设备是否上线
                        parseSoftApConfigResult(info.getRouterSsid(), info.getDeviceId(), newTimeout, mApSmartConfigResult);
                    }

                } else {
                    uSDKLogger.e("CFG&BD", "SFAP", "illegal parameter timeout :" + connectTimeout);
                    mApSmartConfigResult.setResultError(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
                }

                return mApSmartConfigResult;
            }

            private void startSoftApConfig(SoftApConfigInfo info, boolean configSecurity, TraceNode node, APSmartConfigResult mApSmartConfigResult, IuSDKSoftApCallback callback, boolean connectKeepAlive, LinearActuator<APSmartConfigResult> softApResultActuator) {
                // ConfigModeCallback turns the ConfigResult into its config-mode integer, which
                // the handler below does not use. Success only marks the SoftAP step OK with no
                // device, since the device is found later by polling. The sendConfigInfoSuccess
                // notice is posted to the UI thread, and only when connectKeepAlive is set.
                ConfigManager.getInstance().startSoftApConfig(info, configSecurity, true,
                        node,
                        new ConfigModeCallback(new ICallback<Integer>() {
                            @Override
                            public void onSuccess(Integer configMode) {
                                onSoftApConnected(configMode);
                            }

                            public void onSoftApConnected(Integer configMode) {
                                mApSmartConfigResult.setResultError(uSDKErrorConst.RET_USDK_OK);
                                mApSmartConfigResult.setDevice(null);
                                UIPoster.getInstance().post(() -> notifySoftApSuccess(callback, connectKeepAlive));
                                softApResultActuator.setResult(mApSmartConfigResult);
                            }

                            private void notifySoftApSuccess(IuSDKSoftApCallback callback, boolean connectKeepAlive) {
                                if (callback != null && connectKeepAlive)
                                    callback.sendConfigInfoSuccess();
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                // Failure writes the mapped error into the shared result and
                                // releases the waiting run at once.
                                mApSmartConfigResult.setResultError(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                                mApSmartConfigResult.setDevice(null);
                                softApResultActuator.setResult(mApSmartConfigResult);
                            }
                        })
                );
            }

            // The trace gets a null id and -1 as the security version when no device was found; a
            // null callback is only logged.
            protected void onSoftApDone(APSmartConfigResult result) {
                uSDKDevice device = result.getDevice();
                DeviceBindTracer.getInstance().buildConfigBySoftApResultNode(result.getResultError().getErrorId(),
                        device == null ? null : device.getDeviceId(),
                        device == null ? -1 : device.getSecurityVersion(), node);
                if (callback == null) {
                    uSDKLogger.i("CFG&BD", "SFAP", "configDeviceBySoftap callback is null,so give up this callback.");
                } else {
                    uSDKLogger.i("CFG&BD", "SFAP", "configDeviceBySoftap return<%s>,device is <%s>",
                            result.getResultError(), result.getDevice());
                    callback.onSoftApConfigCallback(result.getDevice(), result.getResultError());
                }
            }
        }.execute();
    }

    /**
     * Polls every 500 ms for the configured device among the searched Wi-Fi devices. The device
     * check comes before the deadline check, so even a timeout of 0 or less gets one lookup. At
     * the deadline, the SSID from NetUtil.getApSSID is compared with the configured router SSID. A
     * mismatch reports that the phone did not switch back; otherwise the device was not found.
     */
    private void parseSoftApConfigResult(String routerSsid, String deviceId, int timeout, APSmartConfigResult result) {
        uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult deviceId<%s> ", deviceId);
        long deadline = System.currentTimeMillis() + timeout * 1000L;
        while (true) {
            uSDKDevice device = findMatchDeviceByDevId("SFAP", deviceId);
            if (device != null) {
                result.setResultError(uSDKErrorConst.RET_USDK_OK);
                result.setDevice(device);
                uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult RET_USDK_OK");
                return;
            }
            if (deadline - System.currentTimeMillis() < 0L) {
                // 手机没有切回配置的路由器
                if (!routerSsid.contentEquals(NetUtil.getApSSID(SDKRuntime.getInstance().getContext()))) {
                    result.setDevice(null);
                    result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID);
                    uSDKLogger.i("CFG&BD", "SFAP",
                            "parseSoftApConfigResult ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID");
                    return;
                }
                result.setDevice(null);
                result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE);
                uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE");
                return;
            }
            SystemClock.sleep(500L);
        }
    }

    /**
     * 获取软AP配置中的路由器SSID和密码
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public void getSoftApDeviceConfigInfo(IuSDKSoftApDeviceConfigInfoCallback callback) {
        getSoftApDeviceConfigInfo(null, callback);
    }

    @Deprecated
    public void getSoftApDeviceConfigInfo(TraceNode rootNode,
            IuSDKSoftApDeviceConfigInfoCallback callback) {
        // The trace node is created on the calling thread. The fetch itself runs in the background
        // task and waits at most 5200 ms.
        TraceNode node = DeviceBindTracer.getInstance().buildSoftApConfigInfoSendNode(rootNode);

        new uSDKAsyncTask<Void, Void, DeviceConfigInfoResult>() {

            @Override
            protected DeviceConfigInfoResult doInBackground(Void... params) {
                return this.fetchSoftApDeviceConfig(node);
            }

            @Override
            protected void onPostExecute(DeviceConfigInfoResult result) {
                onFetchDone(result);
            }

            // The result holder is preset to ERR_USDK_TIMEOUT and is also the actuator's fallback,
            // so if no callback arrives within 5200 ms it comes back unchanged. The callbacks fill
            // it in and release the wait.
            protected DeviceConfigInfoResult fetchSoftApDeviceConfig(TraceNode node) {
                DeviceConfigInfoResult result = new DeviceConfigInfoResult();
                if (!uSDKManager.getSingleInstance().isStarted()) {
                    result.error = uSDKErrorConst.ERR_USDK_UNSTARTED;
                    return result;
                }

                result.error = uSDKErrorConst.ERR_USDK_TIMEOUT;
                LinearActuator<DeviceConfigInfoResult> softApDeviceConfigInfoActuator = new LinearActuator<>();
                return softApDeviceConfigInfoActuator.run(() -> fetchConfigInfoAsync(node, result, softApDeviceConfigInfoActuator), result, 5200);
            }

            private void fetchConfigInfoAsync(TraceNode node, DeviceConfigInfoResult result, LinearActuator<DeviceConfigInfoResult> softApDeviceConfigInfoActuator) {
                ConfigManager.getInstance().getSoftApConfigInfo(true, node, new ICallback<CommonResult<SoftApConfigInfo>>() {
                    @Override
                    public void onSuccess(CommonResult<SoftApConfigInfo> configInfoResult) {
                        onConfigInfo(configInfoResult);
                    }

                    public void onConfigInfo(CommonResult<SoftApConfigInfo> configInfoResult) {
                        result.configInfo = new uSDKDeviceConfigInfo(configInfoResult.getData());
                        result.error = uSDKErrorConst.RET_USDK_OK;
                        softApDeviceConfigInfoActuator.setResult(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        result.error = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode()));
                        softApDeviceConfigInfoActuator.setResult(result);
                    }
                });
            }

            // Traces the error id, and the MAC from the fetched info (null when nothing was
            // fetched), before calling back; a null callback is only logged.
            protected void onFetchDone(DeviceConfigInfoResult result) {
                int errCode = result.error.getErrorId();
                String mac = result.configInfo == null ? null : result.configInfo.getMac();
                DeviceBindTracer.getInstance().buildSoftApConfigInfoReceiveNode(errCode, mac, node);
                if (callback == null) {
                    uSDKLogger.i("CFG&BD", "BD-INF", "getSoftApDeviceConfigInfo callback is null,so give up this callback.");
                } else {
                    callback.onSoftApDeviceConfigInfoCallback(result.error, result.configInfo);
                }
            }
        }.execute();
    }

    /**
     * Mutable holder filled by the config callbacks and returned by the waiting run; both fields
     * are written before setResult.
     */
    private class DeviceConfigInfoResult {
        private uSDKErrorConst error;

        private uSDKDeviceConfigInfo configInfo;
    }

    /**
     * 获取设备云端连接状态
     *
     * @return 连接状态
     *
     */

    public uSDKCloudConnectionState getCloudConnectionState() {
        // Maps the internal state to the public enum by name. No session, or a null state, reports
        // UNCONNECTED.
        return uSDKCloudConnectionState.getInstance(getCloudState().name());
    }

    private CloudConnectState getCloudState(){
        CloudDeviceManager cloudUser = this.cloudUser;
        if (cloudUser != null) {
            CloudConnectState state = cloudUser.getConnectState();
            if (state != null) {
                return state;
            }
        }
        return CloudConnectState.UNCONNECTED;
    }

    /**
     * 获取SmartLink配置失败时的原因
     *
     * @param ssid
     *            设备SSID
     * @param callback
     *            回调接口
     */

    @KeepPhone
    public void getSmartLinkConfigErrorInfo(String ssid, IuSDKCallback callback) {
        new uSDKAsyncTask<Void, Void, uSDKErrorConst>() {
            protected uSDKErrorConst doInBackground(Void... params) {
                return checkSmartLinkSsid(ssid);
            }

            protected void onPostExecute(uSDKErrorConst result) {
                onCheckDone(result);
            }

            // Before asking ConfigManager for the last SmartLink error, checks that the SSID from
            // NetUtil.getApSSID fits a pattern built from ssid. The pattern is one of a few fixed
            // prefixes, then the type abbreviation when ssid parses to a known type (otherwise one
            // or more upper-case letters or digits), then exactly four upper-case letters or
            // digits. A mismatch returns ERR_USDK_SSID_NOT_MATCHING. The query itself waits at
            // most 5200 ms.
            protected uSDKErrorConst checkSmartLinkSsid(String ssid) {
                if (!uSDKManager.getSingleInstance().isStarted()) { // SDK是否启动了
                    return uSDKErrorConst.ERR_USDK_UNSTARTED;
                }

                SDKUtils.DeviceTypeInfo deviceTypeInfo = SDKUtils.parseDeviceTypeAndSpecialId(ssid); // 把 SSID转换成设备类型信息
                String ssidRegex;
                if (deviceTypeInfo != null && !DeviceType.UNKNOWN.equals(deviceTypeInfo.getMainType())) {
                	ssidRegex = "^(((U|GE)-)|(Haier-u))" + deviceTypeInfo.getMainType().getAbbreviation()
                			+ "([0-9A-Z]{4})$";
                } else {
                	ssidRegex = "^(((U|GE)-)|(Haier-u))([0-9A-Z]+)([0-9A-Z]{4})$";
                }
                String routerSsid = NetUtil.getApSSID(SDKRuntime.getInstance().getContext());
                if (!routerSsid.matches(ssidRegex)) {
                    uSDKLogger.e("tryGetSmartLinkConfigErrorInfo error,type is %s,but ssid is %s", deviceTypeInfo,
                            routerSsid);
                    return uSDKErrorConst.ERR_USDK_SSID_NOT_MATCHING;
                }

                LinearActuator<uSDKErrorConst> softApResultActuator = new LinearActuator<>();
                return softApResultActuator.run(() -> querySmartLinkConfigError(softApResultActuator), uSDKErrorConst.ERR_USDK_TIMEOUT, 5200);
            }

            private void onCheckDone(uSDKErrorConst result) {
                if (callback == null) {
                    uSDKLogger.i("getSmartLinkConfigErrorInfo callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Bridges ConfigManager's callback into the waiting actuator, converting ErrorConst to
     * uSDKErrorConst.
     */
    private static void querySmartLinkConfigError(LinearActuator<uSDKErrorConst> softApResultActuator) {
        ConfigManager.getInstance().querySmartLinkConfigError(ec -> onSmartLinkConfigError(softApResultActuator, ec));
    }

    private static void onSmartLinkConfigError(LinearActuator<uSDKErrorConst> softApResultActuator, ErrorConst ec) {
        softApResultActuator.setResult(uSDKErrorConst.getErrorConst(ec));
    }

    /**
     * 开始扫描可配置设备（已废弃，直接回调成功）
     *
     * @param context
     *            context上下文
     * @param callback
     *            回调接口
     */
    @Deprecated
    @KeepPhone
    public void startScanConfigurableDevice(Context context, IuSDKCallback callback) {
        // Kept for compatibility: scanning is not started here. OK is posted to the UI thread, and
        // a null callback is skipped there.
        UIPoster.getInstance().post(() -> notifyCallbackSuccess(callback));
    }

    private static void notifyCallbackSuccess(IuSDKCallback callback) {
        if (callback != null) {
            callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.RET_USDK_OK));
        }
    }


    /**
     * Latest listener from setDeviceScanListener; volatile because the search callbacks read it
     * without a lock.
     */
    private volatile IDeviceScanListener deviceScanListener;

    /**
     * Guards the one-time registration of the forwarding listener with SearchManager.
     */
    private final AtomicBoolean scanListenerAdded = new AtomicBoolean(false);

    private ConfigurableDevice toConfigurableDevice(ScanDevice scanDeviceInfo) {
        return new ConfigurableDevice(scanDeviceInfo);
    }

    /**
     * 设置配置中扫描监听器
     *
     * @param listener
     *            监听器
     */
    @Deprecated
    public void setDeviceScanListener(IDeviceScanListener listener) {
        // One legacy listener is added on the first call. Later calls only replace the listener
        // it forwards to, so every scan reaches the listener set last.
        uSDKLogger.d("setDeviceScanListener <%s>", listener);
        deviceScanListener = listener;
        if (!scanListenerAdded.compareAndSet(false, true)) {
            return;
        }

        SearchManager.getInstance().addLegacyListener(new ScanListener() {
            @Override
            public void onScanFound(ScanDevice scanDevice) {
                uSDKLogger.d("SearchManager onDeviceScanned:" + scanDevice.getDeviceId());
                // The current value is read on each callback, so a null listener set later makes
                // the forwarder drop events.
                IDeviceScanListener current = deviceScanListener;
                if (current != null) {
                    current.onDeviceScanned(toConfigurableDevice(scanDevice));
                }
            }

            @Override
            public void onScanLost(ScanDevice scanDevice) {
                uSDKLogger.d("SearchManager onDeviceRemoved:" + scanDevice.getDeviceId());
                IDeviceScanListener current = deviceScanListener;
                if (current != null) {
                    current.onDeviceRemoved(toConfigurableDevice(scanDevice));
                }
            }
        });
    }

    /**
     * 获取当前云端用户
     *
     * @return 云端用户
     */
    public CloudDeviceManager getCloudUser() {
        return cloudUser;
    }

    /**
     * 停止扫描可配置设备（已废弃，直接回调成功）
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    @KeepPhone

    public void stopScanConfigurableDevice(IuSDKCallback callback) {
        UIPoster.getInstance().post(() -> notifyScanStopped(callback));
    }

    private static void notifyScanStopped(IuSDKCallback callback) {
        if (callback != null) {
            callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.RET_USDK_OK));
        }
    }

    @Keep
    public ArrayList<ConfigurableDevice> getConfigurableDeviceList() {
        // Wraps each scan result from SearchManager in a new ConfigurableDevice on every call.
        List<ScanDevice> deviceList = SearchManager.getInstance().getScanDevices();
        return ListUtil.transform(deviceList, this::toConfigurableDevice);
    }

    /**
     * SDK无密码配网
     *
     * @param routerSsid
     *            路由SSID
     * @param timeout
     *            SDK配网超时时间(s)
     * @param callback
     *            回调接口
     */
    @Deprecated
    public void configDeviceByNoPassword(String routerSsid, int timeout, IuSDKConfigCallback callback) {
        // Deprecated chain: the missing password and root node are passed as null.
        configDeviceByNoPassword(routerSsid, null, timeout, callback);
    }

    /**
     * SDK无密码配网
     *
     * @param routerSsid
     *            路由SSID
     * @param routerPassword
     *            路由密码
     * @param timeout
     *            SDK配网超时时间(s)
     * @param callback
     *            回调接口
     */
    @Deprecated
    public void configDeviceByNoPassword(String routerSsid, String routerPassword, int timeout,
        IuSDKConfigCallback callback) {
        configDeviceByNoPassword(routerSsid, routerPassword, timeout, null, callback);
    }

    /**
     * SDK无密码配网
     *
     * @param routerSsid
     *            路由SSID
     * @param routerPassword
     *            路由密码
     * @param timeout
     *            SDK配网超时时间(s)
     * @param callback
     *            回调接口
     */
    @Deprecated
    public void configDeviceByNoPassword(String routerSsid, String routerPassword, int timeout, TraceNode rootNode,
            IuSDKConfigCallback callback) {
        TraceNode node = DeviceBindTracer.getInstance().buildConfigNoPasswordNode(routerSsid, routerPassword, timeout,
                rootNode);

        // The SSID is upper-cased once; null and empty values pass through. The same value is sent
        // to ConfigManager and is also the suffix that waitForDeviceMatch looks for among the
        // searched Wi-Fi device ids.
        final String upperSsid = (!TextUtils.isEmpty(routerSsid)) ? routerSsid.toUpperCase() : routerSsid;

        new uSDKAsyncTask<Void, Void, APSmartConfigResult>() {
            @Override
            protected APSmartConfigResult doInBackground(Void... params) {
                return runNoPasswordConfig(upperSsid, routerPassword, timeout);
            }

            @Override
            protected void onPostExecute(APSmartConfigResult result) {
                onNoPwdDone(result);
            }

            protected APSmartConfigResult runNoPasswordConfig(String routerSsid, String routerPassword,
                    int timeout) {
                final APSmartConfigResult result = new APSmartConfigResult();
                if (!uSDKManager.getSingleInstance().isStarted()) {
                    result.setResultError(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    return result;
                }

                // remaining is the timeout minus the whole seconds spent. If the start step used
                // it all, for example 60.2 s elapsed against a 60 s timeout, the result is
                // ERR_USDK_TIMEOUT without polling.
                long begin = System.currentTimeMillis();
                LinearActuator<Boolean> configResultActuator = new LinearActuator<>();
                // 执行无密码SDK配网
                configResultActuator.run(() -> startNoPasswordConfig(routerSsid, routerPassword, timeout, result, configResultActuator), false, timeout * 1000 + 200);

                // 重新获取配置剩余时间
                int remaining = timeout - (int) ((System.currentTimeMillis() - begin) / 1000);

                if (remaining <= 0) {
                    result.setResultError(uSDKErrorConst.ERR_USDK_TIMEOUT);
                    return result;
                }

                waitForDeviceMatch("NOPWD", remaining, routerSsid, result);
                return result;
            }

            // Traces an empty id and -1 as the security version when no device was found, plus the
            // scm extra saved from the start callback.
            protected void onNoPwdDone(APSmartConfigResult result) {
                uSDKDevice device = result.getDevice();
                DeviceBindTracer.getInstance().buildConfigNoPasswordResultNode(result.getResultError().getErrorId(),
                        device == null ? "" : device.getDeviceId(), device == null ? -1 : device.getSecurityVersion(),
                        result.getScm(), node);
                if (callback == null) {
                    uSDKLogger.i("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up this callback.");
                } else {
                    uSDKLogger.i("CFG&BD", "NOPWD", "configDeviceByNoPassword return<%s>,device is <%s>",
                            result.getResultError(), result.getDevice());
                    callback.onConfigCallback(result.getDevice(), result.getResultError());
                }
            }

            private void startNoPasswordConfig(String routerSsid, String routerPassword, int timeout, APSmartConfigResult result, LinearActuator<Boolean> configResultActuator) {
                ConfigManager.getInstance().startNoPasswordConfig(routerSsid, routerPassword, timeout, new ICallback<CommonResult<String>>() {

                    @Override
                    public void onSuccess(CommonResult<String> commonResult) {
                        onNoPwdSuccess(commonResult);
                    }

                    // Clears a cancel flag left by an earlier stop, so the matching wait that
                    // follows is not cut short, and keeps the scm extra for the trace.
                    public void onNoPwdSuccess(CommonResult<String> commonResult) {
                        // 取消设置 configCancelled 标记
                        setConfigCancelled(false);
                        result.setScm((String) commonResult.getExtra("scm"));
                        configResultActuator.setResult(true);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        // An in-progress failure belongs to another running configuration, so the
                        // cancel flag is left as it is.
                        if (!error.sameAs(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS)) {
                            setConfigCancelled(false);
                        }
                        result.setResultError(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                        configResultActuator.setResult(true);
                    }
                });
            }
        }.execute();
    }

    /**
     * 停止无密码SDK配网
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public void stopNoPasswordConfig(IuSDKCallback callback) {
        new uSDKAsyncTask<Void, Void, uSDKErrorConst>() {
            protected uSDKErrorConst doInBackground(Void... params) {
                return runNoPasswordStop();
            }

            protected void onPostExecute(uSDKErrorConst result) {
                onStopDone(result);
            }

            protected uSDKErrorConst runNoPasswordStop() {
            	// The cancel flag is set before anything else, even when the SDK is not started,
            	// so a waitForDeviceMatch loop exits on its next round, within about 500 ms. The
            	// stop request then waits at most 5200 ms for ConfigManager.
            	setConfigCancelled(true);
                if (!uSDKManager.getSingleInstance().isStarted()) {
                    return uSDKErrorConst.ERR_USDK_UNSTARTED;
                }

                LinearActuator<uSDKErrorConst> stopPasswordActuator = new LinearActuator<>();
                return stopPasswordActuator.run(() -> requestNoPasswordStop(stopPasswordActuator), uSDKErrorConst.ERR_USDK_TIMEOUT, 5200);
            }

            private void onStopDone(uSDKErrorConst result) {
                if (callback == null) {
                    uSDKLogger.i("CFG&BD", "NOPWD", "stopNoPasswordConfig callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Bridges ConfigManager's ErrorConst callback into the waiting actuator as a uSDKErrorConst.
     */
    private static void requestNoPasswordStop(LinearActuator<uSDKErrorConst> stopPasswordActuator) {
        ConfigManager.getInstance().stopNoPasswordConfig(ec -> onNoPasswordStopped(stopPasswordActuator, ec));
    }

    private static void onNoPasswordStopped(LinearActuator<uSDKErrorConst> stopPasswordActuator, ErrorConst ec) {
        stopPasswordActuator.setResult(uSDKErrorConst.getErrorConst(ec));
    }

    /**
     * 停止SDK配网
     *
     * @param callback
     *            回调接口
     *
     */
    @KeepPhone
    public void stopSmartLinkConfig(IuSDKCallback callback) {
        // Stops any configuration in ConfigManager first. If a SmartLink run is registered, its
        // actuator is failed with ERR_USDK_CONFIG_BE_CANCELED, and the ICallback it wraps releases
        // the in-progress flag and reports the cancel to that run's callback. This call's own
        // callback then gets OK on the UI thread.
        stopAllConfig();
        if (smartLinkActuator == null) {
            notifyCallback(callback, uSDKErrorConst.RET_USDK_OK);
            return;
        } else {
            // 正在进行的配网以取消结束
            smartLinkActuator.onFailure(ErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError());
            notifyCallback(callback, uSDKErrorConst.RET_USDK_OK);
        }
    }

    /**
     * Allows one SmartLink run at a time. It is taken by compareAndSet at the start and released
     * by the run's success or by any failure other than ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.
     */
    private AtomicBoolean smartLinkInProgress = new AtomicBoolean(false);

    /**
     * The running SmartLink's actuator, kept so stopSmartLinkConfig can fail it; it is cleared
     * together with the flag.
     */
    private CallBackActuator<DeviceRecord> smartLinkActuator;

    /**
     * smartLink 配网
     *
     * @param routerSsid
     *            路由器 ssid
     * @param routerPassword
     *            路由器密码
     * @param callback
     *            回调
     */
    @Deprecated
    @KeepPhone
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, IuSDKSmartLinkCallback callback) {
        // Deprecated overloads fill in defaults: a 60 s timeout, no device id, no uplus id,
        // security off and no root node.
        configDeviceBySmartLink(routerSsid, routerPassword, 60, callback);
    }

    /**
     * @see uSDKDeviceManager#configDeviceBySmartLink(String, String,  IuSDKSmartLinkCallback)
     */
    @Deprecated
    @KeepPhone
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, int timeout,
            IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(routerSsid, routerPassword, null, timeout, callback);
    }

    /**
     * @see uSDKDeviceManager#configDeviceBySmartLink(String, String,  IuSDKSmartLinkCallback)
     * */
    @Deprecated
    @KeepPhone
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId,
        IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(routerSsid, routerPassword, deviceId, 60, callback);
    }

    /**
     * @see uSDKDeviceManager#configDeviceBySmartLink(String, String,  IuSDKSmartLinkCallback)
     * */
    @Deprecated
    @KeepPhone
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId, int timeout,
            IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(routerSsid, routerPassword, deviceId, timeout, false, callback);
    }

    /** @see uSDKDeviceManager#configDeviceBySmartLink(String, String,  IuSDKSmartLinkCallback)
     * */
    @Deprecated
    @KeepPhone
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId, int timeout,
            boolean configSecurity, IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(routerSsid, routerPassword, deviceId, null, configSecurity, timeout, callback);
    }

    /**
     * @see uSDKDeviceManager#configDeviceBySmartLink(String, String, String, boolean, ArrayList, int, IuSDKSmartLinkCallback)
     */
    @Deprecated
    @Keep
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId, String uplusId,
            boolean configSecurity, int timeout,
            IuSDKSmartLinkCallback callback) {
        // A single uplus id becomes a one-element list. Null or empty gives an empty list, which
        // skips the uplus id check.
        ArrayList<String> uplusIds = new ArrayList<String>();
        if (!TextUtils.isEmpty(uplusId)) {
            uplusIds.add(uplusId);
        }

        configDeviceBySmartLink(routerSsid, routerPassword, deviceId, configSecurity, uplusIds, timeout, callback);
    }

    /**
     * smartLink 配网
     *
     * @param routerSsid
     *            路由ssid
     * @param routerPassword
     *            路由密码
     * @param deviceId
     *            设备id
     * @param configSecurity
     *            配网信息是否加密
     * @param uplusIds
     *            uplus id 列表
     * @param timeout
     *            超时时间
     * @param callback
     *            回调
     * */
    @Deprecated
    @Keep
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId,
            boolean configSecurity, ArrayList<String> uplusIds, int timeout, IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(routerSsid, routerPassword, deviceId, configSecurity, uplusIds, timeout, null, callback);
    }

    /** 使用顶层的traceNode */
    @Keep
    public void configDeviceBySmartLink(String routerSsid, String routerPassword, String deviceId,
            boolean configSecurity, ArrayList<String> uplusIds, int timeout, TraceNode rootNode,
            IuSDKSmartLinkCallback callback) {
        // Validation failures and results all go through one CallBackActuator. The gate is taken
        // before validation, so every early failure passes through the actuator's onFailure, which
        // releases it. Checks, in order: SDK started; timeout 30 to 120 s; password empty or 8 to
        // 64 characters (7 gives ERR_USDK_PASSWORD_LENGTH_INVALID); a valid SSID; each non-empty
        // uplus id 32 or 64 characters long.
        TraceNode mSmartConfigNode = DeviceBindTracer.getInstance().buildConfigBySmartLinkNode(routerSsid, deviceId,
                configSecurity, uplusIds, timeout, rootNode);
        CallBackActuator<DeviceRecord> actuator = new CallBackActuator<>(new ICallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord record) {
                notifySmartLinkResult(record);
            }

            public void notifySmartLinkResult(DeviceRecord record) {
                smartLinkInProgress.set(false);
                smartLinkActuator = null;
                DeviceBindTracer.getInstance().buildConfigBySmartLinkStatusNode(uSDKErrorConst.RET_USDK_OK.getErrorId(),
                		record.getDevice().getDeviceId(), record.getDevice().getSecurityVersion(), mSmartConfigNode);
                if (callback != null) {
                    callback.onSmartLinkCallback(record.getDevice(), uSDKErrorConst.RET_USDK_OK);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                // A rejected second call fails with ERR_USDK_DEVICE_CONFIG_IN_PROGRESS, and
                // skipping the reset keeps the first run's flag and actuator in place.
                if (!error.sameAs(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS)) {
                    smartLinkInProgress.set(false);
                    smartLinkActuator = null;
                }
                DeviceBindTracer.getInstance().buildConfigBySmartLinkStatusNode(error.getCode(), null, -1, mSmartConfigNode);
                if (callback != null) {
                    callback.onSmartLinkCallback(null, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });

        // Only the first caller takes the gate. A concurrent call fails at once, without touching
        // smartLinkActuator.
        if (!smartLinkInProgress.compareAndSet(false, true)) {
        	actuator.onFailure(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }
        smartLinkActuator = actuator;
        if (!uSDKManager.getSingleInstance().isStarted()) {
            actuator.onFailure(ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        if (timeout < 30 || timeout > 120) {
            uSDKLogger.e("CFG&BD", "SMLK", "illegal parameter timeout :" + timeout);
            actuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if (!TextUtils.isEmpty(routerPassword) && (routerPassword.length() > 64 || routerPassword.length() < 8)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + routerPassword.length());
            actuator.onFailure(ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError());
            return;
        }

        if (!SDKUtils.isAvailableSSID(routerSsid)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + routerSsid);
            actuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if (!ListUtil.isNullOrBlank(uplusIds)) {
            // The length check runs over a copy of the caller's list.
            ArrayList<String> uplusCopy = new ArrayList<String>(uplusIds);
            for (String uplusId : uplusCopy) {
                if (!TextUtils.isEmpty(uplusId) && uplusId.length() != 32 && uplusId.length() != 64) {
                    actuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
                    return;
                }
            }
        }
        final SmartLinkBindTask task = new SmartLinkBindTask(new SmartLinkBindInfo.Builder()
                .routerInfo(routerSsid, routerPassword).deviceId(deviceId).uplusIds(uplusIds).timeout(timeout)
                .csNode(rootNode).security(configSecurity).build());
        task.setCloudMode(false);
        task.setTraceNode(mSmartConfigNode);
        // Bind results are forwarded to the actuator, whose wrapped callback clears the gate and
        // traces the outcome.
        task.bindDevice(new BindCallbackAdapter() {
            @Override
            public void onSuccess(Object device) {
                notifyBindSuccess((DeviceRecord) device);
            }

            public void notifyBindSuccess(DeviceRecord device) {
                actuator.onSuccess(device);
            }

            @Override
            public void onFailure(uSDKError error) {
                actuator.onFailure(error);
            }
        });
    }


    private void stopAllConfig() {
        ConfigManager.getInstance().stopConfig();
        SearchClient.getInstance().getLastError();
    }

    /**
     * Polls every 500 ms until a searched device matches, the cancel flag is set, or the timeout
     * in seconds passes. Cancellation is checked before the match, so a stop wins even when the
     * device has just appeared. Example: a timeout of 10 with no match returns
     * ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE after about 10 s and roughly 20 lookups.
     */
    private void waitForDeviceMatch(String tag, int timeout, String deviceId, APSmartConfigResult result) {
        long begin = System.currentTimeMillis();
        uSDKDevice device;
        for (;;) {
            device = findMatchDeviceByDevId(tag, deviceId);
            // firstly check cancel , it can make sure the config can be cancelled very fast and
            // return
            if (configCancelled.get()) {
                result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED);
                return;
            }

            if (device != null) {
                break;
            }

            if (begin + timeout * 1000 - System.currentTimeMillis() < 0) {
                if (!VersionManager.getInstance().isInt()) {
                    uSDKLogger.i("CFG&BD", tag, "config not find dev " + deviceId);
                }
                result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE);
                return;
            }

            SystemClock.sleep(500);
        }

        if (!VersionManager.getInstance().isInt()) {
            uSDKLogger.i("CFG&BD", tag, "find config device :" + device);
        }
        result.setDevice(device);
        result.setResultError(uSDKErrorConst.RET_USDK_OK);
    }

    /**
     * Case-insensitive suffix match over SearchClient's Wi-Fi devices. The first hit is resolved
     * through getDevice, so a device known to search but not yet registered yields null and the
     * caller keeps polling. An empty id returns null at once.
     */
    private uSDKDevice findMatchDeviceByDevId(String tag, String deviceId) {
        uSDKLogger.d("CFG&BD", tag, "findMatchDeviceByDevId %s", deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        List<DeviceInfo> deviceInfos = SearchClient.getInstance().getAllWifiDevices();
        String bestDeviceId = null;
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo.getDevId() != null && deviceInfo.getDevId().toUpperCase().endsWith(deviceId.toUpperCase())) {
                bestDeviceId = deviceInfo.getDevId();
                break;
            }
        }
        if (bestDeviceId == null) {
            uSDKLogger.d("CFG&BD", tag, "findMatchDeviceByDevId %s, not found in search list", deviceId);
            return null;
        }
        return uSDKDeviceManager.getSingleInstance().getDevice(bestDeviceId);
    }

    /**
     * Posts the result to the UI thread; a null callback or a null result is dropped.
     */
    private void notifyCallback(IuSDKCallback callback, uSDKErrorConst ret) {
        if (callback == null || ret == null) {
            return;
        }
        UIPoster.getInstance().post(() -> deliverCallback(callback, ret));
    }

    private static void deliverCallback(IuSDKCallback callback, uSDKErrorConst ret) {
        callback.onCallback(ret);
    }

    /**
     * Posts a failure to the UI thread as onFail; a null callback or a null error is dropped.
     */
    private void notifyResultCallback(IuSDKResultCallback callback, uSDKErrorConst ret) {
        if (callback == null || ret == null) {
            return;
        }
        UIPoster.getInstance().post(() -> deliverResultCallback(callback, ret));
    }

    private static void deliverResultCallback(IuSDKResultCallback callback, uSDKErrorConst ret) {
        callback.onFail(ret);
    }

    /**
     * Posts success to the UI thread; a null callback or a null value is dropped.
     */
    private <T> void notifyResultSuccess(IuSDKResultCallback<T> callback, T t) {
        if (callback == null || t == null) {
            return;
        }
        UIPoster.getInstance().post(() -> deliverResultSuccess(callback, t));
    }

    private static <T> void deliverResultSuccess(IuSDKResultCallback<T> callback, T t) {
        callback.onSuccess(t);
    }

    /**
     * 开始搜索相邻设备
     * @param callback 开启相邻设备搜索是否成功
     *
     */
    @Keep
    public void startBleSearch(ICallback<Void> callback) {
        // Forwards to SearchClient when the SDK is started; otherwise the callback fails with
        // ERR_USDK_UNSTARTED through CallbackCaller.
        if (uSDKManager.getSingleInstance().isStarted()) {
            SearchClient.getInstance().startBleSearch(callback);
        } else {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
        }
    }

    /**
     * 停止搜索相邻设备
     * @param callback 停止相邻设备搜索是否成功
     *
     * */
    @Keep
    public void stopBleSearch(ICallback<Void> callback) {
        if(uSDKManager.getSingleInstance().isStarted()) {
            SearchClient.getInstance().stopBleSearch(callback);
        } else {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
        }
    }

    private enum ManagerState {
        STATE_NO,
        STATE_USER,
        STATE_SDK
    }

    /**
     * 获取已授权的设备列表
     *
     * @param callback
     *            回调接口
     */
    public void getAuthDeviceList(IuSDKResultCallback<ArrayList<uSDKDevice>> callback) {
        // Early failures (not started, called on the main looper, no token) are posted to the UI
        // thread. The list result comes from onAuthDeviceList on whichever thread
        // DeviceCloudClient answers on, without a post.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start,please start first!");
            UIPoster.getInstance().post(() -> notifyUnstarted(callback));
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDisconnectToGateway error, this thread is UI Thread!");
            UIPoster.getInstance().post(() -> notifyOnMainThread(callback));
            return;
        }
        String token = SDKRuntime.getInstance().getToken();
        Context context = SDKRuntime.getInstance().getContext();
        if (TextUtils.isEmpty(token)) {
            UIPoster.getInstance().post(() -> notifyNoToken(callback));
            return;
        }
        DeviceCloudClient.getInstance().requestDeviceTokenInfoList(context, token,
                (ec, infos) -> onAuthDeviceList(callback, ec, infos));
    }

    private static void notifyUnstarted(IuSDKResultCallback callback) {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_UNSTARTED);
        }
    }

    private static void notifyOnMainThread(IuSDKResultCallback callback) {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD);
        }
    }

    private static void notifyNoToken(IuSDKResultCallback callback) {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
        }
    }

    /**
     * Registered devices are reused. Ids not in the map get a new uSDKDevice built from the id,
     * which is not added to the map. The list follows the order of the returned token info array.
     */
    private void onAuthDeviceList(IuSDKResultCallback callback, ErrorConst ec, DeviceTokenInfo[] infos) {
        if (ec.equals(ErrorConst.RET_USDK_OK)) {
            ArrayList<uSDKDevice> devices = new ArrayList<>();
            for (DeviceTokenInfo info : infos) {
                String deviceId = info.getDeviceId();
                uSDKDevice device = getDevice(deviceId);
                if (device != null) {
                    devices.add(device);
                } else {
                    uSDKLogger.i("new uSDKDevice()");
                    devices.add(new uSDKDevice(deviceId));
                }
            }
            callback.onSuccess(devices);
        } else {
            callback.onFail(uSDKErrorConst.getErrorConst(ec));
        }
    }

    // -----------------------------------Server bind--------

    /**
     * 绑定设备
     *
     * @param device
     *            设备信息
     * @param binderUserId
     *            绑定用户id
     * @param timeout
     *            超时时间
     * @param callback
     *            回调接口
     */
    @Deprecated
    @Keep
    public void bindDevice(uSDKDevice device, String binderUserId, int timeout,
            IuSDKCallback callback) {
        bindDevice(device, binderUserId, timeout, null, callback);
    }

    @Keep
    public void bindDevice(uSDKDevice device, String binderUserId, int timeout, TraceNode rootNode,
            IuSDKCallback callback) {
        // The trace node is built on the calling thread, with an empty id when device is null.
        TraceNode node = DeviceBindTracer.getInstance().buildHttpBindSendNode(
                device == null ? "" : device.getDeviceId(), "bindDevice", rootNode);
        new uSDKAsyncTask<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                return runBindDevice(device, binderUserId, timeout, node);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                onBindDone(result);
            }

            // Checks, in order: a timeout of 20 to 120 s, a device, no bind already running for
            // it, and a token. It then registers a cancel flag for the device and fetches the bind
            // key with retries. On success it retries the bind until the deadline set from
            // timeout, passing the trace node carried in the key result's extras.
            private uSDKErrorConst runBindDevice(uSDKDevice device, String binderUserId, int timeout,
                    TraceNode node) {
                if (timeout < 20 || timeout > 120) {
                    uSDKLogger.e("CFG&BD", "BD2CLD", "timeout is invalid");
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }

                if (device == null) {
                    uSDKLogger.e("CFG&BD", "BD2CLD", "device is null");
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }
                // A cancel-flag entry marks a bind in progress for this id, so a second bind of
                // the same device is refused.
                if (PhoneBinder.getInstance().getCancelFlags().get(device.getDeviceId()) != null) {
                    uSDKLogger.e("CFG&BD", "BD2CLD", "bind device cancelled");
                    return uSDKErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING;
                }
                final String token = SDKRuntime.getInstance().getToken();
                if (TextUtils.isEmpty(token)) {
                    uSDKLogger.e("CFG&BD", "BD2CLD", "bind token is null");
                    return uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
                }

                PhoneBinder.getInstance().getCancelFlags().put(device.getDeviceId(), new AtomicBoolean(false));
                // The deadline is fixed before the bind-key step, so time spent fetching the key
                // shortens the bind retries. For example, timeout 60 starting at time t gives the
                // bind step until t + 60000 ms.
                final long bindDeadline = System.currentTimeMillis() + timeout * 1000L; // 绑定截止时间
                //获取 bindKey
                CommonResult<String> getResult = device.retryGetDeviceBindInfo(token, timeout, node);
                //绑定设备
                if (getResult.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                    getResult.setError(PhoneBinder.getInstance().retryBindUntilTimeout(device.getDeviceId(),
                            binderUserId, getResult.getData(), bindDeadline, (TraceNode) getResult.getExtra("node")));
                }
                // The flag is removed once both steps end, so a stopBindDevice call after this
                // returns ERR_USDK_DEVICE_IS_NOT_IN_BINDING.
                PhoneBinder.getInstance().getCancelFlags().remove(device.getDeviceId());
                return uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(getResult.getError().getCode()));


            }

            private void onBindDone(uSDKErrorConst result) {
                DeviceBindTracer.getInstance().buildBindDeviceV2ResultNode(result.getErrorId(),
                        device == null ? "" : device.getDeviceId(), node);
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindDevice result<%s>", result);
                if (callback != null) {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * 停止绑定设备请求
     *
     * @param device
     *            设备信息
     * @param callback
     *            回调接口
     */
    @Keep
    public void stopBindDevice(uSDKDevice device, IuSDKCallback callback) {
        new uSDKAsyncTask<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                return runStopBind(device);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                onStopBindDone(result);
            }

            private uSDKErrorConst runStopBind(uSDKDevice device) {
                return cancelBinding(device);
            }

            private void onStopBindDone(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Synchronized, so concurrent cancels run one at a time. A device with no flag entry is not
     * binding. Otherwise the entry is replaced by a new flag set to true, rather than flipping the
     * existing one.
     */
    private synchronized uSDKErrorConst cancelBinding(uSDKDevice device) {
        {
            if (device == null) {
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
            }
            if (PhoneBinder.getInstance().getCancelFlags().get(device.getDeviceId()) == null) {
                return uSDKErrorConst.ERR_USDK_DEVICE_IS_NOT_IN_BINDING;
            }
            PhoneBinder.getInstance().getCancelFlags().put(device.getDeviceId(), new AtomicBoolean(true));
            return uSDKErrorConst.RET_USDK_OK;
        }
    }

    /**
     * 取消绑定设备
     *
     * @param device
     *            设备
     * @param timeout
     *            超时时间
     * @param callback
     *            解绑回调
     */
    @Keep
    public void unbindDevice(final uSDKDevice device, final int timeout, final IuSDKCallback callback) {
        new uSDKAsyncTask<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                return runUnbind(device, timeout);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                onUnbindDone(result);
            }

            // Validates the device and a timeout of 20 to 120 s, then waits the timeout in seconds
            // plus 200 ms for PhoneBinder. ERR_USDK_TIMEOUT is returned if neither callback
            // arrives. The token is read from SDKRuntime when the request starts.
            private uSDKErrorConst runUnbind(uSDKDevice device, int timeout) {
                if (device == null) {
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }
                if (timeout < 20 || timeout > 120) {
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }
                uSDKErrorConst unbindResult = uSDKErrorConst.ERR_USDK_TIMEOUT;

                LinearActuator<uSDKErrorConst> unbindDeviceResultActuator = new LinearActuator<>();
                return unbindDeviceResultActuator.run(() -> startUnbind(device, timeout, unbindDeviceResultActuator), unbindResult, timeout * 1000 + 200);
            }

            private void startUnbind(uSDKDevice device, int timeout, LinearActuator<uSDKErrorConst> unbindDeviceResultActuator) {
                PhoneBinder.getInstance().unbindDevice(device.getDeviceId(), timeout,
                        SDKRuntime.getInstance().getToken(),
                        new IuSDKResultCallback() {

                            @Override
                            public void onSuccess(Object deviceId) {
                                onUnbindOk((String) deviceId);
                            }

                            public void onUnbindOk(String deviceId) {
                                uSDKLogger.d("CFG&BD", "BD2CLD", "tryUnbindDevice onBindCallback  ok %s", deviceId);
                                unbindDeviceResultActuator.setResult(uSDKErrorConst.RET_USDK_OK);
                                uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice receiveUnbind msg");
                            }

                            @Override
                            public void onFail(uSDKErrorConst error) {
                                uSDKLogger.d("CFG&BD", "BD2CLD", "tryUnbindDevice onBindCallback error %d", error.getErrorId());
                                unbindDeviceResultActuator.setResult(error);
                            }
                        });
            }

            private void onUnbindDone(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * 把配网结果转换为配网模式回调
     */
    static class ConfigModeCallback implements ICallback<ConfigResult> {

        ICallback<Integer> callback;

        ConfigModeCallback(ICallback<Integer> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ConfigResult result) {
            onConfigMode(result);
        }

        /**
         * Passes on only the config mode of the result; failures go through unchanged.
         */
        public void onConfigMode(ConfigResult result) {
            callback.onSuccess(result.getConfigMode());
        }

        @Override
        public void onFailure(uSDKError error) {
            callback.onFailure(error);
        }
    }

    /**
     * The map is cleared before disconnecting, so lookups stop finding these devices while the
     * disconnects are still running. Each device is destroyed in its disconnect callback, whether
     * or not the disconnect succeeded.
     */
    protected void clearDevices() {
        ArrayList<uSDKDevice> devices = new ArrayList<uSDKDevice>(deviceMap.values());
        deviceMap.clear();
        for (uSDKDevice device : devices) {
            DisconnectCallback disconnectCallback = new DisconnectCallback(usdkec -> onDeviceDisconnected(device, usdkec));
            device.disconnect(disconnectCallback);
        }
    }

    private static void onDeviceDisconnected(uSDKDevice device, uSDKErrorConst usdkec) {
        if (usdkec != uSDKErrorConst.RET_USDK_OK) {
            uSDKLogger.e("clearDeviceMap: disconnect device id=%s fail err=%d", device.getDeviceId(), usdkec.getErrorId());
        }
        device.destroy();
    }

    /**
     * Clears and disconnects every device, then stops event-bus delivery to this manager.
     */
    protected void destroyManager() {
        clearDevices();
        EventBus.getInstance().unregister(this);
    }

    @Keep
    public void setKeepLocalOnline(boolean keep) {
        uSDKLogger.d("setKeepLocalOnline %s", keep);
        keepLocalOnline.set(keep);
    }

    /**
     * The delete listener lets a device remove itself later through unregisterDevice. The map key
     * is the value getDeviceId returns at registration time.
     */
    private void registerDevice(uSDKDevice device) {
        if (device == null) return;

        device.setDeviceDelListener(this::unregisterDevice);

        // 放入MAP
        deviceMap.put(device.getDeviceId(), device);
    }

    /**
     * Removes by exact key, without getDevice's upper-casing or suffix match.
     */
    private void unregisterDevice(String devId) {
        if (devId == null) return;
        deviceMap.remove(devId);
    }

    /**
     * 创建最佳连接选择策略
     *
     * @return 连接选择策略
     */
    @Keep
    protected BestControlDeviceSelector makeBestConnect() {
        // Gives a fresh DeviceListenerHolder on each call.
        return createConnectStrategy();
    }

    /**
     * Forwards the callback and timeout to MeshNetManager.fetchSubDevices; no cloud setting in
     * this class is changed.
     */
    public void setCloudConnectTimeout(ICallback<Void> rspCallback, int timeout) {
        gatewayManager.fetchSubDevices(rspCallback, timeout);
    }

    /**
     * Returns the mesh network info held by the gateway manager.
     */
    public MeshNetInfo getGatewayConfig() {
        return gatewayManager.getNetInfo();
    }
}
