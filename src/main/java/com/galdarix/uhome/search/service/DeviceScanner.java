/*
 * Collects configurable devices found by five search services (BLE, mesh proxy, direct link, soft
 * AP and LAN) into one registry, and reports add, update and delete events for them to a single
 * app listener. Each service calls back into the DeviceListener2 methods, which go through
 * processDevice. processDevice merges repeated sightings by device id and decides from the old and
 * new config status whether to report now or first fetch a product code through a RollActuator.
 * startScan and stopScan run on a background task and fan out to every service, waiting on a
 * CountDownLatch. While scanning, Wi-Fi and location setting changes stop or restart the scans
 * that depend on them.
 */
package com.galdarix.uhome.search.service;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.WorkerThread;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.net.WifiState;
import com.galdarix.library.common.net.WifiStateObserver;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.PermissionListener;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.service.actuator.Actuator2;
import com.galdarix.uhome.search.service.actuator.roll.RollActuator;
import com.galdarix.uhome.search.service.entity.DeviceOperation;
import com.galdarix.uhome.search.service.entity.DeviceSearchInfo;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One process-wide instance, shared by the search services and the app, so every callback reaches
 * the same two maps and the same scanning flag.
 */
public class DeviceScanner extends ContentObserver implements WifiStateObserver, DeviceListener2 {
    //状态
    private final AtomicBoolean scanning = new AtomicBoolean(false); //是否正在扫描的状态标志
    private final AtomicBoolean running = new AtomicBoolean(false); //uhome sdk running
    /**
     * Keyed by device id; may hold devices that have not yet been reported because their product
     * code is still being fetched.
     */
    private final Map<String, ConfigurableDeviceInfo> devices = new ConcurrentHashMap<>();//包含ap ble Lan等全部搜索到的设备
    /**
     * Only notifyListener writes this map, so it mirrors what the app has been told; getDevices
     * and getDevice read from it, not from devices.
     */
    private final Map<String,ConfigurableDeviceInfo> reportedDevices = new ConcurrentHashMap<>();//已经上报给app的ap ble Lan等全部搜索到的设备
    /**
     * Refreshed from the system before each scan starts.
     */
    private final AtomicBoolean locationEnabled = new AtomicBoolean();
    /**
     * The pending delayed location check, kept so that onChange can drop settings changes that
     * arrive while one is still waiting.
     */
    private ScheduledFuture scanFuture;
    /**
     * Set through setListener; notifyListener calls it with no null check, so a listener must be
     * set before any device event arrives.
     */
    private DeviceListener2 listener;

    private DeviceScanner() {
        // ContentObserver is built with no Handler; the location-settings observer is registered
        // in startScan.
        super(null);
        BleSearchManager.getInstance().setDeviceListener(this);
        DirectLinkSearchService.getInstance().setDeviceListener(this);
        ProxySearchService.getInstance().setListener(this);
        SoftApSearchService.getInstance().setListener(this);
        LanSearchService.getInstance().setListener(this);
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call, and the class
     * loader makes that creation happen once.
     */
    private static class SingletonHolder {
        private static DeviceScanner INSTANCE = new DeviceScanner();
    }

    public static DeviceScanner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * start and stop only toggle the running flag; doStartScan and doStopScan refuse to work while
     * it is false.
     */
    public void start() {
        running.set(true);
    }

    public void stop() {
        running.set(false);
    }

    @Override
    public void onDeviceAdd(ConfigurableDeviceInfo device) {
        uSDKLogger.d("SEARCH","SCA","onDeviceAdd device = %s", device.toString());
        processDevice(device, DeviceOperation.ADD);
    }

    @Override
    public void onDeviceUpdate(ConfigurableDeviceInfo device) {
        uSDKLogger.d("SEARCH","SCA","onDeviceUpdate device = %s", device.toString());
        processDevice(device, DeviceOperation.UPDATE);
    }

    @Override
    public void onDeviceDel(ConfigurableDeviceInfo device, int reason) {
        uSDKLogger.d("SEARCH","SCA","notifyDeviceRemove device = %s, channel %d reason = %d", device, device.getSearchChannel(), reason);
        // A deletion from one service is dropped while another service still sees the same device
        // id, so the app gets a delete only when the device is gone from every service that
        // hasSearchOtherChannel checks.
        if (hasOtherChannel(device)) { //看是否有其他的搜索通道仍然可以搜到该设备
            uSDKLogger.d("SEARCH","SCA","notifyDeviceRemove other channel hold so no need notify client!");
            return;
        }
        processDevice(device, DeviceOperation.DELETE);
    }

    /**
     * Maps the channel of the reporting service to the two other services to ask: channel 1 asks
     * soft AP and LAN, 2 asks BLE and LAN, 3 asks BLE and soft AP; any other channel returns
     * false, so the delete goes ahead.
     */
    private boolean hasOtherChannel(ConfigurableDeviceInfo device) {
        boolean has = false;
        //两个通道都要查询
        if (device.getSearchChannel() == 1) {
            // The non-short-circuit | makes both matches calls run even when the first one already
            // returned true.
            has = SoftApSearchService.getInstance().matches(device.getDevId())
                    | LanSearchService.getInstance().matches(device.getDevId());
        } else if (device.getSearchChannel() == 2) {
            has = BleSearchManager.getInstance().matches(device.getDevId())
                    | LanSearchService.getInstance().matches(device.getDevId());
        } else if (device.getSearchChannel() == 3) {
            has = BleSearchManager.getInstance().matches(device.getDevId())
                    | SoftApSearchService.getInstance().matches(device.getDevId());
        }
        return has;
    }

    /**
     * Synchronized, so two services reporting the same device cannot interleave the get-then-put
     * on devices or the merge of fields.
     */
    private synchronized void processDevice(ConfigurableDeviceInfo device, DeviceOperation operation) {
        // Only doStopScan can pass null, when a key it copied has since been removed by a
        // concurrent delete.
        if (device == null) {
            uSDKLogger.w("SEARCH","SCA","mystery disappearance maybe concurrent delete!");
            return;
        }
        //配置状态: 1 可顺控, 2 触发, 3 已配置
        if (operation == DeviceOperation.ADD || operation == DeviceOperation.UPDATE) {

            // The device from the first sighting stays the stored object; later sightings are
            // merged into it, so the app keeps one instance for each id.
            ConfigurableDeviceInfo existingDevice = this.devices.get(device.getDevId());
            if (existingDevice == null) {
                //case 1:首次上报该设备 ADD || UPDATE
                this.devices.put(device.getDevId(), device);
                if (device.getConfigStatus() == 3) {
                    //case 1-1:设备已配置 ADD || UPDATE
                    notifyListener(device, operation);
                } else {
                    // A device that is not configured (status 3) is reported only once it has a
                    // product code; without one it is stored but not reported until a product code
                    // is obtained.
                    if (StringUtil.isNotBlank(device.getProductCode())) {
                        notifyListener(device, operation);
                    } else {
                        // Always ADD here, even for an UPDATE, because the app has not seen this
                        // device yet.
                        fetchProductInfo(device, DeviceOperation.ADD);
                    }
                }
            } else {
                //case 2:该设备已经存在
                if (existingDevice.getConfigStatus() == 1
                        && device.getConfigStatus() == 3) {
                    //case 2-1:设备配置状态从可顺控变成已配置状态，终止设备滚动更新 UPDATE
                    uSDKLogger.d("SEARCH","SCA","%s config status change from configurable to configured, remove roll actuator"
                            , device.getDevId());
                    // Going from 1 to 3 makes the product code unnecessary, so any running lookup
                    // is stopped before the update is sent.
                    releaseActuator(existingDevice);
                    updateDeviceType(existingDevice, device);
                    notifyListener(existingDevice, DeviceOperation.UPDATE);
                } else if (existingDevice.getConfigStatus() == 1
                        && device.getConfigStatus() == 2) {
                    //case 2-2:设备状态从可顺控变成触发，1)若已经包含productCode,直接上报 UPDATE
                    //2)不包含productCode，DELETE + UPDATE
                    if (StringUtil.isBlank(existingDevice.getProductCode())) {
                        // With no product code the app cannot keep a triggered device, so it is
                        // told of a delete first; dispatchDevice then reports it again or starts a
                        // lookup.
                        uSDKLogger.d("SEARCH","SCA","%s config status change from configurable to trigger, send remove msg to app"
                                , device.getDevId());
                        notifyListener(existingDevice, DeviceOperation.DELETE);
                        updateDeviceType(existingDevice, device);
                        // After the merge the status is 2, so dispatchDevice reports at once only
                        // when the new sighting brought a product code; otherwise it starts a
                        // lookup.
                        dispatchDevice(existingDevice, DeviceOperation.UPDATE);
                    } else {
                        updateDeviceType(existingDevice, device);
                        notifyListener(existingDevice, DeviceOperation.UPDATE);
                    }
                } else if (existingDevice.getConfigStatus() == 2
                        && device.getConfigStatus() == 1) {
                    //case 2-3:设备状态从触发变成可顺控
                    uSDKLogger.d("SEARCH","SCA","%s config status change from trigger to configurable!", device.getDevId());
                    if (StringUtil.isBlank(existingDevice.getProductCode())) {
                        updateDeviceType(existingDevice, device);
                        // Three outcomes: no actuator starts a lookup; a finished actuator reports
                        // ADD; a running actuator reports nothing here.
                        Actuator2<ProductInfo> rollActuator = existingDevice.getActuator();
                        if (rollActuator == null) {
                            fetchProductInfo(existingDevice, operation); //启动一个滚动更新设备
                        } else if (!rollActuator.isRunning()) {
                            // A finished actuator is kept attached by releaseActuator, so this
                            // path re-reports a device whose lookup already ended.
                            notifyListener(existingDevice, DeviceOperation.ADD);
                        }
                    } else {
                        updateDeviceType(existingDevice, device);
                        notifyListener(existingDevice, DeviceOperation.UPDATE);
                    }
                } else if (existingDevice.getConfigStatus() == 3
                        && device.getConfigStatus() == 1) {
                    //case 2-4:设备状态从已配置变成可顺控
                    uSDKLogger.d("SEARCH","SCA","%s config status change from configured to configurable!", device.getDevId());
                    // Going from 3 to 1 with no product code goes through fetchProductInfo, which
                    // either starts a lookup or reuses a finished actuator's result.
                    if (StringUtil.isBlank(existingDevice.getProductCode())) {
                        updateDeviceType(existingDevice, device);
                        fetchProductInfo(existingDevice, operation); //启动一个滚动更新设备
                    } else {
                        updateDeviceType(existingDevice, device);
                        notifyListener(existingDevice, DeviceOperation.UPDATE);
                    }
                } else {
                    //case 2-9:其他子case的合集 UPDATE
                    updateDeviceType(existingDevice, device);
                    // Covers repeats of the same status and every other pair, e.g. 1→1 or 2→3.
                    dispatchDevice(existingDevice, DeviceOperation.UPDATE);
                }
            }
        } else {
            //case 3:设备被删除 DELETE
            ConfigurableDeviceInfo dev = this.devices.remove(device.getDevId());
            // A delete for an unknown id, such as a second delete or one after stopScan cleared
            // the map, is ignored and not reported.
            if (dev == null) {
                uSDKLogger.d("SEARCH","SCA","not found %s", device.getDevId());
                return;
            } else {
                // Stops any running lookup before the app is told, so a late result cannot bring
                // the device back.
                releaseActuator(dev);
            }
            notifyListener(dev, operation);
        }
    }

    /**
     * Merges a new sighting into the stored device. A stored channel-1 device accepts fields only
     * from another channel-1 sighting; for any other stored channel, every sighting is merged and
     * its config type code is taken.
     */
    private void updateDeviceType(ConfigurableDeviceInfo existDev, ConfigurableDeviceInfo newDev) {
        // Here a sighting from any channel but 1 is ignored entirely, and even a channel-1
        // sighting does not change configTypeCode.
        if (existDev.getSearchChannel() == 1) {
            uSDKLogger.d("SEARCH","SCA","raise config type to %d", existDev.getConfigTypeCode());
            if (newDev.getSearchChannel() == 1) {
                copyDeviceFields(existDev, newDev);
            }
        } else {
            if (newDev.getSearchChannel() == 1) {
                // The channel moves to 1 only when the type codes differ; e.g. stored channel 2
                // with code A and new channel 1 with code B gives channel 1 with code B, while
                // equal codes leave the channel at 2.
                if (existDev.getConfigTypeCode() != newDev.getConfigTypeCode()) {
                    existDev.setConfigTypeCode(newDev.getConfigTypeCode());
                    //搜索通道也随之变动
                    existDev.setSearchChannel(1);
                }
                copyDeviceFields(existDev, newDev);
            } else {
                // Both branches end with the new code; the check only skips an unneeded setter
                // call.
                if (existDev.getConfigTypeCode() != newDev.getConfigTypeCode()) {
                    existDev.setConfigTypeCode(newDev.getConfigTypeCode());
                }
                copyDeviceFields(existDev, newDev);
            }
        }
    }

    /**
     * Same rule as for a first sighting: configured or already holding a product code is reported
     * now, anything else waits for a lookup.
     */
    private void dispatchDevice(ConfigurableDeviceInfo device, DeviceOperation operation) {
        if (device.getConfigStatus() == 3) {
            notifyListener(device, operation);
        } else if (StringUtil.isNotBlank(device.getProductCode())) {
            notifyListener(device, operation);
        } else {
            fetchProductInfo(device, operation); //启动滚动更新设备
        }
    }

    /**
     * Product-code lookup for one device, with the actuator stored on the device. No actuator
     * starts one; a running one is left alone; a finished one with a result fills in the device
     * and reports it; a finished one with no result reports nothing.
     */
    private void fetchProductInfo(ConfigurableDeviceInfo device, DeviceOperation operation) {
        Actuator2<ProductInfo> actuator = device.getActuator();
        if (actuator == null) {
            synchronized (this) {
                // The actuator keeps the operation, so the device can later be reported with the
                // operation that started the lookup.
                Actuator2<ProductInfo> newActuator = new RollActuator(device, operation);
                device.setActuator(newActuator);
                newActuator.start();
            }
        } else {
            // Prevents a second lookup for the same device while one is already in progress.
            if (actuator.isRunning()) {
                uSDKLogger.w("SEARCH", "SCA", "actuator is processing!");
            } else {
                ProductInfo result = actuator.getResult();
                // A null result leaves the device unreported and keeps the finished actuator
                // attached.
                if (result != null) {
                    device.setProductCode(result.getProductCode());
                    // Main and minor types are filled from the result's typeId only when the
                    // device has no main type of its own, so values from the search are never
                    // overwritten.
                    if (device.getTypeMain() == null && StringUtil.isNotBlank(result.getTypeId())) {
                        SDKUtils.DeviceTypeInfo deviceTypeInfo = SDKUtils.parseDeviceTypeAndSpecialId(result.getTypeId());
                        if (deviceTypeInfo != null) {
                            device.setTypeMain(deviceTypeInfo.getMainType());
                            device.setTypeMinor(deviceTypeInfo.getMiddleType());
                        }
                    }
                    notifyListener(device, operation);
                }
            }
        }
    }

    /**
     * Receives DeviceSearchInfo events from the EventBus, on which this object is registered at
     * the end of doStartScan and unregistered in doStopScan, and reports them as they are without
     * going through processDevice.
     */
    @Subscribe
    public void onDeviceEvent(DeviceSearchInfo deviceSearchInfo) {
        notifyListener(deviceSearchInfo.getDevice(), deviceSearchInfo.getOperation());
    }

    /**
     * Synchronized so that the update of reportedDevices and the matching listener call run as one
     * step for each event.
     */
    private synchronized void notifyListener(ConfigurableDeviceInfo device, DeviceOperation operation) {
        uSDKLogger.d("SEARCH","SCA","sendDeviceChange %s device = %s", operation, device);
        switch (operation) {
            case ADD:
                // ADD and UPDATE both overwrite by id, so a repeated ADD cannot create a duplicate
                // entry.
                this.reportedDevices.put(device.getDevId(), device);
                listener.onDeviceAdd(device);
                break;
            case UPDATE:
                this.reportedDevices.put(device.getDevId(), device);
                listener.onDeviceUpdate(device);
                break;
            case DELETE:
                this.reportedDevices.remove(device.getDevId());
                // Deletes reported from here always carry reason 0, whatever reason the search
                // service gave.
                listener.onDeviceDel(device, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Copies every listed field from the new sighting; devId, configTypeCode, searchChannel and
     * the actuator are left as they were.
     */
    private void copyDeviceFields(ConfigurableDeviceInfo existDev, ConfigurableDeviceInfo newDev) {
        existDev.setBleDevId(newDev.getBleDevId());
        existDev.setName(newDev.getName());
        existDev.setTypeMain(newDev.getTypeMain());
        existDev.setTypeMinor(newDev.getTypeMinor());
        existDev.setRssi(newDev.getRssi());
        // A blank product code in a later sighting never erases one already known, so a device
        // that has been reported does not fall back into needing a lookup.
        if (StringUtil.isNotBlank(newDev.getProductCode())) existDev.setProductCode(newDev.getProductCode());
        existDev.setConfigStatus(newDev.getConfigStatus());
        existDev.setProtocolVers(newDev.getProtocolVers());
        existDev.setMachineId(newDev.getMachineId());
        existDev.setAllConfigTypes(newDev.getAllConfigTypes());
        existDev.setProtoVer(newDev.getProtoVer());
        existDev.setDeviceModel(newDev.getDeviceModel());
        existDev.setKeyVer(newDev.getKeyVer());
        existDev.setHwPlatform(newDev.getHwPlatform());
        existDev.setHwVer(newDev.getHwVer());
        existDev.setModelShortId(newDev.getModelShortId());
        existDev.setAppTypeName(newDev.getAppTypeName());
        existDev.setHotSpotName(newDev.getHotSpotName());
        existDev.setOneKeyConnect(newDev.getOneKeyConnect());
    }

    /**
     * Both maps are cleared only when at least one device has been reported; with an empty
     * reportedDevices, devices and their actuators are left as they are.
     */
    private void resetDeviceList() {
        if (reportedDevices.isEmpty()) {
            uSDKLogger.w("scanner device list is empty!");
        } else {
            synchronized (this) {
                reportedDevices.clear();
                releaseDevices(devices);
            }
        }
    }

    /**
     * The parameter hides the field of the same name; the call site passes the field itself.
     */
    private void releaseDevices(Map<String , ConfigurableDeviceInfo> devices) {
        if (devices.isEmpty()) {
            uSDKLogger.w("SEARCH","SCA","scanner device list is empty!");
            return;
        }
        // Actuators are stopped before the map is cleared, because afterwards nothing would still
        // hold them.
        for (ConfigurableDeviceInfo device : devices.values()) {
            releaseActuator(device);
        }
        devices.clear();
    }

    /**
     * Only a running actuator is stopped and detached; a finished one stays on the device so its
     * result can still be read.
     */
    private void releaseActuator(ConfigurableDeviceInfo device) {
        Actuator2<ProductInfo> actuator = device.getActuator();
        if (actuator != null && actuator.isRunning()) {
            synchronized (this) {
                actuator.stop();
                device.setActuator(null);
            }
        }
    }
    /**
     * Runs doStartScan on a background task, because doStartScan refuses to run on the main
     * thread, then registers the Wi-Fi and location observers and delivers the result. The
     * observers are registered whatever the result is.
     */
    public void startScan(PermissionListener permissionListener, final ISimpleCallback startCallback) {
        new uSDKAsyncTask<Void, Void, ErrorConst>() {

            @Override
            protected void onPreExecute() {
                //开始搜索前重新获取下位置信息提供者
                locationEnabled.set(AndroidDeviceUtil.isLocationEnable(SDKRuntime.getInstance().getContext()));
            }

            @Override
            protected ErrorConst doInBackground(Void... params) {
                return doStartScan(permissionListener);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                // Runs after the background work, so any settings change observed from here on
                // meets an up-to-date scanning flag.
                registerNetworkObserver();
                registerLocationObserver();
                if (startCallback != null) {
                    startCallback.onCallback(ret);
                } else {
                    uSDKLogger.w("SEARCH","SCA","startScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    /**
     * Returns an error on the main thread, before start, or while a scan is already running.
     * Otherwise it clears the registry, starts all five services and waits up to 5 seconds for
     * their callbacks.
     */
    private ErrorConst doStartScan(PermissionListener permissionListener) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH","SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else if (!running.get()) {
            uSDKLogger.d("SEARCH","SCA", "SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            // The check and the set happen under one lock, so two concurrent startScan calls
            // cannot both pass; the loser gets ERR_USDK_DEVICE_SCANNING.
            synchronized (this) {
                if (scanning.get()) {
                    return ErrorConst.ERR_USDK_DEVICE_SCANNING;
                } else {
                    scanning.set(true);
                }
            }
            // Clears what the previous scan reported before any new callback can arrive.
            resetDeviceList();
            List<uSDKError> rets = new CopyOnWriteArrayList<>();
            // One count for each of the five start tasks below; each callback counts down once
            // through recordResult, whether it succeeds or fails.
            final CountDownLatch latch = new CountDownLatch(5);

            startBleScanTask(permissionListener, rets, latch);
            startMeshScanTask(permissionListener, rets, latch);
            startConfigScanTask(permissionListener, rets, latch);
            startSoftApScanTask(permissionListener, rets, latch);
            startLanScanTask(permissionListener, rets, latch);

            // A timeout is only logged, and the results that have arrived so far are used;
            // callbacks that arrive later still append to rets.
            try {
                uSDKLogger.d("tryStartScan await count reached zero ? %s", latch.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                uSDKLogger.e("tryStartScan get excp %s ", e);
                // Restores the interrupt flag that await cleared, so the caller can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }

            //1.如果有成功的结果，直接返回成功
            //2.如果全部失败的话，直接返回第一个失败的结果
            uSDKError usdkError = rets.isEmpty() ? null : rets.get(0);
            // rets is in callback order. Example: [BLE error, LAN OK] gives OK; [error A, error B]
            // gives error A; an empty list after a timeout gives OK. scanning stays true in every
            // case.
            if (containsOkResult(rets)) usdkError = ErrorConst.RET_USDK_OK.toError();
            else {
                if (usdkError == null) usdkError = ErrorConst.RET_USDK_OK.toError();
            }
            // Registered on every path that starts the services, so onDeviceEvent receives events
            // for the whole scan.
            EventBus.getInstance().register(this);
            // The uSDKError is turned back into an ErrorConst through its code, because the
            // callback takes an ErrorConst.
            return ErrorConst.getErrorConstById(usdkError.getCode());
        }
    }

    //是否包含成功的结果
    private boolean containsOkResult(List<uSDKError> rets) {
        // Returns true as soon as any entry matches RET_USDK_OK, so one successful service is
        // enough.
        for (uSDKError ret : rets) {
            if (uSDKError.RET_USDK_OK.sameAs(ret)) return true;
        }
        return false;
    }

    /**
     * Mirror of startScan: doStopScan runs in the background, then the observers are removed and
     * the result is passed to the callback.
     */
    public void stopScan(final ISimpleCallback stopCallback) {
        new uSDKAsyncTask<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... aParams) {
                return doStopScan();
            }

            @Override
            protected void onPostExecute(ErrorConst aRet) {
                unregisterNetworkObserver();
                unregisterLocationObserver();

                if (stopCallback != null) {
                    stopCallback.onCallback(aRet);
                } else {
                    uSDKLogger.w("SEARCH","SCA","stopScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    /**
     * Stops all five services: four through callbacks on a latch and LAN synchronously. It then
     * reports a delete for every known device and leaves the EventBus.
     */
    private ErrorConst doStopScan() {
        uSDKLogger.d("SEARCH","SCA","stop scan ScanDevice");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH","SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else if (!running.get()) {
            uSDKLogger.d("SEARCH","SCA", "SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            scanning.set(false); //如果已经退出设备扫描标志，则取消上报任务
            List<uSDKError> rets = new CopyOnWriteArrayList<>();
            // Four counts, not five, because LAN is stopped synchronously below and never touches
            // the latch.
            final CountDownLatch latch = new CountDownLatch(4);

            stopMeshScanTask(rets, latch);
            stopBleScanTask(rets,latch);
            stopConfigScanTask(rets, latch);
            stopSoftApScanTask(rets, latch);
            // Adding the LAN result here means rets is never empty when the result is read, so
            // rets.get(0) cannot fail.
            rets.add(this.stopLanScan());//同步搜索

            // As with start, the wait is capped at 5 seconds and a timeout only shortens the list
            // of results.
            try {
                uSDKLogger.d("tryStopScan await count reached zero ? %s", latch.await(5,TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                uSDKLogger.e("tryStopScan get excp %s ", e);
                Thread.currentThread().interrupt();
            }
            //1.如果有成功的结果，直接返回成功
            //2.如果全部失败的话，返回第二个结果
            uSDKError usdkError = rets.size() > 1 ? rets.get(1) : rets.get(0);
            // If all stops failed, the second entry in arrival order is used, e.g. [LAN error, BLE
            // error] gives the BLE error; a null entry becomes OK.
            if (containsOkResult(rets)) {//存在成功的结果
                usdkError = ErrorConst.RET_USDK_OK.toError();
            } else {//全部失败了
                if (usdkError == null) usdkError = ErrorConst.RET_USDK_OK.toError();
            }

            //停止上报任务
            List<String> keys = new ArrayList<>(devices.keySet());
            // Iterates over a copy of the keys because processDevice removes entries from devices;
            // each removal also stops that device's actuator and tells the app of the delete.
            for (String key : keys) {
                processDevice(devices.get(key), DeviceOperation.DELETE);
            }
            // After this point, DeviceSearchInfo events posted on the EventBus no longer reach
            // onDeviceEvent.
            EventBus.getInstance().unregister(this);
            return ErrorConst.getErrorConstById(usdkError.getCode());
        }
    }

    @Override
    public void onWifiStateChange(WifiState state) {
        uSDKLogger.d("Search: wifi state change %s", state);
        // Wi-Fi changes only matter while scanning; other WifiState values are ignored.
        if (scanning.get()) {
            if (state == WifiState.STATE_DISABLED) {
                // BLE and mesh scans keep running; only the three Wi-Fi based scans are stopped.
                stopWifiDependentScans();
            } else if (state == WifiState.STATE_ENABLED) {
                //延时200ms后重新开启依赖Wifi的搜索
                uSDKAsyncTask.execute(this::startWifiDependentScans, 200, TimeUnit.MILLISECONDS);
            }
        }
    }

    //关wifi，停止依赖Wifi的搜索
    private void stopWifiDependentScans() {
        stopConfigScan();
        stopSoftApScan();
        stopLanScan();
    }

    //Wifi开启后重新开启依赖Wifi的搜索
    private void startWifiDependentScans() {
        startConfigScan();
        startSoftApScan();
        startLanScan();
    }

    /**
     * Called when the location providers setting changes. Changes are collapsed: while a delayed
     * check is still pending, new ones are dropped, so one check runs at most once per second.
     */
    @Override
    public void onChange(boolean selfChange) {
        LocationManager lm = (LocationManager) SDKRuntime.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        //上一次的处理还未执行完则忽略本次变化
        if (scanFuture == null || scanFuture.isDone()) {
            // The 1-second delay lets a burst of setting changes settle before the provider state
            // is read once.
            scanFuture = uSDKAsyncTask.execute(() -> onLocationChanged(lm), 1000, TimeUnit.MILLISECONDS); //延时1s
        } else {
            uSDKLogger.w("Search: location state abort!");
        }
    }

    private void onLocationChanged(LocationManager lm) {
        applyLocationState(lm);
    }

    /**
     * Reads the GPS provider only. While scanning, turning location on starts the BLE, mesh,
     * config and soft AP scans and turning it off stops them; LAN is left alone in both cases.
     */
    private void applyLocationState(LocationManager lm) {
        if (lm == null) {
            uSDKLogger.w("startOrStopByLocationService but LocationManager is null");
            return;
        }
        boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        uSDKLogger.d("Search: location state change %s", enabled);
        // Nothing changes when no scan is running, so a location change between scans starts
        // nothing.
        if (scanning.get()) {
            if (enabled) {
                //打开LocationProvider, 开启BLE、Mesh、配置、SoftAp搜索
                startBleScan();
                startMeshScan();
                startConfigScan();
                startSoftApScan();
            } else {
                //关闭LocationProvider, 停止BLE、Mesh、配置、SoftAp搜索
                stopBleScan();
                stopMeshScan();
                stopConfigScan();
                stopSoftApScan();
            }
        }
    }

    /**************************** Individual Task Sctions ************************************/
    private void startBleScan() {
        // The single-service helpers pass null for the listener, list and latch; recordResult and
        // ScanCallbackAdapter both allow null, so these calls only log their outcome.
        startBleScanTask(null, null, null);
    }

    /**
     * Flag 16 sends the bluetooth prompts on the permission listener; the Wi-Fi based tasks below
     * use 32.
     */
    private void startBleScanTask(final PermissionListener permissionListener, List<uSDKError> rets, CountDownLatch latch) {
        BleSearchManager.getInstance().startSearch(new ScanCallbackAdapter<Void>(permissionListener, latch, 16) {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","doBleStartScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","doBleStartScan ret = %s", error);
            }
        });
    }

    private void stopBleScan() {
        stopBleScanTask(null, null);
    }

    /**
     * Stop tasks use a plain ICallback, so no permission prompts are sent while stopping.
     */
    private void stopBleScanTask(List<uSDKError> rets, CountDownLatch latch) {
        BleSearchManager.getInstance().stopSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","doBleStopScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","doBleStopScan ret = %s", error);
            }
        });
    }

    private void startMeshScan() {
        startMeshScanTask(null, null, null);
    }

    /**
     * Mesh provisioning scanning uses the bluetooth flag 16, the same as BLE.
     */
    private void startMeshScanTask(final PermissionListener permissionListener, List<uSDKError> rets, CountDownLatch latch) {
        ProxySearchService.getInstance().startScanProv(new ScanCallbackAdapter<Void>(permissionListener, latch, 16) {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","doMeshStartScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","doMeshStartScan ret = %s", error);
            }
        });
    }

    private void stopMeshScan() {
        stopMeshScanTask(null, null);
    }

    private void stopMeshScanTask(List<uSDKError> rets, CountDownLatch latch) {
        ProxySearchService.getInstance().stopScanProv(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","doMeshStopScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","doMeshStopScan ret = %s", error);
            }
        });
    }

    private void startConfigScan() {
        startConfigScanTask(null, null, null);
    }

    /**
     * This start task, soft AP and LAN use 32 and so send the Wi-Fi prompts.
     */
    private void startConfigScanTask(final PermissionListener listener, List<uSDKError> rets, CountDownLatch latch) {
        DirectLinkSearchService.getInstance().startConfigScan(new ScanCallbackAdapter<Void>(listener, latch, 32) {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","startConfigScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","startConfigScan ret = %s", error);
            }
        });
    }

    private void stopConfigScan() {
        stopConfigScanTask(null, null);
    }

    private void stopConfigScanTask(List<uSDKError> rets, CountDownLatch latch) {
        DirectLinkSearchService.getInstance().stopConfigScan(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","stopConfigScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","stopConfigScan ret = %s", error);
            }
        });
    }

    private void startSoftApScan() {
        startSoftApScanTask(null, null, null);
    }

    private void startSoftApScanTask(final PermissionListener permissionListener, List<uSDKError> rets, CountDownLatch latch) {
        SoftApSearchService.getInstance().startSoftApSearch(new ScanCallbackAdapter<Void>(permissionListener, latch, 32) {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","startSoftApSearch success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","startSoftApSearch ret = %s", error);
            }
        });
    }

    private void stopSoftApScan() {
        stopSoftApScanTask(null, null);
    }

    private void stopSoftApScanTask(List<uSDKError> rets, CountDownLatch latch) {
        SoftApSearchService.getInstance().stopSoftApSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("SEARCH","SCA","doSoftApStopScan success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.d("SEARCH","SCA","doSoftApStopScan ret = %s", error);
            }
        });
    }

    private void startLanScan() {
        startLanScanTask(null, null, null);
    }

    @WorkerThread
    private void startLanScanTask(final PermissionListener listener, List<uSDKError> rets, CountDownLatch latch) {
        // The first argument is passed as null; the callback reports through the same latch as the
        // other start tasks.
        LanSearchService.getInstance().startSearch(null, new ScanCallbackAdapter<Void>(listener, latch, 32) {
            @Override
            public void onSuccess(Void result) {
                recordResult(latch, rets, uSDKError.RET_USDK_OK);
                uSDKLogger.d("LAN Search start success");
            }

            @Override
            public void onFailure(uSDKError error) {
                recordResult(latch, rets, error);
                uSDKLogger.w("LAN Search start error %s", error);
            }
        });
    }

    /**
     * Returns the LAN service's own result directly instead of using a callback, which is why
     * doStopScan can add it to rets before waiting.
     */
    private uSDKError stopLanScan() {
        uSDKError ret = LanSearchService.getInstance().stopSearch();
        uSDKLogger.d("LAN Search stop %s", (uSDKError.RET_USDK_OK.sameAs(ret) ? "success" : "failure"));
        return ret;
    }
    /*************************** Mediate Sctions **********************/
    public void setListener(DeviceListener2 deviceListener) {
        // The app listener is stored only after CallbackCaller wraps it in a proxy for the
        // DeviceListener2 interface; every notifyListener call goes through that wrapper.
        this.listener = (DeviceListener2) CallbackCaller.makeProxyCallback(deviceListener, DeviceListener2.class);
    }

    public List<ConfigurableDeviceInfo> getDevices() {
        // Returns a new list each call, so the caller can iterate it while scanning goes on; the
        // device objects are the stored ones.
        return new ArrayList<>(reportedDevices.values());
    }

    public ConfigurableDeviceInfo getDevice(String devId) {
        // Devices still waiting for a product code are in devices but not here, so this returns
        // null for them.
        return reportedDevices.get(devId);
    }

    public boolean isScanning() {
        return scanning.get();
    }

    public boolean isRunning() {
        return running.get();
    }

    private void registerNetworkObserver() {
        Context context = SDKRuntime.getInstance().getContext();
        NetworkMonitor.getSingleInstance().addNetworkObserve(context, this);
    }

    private void unregisterNetworkObserver() {
        Context context = SDKRuntime.getInstance().getContext();
        NetworkMonitor.getSingleInstance().rmNetworkObserve(context, this);
    }

    private void registerLocationObserver() {
        // Passing true also observes changes under descendant URIs of the location providers
        // setting.
        SDKRuntime.getInstance().getContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), true, this);
    }

    private void unregisterLocationObserver() {
        SDKRuntime.getInstance().getContext().getContentResolver().unregisterContentObserver(this);
    }

    /**
     * Appends before counting down, so a thread released by the latch sees the result. Either
     * argument may be null for the single-service start and stop helpers.
     */
    private void recordResult(CountDownLatch latch, List<uSDKError> rets, uSDKError error) {
        if (rets != null) {
            rets.add(error);
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    public void setSoftApEnabled(boolean enable) {
        SoftApSearchService.getInstance().setSearching(enable);
    }

    /**
     * Handles the permission and radio-state signals for the start tasks, leaving success and
     * failure to each subclass. The flag passed in is stored, but the two overrides below test the
     * value received in each call instead.
     */
    abstract static class ScanCallbackAdapter<V> implements TypedCallback<V> {
        int flags;
        CountDownLatch latch;
        PermissionListener scanListener;

        ScanCallbackAdapter(PermissionListener scanListener, CountDownLatch latch, int flag) {
            this.flags = flag;
            this.latch = latch;
            this.scanListener = scanListener;
        }

        //16: 蓝牙, 32: Wifi
        @Override
        public void onProgress(int progress) {
            // onProgress carries the radio-off signals: 16 calls bluetoothDisable, 32 calls
            // wifiDisable, and any other value does nothing.
            if (scanListener != null) {
                if (progress == 16) {
                    scanListener.bluetoothDisable();
                } else if (progress == 32) {
                    scanListener.wifiDisable();
                }
            }
        }

        @Override
        public void onComplete(int mod) {
            // onComplete carries the permission signals the same way: 16 means the BLE permission
            // is invalid and 32 the Wi-Fi permission; with a null listener nothing happens.
            if (scanListener != null) {
                if (mod == 16) {
                    scanListener.blePermissionInvalid();
                } else if (mod == 32) {
                    scanListener.wifiPermissionInvalid();
                }
            }
        }
    }

}
