/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;

import java.util.ArrayList;
import java.util.List;

/** Runs BLE scans with the platform scanner, one period at a time, and reports what it finds. */
public class ScannerPresenter {
    /**
     * Wraps the platform BLE scanner. scanDevice(true) finds the scanner on first use and starts a
     * scan with the filters from the params, then posts periodEnd after the scan period. periodEnd
     * stops the scan and, when auto discovery is on, starts the next period. The callback hears of
     * a state change only when the scanning flag actually flips. scanDevice(false) removes the
     * pending period end before stopping, so no later period starts.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 2;

    private final Context context;
    private final ScannerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScannerParams params;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callback.onNewDevice(new ExtendedBluetoothDevice(result.getDevice(), result.getRssi(),
                    new SpecScanRecord(result.getScanRecord())));
        }

        @Override
        public void onScanFailed(int errorCode) {
            setScanning(false);
        }
    };

    private final Runnable periodEnd = () -> {
        stop();
        if (params != null && params.isAutoDiscovery()) {
            start();
        }
    };

    public ScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public boolean init() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        return scanner != null;
    }

    public void setScannerParams(ScannerParams params) {
        this.params = params;
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized boolean scanDevice(boolean enable) {
        if (!enable) {
            handler.removeCallbacks(periodEnd);
            stop();
            return true;
        }
        if (scanner == null && !init()) {
            return false;
        }
        if (scanning) {
            stop();
        }
        return start();
    }

    private boolean start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || scanner == null) {
            return false;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (CompatScanFilter f : params.getScanFilters()) {
            filters.add(f.toScanFilter());
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, scanCallback);
        setScanning(true);
        handler.postDelayed(periodEnd, params.getScanPeriod());
        return true;
    }

    private void stop() {
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        setScanning(false);
    }

    private void setScanning(boolean now) {
        if (scanning != now) {
            scanning = now;
            callback.onScanStateChanged(now ? STATE_SCANNING : STATE_IDLE);
        }
    }

    public void onDestroy() {
        scanDevice(false);
    }
}
