/*
 * Receives ProxyInfo entities as they appear and disappear; SearchClient.addDeviceListener
 * installs it.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.search.service.entity.ProxyInfo;

public interface EntityListener {
    void onDeviceFound(ProxyInfo info);
    void onDeviceLost(ProxyInfo info);
}
