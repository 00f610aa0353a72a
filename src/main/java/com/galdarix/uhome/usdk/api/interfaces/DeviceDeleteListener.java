/*
 * A single callback that receives the ID string of a deleted device.
 */
package com.galdarix.uhome.usdk.api.interfaces;

public interface DeviceDeleteListener {
    void onDeviceDel(String deviceID);
}
