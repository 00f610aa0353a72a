/*
 * Receives each virtual device that GatewayDeviceManager adds or removes for a gateway, together
 * with that gateway device.
 */
package com.galdarix.uhome.control.local.gateway;

import com.galdarix.uhome.control.base.api.AbsControlDevice;

public interface GatewayStateListener {

    void onDeviceAdded(VirtualSearchDevInfo virtualSearchDevInfo, AbsControlDevice gatewayDevice);
    void onDeviceRemoved(VirtualSearchDevInfo virtualSearchDevInfo, AbsControlDevice gatewayDevice);
}
