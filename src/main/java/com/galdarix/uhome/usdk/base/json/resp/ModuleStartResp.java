/*
 * Response to module_start_req that adds no fields; toString only wraps BasicResp's text.
 */
package com.galdarix.uhome.usdk.base.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * The core's answer to module_start_req.
 */
public class ModuleStartResp extends BasicResp {

    @Override
    public String toString() {
        return "ModuleStartResp{" + super.toString() + "}";
    }
}
