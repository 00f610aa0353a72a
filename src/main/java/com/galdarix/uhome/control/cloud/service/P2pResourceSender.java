/*
 * Process-wide singleton wrapping a ResourceNative instance for peer-to-peer resource sessions,
 * with native messages routed to the shared MessageCommunication receiver. Callers connect to a
 * host to get a result string, then subscribe and unsubscribe named resources on an entry value,
 * and finally disconnect that entry. Every call except disconnect is logged under "CTL"/"P2P"
 * before and after the native call, arguments included. sendReq is present only to satisfy
 * INativeSender.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class P2pResourceSender implements INativeSender {

    private ResourceNative resourceNative;

    private P2pResourceSender() {
        resourceNative = new ResourceNative();
        resourceNative.setUserPackageReceive(MessageCommunication.newInstance());
    }

    /**
     * Holder idiom: the instance and its native object are created on the first getInstance call,
     * once.
     */
    private static class SingletonHolder {
        private static P2pResourceSender INSTANCE = new P2pResourceSender();
    }

    public static P2pResourceSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    protected String connect2(String host, String accessKey, int sslMode, String sslTunnelHost, String sslTunnelAuthInfo) {
        uSDKLogger.d("CTL", "P2P", "connect(%s,%s,%d,%s,%s).",
            host, accessKey, sslMode, sslTunnelHost, sslTunnelAuthInfo);
        // The returned string is passed back as is, without parsing, and logged as the JSON
        // result.
        String connect = resourceNative.connect(host, accessKey, sslMode, sslTunnelHost, sslTunnelAuthInfo);
        uSDKLogger.d("CTL", "P2P", "connect(%s,%s,%d,%s,%s) ret json <%s>.",
            host, accessKey, sslMode, sslTunnelHost, sslTunnelAuthInfo, connect);
        return connect;
    }

    protected void disconnect(long entry) {
        resourceNative.disconnect(entry);
    }

    /**
     * entry is the value that identifies the connection, and reportRate is passed through
     * unchanged; the native int result is returned as is.
     */
    protected int subscribeResource2(long entry, String resourceName, int reportRate) {
        uSDKLogger.d("CTL", "P2P", "subscribeResource(%d,%s,%d).",
            entry, resourceName, reportRate);
        int subscribeResource = resourceNative.subscribeResource(entry, resourceName, reportRate);
        uSDKLogger.d("CTL", "P2P", "subscribeResource(%d,%s,%d) ret %d.",
            entry, resourceName, reportRate, subscribeResource);
        return subscribeResource;
    }

    protected void unsubscribeResource2(long entry, String resourceName) {
        uSDKLogger.d("CTL", "P2P", "unsubscribeResource(%d,%s).",
            entry, resourceName);
        resourceNative.unsubscribeResource(entry, resourceName);
        uSDKLogger.d("CTL", "P2P", "unsubscribeResource(%d,%s) ret void.",
            entry, resourceName);
    }

    @Override
    public int sendReq(BasicReq req) {
        // Returns 0 without reading req.
        return 0;
    }

}
