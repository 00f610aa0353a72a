/*
 * Stand-in for the Realtek Bluetooth mesh library (com.realsil.sdk.mesh), which no public
 * repository serves. Only the members the mesh code in the tree uses.
 */
package com.realsil.sdk.mesh.scan;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;

/** What a mesh scan finds: unprovisioned devices, proxy nodes, identity adverts, others. */
public abstract class MeshScanCallback {
    public void onProvDeviceFound(ExtendedBluetoothDevice device, byte[] uuid) {
    }

    public void onProxyDeviceFound(ExtendedBluetoothDevice device, byte[] networkId) {
    }

    public void onIdentityDeviceFound(ExtendedBluetoothDevice device, byte[] hash, byte[] random) {
    }

    public void onBroadcastDeviceFound(ExtendedBluetoothDevice device) {
    }

    public void onScanStateChanged(boolean scanning) {
    }
}
