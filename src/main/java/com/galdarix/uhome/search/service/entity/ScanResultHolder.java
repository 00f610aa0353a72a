package com.galdarix.uhome.search.service.entity;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * The list reference is kept and returned as given, so later changes by its owner show through
 * here.
 */
public class ScanResultHolder {

    private final boolean enabled;
    private final List<ScanResult> scanResults;

    public ScanResultHolder(boolean enabled, List<ScanResult> scanResults) {
        this.enabled = enabled;
        this.scanResults = scanResults;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
