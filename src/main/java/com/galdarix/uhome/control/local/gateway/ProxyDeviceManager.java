/*
 * Keeps one current mesh proxy device and a cache of statuses keyed by element address. A notifier
 * registered in the constructor stores every "ble_mesh" state change into the cache on an async
 * task. setProxyElementAsync maps an element address to a device id and then to a device, clears
 * the cache, makes that device the proxy and starts refreshOnlineDevices, which connects and then
 * requests the online list. resetProxyAsync marks every cached element's device offline and
 * forgets the proxy. applyProxyElement and clearProxyCache are synchronized on the manager, so a
 * switch and a reset do not interleave.
 */
package com.galdarix.uhome.control.local.gateway;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.handler.ControlBaseNotifier;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.ble.BleMeshManager;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   : 维护当前的mesh代理设备，连接成功后刷新在线设备列表，并缓存各元素地址的设备状态。
 */
public class ProxyDeviceManager extends BaseGatewayManager {

    /**
     * Passed to uSDKAsyncTask as the delay before refreshOnlineDevices runs again while the cache
     * is still empty.
     */
    private static final int RETRY_DELAY_SECONDS = 5;

    //元素地址对应的设备状态缓存
    private Map<Integer, DeviceStatus> elementStatusCache = new ConcurrentHashMap<>();

    //当前的代理设备
    private BleMeshDevice proxyDevice;

    private static class ProxyHolder {

        private static ProxyDeviceManager INSTANCE = new ProxyDeviceManager();
    }

    private ProxyDeviceManager() {

        registerStateNotifier();
    }

    public static ProxyDeviceManager getInstance() {

        return ProxyHolder.INSTANCE;
    }

    /**
     * Elements not reported since the last clear read as offline.
     */
    public DeviceStatus getElementStatus(int elementAddr) {

        DeviceStatus deviceStatus = elementStatusCache.get(elementAddr);

        //最坏的打算是离线
        if (deviceStatus == null) {

            return DeviceStatus.STATUS_OFFLINE;
        }

        return deviceStatus;
    }

    private void resetProxy() {

        clearProxyCache();
    }

    public void resetProxyAsync() {

        uSDKAsyncTask.execute(this::resetProxy);
    }

    /**
     * 将缓存中的设备置为离线并清理缓存。
     */
    private synchronized void clearProxyCache() {

        // Each key is turned back into a device id through DeviceInfoManager. Elements with no
        // known BleMeshManager device are skipped, but the whole cache is still cleared below.
        for (Integer element : elementStatusCache.keySet()) {

            AbsControlDevice bleMeshDevice = BleMeshManager.getInstance().getDeviceById(getDevIdByElementAddr(element));

            if (bleMeshDevice != null) {

                uSDKLogger.d("proxy disconnected so offline device<%s-%d>", bleMeshDevice.getDevId(), element);

                bleMeshDevice.updateStatus("ble_mesh", DeviceStatus.STATUS_OFFLINE, 0);
            }
        }

        elementStatusCache.clear();
        proxyDevice = null;
    }

    private String getDevIdByElementAddr(int elementAddr) {

        return DeviceInfoManager.getInstance().getDevIdWithElementAddr(elementAddr);
    }

    private synchronized boolean applyProxyElement(int elementAddr) {

        // Zero and negative addresses are rejected before any lookup.
        if (elementAddr <= 0) {

            uSDKLogger.w("setProxyDevice with illegal elementAddr %d", elementAddr);

            return false;
        }

        String devId = getDevIdByElementAddr(elementAddr);

        if (TextUtils.isEmpty(devId)) {

            uSDKLogger.w("setProxyDevice with elementAddr<%d> 2 deviceId fail", elementAddr);

            return false;
        }

        BleMeshDevice device = BleMeshManager.getInstance().getDeviceById(devId);

        if (device == null) {

            uSDKLogger.w("setProxyDevice with null device");

            return false;
        }

        // Choosing the current proxy again returns false and leaves its cache and refresh as they
        // are.
        if (proxyDevice == device) {

            uSDKLogger.d("setProxyDevice but same as already one");

            return false;
        }

        //先清空上个proxy的缓存
        elementStatusCache.clear();

        //先设置代理设备再刷新列表
        proxyDevice = device;

        refreshOnlineDevices(proxyDevice);

        return true;
    }

    private Boolean applyProxyElementSafe(int elementAddr) throws Exception {

        return applyProxyElement(elementAddr);
    }

    public void setProxyElementAsync(int elementAddr) {

        // The result of applyProxyElement is discarded, so failures show only in the log.
        uSDKAsyncTask.execute(() -> applyProxyElementSafe(elementAddr));
    }

    void registerStateNotifier() {

        ControlBaseNotifier.getInstance().addNotifier(new DeviceNotifierAdapter() {

            @Override
            public void onDevStateChange(String linkType, String devId, int elementAddr, DeviceStatus deviceStatus, int errorCode) {

                //只关注mesh的设备变化，维护设备在线缓存态
                if (!"ble_mesh".equals(linkType)) {

                    return;
                }

                onDeviceStateChanged(devId, elementAddr, deviceStatus);
            }
        });
    }

    private void onDeviceStateChanged(String devId, int elementAddr, DeviceStatus deviceStatus) {

        //在asyncTask中异步缓存状态
        uSDKAsyncTask.execute(() -> cacheDeviceState(devId, elementAddr, deviceStatus));
    }

    private void cacheDeviceState(String devId, int elementAddr, DeviceStatus deviceStatus) {

        uSDKLogger.d("notifyDevStateChang dev<%s> elementAddr<%d> status<%s> to proxy cache status", devId, elementAddr, deviceStatus);

        // Every ble_mesh change is stored, from any device and including offline states, which
        // read back the same as missing ones.
        elementStatusCache.put(elementAddr, deviceStatus);
    }

    private void refreshOnlineDevices(BleMeshDevice newProxy) {

        if (newProxy == null) {

            return;
        }

        // A refresh for a proxy that has since been replaced or reset (proxyDevice set to null)
        // stops here, which also ends the retry loop below.
        if (newProxy != proxyDevice) {

            uSDKLogger.d("proxy change so give up this proxy<%s> refreshOnlineDeviceList", newProxy.getDevId());

            return;
        }

        //缓存为空时，延迟后再次刷新
        if (elementStatusCache.isEmpty()) {

            // Trace: with an empty cache, this schedules refreshOnlineDevicesAsync after the
            // delay. That call re-enters this method, reconnects and schedules again, repeating
            // until a ble_mesh event fills the cache or the proxy changes.
            uSDKAsyncTask.execute(() -> refreshOnlineDevicesAsync(newProxy), RETRY_DELAY_SECONDS);
        }

        // The device list is fetched only in the connectDevice callback.
        newProxy.connectDevice(true, ec -> fetchDeviceListFromProxy(newProxy, ec));
    }

    private void refreshOnlineDevicesAsync(BleMeshDevice proxy) {

        refreshOnlineDevices(proxy);
    }

    private void fetchDeviceListFromProxy(BleMeshDevice proxy, ErrorConst errorConst) {

        // The connect result code is not read; success is judged from the proxy's current
        // connected state.
        if (proxy.isConnectedStatus() == false) {

            uSDKLogger.w("connect proxy<%s> fail so no refreshOnlineDeviceList", proxy.getDevId());

            return;
        }

        uSDKLogger.d("refreshOnlineDeviceList proxy<%s> start", proxy.getDevId());

        // Success only logs and onFailure does nothing. Any further attempt comes from the delayed
        // refresh, which is scheduled only when the cache was empty.
        proxy.requestOnlineMeshDevices(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {

                uSDKLogger.d("refreshOnlineDeviceList proxy<%s> success", proxy.getDevId());
            }

            @Override
            public void onFailure(uSDKError error) {

            }
        });
    }

    public BleMeshDevice getProxyDevice() {
        return proxyDevice;
    }
}
