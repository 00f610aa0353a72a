/*
 * Forwards each result unchanged to the wrapped callback, on the caller's thread. The @Self mark
 * lets SelfCallTracer treat the call as the SDK's own rather than an app's.
 */
package com.galdarix.uhome.usdk.base.trace;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

/**
 * An SDK-internal ISimpleCallback; a null callback is allowed and ignored.
 */
@Self
public class SimpleCallbackWrapper implements ISimpleCallback {
    private final ISimpleCallback callback;

    public SimpleCallbackWrapper(ISimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallback(ErrorConst result) {
        if (callback != null) {
            callback.onCallback(result);
        }
    }
}
