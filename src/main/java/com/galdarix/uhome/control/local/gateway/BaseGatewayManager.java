/*
 * Holds the state both gateway managers inherit: a concurrent map of device lists keyed by string,
 * and the GatewayStateListener that GatewayDeviceManager's holders call.
 */
package com.galdarix.uhome.control.local.gateway;

import com.galdarix.uhome.control.base.api.AbsControlDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseGatewayManager {

    Map<String, List<AbsControlDevice>> deviceListeners = new ConcurrentHashMap<>();

    GatewayStateListener listener;

    public void setListener(GatewayStateListener listener) {

        this.listener = listener;
    }
}
