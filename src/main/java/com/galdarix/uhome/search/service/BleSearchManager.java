/*
 * Runs one native BLE scan that two independent requests share, a configuration search and a
 * control search, and keeps the devices each one reports in its own auto-expiring map. Base-class
 * callbacks arrive in onControlDeviceUpdate and onControlDeviceDelete for control devices, and in
 * onConfigDeviceFound, onDeviceEvent and onConfigDeviceDel for configurable ones. The config path
 * normalises a ConfigDevInfoDto and passes it to logConfigDevice, which decides between an add and
 * an update. Control devices go to the ISearchListener list and configurable ones to the single
 * DeviceListener2. The configScanning and controlScanning flags gate incoming results, and
 * nativeSearchRunning tracks the native scan, which is only started and stopped from posts to the
 * MessageCommunication handler.
 */
package com.galdarix.uhome.search.service;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.uhome.ble.hal.jni.BleHalJni;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.api.NameFilter;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.search.parser.DeviceNameParser;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DeviceBleAdvUnbound;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: BLE 管理类
 */
public class BleSearchManager extends DeviceSearchListener implements NameFilter {

    /**
     * Returns the lazily created singleton. The holder class is initialised on the first call, so
     * the native init and the Bluetooth-state registration in the constructor happen once, on
     * whichever thread asks first.
     */
    public static BleSearchManager getInstance() {
        return BleSearchManager.InstanceHolder.instance;
    }

    /**
     * 新建实例时初始化 ble 原生层
     */
    private BleSearchManager() {
        // Field initialisers have already run when this body starts, so the maps and flags exist
        // before onBtStateChanged can be called.
        BleHalJni.getInstance().init();

        /*
         * 监听蓝牙状态，蓝牙关闭时停止所有的搜索
         */
        BtStateNotifier.getInstance().addNotifier(this::onBtStateChanged);
    }

    // state 为 BtStateNotifier 回调的状态码：1、3 关闭，2 开启
    private void onBtStateChanged(int state) {
        // States 1 and 3 post a native stop and push a status for every cached device. They leave
        // configScanning and controlScanning set, which is what lets state 2 bring the scan back.
        switch (state) {
            case 1:
            case 3:
                stopScan();
                clearAllDevices();
                break;
            case 2:
                if (configScanning.get() || controlScanning.get()) {
                    // The restart waits 1000 ms on the handler and goes through startScan with a
                    // null callback, so no caller learns whether it worked; only
                    // nativeSearchRunning records the result.
                    MessageCommunication.newInstance().getHandler().postDelayed(this::startScan, 1000);
                }
                break;
            default:
                uSDKLogger.d("bt status changed~");
                break;
        }
    }

    /**
     * Config devices get status 8 through dispatchDeviceStatus and control devices a triggered
     * value of 0. Neither map is emptied here, so the entries stay until they expire or are
     * deleted.
     */
    private void clearAllDevices() {
        for (String devId : configDevices.keySet()) {
            SearchNotifier.getInstance().dispatchDeviceStatus(devId, 8);
        }

        for (String devId : controlDevices.keySet()) {
            SearchNotifier.getInstance().dispatchDeviceTriggered("ble", devId, 0);
        }
    }

    /**
     * Looks the id up as a map key first, then scans the cached values comparing each getDevId,
     * which finds an entry stored under a key that differs from its devId. An empty or null id
     * returns null without touching the map.
     */
    public DeviceInfo findControlDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        // try find by devId
        DeviceInfo deviceInfo = controlDevices.get(deviceId);
        if (deviceInfo != null) {
            return deviceInfo;
        }

        // try find by devId of cached values
        for (Object object : controlDevices.values()) {
            if (!(object instanceof DeviceInfo)) {
                continue;
            }
            DeviceInfo temp = (DeviceInfo) object;
            if (deviceId.equals(temp.getDevId())) {
                return temp;
            }
        }

        return null;
    }

    /**
     * Always returns a new list that the caller may modify. A null filter, or one that contains
     * ALL_TYPE, returns every cached control device; otherwise devices with a null type are
     * skipped. Example: cached types X, Y and null with a filter of [X] return only the X device.
     */
    public ArrayList<DeviceInfo> filterDevices(ArrayList<DeviceType> typeArray) {
        ArrayList<DeviceInfo> values = new ArrayList<>();

        if (typeArray == null || typeArray.contains(DeviceType.ALL_TYPE)) {
            values.addAll(controlDevices.values());
            return values;
        }

        for (Object object : controlDevices.values()) {
            if (!(object instanceof DeviceInfo)) {
                continue;
            }
            DeviceInfo deviceInfo = (DeviceInfo) object;
            if (deviceInfo.getDeviceType() == null) {
                continue;
            }
            if (typeArray.contains(deviceInfo.getDeviceType())) {
                values.add(deviceInfo);
            }
        }
        return values;
    }

    // ******************** ble search method ********************
    /*
     * Description: 控制设备回调
     */
    @Override
    protected void onControlDeviceUpdate(String searchType, DeviceInfo deviceInfo) {
        // Results that arrive while control search is off are dropped, even if the native scan is
        // still running for config search.
        if (!controlScanning.get()) {
            uSDKLogger.d("control scan is not start!");
            return;
        }

        // The constant from getBleType filters out callbacks for other search types.
        if (!getBleType().equals(searchType)) {
            return;
        }

        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDevId())) {
            uSDKLogger.e("deviceInfo is error,%s", deviceInfo);
            return;
        }

        // A first sighting stamps the time, retains the device in DeviceInfoManager, caches it and
        // sends an add. Later sightings keep the cached instance and only refresh its time, so
        // fields of the incoming deviceInfo never reach listeners. The retain here pairs with the
        // release in onControlDeviceDelete.
        DeviceInfo cacheInfo = controlDevices.get(deviceInfo.getDevId());
        if (cacheInfo == null) {
            deviceInfo.setUpdateTime(System.currentTimeMillis());
            DeviceInfoManager.getInstance().retainDevice(deviceInfo.getDevId());
            controlDevices.put(deviceInfo.getDevId(), deviceInfo, 15500L, 500L);  // 设置默认耗时
            sendControlDeviceAdd(searchType, deviceInfo);
        } else {
            // A known device is put again with the same two timing values on every sighting.
            controlDevices.put(cacheInfo.getDevId(), cacheInfo, 15500L, 500L);  // 设置默认耗时
            cacheInfo.setUpdateTime(System.currentTimeMillis());
            sendControlDeviceUpdate(searchType, cacheInfo);
        }
    }

    @Override
    protected void onControlDeviceDelete(String searchType, String deviceId, int reason) {
        // Unlike the update path, deletions are not gated on controlScanning.
        if (!getBleType().equals(searchType)) {
            return;
        }

        if (deviceId == null) {
            uSDKLogger.e("handleControlDeviceDel with null deviceId");
            return;
        }

        DeviceInfo cacheInfo = controlDevices.get(deviceId);
        if (cacheInfo != null) {
            controlDevices.remove(deviceId);
            sendControlDeviceDel(searchType, cacheInfo, reason);
            DeviceInfoManager.getInstance().releaseDevice(deviceId);
        } else {
            // For an id that was never cached, only reason 6 produces a notification. A DeviceInfo
            // is fetched under the id plus the -del_nonexistent suffix, given the real id, sent to
            // listeners and then released under the suffixed key. Any other reason for an unknown
            // id is ignored.
            if (6 == reason) {
                String temp = deviceId + "-del_nonexistent";
                DeviceInfo delInfo = DeviceInfoManager.getInstance().getDevice(temp);
                delInfo.setDevId(deviceId);
                sendControlDeviceDel(searchType, delInfo, reason);
                DeviceInfoManager.getInstance().releaseDevice(temp);
            }
        }
    }

    /*
     * Description: 配置设备回调
     */
    @Override
    protected void onConfigDeviceFound(ConfigDevInfoDto devInfo) {
        // Config results are handled only while a config search is active. The DTO is filled in
        // place and then handed to logConfigDevice.
        if (!configScanning.get()) {
            uSDKLogger.d("config scan is not start! ");
            return;
        }

        if (devInfo.getDevId() == null) {
            uSDKLogger.e("handleConfigDeviceUpdate with null deviceId");
            return;
        }

        devInfo.setSearchType(1);
        devInfo.setAppTypeName(DeviceNameParser.getDisplayName(devInfo.getName()));

        String name = devInfo.getName();
        String wifiMac = devInfo.getWifiMac();
        int protocolVer = SDKUtils.convert2Int(devInfo.getProtocolVers());
        // The hotspot name depends on the parsed protocol version. Example: name ABC with config
        // version 03 gives ABC for version 1 and ABC-03 for version 2 (plain ABC when the config
        // version is blank). Version 5 uses the composite from getConfigTypeName, and any other
        // value gives an empty string.
        if (protocolVer == 1) {
            devInfo.setHotSpotName(name);
        } else if (protocolVer == 2) {
            devInfo.setHotSpotName(name + (StringUtil.isNotBlank(devInfo.getConfigVer()) ?
                    ("-" + devInfo.getConfigVer()) : ""));
        } else if (protocolVer == 5) {
            devInfo.setHotSpotName(getConfigTypeName(devInfo));
        } else {
            devInfo.setHotSpotName("");
        }

        devInfo.setWifiMac(NetUtil.correctBSSID(wifiMac));

        // An accessory-wifi value of 0 sets both the current config type and the full set to 2.
        // Otherwise the current type comes from getSearchMode(). The full set is mapped from the
        // config version when it parses above 0, else from the config mode, and falls back to 9
        // when both are 0 or less. Example: config version 0 and mode 3 give mapModeCode(3).
        if (devInfo.getAccessoryWifi() == 0) {
            devInfo.setConfigType(2);
            devInfo.setAllConfigTypes(2);
        } else {
            devInfo.setConfigType(DeviceNameParser.mapWidthCode(devInfo.getConfigMode()));
            devInfo.setConfigType(getSearchMode());
            int mode = 0;
            if (devInfo.getConfigVerAsInt() > 0) {
                mode = devInfo.getConfigVerAsInt();
            } else {
                mode = devInfo.getConfigMode();
            }
            if (mode > 0) {
                devInfo.setAllConfigTypes(DeviceNameParser.mapModeCode(mode));
            } else {
                devInfo.setAllConfigTypes(9);
            }
        }

        // For config status 3, a device whose accessory-wifi value is 0 has its full set forced to
        // 2 again before logging. Either way the DTO ends up in logConfigDevice.
        if (devInfo.getConfigStatus() == 3) {
            // 非WIFI设备，追加BLE配网方式
            if (devInfo.getAccessoryWifi() == 0) {
                devInfo.setAllConfigTypes(2);
            }
            logConfigDevice(devInfo);
        } else {
            uSDKLogger.d("Ble search: devId = %s, dto = %s", devInfo.getDevId(), devInfo);
            logConfigDevice(devInfo);
        }
    }

    /**
     * Concatenates the name, a dash, then protoVer, configVer, keyVer, hwPlatform and hwVer with
     * no separators. It adds a dash and the model short id only when that id is not blank.
     * Example: N, 1, 2, 3, 4, 5 and M give N-12345-M; with a blank short id the result is N-12345.
     */
    private String getConfigTypeName(ConfigDevInfoDto devInfo) {
        StringBuilder builder = new StringBuilder(devInfo.getName());
        builder.append('-');
        builder.append(devInfo.getProtoVer());
        builder.append(devInfo.getConfigVer());
        builder.append(devInfo.getKeyVer());
        builder.append(devInfo.getHwPlatform());
        builder.append(devInfo.getHwVer());
        if (StringUtil.isNotBlank(devInfo.getModelShortId())) {
            builder.append('-');
            builder.append(devInfo.getModelShortId());
        }
        return builder.toString();
    }

    @Override
    protected void onConfigDeviceDel(String deviceId, int reason) {
        if (deviceId == null) {
            uSDKLogger.e("Ble search: handleConfigDeviceDel with null deviceId");
            return;
        }

        // Unknown ids are ignored silently. A known one is removed first and then reported with
        // copy() of the cached entry. The listener is read into a local once, so a concurrent
        // setDeviceListener cannot make the null check and the call see different values.
        ConfigurableDeviceInfo configurableDeviceInfo = configDevices.get(deviceId);
        if (configurableDeviceInfo != null) {
            configDevices.remove(deviceId);
            DeviceListener2 listener = deviceListener;
            if (listener != null) {
                listener.onDeviceDel(configurableDeviceInfo.copy(), reason);
            }
        }
    }

    /*
     * Description: 处理搜索到未绑定的设备
     */
    @Override
    protected void onDeviceEvent(DeviceBleAdvUnbound event) {
        // Handles advertisements from unbound devices. Each one is dropped unless config search is
        // on, it carries a machine id, and getProductInfo finds its product id.
        if (!configScanning.get()) {
            uSDKLogger.d("Ble search: config scan is not start! ");
            return;
        }

        if (event == null) {
            uSDKLogger.e("Ble search: handleDeviceAdvUnBound with null unbound");
            return;
        }

        if (TextUtils.isEmpty(event.getMachineId())) {
            uSDKLogger.e("Ble search: handleDeviceAdvUnBound with null devId");
            return;
        }

        ProductInfo productInfo = getProductInfo(event.getProductId());
        if (productInfo == null) {
            uSDKLogger.w("Ble search: findProductCache return null");
            return;
        }

        // Every device arriving this way gets channel 8, status 1 and config type 64, both as the
        // current type and as the full set. Product code and type id come from the product lookup,
        // not from the advertisement.
        ConfigDevInfoDto devInfo = ConfigDevInfoDto.fromDeviceBleAdvUnbound(event);
        devInfo.setProductCode(productInfo.getProductCode());
        devInfo.setUplusId(productInfo.getTypeId());
        devInfo.setChannel(8);
        devInfo.setConfigStatus(1);
        devInfo.setConfigType(64);
        devInfo.setAllConfigTypes(64);
        devInfo.setName(event.getName());

        //设置typeMain和typeMinor
        SDKUtils.DeviceTypeInfo deviceTypeInfo = SDKUtils.parseDeviceTypeAndSpecialId(productInfo.getTypeId());
        // Main and minor type are set only when the type id parses, and logConfigDevice uses them
        // only when the uplus id is blank.
        if (deviceTypeInfo != null) {
            devInfo.setTypeMain(deviceTypeInfo.getMainType().getId());
            devInfo.setTypeMinor(deviceTypeInfo.getMiddleType());
        }

        logConfigDevice(devInfo);
    }

    // ******************** kit api ********************
    /*
     * Description: 设置回调接口
     */

    /**
     * setDeviceListener
     */
    public void setDeviceListener(DeviceListener2 l) {
        // Only one config listener is held, and a new call replaces the previous one. With null,
        // logConfigDevice, onConfigDeviceDel and the replay in startSearch send nothing.
        this.deviceListener = l;
    }

    /**
     * stopSearch
     */
    public void stopSearch(final ICallback<Void> callback) {
        // The native scan is stopped only if it is running and control search no longer needs it.
        // The callback succeeds at once, before the posted stop has run on the handler.
        configScanning.set(false);
        if (nativeSearchRunning.get() && !controlScanning.get()) {
            stopScan();
        }
        CallbackCaller.success(callback, null);
    }

    /**
     * startControlSearch
     */
    public void startControlSearch(final ICallback<Void> callback) {
        // Success is reported before the posted native start runs, and startScan passes no
        // callback. A failed start therefore shows only as nativeSearchRunning staying false.
        controlScanning.set(true);
        if (!nativeSearchRunning.get()) {
            startScan();
        }

        CallbackCaller.success(callback, null);
        // Replays control devices that are already cached, so a new caller sees devices found
        // before this call.
        notifyControlDevicesAdded();
    }

    /**
     * stopControlSearch
     */
    public void stopControlSearch(final ICallback<Void> callback) {
        controlScanning.set(false);
        // Mirrors stopSearch: the shared scan keeps running while config search still needs it.
        if (nativeSearchRunning.get() && !configScanning.get()) {
            stopScan();
        }
        CallbackCaller.success(callback, null);
    }

    public boolean isControlScanning() {
        return controlScanning.get();
    }

    /**
     * Runs the same checks and posted start as startSearch, but with no callback to report to.
     */
    private void startScan() {
        checkPrerequisitesAndStart(null);
    }

    /**
     * Sends each cached control device to the ISearchListener list as an add. Nothing is replayed
     * while deviceListener is null.
     */
    private void notifyControlDevicesAdded() {
        if (deviceListener != null) {
            for (Map.Entry<String, DeviceInfo> entry : controlDevices.entrySet()) {
                sendControlDeviceAdd(getBleType(), entry.getValue());
            }
        }
    }

    /**
     * 准备工作/扫描条件是否满足判断
     */
    private void checkPrerequisitesAndStart(TypedCallback<Void> callback) {
        // The checks only report (onProgress: adapter off, onComplete: location), as in
        // ProxySearchService; the native search is still started and ends the callback.
        // ble adapter status
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("SEARCH", "BLE", "===> ble adapter is off!");
            invokeSuccess(callback, 16);
        }

        // location service
        Context context = SDKRuntime.getInstance().getContext();
        if (!AndroidDeviceUtil.isLocationEnable(context)) {
            uSDKLogger.w("SEARCH", "BLE", "===> location service disabled!");
            invokeFailure(callback, 16);
        }

        // location permission
        if (!AndroidDeviceUtil.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            uSDKLogger.w("SEARCH", "BLE", "===> location permission is denied!");
            invokeFailure(callback, 16);
        }

        // start native search
        postStartNativeSearch(callback);
    }

    /**
     * Passes copy() of each cached config device to the listener as an add, the same way
     * logConfigDevice reports a new device.
     */
    private void notifyConfigDevicesAdded() {
        if (deviceListener != null) {
            for (Map.Entry<String, ConfigurableDeviceInfo> entry : configDevices.entrySet()) {
                deviceListener.onDeviceAdd(entry.getValue().copy());  //回调新添设备
            }
        }
    }

    /*
     * Description: 开启ble搜索，控制设备列表设置会有特别处理
     *         需要判断是否已经在搜索了
     */
    public void startSearch(final TypedCallback<Void> callback) {
        // Setting the flag first means onConfigDeviceFound and onDeviceEvent accept results as
        // soon as the native scan delivers them. If the native scan already runs for control
        // search, the callback succeeds at once. In both cases the cached config devices are then
        // replayed.
        configScanning.set(true);
        if (!nativeSearchRunning.get()) {
            checkPrerequisitesAndStart(callback);
        } else {
            CallbackCaller.onSuccess(callback, null);
        }
        notifyConfigDevicesAdded();
    }

    /*
     * Description: 停止ble搜索
     */
    private void stopScan() {
        postStopNativeSearch();
    }

    /**
     * Runs the start on the MessageCommunication handler, where nativeSearchRunning is checked and
     * then set.
     */
    private void postStartNativeSearch(final TypedCallback<Void> callback) {
        MessageCommunication.newInstance()
                .getHandler()
                .post(() -> {
                    startNativeSearch(callback);
                });
    }

    private void startNativeSearch(TypedCallback callback) {
        uSDKLogger.d("SEARCH", "BLE", "startNativeSearch Config=%s,Control=%s,running=%s",
                configScanning.get(), controlScanning.get(), nativeSearchRunning.get());

        // If the scan is already marked running when this runs, no native call is made and the
        // callback is not invoked. Otherwise a return of 0 marks the scan running and reports
        // success; any other value leaves it stopped and reports ERR_INTERNAL.
        if (!nativeSearchRunning.get()) {
            int ret = searchManager.startSearch2(SearchNative.SEARCH_BLE_MODULE);
            nativeSearchRunning.set(ret == 0);
            uSDKLogger.d("SEARCH", "BLE", "startNativeSearch ret = %d", ret);

            // invoke callback
            if (ret == 0) {
                CallbackCaller.onSuccess(callback, null);
            } else {
                CallbackCaller.onFailure(callback, ErrorConst.ERR_INTERNAL.toError());
            }
        }
    }

    private void postStopNativeSearch() {
        MessageCommunication.newInstance()
                .getHandler()
                .post(this::stopNativeSearch);
    }

    private void stopNativeSearch() {
        uSDKLogger.d("SEARCH", "BLE", "stopNativeSearch Config=%s,Control=%s,running=%s",
                configScanning.get(), controlScanning.get(), nativeSearchRunning.get());

        if (nativeSearchRunning.get()) {
            int ret = searchManager.stopSearch2(SearchNative.SEARCH_BLE_MODULE);
            // A stop that returns non-zero keeps the scan marked running. For example, ret -1 sets
            // the flag to true, so a later stop tries again and a later start is skipped.
            nativeSearchRunning.set(ret != 0);
            uSDKLogger.d("SEARCH", "BLE", "stopNativeSearch ret = %d", ret);
        }
    }

    // ******************** notifier method ********************
    private void sendControlDeviceDel(final String searchType, final DeviceInfo deviceInfo, int reason) {
        // Listeners are copied under the lock and called outside it, here and in the other send
        // methods. A listener can therefore add or remove listeners during a callback without a
        // ConcurrentModificationException, and other threads are not blocked on the lock during
        // delivery.
        List<ISearchListener> array;
        synchronized (listeners) {
            array = new ArrayList<>(listeners);
        }
        uSDKLogger.d("SEARCH", "BLE", "sendControlDeviceDel deviceInfo = " + " " + deviceInfo);
        for (ISearchListener searchListener : array) {
            searchListener.onDeviceDel(searchType, deviceInfo, reason);
        }
    }

    private void sendControlDeviceAdd(final String searchType, final DeviceInfo deviceInfo) {
        List<ISearchListener> array;
        synchronized (listeners) {
            array = new ArrayList<>(listeners);
        }
        uSDKLogger.d("SEARCH", "BLE", "sendControlDeviceAdd deviceInfo = " + " " + deviceInfo);
        for (ISearchListener searchListener : array) {
            searchListener.onDeviceAdd(searchType, deviceInfo);
        }
    }

    private void sendControlDeviceUpdate(final String searchType, final DeviceInfo deviceInfo) {
        List<ISearchListener> array;
        synchronized (listeners) {
            array = new ArrayList<>(listeners);
        }
        uSDKLogger.d("SEARCH", "BLE", "sendControlDeviceUpdate deviceInfo = " + " " + deviceInfo);
        for (ISearchListener searchListener : array) {
            searchListener.onDeviceUpdate(searchType, deviceInfo);
        }
    }

    /**
     * Forwards every raw BLE event to all search listeners, with no check of either scan flag.
     */
    @Override
    public void onDeviceBleEvent(DeviceBleEvent e) {
        List<ISearchListener> array;
        synchronized (listeners) {
            array = new ArrayList<>(listeners);
        }
        for (ISearchListener searchListener : array) {
            searchListener.onDeviceBleEvent(e);
        }

    }

    /**
     * Duplicates are found with contains, which uses equals, and are ignored with a warning.
     */
    public void addListener(ISearchListener l) {
        synchronized (listeners) {
            if (listeners.contains(l)) {
                uSDKLogger.w("Search: add listener repeat!");
                return;
            }
            listeners.add(l);
        }
    }

    public void removeListener(ISearchListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    // ******************** notify device list ********************
    /*
     * Description: 统一处理配置类型，提交设备回调
     */
    @Override
    void logConfigDevice(ConfigDevInfoDto devInfo) {
        // Builds or refreshes the cached ConfigurableDeviceInfo for a normalised DTO. A new devId
        // is assembled field by field, cached and reported with onDeviceAdd. A known one is
        // updated in place and reported with onDeviceUpdate only when a tracked field changed.
        super.logConfigDevice(devInfo);
        ConfigurableDeviceInfo dto = configDevices.get(devInfo.getDevId());
        if (dto == null) {
            // 数据拼装
            ConfigurableDeviceInfo deviceInfo = new ConfigurableDeviceInfo();
            deviceInfo.setDevId(devInfo.getDevId());
            deviceInfo.setMachineId(devInfo.getMachineId());
            deviceInfo.setBleDevId(devInfo.getBleDevId());
            deviceInfo.setName(devInfo.getName());
            // A non-blank uplus id takes precedence; main and minor type are used only when it is
            // blank.
            if (StringUtil.isNotBlank(devInfo.getUplusId())) {
                deviceInfo.setUplusId(devInfo.getUplusId());
            } else {
                deviceInfo.setTypeMain(DeviceType.getInstance(devInfo.getTypeMain()));
                deviceInfo.setTypeMinor(devInfo.getTypeMinor());
            }
            deviceInfo.setProductCode(devInfo.getProductCode());
            deviceInfo.setConfigTypeCode(devInfo.getConfigType());
            deviceInfo.setConfigStatus(devInfo.getConfigStatus());
            deviceInfo.setProtocolVers(devInfo.getProtocolVers());
            deviceInfo.setRssi(devInfo.getRssi());
            deviceInfo.setSearchChannel(devInfo.getSearchType());
            deviceInfo.setHotSpotName(devInfo.getHotSpotName());
            deviceInfo.setSecurityVersion(devInfo.getSecurityVersion());
            deviceInfo.setSelfBound(true);
            deviceInfo.setUpdateTime(System.currentTimeMillis());
            // Company id and channel are copied only for the fat-scale channel. A DI trace is also
            // reported, but only on this path, where the devId is not yet cached.
            if (DeviceChannel.isBleFatScale(devInfo.getChannel())) {
                deviceInfo.setCompanyId(devInfo.getCompanyId());
                deviceInfo.setChannel(devInfo.getChannel());
                reportBleAdvDi(deviceInfo);
            }
            deviceInfo.setAllConfigTypes(devInfo.getAllConfigTypes());
            deviceInfo.setProtoVer(devInfo.getProtoVer());
            deviceInfo.setDeviceModel(devInfo.getConfigVer());
            deviceInfo.setKeyVer(devInfo.getKeyVer());
            deviceInfo.setHwPlatform(devInfo.getHwPlatform());
            deviceInfo.setHwVer(devInfo.getHwVer());
            deviceInfo.setModelShortId(devInfo.getModelShortId());
            deviceInfo.setAppTypeName(devInfo.getAppTypeName());
            deviceInfo.setOneKeyConnect(devInfo.getIsOneKeyConnect());
            // 缓存数据
            configDevices.put(devInfo.getDevId(), deviceInfo, 15500L, 500L);  // 设置默认耗时
            // notify
            if (deviceListener != null) {
                uSDKLogger.d("SEARCH", "BLE", "mConfigListener not null, callback %s add", devInfo.getDevId());
                deviceListener.onDeviceAdd(deviceInfo.copy());
            } else {
                uSDKLogger.w("SEARCH", "BLE", "mConfigListener is null, so give up %s add", devInfo.getDevId());
            }
        } else {
            dto.setSecurityVersion(devInfo.getSecurityVersion());
            dto.setSearchChannel(devInfo.getSearchType());
            // changed combines the boolean results of the tracked setters with bitwise OR.
            // Security version, search channel, rssi, protocol versions, machine id, the one-key
            // flag and the time are refreshed without being counted. Example: a new rssi alone
            // leaves changed at 0 and sends no update, while a new name sets it to 1.
            int changed = 0; // 是否发生变化标志
            changed |= dto.setBleDevId(devInfo.getBleDevId()) ? 1 : 0;
            changed |= dto.setName(devInfo.getName()) ? 1 : 0;
            if (StringUtil.isNotBlank(devInfo.getUplusId())) {
                changed |= dto.setUplusId(devInfo.getUplusId()) ? 1 : 0;
            } else {
                changed |= dto.setTypeMain(DeviceType.getInstance(devInfo.getTypeMain())) ? 1 : 0;
                changed |= dto.setTypeMinor(devInfo.getTypeMinor()) ? 1 : 0;
            }
            changed |= dto.setProductCode(devInfo.getProductCode()) ? 1 : 0;
            changed |= dto.setConfigTypeCode(devInfo.getConfigType()) ? 1 : 0;
            changed |= dto.setConfigStatus(devInfo.getConfigStatus()) ? 1 : 0;
            changed |= dto.setAllConfigTypes(devInfo.getAllConfigTypes()) ? 1 : 0;
            dto.setSelfBound(true);
            dto.setUpdateTime(System.currentTimeMillis());
            dto.setRssi(devInfo.getRssi());
            dto.setProtocolVers(devInfo.getProtocolVers());
            dto.setMachineId(devInfo.getMachineId());
            dto.setOneKeyConnect(devInfo.getIsOneKeyConnect());
            if (DeviceChannel.isBleFatScale(devInfo.getChannel())) {
                dto.setCompanyId(devInfo.getCompanyId());
                dto.setChannel(devInfo.getChannel());
            }
            // 缓存数据
            configDevices.put(devInfo.getDevId(), dto, 15500L, 500L);  // 设置默认耗时

            // notify
            if (deviceListener != null && changed != 0) {
                uSDKLogger.d("SEARCH", "BLE", "mConfigListener not null, callback %s update", devInfo.getDevId());
                deviceListener.onDeviceUpdate(dto.copy());
            } else {
                uSDKLogger.w("SEARCH", "BLE", "mConfigListener is null, so give up %s update", devInfo.getDevId());
            }
        }
    }

    /**
     * BLE基础能力 - 设备DI上报需求
     */
    private void reportBleAdvDi(ConfigurableDeviceInfo deviceInfo) {
        // A null trace from createDITrace skips the report. Otherwise one node with the device id,
        // SDK version, system name, app id and token is added to it.
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            uSDKLogger.w("rptBleAdvDI:diTrace is empty,so return");
            return;
        }
        DITraceNode traceNode = new DITraceNode("bind", "reportBLEAdvModel", deviceInfo.getDevId(), "0", VersionManager.getInstance().getSDKVersion());
        traceNode.add("sys", TraceSystem.USDK.name());
        traceNode.add("aId", SDKRuntime.getInstance().getAppId());
        traceNode.add("tk", SDKRuntime.getInstance().getToken());
        diTrace.addDITraceNode(traceNode);
    }

    // ******************** config api ********************
    /*
     * Description: 通过 deviceID 后缀查找配网设备
     */
    ConfigurableDeviceInfo findConfigDeviceBySuffix(String suffix) {
        // Returns the first cached config device whose devId ends with the suffix, in the map's
        // iteration order. If several match, that order decides which one is returned. A blank
        // suffix returns null.
        if (StringUtil.isBlank(suffix)) {
            return null;
        }

        Collection<ConfigurableDeviceInfo> lst = configDevices.values();
        for (ConfigurableDeviceInfo dto : lst) {
            if (StringUtil.isNotBlank(dto.getDevId()) && dto.getDevId().endsWith(suffix)) {
                return dto;
            }
        }
        return null;
    }

    // ******************** name filter part ********************
    @Override
    public boolean matches(String name) {
        // A name counts as a match when it is a key of configDevices, that is, the devId of a
        // configurable device that is currently cached.
        return configDevices.containsKey(name);
    }

    private String getBleType() {
        return "ble";
    }

    // ******************** field part ********************
    private static class InstanceHolder {
        private final static BleSearchManager instance = new BleSearchManager();
    }

    // timeouts notifiers  节流机制
    private final AutoExpirationMap<String, ConfigurableDeviceInfo> configDevices = new AutoExpirationMap<String, ConfigurableDeviceInfo>() {

        // Config devices are keyed by devId, and every sighting puts the entry back with the same
        // two timings. The warn hook dispatches status 10 for the device; the timeout hook does
        // nothing here.
        @Override
        public void onTimeout(String key, ConfigurableDeviceInfo value) {
            onConfigTimeout(key, value);
        }

        @Override
        public void warnTimeout(String key, ConfigurableDeviceInfo value) {
            onConfigWarn(key, value);
        }

        protected void onConfigWarn(String key, ConfigurableDeviceInfo value) {
            if (value != null) {
                SearchNotifier.getInstance().dispatchDeviceStatus(value.getDevId(), 10);
            }
        }

        protected void onConfigTimeout(String key, ConfigurableDeviceInfo value) {
        }
    };

    /**
     * Control devices are keyed by devId and kept the same way as configDevices. The warn hook
     * dispatches a ble triggered value of 0, the same signal sent when Bluetooth turns off, and
     * the timeout hook is empty.
     */
    private final AutoExpirationMap<String, DeviceInfo> controlDevices = new AutoExpirationMap<String, DeviceInfo>() {

        @Override
        public void onTimeout(String key, DeviceInfo value) {
            onControlTimeout(key, value);
        }

        @Override
        public void warnTimeout(String key, DeviceInfo value) {
            onControlWarn(key, value);
        }

        protected void onControlWarn(String key, DeviceInfo value) {
            if (value != null) {
                SearchNotifier.getInstance().dispatchDeviceTriggered("ble", value.getDevId(), 0);
            }
        }

        protected void onControlTimeout(String key, DeviceInfo value) {
        }
    };

    // 原生搜索是否正在运行
    private final AtomicBoolean nativeSearchRunning = new AtomicBoolean(false);

    // 控制回调接口列表
    private final List<ISearchListener> listeners = new ArrayList<>();

    /**
     * The single receiver of configurable-device add, update and delete callbacks. The
     * configScanning and controlScanning flags below record which searches callers asked for and
     * gate incoming results. nativeSearchRunning is written only by startNativeSearch and
     * stopNativeSearch.
     */
    private DeviceListener2 deviceListener;

    // 控制扫描
    private final AtomicBoolean controlScanning = new AtomicBoolean(false);

    // 配网扫描
    private final AtomicBoolean configScanning = new AtomicBoolean(false);
}
