/*
 * Receives the core's BasicResp for one request through onResp.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.json.BasicResp;

public interface IRequestResp {
    void onResp(BasicResp resp);
}
