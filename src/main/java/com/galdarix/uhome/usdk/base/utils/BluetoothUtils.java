/*
 * Static Bluetooth checks built on the SDK runtime's Android context. isBluetoothIsEnable chains
 * the others: the BLE feature must exist, an adapter must be available, and then the adapter must
 * report enabled; any missing piece gives false. supportRequestMtu looks only at the platform
 * level.
 */
package com.galdarix.uhome.usdk.base.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

/**
 * Declares API 18 for lint, while getBluetoothAdapter still branches on the running level so that
 * older devices take the static default adapter.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothUtils {

    /**
     * 获取蓝牙适配器 @return BluetoothAdapter
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        // Returns null both when the runtime has no context and when the system has no
        // BluetoothManager.
        Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            uSDKLogger.e("getBluetoothAdapter ret null, context is null");
            return null;
        }

        BluetoothAdapter adapter;
        // BluetoothManager first exists at API 18, so API 17 and below fall back to
        // getDefaultAdapter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) return null;
            adapter = bluetoothManager.getAdapter();
        }
        return adapter;
    }

    /**
     * 判断蓝牙设备是否使能
     * @return
     * true 使能
     * false 非使能
     */
    public static boolean isBluetoothIsEnable() {

        // A device without the BLE feature is reported as disabled even if classic Bluetooth is
        // on.
        if (!isBluetoothLeSupported()) {
            return false;
        }

        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return false;
        }

        // Any exception from isEnabled is printed and treated as disabled.
        try {
            return adapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断蓝牙设备是否支持低功耗蓝牙
     * @return
     *      true 支持
     *      false 不支持
     */
    public static boolean isBluetoothLeSupported() {
        // A missing context and any exception from the package manager both give false.
        try {
            Context context = SDKRuntime.getInstance().getContext();
            if (context != null) {
                return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            }
        } catch (Exception e) {
            uSDKLogger.e("isBluetoothLeSupported catch excp: %s", e.getMessage());
        }
        return false;
    }

    /**
     * Only checks that the platform is at Lollipop (API 21) or later.
     */
    public static boolean supportRequestMtu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
