/*
 * Posts an error result to an IuSDKCallback through UIPoster, so the callback runs later on the
 * poster's thread and not on the caller's.
 */
package com.galdarix.uhome.usdk.utils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

@Deprecated
public class CallbackUtils extends CallbackCaller {
    @Deprecated
    public static void postCallback(final IuSDKCallback callback, final uSDKErrorConst errorId) {
        // A null callback is only logged with the caller's stack and dropped, so nothing is
        // posted.
        if (callback == null) {
            uSDKLogger.w("CallbackUtils.uSDKCallback %s with null callback", getLastStack());
            return;
        }

        // A null error is logged but not rejected, so the callback still runs and receives null.
        if (errorId == null) {
            uSDKLogger.w("CallbackUtils.uSDKCallback %s with null error", getLastStack());
        }

        UIPoster.getInstance().post(() -> invokeCallback(callback, errorId));
    }

    private static void invokeCallback(IuSDKCallback callback, uSDKErrorConst errorId) {
        callback.onCallback(errorId);
    }
}
