/*
 * Outcome callback like ISimpleCallback, but given a uSDKError instead of an ErrorConst.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface SimpleCallback {
    @Keep
    void onCallback(uSDKError error);
}
