package com.galdarix.uhome.mesh.bridge;

/**
 * Network events of the mesh stack.
 */
public interface IMeshCallback {

    void onProxyConnected(String bleAddress);

    void onProxyDisConnected(String bleAddress);

    void onIvIndexUpdate(long ivIndex);
}
