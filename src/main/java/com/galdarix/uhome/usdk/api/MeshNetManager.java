/*
 * Runs a Bluetooth mesh network through a chain of stage objects. NetInfoState fetches network
 * parameters from the cloud, CreateMeshState initializes the mesh stack with those keys and the
 * recorded nodes, and SearchState starts the search that makes the mesh ready; each stage replaces
 * the shared state field and runs the next one. Callers of startMeshNet park their callback in an
 * expiring map under a sequence number, and createCallback reports the final stage result to every
 * callback parked at that moment. Alongside this, a deduplicated refresh loop picks a proxy node
 * from search results and skips recently disconnected ones, while listeners track the proxy
 * unicast, connection flags and IV index.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.DeduplicationTask;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.api.CloudApi;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.gateway.ProxyDeviceManager;
import com.galdarix.uhome.mesh.api.ConfigClientModel;
import com.galdarix.uhome.mesh.api.MeshNetworkManager;
import com.galdarix.uhome.mesh.api.callback.MeshConfigCallback;
import com.galdarix.uhome.mesh.api.callback.MeshNetworkCallback;
import com.galdarix.uhome.mesh.api.model.InitNodeParam;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.bridge.RtkCoreMeshWrapper;
import com.galdarix.uhome.mesh.service.MeshNativeService;
import com.galdarix.uhome.search.api.EntityListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.search.service.entity.ProxyInfo;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.bind.MeshBindTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeshNetManager implements GroupDeviceRepository {

    /**
     * Serves as the DeduplicationTask window, the delay before refreshProxyConnect runs again,
     * and, minus 1000, the delay before resetProxyFlag: 30000 ms and 29000 ms.
     */
    private static final long refreshTimeoutMs = 30000;
    /**
     * Sentinel for proxyAddress meaning no proxy unicast is known; refreshProxyConnect acts only
     * while it holds.
     */
    private static final int noProxyAddress = -1;
    /**
     * Used twice: as the window after proxyConnectTime in setProxyDevice, and as how long a
     * disconnected address stays in temporaryProxyMap.
     */
    private static final long proxyFailTimeoutMs = 15000;
    private static final long netTimeoutMs = 15000;
    /**
     * Code used to reject a duplicate stage run; createCallback.onFailure ignores this code, so
     * parked callbacks keep waiting for the run already underway instead of failing.
     */
    private static final int userCallbackErrorId = ErrorConst.ERR_USER_BEGIN.getErrorId() + 1;

    /**
     * Pending one-second retry of setProxyDevice; it is cancelled before a new one is scheduled,
     * so at most one retry stays queued.
     */
    ScheduledFuture connectFuture;
    /**
     * Time the current proxy unicast was reported; setProxyDevice stops retrying 15000 ms after
     * it.
     */
    long proxyConnectTime;

    /**
     * Per-node record in nodeStates keyed by unicast; ready turns true only after addKnownNodes
     * reported success for that node.
     */
    private class NodeState {
        MeshDeviceNode node;
        boolean ready;
    }

    /**
     * One stage of the startup chain: busy rejects re-entry while a stage runs, and succeeded lets
     * a repeated execute skip work.
     */
    abstract class MeshState<T> {
        volatile boolean succeeded = false;
        volatile boolean busy = false;

        abstract void execute();

        abstract boolean isSucceeded();
    }

    /**
     * Initializes the mesh stack from netInfo, then hands over to SearchState when the stack
     * reports OK.
     */
    class CreateMeshState extends MeshState<Void> {
        @Override
        void execute() {
            if (succeeded) {
                uSDKLogger.d("create Mesh net after mesh create success");
                notifySuccess(createCallback, null);
                return;
            }

            // Mesh is needed only after startMeshNet has run, with Bluetooth enabled and the cloud
            // connected; otherwise parked callbacks fail with ERR_INTERNAL.
            if (!isMeshNeeded()) {
                uSDKLogger.i("create Mesh but is no mesh net need so return");
                notifyFailure(createCallback, ErrorConst.ERR_INTERNAL.toError());
                return;
            }

            // Without network info, falls back to NetInfoState, which fetches it and comes back to
            // a fresh CreateMeshState.
            if (netInfo == null) {
                uSDKLogger.e("create Mesh net but netInfo null");
                state = new NetInfoState();
                state.execute();
                return;
            }

            if (busy) {
                uSDKLogger.i("create Mesh net duplicate so return");
                notifyFailure(createCallback, new uSDKError(userCallbackErrorId));
                return;
            }

            busy = true;

            uSDKLogger.d("init mesh stack begin");

            // Only the first run of this stage registers the search, config and network listeners.
            if (callbacksRegistered.compareAndSet(false, true)) {
                registerCallbacks();
            }

            // The stack gets exactly one net key and, below, exactly one app key, both taken from
            // netInfo.
            List netKeys = Collections.singletonList(netInfo.getNetKey());


            List appKeys = Collections.singletonList(netInfo.getAppKey());

            // Nodes already recorded by addMeshNode go to the stack as known nodes, so a re-init
            // brings them back.
            ArrayList<MeshDeviceNode> knownNodes = ListUtil.transform(ListUtil.trim(new ArrayList<>(nodeStates.values())),
                    this::nodeOf);

            InitNodeParam param = new InitNodeParam.Builder().unicast(netInfo.getElementAddr())
                    .ivIndex(netInfo.getIvIndex()).knownNode(knownNodes)
                    .netKey(netKeys).appKey(appKeys)
                    .build();

            // initStack reports through onInitStackResult; busy is cleared as soon as this call
            // returns, not when the result arrives.
            MeshNetworkManager.getInstance().initStack(param, this::onInitStackResult);

            // Starts the proxy refresh loop alongside stack init.
            scheduleRefresh();

            busy = false;
        }

        private MeshDeviceNode nodeOf(NodeState nodeState) {
            return nodeState.node;
        }

        /**
         * On OK, initializes the native HAL with the net and app key indexes and the element
         * address, then moves to SearchState. On failure the state stays CreateMeshState, so the
         * next startMeshNet retries init.
         */
        private void onInitStackResult(ErrorConst ec) {
            uSDKLogger.d("initStack ret:%s", ec);

            if (ec == ErrorConst.RET_USDK_OK) {
                MeshNativeService.getInstance().initHal(netInfo.getNetKey().getIndex(), netInfo.getAppKey().getIndex(), netInfo.getElementAddr());
                succeeded = true;
                state = new SearchState();
                state.execute();
            } else {
                succeeded = false;
                notifyFailure(createCallback, ec.toError());
            }
        }

        @Override
        boolean isSucceeded() {
            return succeeded;
        }
    }

    /**
     * Initial stage: obtains MeshNetInfo from the cloud unless it is already held.
     */
    class NetInfoState extends MeshState<MeshNetInfo> {
        @Override
        void execute() {
            if (busy) {
                uSDKLogger.i("getMeshInfo duplicate so return");
                notifyFailure(createCallback, new uSDKError(userCallbackErrorId, "isRunning"));
                return;
            }

            busy = true;

            uSDKLogger.d("MeshNetInfoGetState start");

            // Info already fetched, so go straight to stack init.
            if (netInfo != null) {
                state = new CreateMeshState();
                state.execute();
                return;
            }

            // The cloud fetch runs through RetryDo; each attempt ends with ERR_INTERNAL once mesh
            // is no longer needed, and the final result lands here.
            fetchMeshNetInfo(new ICallback<MeshNetInfo>() {
                @Override
                public void onSuccess(MeshNetInfo data) {
                    uSDKLogger.d("getMeshNetInfo success:" + data);
                    netInfo = data;

                    // The next stage runs on this callback's thread before this stage's flags are
                    // updated.
                    state = new CreateMeshState();
                    state.execute();

                    succeeded = true;
                    busy = false;
                }

                @Override
                public void onFailure(uSDKError error) {
                    uSDKLogger.d("getMeshNetInfo fail:" + error);
                    busy = false;
                    succeeded = false;
                    // state stays NetInfoState, so the next startMeshNet fetches again.
                    notifyFailure(createCallback, error);
                }
            });
        }

        @Override
        boolean isSucceeded() {
            return succeeded;
        }
    }

    /**
     * Final stage; isMeshReady is true only while state is a SearchState whose search succeeded.
     */
    class SearchState extends MeshState<Void> {
        @Override
        void execute() {
            if (busy) {
                uSDKLogger.i("getMeshInfo duplicate so return");
                notifyFailure(createCallback, new uSDKError(userCallbackErrorId, "isRunning"));
                return;
            }

            busy = true;

            // A search that already succeeded reports success without starting again.
            if (succeeded) {
                notifySuccess(createCallback, null);
                return;
            }

            uSDKLogger.d("startBleMeshSearch");

            // Success makes the mesh ready and releases every parked startMeshNet callback through
            // createCallback.
            SearchClient.getInstance().startUdpSearch(new ICallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    busy = false;
                    succeeded = true;

                    notifySuccess(createCallback, data);

                    uSDKLogger.d("startBleMeshSearch success");
                }

                @Override
                public void onFailure(uSDKError error) {
                    busy = false;

                    // succeeded stays false, so the next startMeshNet re-runs the search in this
                    // same stage object.
                    notifyFailure(createCallback, error);

                    uSDKLogger.d("startBleMeshSearch failure<%s>", error);
                }
            });
        }

        @Override
        boolean isSucceeded() {
            return succeeded;
        }
    }

    /**
     * Cloud network parameters; null until the first fetch succeeds. Its IV index is replaced only
     * after the cloud accepts a new value.
     */
    private MeshNetInfo netInfo;
    private uSDKDeviceManager deviceManager;
    /**
     * Set by the first startMeshNet call; it gates isMeshNeeded and startMesh.
     */
    private boolean meshStarted;
    /**
     * Current stage. Stages replace it from callback threads, so it is volatile.
     */
    volatile MeshState state;
    /**
     * Nodes added through addMeshNode, keyed by unicast.
     */
    private Map<Integer, NodeState> nodeStates;
    /**
     * True between proxy connect and disconnect; it blocks refreshProxyConnect and stops
     * ProxyFilterTask.
     */
    private AtomicBoolean proxyConnected;
    /**
     * While set, found devices trigger no refresh, refreshProxyConnect picks no proxy, and a proxy
     * disconnect does not restart the search.
     */
    private final AtomicBoolean otaRunning = new AtomicBoolean();
    /**
     * Set after a setProxyNode call completes, whatever its result; while true,
     * refreshProxyConnect does nothing until resetProxyFlag or a disconnect clears it.
     */
    private final AtomicBoolean proxyNodeSet = new AtomicBoolean();
    /**
     * Ensures the search, config and network listeners are registered only once across repeated
     * stack inits.
     */
    private final AtomicBoolean callbacksRegistered = new AtomicBoolean();

    /**
     * Starts in NetInfoState with no proxy; nothing runs until startMeshNet sets meshStarted.
     */
    MeshNetManager(uSDKDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        state = new NetInfoState();
        meshStarted = false;
        nodeStates = new ConcurrentHashMap<>();
        proxyConnected = new AtomicBoolean(false);
        // Wraps refreshProxyConnect in a task deduplicated over refreshTimeoutMs.
        refreshTask = new DeduplicationTask(this::refreshProxyConnect, refreshTimeoutMs);

        // Listens for Bluetooth state changes for the lifetime of this manager.
        BtStateNotifier.getInstance().addNotifier(this::onBleStateChanged);

        proxyAddress = noProxyAddress;
    }

    /**
     * Only state 2 triggers startMesh, and it passes no callback, so the outcome reaches only
     * callbacks already parked in callbackMap.
     */
    private void onBleStateChanged(int state) {
        if (state == 2) {
            uSDKLogger.d("resume mesh net when ble state = " + state);
            startMesh(null);
        } else {
            uSDKLogger.d("change ble state = " + state);
        }
    }

    DeduplicationTask refreshTask;
    /**
     * Proxy unicast from onGetProxyUnicast, or noProxyAddress after a disconnect; volatile because
     * several callback threads read and write it.
     */
    private volatile int proxyAddress;


    /**
     * Passes the task whether a proxy node is still unset, and runs refreshProxyConnect through
     * the deduplicating task.
     */
    private void scheduleRefresh() {
        refreshTask.execute(!proxyNodeSet.get());
    }

    /**
     * Acts only while no proxy unicast is known. It schedules the next refresh in 30 s before any
     * other check, so polling continues even when a check below returns early.
     */
    private void refreshProxyConnect() {
        if(proxyAddress != noProxyAddress) {
            return;
        }

        MeshNetManager self = this;
        uSDKAsyncTask.execute(()-> self.scheduleRefresh(), refreshTimeoutMs, TimeUnit.MILLISECONDS);

        if(proxyNodeSet.get()) {
            uSDKLogger.d("refreshProxyConnect has set node to proxy!");
            return;
        }

        if(proxyConnected.get()) {
            uSDKLogger.d("in proxyConnected so return");
            return;
        }

        if(otaRunning.get()) {
            uSDKLogger.d("in OTA so no proxy connect");
            return;
        }

        if(MeshBindTask.isBindInProgress()) {
            uSDKLogger.d("inBinding so no proxy connect");
            return;
        }

        List<ProxyInfo> deviceEntities = SearchClient.getInstance().getDeviceEntities();
        if(deviceEntities.size() == 0) {
            uSDKLogger.i("refreshProxyConnect but no proxy find ");
            return;
        }

        // Picks the first entry with a non-empty address that is not in temporaryProxyMap. For
        // example, [A disconnected 5 s ago, B] picks B.
        ProxyInfo finalDevice = null;
        for(ProxyInfo d : deviceEntities) {
            if(d == null || TextUtils.isEmpty(d.getAddress())) {
                continue;
            }

            if(temporaryProxyMap.containsKey(d.getAddress())) {
                uSDKLogger.d("refreshProxyConnect ignore temporary proxy<%s>", d.getAddress());
                continue;
            }

            finalDevice = d;
            break;
        }

        // If every entry was skipped, uses the first entry anyway, even one disconnected recently.
        if(finalDevice == null) {
            finalDevice = deviceEntities.get(0);
        }

        uSDKLogger.d("refreshProxyConnect to info " + finalDevice.getAddress());

        // setProxyNode reports through onProxyConnectResult.
        MeshNetworkManager.getInstance().setProxyNode(finalDevice.getAddress(), this::onProxyConnectResult);
    }

    /**
     * Marks the proxy node as set regardless of ret. The flag is cleared 29 s later, one second
     * before the next 30 s refresh, so a failed attempt can be retried then.
     */
    private void onProxyConnectResult(ErrorConst ret) {
        uSDKLogger.d("refreshProxyConnect ret " + ret);
        proxyNodeSet.set(true);

        MeshNetManager self = this;
        uSDKAsyncTask.execute(()-> self.resetProxyFlag(), refreshTimeoutMs - 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Clears the flag only if no unicast arrived in the meantime; once a unicast is known, the
     * flag stays set until a disconnect.
     */
    private void resetProxyFlag() {
        uSDKLogger.d("reset setProxyFinish to false proxyAddress=%s", proxyAddress);

        if(proxyAddress == noProxyAddress) {
            proxyNodeSet.set(false);
        }
    }

    /*
     * Hands the current proxy address to the local proxy device manager and
     * retries every second until a proxy device is found or the proxy times out.
     */
    private void setProxyDevice() {
        // Reads the volatile field once, so the checks and calls below use one value even if a
        // disconnect resets it concurrently.
        int temp = proxyAddress;

        if(temp == noProxyAddress) {
            return;
        }

        // Gives up 15 s after the unicast was reported and closes the connection. For example,
        // reported at t=0 and retried at t=16000 ms, it closes.
        if(proxyConnectTime + proxyFailTimeoutMs < System.currentTimeMillis()) {
            RtkCoreMeshWrapper.getInstance().closeConnect();
            uSDKLogger.d("retry setProxyDeviceToVirtualSearch timeout so disconnect current proxy<%d>", temp);
            return;
        }

        ProxyDeviceManager proxyDeviceManager = ProxyDeviceManager.getInstance();

        BleMeshDevice device = proxyDeviceManager.getProxyDevice();
        // The proxy device manager already points at this element.
        if (device != null && device.getElementAddr() == temp) {
            uSDKLogger.d("setProxyDevice but same as already one");
            return;
        }

        // The async set may not be visible yet; if the device is still null, the retry below asks
        // again a second later.
        proxyDeviceManager.setProxyElementAsync(temp);
        device = proxyDeviceManager.getProxyDevice();
        if(device != null) {
            // we got it
            return;
        }

        if(connectFuture != null && !connectFuture.isDone()) {
            connectFuture.cancel(false);
        }

        MeshNetManager self = this;
        connectFuture = uSDKAsyncTask.execute(() -> {
            self.setProxyDevice();
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers three listeners once: search results drive refresh, config replies supply the
     * proxy unicast, and network events track the connection.
     */
    private void registerCallbacks() {

        SearchClient.getInstance().addDeviceListener(new EntityListener() {
            @Override
            public void onDeviceFound(ProxyInfo proxyInfo) {
                // Each found device asks for a refresh, which the deduplicating task throttles,
                // unless OTA is running.
                if(!otaRunning.get()) {
                    scheduleRefresh();
                }
            }

            @Override
            public void onDeviceLost(ProxyInfo proxyInfo) {

            }
        });

        ConfigClientModel.getInstance().registerCallback(new MeshConfigCallback() {
            @Override
            public void onGetProxyUnicast(int unicast) {
                // Recording the unicast stops the refresh loop and opens the 15 s window in which
                // setProxyDevice keeps retrying.
                super.onGetProxyUnicast(unicast);
                proxyAddress = unicast;
                proxyConnectTime = System.currentTimeMillis();

                setProxyDevice();

                uSDKLogger.d("current proxy address %d", proxyAddress);
            }
        });

        // The relay collapses several simultaneous proxy links into a single connect event for
        // this listener.
        MeshNetworkManager.getInstance().setNetworkCallback(new ProxyCallbackRelay(new MeshNetworkCallback() {
            @Override
            public void onProxyConnected(String address) {
                uSDKLogger.d("Mesh device: proxy %s connected!", address);

                proxyConnected.set(true);

                // A connected proxy makes further searching unnecessary; the search is restarted
                // on disconnect.
                stopBleMeshSearch();

                Runnable task = new ProxyFilterTask();
                // Runs ProxyFilterTask now and then every 5 seconds until it unschedules itself.
                uSDKAsyncTask.scheduleWithFixedDelay(task, 0, 5, TimeUnit.SECONDS);
            }

            @Override
            public void onProxyDisConnected(String address) {
                uSDKLogger.d("Mesh device: proxy %s disconnected!", address);

                // Keeps this address out of proxy selection for 15 s, so the next refresh prefers
                // another proxy.
                temporaryProxyMap.put(address, address, proxyFailTimeoutMs);

                proxyConnected.set(false);
                // Clearing the unicast and proxyNodeSet lets refreshProxyConnect pick a new proxy.
                proxyAddress = noProxyAddress;
                proxyNodeSet.set(false);

                if(!otaRunning.get()) {
                    startBleMeshSearch();
                }

                // Resets the proxy held by the proxy device manager, which setProxyDevice had
                // pointed at the old element.
                ProxyDeviceManager.getInstance().resetProxyAsync();
            }

            @Override
            public void onIvIndexUpdate(long index) {
                sendNewIvIndex(index);
            }
        }));
    }

    /**
     * Does nothing until the mesh is ready, so it cannot interfere with the search that
     * SearchState runs during startup.
     */
    void stopBleMeshSearch() {
        if(!isMeshReady()) {
            uSDKLogger.e("mesh not ready so stopBleMeshSearch return");
            return;
        }

        SearchClient.getInstance().stopUdpSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                uSDKLogger.d("stopBleMeshSearch when onProxyConnected success");
            }

            @Override
            public void onFailure(uSDKError e) {
                uSDKLogger.w("stopBleMeshSearch when onProxyConnected fail %s", e);
            }
        });
    }

    /**
     * Restarts the search after a proxy loss; like the stop call, it is skipped until the mesh is
     * ready.
     */
    void startBleMeshSearch() {
        if(!isMeshReady()) {
            uSDKLogger.e("mesh not ready so startBleMeshSearch return");
            return;
        }

        SearchClient.getInstance().startUdpSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                uSDKLogger.d("startBleMeshSearch when onProxyDisConnected success");
            }

            @Override
            public void onFailure(uSDKError e) {
                uSDKLogger.w("startBleMeshSearch when onProxyDisConnected fail %", e);
            }
        });
    }

    /**
     * Reports the new IV index to the cloud under this network's id; the local copy changes only
     * in onIvIndexReported.
     */
    private void sendNewIvIndex(long index) {
        if(netInfo == null) {
            uSDKLogger.w("sendNewIvIndex error, but netInfo is null");
            return;
        }

        CloudControlService.getInstance().updateIvIndex(index, netInfo.getNetId(),
                resp->onIvIndexReported(index, resp));
    }

    /**
     * Only a reply whose errNo equals RET_USDK_OK updates netInfo, so the next stack init uses the
     * value the cloud accepted.
     */
    private void onIvIndexReported(long index, BasicResp resp) {
        if(resp.getErrNo() == ErrorConst.RET_USDK_OK.getErrorId()) {
            uSDKLogger.d("reqUpdateIvIndex <%d> to cloud OK", index);
            netInfo.setIvIndex(index);
        } else {
            uSDKLogger.e("reqUpdateIvIndex <%d> to cloud ret <%s>", index, resp.getErrNo());
        }
    }

    /**
     * Checked before each stage and each cloud fetch attempt; all three conditions must hold.
     */
    private boolean isMeshNeeded() {
        if (!meshStarted) {
            return false;
        }

        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.d("meshNeed:is bluetooth not enable so");
            return false;
        }

        if (deviceManager.getCloudConnectionState() != uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED) {
            uSDKLogger.d("meshNeed:cloud connect state is not connected");
            return false;
        }

        return true;
    }

    /**
     * Source of callbackMap keys.
     */
    int snCounter;

    /**
     * Returns 0 up to Integer.MAX_VALUE - 1 and then wraps. For example, after returning MAX_VALUE
     * - 1 the counter holds MAX_VALUE, so the next call resets it and returns 0.
     */
    private synchronized int nextSn() {
        if(snCounter >= Integer.MAX_VALUE) {
            snCounter = 0;
        }

        return snCounter++;
    }

    /**
     * 开启指定超时时间的服务
     *
     * @param callback  回调函数
     * @param timeoutSeconds 超时时间
     */
    private void startMeshNet(ICallback<Void> callback, int timeoutSeconds) {
        // Setting this enables isMeshNeeded and later startMesh calls.
        meshStarted = true;

        // An already ready mesh only restarts the mesh module and succeeds at once, without
        // touching the stage chain.
        if(isMeshReady()) {
            uSDKLogger.d("startMeshNet callback success Direct");

            MeshNetworkManager.getInstance().startMeshModule(null);

            notifySuccess(callback, null);
            return;
        }

        // valid callback
        int sn = -1;
        // Only a non-null callback is parked, with the timeout in milliseconds: 15 seconds becomes
        // 15000 ms, after which onTimeout fails it with ERR_USDK_TIMEOUT.
        if(callback != null) {
            sn = nextSn();

            uSDKLogger.d("startMeshNet callback sn = %d", sn);

            callbackMap.put(sn, callback, timeoutSeconds * 1000);
        }

        try {
            // The stage result reaches the parked callback through createCallback. If execute
            // throws, the callback is removed first so it is not failed a second time by the
            // timeout.
            state.execute();
        } catch (Exception exp) {
            uSDKError error = ErrorConst.ERR_INTERNAL.toError();
            error.setFailureReason(exp.getMessage());
            if(callback != null) {
                callbackMap.remove(sn);
            }
            notifyFailure(callback, error);

            exp.printStackTrace();
        }
    }

    /**
     * True only for a non-null node whose unicast is not yet in nodeStates.
     */
    private boolean isNodeNew(MeshDeviceNode node) {
        if(node == null) {
            return false;
        }

        NodeState nodeState = nodeStates.get(node.getUnicast());
        if(nodeState == null) {
            return true;
        }

        return false;
    }

    /**
     * True only for a non-null node that is recorded and marked ready.
     */
    private boolean isNodeReady(MeshDeviceNode node) {
        if(node == null) {
            return false;
        }

        NodeState nodeState = nodeStates.get(node.getUnicast());
        if(nodeState == null) {
            return false;
        }

        if(nodeState.ready) {
            return true;
        }

        return false;
    }

    /**
     * A null node fails through callback directly rather than through notifyFailure. A recorded
     * and ready node succeeds at once. Otherwise the mesh is brought up with a 15-second timeout,
     * and the node is then recorded as not ready and added to the stack.
     */
    void addMeshNode(MeshDeviceNode node, ICallback<Void> callback) {
        if(node == null) {
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if(!isNodeNew(node) && isNodeReady(node)) {
            notifySuccess(callback, null);
            return;
        }

        startMeshNet(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                onNodeRegistered(data);
            }

            public void onNodeRegistered(Void data) {
                NodeState nodeState = new NodeState();
                nodeState.node = node;
                nodeState.ready = false;

                // Recorded before the add, so a later CreateMeshState passes it as a known node
                // even if this add fails.
                nodeStates.put(node.getUnicast(), nodeState);

                addKnownNode(node, new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        onAddSuccess(data);
                    }

                    public void onAddSuccess(Void data) {
                        notifySuccess(callback, null);
                        nodeState.ready = true;
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        notifyFailure(callback, error);
                        nodeState.ready = false;
                    }
                });
            }

            @Override
            public void onFailure(uSDKError error) {
                notifyFailure(callback, error);
            }
        }, 15);
    }

    /**
     * Does nothing until startMeshNet has run once, so a Bluetooth state change cannot start the
     * mesh by itself.
     */
    public void startMesh(ICallback<Void> callback) {
        if(!meshStarted) {
            uSDKLogger.d("afterStart is false so return");
            return;
        }

        startMeshNet(callback, 15);
    }

    public boolean isMeshReady() {
        return state instanceof SearchState && state.isSucceeded();
    }

    /**
     * Fetching sub devices means bringing the mesh up under the caller's timeout.
     */
    @Override
    public void fetchSubDevices(ICallback<Void> callback, int timeoutSeconds) {
        startMeshNet(callback, timeoutSeconds);
    }

    @Override
    public int getProxyAddress() {
        return proxyAddress;
    }

    /**
     * Looks devices up through the singleton device manager, not the constructor's. Returns an
     * empty list for an unknown device, a device that is not a group, or a group with no members.
     */
    @Override
    public List<String> getSubDeviceIds(String groupDeviceId) {
        uSDKDeviceManager deviceManager = uSDKDeviceManager.getSingleInstance();

        uSDKDevice device = deviceManager.getDevice(groupDeviceId);
        if (device == null) {
            return Collections.emptyList();
        }

        if (!device.isGroup()) {
            return Collections.emptyList();
        }

        List<uSDKDevice> groupDeviceList = device.getGroupMemberList();
        if (groupDeviceList == null || groupDeviceList.size() == 0) {
            return Collections.emptyList();
        }

        List<String> deviceIdList = new ArrayList<>();
        for (uSDKDevice groupDevice : groupDeviceList) {
            deviceIdList.add(groupDevice.getDeviceId());
        }

        return deviceIdList;
    }

    /**
     * A null node counts as success.
     */
    private void addKnownNode(MeshDeviceNode node, ICallback<Void> callback) {
        if(node == null) {
            notifySuccess(callback, null);
            return;
        }

        MeshNetworkManager.getInstance().addKnownNodes(node, ret->{
            onAddNodeResult(callback, ret);
        });
    }

    private void onAddNodeResult(ICallback<Void> callback, ErrorConst ret) {
        if(ret == ErrorConst.RET_USDK_OK) {
            notifySuccess(callback, null);
        } else {
            notifyFailure(callback, ret.toError());
        }
    }

    // Fans the mesh start result out to every pending startMeshNet callback
    private ICallback<Void> createCallback = new ICallback<Void>() {
        @Override
        public void onSuccess(Void data) {
            dispatchToCallbacks(data);
        }

        public void dispatchToCallbacks(Void data) {
            // Iterates a copy of the keys because entries are removed inside the loop; each
            // callback is removed before it is notified, so its timeout cannot fire it again.
            for(Integer sn : new ArrayList<>(callbackMap.keySet())) {
                ICallback<Void> pending = callbackMap.get(sn);
                callbackMap.remove(sn);
                notifySuccess(pending, data);
            }
        }

        @Override
        public void onFailure(uSDKError error) {
            // Duplicate-run failures are swallowed, so parked callbacks wait for the run already
            // underway or time out.
            if(error.getCode() != userCallbackErrorId) {
                for(Integer sn : new ArrayList<>(callbackMap.keySet())) {
                    ICallback<Void> pending = callbackMap.get(sn);
                    callbackMap.remove(sn);
                    notifyFailure(pending, error);
                }
            }
        }
    };

    /**
     * Callbacks parked by startMeshNet, each dropped with ERR_USDK_TIMEOUT when its own timeout
     * passes.
     */
    AutoExpirationMap<Integer, ICallback<Void>> callbackMap = new AutoExpirationMap<Integer, ICallback<Void>>() {
        @Override
        public void onTimeout(Integer key, ICallback<Void> value) {
            uSDKLogger.d("startMeshNet callback fail sn = %d", key);
            notifyFailure(value, ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
    };

    /**
     * The RetryDo policy is forever() with a 1000 ms argument. Each attempt first checks
     * isMeshNeeded and ends with ERR_INTERNAL if mesh is not needed.
     */
    private void fetchMeshNetInfo(ICallback<MeshNetInfo> callback) {
        new RetryDo<MeshNetInfo>(RetryDo.forever(), 1000L) {
            @Override
            public void onceBegin(long attempt) {
                if (!isMeshNeeded()) {
                    onceEnd(new CommonResult<>(ErrorConst.ERR_INTERNAL.toError()));
                    return;
                }

                uSDKLogger.d("getMeshNetInfo once");

                CloudApi.getInstance().fetchCloudInfo(new ICallback<MeshNetInfo>() {
                    @Override
                    public void onSuccess(MeshNetInfo data) {
                        onNetInfoFetched(data);
                    }

                    public void onNetInfoFetched(MeshNetInfo data) {
                        onceEnd(new CommonResult<>(ErrorConst.RET_USDK_OK.toError(), data));
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        onceEnd(new CommonResult<>(error));
                    }
                });
            }

            @Override
            public void finish(CommonResult<MeshNetInfo> result) {
                // Success is judged by the error code matching RET_USDK_OK, not by whether the
                // data is present.
                if (result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                    notifySuccess(callback, result.getData());
                } else {
                    notifyFailure(callback, result.getError());
                }
            }
        }.start();
    }

    /**
     * Recently disconnected proxy addresses, each expiring 15 s after its disconnect; only the
     * keys are read, by refreshProxyConnect.
     */
    AutoExpirationMap<String, String> temporaryProxyMap = new AutoExpirationMap<String, String>() {
        @Override
        public void onTimeout(String key, String value) {
            logProxyExpired(key, value);
        }

        public void logProxyExpired(String key, String value) {
            uSDKLogger.d("remove proxy address %s form unfrendyProxyAddressMap", key);
        }
    };

    /**
     * While a proxy is connected and no unicast is known, asks the config client to set a
     * white-list proxy filter on each run; it unschedules itself once either condition fails.
     */
    class ProxyFilterTask implements Runnable {
        @Override
        public void run() {
            if(!proxyConnected.get()) {
                uSDKAsyncTask.stopScheduled(this);
                return;
            }

            if(proxyAddress != noProxyAddress) {
                uSDKAsyncTask.stopScheduled(this);
                return;
            }

            ConfigClientModel.getInstance().setProxyFilterType(ConfigClientModel.PROXY_FILTER_WHITE_LIST, (error) -> {
                logFilterResult(error);
            });
        }

        private void logFilterResult(uSDKError error) {
            uSDKLogger.d("setProxyFilterType withe list:"+error);
        }
    }

    /**
     * Toggled from outside; see otaRunning for what it suppresses.
     */
    void setOtaRunning(boolean ota) {
        otaRunning.set(ota);
    }

    /**
     * Connect events are queued to a worker, and the delegate hears a connect only when the set
     * grows to exactly one address. A disconnect is forwarded at once; if exactly one address
     * remains after removing it, that address is reported as connected again after 200 ms. For
     * example, A then B connect: the delegate sees connect(A). B drops: it sees disconnect(B),
     * then connect(A).
     */
    class ProxyCallbackRelay extends MeshNetworkCallback {

        private MeshNetworkCallback delegate;

        // addresses of connected proxies; only a single remaining connection is forwarded
        private Set<String> connectedProxies = new HashSet<>();

        ProxyCallbackRelay(MeshNetworkCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProxyConnected(String address) {
            uSDKLogger.d("OrderRTKCallback Mesh device: proxy %s connected!", address);

            ProxyCallbackRelay self = this;
            uSDKAsyncTask.execute(()-> self.notifyConnected(address));
        }

        private void notifyConnected(String address) {
            synchronized (this) {
                // connectedProxies is a plain HashSet, so every access happens inside
                // synchronized(this).
                connectedProxies.add(address);
                if(connectedProxies.size() == 1) {
                    delegate.onProxyConnected(address);
                }
            }
        }

        @Override
        public void onProxyDisConnected(String address) {
            uSDKLogger.d("OrderRTKCallback Mesh device: proxy %s disConnect!", address);

            // Forwarded before the set is updated, so the manager clears its proxy state even when
            // another link stays up.
            delegate.onProxyDisConnected(address);

            ProxyCallbackRelay self = this;
            uSDKAsyncTask.execute(()->self.notifyDisconnected(address));
        }

        private void notifyDisconnected(String address) {
            synchronized (this) {
                connectedProxies.remove(address);
                if (connectedProxies.size() == 1) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException exp) {
                        exp.printStackTrace();
                    }

                    Iterator<String> iterator = connectedProxies.iterator();
                    if(iterator.hasNext()) {
                        delegate.onProxyConnected(iterator.next());
                    }
                }
            }
        }

        @Override
        public void onIvIndexUpdate(long index) {
            delegate.onIvIndexUpdate(index);
        }
    }

    /**
     * A null callback is ignored, which lets callers pass null throughout.
     */
    private void notifyFailure(ICallback<?> callback, uSDKError error) {
        if (callback == null) {
            return;
        }

        callback.onFailure(error);
    }

    /**
     * A null callback is ignored, like in notifyFailure.
     */
    private <R> void notifySuccess(ICallback<R> callback, R data) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(data);
    }

    /**
     * Null until the first cloud fetch succeeds.
     */
    public MeshNetInfo getNetInfo() {
        return netInfo;
    }
}
