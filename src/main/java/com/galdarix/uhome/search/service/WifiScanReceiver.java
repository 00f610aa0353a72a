/*
 * Receives scan-results-available broadcasts and republishes the WifiManager's current scan list
 * on the EventBus as a ScanResultHolder, together with the intent's results-updated flag. Nothing
 * is sent when no manager was supplied or a location permission is missing.
 */
package com.galdarix.uhome.search.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.uhome.search.service.entity.ScanResultHolder;
import com.galdarix.uhome.usdk.base.thread.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WifiScanReceiver extends BroadcastReceiver {


    private WifiManager wifiManager;

    public WifiScanReceiver(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to false when the extra is absent. The flag is only forwarded, and the results
        // are read either way.
        boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
        if (wifiManager == null) {
            uSDKLogger.w("WifiScanReceiver: wifiManager is null!");
            return;
        }
        if (!AndroidDeviceUtil.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !AndroidDeviceUtil.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            uSDKLogger.w("WifiScanReceiver: location permission denied!");
            return;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        // A null list is replaced with an empty one, so subscribers always receive a list they can
        // iterate.
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }
        EventBus.getInstance().sendEvent(new ScanResultHolder(success, scanResults));
    }

}
