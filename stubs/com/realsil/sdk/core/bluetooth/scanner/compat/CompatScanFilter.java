/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner.compat;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

/** A scan filter on a service UUID. */
public final class CompatScanFilter {
    private final ParcelUuid serviceUuid;

    private CompatScanFilter(ParcelUuid serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    public ScanFilter toScanFilter() {
        return new ScanFilter.Builder().setServiceUuid(serviceUuid).build();
    }

    public static final class Builder {
        private ParcelUuid serviceUuid;

        public Builder setServiceUuid(ParcelUuid uuid) {
            serviceUuid = uuid;
            return this;
        }

        public CompatScanFilter build() {
            return new CompatScanFilter(serviceUuid);
        }
    }
}
