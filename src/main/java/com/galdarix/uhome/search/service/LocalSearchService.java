/*
 * Runs the native Wi-Fi module search and mirrors the devices it reports, filtered to the "local"
 * type, into a map that registered ISearchListener objects hear about. startService and
 * stopService run the native start and stop in a uSDKAsyncTask, because both native wrappers
 * refuse the main thread, and deliver results to their callbacks from onPostExecute. A failed
 * start is traced and handed to SearchRetryTask, which keeps retrying on a delay until search
 * runs. Device add and delete keep DeviceInfoManager reference counts paired, retaining on first
 * sighting and releasing on removal. A network observer, once registered, restarts search (stop,
 * then start) on each connectivity change.
 */
package com.galdarix.uhome.search.service;

import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.ConnectStatus;
import com.galdarix.library.common.net.IConnectStatusObserver;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.thread.SerialExecutor;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalSearchService extends DeviceSearchListener {
    /**
     * CopyOnWriteArrayList lets the send loops iterate over a snapshot while listeners are added
     * or removed on other threads.
     */
    private final List<ISearchListener> listeners = new CopyOnWriteArrayList<>();

    // K,v [devid,deviceInfo]
    private ConcurrentHashMap<String, DeviceInfo> deviceMap = new ConcurrentHashMap<>();
    // 是否启动flag
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Created lazily by startSearchRetry and then reused, so every failed start feeds the same
     * retry state.
     */
    private SearchRetryTask searchRetry;

    /**
     * Every native start, stop and Wi-Fi notify call in this class goes through this one wrapper.
     */
    private final NativeSearchService nativeSearchService = NativeSearchService.getInstance();

    private static class LocalSearchServiceHolder {
        private static LocalSearchService instance = new LocalSearchService();
    }

    private LocalSearchService() {
    }

    public static LocalSearchService getInstance() {
        return LocalSearchServiceHolder.instance;
    }

    /**
     * Events of other types are ignored. ConcurrentHashMap.remove is atomic, so of two deletes for
     * the same id only one gets the device. The other returns early, before listeners or reference
     * counts are touched, so a duplicate delete cannot release twice.
     */
    @Override
    protected void onControlDeviceDelete(String type, String devId, int code) {

        if (!getSearchType().equalsIgnoreCase(type)) {
            return;
        }

        if (devId == null) {
            uSDKLogger.e("handleControlDeviceDel with null deviceId");
            return;
        }

        /**
         * 从本地设备列表中删除该设备信息
         */

        DeviceInfo deviceInfo = deviceMap.remove(devId);

        if (null == deviceInfo) {
            uSDKLogger.d("SEARCH", "SCK", "device %s not found ,so ignore notifyDeviceDelete", devId);
            return;
        }

        /**
         * 通知业务层该设备移除
         */

        sendDeviceDelete(deviceInfo, code);

        /**
         * deviceInfo引用计数器减少一次
         */
        DeviceInfoManager.getInstance().releaseDevice(devId);

    }

    /**
     * The first sighting retains the device in DeviceInfoManager before storing it and reports an
     * add. Later sightings report an update carrying the incoming object, while the map keeps the
     * object stored first. deviceInfo must be non-null because getDevId is called on it.
     */
    @Override
    protected void onControlDeviceUpdate(String type, DeviceInfo deviceInfo) {

        if (!getSearchType().equalsIgnoreCase(type)) {
            return;
        }

        DeviceInfo devInfo = deviceMap.get(deviceInfo.getDevId());

        if (null == devInfo) {
            /**
             * 引用计数器加一次
             */
            DeviceInfoManager.getInstance().retainDevice(deviceInfo.getDevId());
            deviceMap.put(deviceInfo.getDevId(), deviceInfo);
            sendDeviceAdd(deviceInfo);
        } else {
            sendDeviceUpdate(deviceInfo);
        }
    }

    /**
     * All three send methods pass getSearchType(), "local", so listeners can tell this source
     * apart from others.
     */
    private void sendDeviceDelete(final DeviceInfo deviceInfo, final int code) {
        uSDKLogger.d("SEARCH", "SCK", "sendDeviceDel deviceInfo =  " + deviceInfo);
        for (ISearchListener listener : listeners) {
            listener.onDeviceDel(getSearchType(), deviceInfo, code);
        }
    }

    private void sendDeviceAdd(final DeviceInfo deviceInfo) {
        uSDKLogger.d("SEARCH", "SCK", "sendDeviceAdd deviceInfo =  " + deviceInfo);
        for (ISearchListener listener : listeners) {
            listener.onDeviceAdd(getSearchType(), deviceInfo);
        }
    }

    private void sendDeviceUpdate(final DeviceInfo deviceInfo) {
        uSDKLogger.d("SEARCH", "SCK", "sendDeviceUpdate deviceInfo =  " + deviceInfo);
        for (ISearchListener listener : listeners) {
            listener.onDeviceUpdate(getSearchType(), deviceInfo);
        }
    }


    /**
     * Duplicates are not checked: a listener added twice gets each event twice, and removeListener
     * removes only one occurrence.
     */
    public void addListener(ISearchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISearchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Without a Context, it fails on the calling thread with the not-initialized error. Otherwise
     * it returns at once and the callback comes later from the background task.
     */
    public void startService(final ICallback<Void> callback) {
        if (SDKRuntime.getInstance().getContext() != null) {
            // 异步线程处理
            startServiceInBackground(callback);
        } else {
            uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService please call init before startService ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_NOT_CALL_INIT.toError());
        }
    }

    /**
     * doInBackground performs the native start off the main thread; onPostExecute passes the
     * outcome to handleStartResult.
     */
    private void startServiceInBackground(final ICallback<Void> callback) {
        new uSDKAsyncTask<Void, Void, uSDKError>() {
            @Override
            protected uSDKError doInBackground(Void... params) {
                return tryStart(params);
            }

            @Override
            protected void onPostExecute(uSDKError result) {
                handleStartResult(result);
            }

            protected uSDKError tryStart(Void... params) {
                return tryStartNativeSearch();
            }

            // Retry starts on any failure even when the callback is null, which restartSearch
            // relies on. Example: a start error is traced, a retry chain begins, and a non-null
            // callback gets a failure with that same error.
            protected void handleStartResult(uSDKError uSDKError) {
                boolean isOk = uSDKError.RET_USDK_OK.sameAs(uSDKError);
                if (!isOk) {
                    reportTraceError(uSDKError);
                    startSearchRetry();
                }
                if (callback == null) {
                    uSDKLogger.i("SEARCH", "SCK", "NetworkSearchService: startService callback is null,so give up this callback.");
                    return;
                }
                if (isOk) {
                    CallbackCaller.success(callback, null);
                } else {
                    CallbackCaller.failure(callback, uSDKError);
                }
            }
        }.execute();
    }

    /**
     * The double-checked creation under the lock builds at most one task; start() then refuses to
     * open a second chain while one is running.
     */
    private void startSearchRetry() {
        if (searchRetry == null) {
            synchronized (this) {
                if (searchRetry == null) {
                    searchRetry = new SearchRetryTask(this);
                }
            }
        }
        searchRetry.start();
    }

    /**
     * retryCount chooses the delay between attempts, and retrying tells whether a chain is
     * currently in flight.
     */
    static class SearchRetryTask {

        int retryCount;
        LocalSearchService service;

        SearchRetryTask(LocalSearchService service) {
            this.service = service;
        }

        AtomicBoolean retrying = new AtomicBoolean();

        /**
         * The get() check only returns early with a warning. compareAndSet is what lets just one
         * of two racing callers begin a chain.
         */
        void start() {
            if (retrying.get()) {
                uSDKLogger.w("NetworkSearchService: retry running!");
                return;
            }
            if (retrying.compareAndSet(false, true)) {
                scheduleRetry();
            }
        }


        // 前10次重试间隔较短，之后间隔变长
        private void scheduleRetry() {
            // The delay is 2 while retryCount is 10 or less, so attempts at counts 0 through 10
            // (eleven in all) use 2 and later ones use 10. The unit is whatever
            // uSDKAsyncTask.execute takes.
            uSDKAsyncTask.execute(this::retrySearch, retryCount <= 10 ? 2 : 10);
        }


        /**
         * Each attempt calls tryStartNativeSearch, which returns OK at once if search already
         * runs, so the chain ends as soon as anything has started search. Success clears retrying
         * and resets the count; a failure schedules the next attempt, with no limit on their
         * number.
         */
        synchronized void retrySearch() {
            uSDKLogger.d("NetworkSearchService: try start search begin count = %d", retryCount);
            uSDKError uSDKError = service.tryStartNativeSearch();
            if (uSDKError.RET_USDK_OK.sameAs(uSDKError)) {
                retrying.set(false);
                uSDKLogger.d("NetworkSearchService: try start search success count = %d", retryCount);
                retryCount = 0;
            } else {
                service.reportTraceError(uSDKError);
                retryCount++;
                // Instead of reaching MAX_VALUE the count drops to 11, so the next increment
                // cannot overflow to a negative number and the long delay stays in use.
                if (retryCount == Integer.MAX_VALUE) {
                    retryCount = 11;
                }
                scheduleRetry();
            }
        }
    }

    /**
     * Synchronized on the service, like tryStopNativeSearch, so a native start and stop never run
     * at once. running becomes true only when the native return is 0, and the return is mapped
     * through ErrorUtil.ret2Error.
     */
    synchronized uSDKError tryStartNativeSearch() {
        if (isNativeSearchRunning()) {
            uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStartNativeSearch already running");
            return uSDKError.RET_USDK_OK;
        }


        // The blocking native start is refused on the main thread, leaving running unchanged.
        if (Looper.getMainLooper() == Looper.myLooper()) { // mainThread
            uSDKLogger.e("SEARCH", "SCK", "tryStartNativeSearch error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD.toError();
        }

        uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStartNativeSearch 0x01");

        int ret = nativeSearchService.startSearch2(SearchNative.SEARCH_WIFI_MODULE);
        setNativeSearchRunning(ret == 0);

        uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStartNativeSearch 0x01 ret %d.", ret);
        return ErrorUtil.ret2Error(ret);
    }

    /**
     * With no Context or no running search, success is reported synchronously, with no native call
     * and no device dispatch.
     */
    public void stopService(final ICallback<Void> callback) {
        if (SDKRuntime.getInstance().getContext() == null || !isNativeSearchRunning()) {
            CallbackCaller.success(callback, null);
            uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService: stopService service not running");
            return;
        }
        stopServiceInBackground(callback);
    }

    private void stopServiceInBackground(final ICallback<Void> callback) {
        new uSDKAsyncTask<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryStop(params);
            }

            @Override
            protected void onPostExecute(ErrorConst errorConst) {
                handleStopResult(errorConst);
            }

            protected ErrorConst tryStop(Void... params) {
                return tryStopNativeSearch();
            }

            // The result is compared by reference with RET_USDK_OK. On success, every local device
            // id from a key snapshot is dispatched as triggered with the stop-offline code, then
            // direct-link devices follow through stopNativeService. On failure, no devices are
            // announced.
            protected void handleStopResult(ErrorConst errorConst) {
                if (ErrorConst.RET_USDK_OK == errorConst) {
                    List<String> deviceIdList = new ArrayList<>(deviceMap.keySet());
                    for (String deviceId : deviceIdList) {
                        uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService: stopNativeService mDeviceMap remove devId: " + deviceId);
                        SearchNotifier.getInstance().dispatchDeviceTriggered("local", deviceId, ErrorConst.ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE.getErrorId());
                    }
                    DirectLinkSearchService.getInstance().stopNativeService();
                    CallbackCaller.success(callback, null);
                } else {
                    CallbackCaller.failure(callback, errorConst.toError());
                }
            }
        }.execute();
    }

    /**
     * A non-zero native return leaves running true, so a later stop tries again. The return is
     * mapped through ErrorConst.getErrorConstById.
     */
    synchronized ErrorConst tryStopNativeSearch() {

        if (!isNativeSearchRunning()) {
            uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStopNativeSearch already not running");
            return ErrorConst.RET_USDK_OK;
        }


        if (Looper.getMainLooper() == Looper.myLooper()) { // mainThread
            uSDKLogger.e("SEARCH", "SCK", "tryStopNativeSearch error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStopNativeSearch");
        // 停止搜索
        int ret = nativeSearchService.stopSearch2(SearchNative.SEARCH_WIFI_MODULE);
        uSDKLogger.d("SEARCH", "SCK", "NetworkSearchService tryStopNativeSearch ret %d.", ret);
        setNativeSearchRunning(ret != 0);
        return ErrorConst.getErrorConstById(ret);
    }

    /**
     * This calls stopServiceInBackground directly, skipping stopService's fast path. When search
     * is not running, tryStopNativeSearch returns OK, so devices are still dispatched. The start
     * follows whatever the stop outcome, with a null callback, so a failed start only reaches
     * tracing and retry.
     */
    private void restartSearch() {
        stopServiceInBackground(new ICallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                handleStopped(aVoid);
            }

            protected void handleStopped(Void aVoid) {
                startServiceInBackground(null);
            }

            @Override
            public void onFailure(uSDKError error) {
                startServiceInBackground(null);
            }
        });
    }

    private boolean isNativeSearchRunning() {
        return running.get();
    }

    private void setNativeSearchRunning(boolean value) {
        running.set(value);
    }

    /**
     * Held in a field so that registerNetworkObserver and unregisterNetworkObserver pass the same
     * object; a fresh method reference would not match on removal.
     */
    private IConnectStatusObserver networkObserver;

    {
        networkObserver = this::onNetworkStatusChanged;
    }

    /**
     * 网络状态变化时停止搜索然后重启
     */
    private void onNetworkStatusChanged(ConnectStatus connect) {
        // The stop/start is handed to SerialExecutor so the observer callback returns without
        // running the restart itself.
        SerialExecutor.getInstance().dispatchToThread(this::restartSearch);
        uSDKLogger.d("networkId =  <%s>", connect.getNetworkId());
    }

    /**
     * A null or empty id returns null. A direct key lookup comes first, then a linear scan
     * comparing each value's getDevId.
     */
    public DeviceInfo getDeviceById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        DeviceInfo deviceInfo;
        //先根据devId搜索devInfo对象
        deviceInfo = deviceMap.get(id);
        if (null != deviceInfo) {
            return deviceInfo;
        }
        //遍历取出的集合，根据ID查询DeviceInfo返回
        for (DeviceInfo dev : deviceMap.values()) {
            if (id.equals(dev.getDevId())) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so caller changes do not touch the map. Example: with devices of types
     * A, B and null, a typeList of [A] returns only the A device, while a null list or one holding
     * ALL_TYPE returns all three.
     */
    public ArrayList<DeviceInfo> getDevices(ArrayList<DeviceType> typeList) {
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        if ((typeList == null) || (typeList.contains(DeviceType.ALL_TYPE))) {
            deviceList.addAll(deviceMap.values());
        } else { // 按类型过滤
            for (DeviceInfo deviceInfo : deviceMap.values()) {
                if ((deviceInfo == null) || (deviceInfo.getDeviceType() == null)) {
                    continue;
                }
                if (typeList.contains(deviceInfo.getDeviceType())) {
                    deviceList.add(deviceInfo);
                }
            }
        }
        return deviceList;
    }

    /**
     * Both this and unregisterNetworkObserver use the current SDK Context and the shared observer
     * object.
     */
    public void registerNetworkObserver() {
        NetworkMonitor.getSingleInstance().addNetworkObserve(SDKRuntime.getInstance().getContext(), networkObserver);
    }

    public void unregisterNetworkObserver() {
        NetworkMonitor.getSingleInstance().rmNetworkObserve(SDKRuntime.getInstance().getContext(), networkObserver);
    }

    public int openWifiStateNotify(String mac) {
        // mac must be non-null; it is passed on to openWifiStateNotify2.
        return nativeSearchService.openWifiStateNotify2(mac);
    }

    /**
     * If no trace can be created, a warning is logged and nothing else happens. Otherwise one node
     * records a startLocalSearch failure with the error code and SDK version, plus the system
     * name, app id and token.
     */
    private void reportTraceError(uSDKError uSDKError) {
        Trace trace = Trace.createDITrace();
        if (trace == null) {
            uSDKLogger.w("NetworkSearchService: diTrace is empty,so return");
            return;
        }
        DITraceNode traceNode = new DITraceNode("fun", "startLocalSearch", "", String.valueOf(uSDKError.getCode()), VersionManager.getInstance().getSDKVersion());
        traceNode.add("sys", TraceSystem.USDK.name());
        traceNode.add("aId", SDKRuntime.getInstance().getAppId());
        traceNode.add("tk", SDKRuntime.getInstance().getToken());
        trace.addDITraceNode(traceNode);
    }

    /**
     * This literal matches the type filter in onControlDeviceDelete and onControlDeviceUpdate and
     * the string passed to dispatchDeviceTriggered.
     */
    private String getSearchType() {
        return "local";
    }
}
