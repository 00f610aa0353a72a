package com.galdarix.uhome.mesh.bridge;

/**
 * Mesh devices a scan finds: unprovisioned ones and proxy nodes.
 */
public interface IScannerCallback {

    void onUnProvDeviceFound(String bleAddress, String uuid, byte[] oob, byte[] adData);

    void onProxyDeviceFound(String bleAddress, String name, int unicast, byte[] oob);
}
