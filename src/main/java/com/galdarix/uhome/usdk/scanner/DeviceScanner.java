/*
 * Singleton bridge between SearchManager and app code for finding devices that can be configured.
 * The constructor registers it as SearchManager's device listener. Each add, update or removal
 * then arrives as a ConfigurableDeviceInfo, is wrapped once in a ConfigurableDevice, and goes
 * first to the listener set by setListener and then to every added listener.
 * startScanConfigurableDevice also makes it the search's permission listener, and each kind of
 * permission problem is forwarded at most once until stopScanConfigurableDevice resets the flags.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.PermissionListener;
import com.galdarix.uhome.search.api.SearchManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceScanner implements DeviceListener2, PermissionListener {

    /**
     * All four deprecated constants equal 0, so none can be told apart; setFeature, the method
     * they would feed, only logs.
     */
    @Deprecated
    public final static int DEFAULT = 0;
    @Deprecated
    public final static int WIFI_SCAN = 0;
    @Deprecated
    public final static int HI_ROUTER_SCAN = 0;
    @Deprecated
    public final static int BLE_SCAN = 0;

    /**
     * Holder idiom: the instance is built when getSingleInstance first loads this nested class,
     * and class initialization runs only once.
     */
    private static class SingletonHolder {
        private final static DeviceScanner instance = new DeviceScanner();
    }

    /**
     * Primary listener, replaced by setListener; volatile so every callback thread reads the
     * latest value. When it is null, events still reach the added listeners.
     */
    private volatile IDeviceScannerListener listener;

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot and a listener may add or remove itself
     * during a callback without a ConcurrentModificationException.
     */
    private List<IDeviceScannerListener> deviceScannerListenerList = new CopyOnWriteArrayList<>();

    /**
     * Holds what CallbackCaller.makeProxyCallback returned for the caller's listener, not the
     * caller's object itself.
     */
    private ScannerListener permissionListener;

    /**
     * Registered once, when the singleton is built; events that arrive before any listener is set
     * are only logged.
     */
    private DeviceScanner() {
        scannerManager = SearchManager.getInstance();
        scannerManager.addDeviceListener(this);
    }

    public static DeviceScanner getSingleInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void onDeviceAdd(ConfigurableDeviceInfo deviceInfo) {
        uSDKLogger.d("SEARCH", "SCA", "onDeviceAdd %s", deviceInfo);
        // While the gateway manager reports the BLE mesh not ready, devices whose config type has the
        // BLE_MESH bit are dropped. No listener is told about them.
        if ((deviceInfo.getConfigTypeCode() & ConfigType.BLE_MESH.getMask()) != 0
                && !uSDKDeviceManager.getSingleInstance().getGatewayManager().isMeshReady()) {
            return;
        }

        // One wrapper object is shared by the primary listener and every added listener for this
        // event.
        ConfigurableDevice configurableDevice = new ConfigurableDevice(deviceInfo);
        if (listener != null) {
            listener.onDeviceAdd(configurableDevice);
        } else {
            uSDKLogger.w("SEARCH", "SCA", "onDeviceAdd listener is null,so give up");
        }
        for (IDeviceScannerListener deviceScannerListener : deviceScannerListenerList) {
            deviceScannerListener.onDeviceAdd(configurableDevice);
        }
    }

    @Override
    public final void onDeviceUpdate(ConfigurableDeviceInfo deviceInfo) {
        uSDKLogger.d("SEARCH", "SCA", "onDeviceUpdate %s", deviceInfo);
        // An exception from building the wrapper or from any listener is caught and printed, so it
        // never reaches SearchManager; listeners after the one that threw are skipped for this
        // update.
        try {
            ConfigurableDevice configurableDevice = new ConfigurableDevice(deviceInfo);

            if (listener != null) {
                listener.onDeviceUpdate(configurableDevice);
            } else {
                uSDKLogger.d("SEARCH", "SCA", "onDeviceUpdate listener is null,so give up");
            }
            for (IDeviceScannerListener deviceScannerListener : deviceScannerListenerList) {
                deviceScannerListener.onDeviceUpdate(configurableDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDeviceDel(ConfigurableDeviceInfo deviceInfo, int reason) {
        // Removals go to the primary listener, then to each added listener, all with the same
        // ConfigurableDevice object. The log line is written only when the primary listener is set.
        ConfigurableDevice configurableDevice = new ConfigurableDevice(deviceInfo);
        if (listener != null) {
            // The reason code appears only in this log; listeners receive just the device.
            uSDKLogger.d("SEARCH", "SCA", "onDeviceDel %s,reason %d", deviceInfo,reason);
            listener.onDeviceRemove(configurableDevice);
        } else {
            uSDKLogger.w("SEARCH", "SCA", "onDeviceDel listener is null,so give up");
        }
        for (IDeviceScannerListener deviceScannerListener : deviceScannerListenerList) {
            deviceScannerListener.onDeviceRemove(configurableDevice);
        }
    }

    /**
     * 设置回调监听
     * @param listener 回调监听
     */
    public void setListener(IDeviceScannerListener listener) {
        // Null is accepted and stops primary delivery; later events log instead of calling it.
        uSDKLogger.d("SEARCH", "SCA", "IDeviceScannerListener set to %s", listener);
        this.listener = listener;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    public void addDeviceScannerListener(IDeviceScannerListener deviceScannerListener) {
        deviceScannerListenerList.add(deviceScannerListener);
    }

    public void removeDeviceScannerListener(IDeviceScannerListener deviceScannerListener) {
        // Removes only the first entry equal to the argument.
        deviceScannerListenerList.remove(deviceScannerListener);
    }

    public void setScannerListener(ScannerListener listener) {
        // Replaces any earlier listener; permission callbacks go to the proxy, cast back to
        // ScannerListener.
        this.permissionListener = (ScannerListener) CallbackCaller.makeProxyCallback(listener, ScannerListener.class);
    }

    public ArrayList<ConfigurableDevice> getConfigurableDevices() {
        // Wraps each entry of SearchManager's current device list through the
        // ConfigurableDevice(ConfigurableDeviceInfo) constructor.
        return ListUtil.transform(SearchManager.getInstance().getDevices(), ConfigurableDevice::new);
    }

    private final SearchManager scannerManager;

    /**
     * 开始搜索所有可以配网的设备
     *
     * @param callback 回调，结果监听
     */
    public void startScanConfigurableDevice(IuSDKCallback callback) {
        uSDKLogger.d("SEARCH", "SCA", "startScanConfigurableDevice");
        // Passing this routes the search's permission problems to the four PermissionListener
        // methods below; the numeric result is converted with uSDKErrorConst.getErrorConst, and a
        // null callback is skipped.
        scannerManager.startSearch(this, code -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(code));
            }
        });
    }

    // 是否已经回调wifi不可用
    private AtomicBoolean wifiCtl = new AtomicBoolean(false);
    // 是否已经回调不可用wifi
    private AtomicBoolean wifiInvalidCtl = new AtomicBoolean(false);
    // 是否已经回调蓝牙不可用
    private AtomicBoolean bleCtl = new AtomicBoolean(false);
    // 是否已经回调不可用ble
    private AtomicBoolean bleInvalidCtl = new AtomicBoolean(false);

    @Override
    public void bluetoothDisable() {
        // compareAndSet lets only the first call since the last stop through, even under
        // concurrent calls. The flag is set even when no ScannerListener is present, so a listener
        // set later misses this problem until stopScanConfigurableDevice clears it.
        if (bleCtl.compareAndSet(false, true)) {
            // Copied to a local so the null check and the call use the same reference if
            // setScannerListener runs meanwhile.
            ScannerListener permissionListener = this.permissionListener;
            if (permissionListener != null) {
                permissionListener.onPermissionInvalid(Permission.BLE_DISABLE);
            }
        }
    }

    @Override
    public void blePermissionInvalid() {
        // Same once-per-scan rule as bluetoothDisable, with its own flag, reporting BLE_INVALID.
        if (bleInvalidCtl.compareAndSet(false, true)) {
            ScannerListener permissionListener = this.permissionListener;
            if (permissionListener != null) {
                permissionListener.onPermissionInvalid(Permission.BLE_INVALID);
            }
        }
    }

    @Override
    public void wifiDisable() {
        // Same once-per-scan rule, reporting WIFI_DISABLE.
        if (wifiCtl.compareAndSet(false, true)) {
            ScannerListener permissionListener = this.permissionListener;
            if (permissionListener != null) {
                permissionListener.onPermissionInvalid(Permission.WIFI_DISABLE);
            }
        }
    }

    @Override
    public void wifiPermissionInvalid() {
        // Same once-per-scan rule, reporting WIFI_INVALID.
        if (wifiInvalidCtl.compareAndSet(false, true)) {
            ScannerListener permissionListener = this.permissionListener;
            if (permissionListener != null) {
                permissionListener.onPermissionInvalid(Permission.WIFI_INVALID);
            }
        }
    }

    /**
     * 停止搜索所有可以配网的设备
     * @param callback 回调，结果监听
     */
    public void stopScanConfigurableDevice(IuSDKCallback callback) {
        // Clearing all four flags lets the next scan report each permission problem again; they
        // are cleared before stopSearch runs, whatever its result.
        bleCtl.set(false);
        wifiCtl.set(false);
        bleInvalidCtl.set(false);
        wifiInvalidCtl.set(false);
        uSDKLogger.d("SEARCH", "SCA", "stopScanConfigurableDevice ");
        scannerManager.stopSearch(code -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(code));
            }
        });
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setFeature(int feature) {
        // The argument is ignored; the call only logs a warning.
        uSDKLogger.w("call Deprecated fun<setFeature>");
    }

    /**
     * 配置是否需要搜索softap能力
     * @param scanEnabled true-搜索, false-不搜索
     */
    public void enableSoftapScan(boolean scanEnabled) {
        // Nothing is stored in this class; SearchManager holds the setting.
        SearchManager.getInstance().setScanEnabled(scanEnabled);
    }
}
