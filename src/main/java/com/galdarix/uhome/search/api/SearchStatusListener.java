/*
 * Receives status codes, ScanResult2 hits and text messages during a scan.
 */
package com.galdarix.uhome.search.api;

public interface SearchStatusListener {

    void onStatusChanged(int status);

    void onResult(ScanResult2 scanResult2);

    void onMessage(String s);

}
