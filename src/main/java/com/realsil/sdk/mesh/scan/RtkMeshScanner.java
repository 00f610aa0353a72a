/*
 * Runs BLE scans through ScannerPresenter and routes each discovered device to a callback chosen
 * by scanType. Type 0 reads the mesh proxy service data as either a network ID or an identity hash
 * with random, type 1 reads the provisioning service data for the device UUID, and other types
 * pass any device on. scanDevice stores the type and callback, builds a service-UUID filter for
 * types 0 and 1, and starts scanning. stopScan clears the callback and turns off auto discovery,
 * and nothing in scanDevice turns it back on.
 */
package com.realsil.sdk.mesh.scan;

import android.content.Context;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.mesh.CoreMeshAdapter;
import com.realsil.sdk.mesh.gattlayer.GattLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RtkMeshScanner {

    /**
     * While this is null, results are logged and then discarded.
     */
    public MeshScanCallback callback;
    public Context context;
    public ScannerParams scannerParams;
    public ScannerPresenter scannerPresenter;
    // 0: proxy, 1: provisioning, 2: broadcast first
    public int scanType = 0;
    public ScannerCallback scannerCallback = new ScannerCallback() {
        public void onNewDevice(ExtendedBluetoothDevice extendedBluetoothDevice) {
            super.onNewDevice(extendedBluetoothDevice);
            ZLogger.v("onNewDevice scanType = " + scanType);
            SpecScanRecord mScanRecord = extendedBluetoothDevice.specScanRecord;
            ZLogger.v("onNewDevice bluetoothDevice address = " + extendedBluetoothDevice.device.getAddress());

            // Devices that advertise no service UUIDs are skipped in every mode, including the
            // broadcast mode.
            if (mScanRecord.getServiceUuids() == null) {
                return;
            }

            if (scanType == 0) { //PROXY && IDENTITY
                byte[] bytes = mScanRecord.getServiceData(new ParcelUuid(GattLayer.SERVICE_MESH_PROXY_UUID));
                // Nine bytes is a type byte plus an 8-byte network ID, and 17 bytes adds an 8-byte
                // random. Other lengths of 9 or more, such as 12, pass this check but match
                // neither branch and are dropped.
                if (null == bytes || bytes.length < 9) {
                    return;
                }

                if (CoreMeshAdapter.getInstance().getNetId() != null) {
                    ZLogger.v(String.format("proxy device mScanFilter.MeshPreferences.getNetIdForHome()=%s",
                            DataConverter.bytes2Hex(CoreMeshAdapter.getInstance().getNetId())));
                }

                if (bytes.length == 9) {
                    // proxy device
                    int networkType = bytes[0];

                    byte[] mHash = Arrays.copyOfRange(bytes, 1, 9);
                    // With no network ID set on the adapter, every proxy is reported; otherwise
                    // only an exact 8-byte match is reported.
                    if ((CoreMeshAdapter.getInstance().getNetId() == null) || Arrays.equals(CoreMeshAdapter.getInstance().getNetId(), mHash)) {
                        ZLogger.v(String.format("find proxy device: networkType=0x%02X, networkId=%s", (byte) networkType, DataConverter.bytes2Hex(mHash)));
                        if (callback != null) {
                            callback.onProxyDeviceFound(extendedBluetoothDevice, mHash);
                        }
                    } else {
                        ZLogger.v(String.format("ignore proxy device: networkType=0x%02X, networkId=%s", (byte) networkType, DataConverter.bytes2Hex(mHash)));
                    }
                } else if (bytes.length == 17) {
                    // identity device
                    int networkType = bytes[0];

                    // Identity devices are reported without any comparison against the adapter's
                    // network ID.
                    byte[] mHash = Arrays.copyOfRange(bytes, 1, 9);
                    byte[] mRandom = Arrays.copyOfRange(bytes, 9, 17);
                    ZLogger.v(String.format("find identity device: networkType=0x%02X, mHash=%s, mRandom=%s", (byte) networkType,
                            DataConverter.bytes2Hex(mHash), DataConverter.bytes2Hex(mRandom)));

                    if (callback != null) {
                        callback.onIdentityDeviceFound(extendedBluetoothDevice, mHash, mRandom);
                    }
                }
            } else if (scanType == 1) {
                byte[] bytes = mScanRecord.getServiceData(new ParcelUuid(GattLayer.SERVICE_MESH_PROV_UUID));
                if (null == bytes) {
                    return;
                }

                ZLogger.v("UnProvision Device UUID+OOB is = " + DataConverter.bytes2HexWithSeparate(bytes));

                // Only the first 16 bytes are kept as the UUID, so for 18 bytes of data the last
                // two are dropped. Data shorter than 16 bytes is padded with zeros by copyOfRange.
                byte[] mUUID = Arrays.copyOfRange(bytes, 0, 16);

                ZLogger.v("UnProvision Device UUID is = " + DataConverter.bytes2HexWithSeparate(mUUID));
                if (callback != null) {
                    callback.onProvDeviceFound(extendedBluetoothDevice, mUUID);
                }

            } else {
                // This branch is reached by type 2 and by any type other than 0 or 1.
                if (callback != null) {
                    callback.onBroadcastDeviceFound(extendedBluetoothDevice);
                }
            }
        }

        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
            ZLogger.v("onScanStateChanged i = " + state);
            // Only state 2 counts as scanning, and every other value is reported as false.
            boolean isScanning = false;
            // state 2: scanning
            if (state == 2) {
                isScanning = true;
            }
            if (callback != null) {
                callback.onScanStateChanged(isScanning);
            }
        }
    };

    /**
     * @param autoScanDelay delay (ms) for auto start scan
     */
    public RtkMeshScanner(Context context, long autoScanDelay) {
        this.context = context;
        new MeshScanFilter.Builder().build();
        scannerParams = new ScannerParams(17);
        // Each scan period lasts 15000 ms, which is 15 s.
        scannerParams.setScanPeriod(15000);
        scannerParams.setAutoDiscovery(true);
        // Auto discovery begins after autoScanDelay milliseconds.
        scannerParams.setAutoScanDelay(autoScanDelay);
        scannerPresenter = new ScannerPresenter(this.context, scannerParams, scannerCallback);
        // The presenter must be initialised before scanDevice or stopScan use it.
        scannerPresenter.init();
    }

    public void setScanFilter(@NonNull MeshScanFilter filter) {
        // Only the type is stored here; it takes effect on the next one-argument scanDevice call
        // and does not restart a running scan.
        this.scanType = filter.getScanType();
    }

    public boolean scanDevice(MeshScanCallback callback) {
        ZLogger.d("scanProxy scanType = " + scanType);
        return scanDevice(scanType, callback);
    }

    public boolean scanProxy(MeshScanCallback callback) {
        ZLogger.d("scanProxy");
        return scanDevice(0, callback);
    }

    public boolean scanProv(MeshScanCallback callback) {
        ZLogger.d("scanProv");
        return scanDevice(1, callback);
    }

    public void onDestory() {
        ZLogger.w("onDestory()");
        if (scannerPresenter != null) {
            // The presenter is destroyed but the reference is kept, so later scan calls still go
            // to it.
            scannerPresenter.onDestroy();
        }
    }

    public boolean scanDevice(int scanType, MeshScanCallback callback) {
        // The scanner callback reads these fields on each result, so overwriting them during a
        // scan changes the routing of results from then on.
        this.scanType = scanType;
        this.callback = callback;

        // Type 2, or any unknown type such as 5, leaves this list empty, so the scan runs with no
        // filter.
        List<CompatScanFilter> filters = new ArrayList<CompatScanFilter>();
        if (scanType == 1) {
            ZLogger.d("ENTER TO SCAN_PROV");
            CompatScanFilter compatScanFilterProv = new CompatScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(GattLayer.SERVICE_MESH_PROV_UUID)).build();
            filters.add(compatScanFilterProv);
        } else if (scanType == 0) {
            ZLogger.d("ENTER TO SCAN_PROXY");
            CompatScanFilter compatScanFilterProxy = new CompatScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(GattLayer.SERVICE_MESH_PROXY_UUID)).build();
            filters.add(compatScanFilterProxy);
        } else if (scanType == 2) {
            ZLogger.v("ENTER TO SCAN_BROADCAST_FIRST");
        }
        // The parameters are pushed to the presenter before starting, so the new filters apply to
        // this scan.
        scannerParams.setScanFilters(filters);
        scannerPresenter.setScannerParams(scannerParams);
        return scannerPresenter.scanDevice(true);
    }

    public boolean stopScan() {
        // The callback is cleared before the stop request, so any results that arrive meanwhile
        // are dropped.
        this.callback = null;
        scannerParams.setAutoDiscovery(false);
        scannerPresenter.setScannerParams(scannerParams);
        return scannerPresenter.scanDevice(false);
    }
}
