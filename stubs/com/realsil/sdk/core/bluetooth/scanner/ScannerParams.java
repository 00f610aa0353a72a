/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;

import java.util.ArrayList;
import java.util.List;

/** What a scan looks for and how long it runs. */
public class ScannerParams {
    private final int scanMode;
    private long scanPeriod = 10000;
    private boolean autoDiscovery;
    private long autoScanDelay;
    private List<CompatScanFilter> scanFilters = new ArrayList<>();

    public ScannerParams(int scanMode) {
        this.scanMode = scanMode;
    }

    public int getScanMode() {
        return scanMode;
    }

    public long getScanPeriod() {
        return scanPeriod;
    }

    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    public boolean isAutoDiscovery() {
        return autoDiscovery;
    }

    public void setAutoDiscovery(boolean autoDiscovery) {
        this.autoDiscovery = autoDiscovery;
    }

    public long getAutoScanDelay() {
        return autoScanDelay;
    }

    public void setAutoScanDelay(long autoScanDelay) {
        this.autoScanDelay = autoScanDelay;
    }

    public List<CompatScanFilter> getScanFilters() {
        return scanFilters;
    }

    public void setScanFilters(List<CompatScanFilter> scanFilters) {
        this.scanFilters = scanFilters == null ? new ArrayList<>() : scanFilters;
    }
}
