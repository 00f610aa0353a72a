/*
 * init takes an Android Context and returns an error constant, setScanListener sets where scan
 * results go, and startScan begins scanning.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import android.content.Context;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface DeviceScanner {

    uSDKErrorConst init(Context context);

    void startScan();

    void setScanListener(IDeviceScanListener listener);
}
