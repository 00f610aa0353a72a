package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.net.SinglePingResult;

/**
 * The public view of one ping's result.
 */
public class uSDKSinglePingResult extends PingResultWrapper {

    final SinglePingResult singlePingResult;

    public uSDKSinglePingResult(SinglePingResult result) {
        super(result);
        this.singlePingResult = result;
    }
}
