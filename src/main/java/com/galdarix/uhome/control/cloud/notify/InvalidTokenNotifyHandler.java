/*
 * Reacts to an invalid-token notify in three steps on the same token: dispatch to onTokenInvalid,
 * a debug log, and a trace record through SdkTracer.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.InvalidTokenNotify;
import com.galdarix.uhome.trace.api.SdkTracer;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * invalid token notify handler
 */

public class InvalidTokenNotifyHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify notify) {
        InvalidTokenNotify invalidTokenNotify = (InvalidTokenNotify) notify;
        CloudDispatcher.getInstance().notifyTokenInvalid(invalidTokenNotify.getToken());

        uSDKLogger.d("notify invalid token msg %s", invalidTokenNotify.getToken());

        // Runs after the dispatch call has returned, whatever thread listeners end up on.
        SdkTracer.getInstance().traceInvalidToken(invalidTokenNotify.getToken());
    }
}
