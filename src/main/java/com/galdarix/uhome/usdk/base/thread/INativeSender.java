package com.galdarix.uhome.usdk.base.thread;

import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Hands a request to the native core; returns the core's send result (0 when accepted).
 */
public interface INativeSender {
    int sendReq(BasicReq req);
}
