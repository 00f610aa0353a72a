/*
 * Stand-in for the Realtek Bluetooth mesh library (com.realsil.sdk.mesh), which no public
 * repository serves. Only the members the mesh code in the tree uses.
 */
package com.realsil.sdk.mesh.scan;

/** A mesh scan filter: the scan type (0 proxy, 1 unprovisioned, 2 broadcast). */
public final class MeshScanFilter {
    private final int scanType;
    private final byte[] networkId;

    private MeshScanFilter(int scanType, byte[] networkId) {
        this.scanType = scanType;
        this.networkId = networkId;
    }

    public int getScanType() {
        return scanType;
    }

    public byte[] getNetworkId() {
        return networkId;
    }

    public static final class Builder {
        private int scanType;
        private byte[] networkId;

        public Builder setScanType(int scanType) {
            this.scanType = scanType;
            return this;
        }

        public Builder setNetworkId(byte[] networkId) {
            this.networkId = networkId;
            return this;
        }

        public MeshScanFilter build() {
            return new MeshScanFilter(scanType, networkId);
        }
    }
}
