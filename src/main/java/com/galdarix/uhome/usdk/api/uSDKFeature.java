package com.galdarix.uhome.usdk.api;

/**
 * Optional SDK features; startSDK takes a bit mask of them.
 */
public enum uSDKFeature {
    NONE(0),
    TRACE(1),
    TRACE_DNS(1 << 1),
    TRACE_NET_SITUATION(1 << 2),
    SAFE_DNS(1 << 3);

    public final int mask;

    uSDKFeature(int mask) {
        this.mask = mask;
    }
}
