/*
 * Provides one shared entry point for mesh scanning. Scan start and stop calls pass straight to
 * the RtkScannerWrapper instance, and public MeshScannerCallback listeners are attached to it
 * through adapters. registerCallback creates one adapter per listener and records it in a map, so
 * unRegisterCallback can hand the scanner the exact adapter object that was registered.
 */
package com.galdarix.uhome.mesh.api;

import com.galdarix.uhome.mesh.api.callback.MeshScannerCallback;
import com.galdarix.uhome.mesh.bridge.IScanner;
import com.galdarix.uhome.mesh.bridge.IScannerCallback;
import com.galdarix.uhome.mesh.bridge.RtkScannerWrapper;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

import java.util.HashMap;
import java.util.Map;

public class MeshScannerManager {

    /**
     * Keyed by the caller's listener through its equals and hashCode; each value is the adapter
     * given to the scanner for that listener.
     */
    private Map<MeshScannerCallback, IScannerCallback> mCallbackMap;

    private IScanner mIScanner;

    public static MeshScannerManager getInstance() {
        return InstanceHolder.instance;
    }

    private MeshScannerManager() {
        mCallbackMap = new HashMap<>();
        mIScanner = RtkScannerWrapper.getInstance();
    }

    public void registerCallback(MeshScannerCallback callback) {
        if (callback == null) {
            return;
        }
        IScannerCallback scannerCallback = mCallbackMap.get(callback);
        // A listener already in the map is ignored, so registering it twice still yields one
        // adapter and one notification per event.
        if (scannerCallback == null) {
            ScannerCallbackAdapter adapter = new ScannerCallbackAdapter(callback);
            mIScanner.registerCallback(adapter);
            mCallbackMap.put(callback, adapter);
        }
    }

    public void unRegisterCallback(MeshScannerCallback callback) {
        if (callback == null) {
            return;
        }
        IScannerCallback scannerCallback = mCallbackMap.get(callback);
        // Listeners that are unknown or already removed are ignored.
        if (scannerCallback != null) {
            mIScanner.unRegisterCallback(scannerCallback);
            mCallbackMap.remove(callback);
        }
    }

    public void scanProv(ISimpleCallback callback) {
        mIScanner.scanProv(callback);
    }

    public void scanProxy(ISimpleCallback callback) {
        mIScanner.scanProxy(callback);
    }

    public void stopScanProxy(ISimpleCallback callback) {
        mIScanner.stopScanProxy(callback);
    }

    public void stopScanProv(ISimpleCallback callback) {
        mIScanner.stopScanProv(callback);
    }

    private static class InstanceHolder {
        private static MeshScannerManager instance = new MeshScannerManager();
    }

    private static class ScannerCallbackAdapter implements IScannerCallback {

        private MeshScannerCallback callback;

        ScannerCallbackAdapter(MeshScannerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onUnProvDeviceFound(String bleAddress, String uuid, byte[] oob, byte[] adData) {
            callback.onUnProvDeviceFound(bleAddress, uuid, oob);
        }

        @Override
        public void onProxyDeviceFound(String bleAddress, String name, int unicast, byte[] oob) {
            callback.onProxyDeviceFound(bleAddress, name, unicast);
        }
    }
}
