/*
 * A single callback that reports only a uSDKErrorConst code, with no payload.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface IuSDKCallback {

    @Keep
    void onCallback(uSDKErrorConst callbackCode);

}
