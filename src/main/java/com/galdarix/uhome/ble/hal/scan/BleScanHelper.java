/*
 * Exposes one shared instance that forwards scan start and stop calls, with their callbacks, to
 * the shared BleScanner.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.os.Bundle;

import com.galdarix.uhome.usdk.base.api.ICallback;

public class BleScanHelper {
    private final BleScanner baseScanner;

    public static BleScanHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public BleScanHelper() {
        baseScanner = BleScanner.getInstance();
    }

    public void startScan(ICallback<Bundle> callback) {
        baseScanner.startScan(callback);
    }

    public void stopScan(ICallback<Bundle> callback) {
        baseScanner.stopScan(callback);
    }

    /**
     * The holder class defers creating INSTANCE until getInstance first reads it.
     */
    private static class SingletonHolder {
        private final static BleScanHelper INSTANCE = new BleScanHelper();
    }
}
