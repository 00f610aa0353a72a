/*
 * A singleton CoreMeshCallback that holds at most one pending callback. Setting the add callback
 * clears the remove callback, and the reverse. When meshBindModelToGroupSuccess arrives, it takes
 * whichever callback is set, clears both, and reports OK or ERR_INTERNAL according to the result
 * flag.
 */
package com.galdarix.uhome.mesh.bridge;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.realsil.sdk.mesh.callback.CoreMeshCallback;

/**
 * Reports the outcome of a group subscription change (add or remove a model) to the callback of
 * the change that is pending. Only one change is pending at a time.
 */
public class RtkCoreMeshGroupBindCallbackWrapper extends CoreMeshCallback {

    private SimpleCallback addModelToGroupCallback;
    private SimpleCallback rmModelToGroupCallback;

    private static class Holder {
        private static final RtkCoreMeshGroupBindCallbackWrapper INSTANCE = new RtkCoreMeshGroupBindCallbackWrapper();
    }

    public static RtkCoreMeshGroupBindCallbackWrapper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Set this before starting the add, so that the stack's answer finds it. Setting a new one
     * drops any earlier pending callback without calling it.
     */
    synchronized void setAddModelToGroupCallback(SimpleCallback callback) {
        addModelToGroupCallback = callback;
        rmModelToGroupCallback = null;
    }

    synchronized void setRmModelToGroupCallback(SimpleCallback callback) {
        rmModelToGroupCallback = callback;
        addModelToGroupCallback = null;
    }

    @Override
    public void meshBindModelToGroupSuccess(boolean result) {
        SimpleCallback callback;
        // Taking and clearing under the lock delivers each result once. A result that arrives with
        // nothing pending is only logged.
        synchronized (this) {
            callback = addModelToGroupCallback != null ? addModelToGroupCallback : rmModelToGroupCallback;
            addModelToGroupCallback = null;
            rmModelToGroupCallback = null;
        }
        uSDKLogger.d("RTK meshBindModelToGroupSuccess %s", result);
        if (callback != null) {
            // The callback is called after the lock is released.
            CallbackCaller.simpleCallback(callback, (result ? ErrorConst.RET_USDK_OK : ErrorConst.ERR_INTERNAL).toError());
        }
    }
}
