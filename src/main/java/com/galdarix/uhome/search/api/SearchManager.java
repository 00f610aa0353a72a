/*
 * Singleton front end over one DeviceScanner obtained at construction, with each method forwarding
 * to it. startService and stopService run the scanner step and then report RET_USDK_OK through
 * CallbackCaller without checking any outcome, while startSearch and stopSearch pass the callback
 * to the scanner itself. The deprecated legacy methods do nothing, and getScanDevices returns a
 * new empty list on each call.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.search.service.DeviceScanner;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>设备扫描的对外接口.</p>
 */
public class SearchManager {

    private final DeviceScanner service;

    public static SearchManager getInstance() {
        return Holder.INSTANCE;
    }

    private SearchManager() {
        this.service = DeviceScanner.getInstance();
    }

    /**
     * 启动扫描服务.
     */
    public void startService(ISimpleCallback callback) {
        this.service.start();
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 停止扫描服务(若想再使用该服务,请调用startService).
     */
    public void stopService(ISimpleCallback callback) {
        this.service.stop();
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 获取接口得到的扫描设备的集合.
     *
     * @return 始终为空集合
     * @deprecated please get {@link com.galdarix.uhome.search.api.SearchManager#getDevices()} get new devices
     */
    @Deprecated
    public List<ScanDevice> getScanDevices() {
        return new ArrayList<>();
    }

    /**
     * 已废弃, 不做任何处理.
     */
    @Deprecated
    public void addLegacyListener(ScanListener listener) {
    }

    public void startSearch(PermissionListener permissionListener, ISimpleCallback callback) {
        this.service.startScan(permissionListener, callback);
    }

    public void stopSearch(ISimpleCallback callback) {
        this.service.stopScan(callback);
    }

    /**
     * Passed to setListener, so the scanner decides whether a new listener replaces an earlier
     * one.
     */
    public void addDeviceListener(DeviceListener2 listener) {
        this.service.setListener(listener);
    }

    public List<ConfigurableDeviceInfo> getDevices() {
        return this.service.getDevices();
    }

    /**
     * The public names are crossed relative to the scanner: isSearching asks isScanning, while
     * isScanning below asks isRunning.
     */
    public boolean isSearching() {
        return this.service.isScanning();
    }

    public boolean isScanning() {
        return this.service.isRunning();
    }

    /**
     * The flag goes only to DeviceScanner.setSoftApEnabled; nothing else is switched.
     */
    public void setScanEnabled(boolean enableSwitchSoftAp) {
        this.service.setSoftApEnabled(enableSwitchSoftAp);
    }

    /**
     * 已废弃, 不做任何处理.
     */
    @Deprecated
    public void startLegacySearch(ISimpleCallback callback) {
    }

    /**
     * 已废弃, 不做任何处理.
     */
    @Deprecated
    public void stopLegacySearch(ISimpleCallback callback) {
    }

    private static class Holder {
        private static final SearchManager INSTANCE = new SearchManager();
    }
}
