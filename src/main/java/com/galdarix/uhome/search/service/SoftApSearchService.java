package com.galdarix.uhome.search.service;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.NameFilter;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.parser.DeviceNameParser;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.ScanResultHolder;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Finds unconfigured devices advertising soft-AP hotspots. A broadcast receiver posts Wi-Fi scan
 * results on the EventBus, and onScanResults keeps only SSIDs with known prefixes. Each match is
 * parsed into a ConfigurableDeviceInfo held in an expiring map keyed by device id, and a
 * DeviceListener2 is told of each add, update and delete. startSoftApSearch and stopSoftApSearch
 * share a reference count: the receiver is registered on a start when none is registered, and torn
 * down only when stops bring the count to zero. Separately, setSearching starts or cancels a
 * periodic 30-second startScan task.
 */
public class SoftApSearchService extends DeviceSearchListener implements NameFilter {
    // 收到广播的接收者
    private volatile WifiScanReceiver scanReceiver;
    // 定时搜索任务
    private volatile ScheduledFuture<?> scanFuture;
    // 用于监听发现和移除softap设备的监听器
    private DeviceListener2 listener;
    // 当前发现的softAp设备
    private AutoExpirationMap<String, ConfigurableDeviceInfo> softApDevices;
    // 只初始化一次
    private final AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    // 引用计数
    private AtomicInteger referenceCount;
    // wifi管理者
    private WifiManager wifiManager;
    // 是否在扫描中
    private boolean searching;

    /**
     * ensureWifiManager may leave the manager null if the context is not yet available; later
     * callers retry it. Removal of stale entries is done in the map's warning callback, which
     * removes the device with reason 10 and notifies the listener. onTimeout therefore does
     * nothing.
     */
    private SoftApSearchService() {
        ensureWifiManager();
        this.referenceCount = new AtomicInteger(0);
        this.softApDevices = new AutoExpirationMap<String, ConfigurableDeviceInfo>() {
            @Override
            public void onTimeout(String key, ConfigurableDeviceInfo value) {
                handleTimeout(key, value);
            }

            @Override
            public void warnTimeout(String key, ConfigurableDeviceInfo value) {
                handleWarnTimeout(key, value);
            }

            // When the map warns that an entry is expiring, it is removed through removeDevice
            // with reason 10, so the listener gets onDeviceDel.
            public void handleWarnTimeout(String key, ConfigurableDeviceInfo value) {
                if (value != null) {
                    removeDevice(value.getDevId(), 10);
                }
            }

            public void handleTimeout(String key, ConfigurableDeviceInfo value) {
                // ignore; the warning handler has done the cleaning.
            }
        };
    }

    private static class InstanceHolder {

        private static SoftApSearchService instance = new SoftApSearchService();
    }

    public static SoftApSearchService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Caches the system WifiManager. If the lookup throws, the error is logged and null returned,
     * and the field stays null so the next call tries again.
     */
    private WifiManager ensureWifiManager() {
        if (wifiManager != null) {
            return wifiManager;
        }
        try {
            wifiManager = (WifiManager) SDKRuntime.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            uSDKLogger.e("Obtain system service WifiManager error!", e);
        }
        return wifiManager;
    }

    void setListener(DeviceListener2 listener) {
        this.listener = listener;
    }

    /**
     * 发现未配网的设备
     */
    public void startSoftApSearch(TypedCallback<Void> cb) {
        // The count is incremented before any check, so every call counts toward teardown,
        // including calls that fail below.
        referenceCount.getAndIncrement();
        Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }
        // With Wi-Fi off, the callback receives ERR_INTERNAL and nothing is registered.
        if (!NetUtil.isWifiEnabled(context)) {
            //success
            uSDKLogger.w("SoftAp search: wifi disable!");
            invokeSuccess(cb, 32);
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }

        if (!AndroidDeviceUtil.isLocationEnable(context)) {
            //faliture
            uSDKLogger.w("SoftAp search: location service disabled!");
            invokeFailure(cb, 32);
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }
        if (!AndroidDeviceUtil.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !AndroidDeviceUtil.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //faliture
            uSDKLogger.w("SoftAp search: location permission denied!");
            invokeFailure(cb, 32);
        }
        if (ensureWifiManager() == null) {
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }


        // When a receiver is already registered, only the reference count changes and the call
        // succeeds immediately.
        if (receiverRegistered.get()) {
            CallbackCaller.onSuccess(cb, null);
            return;
        }

        // Double-checked under the monitor, matching the teardown lock in stopSoftApSearch.
        // registerScanReceiver reports success itself, hence the immediate return. If another
        // thread registered first, control falls through to the success at the end.
        if (scanReceiver == null) {
            synchronized (this) {
                if (scanReceiver == null) {
                    scanReceiver = registerScanReceiver(context, cb, wifiManager);
                    return;
                }
            }
        }
        CallbackCaller.onSuccess(cb, null);
    }

    /**
     * Subscribes this service to the EventBus before registering the broadcast receiver, so a
     * subscriber for onScanResults is in place before the receiver can post. It then marks the
     * service registered and reports success to cb.
     */
    private WifiScanReceiver registerScanReceiver(Context context, TypedCallback<Void> cb, WifiManager wifiManager) {
        WifiScanReceiver receiver = new WifiScanReceiver(wifiManager);
        EventBus.getInstance().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(receiver, intentFilter);
        receiverRegistered.set(true);
        CallbackCaller.onSuccess(cb, null);
        return receiver;
    }

    private ScheduledFuture scheduleScanTask() {
        // Runs triggerScan at once, then again 30 seconds after each run finishes.
        return uSDKAsyncTask.scheduleWithFixedDelayToFuture(this::triggerScan, 0, 30, TimeUnit.SECONDS);
    }

    // 触发一次wifi扫描,扫描结果通过广播异步返回
    private void triggerScan() {
        // Results do not come back here: each successful startScan leads to a
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast picked up by WifiScanReceiver.
        if (wifiManager != null) {
            uSDKLogger.d("SoftAp search: start scan result: %s", wifiManager.startScan());
        }
    }

    /**
     * A new task is scheduled only when none exists or the previous one was cancelled, so repeated
     * calls do not stack periodic tasks.
     */
    private synchronized void startScanning() {
        if (scanFuture == null) {
            scanFuture = scheduleScanTask();
        } else if (scanFuture.isCancelled()) {
            scanFuture = scheduleScanTask();
        }
    }

    private synchronized void stopScanning() {
        // cancel(true) allows an in-progress run to be interrupted. Nulling the field lets the
        // next startScanning schedule a fresh task.
        if (scanFuture != null && !scanFuture.isCancelled()) {
            scanFuture.cancel(true);
            scanFuture = null;
            uSDKLogger.d("SoftAp search: stop scan result: " + true);
        }
    }

    @Subscribe
    public void onScanResults(ScanResultHolder holder) {
        // Only SSIDs starting with "U-", "GE-" or "Haier-u" are passed on; all other networks in
        // the batch are ignored.
        List<ScanResult> scanResults = holder.getScanResults();
        uSDKLogger.d("SoftAp search: try split scan result<%d> once", scanResults.size());
        for (ScanResult r : scanResults) {
            if (r.SSID.startsWith("U-") || r.SSID.startsWith("GE-") || r.SSID.startsWith("Haier-u")) {
                uSDKLogger.d("SoftAp search: softApSplitData: scanResult ssid = %s, bssid = %s", r.SSID, r.BSSID);
                handleSoftApScanResult(r.SSID, r.BSSID);
            }
        }
    }

    public void stopSoftApSearch(ICallback<Void> cb) {
        Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }
        // Other holders remain, so the receiver stays registered. cb succeeds at once on this path.
        if (referenceCount.decrementAndGet() > 0) {
            uSDKLogger.d("SoftAp search: stopSoftApSearch but referenceCount = " + referenceCount.get() + " so return");
            CallbackCaller.onSuccess(cb, null);
            return;
        }
        // The count reached zero but nothing is registered, so there is nothing to tear down and
        // the call succeeds.
        if (!receiverRegistered.get()) {
            CallbackCaller.onSuccess(cb, null);
            return;
        }
        // Registered but without a receiver reference: it cannot be unregistered, so the call
        // fails with ERR_INTERNAL.
        if (scanReceiver == null) {
            CallbackCaller.onFailure(cb, ErrorConst.ERR_INTERNAL.toError());
            return;
        }

        // Teardown runs under the same lock as registration, so a concurrent startSoftApSearch
        // cannot see a half-cleared state.
        synchronized (this) {
            context.unregisterReceiver(scanReceiver);
            receiverRegistered.set(false);
            CallbackCaller.onSuccess(cb, null);
            EventBus.getInstance().unregister(this);
            scanReceiver = null;
            //stop queue
            stopScanning();
            //clear device
            softApDevices.clear();
        }
    }

    /**
     * Normalizes the BSSID, then fills the DTO from SSID patterns; SSIDs matching no pattern are
     * dropped. If the SSID carries a suffix that the normalized MAC does not end with, the device
     * id is reconciled as described below. The result is stored with search type 2 and config
     * status 1 through logConfigDevice.
     */
    private void handleSoftApScanResult(String devName, String devMac) {
        String finalMac = NetUtil.correctBSSID(devMac);
        ConfigDevInfoDto configDevInfo = new ConfigDevInfoDto();
        boolean patternFilled = DeviceNameParser.fillDeviceInfo(devName, configDevInfo);
        if (!patternFilled) {
            uSDKLogger.w("SoftAp search: ssid: %s not match any patterns", devName);
            return;
        }

        String devNameSuffix = DeviceNameParser.extractSuffix(devName);
        if (StringUtil.isNotBlank(devNameSuffix) && !finalMac.endsWith(devNameSuffix)) {
            // 手机设备MAC和uTouch设备名中的mac尾四位不一致
            ConfigurableDeviceInfo existedDevice = BleSearchManager.getInstance().findConfigDeviceBySuffix(devNameSuffix);
            // A device already found elsewhere by BleSearchManager with the same suffix but a
            // different id lends its id. Both sightings then share one key in softApDevices.
            if (existedDevice != null && !StringUtil.equals(finalMac, existedDevice.getDevId())) {
                // 已存在一个MAC尾四位一样、但MAC地址不同的设备信息，合并
                finalMac = existedDevice.getDevId();
            } else {
                // 将ssid中的MAC后四位设置为deviceId
                finalMac = DeviceNameParser.replaceSuffix(finalMac, devNameSuffix);
            }
        }

        configDevInfo.setDevId(finalMac);
        configDevInfo.setHotSpotName(devName);
        configDevInfo.setWifiMac(finalMac);

        configDevInfo.setSearchType(2);
        configDevInfo.setConfigStatus(1);
        configDevInfo.setAppTypeName(DeviceNameParser.getDisplayName(devName));

        logConfigDevice(configDevInfo);
    }

    @Override
    void logConfigDevice(ConfigDevInfoDto configDevice) {

        super.logConfigDevice(configDevice);
        ConfigurableDeviceInfo configurableDevice = softApDevices.get(configDevice.getDevId());
        boolean needNotify = false;
        if (configurableDevice == null) {
            // 新的softap模式 没有回包的设备添加
            configurableDevice = new ConfigurableDeviceInfo();
            configurableDevice.setName(configDevice.getName());
            configurableDevice.setDevId(configDevice.getDevId());
            configurableDevice.setConfigTypeCode(configDevice.getConfigType());
            configurableDevice.setConfigStatus(configDevice.getConfigStatus());
            configurableDevice.setSearchChannel(configDevice.getSearchType());
            configurableDevice.setHotSpotName(configDevice.getHotSpotName());
            configurableDevice.setAllConfigTypes(configDevice.getAllConfigTypes());
            configurableDevice.setProtoVer(configDevice.getProtoVer());
            configurableDevice.setDeviceModel(configDevice.getConfigVer());
            configurableDevice.setKeyVer(configDevice.getKeyVer());
            configurableDevice.setHwPlatform(configDevice.getHwPlatform());
            configurableDevice.setHwVer(configDevice.getHwVer());
            configurableDevice.setModelShortId(configDevice.getModelShortId());
            configurableDevice.setAppTypeName(configDevice.getAppTypeName());

            softApDevices.put(configDevice.getDevId(), configurableDevice, 15 * 1000L, 500L);
            notifyDeviceAdd(configurableDevice);
        } else {
            // 已经发现的设备,更新信息
            configurableDevice.setDevId(configDevice.getDevId());
            // 更新时间
            configurableDevice.setUpdateTime(System.currentTimeMillis());
            // 热点ssid
            configurableDevice.setHotSpotName(configDevice.getHotSpotName());
            // 搜索类型
            configurableDevice.setSearchChannel(configDevice.getSearchType());

            boolean rt = configurableDevice.setConfigTypeCode(configDevice.getConfigType());
            // Each setter is called before the || short-circuit is evaluated, so all four setters
            // always run even after an earlier one returns true. Any true return triggers an
            // update notification.
            needNotify = configurableDevice.setName(configDevice.getName()) || rt;
            needNotify = configurableDevice.setConfigStatus(configDevice.getConfigStatus()) || needNotify;
            needNotify = configurableDevice.setAllConfigTypes(configDevice.getAllConfigTypes()) || needNotify;

            softApDevices.put(configDevice.getDevId(), configurableDevice, 15 * 1000L, 500L);
            if (needNotify) {
                notifyDeviceUpdate(configurableDevice);
            }

        }
    }


    private void notifyDeviceAdd(ConfigurableDeviceInfo configurableDevice) {
        uSDKLogger.d("SoftAp search: sendConfigDeviceAdd %s", configurableDevice);
        //向上层回调发现设备
        DeviceListener2 tempListener = listener;
        if (tempListener != null && configurableDevice != null) {
            // The listener gets configurableDevice.copy(), not the instance held in the map.
            tempListener.onDeviceAdd(configurableDevice.copy());
        }
    }

    //向上层回调设备更新
    private void notifyDeviceUpdate(ConfigurableDeviceInfo configurableDevice) {
        uSDKLogger.d("SoftAp search: sendConfigDeviceUpdate %s", configurableDevice);
        DeviceListener2 tempListener = listener;
        if (tempListener != null && configurableDevice != null) {
            tempListener.onDeviceUpdate(configurableDevice.copy());
        }
    }

    //lan native method to handle config device delete event
    @Override
    protected void onConfigDeviceDel(String devId, int reasonCode) {
        if (devId == null) {
            uSDKLogger.e("LANSearchService handleConfigDeviceDel with null deviceId");
            return;
        }
        if (reasonCode == 7) {
            removeDevice(devId, reasonCode);
        }
    }

    /**
     * Looks up the entry before removing it, so only the first removal of an id notifies the
     * listener. A later expiry or native delete for the same id finds nothing and reports nothing.
     */
    private void removeDevice(String devId, int reasonCode) {
        if (devId == null) {
            uSDKLogger.w("SoftAp search: handleConfigDeviceDel with null deviceId");
            return;
        }
        uSDKLogger.d("SoftAp search: handleConfigDeviceDel %s", devId);
        //the represent object has timeout logic, so the element already invoked via call back method of onTimeout;
        //then the element already be removed from map elements. so we should check element nullable first.
        ConfigurableDeviceInfo mdevice = softApDevices.get(devId);
        if (mdevice != null) {
            softApDevices.remove(devId);
            DeviceListener2 deviceListener2 = this.listener;
            if (deviceListener2 != null) {
                deviceListener2.onDeviceDel(mdevice.copy(), reasonCode);
            }
        }
    }

    @Override
    public boolean matches(String name) {
        // Keys are device ids, so this is true only when the given name equals a stored device id.
        return softApDevices.containsKey(name);
    }

    /**
     * Acts only on transitions: false to true starts the periodic scan, and true to false cancels
     * it. Setting the same value again just stores it.
     */
    synchronized void setSearching(boolean searching) {
        if (this.searching) {
            if (!searching) {
                stopScanning();
            }
        } else {
            if (searching) {
                startScanning();
            }
        }
        this.searching = searching;
    }
}
