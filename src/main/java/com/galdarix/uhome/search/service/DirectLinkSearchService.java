/*
 * Keeps a table of devices found by direct-link discovery and reports adds, updates and deletes to
 * one DeviceListener2, but only while a config scan is running. Native callbacks arrive through
 * onNewDirectLinkConfigUpdate and onDirectLinkConfigDelete. The update path builds a
 * ConfigDevInfoDto and hands it to logConfigDevice, which either creates a ConfigurableDeviceInfo
 * or merges the new values into the stored one. startConfigScan sets the running flag and then
 * replays every stored device as an add. stopConfigScan reports every stored device as deleted
 * before clearing the flag, and the table survives both calls. stopNativeService, called by
 * LocalSearchService when local search stops, announces each stored id through SearchNotifier.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DirectLinkSearchService extends DeviceSearchListener {

    /**
     * Single listener: setDeviceListener replaces it rather than adding another, and null silences
     * all notifications.
     */
    private DeviceListener2 deviceListener;
    /**
     * Gates all three notify methods; devices are still recorded in the table while it is false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees one-time construction across threads.
     */
    private static class DirectLinkSearchServiceHolder {
        private static DirectLinkSearchService instance = new DirectLinkSearchService();
    }

    public static DirectLinkSearchService getInstance() {
        return DirectLinkSearchServiceHolder.instance;
    }

    /**
     * Keyed by devId. The concurrent map lets native callbacks and scan start/stop touch it from
     * different threads, and its iterators are weakly consistent, so the replay loops do not throw
     * if entries change mid-loop.
     */
    private final ConcurrentHashMap<String, ConfigurableDeviceInfo> devices = new ConcurrentHashMap<>();

    private DirectLinkSearchService() {
    }

    /**
     * If Wi-Fi is off, the callback gets a failure and running stays false, so later callbacks
     * still fill the table silently. Otherwise success is delivered first and the stored devices
     * are replayed afterwards.
     */
    void startConfigScan(TypedCallback<Void> callback) {
        if (!NetUtil.isWifiEnabled(SDKRuntime.getInstance().getContext())) {
            uSDKLogger.w("NewDirect search: wifi disable!");
            invokeFailure(callback, 32);
            CallbackCaller.onFailure(callback, ErrorConst.ERR_INTERNAL.toError());
            return;
        }
        uSDKLogger.d("startConfigScan");
        // running must be set before the replay, since notifyDeviceAdd drops every device while it
        // is false.
        running.set(true);
        CallbackCaller.success(callback, null);
        reportAllDevicesAdded();

    }

    /**
     * Each entry goes through notifyDeviceAdd, so with no listener set the loop reports nothing.
     */
    private void reportAllDevicesAdded() {
        Iterator<Map.Entry<String, ConfigurableDeviceInfo>> its = devices.entrySet().iterator();
        while (its.hasNext()) {
            notifyDeviceAdd(its.next().getValue());
        }
    }


    /**
     * Deletions are reported while running is still true, because notifyDeviceDelete drops
     * everything once it is false. Every deletion here carries code 0. The devices stay in the
     * table, so the next startConfigScan replays them as adds.
     */
    void stopConfigScan(ICallback<Void> callback) {
        uSDKLogger.d("stopConfigScan");
        reportAllDevicesDeleted();
        running.set(false);
        CallbackCaller.success(callback, null);
    }

    private void reportAllDevicesDeleted() {
        Iterator<Map.Entry<String, ConfigurableDeviceInfo>> its = devices.entrySet().iterator();
        while (its.hasNext()) {
            notifyDeviceDelete(its.next().getValue(), 0);
        }
    }
    

    void setDeviceListener(DeviceListener2 deviceListener) {
        this.deviceListener = deviceListener;
    }

    /**
     * A null devId is logged and dropped. The other arguments are copied as given, and the fixed
     * config type, config status and search type set here are carried into the stored device by
     * logConfigDevice.
     */
    @Override
    protected void onNewDirectLinkConfigUpdate(String module, final String devId, String uplusId, String ip, int port, String name, String productCode, int verificationMethod, String onLineVersion, int devState) {
        if (devId == null) {
            uSDKLogger.e("handleDirectLinkConfigUpdate with null devId");
            return;
        }
        ConfigDevInfoDto info = new ConfigDevInfoDto();
        info.setDevId(devId);
        info.setName(name);
        info.setUplusId(uplusId);
        info.setIpV4(ip);
        info.setPortV4(port);
        info.setProductCode(productCode);
        info.setVerificationMethod(verificationMethod);
        info.setOnLineVersion(onLineVersion);
        info.setDevState(devState);
        info.setConfigType(16);
        info.setConfigStatus(1);
        info.setSearchType(4);
        info.setAllConfigTypes(16);
        // Main and minor type stay unset when no type can be parsed from uplusId.
        SDKUtils.DeviceTypeInfo deviceTypeInfo = SDKUtils.parseDeviceTypeAndSpecialId(uplusId);
        if (deviceTypeInfo != null) {
            info.setTypeMain(deviceTypeInfo.getMainType().getId());
            info.setTypeMinor(deviceTypeInfo.getMiddleType());
        }
        logConfigDevice(info);
    }



    /**
     * For a new devId, a full ConfigurableDeviceInfo is built, marked self-bound, stored and
     * reported as an add. For a known devId, uplusId, verification method and state are
     * overwritten without feeding the change flag; only ip, port, name, product code and online
     * version can trigger an update. Example: a repeat broadcast that changes only devState
     * updates the stored object but sends no update.
     */
    @Override
    void logConfigDevice(ConfigDevInfoDto device) {
        super.logConfigDevice(device);
        ConfigurableDeviceInfo deviecInfo = devices.get(device.getDevId());
        if (deviecInfo == null) {
            // device add
            ConfigurableDeviceInfo child = new ConfigurableDeviceInfo();
            child.setDevId(device.getDevId());
            child.setConfigTypeCode(device.getConfigType());
            child.setUplusId(device.getUplusId());
            child.setIpV4(device.getIpV4());
            child.setPortV4(device.getPortV4());
            child.setName(device.getName());
            child.setProductCode(device.getProductCode());
            child.setVerificationMethod(device.getVerificationMethod());
            child.setOnLineVersion(device.getOnLineVersion());
            child.setDevState(device.getDevState());
            child.setSelfBound(true);
            child.setConfigStatus(device.getConfigStatus());
            child.setUpdateTime(System.currentTimeMillis());
            child.setSearchChannel(device.getSearchType());
            devices.put(child.getDevId(), child);
            notifyDeviceAdd(child);
        } else {
            deviecInfo.setUplusId(device.getUplusId());
            deviecInfo.setVerificationMethod(device.getVerificationMethod());
            deviecInfo.setDevState(device.getDevState());
            // The code uses |= rather than || so every setter still runs after an earlier one has
            // returned true.
            boolean onchg = deviecInfo.setIpV4(device.getIpV4());
            onchg |= deviecInfo.setPortV4(device.getPortV4());
            onchg |= deviecInfo.setName(device.getName());
            onchg |= deviecInfo.setProductCode(device.getProductCode());
            onchg |= deviecInfo.setOnLineVersion(device.getOnLineVersion());
            devices.put(deviecInfo.getDevId(), deviecInfo);
            deviecInfo.setUpdateTime(System.currentTimeMillis());
            if (onchg) {
                notifyDeviceUpdate(deviecInfo);
            }
        }
    }

    /**
     * An unknown id produces no notification. A known device is removed from the table before its
     * deletion is reported with the given code, so the next sighting of that id counts as a new
     * add.
     */
    @Override
    protected void onDirectLinkConfigDelete(String devId, int code) {

        if (devId == null) {
            uSDKLogger.e("handleDirectLinkConfigDelete with null devId");
            return;
        }

        /**
         * 从本地设备列表中删除该设备信息
         */

        ConfigurableDeviceInfo device = devices.get(devId);

        if (null != device) {
            devices.remove(devId);
            notifyDeviceDelete(device, code);
        }


    }


    /**
     * The field is read once into a local, so the null check and the call use the same listener
     * even if setDeviceListener runs concurrently. A null deviceInfo is skipped as well.
     */
    private void notifyDeviceAdd(ConfigurableDeviceInfo deviceInfo) {
        if (!running.get()) {
            return;
        }
        DeviceListener2 listener = deviceListener;
        if (listener != null && deviceInfo != null) {
            listener.onDeviceAdd(deviceInfo);
        }
    }

    /**
     * Same gating as notifyDeviceAdd: ignored while not running, with no listener, or with a null
     * device.
     */
    private void notifyDeviceUpdate(ConfigurableDeviceInfo deviceInfo) {
        if (!running.get()) {
            return;
        }
        DeviceListener2 listener = deviceListener;
        if (listener != null && deviceInfo != null) {
            listener.onDeviceUpdate(deviceInfo);
        }
    }

    /**
     * The code passed through here is 0 from stopConfigScan or the native code from
     * onDirectLinkConfigDelete.
     */
    private void notifyDeviceDelete(ConfigurableDeviceInfo deviceInfo, int code) {
        if (!running.get()) {
            return;
        }
        DeviceListener2 listener = deviceListener;
        if (listener != null && deviceInfo != null) {
            listener.onDeviceDel(deviceInfo, code);
        }
    }



    /**
     * Works on a copied key list and dispatches through SearchNotifier with the stop-search
     * offline code. This path bypasses the running flag and the listener, and the entries
     * themselves are left in the table.
     */
    public void stopNativeService() {
        List<String> deviceIdList = new ArrayList<>(devices.keySet());
        for (String deviceId : deviceIdList) {
            uSDKLogger.d("SEARCH", "SCK", "stopNativeService remove devId: " + deviceId);
            SearchNotifier.getInstance().dispatchDeviceDeleted(deviceId, ErrorConst.ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE.getErrorId());
        }
    }
}
