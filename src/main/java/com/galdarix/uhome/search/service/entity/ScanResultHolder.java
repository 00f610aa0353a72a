/*
 * Immutable pairing of an updated flag with a list of Android Wi-Fi ScanResult entries, both fixed
 * in the constructor and returned as given.
 */
package com.galdarix.uhome.search.service.entity;

import android.net.wifi.ScanResult;

import java.util.List;

public class ScanResultHolder {

    private final boolean updated;
    private final List<ScanResult> scanResults;

    public ScanResultHolder(boolean updated, List<ScanResult> scanResults) {
        this.updated = updated;
        // The list reference is stored as passed, not copied, so later changes to the caller's
        // list show through getScanResults.
        this.scanResults = scanResults;
    }

    public boolean getUpdated() {
        return updated;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
