/*
 * Passes callbacks through CallbackWrapper unchanged; it differs only in being marked with the
 * @Self annotation with skip set to true.
 */
package com.galdarix.uhome.usdk.network;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.trace.Self;

/**
 * skip self callback IuSDKCallback wrapper
 */
@Self(skip = true)
public class SkipSelfCallback extends CallbackWrapper {

    public SkipSelfCallback(IuSDKCallback callback) {
        super(callback);
    }

}
