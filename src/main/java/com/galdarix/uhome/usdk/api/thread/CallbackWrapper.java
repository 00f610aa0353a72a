/*
 * Wraps an ICallback so that a result is delivered through the UI poster rather than on the
 * caller's thread. Delivery happens once, because the callback is cleared after its first use.
 */
package com.galdarix.uhome.usdk.api.thread;

import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public class CallbackWrapper<T> {

    private ICallback<T> callback;

    public CallbackWrapper(ICallback<T> callback) {
        this.callback = callback;
    }

    public boolean hasCallback() {
        return this.callback != null;
    }

    protected ICallback<T> getCallback() {
        return callback;
    }

    protected void notifyResult(uSDKError error, T result) {
        UIPoster.getInstance().post(() -> deliverResult(error, result));
    }

    private void deliverResult(uSDKError error, T result) {
        if (this.callback == null) {
            return;
        }
        // Any error other than RET_USDK_OK goes to onFailure, and the result value is passed only
        // on success.
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            this.callback.onSuccess(result);
        } else {
            this.callback.onFailure(error);
        }
        // Clearing makes delivery one-shot, because a second notifyResult finds null at the check
        // above and returns.
        this.callback = null;
    }
}
