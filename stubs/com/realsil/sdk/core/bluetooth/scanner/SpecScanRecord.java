/*
 * Stand-in for the Realtek Bluetooth core library (com.realsil.sdk.core), which no public
 * repository serves. Only the members the mesh code in the tree uses, doing their work on the
 * Android Bluetooth API.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import java.util.List;

/** The parsed advertising record of a scanned device. */
public class SpecScanRecord {
    private final ScanRecord record;

    public SpecScanRecord(ScanRecord record) {
        this.record = record;
    }

    public List<ParcelUuid> getServiceUuids() {
        return record == null ? null : record.getServiceUuids();
    }

    public byte[] getServiceData(ParcelUuid uuid) {
        return record == null ? null : record.getServiceData(uuid);
    }

    public byte[] getBytes() {
        return record == null ? null : record.getBytes();
    }
}
