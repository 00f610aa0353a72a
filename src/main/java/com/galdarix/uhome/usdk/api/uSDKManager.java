/*
 * Serves as the SDK's entry point through a lazily created singleton. init requires an Application
 * context, tries the optional hot-patch module by reflection, and stores the context, app id and
 * app key in SDKRuntime. startSDK then checks area and features on the caller thread and runs
 * tryStartSDK on a background task. Starting launches five module starts whose callbacks fill a
 * shared list and count down a latch, awaited for up to seven seconds; stopping does the same with
 * five or six stop calls. The atomic state goes UNSTART, STARTING, STARTED, and entering STARTED
 * or UNSTART registers or unregisters the app-state listener and the local search network
 * observer.
 */
package com.galdarix.uhome.usdk.api;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.ManifestUtil;
import com.galdarix.library.common.util.NetUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.okhttp.httpdns.HttpDnsHelper;
import com.galdarix.uhome.config.manager.ConfigModuleManager;
import com.galdarix.uhome.mesh.api.MeshNetworkManager;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.search.api.SearchManager;
import com.galdarix.uhome.search.service.LocalSearchService;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.SdkTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKBaseService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.network.DnsTracer;
import com.galdarix.uhome.usdk.network.NetworkTracer;
import com.galdarix.uhome.usdk.utils.CallbackUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * uSDK<br/>
 * <p>设置接收uSDK回调的Listener
 * <br/>{@link com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener} uSDKManager实例的状态改变
 * </p>
 * <p>在application中初始化
 * </p>
 * public class UhomeApplication extends Application {<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;public void onCreate() {<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;// 注释: 即便不使用uSDK,也可以在这里调用uSDKManager.getSingleInstance().init(this)且不start。<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;uSDKManager.getSingleInstance().init(this);<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;}<br/>
 * }<br/>
 * </p>
 * <p>appID和appKey需要在manifest中配置
 * <p>需要设置固定的ClientID，可以通过uSDKManager.getSingleInstance().setClientId(...)来设置。
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class uSDKManager {

    /** 中国IDC */
    public static final int IDC_AREA_CHINA = 0;

    /** 北美IDC */
    public static final int IDC_AREA_NORTH_AMERICA = 1;

    /** 欧洲IDC */
    public static final int IDC_AREA_EUROPE = 2;

    /** 东南亚 */
    public static final int IDC_AREA_SOUTHEAST_ASIA =3;


    /** @deprecated */
    @Deprecated
    public static final int SDK_FEATURE_DEFAULT = uSDKFeature.TRACE_DNS.mask;

    /** @deprecated */
    @Deprecated
    public static final int SDK_FEATURE_TRACE = uSDKFeature.TRACE.mask;

    /** @deprecated */
    @Deprecated
    public static final int SDK_FEATURE_TRACE_DNS = uSDKFeature.TRACE_DNS.mask;

    /** @deprecated */
    @Deprecated
    public static final int SDK_FEATURE_TRACE_NET_SITUATION = uSDKFeature.TRACE_NET_SITUATION.mask;

    // Zero-feature mask; applyFeatures compares against it and forces it for every area outside
    // China.
    public static final int SDK_FEATURE_NONE = uSDKFeature.NONE.mask;

    // Mask that turns on HttpDns resolution in applyFeatures; the deprecated
    // startSDK(IuSDKCallback) passes it by default.
    public static final int SDK_FEATURE_SAFE_DNS = uSDKFeature.SAFE_DNS.mask;


    // 启动时需要等待的模块结果数
    private static final int START_MODULE_COUNT = 5;

    static {
        // Runs once, when the class is initialised; if the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("all-in-one");
    }

    // Holder idiom: the JVM creates the instance on first access to getSingleInstance, and class
    // initialisation makes that creation thread-safe without locking.
    private static class SingletonHolder {
        private static uSDKManager instance = new uSDKManager();
    }

    /**
     * 单例
     *
     * @return uSDK Manage
     */
    public static uSDKManager getSingleInstance() {
        // The first call here runs the private constructor, so VersionManager is set up before
        // init uses it for the logger.
        return uSDKManager.SingletonHolder.instance;
    }

    /**
     * 调用hotpatch module来启动热更新流程
     * @return true 正常加载到module模块jar； false 未能加载到module模块jar
     */
    private boolean startHotPatch(Context context){
        // Every reflective failure below is logged and turned into false; init only warns on
        // false, so the SDK works without the hot-patch module.
        try {
            // 通过反射调用hotpatch模块
            Class cl = Class.forName("com.galdarix.uhome.usdk.hotpatch.HotPatch");
            // Class.newInstance needs an accessible no-argument constructor, otherwise
            // IllegalAccessException or InstantiationException is thrown.
            Object hotPatch = cl.newInstance();
            Method method = cl.getMethod("start", Context.class);
            // An exception thrown inside start arrives here wrapped in InvocationTargetException,
            // and only its message is logged.
            method.invoke(hotPatch,context);
            return true;
        } catch (ClassNotFoundException e) {
            uSDKLogger.w("startHotPatch get ClassNotFoundException:%s", e.getMessage());
            return false;
        } catch (IllegalAccessException e) {
            uSDKLogger.w("startHotPatch get IllegalAccessException:%s", e.getMessage());
            return false;
        } catch (InstantiationException e) {
            uSDKLogger.w("startHotPatch get InstantiationException:%s", e.getMessage());
            return false;
        } catch (NoSuchMethodException e){
            uSDKLogger.w("startHotPatch get NoSuchMethodException:%s", e.getMessage());
            return false;
        } catch (InvocationTargetException e) {
            uSDKLogger.w("startHotPatch get InvocationTargetException:%s", e.getMessage());
            return false;
        }
    }

    /**
     * init,如果不需要用uSDK功能，可以不执行start动作。
     */
    public uSDKErrorConst init(Context context) {

        // Rejects Activity or other non-Application contexts, so SDKRuntime never holds a
        // short-lived context; a null context also fails this check and returns
        // ERR_USDK_INVALID_PARAM.
        if (!(context instanceof Application)) {
            uSDKLogger.e("uSDK init error, the context is not application Context!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // 加载hotpatch模块
        if(!startHotPatch(context)){
            uSDKLogger.w("uSDK init warn, startHotPatch false");
        }
        // Logger setup relies on VersionManager, which the singleton's constructor has already
        // initialised.
        uSDKLogger.init(VersionManager.getInstance().getSDKTypeName(), 1,
                SDKManager.getInstance().getSDKVersion());
        // tryStartSDK reads this context later and refuses to start while it is null, so init must
        // come before any startSDK call.
        SDKRuntime.getInstance().setContext(context);
        // App id and key come from manifest entries named APP_ID and APP_KEY; startSDK replaces
        // them only when its options carry non-empty values.
        String appId = ManifestUtil.getStringFromManifest(context, "APP_ID");
        SDKRuntime.getInstance().setAppId(appId);
        String appkey = ManifestUtil.getStringFromManifest(context, "APP_KEY");
        SDKRuntime.getInstance().setAppKey(appkey);
        AndroidDeviceUtil.initOaidSdk(context);

        uSDKLogger.d("sdk start init,version is %s", getuSDKVersion());
        // The base manager's ErrorConst is mapped to the public uSDKErrorConst type before it is
        // returned to the caller.
        ErrorConst ret = SDKManager.getInstance().init();
        return uSDKErrorConst.getErrorConst(ret);
    }

    // Volatile because applyFeatures writes it on the thread that calls startSDK, while
    // getFeatures may read it from any thread.
    private volatile int features;
    // Created lazily on the first registerSystemListener call and then reused, so unregistering
    // removes the same object that was added.
    private ISystemListener systemListener;

    private uSDKManager() {
        VersionManager.getInstance().init(1, "Phone", "8.9.2", "20210910210523");
    }

    /**
     * system broadcast listener定义
     */
    private void registerSystemListener() {
        // The same listener instance is re-added to SDKManager on every transition to
        // STATE_STARTED; only the first call allocates it.
        if (systemListener == null) {
            systemListener = new ISystemListener() {
                @Override
                public void onAppStateChanged(final boolean isForeground) {
                    // The callback may come from any thread; posting to the UI poster moves the
                    // search start and stop onto the UI thread.
                    UIPoster.getInstance().post(() -> handleAppState(isForeground));
                }

                private void handleAppState(boolean isForeground) {
                    // In the background the local search service stops; back in the foreground it
                    // restarts only when the device is on Wi-Fi or is running a Wi-Fi hotspot, so
                    // on mobile data it stays stopped.
                    if (!isForeground) {
                        LocalSearchService.getInstance().stopService(null);
                    } else {
                        if (NetUtil.getType(SDKRuntime.getInstance().getContext()) == ConnectivityManager.TYPE_WIFI ||
                                NetUtil.isWifiApEnabled(SDKRuntime.getInstance().getContext())) {
                            LocalSearchService.getInstance().startService(null);
                        }
                    }
                }
            };
        }
        SDKManager.getInstance().addSystemListener(systemListener);
    }

    private void unregisterSystemListener() {
        // Reached when a start fails or a stop succeeds before any STARTED transition ever created
        // the listener; only an error is logged.
        if (systemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
        } else {
            SDKManager.getInstance().rmSystemListener(systemListener);
        }
    }

    /**
     * Get uSDK Version<br/>
     * get the version of the uSDK<br/>
     *
     * @return uSDK Version
     */
    public String getuSDKVersion() {
        // Joins the SDK version and the first ten characters of the release date with an
        // underscore; if the release date is shorter than ten characters, substring throws
        // StringIndexOutOfBoundsException.
        return SDKManager.getInstance().getSDKVersion() +
                "_" + SDKManager.getInstance().getReleaseDate().substring(0, 10);
    }

    /**
     * Get uSDK Release Date<br/>
     * get the release date of the uSDK<br/>
     *
     * @return uSDK Release Date
     */
    public String getuReleaseDate() {
        return SDKManager.getInstance().getReleaseDate();
    }

    /**
     * SDK的状态<br/>
     * 其中的STATE_UNSTART,STATE_STARTING,STATE_STARTED
     */
    private AtomicReference<uSDKState> state = new AtomicReference<>(uSDKState.STATE_UNSTART);
    // Registered with SdkEventBroadcaster at the start of tryStartSDK and removed on a failed
    // start or during stop.
    private final UiEventNotifier coreListener = new UiEventNotifier();
    // Copy-on-write, so notifiers can iterate while listeners are added or removed; add and
    // replace also lock on the list to keep the contains-then-add check atomic.
    private final List<IuSDKManagerListener> managerListeners = new CopyOnWriteArrayList<>();
    // Legacy single-listener slot. setManagerListener swaps this entry inside managerListeners,
    // while listeners added through addManagerListener stay untouched.
    private IuSDKManagerListener managerListener;


    /**
     * 启动SDK及其各模块，并等待各模块的启动结果
     *
     * @param options 启动参数选项
     * @return 启动结果
     */
    private synchronized uSDKError tryStartSDK(final uSDKStartOptions options) {
        // Synchronized with tryStopSDK on the singleton, so a start and a stop never overlap; both
        // run on uSDKAsyncTask background threads and block them while waiting.
        final Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            uSDKLogger.e("uSDK start error, not call init");
            return uSDKErrorConst.ERR_USDK_NOT_CALL_INIT.toError();
        }

        //如果已经启动则直接返回
        if (this.getSDKState() == uSDKState.STATE_STARTED) {
            return uSDKErrorConst.RET_USDK_OK.toError();
        }

        // STATE_STARTING makes handleStateChange do nothing; listeners and observers are wired
        // only on the STARTED or UNSTART transitions.
        setState(uSDKState.STATE_STARTING);

        NetUtil.allowMulticast(context);

        SdkEventBroadcaster.getInstance().addListener(coreListener);

        final uSDKError startResult = SDKManager.getInstance().start();
        // If the core start fails, the broadcaster listener is removed and the state returns to
        // UNSTART, so the next startSDK call begins from scratch.
        if (!startResult.sameAs(ErrorConst.RET_USDK_OK)) {
            uSDKLogger.e("init start server fail!!!");
            SdkEventBroadcaster.getInstance().removeListener(coreListener);
            setState(uSDKState.STATE_UNSTART);
            return startResult;
        }

        // 启动子模块
        final List<ErrorConst> errorConsts = new CopyOnWriteArrayList<>();
        final CountDownLatch signalLatch = new CountDownLatch(START_MODULE_COUNT);

        // Shared by the base, search-service and config starts; each records its own ErrorConst,
        // and any result other than RET_USDK_OK fails the start.
        ISimpleCallback iCallback = (ErrorConst errorConst) -> {
            uSDKLogger.d("start startModule : <%s> ", errorConst);
            errorConsts.add(errorConst);
            signalLatch.countDown();
        };

        // Used only for BLE search; a failure code is mapped back through
        // ErrorConst.getErrorConstById so it can fail the start.
        ICallback<Void> moduleCallback = new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                uSDKLogger.d("start startModule : <%s> ", uSDKErrorConst.RET_USDK_OK.toError());
                errorConsts.add(ErrorConst.RET_USDK_OK);
                signalLatch.countDown();
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("start startModule : <%s> ", error);
                errorConsts.add(ErrorConst.getErrorConstById(error.getCode()));
                signalLatch.countDown();
            }
        };

        ICallback<Void> searchCallback = new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                uSDKLogger.d("start search Module: <%s> ", uSDKErrorConst.RET_USDK_OK.toError());
                errorConsts.add(ErrorConst.RET_USDK_OK);
                signalLatch.countDown();
            }

            @Override
            public void onFailure(uSDKError error) {
                // 与其它模块不同，搜索模块启动失败也允许通过
                uSDKLogger.d("start search Module: <%s> ", error);
                // Records OK even on failure, so a Wi-Fi search that does not start never blocks
                // SDK start-up.
                errorConsts.add(ErrorConst.RET_USDK_OK);
                signalLatch.countDown();
            }
        };

        SDKManager.getInstance().startModule(iCallback);

        SearchManager.getInstance().startService(iCallback);
        SearchClient.getInstance().startWifiSearch(searchCallback);
        if (options.isBleSearchControllableDevice2()) {
            SearchClient.getInstance().startBleSearch(moduleCallback);
        } else {
            // When BLE search is not requested, an OK result is recorded and the latch counted
            // down here, keeping the total at START_MODULE_COUNT.
            errorConsts.add(ErrorConst.RET_USDK_OK);
            signalLatch.countDown();
        }

        // prepare is called before startModule; tryStopSDK reverses this by calling release after
        // stopModule.
        ConfigModuleManager.getInstance().prepare();
        ConfigModuleManager.getInstance().startModule(iCallback);

        // Not tied to the latch, so its outcome has no effect on the start result.
        uSDKDeviceManager.getSingleInstance().logCloudUserCreation();

        try {
            // Waits at most seven seconds; the boolean is only logged, and the size check below
            // decides whether the wait timed out.
            boolean hasAll = signalLatch.await(7, TimeUnit.SECONDS);
            uSDKLogger.d("tryStartSDK await count reached zero ? %s", hasAll);
        } catch (InterruptedException e) {
            uSDKLogger.e("signalLatch get excp %s ", e);
            // Restores the interrupt flag so the background task can see it; the results gathered
            // so far are still evaluated below.
            Thread.currentThread().interrupt();
        }

        // Fewer than five recorded results means at least one module never called back in time.
        // For example, with four results the start fails with ERR_USDK_TIMEOUT and the state goes
        // back to UNSTART.
        if (errorConsts.size() < START_MODULE_COUNT) {
            uSDKLogger.e("start usdk fail error ,errorConsts.size() =  " + errorConsts.size());
            final uSDKErrorConst onFailErrorConst = uSDKErrorConst.ERR_USDK_TIMEOUT;
            onStartFailed(onFailErrorConst);
            return onFailErrorConst.toError();
        }

        // The first non-OK result in arrival order decides the error returned; later results are
        // not examined.
        for (ErrorConst ec : errorConsts) {
            if (ec != ErrorConst.RET_USDK_OK) {
                uSDKLogger.e("start usdk fail error : " + ec.toString());
                final uSDKErrorConst onFailErrorConst = uSDKErrorConst.getErrorConst(ec);
                onStartFailed(onFailErrorConst);
                return onFailErrorConst.toError();
            }
        }
        uSDKLogger.d("start usdk success");
        final uSDKErrorConst result = uSDKErrorConst.RET_USDK_OK;
        // Switching to STARTED here also registers the system listener and the network observer
        // through setState.
        onSDKStarted();

        // The device manager's event bus is registered only after a start in which all five
        // results were OK.
        uSDKDeviceManager.getSingleInstance().registerEventBus();
        return result.toError();
    }

    /**
     * 数据初始化完成<br/>
     * sdk启动成功后调用
     */
    private void onSDKStarted() {
        this.setState(uSDKState.STATE_STARTED);
        uSDKLogger.d(String.format("uSDK start ok, version is %s, Release date is %s ClientId is %s",
                this.getuSDKVersion(), SDKManager.getInstance().getReleaseDate(),
                SDKRuntime.getInstance().getClientId()));

        // Passes userNoticed as true, so the trace marks the report as one made by the SDK at
        // start-up, and the from field comes from AndroidDeviceUtil.getDCIDFrom.
        reportClientIdTrace(SDKRuntime.getInstance().getClientId(), true);
    }

    /**
     * 上报clientId的DI埋点
     *
     * @param clientId 上报的clientId
     * @param userNoticed 是否为启动时由SDK上报
     */
    void reportClientIdTrace(final String clientId, final boolean userNoticed) {
        // When createDITrace returns null, nothing is reported and no node is built.
        final Trace trace = Trace.createDITrace();
        if (trace == null) {
            return;
        }

        final DITraceNode node = new DITraceNode("common", "clientId", null, "00000", VersionManager.getInstance().getSDKVersion());
        {
            final Map<String, Object> ipm = new HashMap<>(1);
            // Stores 1 for a start-up report and 0 for a report triggered by setClientId,
            // serialised with fastjson as the ipm field.
            ipm.put("user", userNoticed ? 1 : 0);

            node.add("aId", SDKRuntime.getInstance().getAppId());
            node.add("ipm", JSON.toJSONString(ipm));
            node.add("tk", SDKRuntime.getInstance().getToken());
            node.add("sys", TraceSystem.USDK.name());
            node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
            node.add("mver", Build.VERSION.RELEASE);
            node.add("clientId", clientId);
            // A start-up report takes its source from the device-id helper; a setClientId report
            // always sends the literal 5.
            node.add("from", (userNoticed ? (AndroidDeviceUtil.getDCIDFrom() + "") : "5"));
        }

        trace.addDITraceNode(node);
    }

    /**
     * SDK Start Failed<br/>
     * sdk启动失败后调用<br/>
     *
     * @param result 返回错误码
     */
    private void onStartFailed(uSDKErrorConst result) {
        // Going to UNSTART also unregisters the system listener and the local search network
        // observer through handleStateChange.
        this.setState(uSDKState.STATE_UNSTART);
        uSDKLogger.d("uSDK start failed, result is " + result);
    }

    /**
     * 停止SDK及其各模块，并等待各模块的停止结果
     *
     * @return 停止结果
     */
    private synchronized uSDKErrorConst tryStopSDK() {
        uSDKLogger.d("stop sdk now!");

        final uSDKManager manager = uSDKManager.getSingleInstance();
        // Stopping when not started counts as success, so calling stopSDK twice is harmless.
        if (!manager.isStarted()) {
            uSDKLogger.e("sdk is not start so stopSDK OK!!");
            return uSDKErrorConst.RET_USDK_OK;
        }

        // The broadcaster is destroyed and multicast is turned off before any module stop is sent.
        SdkEventBroadcaster.getInstance().destroy();
        NetUtil.unAllowMulticast();

        final SearchClient client = SearchClient.getInstance();
        // Five stops always run (Wi-Fi search, search service, config module, config sub-module,
        // mesh); a sixth is added when BLE search is running. For example, with BLE active the
        // latch starts at 6.
        final int STOP_MODULE_COUNT = client.isBleSearching() ? 6 : 5;

        final List<ErrorConst> errorConsts = new CopyOnWriteArrayList<>();
        final CountDownLatch signalLatch = new CountDownLatch(STOP_MODULE_COUNT);

        // Records OK whatever code it receives, so only the two search-stop callbacks can turn the
        // stop result into an error.
        ISimpleCallback iCallback = (ErrorConst errorConst) -> {
            errorConsts.add(ErrorConst.RET_USDK_OK);
            signalLatch.countDown();
        };

        ICallback<Void> stopSearchCallback = new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                errorConsts.add(ErrorConst.RET_USDK_OK);
                signalLatch.countDown();
            }

            @Override
            public void onFailure(uSDKError error) {
                errorConsts.add(ErrorConst.getErrorConstById(error.getCode()));
                signalLatch.countDown();
            }
        };

        client.stopWifiSearch(stopSearchCallback);
        // BLE search is checked a second time here, and the stop is sent only if it is running.
        if (client.isBleSearching()) {
            client.stopBleSearch(stopSearchCallback);
        }

        SdkEventBroadcaster.getInstance().removeListener(coreListener);
        final uSDKDeviceManager dmanager = uSDKDeviceManager.getSingleInstance();

        SearchManager.getInstance().stopService(iCallback);

        // Order used here: stop the config module, release what prepare set up, then stop its
        // sub-module. Each stop reports through iCallback.
        ConfigModuleManager.getInstance().stopModule(iCallback);
        ConfigModuleManager.getInstance().release();
        ConfigModuleManager.getInstance().stopSubModule(iCallback);

        MeshNetworkManager.getInstance().stopMeshModule(iCallback);

        try {
            // Waits up to seven seconds, the same limit as start; an interrupt is re-flagged and
            // the code goes on to teardown.
            boolean hasAll = signalLatch.await(7, TimeUnit.SECONDS);
            uSDKLogger.d("stopSDK await count reached zero ? %s", hasAll);
        } catch (InterruptedException e) {
            uSDKLogger.e("signalLatch get excp %s ", e);
            Thread.currentThread().interrupt();
        }

        // The cloud user and device manager are torn down after the wait whatever the results,
        // even when the stop then reports a timeout or an error.
        dmanager.stopCloudUser();
        dmanager.destroyManager();

        // Example: six stops expected with BLE active but only five callbacks arrived, so
        // ERR_USDK_TIMEOUT is returned and the state stays STARTED.
        if (errorConsts.size() < STOP_MODULE_COUNT) {
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }

        for (ErrorConst ec : errorConsts) {
            if (ec != ErrorConst.RET_USDK_OK) {
                return uSDKErrorConst.getErrorConst(ec);
            }
        }

        // The state returns to UNSTART only when every stop result was OK.
        setState(uSDKState.STATE_UNSTART);
        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * stopSDK<br/>
     * callback<br/>
     * @param iCallback SDK停止的回调
     */
    public void stopSDK(final IuSDKCallback iCallback) {
        // tryStopSDK runs off the UI thread; the result reaches notifyResult in onPostExecute.
        new uSDKAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runStop((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                notifyResult((uSDKErrorConst) o);
            }

            protected uSDKErrorConst runStop(Void[] params) {
                return tryStopSDK();
            }

            protected void notifyResult(final uSDKErrorConst result) {
                if (iCallback != null) {
                    // The stop is traced only when a callback was supplied; without one, the
                    // result is only logged.
                    SdkTracer.getInstance().traceStopSdk("" + result.getErrorId());
                    iCallback.onCallback(result);
                } else {
                    uSDKLogger.i("stopSDK callback is null");
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * 设置SDK当前状态<br/>
     *
     * @param state 状态类型
     */
    protected void setState(uSDKState state) {
        uSDKLogger.d("setState to :" + state.name());
        // The value is set before the side effects in handleStateChange run, so getSDKState
        // already reports the new state while listeners are wired.
        this.state.set(state);
        handleStateChange(state);
    }

    private void handleStateChange(uSDKState state) {
        if (state == uSDKState.STATE_STARTED) {
            registerSystemListener();
            LocalSearchService.getInstance().registerNetworkObserver();
        } else if (state == uSDKState.STATE_UNSTART) {
            unregisterSystemListener();
            LocalSearchService.getInstance().unregisterNetworkObserver();
        }
    }

    /**
     * 获取SDK当前状态<br/>
     *
     * @return  返回uSDKManager的状态{@link uSDKState}
     */
    public uSDKState getSDKState() {
        return state.get();
    }

    /**
     * 判断uSDKManager是否已经成功启动了<br/>
     * 通过uSDKManager的状态来判断<br/>
     *
     * @return boolean
     */
    public boolean isStarted() {
        return (uSDKState.STATE_STARTED == this.getSDKState());
    }

    /**
     * 启动uSDKManager,异步方法
     *
     * @deprecated 请使用startSDK(uSDKStartOptions, ICallback<Void>)替代
     * @param callback 异步回调，无论SDK是否启动成功都会收到回调。
     * */
    @Deprecated
    public void startSDK(final IuSDKCallback callback) {
        // Defaults to the safe-DNS feature in the China area, through the int-based overload.
        startSDK(SDK_FEATURE_SAFE_DNS, callback);
    }

    /**
     * 启动uSDKManager,异步方法
     *
     * @param startOptions 启用的特性
     * @deprecated 请使用startSDK(uSDKStartOptions, ICallback<Void>)替代
     * @param callback 异步回调，无论SDK是否启动成功都会收到回调。
     */
    @Deprecated
    public void startSDK(final int startOptions, final IuSDKCallback callback) {
        // Wraps the old int-mask API as options in the China area and turns the ICallback result
        // back into a uSDKErrorConst for the legacy callback, which may be null.
        startSDK(new uSDKStartOptions.Builder().setArea(IDC_AREA_CHINA).setFeatures(startOptions).build(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback == null) {
                    return;
                }
                callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback == null) {
                    return;
                }
                callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
            }
        });
    }

    /**
     * 启动uSDKManager,异步方法
     *
     * @param options  启动参数选项，详情请查看{@link uSDKStartOptions}
     * @param callback 异步回调，无论SDK是否启动成功都会收到回调。
     */
    @Keep
    public void startSDK(final uSDKStartOptions options, final ICallback<Void> callback) {
        // The option checks below run on the caller thread and fail through CallbackCaller before
        // any background work starts.
        if (options == null) {
            uSDKLogger.e("startSDK with null uSDKStartOptions");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // The area must be set before applyFeatures, which reads it back from SDKRuntime to decide
        // which features are allowed.
        if (!SDKRuntime.getInstance().setArea(options.getArea())) {
            uSDKLogger.e("startSDK with illegal area");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // Rejected only for areas other than China and Southeast Asia when any feature bit is
        // requested.
        if (!applyFeatures(options.getFeatures())) {
            uSDKLogger.e("feature not support");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_FEATURE_NOT_SUPPORT.toError());
            return;
        }

        if (!TextUtils.isEmpty(options.getAppID())) {
            SDKRuntime.getInstance().setAppId(options.getAppID());
        }
        if (!TextUtils.isEmpty(options.getAppKey())) {
            SDKRuntime.getInstance().setAppKey(options.getAppKey());
        }

        uSDKLogger.d("startSDK with options :" + options);
        // Taken before the task is queued, so the traced start time includes any wait for the
        // background executor.
        final long startTime = System.currentTimeMillis();

        new uSDKAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runStart((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onFinished((uSDKError) o);
            }

            protected uSDKError runStart(Void[] params) {
                return tryStartSDK(options);
            }

            protected void onFinished(final uSDKError result) {
                if (result.sameAs(ErrorConst.RET_USDK_OK)) {
                    // On success the trace code is 00000; on failure it is the error code, and
                    // both include the elapsed milliseconds.
                    SdkTracer.getInstance().traceStartSdk("00000", System.currentTimeMillis() - startTime);
                    CallbackCaller.success(callback, null);
                } else {
                    SdkTracer.getInstance().traceStartSdk("" + result.getCode(), System.currentTimeMillis() - startTime);
                    CallbackCaller.failure(callback, result);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * init log level, this can be called after uSDK start ok <br/>
     *
     * @param callback 日志初始函数
     */
    public void initLog(uSDKLogLevelConst logLevel, boolean localLogOn, IuSDKCallback callback) {
        // Every failure is posted through CallbackUtils, so callers get a result even when nothing
        // was changed.
        if (logLevel == null) {
            uSDKLogger.e("InitLog error,level can not be null!");
            CallbackUtils.postCallback(callback, uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        // Requires a started SDK because the base service's log level is set through the running
        // SDK.
        if (!isStarted()) {
            uSDKLogger.e("InitLog error, sdk not started!");
            CallbackUtils.postCallback(callback, uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }

        uSDKLogger.d("InitLog to %s", logLevel);
        // The level is applied to the local logger, the base service and the mesh module; the
        // callback receives only the base service result.
        uSDKLogger.setLogLevel(logLevel.getLevelId());
        SDKBaseService.getInstance().setLogLevel(logLevel.getLevelId(), (ErrorConst ec) -> {
            notifyCallback(callback, ec);
        });

        MeshNetworkManager.getInstance().setLogLevel(logLevel.getLevelId());
    }

    private static void notifyCallback(final IuSDKCallback callback, final ErrorConst ec) {
        CallbackUtils.postCallback(callback, uSDKErrorConst.getErrorConst(ec));
    }

    /**
     * 设置clientId<br/>
     *
     * @param clientId clientId 用于唯一标识接入uSDK的客户端
     */
    @Keep
    public void setClientId(String clientId) {
        // Every new client id is stored in the runtime and reported at once as a user-set id, with
        // ipm user 0 and from 5.
        SDKRuntime.getInstance().setAppClientId(clientId);
        this.reportClientIdTrace(clientId, false);
    }

    /**
     * 获取clientId<br/>
     *
     * @return 修改过的clientId或者uSDK初始化的clientId
     * @deprecated 建议使用getClientId()代替
     */
    @Deprecated
    public String getClientId(Context context) {
        return getClientId();
    }

    /**
     * 获取clientId<br/>
     *
     * @return 修改过的clientId或者uSDK初始化的clientId
     */
    public String getClientId() {
        return SDKRuntime.getInstance().getAppClientId();
    }


    /**
     * 程序可以指定一个监听器,来监听uSDKManager的启动信息，结果通过这个监听器来回调<br/>
     *
     * @param iListener 指定的一个监听器接口实现体，具体监听uSDK相关的事件
     */
    @Deprecated
    public void setManagerListener(IuSDKManagerListener iListener) {
        uSDKLogger.d("setManagerListener <%s>", iListener);
        // Swaps the legacy listener under the list lock: the old one is removed, the new one
        // added, and the slot updated. On the first call the slot is null, so the removal only
        // logs a warning.
        synchronized (managerListeners) {
            // 兼容历史逻辑
            removeManagerListener(managerListener);
            addManagerListener(iListener);
            managerListener = iListener;
        }
    }

    /**
     * 增加一个 IuSDKManagerListener<br/>
     *
     * @param iListener IuSDKManagerListener
     */
    @Keep
    public void addManagerListener(IuSDKManagerListener iListener) {
        if (iListener == null) {
            uSDKLogger.w("addManagerListener param null!");
        } else {
            uSDKLogger.d("addManagerListener <%s>", iListener);
            synchronized (managerListeners) {
                // Adding a listener that is already present changes nothing, which keeps each
                // listener to one notification.
                if (!containsManagerListener(iListener)) {
                    managerListeners.add(iListener);
                }
            }
        }
    }

    /**
     * 移除 IuSDKManagerListener<br/>
     * 移除已添加的IuSDKManagerListener<br/>
     * @param iListener 指定的一个监听器接口实现体，具体监听uSDK相关的事件
     */
    @Keep
    public void removeManagerListener(IuSDKManagerListener iListener) {
        if (iListener == null) {
            uSDKLogger.w("removeManagerListener param null!");
        } else {
            uSDKLogger.d("removeManagerListener <%s>", iListener);
            // Not synchronized; the copy-on-write list makes a single remove safe.
            managerListeners.remove(iListener);
        }
    }

    /**
     * 是否已经存在相同的IuSDKManagerListener<br/>
     *
     * @param iListener IuSDKManagerListener
     * @return boolean
     */
    @Keep
    public boolean containsManagerListener(IuSDKManagerListener iListener) {
        uSDKLogger.d("containsManagerListener <%s>", iListener);
        // Uses equals, so two distinct but equal listener objects count as the same.
        return managerListeners.contains(iListener);
    }

    /**
     * 获取manager的监听器<br/>
     *
     * @return manager的监听器
     * @deprecated 不建议使用，请使用public List<IuSDKManagerListener> getManagerListeners()替代
     */
    @Deprecated
    public IuSDKManagerListener getManagerListener() {
        //兼容用
        return managerListener;
    }

    /**
     * 获取manager的监听器<br/>
     *
     * @return manager的监听器
     */
    public List<IuSDKManagerListener> getManagerListeners() {
        // Returns the live internal list; changes made through it affect which listeners are
        // notified.
        return managerListeners;
    }

    /**
     * 设置海尔profile虚拟设备服务的地址（公有云）<br/>
     *
     * @param url profile服务的地址
     * @return 设置结果
     * @deprecated 不建议再使用此接口
     */
    @Deprecated
    public uSDKErrorConst setProfileServiceUrl(String url) {
        // The runtime's ErrorConst is passed through to the public error type unchanged in
        // meaning.
        final ErrorConst ret = SDKRuntime.getInstance().setProfileUrl(url);
        return uSDKErrorConst.getErrorConst(ret);
    }

    /**
     * @deprecated 建议使用startSDK(uSDKStartOptions, ICallback<Void>)方法配置SDK功能项
     */
    @Deprecated
    public void enableFeatures(final int extraOptionsFlag) {
        uSDKLogger.w("call Deprecated fun<enableFeatures>，please use the \"startSDK(uSDKStartOptions options, ICallback<Void> callback)\" ");
    }


    // Always returns true except outside China and Southeast Asia with a non-zero mask. For
    // example, North America with SDK_FEATURE_SAFE_DNS returns false and leaves features and all
    // switches as they were.
    private boolean applyFeatures(int features) {
        uSDKLogger.i("features set to " + features);
        boolean result = true;

        int area = SDKRuntime.getInstance().getArea();
        // In China the requested mask is kept, HttpDns follows its SAFE_DNS bit, and all tracing
        // is switched on.
        if (area == IDC_AREA_CHINA) {//国内支持所有的功能配置
            this.features = features;
            HttpDnsHelper.getInstance().setEnable((this.features & uSDKFeature.SAFE_DNS.mask) != 0);
            TraceManager.getInstance().setEnabled(true);
            TraceManager.getInstance().setDIEnabled(true);
            DnsTracer.getInstance().setEnabled(true);
            NetworkTracer.getInstance().setEnabled(true);
        } else if (area == IDC_AREA_SOUTHEAST_ASIA) {//东南亚
            // In Southeast Asia the requested mask is ignored and replaced by NONE; tracing and
            // network tracing stay on, while HttpDns and DNS tracing are off.
            this.features = SDK_FEATURE_NONE;
            HttpDnsHelper.getInstance().setEnable(false);
            TraceManager.getInstance().setEnabled(true);
            TraceManager.getInstance().setDIEnabled(true);
            DnsTracer.getInstance().setEnabled(false);
            NetworkTracer.getInstance().setEnabled(true);
        } else { //海外暂不支持防劫持解析和trace功能
            // In any other area only a NONE request is accepted, and then every DNS and tracing
            // switch is turned off.
            if (features != SDK_FEATURE_NONE) {
                uSDKLogger.w("not support any features out of china");
                return false;
            }
            this.features = SDK_FEATURE_NONE;
            HttpDnsHelper.getInstance().setEnable(false);
            TraceManager.getInstance().setEnabled(false);
            TraceManager.getInstance().setDIEnabled(false);
            DnsTracer.getInstance().setEnabled(false);
            NetworkTracer.getInstance().setEnabled(false);
        }
        return result;
    }

    // Holds the mask applied by the last successful applyFeatures call, which in Southeast Asia is
    // NONE whatever was requested.
    public int getFeatures() {
        return features;
    }

}
