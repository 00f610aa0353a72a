/*
 * Forwards each callback to the wrapped IuSDKCallback and ignores the call when it was built with
 * null.
 */
package com.galdarix.uhome.usdk.network;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * callback IuSDKCallback wrapper
 */
class CallbackWrapper implements IuSDKCallback {

    private IuSDKCallback callback;

    CallbackWrapper(IuSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallback(uSDKErrorConst errorConst) {
        // A null callback is allowed, so the SDK never has to check before calling.
        if (callback != null) {
            callback.onCallback(errorConst);
        }
    }

}
