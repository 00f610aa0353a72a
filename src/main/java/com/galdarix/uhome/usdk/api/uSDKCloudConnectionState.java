package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum uSDKCloudConnectionState {
    CLOUD_CONNECTION_STATE_UNCONNECTED,
    CLOUD_CONNECTION_STATE_CONNECTING,
    CLOUD_CONNECTION_STATE_CONNECTED,
    CLOUD_CONNECTION_STATE_CONNECT_FAILED;

    /** Takes the cloud layer's state name (CONNECTED, UNCONNECTED, ...). */
    public static uSDKCloudConnectionState getInstance(String cloudConnectStateName) {
        try {
            return valueOf("CLOUD_CONNECTION_STATE_" + cloudConnectStateName);
        } catch (Exception e) {
            return CLOUD_CONNECTION_STATE_UNCONNECTED;
        }
    }
}
