package com.realsil.sdk.mesh;

/**
 * Every method has an empty body, so a subclass overrides only the events it needs. Calls arrive
 * from GATT callbacks, the Bluetooth broadcast receiver or the caller's thread, and
 * onConnectionStateChanged may repeat a state.
 */
public abstract class RtkMeshManagerCallback {
    /**
     * Callback to report a broadcast of the current proxy device.
     *
     * @param deviceAddress proxy device address
     * @param serviceData   mesh proxy service data from the scan record
     */
    public void onBroadcastDeviceFound(String deviceAddress, byte[] serviceData) {
    }

    /**
     * Callback reporting the GATT connection state, IDLE, CONNECTING, CONNECTED, DISCONNECTING or CLOSED.
     *
     * @param state            GATT connection state
     * @see RtkMeshManager#CONN_STATE_IDLE
     * @see RtkMeshManager#CONN_STATE_CONNECTING
     * @see RtkMeshManager#CONN_STATE_CONNECTED
     * @see RtkMeshManager#CONN_STATE_DISCONNECTING
     * @see RtkMeshManager#CONN_STATE_CLOSED
     */
    public void onConnectionStateChanged(int state) {
    }

    /**
     * Callback indicating that the proxy device been disconnected
     * @param deviceAddress proxy disconnected device
     */
    public void onProxyDeviceDisconnected(String deviceAddress) {
    }

    /**
     * Callback indicating that the proxy device been connected
     * @param proxyDevice proxy device address
     */
    public void onProxyDeviceConnected(String proxyDevice) {
    }

    /**
     * Callback indicating that the bluetooth adapter is turned on
     */
    public void onBtOn() {
    }

    /**
     * Callback indicating that the bluetooth adapter is turned off
     */
    public void onBtOff() {
    }
}
