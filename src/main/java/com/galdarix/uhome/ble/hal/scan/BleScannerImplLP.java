/*
 * Implements the platform side of BleScanner with the Android LE scanner, running one low-latency
 * scan with no filters and filtering its results here. A result is passed to postScanResult when
 * its service data starts with two fixed bytes, when it carries manufacturer data for a fixed id,
 * or when its advertised name fully matches a pattern. Scan failures either restart the scan or go
 * to postStartFail.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;

import java.util.List;

public class BleScannerImplLP extends BleScanner {

    private final ScanSettings scanSettings;
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // An already-started error is answered by stopping and starting again, ignoring both
            // return values; every other code becomes a START_FAIL event.
            if (ScanCallback.SCAN_FAILED_ALREADY_STARTED == errorCode) {
                stopScanInternal();
                startScanInternal();
            } else {
                postStartFail(errorCode);
            }
        }

        void handleScanResult(ScanResult result) {
            if (result == null) {
                uSDKLogger.d("postScanResult result is null");
                return;
            }

            ScanRecord record = result.getScanRecord();
            if (record == null) {
                uSDKLogger.d("postScanResult record is null");
                return;
            }

            byte[] serviceData;
            // An exception while reading service data drops the result without checking the other
            // two tests.
            try {
                serviceData = record.getServiceData(SERVICE_UUID);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            byte[] mid = record.getManufacturerSpecificData(MANUFACTURER_ID);
            String name = record.getDeviceName();
            // Any one of the three tests is enough. The name posted is the record's advertised
            // name, and the raw record bytes are posted with it.
            if (matchesServiceData(serviceData)
                    || hasManufacturerData(mid)
                    || matchesDeviceName(name)) {
                postScanResult(result.getDevice().getAddress(), record.getDeviceName(), result.getRssi(), record.getBytes());
            }
        }
    };

    BleScannerImplLP() {
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // CALLBACK_TYPE_ALL_MATCHES is set only on API 23 and up; older versions keep the
        // builder's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }

        scanSettings = builder.build();
    }

    private static final ParcelUuid SERVICE_UUID
            = ParcelUuid.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private static final int SERVICE_DATA_BYTE0 = 0x55;
    private static final int SERVICE_DATA_BYTE1 = 0x2B;

    private static final int MANUFACTURER_ID = 2345;

    /**
     * String.matches needs the whole name to match, so this accepts exactly C11, C38, the third
     * C-prefixed alternative, or CFC-01 to CFC-05; names such as CFC-06 or C11x fail.
     */
    private static final String DEVICE_NAME_PATTERN = "^C(11|38|hipsea-BLE)|(CFC-0[1-5])$";


    private boolean matchesServiceData(byte[] serviceData) {
        if (serviceData == null) {
            return false;
        }

        // Arrays shorter than two bytes cannot hold both expected bytes, so they fail here instead
        // of indexing out of range.
        if (serviceData.length < 2) {
            return false;
        }

        return SERVICE_DATA_BYTE0 == serviceData[0] && SERVICE_DATA_BYTE1 == serviceData[1];
    }

    /**
     * Any non-null array passes, even an empty one; the bytes are not inspected.
     */
    private boolean hasManufacturerData(byte[] data) {
        return data != null;
    }

    private boolean matchesDeviceName(String name) {
        if (StringUtil.isBlank(name)) {
            return false;
        }
        return name.matches(DEVICE_NAME_PATTERN);
    }

    @Override
    protected boolean startScanInternal() {
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal");
        // Returns false without throwing when the adapter or its LE scanner is missing; any
        // exception from the platform is logged and also yields false.
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();

        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,adapter is null");
            return false;
        }

        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,scanner is null");
                return false;
            }

            // Null filters mean every advertisement reaches scanCallback; filtering happens in
            // handleScanResult.
            scanner.startScan(null, this.scanSettings, this.scanCallback);
        } catch (Exception ex) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal failed , %s", ex.getMessage());
            return false;
        }

        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal success !");
        return true;
    }

    @Override
    protected boolean stopScanInternal() {
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal");
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();

        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,adapter is null");
            return false;
        }

        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,scanner is null");
                return false;
            }

            // Stops by the same scanCallback instance that started the scan, which is why that
            // callback is a single final field.
            scanner.stopScan(this.scanCallback);
        } catch (Exception ex) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal failed , %s", ex.getMessage());
            return false;
        }

        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal success !");
        return true;
    }
}
