package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Also hears the real response when it comes after onResp already reported a timeout.
 */
public interface IRequestTrueResp extends IRequestResp {
    void onTrueResp(BasicResp resp);
}
