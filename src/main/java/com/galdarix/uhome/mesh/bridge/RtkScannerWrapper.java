/*
 * One RtkMeshScanner, created on first use, serves every scan. Each scan or stop reports its
 * outcome through the ISimpleCallback it was given. Results arrive through scanCallback.
 * Unprovisioned and proxy finds go to every registered IScannerCallback, while identity adverts go
 * only to the single identityCallback. Registering an identity callback also starts a proxy scan.
 */
package com.galdarix.uhome.mesh.bridge;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.mesh.scan.MeshScanCallback;
import com.realsil.sdk.mesh.scan.RtkMeshScanner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mesh scanner on the Realtek stack: unprovisioned devices, proxy nodes, and node identity
 * adverts, passed to the registered callbacks.
 */
public class RtkScannerWrapper implements IScanner {

    /** Scan types of RtkMeshScanner. */
    private static final int SCAN_PROXY = 0;
    private static final int SCAN_PROV = 1;

    /** Receives a node identity advert: the device address, its hash and its random. */
    public interface IdentityCallback {
        void onIdentity(String address, byte[] hash, byte[] random);
    }

    /**
     * A copy-on-write list, so scan results can iterate it while callbacks are registered or
     * removed on other threads.
     */
    private final List<IScannerCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * volatile and read once into a local before use, so removeIdentityCallback on another thread
     * cannot null it between the check and the call.
     */
    private volatile IdentityCallback identityCallback;
    /**
     * Created on first use by scanner() and guarded by that method's lock.
     */
    private RtkMeshScanner scanner;

    private static class Holder {
        private static final RtkScannerWrapper INSTANCE = new RtkScannerWrapper();
    }

    public static RtkScannerWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private RtkScannerWrapper() {
    }

    private final MeshScanCallback scanCallback = new MeshScanCallback() {
        @Override
        public void onProvDeviceFound(ExtendedBluetoothDevice device, byte[] uuid) {
            String address = device.device.getAddress();
            // adData is null when the found device has no specific scan record.
            byte[] adData = device.specScanRecord == null ? null : device.specScanRecord.getBytes();
            for (IScannerCallback callback : callbacks) {
                // The uuid is passed as hex text and oob as null. Every registered callback
                // receives the same values.
                callback.onUnProvDeviceFound(address, StringUtil.binary2Hex(uuid), null, adData);
            }
        }

        @Override
        public void onProxyDeviceFound(ExtendedBluetoothDevice device, byte[] networkId) {
            for (IScannerCallback callback : callbacks) {
                // unicast is always 0 here, and the network id bytes go in the oob parameter.
                callback.onProxyDeviceFound(device.device.getAddress(), device.device.getName(), 0, networkId);
            }
        }

        @Override
        public void onIdentityDeviceFound(ExtendedBluetoothDevice device, byte[] hash, byte[] random) {
            IdentityCallback callback = identityCallback;
            if (callback != null) {
                callback.onIdentity(device.device.getAddress(), hash, random);
            }
        }
    };

    /**
     * synchronized, so two first scans create only one RtkMeshScanner. The scanner is built on the
     * context SDKRuntime holds at that moment.
     */
    private synchronized RtkMeshScanner scanner() {
        if (scanner == null) {
            scanner = new RtkMeshScanner(SDKRuntime.getInstance().getContext(), 0);
        }
        return scanner;
    }

    @Override
    public void registerCallback(IScannerCallback scannerCallback) {
        // Null and duplicate callbacks are ignored, so a callback registered twice is notified
        // once.
        if (scannerCallback != null && !callbacks.contains(scannerCallback)) {
            callbacks.add(scannerCallback);
        }
    }

    @Override
    public void unRegisterCallback(IScannerCallback scannerCallback) {
        callbacks.remove(scannerCallback);
    }

    public void registerIdentityCallback(IdentityCallback callback) {
        identityCallback = callback;
        // Replaces any earlier identity callback and starts a proxy scan with no result callback.
        scan(SCAN_PROXY, null);
    }

    public void removeIdentityCallback() {
        // Does not stop the scan that registerIdentityCallback started, so proxy finds keep
        // reaching the IScannerCallbacks.
        identityCallback = null;
    }

    @Override
    public void scanProv(ISimpleCallback simpleCallback) {
        scan(SCAN_PROV, simpleCallback);
    }

    @Override
    public void stopScanProv(ISimpleCallback simpleCallback) {
        // The scanner has only one stopScan, so stopScanProv and stopScanProxy each stop whatever
        // scan is running.
        stop(simpleCallback);
    }

    @Override
    public void scanProxy(ISimpleCallback simpleCallback) {
        scan(SCAN_PROXY, simpleCallback);
    }

    @Override
    public void stopScanProxy(ISimpleCallback simpleCallback) {
        stop(simpleCallback);
    }

    private void scan(int type, ISimpleCallback callback) {
        // Every scan type shares the one scanCallback. The boolean from scanDevice decides between
        // OK and ERR_INTERNAL.
        boolean started = scanner().scanDevice(type, scanCallback);
        uSDKLogger.d("mesh scan type %d started %s", type, started);
        CallbackCaller.simpleCallback(callback, started ? ErrorConst.RET_USDK_OK : ErrorConst.ERR_INTERNAL);
    }

    private void stop(ISimpleCallback callback) {
        scanner().stopScan();
        // Always reports OK; no result of stopScan is checked.
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }
}
