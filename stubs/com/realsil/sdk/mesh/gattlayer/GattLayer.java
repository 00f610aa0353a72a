/*
 * Stand-in for the GATT layer of the Realtek mesh library (com.realsil.sdk.mesh), which no public
 * repository serves. It keeps here, beside the GattLayerCallback it reports to, and opens the
 * proxy and provisioning links with the Android GATT API.
 */
package com.realsil.sdk.mesh.gattlayer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GATT links to mesh nodes (Mesh Provisioning service 0x1827, Mesh Proxy service 0x1828).
 */
public class GattLayer {

    public static final UUID SERVICE_MESH_PROV_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, Boolean> connected = new ConcurrentHashMap<>();

    public GattLayer(Context context) {
        this.context = context;
    }

    public boolean connect(final String address, final GattLayerCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                boolean up = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
                if (up) {
                    connected.put(address, true);
                } else {
                    connected.remove(address);
                }
                callback.onConnectionStateChange(address, up);
            }
        });
        if (gatt == null) {
            return false;
        }
        gatts.put(address, gatt);
        return true;
    }

    public int connectedDeviceSize() {
        return connected.size();
    }

    public void disconnectGatt() {
        for (String address : gatts.keySet()) {
            disconnectGatt(address);
        }
    }

    public void disconnectGatt(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void closeGatt() {
        for (String address : gatts.keySet()) {
            closeGatt(address);
        }
    }

    public void closeGatt(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        connected.remove(address);
        if (gatt != null) {
            gatt.close();
        }
    }
}
