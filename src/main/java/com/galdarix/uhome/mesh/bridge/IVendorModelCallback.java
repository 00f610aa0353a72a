/*
 * A single-method callback. onVendorData delivers one vendor model message: its network and app
 * indexes, remote and local addresses, TTL, model id, opcode and payload.
 */
package com.galdarix.uhome.mesh.bridge;

/**
 * Receives the data a vendor model sends.
 */
public interface IVendorModelCallback {

    void onVendorData(int netIndex, int remotePrimaryAddress, int appIndex, int ttl, int remoteElementAddress,
                      int localPrimaryAddress, int localElementAddress, int modelId, int vendorModelIndex,
                      int opCode, byte[] data);
}
