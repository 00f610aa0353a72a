/*
 * Callback that receives a bind progress value for the device named by its MAC.
 */
package com.galdarix.uhome.control.local.api;

public interface BindProgressListener {
    void bindProgress(String deviceMac, int progress);
}
