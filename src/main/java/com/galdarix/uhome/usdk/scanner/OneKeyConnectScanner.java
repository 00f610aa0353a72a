/*
 * Tracks devices that a connected uSDKDevice can bring online through one-key connect and reports
 * them to an OneKeyConnectScannerListener. setListener hooks OneKeyConnectManager's device events,
 * each re-posted through UIPoster, into a map keyed by MAC, and reports every change as a
 * one-element list. startScanConfigurableDevice checks login, connection, status and support in
 * that order, then subscribes and watches the device's online status; stopScanConfigurableDevice
 * undoes this and empties the map. Going offline reports every tracked device as removed;
 * reconnecting after a start reruns the start.
 */
package com.galdarix.uhome.usdk.scanner;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.control.local.api.DeviceChangeListener;
import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.model.OneKeyConnectDto;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.usdk.api.DeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class OneKeyConnectScanner {
    /**
     * Keyed by the MAC from each event; the entry's devId is set to that MAC before the put, so
     * lookups by dto.getMac() find it.
     */
    private ConcurrentHashMap<String, ConfigurableDeviceInfo> mOneKeyConnectDeviceMap =
            new ConcurrentHashMap<>();
    private OneKeyConnectScannerListener mOneKeyConnectScannerListener;
    /**
     * The four lists are reused: each report clears its list and refills it, so a listener gets
     * the same list object every time, and its content changes on the next report of that kind.
     */
    private List<ConfigurableDevice> configurableDeviceList = new CopyOnWriteArrayList<>();
    private List<ConfigurableDevice> addConfigDeviceList = new CopyOnWriteArrayList<>();
    private List<ConfigurableDevice> removeConfigDeviceList = new CopyOnWriteArrayList<>();
    private List<ConfigurableDevice> updateConfigDeviceList = new CopyOnWriteArrayList<>();
    private uSDKDevice mSDKDevice;
    /**
     * Read once in the constructor; later changes in DeviceInfoManager are not seen.
     */
    private boolean isOneKeyConnect;
    /**
     * Callback from the latest start, reused to restart the scan on reconnect; stop does not clear
     * it.
     */
    private ICallback<Void> mICallback;

    @Keep
    public OneKeyConnectScanner(uSDKDevice device) {
        this.mSDKDevice = device;
        // Precondition: DeviceInfoManager must already hold this device id, because the lookup
        // result is dereferenced directly.
        isOneKeyConnect = DeviceInfoManager.getInstance()
                .getDevice(mSDKDevice.getDeviceId())
                .getIsSupportOneKeyConnect();
    }

    @Keep
    public void setListener(OneKeyConnectScannerListener listener) {
        this.mOneKeyConnectScannerListener = listener;

        // The handlers use the listener argument captured here, not the field, so each setListener
        // call registers a new DeviceChangeListener bound to its own argument.
        OneKeyConnectManager.getInstance().setDeviceListener(new DeviceChangeListener() {
            @Override
            public void onDeviceAdded(OneKeyConnectDto dto) {
                // Work is re-posted through UIPoster, and the map and lists change only inside the
                // posted task.
                UIPoster.getInstance().post(() -> handleAdd(dto, listener));
            }

            private void handleAdd(OneKeyConnectDto dto, OneKeyConnectScannerListener listener) {
                // A known MAC updates its existing entry in place instead of adding a second one;
                // both branches set the same four fields.
                ConfigurableDeviceInfo configurableDeviceInfo =
                        mOneKeyConnectDeviceMap.get(dto.getMac());
                if (configurableDeviceInfo == null) {
                    configurableDeviceInfo = new ConfigurableDeviceInfo();
                    configurableDeviceInfo.setDevId(dto.getMac());
                    configurableDeviceInfo.setRouterDeviceId(dto.getFromDevice());
                    configurableDeviceInfo.setHotSpotName(dto.getHostpotName());
                    configurableDeviceInfo.setUplusId(dto.getUplusId());
                    mOneKeyConnectDeviceMap.put(configurableDeviceInfo.getDevId(), configurableDeviceInfo);
                } else {
                    configurableDeviceInfo.setDevId(dto.getMac());
                    configurableDeviceInfo.setRouterDeviceId(dto.getFromDevice());
                    configurableDeviceInfo.setHotSpotName(dto.getHostpotName());
                    configurableDeviceInfo.setUplusId(dto.getUplusId());
                    mOneKeyConnectDeviceMap.put(configurableDeviceInfo.getDevId(), configurableDeviceInfo);
                }
                // Example: adds for two different MACs give two findNewDevices calls, each with a
                // list holding one device.
                addConfigDeviceList.clear();
                ConfigurableDevice scannerDevice = new ConfigurableDevice(configurableDeviceInfo);
                addConfigDeviceList.add(scannerDevice);
                listener.findNewDevices(addConfigDeviceList);
            }

            @Override
            public void onDeviceUpdated(OneKeyConnectDto dto) {
                UIPoster.getInstance().post(() -> handleUpdate(dto, listener));
            }

            private void handleRemove(OneKeyConnectDto dto, OneKeyConnectScannerListener listener) {
                // A remove event removes the entry and reports it through removeDevices. An
                // unknown MAC reports nothing.
                ConfigurableDeviceInfo configurableDeviceInfo =
                        mOneKeyConnectDeviceMap.remove(dto.getMac());
                if (configurableDeviceInfo != null) {
                    removeConfigDeviceList.clear();
                    ConfigurableDevice scannerDevice = new ConfigurableDevice(configurableDeviceInfo);
                    removeConfigDeviceList.add(scannerDevice);
                    listener.removeDevices(removeConfigDeviceList);
                }
            }

            @Override
            public void onDeviceRemoved(OneKeyConnectDto dto) {
                UIPoster.getInstance().post(() -> handleRemove(dto, listener));
            }

            // An update event inserts or refreshes the entry and reports it through updateDevices.
            private void handleUpdate(OneKeyConnectDto dto, OneKeyConnectScannerListener listener) {
                // Same insert-or-refresh as handleAdd; only the list and the listener method
                // differ.
                ConfigurableDeviceInfo configurableDeviceInfo =
                        mOneKeyConnectDeviceMap.get(dto.getMac());
                if (configurableDeviceInfo == null) {
                    configurableDeviceInfo = new ConfigurableDeviceInfo();
                    configurableDeviceInfo.setDevId(dto.getMac());
                    configurableDeviceInfo.setRouterDeviceId(dto.getFromDevice());
                    configurableDeviceInfo.setHotSpotName(dto.getHostpotName());
                    configurableDeviceInfo.setUplusId(dto.getUplusId());
                    mOneKeyConnectDeviceMap.put(configurableDeviceInfo.getDevId(), configurableDeviceInfo);
                } else {
                    configurableDeviceInfo.setDevId(dto.getMac());
                    configurableDeviceInfo.setRouterDeviceId(dto.getFromDevice());
                    configurableDeviceInfo.setHotSpotName(dto.getHostpotName());
                    configurableDeviceInfo.setUplusId(dto.getUplusId());
                    mOneKeyConnectDeviceMap.put(configurableDeviceInfo.getDevId(), configurableDeviceInfo);
                }
                updateConfigDeviceList.clear();
                ConfigurableDevice scannerDevice = new ConfigurableDevice(configurableDeviceInfo);
                updateConfigDeviceList.add(scannerDevice);
                listener.updateDevices(updateConfigDeviceList);
            }
        });
    }

    @Keep
    public void startScanConfigurableDevice(ICallback<Void> callback) {
        // Stored before any check runs, so the reconnect handler reuses the newest callback even
        // when this call fails a check.
        mICallback = callback;
        /**
         * 检查用户是否登陆成功.
         */
        String token = SDKRuntime.getInstance().getToken();
        // A missing or empty token means no login; failure is reported directly on callback, so
        // callback must not be null here.
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(
                    ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }
        /**
         * 判断设备是否已连接.
         */
        if (!mSDKDevice.isConnected()) {
            CallbackCaller.failure(
                    callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT.toError());
            return;
        }
        /**
         * 设备状态不为已建立数据连接.
         */
        if (mSDKDevice.getStatus() != uSDKDeviceStatusConst.STATUS_READY
                && mSDKDevice.getStatus() != uSDKDeviceStatusConst.STATUS_CONNECTED) {
            // Only READY and CONNECTED count as usable; any other status fails.
            CallbackCaller.failure(
                    callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        /**
         * 设备不支持一键连接.
         */
        if (!isOneKeyConnect) {
            callback.onFailure(
                    ErrorConst.ERR_USDK_NOT_SUPPORT_ONE_KEY_CONNECT.toError());
            return;
        }

        // Trace sent before subscribing; the matching response trace is sent on subscription
        // failure and on going offline, not on success.
        OneKeyConnectManager.getInstance().reportBindTrace("appStartReqOneKeyConnect",
                mSDKDevice.getDeviceId(), "");
        OneKeyConnectManager.getInstance().subscribeOneKeyConnect(mSDKDevice.getDeviceId(),
                new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        CallbackCaller.success(callback, data);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        OneKeyConnectManager.getInstance().reportBindTrace("appStartRespOneKeyConnect",
                                mSDKDevice.getDeviceId(), "");
                        CallbackCaller.failure(callback, error);
                    }
                });
        // Added right after the subscribe call without waiting for its result, so the status
        // listener is in place even if subscription fails.
        mSDKDevice.addDeviceListener(mDeviceListener);
    }

    @Keep
    public void stopScanConfigurableDevice() {
        OneKeyConnectManager.getInstance().reportBindTrace("appStopReqOneKeyConnect",
                mSDKDevice.getDeviceId(), "");
        // Unsubscribes and empties the map without reporting the dropped devices to the listener.
        OneKeyConnectManager.getInstance().unsubscribeOneKeyConnect(mSDKDevice.getDeviceId());
        mOneKeyConnectDeviceMap.clear();
        mSDKDevice.removeDeviceListener(mDeviceListener);
    }

    @Keep
    public List<ConfigurableDevice> getConfigurableDeviceList() {
        // Rebuilds the shared list from the map on each call, so the returned list is overwritten
        // by the next call; order follows the map's unspecified iteration.
        configurableDeviceList.clear();
        for (String mac : mOneKeyConnectDeviceMap.keySet()) {
            ConfigurableDeviceInfo configurableDeviceInfo = mOneKeyConnectDeviceMap.get(mac);
            ConfigurableDevice scannerDevice =
                    new ConfigurableDevice(configurableDeviceInfo);
            configurableDeviceList.add(scannerDevice);
        }
        return configurableDeviceList;
    }

    private DeviceListener mDeviceListener = new DeviceListener() {
        @Override
        public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice,
                                               uSDKDeviceStatusConst
                                                       uSDKDeviceStatusConst,
                                               int reason) {
            uSDKLogger.d("OneKeyConnectScanner onDeviceOnlineStatusChange: "
                    + uSDKDeviceStatusConst.getValue());
            // Both branches compare the same device object by reference. STATUS_OFFLINE and
            // STATUS_CONNECTED are read through the parameter, which shares its name with the enum
            // type, and resolve to the static constants.
            if (mSDKDevice == uSDKDevice && uSDKDeviceStatusConst == uSDKDeviceStatusConst.STATUS_OFFLINE
                    && mOneKeyConnectDeviceMap.size() > 0) {
                OneKeyConnectManager.getInstance().reportBindTrace("appStartRespOneKeyConnect",
                        mSDKDevice.getDeviceId(), "");
                // The removal list is built from every entry before the map is cleared, then
                // reported in one removeDevices call before the subscription is dropped.
                removeConfigDeviceList.clear();
                for (String mac : mOneKeyConnectDeviceMap.keySet()) {
                    ConfigurableDeviceInfo configurableDeviceInfo = mOneKeyConnectDeviceMap.get(mac);
                    ConfigurableDevice scannerDevice =
                            new ConfigurableDevice(configurableDeviceInfo);
                    removeConfigDeviceList.add(scannerDevice);
                }
                mOneKeyConnectDeviceMap.clear();
                // Requires setListener to have been called, since the field is used without a null
                // check.
                mOneKeyConnectScannerListener.removeDevices(removeConfigDeviceList);
                OneKeyConnectManager.getInstance().unsubscribeOneKeyConnect(mSDKDevice.getDeviceId());
            } else if (mSDKDevice == uSDKDevice
                    && uSDKDeviceStatusConst == uSDKDeviceStatusConst.STATUS_CONNECTED
                    && mICallback != null) {
                // Reconnection reruns every start check, subscribes again with the stored callback
                // and calls addDeviceListener again.
                startScanConfigurableDevice(mICallback);
            }
        }

        // Attribute, alarm, base info and sub-device changes are ignored.
        @Override
        public void onDeviceAttributeChange(uSDKDevice uSDKDevice,
                                            List<uSDKDeviceAttribute> attrs) {

        }

        @Override
        public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> alarms) {

        }

        @Override
        public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

        }

        @Override
        public void onSubDeviceListChange(uSDKDevice uSDKDevice,
                                          ArrayList<uSDKDevice> uSDKDeviceArrayList) {

        }
    };
}
