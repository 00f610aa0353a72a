package com.galdarix.uhome.mesh.api.callback;

/**
 * Events of the phone's mesh network: the proxy node connected or lost, and a new IV index.
 */
public class MeshNetworkCallback {

    public void onProxyConnected(String bleAddress) {
    }

    public void onProxyDisConnected(String bleAddress) {
    }

    public void onIvIndexUpdate(long ivIndex) {
    }
}
