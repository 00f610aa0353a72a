/*
 * Passes callbacks through CallbackWrapper unchanged; it differs only in being marked with the
 * @Self annotation.
 */
package com.galdarix.uhome.usdk.network;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.trace.Self;

/**
 * self callback IuSDKCallback wrapper
 */
@Self
public class SelfCallback extends CallbackWrapper {

    public SelfCallback(IuSDKCallback callback) {
        super(callback);
    }

}
