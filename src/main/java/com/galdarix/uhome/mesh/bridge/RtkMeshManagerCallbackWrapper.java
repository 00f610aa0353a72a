/*
 * Forwards proxy connect and disconnect events from the Realsil manager callback to the
 * IMeshCallback set last, and drops them while none is set. One shared instance is created the
 * first time it is needed, through the holder class.
 */
package com.galdarix.uhome.mesh.bridge;

import com.realsil.sdk.mesh.RtkMeshManagerCallback;

public class RtkMeshManagerCallbackWrapper extends RtkMeshManagerCallback {

    /**
     * volatile, so a listener set on one thread is seen by the thread that delivers the events.
     */
    private volatile IMeshCallback mMeshCallback;

    void setMeshCallback(IMeshCallback meshCallback) {
        this.mMeshCallback = meshCallback;
    }

    public static RtkMeshManagerCallbackWrapper getInstance() {
        return RtkMeshManagerCallbackWrapper.MeshManagerCallbackWrapperHolder.instance;
    }

    private RtkMeshManagerCallbackWrapper() {
    }

    @Override
    public void onProxyDeviceDisconnected(String bleAddr) {
        if (mMeshCallback != null) {
            mMeshCallback.onProxyDisConnected(bleAddr);
        }
    }

    @Override
    public void onProxyDeviceConnected(String bleAddr) {
        if (mMeshCallback != null) {
            mMeshCallback.onProxyConnected(bleAddr);
        }
    }

    private static class MeshManagerCallbackWrapperHolder {
        private static RtkMeshManagerCallbackWrapper instance = new RtkMeshManagerCallbackWrapper();
    }

}
