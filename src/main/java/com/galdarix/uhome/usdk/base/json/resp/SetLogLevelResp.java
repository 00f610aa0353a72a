/*
 * Response to set_log_level_req that adds no fields; toString only wraps BasicResp's text.
 */
package com.galdarix.uhome.usdk.base.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * The core's answer to set_log_level_req.
 */
public class SetLogLevelResp extends BasicResp {

    @Override
    public String toString() {
        return "SetLogLevelResp{" + super.toString() + "}";
    }
}
