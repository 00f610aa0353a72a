/*
 * Singleton facade that forwards each call to one of four search services captured in the private
 * constructor: LAN search, smart link, BLE and UDP proxy search. It keeps no state beyond those
 * references, so device results and listener lists live in the services. Search listeners go to
 * the LAN and BLE searchers together, while proxy entities have their own listener path.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.library.common.thread.ITimeout;
import com.galdarix.uhome.search.service.BleSearchManager;
import com.galdarix.uhome.search.service.LocalSearchService;
import com.galdarix.uhome.search.service.ProxySearchService;
import com.galdarix.uhome.search.service.SmartLinkService;
import com.galdarix.uhome.search.service.entity.ProxyInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;

/**
 * 设备搜索接口.
 */
public class SearchClient {
    /**
     * smartLinkSearcher holds SmartLinkService, and bleSearcher holds BleSearchManager, which
     * serves all BLE search methods here.
     */
    private LocalSearchService wifiSearcher;
    private SmartLinkService smartLinkSearcher;
    private BleSearchManager bleSearcher;
    private ProxySearchService udpSearcher;

    /**
     * Holder is a nested class initialized on first access, so the services are looked up the
     * first time getInstance runs, and JVM class initialization makes that happen once.
     */
    public static SearchClient getInstance() {
        return Holder.INSTANCE;
    }

    private SearchClient() {
        wifiSearcher = LocalSearchService.getInstance();
        smartLinkSearcher = SmartLinkService.getInstance();
        bleSearcher = BleSearchManager.getInstance();
        udpSearcher = ProxySearchService.getInstance();
    }

    /**
     * 启动UDP设备发现.
     */
    public void startUdpSearch(ICallback<Void> callback) {
        udpSearcher.startControlSearch(callback);
    }

    /**
     * 停止UDP设备发现.
     */
    public void stopUdpSearch(ICallback<Void> callback) {
        udpSearcher.stopControlSearch(callback);
    }

    /**
     * 启动搜索设备.
     */
    public void startWifiSearch(ICallback<Void> callback) {
        wifiSearcher.startService(callback);
    }

    /**
     * 停止搜索设备.
     */
    public void stopWifiSearch(ICallback<Void> callback) {
        wifiSearcher.stopService(callback);
    }

    /**
     * 启动蓝牙设备搜索.
     */
    public void startBleSearch(ICallback<Void> callback) {
        bleSearcher.startControlSearch(callback);
    }

    /**
     * Reports only the BLE control scan state, not LAN or UDP search.
     */
    public boolean isBleSearching() {
        return bleSearcher.isControlScanning();
    }

    /**
     * 停止蓝牙设备搜索.
     */
    public void stopBleSearch(ICallback<Void> callback) {
        bleSearcher.stopControlSearch(callback);
    }

    /**
     * 添加设备搜索监听器.
     */
    public void addSearchListener(ISearchListener listener) {
        // The same listener is added to both searchers, so it hears LAN and BLE devices;
        // removeSearchListener takes it off both.
        wifiSearcher.addListener(listener);
        bleSearcher.addListener(listener);
    }

    public void addDeviceListener(EntityListener entityListener) {
        // Handed to ProxySearchService.setProxyListener rather than added alongside the search
        // listeners.
        udpSearcher.setProxyListener(entityListener);
    }

    /**
     * 移除设备搜索监听器.
     */
    public void removeSearchListener(ISearchListener listener) {
        wifiSearcher.removeListener(listener);
        bleSearcher.removeListener(listener);
    }

    /**
     * 获取局域网设备.
     */
    public DeviceInfo getWifiDevice(String devId) {
        return wifiSearcher.getDeviceById(devId);
    }

    /**
     * Looks only among devices from the BLE control search, via findControlDevice.
     */
    public DeviceInfo getBleDevice(String devId) {
        return bleSearcher.findControlDevice(devId);
    }

    /**
     * Wraps DeviceType.ALL_TYPE in a one-element list and reuses getWifiDevices, so
     * LocalSearchService.getDevices decides what "all" includes. getAllBleDevices does the same
     * through filterDevices.
     */
    public ArrayList<DeviceInfo> getAllWifiDevices() {
        ArrayList<DeviceType> types = new ArrayList<>(1);
        types.add(DeviceType.ALL_TYPE);
        return getWifiDevices(types);
    }

    public ArrayList<DeviceInfo> getAllBleDevices() {
        ArrayList<DeviceType> types = new ArrayList<>(1);
        types.add(DeviceType.ALL_TYPE);
        return getBleDevices(types);
    }

    public ArrayList<ProxyInfo> getDeviceEntities() {
        return udpSearcher.getProxyDevices();
    }

    /**
     * 获取局域网指定类型设备.
     */
    public ArrayList<DeviceInfo> getWifiDevices(ArrayList<DeviceType> types) {
        return wifiSearcher.getDevices(types);
    }

    /**
     * 获取蓝牙指定类型设备.
     */
    public ArrayList<DeviceInfo> getBleDevices(ArrayList<DeviceType> types) {
        return bleSearcher.filterDevices(types);
    }

    /**
     * 启动定时搜索.
     */
    public void startTimedSearch(ITimeout timeout, ReceiveListener timedListener, SimpleCallback callback) {
        smartLinkSearcher.startSmartLink(timeout, timedListener, callback);
    }

    /**
     * Not a plain getter: it calls closeSmartLink and returns the uSDKError that produces, so
     * reading the error also runs the close step.
     */
    public uSDKError getLastError() {
        return smartLinkSearcher.closeSmartLink();
    }

    private static class Holder {
        private static SearchClient INSTANCE = new SearchClient();
    }
}
