package com.galdarix.uhome.mesh.bridge;

/**
 * Receives the proxy unicast address from the mesh stack's proxy configuration message.
 */
public interface IConfigCallback {

    void onGetProxyUnicast(int unicast);
}
