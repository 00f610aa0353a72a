package com.galdarix.uhome.control.cloud.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * Java side of the native P2P resource client. connect returns a JSON string {errNo, handle}; the
 * handle is passed to the other calls. Resource data comes back through callback().
 */
public class ResourceNative extends BaseNative {

    public native String connect(String host, String accessKey, int sslMode, String sslTunnelHost,
                                 String sslTunnelAuthInfo);

    public native void disconnect(long handle);

    public native int subscribeResource(long handle, String resourceName, int reportRate);

    public native void unsubscribeResource(long handle, String resourceName);
}
