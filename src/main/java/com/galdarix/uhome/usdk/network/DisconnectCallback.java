package com.galdarix.uhome.usdk.network;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.trace.Self;

/**
 * The SDK's own callback for a disconnect it makes.
 */
@Self
public class DisconnectCallback extends CallbackWrapper {

    public DisconnectCallback(IuSDKCallback callback) {
        super(callback);
    }
}
