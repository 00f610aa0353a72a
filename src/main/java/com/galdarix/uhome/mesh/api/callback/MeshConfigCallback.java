package com.galdarix.uhome.mesh.api.callback;

/**
 * Receives the unicast address the proxy node reports in its proxy configuration message.
 */
public class MeshConfigCallback {

    public void onGetProxyUnicast(int unicast) {
    }
}
