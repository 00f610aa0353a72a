/*
 * Callback for the FOTA statuses that CloudDevice passes on after dropping repeats.
 */
package com.galdarix.uhome.control.cloud.api;

public interface FOTAStatusListener {

    void onFOTAStatus(FOTAStatusInfo info);
}
